/*
 * Shows one device channel's cloud-recording switch and lets the user turn it on or off. The type
 * string from the Intent decides the route: "TD" uses TDDataSDK's P2P record-switch calls for both
 * reading and writing, and any other non-empty type uses its cloud-storage status calls. A tap
 * never toggles the switch directly. onTouch consumes the gesture and requests the opposite state,
 * asking for confirmation first when turning off. The switch only changes when a status read
 * returns, and every successful write triggers a fresh read so the switch shows the reported
 * state.
 */
package com.renvoro.manager.view;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.mobile.basesdk.callback.TDDataSDKLisenter;
import com.mobile.commonlibrary.common.mvp.base.BaseActivity;
import com.mobile.commonlibrary.common.widget.AssSwitchButton;
import com.mobile.commonlibrary.common.widget.dialog.AssAlertDialog;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;
import com.renvoro.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

@Route(path = "/renvoro/cloud/VSMCloudSetActivity")
public class VSMCloudSetActivity extends BaseActivity implements View.OnClickListener, TDDataSDKLisenter.SetCloudStorageStatus, View.OnTouchListener {
    private RelativeLayout rlBack;
    private AssSwitchButton asbSwitch;
    private TextView tvTitle;
    /**
     * Copied once from the launching Intent in initVariables. channelId and channelNo pick the
     * channel in every SDK call, and deviceTypeStr chooses which SDK calls are used.
     */
    private String channelId, deviceName, deviceTypeStr;
    private int channelNo;
    /**
     * Built once in initView and reused for every switch-off confirmation.
     */
    private AssAlertDialog noticeDialog;


    @Override
    protected void initVariables() {
        Intent intent = getIntent();
        deviceName = intent.getStringExtra("deviceName");
        channelId = intent.getStringExtra("channelId");
        deviceTypeStr = intent.getStringExtra("deviceTypeStr");
        // If the channelNo extra is missing, channel 0 is used.
        channelNo = intent.getIntExtra("channelNo", 0);
    }

    @Override
    protected void initPresenter() {

    }

    @Override
    protected void onDetach() {

    }

    @Override
    protected void addListener() {
        // Only a touch listener is attached, with no checked-change listener, so taps never drive
        // the switch state; status reads do.
        asbSwitch.setOnTouchListener(this);
    }

    @Override
    public int getLayout() {
        return R.layout.activity_vsm_cloud_set;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        tvTitle = (TextView) findViewById(R.id.tv_tb_title);
        rlBack = (RelativeLayout) findViewById(R.id.btn_tb_left);
        asbSwitch = (AssSwitchButton) findViewById(R.id.asb_switch);
        initNoticeDialog();
    }

    @Override
    protected void loadData() {
        // Uses the views found in initView, so initView must have run before this.
        if (!TextUtils.isEmpty(deviceName)) {
            tvTitle.setText(deviceName);
        }
        rlBack.setOnClickListener(this);
        getCloudStatus();
    }

    /**
     * An empty or null type is logged, and the method returns before the progress dialog is shown,
     * so no dialog is left open. The match on "TD" is exact and case-sensitive, so "td" takes the
     * other route.
     */
    private void getCloudStatus() {
        if (TextUtils.isEmpty(deviceTypeStr)) {
            BCLLog.e("cloudSet deviceTypeStr is null");
            return;
        }
        showMyProgressDialog();
        if (deviceTypeStr.equals("TD")) {
            getP2pProStorageStatus();
        } else {
            getAliCloudStorageStatus();
        }
    }

    private void getP2pProStorageStatus() {
        // The SDK takes a list of host entries, but only this channel is sent, which is why the
        // reply is read at index 0 of each array.
        ArrayList<HashMap<String, Object>> hostList = new ArrayList<>();
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("hostId", channelId);
        hashMap.put("channelNo", channelNo);
        hostList.add(hashMap);
        TDDataSDK.getInstance().getP2PProRecordSwitch(hostList, new TDDataSDKLisenter.listener() {
            @Override
            public void onSuccess(String data) {
                try {
                    // A reply of {"ret":0,"content":[{"channelSwitchList":[{"switchValue":1}]}]}
                    // turns the switch on, and any other switchValue turns it off. Empty arrays
                    // leave the switch unchanged, and a non-zero ret shows the failure toast.
                    JSONObject rootObject = new JSONObject(data);
                    int ret = rootObject.getInt("ret");
                    if (ret == 0) {
                        JSONArray contentArray = rootObject.getJSONArray("content");
                        if (contentArray.length() > 0) {
                            JSONObject contentObject = contentArray.getJSONObject(0);
                            if (contentObject != null) {
                                JSONArray channelSwitchArray = contentObject.getJSONArray("channelSwitchList");
                                if (channelSwitchArray.length() > 0) {
                                    JSONObject channelSwitchObject = channelSwitchArray.getJSONObject(0);
                                    int value = channelSwitchObject.getInt("switchValue");
                                    asbSwitch.setChecked(value == 1);
                                }
                            }
                        }
                    } else {
                        ToastUtils.showLong(BCLStringUtils.getString(R.string.vsm_cloud_status_get_fail));
                    }
                } catch (Exception e) {
                    // A parse error such as a missing key is only logged, with no toast. The
                    // progress dialog is still hidden, because that call comes after the try
                    // block.
                    BCLLog.i("cloudSet", "error " + e.getMessage());
                }
                hiddenProgressDialog();
            }

            @Override
            public void onFailed(int errorCode) {
                BCLLog.i("cloudSet", "errorCode=" + errorCode);
                hiddenProgressDialog();
                ToastUtils.showLong(BCLStringUtils.getString(R.string.vsm_cloud_status_get_fail));
            }
        });
    }


    private void getAliCloudStorageStatus() {
        TDDataSDK.getInstance().getCloudStorageStatus(channelId, new TDDataSDKLisenter.GetCloudStorageStatus() {
            @Override
            public void onSuccess(boolean status) {
                hiddenProgressDialog();
                // This SDK reports the state as a boolean, so it is applied directly.
                asbSwitch.setChecked(status);
            }

            @Override
            public void onFailed(String error) {
                hiddenProgressDialog();
                ToastUtils.showLong(BCLStringUtils.getString(R.string.vsm_cloud_status_get_fail));
            }
        });
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_tb_left) {
            finish();
        }
    }

    /**
     * The tap was consumed, so the switch still shows the old state, and the opposite value is the
     * requested one. If the switch shows on, the request is off and needs confirmation; if it
     * shows off, on is written at once.
     */
    public void checkSwitch() {
        boolean checked = !asbSwitch.isChecked();
        BCLLog.e("onCheckedChanged:--" + checked);
        if (!checked) {
            showNoticeDialog();
        } else {
            setCloudSwitch(true);
        }
    }


    private void showNoticeDialog() {
        noticeDialog.show();
    }

    /**
     * Cancel does nothing, so declining leaves both the switch and the stored setting as they
     * were.
     */
    private void initNoticeDialog() {
        String confirm = BCLStringUtils.getString(R.string.vsm_cloud_status_close_dialog_notice);
        noticeDialog = new AssAlertDialog(this, new AssAlertDialog.DialogListener() {
            @Override
            public void onOk() {
                setCloudSwitch(false);
            }

            @Override
            public void onCancel() {
            }
        }, confirm);
    }

    /**
     * Uses the same type check and routing as getCloudStatus. On the TD route the dialog is hidden
     * first, and only ret 0 reaches the shared onSuccess; a non-zero ret or a failed call ends
     * with no toast. The other route passes the activity itself as the listener, so the onSuccess
     * and onFailed methods below handle its result.
     */
    private void setCloudSwitch(boolean checked) {
        if (TextUtils.isEmpty(deviceTypeStr)) {
            BCLLog.e("cloudSet deviceTypeStr is null");
            return;
        }
        showMyProgressDialog();
        if (deviceTypeStr.equals("TD")) {
            // checked is sent as 1 for on and 0 for off, the same values read back as switchValue
            // in getP2pProStorageStatus.
            TDDataSDK.getInstance().setP2PProRecordSwitch(channelId, channelNo, checked ? 1 : 0, new TDDataSDKLisenter.listener() {
                @Override
                public void onSuccess(String data) {
                    hiddenProgressDialog();
                    try {
                        JSONObject rootObject = new JSONObject(data);
                        int ret = rootObject.getInt("ret");
                        if (ret == 0) {
                            VSMCloudSetActivity.this.onSuccess();
                        }
                    } catch (Exception e) {
                        BCLLog.i("cloudSet", "error " + e.getMessage());
                    }
                }

                @Override
                public void onFailed(int errorCode) {
                    hiddenProgressDialog();
                }
            });
        } else {
            TDDataSDK.getInstance().setCloudStorageStatus(channelId, checked, this);
        }
    }

    /**
     * Shared success path for both write routes. It shows the success toast at once and starts a
     * new status read, which reopens the progress dialog and sets the switch when the reply
     * arrives.
     */
    @Override
    public void onSuccess() {
        getCloudStatus();
        ToastUtils.showShort(BCLStringUtils.getString(R.string.vsm_cloud_status_set_success));
    }

    @Override
    public void onFailed(String error) {
        hiddenProgressDialog();
        ToastUtils.showShort(BCLStringUtils.getString(R.string.vsm_cloud_status_set_fail));
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            checkSwitch();
        }
        return true;
    }
}
