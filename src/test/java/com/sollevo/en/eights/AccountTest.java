/*
 * Drives the My Space page of the main screen under Robolectric, one scenario per test, against a
 * backend copy that setUp makes and tearDown drops. Views are driven by clicks. The app's answers
 * are read from the latest toast or dialog, view texts and visibility, the settingParam store, and
 * a direct backend query for record us000001. The network is switched by replacing the active
 * NetworkInfo of the shadow ConnectivityManager.
 */
package com.sollevo.en.eights;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.sollevo.en.eights.app.App;
import com.sollevo.en.eights.entity.UserEntity;
import com.sollevo.en.eights.fragment.MySpceFragment;
import com.sollevo.en.eights.utils.MyPayResultListener;
import com.sollevo.en.eights.utils.VedioPayResultListener;

import org.junit.After;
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

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.BmobUser;
import cn.bmob.v3.listener.GetListener;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Account and VIP; share, feedback and about; the VIP retry at start. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /**
     * The backend copy for this test, handed to TestApp.dropBackendCopy after it.
     */
    private File data;
    private MainTabActivity main;
    private View space;
    /**
     * The network that is active at setup, kept so setOnline(true) can put it back after an
     * offline step.
     */
    private NetworkInfo online;

    @Before
    public void setUp() throws Exception {
        TestApp.freshProcess();
        data = TestApp.backendCopy("http://127.0.0.1/");
        main = TestApp.startMain();
        // Opening the My Space tab first creates its page, so fragment() and its view are
        // available on the next lines.
        main.findViewById(R.id.main_tab_myspace_btn).performClick();
        space = fragment().getView();
        online = ((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE))
                .getActiveNetworkInfo();
    }

    @After
    public void tearDown() {
        TestApp.dropBackendCopy(data);
    }

    private static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    private String text(int id) {
        return ((TextView) space.findViewById(id)).getText().toString();
    }

    /**
     * Sets the fields in the order username, password, repeat password; fewer values leave the
     * rest as they are, which is how the two-field login dialog is filled. It then taps
     * register_btn, the submit id both dialogs use, and calls TestApp.idle(0) before it returns.
     */
    private Dialog fill(Dialog dialog, String... fields) {
        int[] ids = {R.id.username_edittext, R.id.password_edittext, R.id.password_re_edittext};
        for (int i = 0; i < fields.length; i++) {
            ((EditText) dialog.findViewById(ids[i])).setText(fields[i]);
        }
        dialog.findViewById(R.id.register_btn).performClick();
        TestApp.idle(0);
        return dialog;
    }

    /**
     * Returns the latest dialog of the process, which is the one the tap opened only if the tap
     * opens one.
     */
    private Dialog dialogOf(int button) {
        space.findViewById(button).performClick();
        return ShadowDialog.getLatestDialog();
    }

    private void login(String name, String password) {
        fill(dialogOf(R.id.login_btn), name, password);
    }

    /**
     * Reads vipType of backend record us000001. It returns -1 when the query fails or has not
     * answered by the time TestApp.idle(0) returns. The one-element array lets the anonymous
     * listener write a result the method can read, since a captured local must stay final.
     */
    private int backendVipType() {
        final int[] vipType = {-1};
        new BmobQuery<UserEntity>().getObject(main, "us000001", new GetListener<UserEntity>() {
            @Override
            public void onSuccess(UserEntity user) {
                vipType[0] = user.getVipType();
            }

            @Override
            public void onFailure(int code, String msg) {
            }
        });
        TestApp.idle(0);
        return vipType[0];
    }

    /**
     * FragmentPagerAdapter tags each page "android:switcher:" + pager id + ":" + position, so
     * position 3 of main_viewpager is the My Space page.
     */
    private MySpceFragment fragment() {
        return (MySpceFragment) main.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.main_viewpager + ":3");
    }

    /**
     * TestNet.isNetworkAvailable returns false while the active network is null; true restores the
     * info captured in setUp.
     */
    private void setOnline(boolean isOnline) {
        shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(isOnline ? online : null);
    }

    @Test
    public void registerRefusesEmptyShortMismatchedAndTakenNames() {
        Dialog register = dialogOf(R.id.register_btn);
        fill(register, "", "", "");
        assertEquals("用户名或者密码不能为空", ShadowToast.getTextOfLatestToast());
        fill(register, "amy", "12345", "12345");
        assertEquals("密码必须大于6位", ShadowToast.getTextOfLatestToast());
        fill(register, "amy", "123456", "654321");
        assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
        fill(register, "demo", "123456", "123456");
        assertEquals("username 'demo' already taken.", ShadowToast.getTextOfLatestToast());
        assertNull(App.app.user);
    }

    @Test
    public void registerLogoutAndLoginAgain() {
        // Matching seven-character passwords register amy, close the dialog and show her as an
        // ordinary member, with the get-VIP and sales rows visible.
        Dialog register = fill(dialogOf(R.id.register_btn), "amy", "secret1", "secret1");
        assertFalse(register.isShowing());
        assertEquals("恭喜您，注册成功！", ShadowToast.getTextOfLatestToast());
        assertEquals("amy", text(R.id.username_textview));
        assertEquals("普通会员", text(R.id.vip_type_textview));
        assertEquals(View.VISIBLE, space.findViewById(R.id.get_vip_layout).getVisibility());
        assertEquals(View.VISIBLE, space.findViewById(R.id.sales_layout).getVisibility());

        // Logout clears App.app.user and swaps the logged-in layout for the logged-out one; the
        // two bad logins leave the user null.
        space.findViewById(R.id.logout_btn).performClick();
        assertNull(App.app.user);
        assertEquals(View.VISIBLE, space.findViewById(R.id.user_nologin_layout).getVisibility());
        assertEquals(View.GONE, space.findViewById(R.id.user_logined_layout).getVisibility());

        login("", "");
        assertEquals("用户名或者密码不能为空", ShadowToast.getTextOfLatestToast());
        login("amy", "wrong12");
        assertEquals("username or password incorrect.", ShadowToast.getTextOfLatestToast());
        assertNull(App.app.user);
        login("amy", "secret1");
        assertEquals("恭喜您，登陆成功！", ShadowToast.getTextOfLatestToast());
        assertEquals("amy", text(R.id.username_textview));
        // The Bmob SDK's current user is amy as well, not only the shown name.
        assertEquals("amy", BmobUser.getCurrentUser(app(), UserEntity.class).getUsername());
    }

    @Test
    public void vipLevelsShowTheirTextsAndButtons() {
        MySpceFragment fragment = fragment();
        // A local user is set directly, with no login, and setViewData redraws the page from it;
        // vipType 1 is the audio tier and 2 the video tier.
        App.app.user = new UserEntity();
        App.app.user.setVipType(1);
        fragment.setViewData();
        assertEquals("终生Vip音频会员", text(R.id.vip_type_textview));
        // At level 1 the audio offer is hidden while the video offer stays; at level 2 the video
        // offer is hidden.
        assertEquals(View.GONE, space.findViewById(R.id.get_vip_mp3_btn).getVisibility());
        assertEquals(View.VISIBLE, space.findViewById(R.id.get_vip_vedio_btn).getVisibility());
        assertEquals(R.drawable.vip_mp3_icon, shadowOf(
                space.findViewById(R.id.mp3_vip_icon).getBackground()).getCreatedFromResId());

        App.app.user.setVipType(2);
        fragment.setViewData();
        assertEquals("终生Vip视频会员", text(R.id.vip_type_textview));
        assertEquals(View.GONE, space.findViewById(R.id.get_vip_vedio_btn).getVisibility());
        assertEquals(R.drawable.vip_vedio_icon, shadowOf(
                space.findViewById(R.id.vedio_vip_icon).getBackground()).getCreatedFromResId());
    }

    @Test
    public void buyingAnswersUnpaid() {
        login("demo", "123456");
        // Tapping open_vip_btn in the audio VIP dialog gets an unpaid answer here, and neither the
        // local nor the backend vipType moves from 0.
        dialogOf(R.id.get_vip_mp3_btn).findViewById(R.id.open_vip_btn).performClick();
        TestApp.idle(0);
        assertEquals("支付未完成", ShadowToast.getTextOfLatestToast());
        assertEquals(0, App.app.user.getVipType());
        assertEquals(0, backendVipType());
    }

    @Test
    public void paidResultsSetTheVipLevels() {
        login("demo", "123456");
        // Calls the result listener as a finished payment would. Afterwards the local and backend
        // vipType are both 1, and the settingParam store holds 300 under pay_xuexi_jinbi.
        new MyPayResultListener().onPayFinish(main, "order-1", 0, "支付成功", 0, 15.9f, "audio");
        TestApp.idle(0);
        assertEquals(1, App.app.user.getVipType());
        assertEquals(1, backendVipType());
        assertEquals(300, app().getSharedPreferences("settingParam", 0).getInt("pay_xuexi_jinbi", 0));

        new VedioPayResultListener().onPayFinish(main, "order-2", 0, "支付成功", 0, 29.9f, "video");
        TestApp.idle(0);
        assertEquals(2, App.app.user.getVipType());
        assertEquals(2, backendVipType());
    }

    @Test
    public void aFailedVipUpdateIsRetriedAtTheNextStart() {
        login("demo", "123456");
        // While offline the backend update of the audio payment cannot go out, so the failure flag
        // is set and the local level stays 0.
        setOnline(false);
        new MyPayResultListener().onPayFinish(main, "order-1", 0, "支付成功", 0, 15.9f, "audio");
        TestApp.idle(0);
        assertTrue(app().getSharedPreferences("settingParam", 0).getBoolean("UPDATE_MP3VIP_FAILURE", false));
        assertEquals(0, App.app.user.getVipType());

        setOnline(true);
        // Building IntoActivity again stands in for the next app start, which, with the network
        // back, redoes the update to level 1 both locally and on the backend.
        Robolectric.buildActivity(IntoActivity.class).setup();
        TestApp.idle(0);
        assertEquals(1, App.app.user.getVipType());
        assertEquals(1, backendVipType());

        // once done, a later video VIP is not turned back into audio VIP at the next start
        assertFalse(app().getSharedPreferences("settingParam", 0).getBoolean("UPDATE_MP3VIP_FAILURE", true));
        new VedioPayResultListener().onPayFinish(main, "order-2", 0, "支付成功", 0, 29.9f, "video");
        TestApp.idle(0);
        Robolectric.buildActivity(IntoActivity.class).setup();
        TestApp.idle(0);
        assertEquals(2, backendVipType());
    }

    @Test
    public void shareFeedbackAndAbout() {
        // Share starts a chooser wrapping an ACTION_SEND whose text begins with the app title;
        // feedback and about each open an AlertDialog, checked by its title and by the start of
        // its message.
        space.findViewById(R.id.share_btn).performClick();
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("【英语口语8000句】"));

        space.findViewById(R.id.feedback_btn).performClick();
        assertEquals("意见反馈", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());

        space.findViewById(R.id.about_us_btn).performClick();
        AlertDialog about = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(about).getMessage().toString().startsWith("应用名称：英语口语8000句\n\n版本：V1.0"));
    }
}
