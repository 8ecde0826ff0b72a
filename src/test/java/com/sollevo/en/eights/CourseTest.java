/*
 * Covers the course tab of MainTabActivity and the ContentActivity lesson screen it opens: the
 * lesson list and category popup, the popup's tool buttons, lesson text drawn with saved settings,
 * a lesson's neighbours, and the settings dialogs that write to the settingParam store. Each test
 * starts from TestApp.freshProcess and a started main screen. Lessons are opened by building the
 * intent that a list tap records.
 */
package com.sollevo.en.eights;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.sollevo.en.eights.app.App;
import com.sollevo.en.eights.entity.ContentEntity;
import com.sollevo.en.eights.entity.UserEntity;
import com.sollevo.en.eights.utils.SharedPreferencesUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Course list, lesson text, lesson settings. */
@RunWith(RobolectricTestRunner.class)
public class CourseTest {

    private MainTabActivity main;
    private ListView lessons;

    @Before
    public void setUp() {
        TestApp.freshProcess();
        main = TestApp.startMain();
        lessons = (ListView) main.findViewById(R.id.main_chapter_listview);
    }

    /**
     * The settingParam store that the tests preset and then check.
     */
    private static android.content.SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication()
                .getSharedPreferences("settingParam", Context.MODE_PRIVATE);
    }

    /**
     * Dismisses any popup left from an earlier call first, so after the tap on other_class_btn the
     * latest popup is the one just opened; the returned view is looked up by id in its content.
     */
    private View popup(int id) {
        PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        if (window != null) {
            window.dismiss();
        }
        main.findViewById(R.id.other_class_btn).performClick();
        window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return window.getContentView().findViewById(id);
    }

    /**
     * Builds a fresh row view from the adapter; the cast needs the row background to be a plain
     * color.
     */
    private int rowColor(int position) {
        View row = lessons.getAdapter().getView(position, null, lessons);
        return ((ColorDrawable) row.getBackground()).getColor();
    }

    /** Taps a lesson row and opens the ContentActivity it starts, text loaded. */
    private ContentActivity openLesson(int position) {
        shadowOf(lessons).performItemClick(position);
        // Robolectric records the started intent instead of opening the screen, so open builds
        // ContentActivity from it.
        return open(shadowOf(main).getNextStartedActivity());
    }

    private ContentActivity open(Intent intent) {
        ContentActivity lesson = Robolectric.buildActivity(ContentActivity.class, intent).setup().get();
        TextView text = (TextView) lesson.findViewById(R.id.contents_text);
        // The lesson text is not there yet when setup returns, so the check waits until
        // contents_text has some.
        TestApp.waitFor(() -> text.getText().length() > 0);
        return lesson;
    }

    @Test
    public void courseListAndCategorySwitch() {
        // The default category has 39 lessons, with row colors alternating color1 and color2 from
        // row 0.
        assertEquals(39, lessons.getAdapter().getCount());
        assertEquals(main.getResources().getColor(R.color.chapter_inflater_rlayout_color1), rowColor(0));
        assertEquals(main.getResources().getColor(R.color.chapter_inflater_rlayout_color2), rowColor(1));

        // A non-empty contentEntitys list is set before the switch; after it the same list object
        // is empty, so the switch clears that list in place.
        ArrayList<ContentEntity> previous = new ArrayList<ContentEntity>();
        previous.add(new ContentEntity());
        App.app.contentEntitys = previous;
        popup(R.id.class_365_btn).performClick();

        assertEquals("365天学霸英语",
                ((TextView) main.findViewById(R.id.class_title_text)).getText().toString());
        assertEquals(72, lessons.getAdapter().getCount());
        // The 365 category shows 72 lessons, and its first chapter carries the lesson name
        // 365day_chapter_list.
        assertEquals("365day_chapter_list", App.app.chapterEntitys_lesson.get(0).getcLessonName());
        assertTrue(previous.isEmpty());
    }

    @Test
    public void aFailedCopyOfTheCourseDatabaseFallsBackToTheAppsOwn() throws Exception {
        // a folder stands where the copy goes, and a new version asks for the copy again
        File copy = main.getFileStreamPath("en_eight.db");
        // The delete has to succeed, so the copy existed after start; mkdirs runs only then and
        // leaves a directory with a child at the copy's path.
        assertTrue(copy.delete() && new File(copy, "folder").mkdirs());
        SharedPreferencesUtil.putString(main, "CRRENT_VER", "0");

        popup(R.id.class_365_btn).performClick();
        // Both the 72-lesson list and Lesson 2 still come up even though the copy is blocked.
        assertEquals(72, lessons.getAdapter().getCount());
        ContentActivity lesson = openLesson(1);
        assertEquals("Lesson 2",
                ((TextView) lesson.findViewById(R.id.content_title_text)).getText().toString());
    }

    @Test
    public void popupToolButtons() {
        // Each tool is checked by what it starts: the study site opens FanyiActivity with its
        // title extra, add-class only shows a toast, and the tools button opens SettMoreActivity.
        popup(R.id.leart_net_btn).performClick();
        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals(FanyiActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("学霸英语网", web.getStringExtra("FanyiTitle"));

        popup(R.id.add_class_btn).performClick();
        assertEquals("更多课程持续添加中..", ShadowToast.getTextOfLatestToast());

        popup(R.id.learn_tools_btn).performClick();
        assertEquals(SettMoreActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // The user is set before popup() opens a new popup, so the voice VIP button there is shown
        // and opens the VIP dialog.
        App.app.user = new UserEntity();
        View vip = popup(R.id.voice_vip_btn);
        assertEquals(View.VISIBLE, vip.getVisibility());
        vip.performClick();
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.open_vip_btn));
    }

    @Test
    public void lessonTextWithSavedLookAndNeighbours() throws Exception {
        // Index 2 of content_bg maps to content_bg3_re, one above the index, just as index 4 maps
        // to content_bg5_re in lessonSettingsAreSaved.
        prefs().edit().putInt("font_size", 22).putInt("content_bg", 2).commit();
        App.app.into_app_number = 1; // a later start: the lesson screen adds the banner ad
        ContentActivity lesson = openLesson(2);

        TextView text = (TextView) lesson.findViewById(R.id.contents_text);
        // After TestApp.idle(0) the text must have a height, and the next button must still end
        // within the window height with the banner added.
        TestApp.idle(0);
        int windowHeight = lesson.getWindow().getDecorView().getHeight();
        assertTrue(text.getHeight() > 0);
        assertTrue(TestApp.bottomOnScreen(lesson.findViewById(R.id.content_lession_next_btn)) <= windowHeight);
        assertEquals("Lesson 3",
                ((TextView) lesson.findViewById(R.id.content_title_text)).getText().toString());
        // Row 2 shows Lesson 3, so titles count from 1 while the cId extra counts from 0.
        assertTrue(text.getText().toString().startsWith("八下 · Lesson 3"));
        // getTextSize is in pixels; dividing by scaledDensity gives back the saved 22 sp, within
        // 0.01.
        assertEquals(22f, text.getTextSize() / lesson.getResources().getDisplayMetrics().scaledDensity, 0.01f);
        assertEquals(R.drawable.content_bg3_re, shadowOf(
                lesson.findViewById(R.id.content_bg_rlayout).getBackground()).getCreatedFromResId());

        // Next from row 2 starts cId 3, titled Lesson 4, and finishes the current screen instead
        // of stacking it.
        lesson.findViewById(R.id.content_lession_next_btn).performClick();
        Intent next = shadowOf(lesson).getNextStartedActivity();
        assertEquals(3, next.getIntExtra("cId", -1));
        assertEquals("Lesson 4", next.getStringExtra("titleText"));
        assertTrue(lesson.isFinishing());
    }

    @Test
    public void firstAndLastLessonsSayThereIsNoOther() throws Exception {
        ContentActivity first = openLesson(0);
        // Row 0 has no previous lesson.
        first.findViewById(R.id.content_lession_last_btn).performClick();
        assertEquals("没有上一课了", ShadowToast.getTextOfLatestToast());

        // cId 38 is the last of the 39 lessons counted from 0; the intent is built by hand with
        // lesson name eight_chapter_list.
        Intent last = TestApp.mainIntent().setClass(main, ContentActivity.class)
                .putExtra("cId", 38).putExtra("titleText", "Lesson 39")
                .putExtra("lessonName", "eight_chapter_list");
        ContentActivity end = open(last);
        assertTrue(((TextView) end.findViewById(R.id.contents_text)).getText().toString()
                .startsWith("八下 · Lesson 39"));
        end.findViewById(R.id.content_lession_next_btn).performClick();
        assertEquals("没有下一课了", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void lessonSettingsAreSaved() throws Exception {
        ContentActivity lesson = openLesson(0);
        Button settings = (Button) lesson.findViewById(R.id.content_setting_btn);

        settings.performClick();
        // Item 0 followed by OK switches play_model to 1 and confirms with a toast.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestApp.idle(0);
        assertEquals(1, prefs().getInt("play_model", -1));
        assertEquals("切换【下载播放模式】成功", ShadowToast.getTextOfLatestToast());

        settings.performClick();
        // The latest dialog is fetched again after each click, so the second click reaches
        // whichever dialog the first left on top; item 2 there stores playType 2.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        assertEquals(2, prefs().getInt("playType", -1));

        settings.performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        Dialog reading = ShadowAlertDialog.getLatestAlertDialog();
        GridView backgrounds = (GridView) reading.findViewById(R.id.content_setting_bg_gridview);
        // The reading dialog offers 10 backgrounds; item 4 is clicked with no view and id 4, and
        // the seek bar is then set to 26.
        assertEquals(10, backgrounds.getAdapter().getCount());
        backgrounds.performItemClick(null, 4, 4);
        ((SeekBar) reading.findViewById(R.id.content_setting_textsize_seekbar)).setProgress(26);
        TestApp.idle(0);
        // The lesson's background has already changed before OK is pressed; OK then stores index
        // 4, and the bar's progress of 26 as the font size.
        assertEquals(R.drawable.content_bg5_re, shadowOf(
                lesson.findViewById(R.id.content_bg_rlayout).getBackground()).getCreatedFromResId());
        ((AlertDialog) reading).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestApp.idle(0);
        assertEquals(4, prefs().getInt("content_bg", -1));
        assertEquals(26, prefs().getInt("font_size", -1));
    }
}
