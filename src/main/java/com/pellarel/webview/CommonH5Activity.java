/*
 * Shows one web page under a title bar. The title and the address come from the launching intent's
 * extras "webTitle" and "webUrl", and the back image closes the screen.
 */
package com.pellarel.webview;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.mobile.commonlibrary.common.arouter.ARouterInterface;
import com.pellarel.R;

/**
 * The common web page: the title ("webTitle") over the page of the address ("webUrl") that the
 * caller hands in.
 */
@Route(path = ARouterInterface.CW_ACTIVITY_H5)
public class CommonH5Activity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_h5);
        ((TextView) findViewById(R.id.txt_common_h5_title)).setText(getIntent().getStringExtra("webTitle"));
        findViewById(R.id.img_common_h5_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        WebView webView = (WebView) findViewById(R.id.web_common_h5);
        // A plain WebViewClient keeps links followed from the page inside this WebView instead of
        // handing them to another app.
        webView.setWebViewClient(new WebViewClient());
        String url = getIntent().getStringExtra("webUrl");
        // With no "webUrl" extra, the page stays blank.
        if (url != null) {
            webView.loadUrl(url);
        }
    }
}
