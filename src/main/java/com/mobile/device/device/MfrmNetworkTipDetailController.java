/*
 * Shows a help page about an unavailable network connection. It binds MfrmNetworkTipDetailView,
 * picks a bundled Chinese or English HTML page from the locale's country, and loads it into the
 * view. Page analytics through MobclickAgent start in onResume and end in onPause.
 */
package com.mobile.device.device;

import android.os.Bundle;

import com.mobile.EasyLive.R;
import com.mobile.common.base.BaseController;
import com.umeng.analytics.MobclickAgent;

/**
 * 功能说明: 网络连接不可用的帮助页面
 */
public class MfrmNetworkTipDetailController extends BaseController implements MfrmNetworkTipDetailView.MfrmNetworkTipDetailViewDelegate {

    private MfrmNetworkTipDetailView mfrmNetworkTipDetailView;
    private String url;

    @Override
    protected void onCreateFunc(Bundle savedInstanceState) {
        setContentView(R.layout.activity_network_detailtip_controller);
        mfrmNetworkTipDetailView = (MfrmNetworkTipDetailView) findViewById(R.id.mfrmNetworkTipDetailView);
        mfrmNetworkTipDetailView.setDelegate(this);

        // Only the country code "CN" selects the Chinese page; every other country gets the
        // English page.
        if (getResources().getConfiguration().locale.getCountry().equals("CN")) {
            url = "file:///android_asset/guide/help_networkerror_tip.html";
        } else {
            url = "file:///android_asset/guide/help_networkerror_tip_en.html";
        }
        mfrmNetworkTipDetailView.loadLocalHtml(url);
    }

    @Override
    protected void getBundleData() {

    }

    @Override
    public void MainNotifyFun(int iMsgType, int iParam1, String param2, int iParam3, Object param4) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("网络连接不可用");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Ending the page on pause matches each page start recorded in onResume.
        MobclickAgent.onPageEnd("网络连接不可用");
        MobclickAgent.onPause(this);
    }

    @Override
    public void MessageNotify(long msgFd, String jsonMsg, int headType, int msgType) {

    }

    @Override
    public void onClickBack() {
        // Back closes only this activity.
        finish();
    }
}
