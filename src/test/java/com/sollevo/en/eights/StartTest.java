/*
 * Robolectric tests of the splash screen and its launch counter, which the app keeps in the
 * "settingParam" preferences under "into_app_number". Each test starts from TestApp.freshProcess
 * and builds IntoActivity. The first test follows the splash's delayed hand-off to MainTabActivity
 * and checks the lesson list it shows. The second seeds the stored counter to find where counting
 * stops.
 */
package com.sollevo.en.eights;

import android.content.Context;
import android.content.Intent;
import android.widget.ListView;

import com.sollevo.en.eights.app.App;
import com.sollevo.en.eights.utils.BaseUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void setUp() {
        // Clearing the en_eight folder here means the .nomedia check below can only pass if this
        // launch created the file.
        TestApp.freshProcess();
    }

    /**
     * -1 marks a missing key, so a launch that never wrote the counter fails the count assertions.
     */
    private int launchCount() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("settingParam",
                Context.MODE_PRIVATE).getInt("into_app_number", -1);
    }

    @Test
    public void splashOpensTheEightCourseAfterThreeSeconds() {
        IntoActivity into = Robolectric.buildActivity(IntoActivity.class).setup().get();

        assertTrue(new File(BaseUtils.sdRoot, "en_eight/.nomedia").exists());
        // On a first launch App.app keeps the count read before this start (0), while preferences
        // already hold the incremented 1.
        assertEquals(0, App.app.into_app_number);
        assertEquals(1, launchCount());
        // After 2 simulated seconds nothing has started yet; the extra second at the next idle
        // brings the hand-off at 3 s.
        TestApp.idle(2);
        assertNull(shadowOf(into).getNextStartedActivity());

        TestApp.idle(1);
        Intent next = shadowOf(into).getNextStartedActivity();
        assertEquals(MainTabActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(into.isFinishing());

        // The main screen is built with the very intent the splash sent, so its extras drive the
        // list below.
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class, next).setup().get();
        TestApp.idle(0);
        ListView lessons = (ListView) main.findViewById(R.id.main_chapter_listview);
        // 39 rows matches the arr_length extra that the splash passes.
        assertEquals(39, lessons.getAdapter().getCount());
        assertEquals("eight_chapter_list", App.app.chapterEntitys.get(0).getcLessonName());
    }

    @Test
    public void launchCounterStopsPastThree() {
        Context app = RuntimeEnvironment.getApplication();
        // commit writes synchronously, so the launch below reads 3.
        app.getSharedPreferences("settingParam", Context.MODE_PRIVATE).edit()
                .putInt("into_app_number", 3).commit();
        Robolectric.buildActivity(IntoActivity.class).setup();
        // 3 becomes 4 on this launch; a further launch leaves 4 in both preferences and App.app,
        // so counting stops past three.
        assertEquals(4, launchCount());

        Robolectric.buildActivity(IntoActivity.class).setup();
        assertEquals(4, launchCount());
        assertEquals(4, App.app.into_app_number);
    }
}
