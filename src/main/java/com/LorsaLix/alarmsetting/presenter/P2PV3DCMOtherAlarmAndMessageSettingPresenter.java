/*
 * Switches one alarm type of a channel, and the push notice of that type, on a P2P V3 device for
 * the alarm editors that the alarm screens open, and answers through the contract's view. The
 * smart, cry detection and dynamic inspection presenters build on it.
 */
package com.LorsaLix.alarmsetting.presenter;

import com.LorsaLix.R;
import com.LorsaLix.alarmsetting.contract.P2PV3DCMOtherAlarmAndMessageSettingContract;
import com.mobile.basesdk.bean.AlarmEventEntity;
import com.mobile.basesdk.bean.TDAliDeviceNoticeInfo;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.easysdk.sdk.TDEasyDevice;
import com.mobile.easysdk.sdk.TDEasySDK;
import com.mobile.tddatasdk.bean.AlarmEnable;
import com.mobile.tddatasdk.bean.Host;
import com.dranonix.bclstring.BCLStringUtils;

import java.util.List;

public class P2PV3DCMOtherAlarmAndMessageSettingPresenter implements P2PV3DCMOtherAlarmAndMessageSettingContract.OtherAlarmPresenter {

    private P2PV3DCMOtherAlarmAndMessageSettingContract.OtherAlarmView view;
    /**
     * Looked up by getEasyDevice; every device call returns silently while it is null.
     */
    private TDEasyDevice mEasyDevice;
    /**
     * The alarm that getDeviceNoticeList read the notice of; onClickSetAlarmReceivePush switches
     * the notice of its type.
     */
    private AlarmEnable mAlarmEnable;

    public P2PV3DCMOtherAlarmAndMessageSettingPresenter(P2PV3DCMOtherAlarmAndMessageSettingContract.OtherAlarmView view) {
        this.view = view;
    }

    /**
     * The type codes are those the alarm screens send (1 motion, 2 video loss, 3 cover, 4 smart,
     * 16 cry detection, 10022 dynamic inspection).
     */
    @Override
    public String getTitleString(int requestId) {
        switch (requestId) {
            case 1:
                return BCLStringUtils.getString(R.string.p2pv3_dcm_remote_setting_alarm_enable_type_move);
            case 2:
                return BCLStringUtils.getString(R.string.p2pv3_dcm_remote_setting_alarm_enable_type_lost);
            case 3:
                return BCLStringUtils.getString(R.string.p2pv3_dcm_remote_setting_alarm_enable_type_cover);
            case 4:
                return BCLStringUtils.getString(R.string.p2pv3_dcm_remote_setting_alarm_enable_type_intel);
            case 16:
                return BCLStringUtils.getString(R.string.p2pv3_dcm_remote_setting_alarm_enable_type_cry);
            case 10022:
                return BCLStringUtils.getString(R.string.p2pv3_dcm_remote_setting_alarm_enable_type_dynamic_inspection);
            default:
                return BCLStringUtils.getString(R.string.p2pv3_dcm_alarm_and_message);
        }
    }

    @Override
    public void getEasyDevice(String id) {
        mEasyDevice = TDEasySDK.getInstance().getEasyDevice(id);
        if (mEasyDevice == null && isViewAttach()) {
            view.channelEnableGetConfigError();
        }
    }

    /**
     * Sets the alarm type on (1) or off (0), as the alarm screens' own switch does.
     */
    @Override
    public void onClickSetOpenState(int channelId, final int requestId, final int i) {
        if (mEasyDevice == null || !isViewAttach()) {
            return;
        }
        view.showMyProgressDialog();
        mEasyDevice.setP2PAlarmEnable(requestId, i, channelId, new TDSDKListener.TDSetP2PAlarmEnableCallBack() {
            @Override
            public void onSuccess(int value) {
                if (!isViewAttach()) {
                    return;
                }
                view.hiddenProgressDialog();
                view.setChannelEnableSuccess(i == 1);
            }

            @Override
            public void onError(int errorCode) {
                if (!isViewAttach()) {
                    return;
                }
                view.hiddenProgressDialog();
                view.setChannelEnableFailure(requestId, errorCode);
            }
        });
    }

    /**
     * Reads whether the alarm's type notifies, from the same list the alarm screens read; a type
     * the device lists no notice for notifies.
     */
    @Override
    public void getDeviceNoticeList(String deviceId, final AlarmEnable alarmEnable, int channelId) {
        mAlarmEnable = alarmEnable;
        if (mEasyDevice == null || alarmEnable == null) {
            return;
        }
        mEasyDevice.getProDeviceNoticeList(channelId, -1, new TDSDKListener.TDGetDeviceNoticeCallback() {
            @Override
            public void onSuccess(List<TDAliDeviceNoticeInfo> list) {
                if (!isViewAttach()) {
                    return;
                }
                boolean noticeEnabled = true;
                for (TDAliDeviceNoticeInfo info : list) {
                    if (info != null && info.getAlarmType() == alarmEnable.getType()) {
                        noticeEnabled = info.isNoticeEnabled();
                    }
                }
                view.setPushEnableState(noticeEnabled);
            }

            @Override
            public void onError(int errorCode) {
                if (!isViewAttach()) {
                    return;
                }
                view.showMessage(BCLStringUtils.getString(R.string.p2pv3_dcm_acquire_alarm_push_fail));
            }
        });
    }

    @Override
    public void onClickSetAlarmReceivePush(String deviceId, int channelId, final boolean enable) {
        if (mEasyDevice == null || mAlarmEnable == null || !isViewAttach()) {
            return;
        }
        view.showMyProgressDialog();
        mEasyDevice.setDeviceNotice(deviceId, channelId, mAlarmEnable.getType(), enable, new TDSDKListener.TDSetDevConfigCallback() {
            @Override
            public void onSuccess() {
                if (!isViewAttach()) {
                    return;
                }
                view.hiddenProgressDialog();
                view.setPushEnableState(enable);
            }

            @Override
            public void onError(int errorCode) {
                if (!isViewAttach()) {
                    return;
                }
                view.hiddenProgressDialog();
                view.showMessage(BCLStringUtils.getString(R.string.p2pv3_dcm_remote_setting_menu_set_alarm_push_failed) + "(" + errorCode + ")");
            }
        });
    }

    // The editor shows the alarm and its push only: its event plan, extended events and face
    // recognition are not reached from it.

    @Override
    public void getAlarmEventConfig(int channelId, int type) {
    }

    @Override
    public void channelEnableGetConfig(Host mHost, int requestId) {
    }

    @Override
    public void deviceFaceDiscernAbility(int channelId, int type) {
    }

    @Override
    public void alertTimePlanState(AlarmEventEntity alarmEventBean) {
    }

    @Override
    public void onDetach() {
        view = null;
    }

    @Override
    public boolean isViewAttach() {
        return view != null;
    }
}
