/*
 * Shows one web page in a full-screen portrait WebView, taking its address and heading from the
 * launching intent's extras. onCreate reads the extras before building the view, because initView
 * uses both values at once. With no network a notice is shown instead of loading. The refresh
 * button retries, and the shared isLoadfirst flag decides between a first load and a reload. Files
 * the page offers for download are handed to whatever app opens the link, and Back steps through
 * page history before leaving.
 */
package com.sollevo.en.eights;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import com.sollevo.en.eights.utils.TestNet;
import com.sollevo.en.eights.view.CustomProgressDialog;

public class DownFreeAppWebActivity extends Activity {
	
	private WebView webview;
	private TextView fanyi_title_text, jz_tishi_text;
	private String fanyiUrl, fanyiTitle;
	private Button refresh_web_btn;
	public int into_app_number = 0;
	private CustomProgressDialog mCustomProgressDialog;
	/**
	 * Stays true until some page finishes loading. The refresh button reads it to choose loadUrl
	 * over reload, since reload needs a page that has already loaded.
	 */
	private boolean isLoadfirst = true;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.down_free_web);

		getIntents();

		initView();
		
	}

	private void getIntents() {
		// getExtras() must not be null, and the two keys differ in case ("fanyiUrl" and
		// "FanyiTitle"), so the caller has to use these exact spellings.
		fanyiUrl = getIntent().getExtras().getString("fanyiUrl");
		fanyiTitle = getIntent().getExtras().getString("FanyiTitle");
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
				if (!TestNet.isNetworkAvailable(DownFreeAppWebActivity.this)) {
					jz_tishi_text.setVisibility(View.VISIBLE);
				} else {
					jz_tishi_text.setVisibility(View.GONE);
					mCustomProgressDialog.show();
					if (isLoadfirst) {
						webview.loadUrl(fanyiUrl);
					} else {
						webview.reload();
					}

				}
			}
		});
		

		// WebView keeps only one client, so this one, set last, is the one in effect. It closes
		// the progress dialog shown before each load and clears isLoadfirst.
		webview.setWebViewClient(new WebViewClient() {

			public void onPageFinished(WebView view, String url) {
				mCustomProgressDialog.dismiss();
				isLoadfirst = false;
				super.onPageFinished(view, url);
			}
		});
		webview.setDownloadListener(new DownloadListener() {  
		    
		    @Override  
		    public void onDownloadStart(String url, String userAgent, String contentDisposition,  
		            String mimetype, long contentLength) {  
		  
		        // The download is passed to another app through a view intent. If no app can open
		        // the address, the exception is caught and only its trace is printed.
		        Uri uri = Uri.parse(url);  
		        Intent intent = new Intent(Intent.ACTION_VIEW, uri);  
		        try {
		            startActivity(intent);  
		        } catch (ActivityNotFoundException e) {
		            e.printStackTrace();
		        }
		    }  
		}); 
		
		if (!TestNet.isNetworkAvailable(this)) {
			jz_tishi_text.setVisibility(View.VISIBLE);
		} else {
			mCustomProgressDialog.show();
			webview.loadUrl(fanyiUrl);

		}

	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back moves one page back in the WebView's history while there is one. Only at the first
		// page does it fall through to the default handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webview.canGoBack()) {
			webview.goBack();
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

}
