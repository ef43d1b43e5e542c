/*
 * Shows and saves one channel's record plan and alarm-recording switch through the device object
 * found by the product id. getBundleData takes the host, the product id and the channel.
 * onCreateFunc sets up the inherited view, looks up the device and starts two independent reads,
 * whose callbacks fill the view in whatever order they return. onClickSave and
 * onClickSaveaAlarmRecord, called by the view as its delegate, write back through the same device
 * and channel.
 */
package com.torreZa.remotesetting;

import android.os.Bundle;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.common.po.ServerTimeRecordEnable;
import com.mobile.common.util.T;
import com.mobile.device.remotesetting.MfrmRemoteSettingRecordConfigurationController;
import com.mobile.device.remotesetting.MfrmRemoteSettingRecordModeConfigurationView;
import com.mobile.easysdk.sdk.TDEasyDevice;
import com.mobile.easysdk.sdk.TDEasySDK;
import com.mobile.tddatasdk.bean.Host;
import com.torreZa.R;

/**
 * Record mode of one channel: the app's record plan screen (seven days of four periods, storage
 * days, copy to other days, alarm recording), read from and saved to the device through its
 * TDEasyDevice instead of the app's config tasks. Takes "Host", "StrProductId" and "ChannelNum".
 */
public class MfrmRemoteSettingRecordModeConfigurationController extends MfrmRemoteSettingRecordConfigurationController {
    private Host sdkHost;
    private String strProductId;
    /**
     * Channel 1 is used when the extras lack ChannelNum or are missing.
     */
    private int channelNum = 1;
    private TDEasyDevice easyDevice;

    @Override
    protected void getBundleData() {
        Bundle bundle = getIntent().getExtras();
        // Without extras all three fields keep their defaults, so onCreateFunc finds no device and
        // shows that it cannot set.
        if (bundle == null) {
            return;
        }
        sdkHost = (Host) bundle.getSerializable("Host");
        strProductId = bundle.getString("StrProductId");
        channelNum = bundle.getInt("ChannelNum", 1);
    }

    @Override
    protected void onCreateFunc(Bundle savedInstanceState) {
        setContentView(R.layout.activity_remote_setting_record_configuration);
        recordModeView = (MfrmRemoteSettingRecordModeConfigurationView) findViewById(R.id.remote_setting_record_mode_view);
        recordModeView.setDelegate(this);
        if (sdkHost != null) {
            recordModeView.setTittle(sdkHost.getStrCaption());
        }
        // A missing product id or a device the SDK does not know leaves easyDevice null; nothing
        // is read, and both save paths then refuse.
        easyDevice = strProductId == null ? null : TDEasySDK.getInstance().getEasyDevice(strProductId);
        if (easyDevice == null) {
            T.showShort(this, R.string.cannot_set);
            return;
        }
        easyDevice.getRecordPlan(channelNum, new TDSDKListener.TDGetRecordConfigCallBack() {
            @Override
            public void onSuccess(String config) {
                ServerTimeRecordEnable plan = null;
                try {
                    // Gson throws JsonSyntaxException on malformed text; plan then stays null, and
                    // that null goes through complete like a parsed plan.
                    plan = new Gson().fromJson(config, ServerTimeRecordEnable.class);
                } catch (JsonSyntaxException e) {
                    // a plan the app can't read is shown as none
                }
                recordPlan = complete(plan);
                recordModeView.updateRecordMode(recordPlan);
            }

            @Override
            public void onError(int errorCode) {
                T.showShort(MfrmRemoteSettingRecordModeConfigurationController.this, R.string.rs_get_record_plan_failed);
            }
        });
        easyDevice.getAlarmRecordEnable(channelNum, new TDSDKListener.TDGetAbilityObjectCallBack() {
            @Override
            public void onSuccess(int enable) {
                // Only 1 turns the switch on; 0 or any other value shows it off, and a failed read
                // leaves the switch unchanged.
                recordModeView.setImgbtnAlarmEnable(enable == 1);
            }

            @Override
            public void onError(int errorCode) {
            }
        });
    }

    @Override
    public void onClickSave(ServerTimeRecordEnable servertimeRecordEnable) {
        // A null plan or a missing device is refused before any request is made.
        if (servertimeRecordEnable == null || easyDevice == null) {
            T.showShort(this, R.string.cannot_set);
            return;
        }
        // The whole plan is sent as Gson JSON, the same form the read parses, for the channel it
        // was read from.
        easyDevice.setRecordPlan(channelNum, new Gson().toJson(servertimeRecordEnable), new TDSDKListener.TDSetDevConfigCallback() {
            @Override
            public void onSuccess() {
                T.showShort(MfrmRemoteSettingRecordModeConfigurationController.this, R.string.device_remotesetting_save_successed);
            }

            @Override
            public void onError(int errorCode) {
                T.showShort(MfrmRemoteSettingRecordModeConfigurationController.this, R.string.device_remotesetting_save_failed);
            }
        });
    }

    /** @param position 1: record on alarms, 0: don't */
    @Override
    public void onClickSaveaAlarmRecord(int position) {
        // With no device, the switch is reported as failed at once, the same way as a rejected
        // request.
        if (easyDevice == null) {
            recordModeView.setAlarmRecordFailView();
            return;
        }
        // position is passed straight through as the enable value; success changes nothing on
        // screen, so only a failure touches the view.
        easyDevice.setAlarmRecordEnable(channelNum, position, new TDSDKListener.TDSetDevConfigCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(int errorCode) {
                recordModeView.setAlarmRecordFailView();
            }
        });
    }
}
