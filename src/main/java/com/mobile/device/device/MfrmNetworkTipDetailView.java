package com.mobile.device.device;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import com.mobile.EasyLive.R;
import com.mobile.common.base.BaseView;

/**
 * The help page shown when no network can be reached: a web view of the app's own page and a
 * back button that the delegate handles.
 */
public class MfrmNetworkTipDetailView extends BaseView {
	private WebView webView;
	private ImageView imageBack;

	public interface MfrmNetworkTipDetailViewDelegate {
		void onClickBack();
	}

	public MfrmNetworkTipDetailView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void setInflate() {
		view = LayoutInflater.from(context).inflate(R.layout.view_network_detailtip, this);
	}

	@Override
	protected void initViews() {
		webView = (WebView) findViewById(R.id.webview_network_tip);
		imageBack = (ImageView) findViewById(R.id.img_network_tip_back);
	}

	@Override
	protected void addListener() {
		imageBack.setOnClickListener(this);
	}

	@Override
	protected void onClickListener(View view) {
		if (view.getId() == R.id.img_network_tip_back && delegate instanceof MfrmNetworkTipDetailViewDelegate) {
			((MfrmNetworkTipDetailViewDelegate) delegate).onClickBack();
		}
	}

	@Override
	public void initData(Object... objects) {
	}

	/** shows a page of the app's assets */
	public void loadLocalHtml(String url) {
		webView.loadUrl(url);
	}
}
