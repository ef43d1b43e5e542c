package com.torreZa.ipcconfig.view;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.mobile.commonlibrary.common.arouter.ARouterInterface;
import com.mobile.commonlibrary.common.mvp.base.BaseActivity;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.torreZa.R;

/**
 * The settings menu of a camera (IPC) of the main SDK, opened by the device list's and live view's
 * settings entries with "StrProductId" (live view adds "ChannelNum" and "from"): rows that open the
 * camera's alarm and message settings and its record configuration.
 */
@Route(path = ARouterInterface.DCMIPCCONFIG)
public class DCMIPCConfigActivity extends BaseActivity {

    protected Host host;
    private LinearLayout rows;

    @Override
    protected void initVariables() {
        host = TDDataSDK.getInstance().getHostById(getIntent().getStringExtra("StrProductId"));
    }

    @Override
    public int getLayout() {
        return R.layout.dcm_activity_device_config;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        ((TextView) findViewById(R.id.tv_tb_title)).setText(R.string.dcm_device_config);
        rows = findViewById(R.id.ll_config_rows);
    }

    @Override
    protected void initPresenter() {
    }

    @Override
    protected void addListener() {
        findViewById(R.id.btn_tb_left).setOnClickListener(v -> finish());
    }

    @Override
    protected void loadData() {
        if (host != null) {
            addRows();
        }
    }

    /** the camera's rows; the record configuration gets this screen's extras as they came */
    protected void addRows() {
        addRow(getString(R.string.dcm_alarm_and_message), v -> ARouter.getInstance()
                .build(ARouterInterface.DCM_IPC_ALARM_AND_MESSAGE_SET)
                .withSerializable("host", host)
                .navigation(this));
        addRow(getString(R.string.dcm_record_configuration), v -> ARouter.getInstance()
                .build(ARouterInterface.DCMDEVICE_CONFIG_RECORD_CONFIG)
                .with(getIntent().getExtras())
                .withSerializable("Host", host)
                .navigation(this));
    }

    protected void addRow(CharSequence text, View.OnClickListener listener) {
        TextView row = (TextView) getLayoutInflater().inflate(R.layout.dcm_item_device_config_row, rows, false);
        row.setText(text);
        row.setOnClickListener(listener);
        rows.addView(row);
    }

    @Override
    protected void onDetach() {
    }
}
