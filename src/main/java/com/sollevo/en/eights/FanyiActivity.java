/*
 * Shows one web page in a portrait WebView and adds a banner ad depending on the launch count and
 * the signed-in user. onCreate must build the ad view before addAd runs, since addAd only attaches
 * the adView that initBaiduBannerAD created. The page address and heading come from intent extras.
 * Loading waits for a network, and a refresh button first loads and later reloads the page, guided
 * by the isLoadfirst flag. Back walks the page history before closing.
 */
package com.sollevo.en.eights;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mobads.AdSettings;
import com.baidu.mobads.AdView;
import com.baidu.mobads.AdViewListener;
import com.sollevo.en.eights.app.App;
import com.sollevo.en.eights.source.AppDefine;
import com.sollevo.en.eights.utils.TestNet;
import com.sollevo.en.eights.view.CustomProgressDialog;
import com.umeng.message.PushAgent;

import org.json.JSONObject;

public class FanyiActivity extends Activity {

	private WebView webview;
	private TextView fanyi_title_text, jz_tishi_text;
	private String fanyiUrl, fanyiTitle;
	private Button refresh_web_btn;
	public int into_app_number = 0;
	private CustomProgressDialog mCustomProgressDialog;
	private boolean isLoadfirst = true;

	private AdView adView;

	public SharedPreferences settingPreferences;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.fanyi);
		settingPreferences = getSharedPreferences(AppDefine.SETTING_PARAM_NAME, Context.MODE_PRIVATE);
		// 初始化百度广告
		initBaiduBannerAD();
		getIntents();

		initView();

		addAd();

		PushAgent.getInstance(this).onAppStart();
	}

	private void getIntents() {
		fanyiUrl = getIntent().getExtras().getString("fanyiUrl");
		fanyiTitle = getIntent().getExtras().getString("FanyiTitle");
	}

	// 初始化百度Banner广告视图
	public void initBaiduBannerAD() {
		// 广告关键词设置
		 AdSettings.setKey(new String[] { "baidu", "中 国 " });
		// 百度广告位id
		String id = "YOUR_BAIDU_AD_PLACE_ID";
		// The view is created here but only placed on screen by addAd. The listener below only
		// logs each ad event.
		adView = new AdView(this, id);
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
			public void onAdReady(AdView adView) {
				Log.w("", "onAdReady " + adView);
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

	private void addAd() {
		// App.app.into_app_number holds the launch count the splash screen read before
		// incrementing it. On the very first launch it is 0 and no ad is shown. From the second
		// launch on, the ad appears for a guest or for a user whose VIP type is 0.
		if (App.app.into_app_number > 0) {
			if (App.app.user == null || App.app.user.getVipType() == 0) {
				LinearLayout Ad = (LinearLayout) findViewById(R.id.AdLinearLayout);
				Ad.addView(adView);
			}
		}

	}

	@SuppressLint("SetJavaScriptEnabled")
	private void initView() {
		jz_tishi_text = (TextView) findViewById(R.id.jz_tishi_text);

		mCustomProgressDialog = CustomProgressDialog.createProDialog(this);

		refresh_web_btn = (Button) findViewById(R.id.refresh_web_btn);

		fanyi_title_text = (TextView) findViewById(R.id.fanyi_title_text);
		fanyi_title_text.setText(fanyiTitle);
		webview = (WebView) findViewById(R.id.webview);
		WebSettings webSettings = webview.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setSupportZoom(true);
		webSettings.setPluginState(WebSettings.PluginState.ON);

		webview.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});

		webview.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
			}
		});

		refresh_web_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!TestNet.isNetworkAvailable(FanyiActivity.this)) {
					jz_tishi_text.setVisibility(View.VISIBLE);
				} else {
					jz_tishi_text.setVisibility(View.GONE);
					mCustomProgressDialog.show();
					// Until a page has finished once there is nothing to reload, so the stored
					// address is loaded again instead.
					if (isLoadfirst) {
						webview.loadUrl(fanyiUrl);
					} else {
						webview.reload();
					}
				}
			}
		});

		// Only the last client set on a WebView is used, so this one is in effect. It hides the
		// progress dialog whenever a page finishes and marks the first load as done.
		webview.setWebViewClient(new WebViewClient() {
			public void onPageFinished(WebView view, String url) {
				mCustomProgressDialog.dismiss();
				isLoadfirst = false;
				super.onPageFinished(view, url);
			}
		});

		// With no network only the notice is shown and nothing loads. The user must press the
		// refresh button once connected.
		if (!TestNet.isNetworkAvailable(this)) {
			jz_tishi_text.setVisibility(View.VISIBLE);
		} else {
			mCustomProgressDialog.show();
			webview.loadUrl(fanyiUrl);

		}

	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webview.canGoBack()) {
			webview.goBack();
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Closes the screen. The View parameter lets it serve as a click handler.
	 */
	public void back(View v) {
		finish();
	}

}
