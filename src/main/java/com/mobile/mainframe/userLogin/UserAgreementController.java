/*
 * Shows the user agreement as a bundled HTML page in a WebView, picking the Chinese or English
 * asset from the device's country. The page closes when the back icon is tapped or when the page
 * links to the start URL. initValues must run before loadLocalHtml because it fills the url field
 * that gets loaded. Page start and end are reported to the analytics agent on resume and pause.
 */
package com.mobile.mainframe.userLogin;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.mobile.EasyLive.R;
import com.umeng.analytics.MobclickAgent;

import java.util.Locale;

public class UserAgreementController extends Activity implements View.OnClickListener {

	private ImageView backImg;
	private WebView loadWebView;
	private String url;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_agreement_view);
		loadWebView = (WebView) findViewById(R.id.web_user_agreement);
		backImg = (ImageView) findViewById(R.id.img_user_agreement_back);
		backImg.setOnClickListener(this);
		
		loadWebView.setHorizontalScrollBarEnabled(false);//水平不显示
		loadWebView.setVerticalScrollBarEnabled(false); //垂直不显示
		
		initValues();
		// url is still null until initValues has set it, so these two calls must stay in this
		// order.
		loadLocalHtml(url);
		
	}
	
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("用户协议");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("用户协议");
        MobclickAgent.onPause(this);
    }
	
	@SuppressLint({ "JavascriptInterface", "SetJavaScriptEnabled" })
	public void loadLocalHtml(String url) {
		
		loadWebView.getSettings().setJavaScriptEnabled(true);
	
		loadWebView.setWebViewClient(new WebViewClient()
		{
		    public boolean shouldOverrideUrlLoading(WebView view, String url) 
		    {    
		        // Navigation is blocked; the "start" link closes the page
		    	if("http://start/".equals(url))
		    	{
		    		finish();
		    	}
		        return true;  
		    }
		});
		loadWebView.setVerticalScrollBarEnabled(false); //垂直不显示
		loadWebView.loadUrl(url);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// The back key first steps back through the WebView's history; with nothing to go back to,
		// the default handling runs and finishes the activity.
		if((keyCode == KeyEvent.KEYCODE_BACK) && loadWebView.canGoBack())
		{
			loadWebView.goBack();
			return true;
		}
		else
		{
			return super.onKeyDown(keyCode, event);
		}
	}
	
   public void initValues() {
		
		Locale locale= getResources().getConfiguration().locale;  
	    String country= locale.getCountry();  
		// Only country code CN picks the Chinese page; every other country, including an empty
		// one, gets the English page.
		if(country.equals("CN"))
		{
			url = "file:///android_asset/guide/provision_cn.html";
		}
		else
		{
			url = "file:///android_asset/guide/provision_en.html";
		}
	}
	
	   
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.img_user_agreement_back)
		{
			finish();
		}
	}

}
