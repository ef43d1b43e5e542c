/*
 * Shows the user manual in a WebView from a page bundled in the app's assets; the back image
 * closes the screen, and the platform notifications are ignored.
 */
package com.mobile.mainframe.about;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import com.mobile.EasyLive.R;
import com.mobile.common.base.BaseController;

/**
 * The user manual, a page of the app's own files, opened from the about page.
 */
public class ManualActivity extends BaseController implements View.OnClickListener {

	@Override
	protected void getBundleData() {
	}

	@Override
	protected void onCreateFunc(Bundle savedInstanceState) {
		setContentView(R.layout.activity_manual);
		ImageView backImg = (ImageView) findViewById(R.id.img_manual_back);
		backImg.setOnClickListener(this);
		WebView webView = (WebView) findViewById(R.id.webview_manual);
		// The page is read from the APK's assets, so it opens without a network.
		webView.loadUrl("file:///android_asset/guide/manual.html");
	}

	@Override
	public void onClick(View v) {
		// Back is the only view with this listener.
		finish();
	}

	@Override
	public void MainNotifyFun(int nMsgId, int arg1, String support, int pid, Object user) {
	}

	@Override
	public void MessageNotify(long lUserID, String strContent, int nType, int nOption) {
	}
}
