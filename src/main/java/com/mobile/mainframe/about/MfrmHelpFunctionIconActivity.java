package com.mobile.mainframe.about;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.mobile.EasyLive.R;
import com.mobile.common.util.L;
import com.umeng.analytics.MobclickAgent;

/**
 * 帮助内容界面，加载本地网页
 */
public class MfrmHelpFunctionIconActivity extends Activity {

    /**
     * Raw "helpType" extra, kept only long enough to parse it.
     */
    private String helpTypeTmp;
    private int helpType;

    // 使用webview浏览
    private WebView loadWebView;

    /**
     * Asset URL picked by getBundleData. It stays null when the extra is missing or the type has
     * no case.
     */
    private String url;

    private TextView txtInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help_function_icon_view);
        loadWebView = (WebView) findViewById(R.id.activity_help_function_icon_view);
        loadWebView.setHorizontalScrollBarEnabled(false);
        loadWebView.setVerticalScrollBarEnabled(false);
        txtInfo = (TextView) findViewById(R.id.activity_title_info);
        // Must come after txtInfo is looked up, because it sets the title, and before
        // loadLocalHtml, which reads url.
        getBundleData();
        loadLocalHtml(url);
    }
    /**
     * 友盟统计页面打开
     */
    @Override
    protected void onResume() {

        super.onResume();
        MobclickAgent.onPageStart("帮助");
        MobclickAgent.onResume(this);
    }

    /**
     * 友盟统计页面关闭
     */
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("帮助");
        MobclickAgent.onPause(this);
    }
    /**
     * 读取本地网页
     * @param url
     */
    @SuppressLint({ "JavascriptInterface", "SetJavaScriptEnabled" })
    public void loadLocalHtml(String url){
        // The guide pages need JavaScript.
        loadWebView.getSettings().setJavaScriptEnabled(true);
        loadWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url){
                // The pages signal "close" by navigating to this exact URL.
                if("http://start/".equals(url)){
                    MfrmHelpFunctionIconActivity.this.finish();
                }
                // Returning true for every URL means no clicked link loads in the WebView. Only
                // the special URL above has any effect.
                return true;
            }

        });
        loadWebView.setVerticalScrollBarEnabled(false);
        loadWebView.loadUrl(url);
    }


    /**
     * 返回上页
     *
     * @param view
     */
    public void onClickBack(View view) {
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first walks WebView history and falls through to the default handler only when
        // there is nothing to go back to.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && loadWebView.canGoBack()) {
            loadWebView.goBack(); // goBack()表示返回WebView的上一页面
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 获取传递过来的数据
     */
    public void getBundleData() {
        helpTypeTmp = getIntent().getStringExtra("helpType");
        // A missing extra is logged and leaves both the title and url unset.
        if(helpTypeTmp == null){
            L.e("helpTypeTmp == null");
            return;
        }
        // The extra must be a decimal integer string, as startHelpContent writes it. Anything else
        // makes Integer.valueOf throw NumberFormatException.
        helpType = Integer.valueOf(helpTypeTmp);
        switch (helpType) {
            case 1: {
                txtInfo.setText(getResources().getString(R.string.main_menu_live_preview));
                // The page is chosen by the locale's country code, not its language. Only country
                // "CN" gets the Chinese page, and every other country gets the _en variant.
                if(getResources().getConfiguration().locale.getCountry().equals("CN")){
                    url = "file:///android_asset/guide/help_videoPlay.html";//视频播放
                }else{
                    url = "file:///android_asset/guide/help_videoPlay_en.html";//视频播放
                }
                break;
            }
            case 2: {
                txtInfo.setText(getResources().getString(R.string.device_remoteplay_title));
                if(getResources().getConfiguration().locale.getCountry().equals("CN")){
                    url = "file:///android_asset/guide/help_remotePlay.html";//远程回放
                }else{
                    url = "file:///android_asset/guide/help_remotePlay_en.html";//远程回放
                }
                break;
            }
            case 3: {
                txtInfo.setText(getResources().getString(R.string.main_menu_device_manager));
                if(getResources().getConfiguration().locale.getCountry().equals("CN")){
                    url = "file:///android_asset/guide/help_deviceManager.html";//设备管理
                }else{
                    url = "file:///android_asset/guide/help_deviceManager_en.html";//设备管理
                }
                break;
            }
            case 4: {
                txtInfo.setText(getResources().getString(R.string.main_menu_file_management));
                if(getResources().getConfiguration().locale.getCountry().equals("CN")){
                    url = "file:///android_asset/guide/help_fileManager.html";//文件管理
                }else{
                    url = "file:///android_asset/guide/help_fileManager_en.html";//文件管理
                }
                break;
            }

            case 5: {
                txtInfo.setText(getResources().getString(R.string.main_menu_local_configuration));
                if(getResources().getConfiguration().locale.getCountry().equals("CN")){
                    url = "file:///android_asset/guide/help_localManager.html";//本地设置-->设置
                }else{
                    url = "file:///android_asset/guide/help_localManager_en.html";//本地设置-->设置
                }
                break;
            }
            case 7: {
                txtInfo.setText(getResources().getString(R.string.main_menu_alarm_management));
                if(getResources().getConfiguration().locale.getCountry().equals("CN")){
                    url = "file:///android_asset/guide/help_alarmManager.html";//报警管理
                }else{
                    url = "file:///android_asset/guide/help_alarmManager_en.html";//报警管理
                }
                break;
            }
            case 9: {
                txtInfo.setText(getResources().getString(R.string.main_menu_faq));
                if(getResources().getConfiguration().locale.getCountry().equals("CN")){
                    url = "file:///android_asset/guide/help_faq.html";//常见问题
                }else{
                    url = "file:///android_asset/guide/help_faq_en.html";//常见问题
                }
                break;
            }
            // Codes without a case, such as 6 or 8, leave the title and url untouched.
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
