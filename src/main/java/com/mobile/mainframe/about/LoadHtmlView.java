/*
 * Custom view with a title bar, a back button and a WebView that shows local HTML asset pages. The
 * owning activity calls initTitle and loadLocalHtml with the same tag, so that tags 0, 1 and 2
 * each pair a title string with its page, and a back tap is forwarded to a LoadHtmlViewDelegate.
 */
package com.mobile.mainframe.about;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.EasyLive.R;
import com.mobile.common.base.BaseView;

public class LoadHtmlView extends BaseView {

	private TextView textTitle;// 显示的标题
	public WebView mWebView;
	private ImageView backL;// 返回

	public LoadHtmlView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void initData(Object... args) {

	}

	@Override
	protected void setInflate() {
		// Inflates into this view itself, so the child views found later live inside it.
		view = LayoutInflater.from(context).inflate(R.layout.load_html_view, this);
	}

	@Override
	protected void initViews() {
		backL = (ImageView) findViewById(R.id.img_back);
		textTitle = (TextView) view.findViewById(R.id.txt_title);
		mWebView = (WebView) findViewById(R.id.webview);

		// These settings apply to every page that loadLocalHtml loads later.
		WebSettings webSettings = mWebView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		mWebView.getSettings().setDefaultFontSize(15);
		webSettings.setSupportZoom(true); // 支持缩放
		mWebView.setHorizontalScrollBarEnabled(false);
		mWebView.setVerticalScrollBarEnabled(false);
	}

	@Override
	protected void addListener() {
		backL.setOnClickListener(this);
	}

	@Override
	protected void onClickListener(View v) {
		int vId = v.getId();

		switch (vId) {
		case R.id.img_back:
			// The delegate is called only when it implements LoadHtmlViewDelegate; with any other
			// delegate the back button does nothing.
			if (delegate instanceof LoadHtmlViewDelegate) {
				((LoadHtmlViewDelegate) delegate).onClickBack();
			}
			break;

		default:
			break;
		}
	}

	/**
	 * 根据相应的标记加载相应的标题名称
	 *
	 * @param tag 标识状态
	 *
	 */
	public void initTitle(int tag) {
		// Any tag other than 0, 1 or 2 leaves the title as inflated from the layout.
		switch (tag) {
		case 0:
			textTitle.setText(R.string.mine_about_user_agreement);
			break;
		case 1:
			textTitle.setText(R.string.mine_about_privacy_statement);
			break;
		case 2:
			textTitle.setText(R.string.mine_about_account_logout);
			break;

		default:
			break;
		}
	}

	/**
	 * 根据相应的标记加载本地相应的html文件
	 *
	 * @param tag 标识状态
	 *
	 */
	@SuppressLint({ "JavascriptInterface", "SetJavaScriptEnabled" })
	public void loadLocalHtml(int tag) {
		switch (tag) {
		case 0:
			if (mWebView != null) {
				mWebView.loadUrl("file:///android_asset/guide/provision_cn.html");// 个人使用条款
			}
			break;
		case 1:
			if (mWebView != null) {
				mWebView.loadUrl("file:///android_asset/guide/privacy_statement_cn.html");// 隐私声明
			}
			break;
		case 2:
			if (mWebView != null) {
				mWebView.loadUrl("file:///android_asset/guide/help_log_out.html");// 账号注销
			}
			break;

		default:
			break;
		}

	}

	public interface LoadHtmlViewDelegate {
		// 返回
		void onClickBack();
	}

}
