/*
 * Builds a menu of tappable rows, each routing through ARouter to another settings screen.
 * initVariables resolves the host from the intent and picks a channel, initView binds the row
 * container, and loadData calls addRows. addRows appends the fixed rows, then the rows gated on
 * the device's capabilities, then the fill light row once an asynchronous query answers. The host
 * and channel resolved first are shared by every row's click handler, and a subclass can override
 * addRows to build a different menu from the same host.
 */
package com.LorsaLix.ipcconfig.view;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.LorsaLix.R;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.commonlibrary.common.arouter.ARouterInterface;
import com.mobile.commonlibrary.common.mvp.base.BaseActivity;
import com.mobile.easysdk.sdk.TDEasyDevice;
import com.mobile.easysdk.sdk.TDEasySDK;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;

/**
 * The settings menu of a P2P V3 camera (IPC), opened by the device list's and live view's settings
 * entries with "StrProductId" (live view adds "ChannelNum" and "from"): alarms and messages and
 * record configuration always; power and work mode and the historical power of a battery camera,
 * the SIM cards of a 4G camera, and the fill light where the device reports a fill light mode.
 */
@Route(path = ARouterInterface.P2PV3DCMIPCCONFIG)
public class P2PV3DCMIPCConfigActivity extends BaseActivity {

    /**
     * Protected so a subclass's addRows can use it; loadData builds no rows while it is null.
     */
    protected Host host;
    private LinearLayout rows;
    /** the channel live view named, else the camera's first channel */
    private int channelNum;

    @Override
    protected void initVariables() {
        host = TDDataSDK.getInstance().getHostById(getIntent().getStringExtra("StrProductId"));
        // -1 marks the extra as absent so the next step can fall back to the first channel; a host
        // without channels leaves it at -1, and it is passed on as is.
        channelNum = getIntent().getIntExtra("ChannelNum", -1);
        if (channelNum == -1 && host != null && host.getChannels() != null && !host.getChannels().isEmpty()) {
            channelNum = host.getChannels().get(0).getiNum();
        }
    }

    @Override
    public int getLayout() {
        return R.layout.dcm_activity_device_config;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        ((TextView) findViewById(R.id.tv_tb_title)).setText(R.string.dcm_device_config);
        // addRow appends into this container, so it must be bound before loadData runs addRows.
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

    protected void addRows() {
        // Rows appear in the order of the addRow calls: alarms and record first, then the
        // capability rows.
        addRow(getString(R.string.p2pv3_dcm_alarm_and_message), v -> ARouter.getInstance()
                .build(ARouterInterface.P2PV3DCM_IPC_ALARM_AND_MESSAGE_SET)
                .withSerializable("host", host)
                .navigation(this));
        // Forwards every extra this screen received (StrProductId, and ChannelNum and from when
        // live view opened it) and adds the host under "Host", capitalised unlike the alarm row's
        // "host" key.
        addRow(getString(R.string.dcm_record_configuration), v -> ARouter.getInstance()
                .build(ARouterInterface.P2PV3DCMDEVICE_CONFIG_RECORD_CONFIG)
                .with(getIntent().getExtras())
                .withSerializable("Host", host)
                .navigation(this));
        TDEasyDevice device = TDEasySDK.getInstance().getEasyDevice(host.getStrId());
        // Without an easy device only the two fixed rows remain.
        if (device == null) {
            return;
        }
        // Both battery flags must be true for the power and history rows to appear.
        if (device.isSupportBatteryLevel() && device.isSupportBattery()) {
            addRow(getString(R.string.p2pv3_dcm_power_manager), v -> ARouter.getInstance()
                    .build(ARouterInterface.P2PV3DCM_POWER_MODE_MANAGER)
                    .withString("hostId", host.getStrId())
                    .withInt("channelNum", channelNum)
                    .navigation(this));
            addRow(getString(R.string.p2pv3_dcm_historical_electricity), v -> ARouter.getInstance()
                    .build(ARouterInterface.P2PV3DCM_ACTIVITY_HISTORICAL_POWER)
                    .withString("hostId", host.getStrId())
                    .navigation(this));
        }
        if (device.isSupportNet4g()) {
            addRow(getString(R.string.dcm_device_sim_manage), v -> ARouter.getInstance()
                    .build(ARouterInterface.P2PV3DCM_ACTIVITY_SIMMANAGE)
                    .withString("strProductId", host.getStrId())
                    .withInt("channelNo", channelNum)
                    .navigation(this));
        }
        // The answer arrives through a callback, so the fill light row is appended after every row
        // above.
        device.getIsSupportFillLightMode(channelNum, new TDSDKListener.TDFillLightModeCallback() {
            @Override
            public void onSuccess(boolean isSupportInfrared, boolean isSupportGuard,
                                  boolean isSupportFullColor, boolean isSupportedExpertsMode) {
                // Skips the row when the screen is closing, or when the device supports none of
                // the four modes; any one true flag is enough.
                if (isFinishing() || !(isSupportInfrared || isSupportGuard || isSupportFullColor || isSupportedExpertsMode)) {
                    return;
                }
                // The host id, the channel and all four flags travel with the route.
                addRow(getString(R.string.p2pv3_dcm_fill_light), v -> ARouter.getInstance()
                        .build(ARouterInterface.P2PV3DCMDEVICE_ACTIVITY_FILLLIGHT)
                        .withString("hostId", host.getStrId())
                        .withInt("channelNo", channelNum)
                        .withBoolean("isSupportInfrared", isSupportInfrared)
                        .withBoolean("isSupportGuard", isSupportGuard)
                        .withBoolean("isSupportFullColor", isSupportFullColor)
                        .withBoolean("isSupportedExpertsMode", isSupportedExpertsMode)
                        .navigation(P2PV3DCMIPCConfigActivity.this));
            }

            // A failed query adds no row and shows nothing.
            @Override
            public void onError(int errorCode) {
            }
        });
    }

    protected void addRow(CharSequence text, View.OnClickListener listener) {
        // Inflating with the container as parent but not attaching gives the row the container's
        // layout params; addView then appends it at the end.
        TextView row = (TextView) getLayoutInflater().inflate(R.layout.dcm_item_device_config_row, rows, false);
        row.setText(text);
        row.setOnClickListener(listener);
        rows.addView(row);
    }

    @Override
    protected void onDetach() {
    }
}
