/*
 * Tests of the video tab, the chapter screen and the player against a per-test copy of the backend
 * seed tables. setUp starts a local HttpServer that answers every path with one 4x4 PNG, and
 * points the copied tables' localhost addresses at it, so covers load over real HTTP; tearDown
 * stops the server and drops the copy. Helpers open the video tab, fetch views from the category
 * popup (opening it if it is not showing), and open a chapter by clicking a row and building
 * VLChapterActivity from the intent it started. The coversHeld latch lets a test hold cover
 * replies until its views are arranged.
 */
package com.sollevo.en.eights;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sollevo.en.eights.app.App;
import com.sollevo.en.eights.entity.UserEntity;
import com.sollevo.en.eights.entity.VChapterEntity;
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
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.CountDownLatch;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.listener.GetListener;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Video tab, video chapter, video play; the seed data with covers from 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
public class VideoTest {

    private HttpServer server;
    private File data;
    private MainTabActivity main;
    private ListView chapters;
    /**
     * Volatile because the server thread reads it while a test replaces it; a count of 0 lets
     * replies go out at once.
     */
    private volatile CountDownLatch coversHeld = new CountDownLatch(0);

    @Before
    public void setUp() throws Exception {
        TestApp.freshProcess();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A 4 px served cover tells an HTTP download apart from the 8 px files that saveCover
        // writes, by bitmap width.
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        server = TestApp.serve(path -> {
            try {
                // Runs on the server thread, so holding the latch delays replies without blocking
                // the main looper.
                coversHeld.await();
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            return png.toByteArray();
        });
        data = TestApp.backendCopy("http://127.0.0.1:" + server.getAddress().getPort() + "/");
    }

    @After
    public void tearDown() {
        // Both the server and the backend copy belong to one test; stop(0) closes the server
        // without waiting for open exchanges.
        server.stop(0);
        TestApp.dropBackendCopy(data);
    }

    /**
     * Idling after the tab click runs the backend answers, which arrive posted on the main looper,
     * so the chapter list is filled before it is read.
     */
    private void openVideoTab() {
        main = TestApp.startMain();
        main.findViewById(R.id.main_tab_vedio_btn).performClick();
        TestApp.idle(0);
        chapters = (ListView) main.findViewById(R.id.main_vchapter_listview);
    }

    /**
     * Reuses the latest popup if it is still showing; otherwise a click on other_vedio_btn opens a
     * new one, and the view is looked up in its content.
     */
    private View popup(int id) {
        PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        if (window == null || !window.isShowing()) {
            main.findViewById(R.id.other_vedio_btn).performClick();
            window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        }
        return window.getContentView().findViewById(id);
    }

    /**
     * Builds a fresh item view from the adapter instead of reading laid-out children, which the
     * grid may not have yet.
     */
    private String gridText(GridView grid, int position) {
        return ((TextView) grid.getAdapter().getView(position, null, grid)).getText().toString();
    }

    private String rowTitle(int position) {
        return ((TextView) chapters.getAdapter().getView(position, null, chapters)
                .findViewById(R.id.vchapter_title_text)).getText().toString();
    }

    /** Puts an 8 px cover under the given name on the sdcard, where a download would save it. */
    private static void saveCover(String name) throws Exception {
        File covers = new File(BaseUtils.sdRoot, "en_eight/img");
        covers.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(covers, name))) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /**
     * getNextStartedActivity hands back the intent the row click sent; idling afterwards lets the
     * new screen's backend queries answer.
     */
    private VLChapterActivity openChapter(int position) {
        shadowOf(chapters).performItemClick(position);
        Intent intent = shadowOf(main).getNextStartedActivity();
        VLChapterActivity chapter = Robolectric.buildActivity(VLChapterActivity.class, intent).setup().get();
        TestApp.idle(0);
        return chapter;
    }


    @Test
    public void chaptersCategoriesFavouritesAndRefresh() {
        // Seeding ch000003 as a favourite before the tab opens is what makes the favourites button
        // count 1.
        com.sollevo.en.eights.utils.SharedPreferencesUtil.putArrayList(RuntimeEnvironment.getApplication(),
                "sharePer_shoucang", new java.util.ArrayList<String>(java.util.Arrays.asList("ch000003")));
        openVideoTab();
        // The seed holds 3 chapters, split 2 and 1 between the first two categories shown in the
        // grid.
        assertEquals(3, chapters.getAdapter().getCount());
        assertEquals("所有课程(3)", ((Button) popup(R.id.btn_all)).getText().toString());
        GridView grid = (GridView) popup(R.id.gridview_vclass);
        assertEquals("口语(2)", gridText(grid, 0));
        assertEquals("听力(1)", gridText(grid, 1));

        // Grid position 1 filters the list to its single chapter and sets the category title above
        // the list.
        grid.performItemClick(null, 1, 1);
        assertEquals(1, chapters.getAdapter().getCount());
        assertEquals("听力", ((TextView) ((View) chapters.getParent())
                .findViewById(R.id.class_title_text)).getText().toString());
        // Grid position 2 has no chapters: the app shows a toast instead of rows.
        grid.performItemClick(null, 2, 2);
        assertEquals("该分类课程正在玩命添加中...", ShadowToast.getTextOfLatestToast());
        assertEquals(0, chapters.getCount()); // the list was told, and shows no old rows

        Button favourites = (Button) popup(R.id.btn_shoucang);
        assertEquals("我的收藏(1)", favourites.getText().toString());
        // The favourites filter shows only the seeded chapter, identified here by its title.
        favourites.performClick();
        assertEquals(1, chapters.getAdapter().getCount());
        assertEquals("新闻听力", rowTitle(0));

        main.findViewById(R.id.refresh_btn).performClick();
        // A refresh reloads all 3 chapters from the backend once the main looper runs the answer.
        TestApp.idle(0);
        assertEquals(3, chapters.getAdapter().getCount());

        // a reload that fails leaves none of the old rows in the list
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // With no active network the backend answers with a failure, which the screen reports as a
        // toast.
        main.findViewById(R.id.refresh_btn).performClick();
        TestApp.idle(0);
        assertEquals("查询数据失败", ShadowToast.getTextOfLatestToast());
        assertEquals(0, chapters.getCount());
    }

    @Test
    public void salesBannerAndVideoVipDialogForASignedInUser() {
        // Setting a username is enough for the app to treat the user as signed in, which shows the
        // sales banner.
        App.app.user = new UserEntity();
        App.app.user.setUsername("amy");
        openVideoTab();
        View banner = main.findViewById(R.id.sales_layout);
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals("限时优惠：终生Vip视频会员只要19.9元！",
                ((TextView) banner.findViewById(R.id.salesContent_text)).getText().toString());
        banner.findViewById(R.id.sales_cancel_btn).performClick();
        assertEquals(View.GONE, banner.getVisibility());

        View vip = popup(R.id.open_vedio_vip_btn);
        assertEquals(View.VISIBLE, vip.getVisibility());
        vip.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        Button pay = (Button) dialog.findViewById(R.id.open_vip_btn);
        assertEquals("限时19.9元开通", pay.getText().toString());
        // Payment does not complete in the test host, so the toast reports it and vipType stays 0.
        pay.performClick();
        TestApp.idle(0);
        assertEquals("支付未完成", ShadowToast.getTextOfLatestToast());
        assertEquals(0, App.app.user.getVipType());
    }

    @Test
    public void chapterScreenFavouriteAndEpisode() throws Exception {
        // The cover file is named by the chapter's objectId, so the chapter screen finds it on the
        // sdcard and shows a BitmapDrawable without waiting on HTTP.
        saveCover("AkwUcccm.png");
        openVideoTab();
        VLChapterActivity chapter = openChapter(0);
        assertEquals("日常口语入门", ((TextView) chapter.findViewById(R.id.vchapter_title_text)).getText().toString());
        assertEquals("播放：120", ((TextView) chapter.findViewById(R.id.vchapter_playNum_text)).getText().toString());
        assertTrue(((ImageView) chapter.findViewById(R.id.vchapter_img)).getDrawable() instanceof BitmapDrawable);
        ListView episodes = (ListView) chapter.findViewById(R.id.vlchapter_listview);
        assertEquals(3, episodes.getAdapter().getCount());

        Button favourite = (Button) chapter.findViewById(R.id.btn_shoucang);
        // One click stores the favourite and a second removes it; the popup's favourites count
        // follows each change.
        favourite.performClick();
        TestApp.idle(0);
        assertEquals("已收藏", favourite.getText().toString());
        assertEquals("我的收藏(1)", ((Button) popup(R.id.btn_shoucang)).getText().toString());
        favourite.performClick();
        TestApp.idle(0);
        assertEquals("收藏", favourite.getText().toString());
        assertEquals("我的收藏(0)", ((Button) popup(R.id.btn_shoucang)).getText().toString());

        shadowOf(episodes).performItemClick(1);
        TestApp.idle(0);
        Intent play = shadowOf(chapter).getNextStartedActivity();
        assertEquals(VedioPlayActivity.class.getName(), play.getComponent().getClassName());
        String url = play.getStringExtra("vedioUrl");
        // Episode position 1 yields page 2 under this chapter's objectId.
        assertTrue(url.endsWith("/video/AkwUcccm/2.html"));
        final int[] plays = new int[1];
        // Reading the row back through a new query proves the episode click raised the stored play
        // count from 120 to 121; if the query fails, plays stays 0 and the assertion fails.
        new BmobQuery<VChapterEntity>().getObject(chapter, "AkwUcccm", new GetListener<VChapterEntity>() {
            @Override
            public void onSuccess(VChapterEntity object) {
                plays[0] = object.getvPlayNum();
            }

            @Override
            public void onFailure(int code, String msg) {
            }
        });
        TestApp.idle(0);
        assertEquals(121, plays[0]);

        // The player wraps the episode URL in an iframe page passed to loadDataWithBaseURL, which
        // the shadow records.
        VedioPlayActivity player = Robolectric.buildActivity(VedioPlayActivity.class, play).setup().get();
        String page = shadowOf((android.webkit.WebView) player.findViewById(R.id.webview))
                .getLastLoadDataWithBaseURL().data;
        assertTrue(page.startsWith("<iframe") && page.contains("src=\"" + url + "\""));
        // a volume key leaves the video playing
        player.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        assertFalse(shadowOf((android.webkit.WebView) player.findViewById(R.id.webview)).wasDestroyCalled());
    }

    @Test
    public void coverComesOverHttpWithoutALocalFile() throws Exception {
        // Holding all cover replies lets both rows for chapter 0 ask for its cover before any
        // answer arrives.
        coversHeld = new CountDownLatch(1);
        openVideoTab();
        // a row reused for a chapter whose cover is on the sdcard keeps that cover when the
        // first chapter's cover comes back
        View reused = chapters.getAdapter().getView(0, null, chapters);
        ImageView first = (ImageView) chapters.getAdapter().getView(0, null, chapters)
                .findViewById(R.id.vchapter_img);
        saveCover("ch000003.png");
        // Rebinding the first-made row to position 2 finds that chapter's cover on the sdcard and
        // shows the 8 px image at once.
        chapters.getAdapter().getView(2, reused, chapters);
        coversHeld.countDown();
        // Once replies are released, the first row shows the 4 px download, while the reused row
        // must keep its 8 px cover rather than take chapter 0's late reply.
        TestApp.waitFor(() -> ((BitmapDrawable) first.getDrawable()).getBitmap().getWidth() == 4);
        assertEquals(8, ((BitmapDrawable) ((ImageView) reused.findViewById(R.id.vchapter_img))
                .getDrawable()).getBitmap().getWidth());

        // The second chapter has no local file, so its screen's cover can only come over HTTP.
        VLChapterActivity chapter = openChapter(1);
        ImageView cover = (ImageView) chapter.findViewById(R.id.vchapter_img);
        TestApp.waitFor(() -> ((BitmapDrawable) cover.getDrawable()).getBitmap().getWidth() == 4);
    }

    @Test
    public void pastTheFreePlaysAnAccountAndVideoVipAreNeeded() {
        Context app = RuntimeEnvironment.getApplication();
        // Both keys hold 4 plays; the first chapter still starts playback, while the second turns
        // to the account checks below.
        app.getSharedPreferences("settingParam", 0).edit().putInt("ch000002", 4).putInt("AkwUcccm", 4).commit();
        openVideoTab();
        VLChapterActivity free = openChapter(0);
        shadowOf((ListView) free.findViewById(R.id.vlchapter_listview)).performItemClick(0);
        assertNotNull(shadowOf(free).getNextStartedActivity());

        VLChapterActivity chapter = openChapter(1);
        ListView episodes = (ListView) chapter.findViewById(R.id.vlchapter_listview);
        shadowOf(episodes).performItemClick(0);
        // Without a user, the dialog shown is the one holding a password-repeat field.
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.password_re_edittext));

        App.app.user = new UserEntity();
        App.app.user.setUsername("amy");
        shadowOf(episodes).performItemClick(0);
        // A signed-in user without video VIP gets the dialog showing the username, and no player
        // starts.
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.dear_username_text));
        assertEquals(null, shadowOf(chapter).getNextStartedActivity());

        // With vipType 2 the same click starts the player.
        App.app.user.setVipType(2);
        shadowOf(episodes).performItemClick(0);
        assertNotNull(shadowOf(chapter).getNextStartedActivity());
    }
}
