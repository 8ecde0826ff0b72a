/*
 * Splash screen that prepares services and shared state, then opens the main tab screen three
 * seconds later. On the way it creates the .nomedia marker and counts launches in preferences for
 * other screens to read from App.app. It also loads the signed-in user into App.app.user and
 * retries any VIP upgrade that earlier failed to save. The delayed handler message is the only
 * path to the main screen, and onDestroy cancels it so a closed splash opens nothing.
 */
package com.sollevo.en.eights;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.WindowManager;

import cn.bmob.v3.Bmob;
import cn.bmob.v3.BmobUser;
import cn.bmob.v3.listener.UpdateListener;

import com.sollevo.en.eights.app.App;
import com.sollevo.en.eights.entity.UserEntity;
import com.sollevo.en.eights.source.AppDefine;
import com.sollevo.en.eights.utils.BaseUtils;
import com.sollevo.en.eights.utils.SharedPreferencesUtil;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengRegistrar;
import com.wanpu.pay.PayConnect;

public class IntoActivity extends Activity {

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				Intent intent = new Intent(IntoActivity.this,
						MainTabActivity.class);
				intent.putExtra(AppDefine.CHAPTER_XML_NAME, AppDefine.xml_eight_name);
				intent.putExtra(AppDefine.ARRLENGTH, AppDefine.chapter_eight_num);
				intent.putExtra(AppDefine.LESSON_TXT_NAME, AppDefine.lesson_eight_name);
				startActivity(intent);
				finish();
				break;

			default:
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.into);

		createNomediaFile();

		// 友盟推送(Push)服务统计应用启动
		PushAgent.getInstance(this).onAppStart();
		Bmob.initialize(this, "YOUR_BMOB_APP_ID");

		// Later screens see the count as read here, before incrementing. It is written back as
		// count+1 only while it is at most 3, so the stored value stops at 4: 3 becomes 4, and 4
		// stays 4.
		App.app.into_app_number = SharedPreferencesUtil.getInt(this,
				"into_app_number", 0);

		if (App.app.into_app_number <= 3) {
			SharedPreferencesUtil.putInt(this, "into_app_number",
					App.app.into_app_number + 1);
		}
		// 初始化万普支付
		PayConnect.getInstance("YOUR_WAPS_APP_ID", "WAPS", this);
		UserEntity user = BmobUser.getCurrentUser(this, UserEntity.class);
		if (user != null) {
			App.app.user = user;

			// 更新MP3的VIP
			if (SharedPreferencesUtil.getBoolean(this,
					"UPDATE_MP3VIP_FAILURE", false)) {
				user.setVipType(1);
				user.update(this, user.getObjectId(), new UpdateListener() {
					@Override
					public void onFailure(int arg0, String arg1) {
						SharedPreferencesUtil.putBoolean(IntoActivity.this,
								"UPDATE_MP3VIP_FAILURE", true);
					}

					@Override
					public void onSuccess() {
						SharedPreferencesUtil.putBoolean(IntoActivity.this,
								"UPDATE_MP3VIP_FAILURE", false);
						App.app.user = BmobUser.getCurrentUser(
								IntoActivity.this, UserEntity.class);
					}
				});
			}
			// 更新视频的VIP
			if (SharedPreferencesUtil.getBoolean(this,
					"UPDATE_VEDIOVIP_FAILURE", false)) {
				user.setVipType(2);
				user.update(this, user.getObjectId(), new UpdateListener() {
					@Override
					public void onFailure(int arg0, String arg1) {
						SharedPreferencesUtil.putBoolean(IntoActivity.this,
								"UPDATE_VEDIOVIP_FAILURE", true);
					}

					@Override
					public void onSuccess() {
						SharedPreferencesUtil.putBoolean(IntoActivity.this,
								"UPDATE_VEDIOVIP_FAILURE", false);
						App.app.user = BmobUser.getCurrentUser(
								IntoActivity.this, UserEntity.class);
					}
				});
			}

		}
		// Runs after all setup above. After 3000 ms, message 1 starts the main screen and finishes
		// this one.
		handler.sendMessageDelayed(handler.obtainMessage(1), 3000);

		// 友盟推送设备token
		String device_token = UmengRegistrar.getRegistrationId(this);
		Log.i("device_token", device_token);

	}

	public void onResume() {
		MobclickAgent.onResume(this);
		super.onResume();
	}

	public void onPause() {
		MobclickAgent.onPause(this);
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// 离开启动页后不再打开主界面
		handler.removeMessages(1);
		super.onDestroy();
	}

	// 给应用目录添加nomedia文件,让媒体库不扫描其中的文件
	public void createNomediaFile() {
		if (!BaseUtils.isFileExist(AppDefine.SDCARD_FOLDER, AppDefine.nomediaFile)) {
			BaseUtils.writeFileSdcard(AppDefine.SDCARD_FOLDER, AppDefine.nomediaFile, "");
		}
	}

}
