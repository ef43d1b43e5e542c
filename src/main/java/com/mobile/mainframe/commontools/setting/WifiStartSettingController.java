/*
 * First step of a device's Wi-Fi setup. It reads the device hotspot's name and password from the
 * intent and takes the target Wi-Fi's name and password from two fields. Next starts
 * WifiConnectDeviceController with all of them, then closes this screen, so going back from the
 * connect step skips it.
 */
package com.mobile.mainframe.commontools.setting;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.mobile.EasyLive.R;
import com.mobile.common.base.BaseController;
import com.mobile.common.po.WLANInfo;
import com.mobile.common.util.T;

/**
 * The start of the Wi-Fi setup of a device: the Wi-Fi that the device is to join (name and
 * password) is typed here; next goes on to the connect step (WifiConnectDeviceController) with the
 * device's hotspot (strAPSSID, strAPPwd) and "from" handed on.
 */
public class WifiStartSettingController extends BaseController implements View.OnClickListener {

    /**
     * Kept from the intent only to be handed on; null if the extra is missing.
     */
    private String strAPSSID;
    private String strAPPwd;
    private EditText mWlanSsidEdt;
    private EditText mWlanPwdEdt;

    @Override
    protected void getBundleData() {
        strAPSSID = getIntent().getStringExtra("strAPSSID");
        strAPPwd = getIntent().getStringExtra("strAPPwd");
    }

    @Override
    protected void onCreateFunc(Bundle savedInstanceState) {
        setContentView(R.layout.dev_wifi_start_setting_controller);
        mWlanSsidEdt = (EditText) findViewById(R.id.edit_wifi_wlan_ssid);
        mWlanPwdEdt = (EditText) findViewById(R.id.edit_wifi_wlan_pwd);
        findViewById(R.id.rl_wifi_back).setOnClickListener(this);
        findViewById(R.id.lin_wifi_setting_next).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_wifi_back:
                finish();
                break;
            case R.id.lin_wifi_setting_next: {
                String ssid = mWlanSsidEdt.getText().toString().trim();
                // The name is trimmed and must not be empty; a blank name shows a hint and the
                // step stays here.
                if (TextUtils.isEmpty(ssid)) {
                    T.showShort(this, R.string.smart_camera_select_wifi_help);
                    return;
                }
                WLANInfo wlanInfo = new WLANInfo();
                wlanInfo.setWLAN_userName(ssid);
                // The password is not trimmed, so leading and trailing spaces stay part of it; an
                // empty password is allowed.
                wlanInfo.setWLAN_password(mWlanPwdEdt.getText().toString());
                Intent intent = new Intent(this, WifiConnectDeviceController.class);
                intent.putExtra("strAPSSID", strAPSSID);
                intent.putExtra("strAPPwd", strAPPwd);
                // The connect step reads the target Wi-Fi from the "wlanInfo" extra.
                intent.putExtra("wlanInfo", wlanInfo);
                // "from" is passed on unchanged, or as -1 when this screen got none.
                intent.putExtra("from", getIntent().getIntExtra("from", -1));
                startActivity(intent);
                finish();
            }
            break;
            default:
                break;
        }
    }

    @Override
    public void MainNotifyFun(int arg0, int arg1, String arg2, int arg3, Object arg4) {

    }

    @Override
    public void MessageNotify(long arg0, String arg1, int arg2, int arg3) {

    }
}
