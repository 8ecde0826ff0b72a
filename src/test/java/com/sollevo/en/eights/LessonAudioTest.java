/*
 * Drives ContentActivity under Robolectric against a local HTTP server whose handler returns the
 * same 3000 zero bytes for every path. The tests cover streaming, download mode, the account and
 * VIP gate, phone calls and what follows the end of a lesson. Each test starts from a fresh
 * process, fills App.app.contentEntitys with 39 lessons whose audio URLs point at that server, and
 * starts the main screen. Then open builds a lesson activity by list index and waits for its text,
 * player reaches into the activity for its MediaPlayer, and play taps the one start/pause button,
 * so repeated play calls toggle playback.
 */
package com.sollevo.en.eights;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.widget.SeekBar;

import com.sollevo.en.eights.app.App;
import com.sollevo.en.eights.entity.ContentEntity;
import com.sollevo.en.eights.entity.UserEntity;
import com.sollevo.en.eights.utils.BaseUtils;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The lesson's audio, streamed or downloaded, and the purchase check before it. */
@RunWith(RobolectricTestRunner.class)
public class LessonAudioTest {

    /**
     * Only its length matters: download checks compare the saved file's size with these 3000
     * bytes.
     */
    private static final byte[] MP3 = new byte[3000];
    private HttpServer server;
    private String baseUrl;
    private ActivityController<ContentActivity> controller;

    @Before
    public void setUp() throws Exception {
        TestApp.freshProcess();
        server = TestApp.serve(path -> MP3);
        // The trailing /lesson/ is stripped later to build the other paths that serveOddReplies
        // adds.
        baseUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/lesson/";
        // the lessons of the open course, as ContentActivity keeps them, with this test's URLs
        App.app.contentEntitys = new ArrayList<ContentEntity>();
        // The list index is one less than cId: index 0 holds cId 1, eight_lesson1 and 1.mp3, so
        // open(2) plays 3.mp3 and saves it as eight_lesson3.mp3.
        for (int i = 1; i <= 39; i++) {
            ContentEntity lesson = new ContentEntity();
            lesson.setcId(i);
            lesson.setcLesson("eight_lesson" + i);
            lesson.setcMp3(baseUrl + i + ".mp3");
            lesson.setcLessonContents("text " + i);
            App.app.contentEntitys.add(lesson);
        }
        TestApp.startMain();
    }

    @After
    public void tearDown() {
        // A delay of 0 means teardown does not wait for open exchanges to finish.
        server.stop(0);
    }

    private static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * cId here is the list index, not the entry's own cId; the title shows cId + 1, so open(6) is
     * titled Lesson 7.
     */
    private ContentActivity open(int cId) {
        Intent intent = new Intent(app(), ContentActivity.class).putExtra("cId", cId)
                .putExtra("titleText", "Lesson " + (cId + 1))
                .putExtra("lessonName", "eight_chapter_list").putExtra("lesson_txt_name", "eight_lesson");
        controller = Robolectric.buildActivity(ContentActivity.class, intent).setup();
        ContentActivity lesson = controller.get();
        // Returns only once the text view shows that entry's contents, so no test taps play before
        // the lesson has loaded.
        TestApp.waitFor(() -> App.app.contentEntitys.get(cId).getcLessonContents().equals(text(lesson)));
        return lesson;
    }

    private static String text(ContentActivity lesson) {
        return ((android.widget.TextView) lesson.findViewById(R.id.contents_text)).getText().toString();
    }


    /**
     * Reads the activity's private player field, a PlayMp3, by reflection and returns its
     * mediaPlayer.
     */
    private static MediaPlayer player(ContentActivity lesson) throws Exception {
        Field field = ContentActivity.class.getDeclaredField("player");
        field.setAccessible(true);
        return ((com.sollevo.en.eights.utils.PlayMp3) field.get(lesson)).mediaPlayer;
    }

    private static void play(ContentActivity lesson) {
        lesson.findViewById(R.id.content_lession_start_pause_btn).performClick();
    }

    @Test
    public void streamsFollowsTheSeekBarPausesAndSeeks() throws Exception {
        ContentActivity lesson = open(0);
        play(lesson);
        MediaPlayer player = player(lesson);
        // Polls, because loading and starting the stream do not finish within the click.
        TestApp.waitFor(() -> shadowOf(player).getState() == ShadowMediaPlayer.State.STARTED);
        assertEquals(DataSource.toDataSource(baseUrl + "1.mp3"), shadowOf(player).getDataSource());

        // The bar checks fit a 60000 ms track on a bar of 0 to 100: 30 s in gives about 50, and a
        // later progress of 10 lands at 6000 ms.
        TestApp.idle(30);
        SeekBar bar = (SeekBar) lesson.findViewById(R.id.skbProgress);
        assertTrue(bar.getProgress() >= 45 && bar.getProgress() <= 55);

        // The same button toggles: the first tap pauses and the second resumes.
        play(lesson);
        assertFalse(player.isPlaying());
        play(lesson);
        assertTrue(player.isPlaying());

        // Calls the listener as a user drag would, with onProgressChanged marked fromUser and then
        // onStopTrackingTouch; the position is checked only after both.
        SeekBar.OnSeekBarChangeListener seeking = shadowOf(bar).getOnSeekBarChangeListener();
        seeking.onProgressChanged(bar, 10, true);
        seeking.onStopTrackingTouch(bar);
        TestApp.idle(0);
        assertEquals(6000, player.getCurrentPosition(), 100);
    }

    @Test
    public void downloadModeSavesThenPlaysTheFile() throws Exception {
        // play_model 1 makes a lesson download before it plays; the preference stays set for every
        // lesson opened later in this test.
        app().getSharedPreferences("settingParam", 0).edit().putInt("play_model", 1).commit();
        ContentActivity lesson = open(2);
        play(lesson);
        File saved = new File(BaseUtils.sdRoot, "en_eight/server/eight_lesson3.mp3");
        MediaPlayer player = player(lesson);
        TestApp.waitFor(() -> saved.length() == MP3.length
                && shadowOf(player).getState() == ShadowMediaPlayer.State.STARTED);
        // Once downloaded, the player's source is the local path, not the URL.
        assertEquals(DataSource.toDataSource(saved.getPath()), shadowOf(player).getDataSource());

        // a reply that gives no length is whole when it ends; an error page is no lesson, and
        // the download says it failed
        TestApp.serveOddReplies(server, MP3);
        String root = baseUrl.replace("/lesson/", "/");
        // Indices 3 and 4 are pointed at the odd-reply paths, so eight_lesson4 tests the reply
        // with no length and eight_lesson5 the error reply.
        App.app.contentEntitys.get(3).setcMp3(root + "nolength/4.mp3");
        App.app.contentEntitys.get(4).setcMp3(root + "missing/5.mp3");
        File whole = new File(BaseUtils.sdRoot, "en_eight/server/eight_lesson4.mp3");
        ContentActivity nolength = open(3);
        play(nolength);
        MediaPlayer wholePlayer = player(nolength);
        TestApp.waitFor(() -> whole.length() == MP3.length && wholePlayer.isPlaying());
        ContentActivity missing = open(4);
        play(missing);
        // Captured before waiting, because the failed download is expected to close this progress
        // dialog.
        android.app.Dialog progress = ShadowDialog.getLatestDialog();
        TestApp.waitFor(() -> !progress.isShowing());
        assertEquals("下载更新文件失败", ShadowToast.getTextOfLatestToast());
        // A failed download must leave no partial file behind.
        assertFalse(new File(BaseUtils.sdRoot, "en_eight/server/eight_lesson5.mp3").exists());

        // the saved lesson plays without a network
        server.stop(0);
        // A null active network makes the app see no connectivity; with the server stopped too,
        // only the saved file can play.
        shadowOf((android.net.ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        ContentActivity again = open(2);
        play(again);
        // The lambda wraps the reflective exceptions because a BooleanSupplier cannot throw
        // checked ones.
        TestApp.waitFor(() -> {
            try {
                return player(again).isPlaying();
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
    }

    @Test
    public void fromTheSeventhLessonAudioNeedsAnAccountAndVip() throws Exception {
        App.app.into_app_number = 1;
        ContentActivity lesson = open(6);
        play(lesson);
        // With no user the dialog has the password field and nothing plays; a user without VIP
        // gets the open-VIP dialog; vipType 1 lets playback start.
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.password_re_edittext));
        assertFalse(player(lesson).isPlaying());

        App.app.user = new UserEntity();
        play(lesson);
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.open_vip_btn));
        assertFalse(player(lesson).isPlaying());

        App.app.user.setVipType(1);
        play(lesson);
        MediaPlayer player = player(lesson);
        TestApp.waitFor(player::isPlaying);
    }

    @Test
    public void incomingCallPausesAndResumes() throws Exception {
        ContentActivity lesson = open(0);
        play(lesson);
        MediaPlayer player = player(lesson);
        TestApp.waitFor(player::isPlaying);
        TelephonyManager phone = (TelephonyManager) app().getSystemService(Context.TELEPHONY_SERVICE);
        // The shadow notifies registered listeners right away, so these checks need no waiting.
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING);
        assertFalse(player.isPlaying());
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE);
        assertTrue(player.isPlaying());

        // the lesson that is left listens to calls no more
        controller.pause().stop().destroy();
        // getListenersForFlags is private in the shadow, hence reflection; an empty iterable for
        // LISTEN_CALL_STATE means no listener remains.
        Method listeners = ShadowTelephonyManager.class.getDeclaredMethod("getListenersForFlags", int.class);
        listeners.setAccessible(true);
        assertFalse(((Iterable<?>) listeners.invoke(shadowOf(phone), PhoneStateListener.LISTEN_CALL_STATE))
                .iterator().hasNext());
    }

    @Test
    public void playTypeDecidesWhatFollowsTheEnd() throws Exception {
        // With playType 2 the lesson starts on open without a tap, and at the end it opens the
        // next lesson, so index 0 leads to an intent with cId 1.
        app().getSharedPreferences("settingParam", 0).edit().putInt("playType", 2).commit();
        ContentActivity lesson = open(0);
        MediaPlayer player = player(lesson);
        TestApp.waitFor(player::isPlaying);
        // 61 seconds passes the end of the 60 s track that the bar checks assume.
        TestApp.idle(61);
        Intent next = shadowOf(lesson).getNextStartedActivity();
        assertEquals(1, next.getIntExtra("cId", -1));

        app().getSharedPreferences("settingParam", 0).edit().putInt("playType", 1).commit();
        ContentActivity repeat = open(1);
        MediaPlayer again = player(repeat);
        TestApp.waitFor(again::isPlaying);
        // playType 1 loops: after the end the same player is playing again and no activity has
        // been started.
        TestApp.idle(61);
        TestApp.waitFor(again::isPlaying);
        assertEquals(null, shadowOf(repeat).getNextStartedActivity());

        app().getSharedPreferences("settingParam", 0).edit().putInt("playType", 0).commit();
        ContentActivity single = open(3);
        // playType 0 needs a tap, stops at the end and shows the play icon again.
        play(single);
        MediaPlayer once = player(single);
        TestApp.waitFor(once::isPlaying);
        TestApp.idle(61);
        assertFalse(once.isPlaying());
        assertEquals(R.drawable.playbtn_s, shadowOf(single.findViewById(
                R.id.content_lession_start_pause_btn).getBackground()).getCreatedFromResId());
        // one tap plays the ended lesson again
        play(single);
        TestApp.waitFor(once::isPlaying);
    }
}
