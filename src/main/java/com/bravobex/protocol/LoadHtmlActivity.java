package com.bravobex.protocol;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bravobex.R;

/**
 * The modules' page of one of the app's asset pages, chosen by the "tag" extra: 0 the help when
 * the network is not available (the device list's network tip), 1 the privacy statement, 2 the
 * user agreement (the talk and record permission dialogs).
 */
@Route(path = "/lunchmodule/protocol/LoadHtmlActivity")
public class LoadHtmlActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.load_html_view);
        int tag = getIntent().getIntExtra("tag", 0);
        // the pages with an English copy show it outside China, as the app's own pages do
        boolean cn = "CN".equals(getResources().getConfiguration().locale.getCountry());
        String[] pages = {cn ? "help_networkerror_tip.html" : "help_networkerror_tip_en.html", "privacy_statement_cn.html",
                cn ? "provision_cn.html" : "provision_en.html"};
        int[] titles = {R.string.dm_device_no_network_tip_detail, R.string.mine_about_privacy_statement, R.string.mine_about_user_agreement};
        ((TextView) findViewById(R.id.txt_title)).setText(titles[tag]);
        ((WebView) findViewById(R.id.webview)).loadUrl("file:///android_asset/guide/" + pages[tag]);
        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
