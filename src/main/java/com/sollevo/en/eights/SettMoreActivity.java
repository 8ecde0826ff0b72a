/*
 * Builds a screen of extra links and app information: four buttons each open FanyiActivity with a
 * page address and a title in the intent, and a text block shows the app name and version. A
 * banner ad view is created first, then attached in initView only for users who have entered the
 * app before and are either not logged in or have VIP type 0. Each launch also reports an app
 * start to the push agent.
 */
package com.sollevo.en.eights;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobads.AdSettings;
import com.baidu.mobads.AdView;
import com.baidu.mobads.AdViewListener;
import com.sollevo.en.eights.app.App;
import com.sollevo.en.eights.source.AppDefine;
import com.sollevo.en.eights.utils.BaseUtils;
import com.umeng.message.PushAgent;

import org.json.JSONObject;

public class SettMoreActivity extends Activity implements View.OnClickListener {
	private SharedPreferences settingPreferences;
	private RelativeLayout more_setting_btn;
	private Button word_fanyi_btn, juzi_fanyi_btn, xueba_xben_btn,
			xueba_ybyy_btn;
	private TextView ps_upgrade_app_text, about_info_text;

	private LinearLayout AdLinearLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_settmore);
		settingPreferences = getSharedPreferences(AppDefine.SETTING_PARAM_NAME, MODE_PRIVATE);

		// initBaiduBannerAD must run before initView, because initView adds the adView field to
		// the layout and would otherwise be handed null.
		initBaiduBannerAD();
		initView();

		PushAgent mPushAgent = PushAgent.getInstance(this);
		mPushAgent.onAppStart();
	}

	/**
	 * Created by initBaiduBannerAD and placed on screen only by initView when the ad conditions
	 * hold.
	 */
	AdView adView;

	public void initBaiduBannerAD() {
		AdSettings.setKey(new String[] { "baidu", "中 国 " }); // 这些关键词可以使广告更匹配
		String adPlaceId = "2073158"; // 广告位ID
		adView = new AdView(this, adPlaceId);

		// Every callback only logs, with an empty tag, and the code takes no further action when
		// loading fails.
		adView.setListener(new AdViewListener() {

			@Override
			public void onAdSwitch() {
				Log.w("", "onAdSwitch");
			}

			@Override
			public void onAdShow(JSONObject info) {
				Log.w("", "onAdShow " + info.toString());
			}

			@Override
			public void onAdReady(AdView readyView) {
				Log.w("", "onAdReady " + readyView);
			}

			@Override
			public void onAdFailed(String reason) {
				Log.w("", "onAdFailed " + reason);
			}

			@Override
			public void onAdClick(JSONObject info) {
				Log.w("", "onAdClick " + info.toString());
			}
		});
	}

	private void initView() {
		AdLinearLayout = (LinearLayout) findViewById(R.id.AdLinearLayout);

		more_setting_btn = (RelativeLayout) findViewById(R.id.more_setting_btn);

		word_fanyi_btn = (Button) findViewById(R.id.word_fanyi_btn);
		juzi_fanyi_btn = (Button) findViewById(R.id.juzi_fanyi_btn);
		xueba_xben_btn = (Button) findViewById(R.id.xueba_xben_btn);
		xueba_ybyy_btn = (Button) findViewById(R.id.xueba_ybyy_btn);

		ps_upgrade_app_text = (TextView) findViewById(R.id.ps_upgrade_app_text);
		about_info_text = (TextView) findViewById(R.id.about_info_text);

		word_fanyi_btn.setOnClickListener(this);
		juzi_fanyi_btn.setOnClickListener(this);
		xueba_xben_btn.setOnClickListener(this);
		xueba_ybyy_btn.setOnClickListener(this);
		more_setting_btn.setOnClickListener(this);

		// Shown to anyone who has entered the app at least once; the same counter gates the ad
		// below.
		if (App.app.into_app_number >= 1) {
			ps_upgrade_app_text.setVisibility(View.VISIBLE);
		}

		about_info_text
				.setText("应用名称："
						+ BaseUtils.getCurrentAppName(this)
						+ "  V"
						+ BaseUtils
								.getCurrentVersionName(SettMoreActivity.this)
						+ "\n" + "QQ　客服：10000001" + "\n"
						+ "QQ学习交流群：20000002(满)  30000003" + "\n"
						+ "©2014 星河工作室　All Rights Reserved.");

		// The ad is added only when the counter is positive and there is either no logged-in user
		// or a user with VIP type 0. The null check comes first, so getVipType is never called on
		// a missing user, and any other VIP type sees no ad.
		if (App.app.into_app_number > 0) {
			if (App.app.user==null||App.app.user.getVipType() == 0) {
				AdLinearLayout.addView(adView);
			}
		}
	}

	@Override
	public void onClick(View v) {
		// The cases differ only in the address and title passed as the fanyiUrl and FanyiTitle
		// extras; any other id falls to default and is ignored.
		switch (v.getId()) {
		case R.id.word_fanyi_btn:
			Intent fanyi_Intent = new Intent(SettMoreActivity.this,
					FanyiActivity.class);
			fanyi_Intent.putExtra("fanyiUrl", "http://wap.iciba.com/");
			fanyi_Intent.putExtra("FanyiTitle", "词典翻译");
			startActivity(fanyi_Intent);
			break;

		case R.id.juzi_fanyi_btn:
			Intent juzi_fanyi_Intent = new Intent(SettMoreActivity.this,
					FanyiActivity.class);
			juzi_fanyi_Intent.putExtra("fanyiUrl", "http://wap.iciba.com/fy");
			juzi_fanyi_Intent.putExtra("FanyiTitle", "口语翻译");
			startActivity(juzi_fanyi_Intent);
			break;

		case R.id.xueba_xben_btn:
			Intent xueba_xben_Intent = new Intent(SettMoreActivity.this,
					FanyiActivity.class);
			xueba_xben_Intent.putExtra("fanyiUrl", "http://m.tingroom.com/");
			xueba_xben_Intent.putExtra("FanyiTitle", "学霸英语网");
			startActivity(xueba_xben_Intent);
			break;

		case R.id.xueba_ybyy_btn:
			Intent xueba_ybyy_Intent = new Intent(SettMoreActivity.this,
					FanyiActivity.class);
			xueba_ybyy_Intent.putExtra("fanyiUrl", "http://3g.en8848.com.cn/");
			xueba_ybyy_Intent.putExtra("FanyiTitle", "学霸原版英语");
			startActivity(xueba_ybyy_Intent);
			break;

		default:
			break;
		}
	}

	/**
	 * Finishes this screen, returning to the activity below it in the task.
	 */
	public void back(View v) {
		this.finish();
	}

}
