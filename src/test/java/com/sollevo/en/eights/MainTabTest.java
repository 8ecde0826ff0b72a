/*
 * Checks the main screen's tab bar and back key under Robolectric; each test starts a fresh
 * process with the main activity running. The pager holds four pages, and either tapping a tab
 * button or moving the pager moves the highlight colour to the matching tab's text.
 */
package com.sollevo.en.eights;

import android.app.AlertDialog;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainTabTest {

    private MainTabActivity main;
    private ViewPager pager;

    @Before
    public void setUp() {
        TestApp.freshProcess();
        main = TestApp.startMain();
        pager = (ViewPager) main.findViewById(R.id.main_viewpager);
    }

    /**
     * Reads the colour of the tab_textview inside a tab button, which is how selection is shown.
     */
    private int tabColor(int tabId) {
        return ((TextView) main.findViewById(tabId).findViewById(R.id.tab_textview))
                .getCurrentTextColor();
    }

    @Test
    public void tabButtonsAndSwipesSwitchPages() {
        int selected = main.getResources().getColor(R.color.main_tab_text_btn_pre_color);
        int normal = main.getResources().getColor(R.color.main_tab_text_btn_color);
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals(selected, tabColor(R.id.main_tab_lesson_btn));

        main.findViewById(R.id.main_tab_myspace_btn).performClick();
        assertEquals(3, pager.getCurrentItem());
        assertEquals(selected, tabColor(R.id.main_tab_myspace_btn));
        assertEquals(normal, tabColor(R.id.main_tab_lesson_btn));

        // Moving the pager directly, as a swipe would, must update the tabs too: page 1 belongs to
        // the vedio tab.
        pager.setCurrentItem(1);
        assertEquals(selected, tabColor(R.id.main_tab_vedio_btn));
        assertEquals(normal, tabColor(R.id.main_tab_myspace_btn));
    }

    @Test
    public void backKeyAsksBeforeLeaving() {
        // A back press shows a confirm dialog rather than finishing at once.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("要退出“英语口语8000句”吗？", shadowOf(dialog).getMessage().toString());
    }
}
