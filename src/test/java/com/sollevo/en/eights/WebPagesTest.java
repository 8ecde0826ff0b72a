/*
 * Tests of SettMoreActivity's tool buttons and of the two web screens, FanyiActivity and
 * DownFreeAppWebActivity. Both screens take their URL and title from the "fanyiUrl" and
 * "FanyiTitle" extras that page() builds. web() returns a screen's ShadowWebView, from which tests
 * read the loaded URL, back calls and the download listener.
 */
package com.sollevo.en.eights;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.sollevo.en.eights.app.App;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Learning tools, web page, free-app page. */
@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {

    @Before
    public void setUp() {
        TestApp.freshProcess();
    }

    /**
     * The extra keys must match the spelling the screens read, including the capital in
     * "FanyiTitle".
     */
    private static Intent page(Class<?> screen, String url, String title) {
        return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("fanyiUrl", url)
                .putExtra("FanyiTitle", title);
    }

    /**
     * The shadow records loads and calls instead of rendering, which is what the assertions read.
     */
    private static ShadowWebView web(android.app.Activity screen) {
        return shadowOf((WebView) screen.findViewById(R.id.webview));
    }

    @Test
    public void learningToolsOpenTheirPages() {
        SettMoreActivity tools = Robolectric.buildActivity(SettMoreActivity.class).setup().get();
        // buttons, titles and urls are read by the same index, so all three arrays must keep the
        // same length and order.
        int[] buttons = {R.id.word_fanyi_btn, R.id.juzi_fanyi_btn, R.id.xueba_xben_btn, R.id.xueba_ybyy_btn};
        String[] titles = {"词典翻译", "口语翻译", "学霸英语网", "学霸原版英语"};
        String[] urls = {"http://wap.iciba.com/", "http://wap.iciba.com/fy", "http://m.tingroom.com/",
                "http://3g.en8848.com.cn/"};
        for (int i = 0; i < buttons.length; i++) {
            tools.findViewById(buttons[i]).performClick();
            // getNextStartedActivity removes the intent it returns, so each pass checks only the
            // intent its own click started.
            Intent opened = shadowOf(tools).getNextStartedActivity();
            assertEquals(FanyiActivity.class.getName(), opened.getComponent().getClassName());
            assertEquals(titles[i], opened.getStringExtra("FanyiTitle"));
            assertEquals(urls[i], opened.getStringExtra("fanyiUrl"));
        }
        // The about text is checked only by its prefix, with the app name and version.
        assertTrue(((TextView) tools.findViewById(R.id.about_info_text)).getText().toString()
                .startsWith("应用名称：英语口语8000句  V1.0"));
    }

    @Test
    public void webPageLoadsWithItsTitleAndGoesBackInside() {
        App.app.into_app_number = 1; // a later start: the page adds the banner ad
        FanyiActivity screen = Robolectric.buildActivity(FanyiActivity.class,
                page(FanyiActivity.class, "http://m.pengfu.com/", "开心一下")).setup().get();
        assertEquals("开心一下", ((TextView) screen.findViewById(R.id.fanyi_title_text)).getText().toString());
        assertEquals("http://m.pengfu.com/", web(screen).getLastLoadedUrl());
        TestApp.idle(0);
        assertTrue(screen.findViewById(R.id.webview).getMeasuredHeight() > 0); // its measure: the host gives a WebView no frame

        // With back history reported, the back key stays inside the page: onKeyDown returns true
        // and goBack runs once.
        web(screen).setCanGoBack(true);
        assertTrue(screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(1, web(screen).getGoBackInvocations());
    }

    @Test
    public void offlineShowsTheNoticeAndRefreshTriesAgain() {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // The online NetworkInfo is saved before clearing it, so it can be restored for the
        // refresh below.
        android.net.NetworkInfo online = manager.getActiveNetworkInfo();
        shadowOf(manager).setActiveNetworkInfo(null);
        FanyiActivity screen = Robolectric.buildActivity(FanyiActivity.class,
                page(FanyiActivity.class, "http://m.tingroom.com/", "学霸英语网")).setup().get();
        View notice = screen.findViewById(R.id.jz_tishi_text);
        assertEquals(View.VISIBLE, notice.getVisibility());
        // Offline, the screen shows the notice and loads nothing, so the shadow reports no URL.
        assertNull(web(screen).getLastLoadedUrl());

        shadowOf(manager).setActiveNetworkInfo(online);
        // After the network returns, refresh hides the notice and loads the same URL.
        screen.findViewById(R.id.refresh_web_btn).performClick();
        assertEquals(View.GONE, notice.getVisibility());
        assertEquals("http://m.tingroom.com/", web(screen).getLastLoadedUrl());
    }

    @Test
    public void freeAppPageHandsDownloadsOn() {
        DownFreeAppWebActivity screen = Robolectric.buildActivity(DownFreeAppWebActivity.class,
                page(DownFreeAppWebActivity.class, "http://apps.example/free", "免费应用")).setup().get();
        assertEquals("http://apps.example/free", web(screen).getLastLoadedUrl());
        assertEquals("免费应用", ((TextView) screen.findViewById(R.id.fanyi_title_text)).getText().toString());

        // The page's download listener receives the apk link directly.
        web(screen).getDownloadListener().onDownloadStart("http://apps.example/a.apk", "agent", "", "application/vnd.android.package-archive", 10);
        // The download goes on as an ACTION_VIEW intent whose data is the download URL.
        Intent view = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.parse("http://apps.example/a.apk"), view.getData());
    }
}
