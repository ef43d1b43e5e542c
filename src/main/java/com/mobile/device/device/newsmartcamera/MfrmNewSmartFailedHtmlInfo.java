/*
 * Shows a bundled HTML help page in a WebView and lets the page's script close it or open the
 * older-camera screen. getBundleData picks the asset file from the helpType extra and the device
 * locale. loadLocalHtml then enables JavaScript, registers the bridge and loads the file. The
 * WebView never follows links itself, the Back key walks its history before closing the activity,
 * and resume and pause report the page to Umeng analytics.
 */
package com.mobile.device.device.newsmartcamera;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.mobile.EasyLive.R;
import com.umeng.analytics.MobclickAgent;

public class MfrmNewSmartFailedHtmlInfo extends Activity {

    private WebView loadWebView;
    private String url;
    private int from;

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if(Build.VERSION.SDK_INT >=21){
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.add_device_bg));
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        setContentView(R.layout.activity_new_smart_failed_html_view);

        loadWebView = (WebView)this.findViewById(R.id.wv_new_smart_failed);
        loadWebView.setHorizontalScrollBarEnabled(false);
        loadWebView.setVerticalScrollBarEnabled(false);
        // A zero colour plus zero background alpha makes the WebView transparent, so the layout
        // behind it shows through.
        loadWebView.setBackgroundColor(0);
        loadWebView.getBackground().setAlpha(0);

        getBundleData();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            loadWebView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        } else {
            loadWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        loadLocalHtml(url);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The page start here and the page end in onPause must stay paired, so each visible
        // stretch is counted once under the same name.
        MobclickAgent.onPageStart("帮助");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("帮助");
        MobclickAgent.onPause(this);
    }

    public class JsInterface {
        @JavascriptInterface
        public void onClickOldSmart(){
            Intent intent = new Intent(MfrmNewSmartFailedHtmlInfo.this, MfrmNewSmartOldDevice.class);
            intent.putExtra("from", from);
            startActivity(intent);
        }
    }

    @SuppressLint({"JavascriptInterface", "SetJavaScriptEnabled"})
    public void loadLocalHtml(String url){
        loadWebView.getSettings().setJavaScriptEnabled(true);
        loadWebView.addJavascriptInterface(new JsInterface(), "jsinterface");
        loadWebView.setWebViewClient(new WebViewClient(){

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if ("https://start/".equals(url)){
                    MfrmNewSmartFailedHtmlInfo.this.finish();
                }
                return true;
            }
        });
        loadWebView.setVerticalScrollBarEnabled(false);
        loadWebView.loadUrl(url);
    }

    public void onClickBack(View view){
        this.finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first steps through the WebView's history, and only when there is none does the
        // default handling close the activity.
        if(keyCode == KeyEvent.KEYCODE_BACK && loadWebView.canGoBack()){
            loadWebView.goBack();
            return true;
        }else{
            return super.onKeyDown(keyCode, event);
        }
    }

    public void getBundleData() {
        Intent intent = this.getIntent();
        int mtype = intent.getIntExtra("helpType", 0);
        from = intent.getIntExtra("from", 0);
        // Only the locale's country is checked. For example, helpType 2 on a device whose country
        // is TW loads smart_wifi_config_en.html, and any helpType other than 1 or 2 leaves url
        // unset.
        switch (mtype) {
            case 1:
                if (getResources().getConfiguration().locale.getCountry().equals("CN")) {
                    url = "file:///android_asset/guide/help_not_hear.html";
                } else {
                    url = "file:///android_asset/guide/help_not_hear_en.html";
                }
                break;
            case 2:
                if (getResources().getConfiguration().locale.getCountry().equals("CN")) {
                    url = "file:///android_asset/guide/smart_wifi_config.html";
                } else {
                    url = "file:///android_asset/guide/smart_wifi_config_en.html";
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
