/*
 * Shows a privacy and disclaimer page from a bundled HTML asset in a WebView with JavaScript
 * enabled. The asset is picked by the device locale's country code. Every link the page tries to
 * open is blocked, and the one start link closes the screen. The back key steps through the
 * WebView's history before it leaves the activity, and onResume and onPause report page timing to
 * Umeng analytics.
 */
package com.mobile.device.share;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.mobile.EasyLive.R;
import com.umeng.analytics.MobclickAgent;

public class DisclaimerViewController extends Activity implements View.OnClickListener {

	private WebView loadWebView;
	private String url;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_disclaimer_view);
		loadWebView = (WebView) findViewById(R.id.web_disclaimer);
		ImageView img_back = (ImageView) findViewById(R.id.img_disclaimer_back);
		img_back.setOnClickListener(this);
		loadWebView.setHorizontalScrollBarEnabled(false);
		loadWebView.setVerticalScrollBarEnabled(false);
		// initValues must run first, because it sets the url field that loadLocalHtml loads.
		initValues();
		loadLocalHtml(url);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The same page name is passed to onPageEnd in onPause, so the two calls pair up into one
		// timed visit.
		MobclickAgent.onPageStart("分享视频隐私保护策略");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("分享视频隐私保护策略");
		MobclickAgent.onPause(this);
	}

	@SuppressLint({ "JavascriptInterface", "SetJavaScriptEnabled" })
	public void loadLocalHtml(String url) {
		WebSettings webSettings = loadWebView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		final Activity activity = this;
		loadWebView.setWebViewClient(new WebViewClient()
		{
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url)
			{

				// This link is the page's way to close the screen. Returning true for every URL
				// stops the WebView from loading any link it is asked to follow.
				if ("http://start/".equals(url))
				{
					activity.finish();
				}
				return true;

			}

		});
		loadWebView.setVerticalScrollBarEnabled(false);
		loadWebView.loadUrl(url);

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// When the WebView has no earlier page, the key falls through to the normal back handling,
		// which closes the activity.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && loadWebView.canGoBack()) {
			loadWebView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	public void initValues() {
		String country = getResources().getConfiguration().locale.getCountry();
		// The comparison is exact, so only the country "CN" gets the Chinese page; any other
		// country, such as "US" or "TW", gets the English one.
		if (country.equals("CN")) {
			url = "file:///android_asset/guide/provision_cn.html";
		} else {
			url = "file:///android_asset/guide/provision_en.html";
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.img_disclaimer_back) {
			finish();
		}
	}

}
