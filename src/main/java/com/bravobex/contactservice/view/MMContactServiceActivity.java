/*
 * Asks the data SDK for the CONTACT_US service info when the page is created. Depending on the
 * answer, it shows either the online-service row with its time or the no-data text. A good answer
 * stores the service's url and open type in fields that the row's click reads later: open type 1
 * loads the url in the page's own WebView with JavaScript on, and any other value hands it to the
 * browser. A failed call, a non-zero ret, a missing content, an empty wechat value or a JSON error
 * all lead to the no-data text.
 */
package com.bravobex.contactservice.view;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bravobex.R;
import com.mobile.basesdk.callback.TDDataSDKLisenter;
import com.mobile.commonlibrary.common.arouter.ARouterInterface;
import com.mobile.commonlibrary.common.utils.WebUtils;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.dranonix.bclloglibrary.core.BCLLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The mine page's customer service: the platform's CONTACT_US entry (its online service, with
 * its service time) and the service's page, shown here (open type 1) or in the browser.
 */
@Route(path = ARouterInterface.MM_ACTIVITY_CONTACT_SERVICE)
public class MMContactServiceActivity extends Activity implements View.OnClickListener {

    private View onlineLl;
    private TextView timeTxt;
    private TextView noDataTxt;
    private WebView webView;
    /**
     * Set from the answer's wechat.url and read by onClick.
     */
    private String url;
    /**
     * Comes from wechat.open_type, which optInt reads as 0 when the key is missing, so only the
     * value 1 keeps the page in the WebView.
     */
    private int openType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mm_activity_contact_service);
        onlineLl = findViewById(R.id.ll_mm_contact_online);
        timeTxt = (TextView) findViewById(R.id.tv_mm_contact_time);
        noDataTxt = (TextView) findViewById(R.id.tv_mm_contact_no_data);
        webView = (WebView) findViewById(R.id.web_mm_contact_service);
        findViewById(R.id.img_mm_contact_back).setOnClickListener(this);
        onlineLl.setOnClickListener(this);
        loadContactService();
    }

    private void loadContactService() {
        TDDataSDK.getInstance().getContactServiceInfo("CONTACT_US", new TDDataSDKLisenter.listener() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject json = new JSONObject(result);
                    JSONObject content = json.optJSONObject("content");
                    // optString gives an empty string for a missing key, so a missing wechat entry
                    // lands here just like an empty one.
                    if (json.optInt("ret") != 0 || content == null || content.optString("wechat").isEmpty()) {
                        showService(false);
                        return;
                    }
                    // wechat is JSON text held as a string inside content, so it is parsed a
                    // second time; malformed text throws and goes to the catch below.
                    JSONObject wechat = new JSONObject(content.optString("wechat"));
                    url = wechat.optString("url");
                    openType = wechat.optInt("open_type");
                    timeTxt.setText(wechat.optString("time"));
                    showService(true);
                } catch (JSONException e) {
                    BCLLog.e("contact service: " + e.getMessage());
                    showService(false);
                }
            }

            @Override
            public void onFailed(int errorCode) {
                showService(false);
            }
        });
    }

    /**
     * Keeps exactly one of the online row and the no-data text visible.
     */
    private void showService(boolean show) {
        onlineLl.setVisibility(show ? View.VISIBLE : View.GONE);
        noDataTxt.setVisibility(show ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.img_mm_contact_back) {
            finish();
        } else if (id == R.id.ll_mm_contact_online) {
            if (openType == 1) {
                // JavaScript is turned on only on the in-page path, right before the load.
                webView.getSettings().setJavaScriptEnabled(true);
                webView.setVisibility(View.VISIBLE);
                webView.loadUrl(url);
            } else {
                WebUtils.openWebWithUrlInBrowser(this, url);
            }
        }
    }
}
