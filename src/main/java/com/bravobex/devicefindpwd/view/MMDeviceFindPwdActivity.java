package com.bravobex.devicefindpwd.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.mobile.device.device.retrievepwd.MfrmDeviceFindInfoController;

/**
 * The device password recovery page that the QR scan opens: it hands the scanned "result" on to
 * the app's recovery screen, which reads the same extra, and closes.
 */
@Route(path = "/minemodule/devicefindpwd/MMDeviceFindPwdActivity")
public class MMDeviceFindPwdActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(new Intent(this, MfrmDeviceFindInfoController.class).putExtra("result", getIntent().getStringExtra("result")));
        finish();
    }
}
