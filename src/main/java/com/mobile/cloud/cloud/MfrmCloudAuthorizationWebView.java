/*
 * Runs an OAuth authorization page in a WebView and returns the resulting code and username to its
 * caller. onCreate reads the cloud type, clears cookies and loads the authorize address. After
 * each later page load, the WebViewClient injects JavaScript, and the page answers through the
 * local_obj bridge, which stores the username and code. Once a code arrives, a main-thread Handler
 * packs code, username and type into the result Intent and finishes with RESULT_OK.
 */
package com.mobile.cloud.cloud;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.mobile.EasyLive.R;
import com.mobile.common.common.CircleProgressBarView;
import com.umeng.analytics.MobclickAgent;

public class MfrmCloudAuthorizationWebView extends Activity {

	private CircleProgressBarView circleProgressBarView;
	private WebView mWebView;
	private int cloudType = 0;
	/**
	 * Stays 0 until the first page finishes and then holds 1, which lets the client tell the
	 * initial authorize page apart from later loads.
	 */
	private int count = 0;
	private String value;
	private String userName;
	/**
	 * Created in onCreate on the main thread, so the result is built and the activity finished
	 * there rather than on the WebView's bridge thread.
	 */
	private Handler handler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.testwebview);
		getBundleData();
		handler = new MyHandler();
		initViews();
		initWebView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(this.getClass().getSimpleName());
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(this.getClass().getSimpleName());
		MobclickAgent.onPause(this);
	}

	private void getBundleData() {
		Bundle budnle = getIntent().getExtras();
		if (budnle == null || "".equals(budnle)) {
			return;
		}
		// With no extras, cloudType stays 0, for which getAuthorizationCodeUrl has no address.
		cloudType = budnle.getInt("type");
	}

	private void initViews() {
		mWebView = (WebView) findViewById(R.id.test_web_view);
		circleProgressBarView = (CircleProgressBarView) findViewById(R.id.circleProgressBarView);
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void initWebView() {
		cleanCookie();
		String url = getAuthorizationCodeUrl();
		mWebView.getSettings().setJavaScriptEnabled(true);
		// Registers the bridge object under local_obj, the name on which the injected scripts call
		// showSource and getUsername.
		mWebView.addJavascriptInterface(new InJavaScriptLocalObj(),
				"local_obj");
		mWebView.getSettings().setSupportZoom(true);
		mWebView.getSettings().setDomStorageEnabled(true);
		mWebView.requestFocus();
		mWebView.getSettings().setUseWideViewPort(true);
		mWebView.getSettings().setLoadWithOverviewMode(true);
		mWebView.getSettings().setBuiltInZoomControls(true);
		mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);// 设置不缓存
		mWebView.getSettings().setSavePassword(false);// 不保存密码
		mWebView.loadUrl(url);
		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				// The first page start is skipped. Each later one reads the user name field while
				// no name is stored, then shows the spinner and hides the page until that load
				// finishes.
				if (count > 0) {
					if (TextUtils.isEmpty(userName)) {
						view.loadUrl("javascript:window.local_obj.getUsername(document.getElementById('TANGRAM_3__userName').value);");
					}
					show();
					mWebView.setVisibility(View.GONE);
				}
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// The first finished load only sets count. Each later finish reads the Verifier
				// field until value holds a code, then shows the page again.
				if (count == 0) {
					count++;
				} else {
					if (value == null || "".equals(value)) {
						view.loadUrl("javascript:window.local_obj.showSource(document.getElementById('Verifier').value);");
					}
					circleProgressBarView.setVisibility(View.GONE);
					mWebView.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning true means the WebView itself does not load any URL passed to this
				// callback.
				return true;
			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
			}

		});

	}

	private String getAuthorizationCodeUrl() {
		String url = "";
		// Only type 1 maps to an authorize address; any other type returns the empty default.
		switch (cloudType) {
		case 1:
			url = "https://openapi.baidu.com/oauth/2.0/authorize?response_type=code&client_id=YOUR_BAIDU_CLIENT_ID&redirect_uri=oob&scope=netdisk";
			break;
		default:
			break;
		}
		return url;
	}

	private void show() {
		// Skips the call when the bar is already showing, since onPageStarted can fire repeatedly.
		if (circleProgressBarView.isShown()) {
			return;
		}
		circleProgressBarView.showProgressBar();
	}

	private void cleanCookie() {
		CookieSyncManager.createInstance(this);
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.removeAllCookie();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Any key, not only back, clears cookies and finishes with result code -2. That code is
		// neither RESULT_OK nor RESULT_CANCELED, so MfrmCloudAddController treats it as a failure.
		cleanCookie();
		setResult(-2);
		finish();
		return super.onKeyDown(keyCode, event);
	}

	@SuppressLint("HandlerLeak")
	private class MyHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// What 1 is sent only by showSource after it stores a non-empty code, so value is set
			// here. userName may still be null if the page never reported it.
			case 1:
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putString("code", value);
				bundle.putString("username", userName);
				bundle.putInt("type", cloudType);
				intent.putExtras(bundle);
				setResult(RESULT_OK, intent);
				finish();
				break;
			}
		}
	}

	// js通信接口
	final class InJavaScriptLocalObj {
		@JavascriptInterface
		public void showSource(String code) {
			// An empty or missing code ends the screen with RESULT_OK but no Intent.
			// MfrmCloudAddController passes that null data on, and MfrmCloudManageController then
			// logs it and returns.
			if (code == null || "".equals(code)) {
				setResult(RESULT_OK);
				finish();
				return;
			}
			value = code;
			// Posting to handler moves building the result and finishing onto the main thread.
			Message msg = new Message();
			msg.what = 1;
			handler.sendMessage(msg);
		}

		@JavascriptInterface
		public void getUsername(String username) {
			if (username == null || "".equals(username)) {
				return;
			}
			userName = username;
		}
	}
}
