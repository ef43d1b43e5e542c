/*
 * Reads the channel's PIR state once in loadData and mirrors it on the switch. A tap on the row
 * sends the opposite state, and the switch moves only when the device confirms. The device handle
 * and channel are resolved from the intent in initVariables and shared by both requests.
 */
package com.LorsaLix.ipcconfig.view;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.LorsaLix.R;
import com.blankj.utilcode.util.ToastUtils;
import com.dranonix.bclstring.BCLStringUtils;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.commonlibrary.common.mvp.base.BaseActivity;
import com.mobile.commonlibrary.common.widget.AssSwitchButton;
import com.mobile.easysdk.sdk.TDEasyDevice;
import com.mobile.easysdk.sdk.TDEasySDK;

/**
 * A battery device's PIR detection switch for one channel ("hostId", "channelNum"): read from the
 * device, a tap on its row asks the device for the other state and shows what it took.
 */
public class P2PV3DCMPIRSettingViewActivity extends BaseActivity implements View.OnClickListener {

    private String hostId;
    private int channelNum;
    private TDEasyDevice easyDevice;
    private RelativeLayout back;
    private RelativeLayout rlPir;
    private AssSwitchButton swPir;

    @Override
    protected void initVariables() {
        // Without extras hostId stays null, easyDevice becomes null, and both the load and the
        // toggle do nothing.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            hostId = bundle.getString("hostId");
            // getInt gives 0 when the key is missing.
            channelNum = bundle.getInt("channelNum");
        }
        easyDevice = hostId == null ? null : TDEasySDK.getInstance().getEasyDevice(hostId);
    }

    @Override
    public int getLayout() {
        return R.layout.p2pv3_dcm_activity_pir_setting;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        back = findViewById(R.id.btn_tb_left);
        ((TextView) findViewById(R.id.tv_tb_title)).setText(BCLStringUtils.getString(R.string.p2pv3_dcm_pir_setting));
        rlPir = findViewById(R.id.rl_pir_enable);
        swPir = findViewById(R.id.asb_pir_enable);
    }

    @Override
    protected void initPresenter() {
    }

    @Override
    protected void addListener() {
        back.setOnClickListener(this);
        rlPir.setOnClickListener(this);
    }

    @Override
    protected void loadData() {
        if (easyDevice == null) {
            return;
        }
        easyDevice.getPirDetectionEnable(channelNum, new TDSDKListener.TDGetAbilityObjectCallBack() {
            @Override
            public void onSuccess(int enable) {
                // Only 1 counts as enabled; any other value leaves the switch off.
                swPir.setChecked(enable == 1);
            }

            @Override
            public void onError(int errorCode) {
                // On failure the switch is left as it was.
                ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_load_data_fail));
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_tb_left) {
            finish();
        } else if (v.getId() == R.id.rl_pir_enable && easyDevice != null) {
            // The target is the opposite of what the switch now shows. The switch itself is not
            // touched until the device answers, so a failed request leaves it unchanged.
            final boolean enable = !swPir.isChecked();
            // The progress dialog is hidden in both callbacks, so either outcome closes it.
            showMyProgressDialog();
            easyDevice.setPirDetectionEnable(channelNum, enable ? 1 : 0, new TDSDKListener.TDSetDevConfigCallback() {
                @Override
                public void onSuccess() {
                    hiddenProgressDialog();
                    swPir.setChecked(enable);
                }

                @Override
                public void onError(int errorCode) {
                    hiddenProgressDialog();
                    // The error code is appended in parentheses; code 7, for example, gives the
                    // message followed by "(7)".
                    ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_set_work_mode_fail) + "(" + errorCode + ")");
                }
            });
        }
    }

    @Override
    protected void onDetach() {
    }
}
