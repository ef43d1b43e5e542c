package com.bravobex.changeip.view;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bravobex.R;
import com.mobile.commonlibrary.common.arouter.ARouterInterface;
import com.mobile.commonlibrary.common.utils.NetUtils;
import com.mobile.commonlibrary.common.utils.T;
import com.mobile.commonlibrary.common.utils.WifiSupportUtil;

/**
 * The common tools' first step of a LAN job (the mine page's batch activation and change IP):
 * the phone must be on the Wi-Fi of the devices; the page shows the Wi-Fi joined and goes on to
 * the LAN search of the job ("KEY_IS_BATCH_ACTIVATION": activation, else change IP).
 */
@Route(path = ARouterInterface.MM_ACTIVITY_SAME_WIFI)
public class MMSameWifiActivity extends Activity implements View.OnClickListener {

    private boolean isBatchActivation;
    private TextView wifiNameTxt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isBatchActivation = getIntent().getBooleanExtra("KEY_IS_BATCH_ACTIVATION", false);
        setContentView(R.layout.mm_activity_same_wifi);
        ((TextView) findViewById(R.id.tv_mm_same_wifi_title)).setText(isBatchActivation ? R.string.mm_device_actives : R.string.mm_device_change_ip);
        wifiNameTxt = (TextView) findViewById(R.id.tv_mm_same_wifi_name);
        findViewById(R.id.img_mm_same_wifi_back).setOnClickListener(this);
        findViewById(R.id.tv_mm_same_wifi_next).setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // the Wi-Fi may have been changed in the phone's settings meanwhile
        wifiNameTxt.setText(NetUtils.isWifiConn(this) ? WifiSupportUtil.getWIFIName(this) : getString(R.string.mm_same_wifi_not_connected));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.img_mm_same_wifi_back) {
            finish();
        } else if (id == R.id.tv_mm_same_wifi_next) {
            if (!NetUtils.isWifiConn(this)) {
                T.showShort(this, R.string.mm_same_wifi_not_connected);
                return;
            }
            ARouter.getInstance().build(isBatchActivation ? ARouterInterface.DM_ACTIVITY_ACTIVATION_SEARCH
                    : ARouterInterface.DM_ACTIVITY_CHANGEIP_LAN_SEARCH).navigation(this);
        }
    }
}
