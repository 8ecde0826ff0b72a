/*
 * Plays the video URL from the intent full-screen and in landscape by embedding it in an iframe
 * inside a WebView with JavaScript and plugins enabled. onCreate applies the window flags and
 * orientation before setContentView; getIntents then builds the HTML that initView loads. The back
 * key walks WebView history before leaving.
 */
package com.sollevo.en.eights;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.umeng.message.PushAgent;

public class VedioPlayActivity extends Activity {
	public final String TAG = "VedioPlayActivity";

	VedioPlayActivity mActivity = null;
	private WebView webview;
	String vedioUrl;
	public String url;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivity = this;
		// requestWindowFeature must come before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉标题栏
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);// 去掉信息栏

		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);// 整个activity使用横屏
		setContentView(R.layout.activity_vedio_play);

		getIntents();
		initView();

		PushAgent mPushAgent = PushAgent.getInstance(this);
		mPushAgent.onAppStart();
	}

	public void getIntents() {
		vedioUrl = this.getIntent().getExtras().getString("vedioUrl");
		// htmlEncode escapes the URL so quotes or ampersands cannot end the src attribute (a&b
		// becomes a&amp;b), and String.valueOf turns a missing extra into the text null.
		url = "<iframe height=95% width=100% src=\""
				+ TextUtils.htmlEncode(String.valueOf(vedioUrl))
				+ "\" frameborder=0 allowfullscreen " +
						"style=background-color=transparent></iframe>";
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void initView() {
		webview = (WebView) findViewById(R.id.webview);
		// Color 0 is fully transparent in ARGB.
		webview.setBackgroundColor(0); // 设置背景色
		WebSettings webSettings = webview.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setSupportZoom(true); // 支持缩放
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
		webview.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
			}
		});
		webview.loadDataWithBaseURL(null, url, "text/html", "UTF-8",
				null);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back with history steps the WebView back and consumes the key. With no history, the
		// WebView is destroyed and super handles the key, which by default finishes the activity.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webview.canGoBack()) {
			webview.goBack();
			return true;
		} else if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (webview != null) {
				webview.destroy();
			}
		}
		return super.onKeyDown(keyCode, event);
	}
}
