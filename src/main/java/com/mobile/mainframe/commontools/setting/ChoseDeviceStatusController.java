package com.mobile.mainframe.commontools.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.mobile.EasyLive.R;
import com.mobile.common.base.BaseController;

/**
 * Asked when the device was given the Wi-Fi: is it still coming online (the connect step waits for
 * it, with the same extras) or not (its reset guide, WifiResetController)?
 */
public class ChoseDeviceStatusController extends BaseController implements View.OnClickListener {

    @Override
    protected void getBundleData() {

    }

    @Override
    protected void onCreateFunc(Bundle savedInstanceState) {
        setContentView(R.layout.dev_chose_device_status_controller);
        findViewById(R.id.rl_wifi_back).setOnClickListener(this);
        findViewById(R.id.txt_device_status_waiting).setOnClickListener(this);
        findViewById(R.id.txt_device_status_other).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_wifi_back:
                finish();
                break;
            case R.id.txt_device_status_waiting: {
                Intent intent = new Intent(getIntent());
                intent.setClass(this, WifiConnectDeviceController.class);
                // the device was set: the connect step only waits for it online (check 1)
                intent.putExtra("check", 1);
                startActivity(intent);
                finish();
            }
            break;
            case R.id.txt_device_status_other: {
                Intent intent = new Intent(this, WifiResetController.class);
                intent.putExtra("strAPSSID", getIntent().getStringExtra("strAPSSID"));
                intent.putExtra("strAPPwd", getIntent().getStringExtra("strAPPwd"));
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
