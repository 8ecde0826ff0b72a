/*
 * Exercises the music tab of the main screen: song list, playback service, downloads, play modes,
 * free limits and lyrics. Setup serves .lrc paths as the text "la la la" and every other path as
 * 4000 zero bytes, writes three songs as JSON into a temp directory named by a system property,
 * and opens the music tab. Robolectric records started services instead of running them, so click
 * and waitFor hand each queued intent to one MusicPlayService or DownloadServices instance built
 * on first use. Tests read and set the static MusicFmFragment.songEntitys and musicPlayPostion and
 * the static MusicPlayService.player, so the index set there decides which song a button acts on.
 */
package com.sollevo.en.eights;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.sollevo.en.eights.app.App;
import com.sollevo.en.eights.dbo.dao.T_DownMusicsDao;
import com.sollevo.en.eights.fragment.MusicFmFragment;
import com.sollevo.en.eights.service.DownloadServices;
import com.sollevo.en.eights.service.MusicPlayService;
import com.sollevo.en.eights.utils.BaseUtils;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Music player, downloads and lyrics, with songs served from 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
public class MusicTest {

    /**
     * Only its length matters: downloaded files must hold 4000 bytes.
     */
    private static final byte[] SONG = new byte[4000];
    private HttpServer server;
    private File data;
    private MainTabActivity main;
    private MusicPlayService player;
    private DownloadServices downloads;

    @Before
    public void setUp() throws Exception {
        TestApp.freshProcess();
        server = TestApp.serve(path -> path.endsWith(".lrc")
                ? "la la la".getBytes(StandardCharsets.UTF_8) : SONG);
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/music/";
        data = Files.createTempDirectory("bmob").toFile();
        // Sorted newest first, the list becomes New (index 0), Mid (1), Old (2); Old Song's lyric
        // sits under /missing/, Mid Song has none, and New and Mid share a type id that Old does
        // not.
        Files.write(new File(data, "SongEntity.json").toPath(), ("["
                + song("s1", "Old Song", "oApUOOOa", url + "old.mp3", url.replace("/music/", "/missing/") + "old.lrc", "2014-01-01 00:00:00") + ","
                + song("s2", "New Song", "VCn58889", url + "new.mp3", url + "new.lrc", "2014-03-01 00:00:00") + ","
                + song("s3", "Mid Song", "VCn58889", url + "mid.mp3", "", "2014-02-01 00:00:00")
                + "]").getBytes(StandardCharsets.UTF_8));
        // Points the app at this directory for its song data; tearDown clears the property so it
        // does not carry into other tests.
        System.setProperty("bmob.data", data.getPath());
        main = TestApp.startMain();
        main.findViewById(R.id.main_tab_music_btn).performClick();
        TestApp.idle(0);
        // the turning disc asks for a frame every few ms: frames must not move the clock on, or
        // letting time pass plays through the whole playlist
        ShadowChoreographer.setFrameDelay(Duration.ZERO);
    }

    /**
     * Builds one song object; an empty lyric leaves out songLycFile entirely rather than writing
     * an empty URL.
     */
    private static String song(String id, String name, String type, String url, String lyric, String created) {
        return "{\"objectId\":\"" + id + "\",\"songName\":\"" + name + "\",\"singer\":\"Singer " + id
                + "\",\"songTypeId\":\"" + type + "\",\"songUrl\":\"" + url + "\",\"createdAt\":\"" + created + "\""
                + (lyric.isEmpty() ? "" : ",\"songLycFile\":{\"filename\":\"l.lrc\",\"url\":\"" + lyric + "\"}") + "}";
    }

    @After
    public void tearDown() {
        System.clearProperty("bmob.data");
        server.stop(0);
        TestApp.deleteTree(data);
    }

    private static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    private String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    /**
     * Each click is followed by delivering service intents, so a tap that starts a service takes
     * effect before the next check.
     */
    private void click(int id) {
        main.findViewById(id).performClick();
        deliverServiceIntents();
    }

    /** The system's part: hands each started service its intent. */
    private void deliverServiceIntents() {
        Intent intent;
        // Drains the queue in order until none remain; any intent not for MusicPlayService goes to
        // DownloadServices.
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            Service service;
            if (intent.getComponent().getClassName().equals(MusicPlayService.class.getName())) {
                if (player == null) {
                    // Created once and reused, so later intents reach the same instance, as they
                    // would a running service.
                    player = Robolectric.buildService(MusicPlayService.class).create().get();
                }
                service = player;
            } else {
                if (downloads == null) {
                    downloads = Robolectric.buildService(DownloadServices.class).create().get();
                }
                service = downloads;
            }
            // Every intent gets flags 0 and startId 1, and the return value is ignored.
            service.onStartCommand(intent, 0, 1);
        }
    }

    /**
     * Delivers intents on every poll, because services may start others while the test waits.
     */
    private void waitFor(BooleanSupplier done) {
        TestApp.waitFor(() -> {
            deliverServiceIntents();
            return done.getAsBoolean();
        });
    }

    /**
     * True only when the shared static player exists, is playing, and has a data source equal to
     * the given URL or path.
     */
    private boolean playing(String source) {
        return MusicPlayService.player != null && MusicPlayService.player.isPlaying()
                && DataSource.toDataSource(source).equals(shadowOf(MusicPlayService.player).getDataSource());
    }

    private String url(String file) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/music/" + file;
    }

    @Test
    public void songsNewestFirstPlayPauseAndProgress() {
        // New Song, created last, is first and shown; Old Song, created first, is last.
        assertEquals("New Song", text(R.id.song_name_text));
        assertEquals(3, MusicFmFragment.songEntitys.size());
        assertEquals("Old Song", MusicFmFragment.songEntitys.get(2).getSongName());

        click(R.id.song_paly_btn);
        waitFor(() -> playing(url("new.mp3")));
        // The bar check fits a 60000 ms song: 30 s in gives about half the bar.
        ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS);
        int progress = ((SeekBar) main.findViewById(R.id.skbProgress)).getProgress();
        assertTrue(progress >= 45 && progress <= 55);

        click(R.id.song_paly_btn);
        assertFalse(MusicPlayService.player.isPlaying());
        click(R.id.song_paly_btn);
        assertTrue(MusicPlayService.player.isPlaying());

        // Next from index 0 moves to index 1, Mid Song.
        click(R.id.song_next_btn);
        waitFor(() -> playing(url("mid.mp3")));
        assertEquals("Mid Song", text(R.id.song_name_text));
    }

    @Test
    public void modeButtonCyclesAndTheEndOfASongFollowsIt() {
        String[] toasts = {"随机播放", "单曲循环", "所有循环播放", "顺序播放"};
        // Each tap advances the stored mode: 2, 3, 4, then 1 on the fourth tap, each with its own
        // toast at toasts[mode - 2].
        for (int mode = 2; mode <= 5; mode++) {
            click(R.id.song_play_type_btn);
            assertEquals(toasts[mode - 2], ShadowToast.getTextOfLatestToast());
            assertEquals(mode == 5 ? 1 : mode, app().getSharedPreferences("settingParam", 0)
                    .getInt("music_play_sx_type", 0));
        }

        // Writes the mode straight into preferences between songs; the next song end follows the
        // new value.
        SharedPreferencesEditor mode = value -> app().getSharedPreferences("settingParam", 0).edit()
                .putInt("music_play_sx_type", value).commit();
        mode.set(4);
        // Starting at index 2, the last song, so the end of Old Song shows mode 4 wrapping to
        // index 0.
        MusicFmFragment.musicPlayPostion = 2;
        click(R.id.song_paly_btn);
        waitFor(() -> playing(url("old.mp3")));
        // 61 s passes the end of a 60 s song, so the end-of-song handling runs once.
        ShadowLooper.idleMainLooper(61, TimeUnit.SECONDS);
        waitFor(() -> playing(url("new.mp3")));
        assertEquals("New Song", text(R.id.song_name_text));
        // in that mode previous and next wrap around the list
        click(R.id.song_last_btn);
        waitFor(() -> playing(url("old.mp3")));
        assertEquals("Old Song", text(R.id.song_name_text));
        click(R.id.song_next_btn);
        waitFor(() -> playing(url("new.mp3")));

        // Mode 3 replays New Song and leaves the position at 0.
        mode.set(3);
        ShadowLooper.idleMainLooper(61, TimeUnit.SECONDS);
        waitFor(() -> playing(url("new.mp3")));
        assertEquals(0, MusicFmFragment.musicPlayPostion);

        // Mode 1 goes from index 0 to 1 to 2, then stops and resets the position to 0.
        mode.set(1);
        ShadowLooper.idleMainLooper(61, TimeUnit.SECONDS);
        waitFor(() -> playing(url("mid.mp3")));
        ShadowLooper.idleMainLooper(61, TimeUnit.SECONDS);
        waitFor(() -> playing(url("old.mp3")));
        // sequential play stops after the last song
        ShadowLooper.idleMainLooper(61, TimeUnit.SECONDS);
        assertFalse(MusicPlayService.player.isPlaying());
        assertEquals(0, MusicFmFragment.musicPlayPostion);
        // one press of play then starts the first song
        click(R.id.song_paly_btn);
        waitFor(() -> playing(url("new.mp3")));

        // in random mode previous keeps the position of the song it picks
        mode.set(2);
        // Which song the random mode picks is not fixed, so each of the eight presses only checks
        // that the name shown matches the song at the stored position.
        for (int press = 0; press < 8; press++) {
            click(R.id.song_last_btn);
            assertEquals(MusicFmFragment.songEntitys.get(MusicFmFragment.musicPlayPostion).getSongName(),
                    text(R.id.song_name_text));
        }
    }

    interface SharedPreferencesEditor {
        boolean set(int value);
    }

    @Test
    public void typePopupReloadsAndPlaysTheFirstSong() {
        click(R.id.song_type_btn);
        // The same PopupWindow object is used again for the later type taps.
        PopupWindow types = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // This type holds only Old Song, which then plays at once.
        types.getContentView().findViewById(R.id.song_type_jingdian_btn).performClick();
        waitFor(() -> playing(url("old.mp3")));
        assertEquals(1, MusicFmFragment.songEntitys.size());
        assertEquals("Old Song", text(R.id.song_name_text));

        // a type with no songs, and no downloaded songs: the buttons say there is nothing to play
        int[] emptyTypes = {R.id.song_type_yaogun_btn, R.id.song_type_down_btn};
        // For both the empty type and the downloaded list, the lyric button hides, and play, next
        // and last each give the no-content toast instead of starting anything.
        for (int type : emptyTypes) {
            click(R.id.song_type_btn);
            types.getContentView().findViewById(type).performClick();
            TestApp.idle(0);
            assertEquals("对不起，暂时没有该类型的歌曲", ShadowToast.getTextOfLatestToast());
            assertEquals(View.GONE, main.findViewById(R.id.song_lyc_btn).getVisibility());
            for (int button : new int[] {R.id.song_paly_btn, R.id.song_next_btn, R.id.song_last_btn}) {
                click(button);
                assertEquals("对不起，没有音乐内容", ShadowToast.getTextOfLatestToast());
            }
        }

        // joke_btn opens FanyiActivity and passes its title in the FanyiTitle extra.
        click(R.id.joke_btn);
        Intent page = shadowOf(main).getNextStartedActivity();
        assertEquals(FanyiActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("开心一下", page.getStringExtra("FanyiTitle"));
    }

    @Test
    public void freePlaysRunOut() {
        // the count kept on the sdcard outlives the app's preferences
        BaseUtils.writeFileSdcard("en_eight/server", "playmusic_remake", "31");
        // With a stored count of 31, play shows the login dialog.
        click(R.id.song_paly_btn);
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.password_re_edittext));
        // Checked without delivering intents: the tap did not start the service at all.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
    }

    @Test
    public void downloadsQueueAndAreRecorded() {
        // Mid Song's reply gives no length: the download is whole when it ends
        TestApp.serveOddReplies(server, SONG);
        // Points index 1 at the /nolength/ path that serveOddReplies adds.
        MusicFmFragment.songEntitys.get(1).setSongUrl(url("mid.mp3").replace("/music/", "/nolength/"));
        // Queues the song at index 0; next then moves to Mid Song, which is queued behind it.
        click(R.id.song_down_btn);
        assertEquals("添加下载成功", ShadowToast.getTextOfLatestToast());
        click(R.id.song_next_btn);
        click(R.id.song_down_btn);
        File music = new File(BaseUtils.sdRoot, "en_eight/music");
        // Done when no download runs and the queue is empty; both files then hold 4000 bytes and
        // two rows are recorded.
        waitFor(() -> !App.app.isDownMusicing && App.app.downSongEntitys.isEmpty());

        assertEquals(SONG.length, new File(music, "New Song.mp3").length());
        assertEquals(SONG.length, new File(music, "Mid Song.mp3").length());
        T_DownMusicsDao dao = new T_DownMusicsDao(app());
        assertEquals(2, dao.getDownentitys().size());

        // an error page is no song, and the download says it failed
        MusicFmFragment.musicPlayPostion = 2;
        MusicFmFragment.songEntitys.get(2).setSongUrl(url("old.mp3").replace("/music/", "/missing/"));
        click(R.id.song_down_btn);
        waitFor(() -> !App.app.isDownMusicing);
        assertEquals("Old Song 下载失败", ShadowToast.getTextOfLatestToast());
        assertFalse(new File(music, "Old Song.mp3").exists());
        MusicFmFragment.musicPlayPostion = 1;

        // a downloaded song plays from its file, and shows as downloaded
        click(R.id.song_last_btn);
        // A downloaded song's source is its file path, and its down button shows the downloaded
        // icon and is disabled.
        waitFor(() -> playing(new File(music, "New Song.mp3").getPath()));
        assertEquals(R.drawable.ic_play_downloaded, shadowOf(
                main.findViewById(R.id.song_down_btn).getBackground()).getCreatedFromResId());
        assertFalse(main.findViewById(R.id.song_down_btn).isEnabled());

        // offline, a song that is not downloaded cannot play, and the one before stops
        shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        // Set again because last moved the position to 0; next then tries Old Song, which was
        // never downloaded.
        MusicFmFragment.musicPlayPostion = 1;
        click(R.id.song_next_btn);
        assertEquals("网络不可用，请检查网络", ShadowToast.getTextOfLatestToast());
        assertFalse(MusicPlayService.player.isPlaying());

        // offline, the tab lists the downloaded songs
        MusicFmFragment.songEntitys = null;
        main.findViewById(R.id.main_tab_lesson_btn).performClick();
        main.findViewById(R.id.main_tab_music_btn).performClick();
        assertEquals(2, MusicFmFragment.songEntitys.size());
    }

    @Test
    public void freeDownloadsRunOut() {
        // A stored count of 5 with a logged-in user who has no VIP brings up the VIP dialog and
        // queues nothing.
        app().getSharedPreferences("settingParam", 0).edit().putInt("downMusicNumShare", 5).commit();
        App.app.user = new com.sollevo.en.eights.entity.UserEntity();
        click(R.id.song_down_btn);
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.open_vip_btn));
        assertTrue(App.app.downSongEntitys.isEmpty());
    }

    @Test
    public void lyricIsDownloadedShownAndMissingOnesSaySo() {
        // Index 0, New Song, has a lyric, so the lyric button shows.
        click(R.id.song_paly_btn);
        assertEquals(View.VISIBLE, main.findViewById(R.id.song_lyc_btn).getVisibility());
        main.findViewById(R.id.song_lyc_btn).performClick();
        PopupWindow lyric = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        TextView words = (TextView) lyric.getContentView().findViewById(R.id.song_lyc_text);
        // The popup text fills in once the lyric is downloaded, and the lyric is kept under
        // music/lyric by song name.
        waitFor(() -> "la la la".equals(words.getText().toString()));
        assertTrue(new File(BaseUtils.sdRoot, "en_eight/music/lyric/New Song").exists());

        lyric.dismiss();
        // Changing the position alone decides which song's lyric the button shows; Mid Song has
        // none.
        MusicFmFragment.musicPlayPostion = 1;
        main.findViewById(R.id.song_lyc_btn).performClick();
        assertEquals("暂无歌词", words.getText().toString());

        // a lyric that can't be had says so too, not the last song's lyric, and keeps no file
        TestApp.serveOddReplies(server, SONG);
        lyric.dismiss();
        MusicFmFragment.musicPlayPostion = 0;
        // Odd replies are served now, yet New Song's lyric shows at once from the saved file.
        main.findViewById(R.id.song_lyc_btn).performClick();
        assertEquals("la la la", words.getText().toString());
        lyric.dismiss();
        MusicFmFragment.musicPlayPostion = 2;
        // Old Song's lyric URL is under /missing/: the failure toast appears, the popup keeps the
        // no-lyric text, and no file is saved.
        main.findViewById(R.id.song_lyc_btn).performClick();
        waitFor(() -> "下载更新文件失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("暂无歌词", words.getText().toString());
        assertFalse(new File(BaseUtils.sdRoot, "en_eight/music/lyric/Old Song").exists());
    }
}
