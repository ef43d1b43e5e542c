/*
 * Fills four fields from the extras the LAN search passes (ip, mask, gateway and dns, with the
 * device name as the title) and keeps deviceId to address the change. Save checks the address,
 * mask and gateway with CheckIP, sends all four values to NetAdminController.NetAdminChangeIP and
 * closes on success. The search screen then searches again when it comes back into view.
 */
package com.zalrevio.changeip.view;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.mobile.commonlibrary.common.arouter.ARouterInterface;
import com.mobile.commonlibrary.common.utils.CheckInput;
import com.mobile.commonlibrary.common.utils.T;
import com.mobile.wiget.business.NetAdminController;
import com.zalrevio.R;

/**
 * Change IP, a device's network settings: its address, mask, gateway and DNS as the LAN search
 * found them; the edited ones are written to the device (NetAdminChangeIP).
 */
@Route(path = ARouterInterface.DM_ACTIVITY_CHANGE_DEVICEIP_INFO)
public class DMChangeDeviceIPInfoActivity extends Activity implements View.OnClickListener {

    private String deviceId;
    private EditText ipEdit;
    private EditText maskEdit;
    private EditText gatewayEdit;
    private EditText dnsEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dm_activity_change_device_ip_info);
        // deviceId is never shown; it only names the device to NetAdminChangeIP.
        deviceId = getIntent().getStringExtra("deviceId");
        ((TextView) findViewById(R.id.tv_dm_change_ip_name)).setText(getIntent().getStringExtra("deviceName"));
        ipEdit = (EditText) findViewById(R.id.et_dm_change_ip_address);
        maskEdit = (EditText) findViewById(R.id.et_dm_change_ip_mask);
        gatewayEdit = (EditText) findViewById(R.id.et_dm_change_ip_gateway);
        dnsEdit = (EditText) findViewById(R.id.et_dm_change_ip_dns);
        ipEdit.setText(getIntent().getStringExtra("ip"));
        maskEdit.setText(getIntent().getStringExtra("mask"));
        gatewayEdit.setText(getIntent().getStringExtra("gateway"));
        dnsEdit.setText(getIntent().getStringExtra("dns"));
        findViewById(R.id.img_dm_change_ip_back).setOnClickListener(this);
        findViewById(R.id.tv_dm_change_ip_save).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only back and save have this listener, so any other click is save.
        if (v.getId() == R.id.img_dm_change_ip_back) {
            finish();
            return;
        }
        String ip = ipEdit.getText().toString().trim();
        String mask = maskEdit.getText().toString().trim();
        String gateway = gatewayEdit.getText().toString().trim();
        // DNS is not checked and goes as typed, so it may be empty; a bad address, mask or gateway
        // stops with one toast and sends nothing.
        if (!CheckInput.CheckIP(ip) || !CheckInput.CheckIP(mask) || !CheckInput.CheckIP(gateway)) {
            T.showShort(this, R.string.dm_change_ip_address_error);
            return;
        }
        // A return of 0 counts as success; any other value keeps the screen open with the edits,
        // ready for another try.
        if (NetAdminController.GetInstance().NetAdminChangeIP(deviceId, ip, mask, gateway, dnsEdit.getText().toString().trim()) == 0) {
            T.showShort(this, R.string.dm_change_ip_success);
            finish();
        } else {
            T.showShort(this, R.string.dm_change_ip_failed);
        }
    }
}
