/*
 * Shows whether a device's activation worked, as read from the "isSuccess" extra, and closes when
 * the done button is tapped.
 */
package com.mobile.mainframe.commontools.deviceactivation;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.mobile.EasyLive.R;

/**
 * The result of a device's activation ("isSuccess"): activated, or not; the button closes it.
 */
public class DeviceActivationSuccessController extends Activity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dev_device_activation_result);
        // A missing extra counts as a failure, so the failed text is shown.
        boolean success = getIntent().getBooleanExtra("isSuccess", false);
        ((TextView) findViewById(R.id.txt_activation_result)).setText(success ? R.string.dev_activation_success : R.string.dev_activation_failed);
        findViewById(R.id.txt_activation_done).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Done is the only view with this listener.
        finish();
    }
}
