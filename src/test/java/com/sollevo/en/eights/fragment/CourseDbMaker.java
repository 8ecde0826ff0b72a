/*
 * Runs the app's own loading code inside Robolectric, so the assets, the Context and the SQLite
 * files are the app's. It finds ChapterFragment by the tag that a FragmentPagerAdapter gives page
 * 0 of the main ViewPager. It clears the old database first, then handles one course at a time: it
 * stores the chapter list, reads it back into App.app.chapterEntitys, and then writes the lessons.
 * Finally it closes the database and copies its file over the resource.
 */
package com.sollevo.en.eights.fragment;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import com.sollevo.en.eights.MainTabActivity;
import com.sollevo.en.eights.R;
import com.sollevo.en.eights.app.App;
import com.sollevo.en.eights.dbo.DBHelper;
import com.sollevo.en.eights.dbo.dao.T_AppChaptersDao;
import com.sollevo.en.eights.entity.ClassBtnEntity;
import com.sollevo.en.eights.source.ContentSource;
import com.sollevo.en.eights.utils.XmlPullUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

/**
 * Makes the prebuilt database src/main/res/drawable/en_eight.db from src/main/assets with the
 * app's own code: for every course button of ChapterFragment, XmlPullUtils stores the chapter
 * list and ContentSource the lessons, in DBHelper's database, which is then copied out.
 * Not part of the test run: mvn test -Dtest=CourseDbMaker
 */
@RunWith(RobolectricTestRunner.class)
public class CourseDbMaker {

    @Test
    public void make() throws Exception {
        // These are the same extras the splash sends, so MainTabActivity builds its course buttons
        // as it does in use.
        Intent intent = new Intent().putExtra("chapter_name", "eight_chapter_list")
                .putExtra("arr_length", 39).putExtra("lesson_txt_name", "eight_lesson");
        FragmentActivity main = Robolectric.buildActivity(MainTabActivity.class, intent).setup().get();
        // FragmentPagerAdapter tags its pages "android:switcher:<pager id>:<position>", so ":0"
        // picks the first page.
        ChapterFragment chapters = (ChapterFragment) main.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.main_viewpager + ":0");
        Context context = main.getApplicationContext();
        // Deleting the earlier database keeps stale rows out of the copy.
        context.deleteDatabase("en_eight");
        App.app.isReadDB = false;
        for (ClassBtnEntity course : chapters.classBtns) {
            String xml = course.getChapter_xml_name();
            XmlPullUtils.parseChapterXml(context, context.getAssets().open(xml + ".xml"),
                    course.getArrLength(), xml);
            // The chapters just stored are read back into App.app before the lessons of the same
            // course are written.
            App.app.chapterEntitys = new T_AppChaptersDao(context).getAppChapters(xml)
                    .getChapterEntitys();
            ContentSource.writeObjects(context, ContentSource.getMp3s_Lessons(context, "",
                    course.getLesson_txt_name(), xml), xml);
        }
        // Opening and closing a writable handle makes sure the file exists and is closed before
        // the copy.
        DBHelper.getDBHelper(context).getWritableDatabase().close();
        // REPLACE_EXISTING overwrites the prebuilt database from any earlier run.
        Files.copy(context.getDatabasePath("en_eight").toPath(),
                Paths.get("src/main/res/drawable/en_eight.db"), StandardCopyOption.REPLACE_EXISTING);
        System.out.println(chapters.classBtns.size() + " courses written to src/main/res/drawable/en_eight.db");
    }
}
