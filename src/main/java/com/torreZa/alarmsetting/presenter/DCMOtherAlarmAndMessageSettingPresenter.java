/*
 * Switches one alarm type of a channel, and the push notice of that type, on the device for the
 * alarm editors that the alarm screens open, and answers through the contract's view.
 */
package com.torreZa.alarmsetting.presenter;

import com.mobile.basesdk.bean.AlarmEventEntity;
import com.mobile.basesdk.bean.TDAliDeviceNoticeInfo;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.easysdk.sdk.TDEasyDevice;
import com.mobile.easysdk.sdk.TDEasySDK;
import com.mobile.tddatasdk.bean.AlarmEnable;
import com.mobile.tddatasdk.bean.Host;
import com.dranonix.bclstring.BCLStringUtils;
import com.torreZa.R;
import com.torreZa.alarmsetting.contract.DCMOtherAlarmAndMessageSettingContract;

import java.util.List;

public class DCMOtherAlarmAndMessageSettingPresenter implements DCMOtherAlarmAndMessageSettingContract.OtherAlarmPresenter {

    private DCMOtherAlarmAndMessageSettingContract.OtherAlarmView view;
    /**
     * Looked up by getEasyDevice; every device call returns silently while it is null.
     */
    private TDEasyDevice mEasyDevice;

    public DCMOtherAlarmAndMessageSettingPresenter(DCMOtherAlarmAndMessageSettingContract.OtherAlarmView view) {
        this.view = view;
    }

    /**
     * The type codes are those the alarm screens send (1 motion, 2 video loss, 3 cover, 4 smart).
     */
    @Override
    public String getTitleString(int type) {
        switch (type) {
            case 1:
                return BCLStringUtils.getString(R.string.dcm_remote_setting_alarm_enable_type_move);
            case 2:
                return BCLStringUtils.getString(R.string.dcm_remote_setting_alarm_enable_type_lost);
            case 3:
                return BCLStringUtils.getString(R.string.dcm_remote_setting_alarm_enable_type_cover);
            case 4:
                return BCLStringUtils.getString(R.string.dcm_remote_setting_alarm_enable_type_intel);
            default:
                return BCLStringUtils.getString(R.string.dcm_alarm_and_message);
        }
    }

    @Override
    public void getEasyDevice(String deviceId) {
        mEasyDevice = TDEasySDK.getInstance().getEasyDevice(deviceId);
        if (mEasyDevice == null && isViewAttach()) {
            view.channelEnableGetConfigError();
        }
    }

    /**
     * Sets the alarm type on (index 1) or off (0), as the alarm screens' own switch does.
     */
    @Override
    public void onClickSetOpenState(int channelNo, final int type, final int index) {
        if (mEasyDevice == null || !isViewAttach()) {
            return;
        }
        view.showMyProgressDialog();
        mEasyDevice.setP2PAlarmEnable(type, index, channelNo, new TDSDKListener.TDSetP2PAlarmEnableCallBack() {
            @Override
            public void onSuccess(int value) {
                if (!isViewAttach()) {
                    return;
                }
                view.hiddenProgressDialog();
                view.setChannelEnableSuccess(index == 1);
            }

            @Override
            public void onError(int errorCode) {
                if (!isViewAttach()) {
                    return;
                }
                view.hiddenProgressDialog();
                view.setChannelEnableFailure(errorCode, type);
            }
        });
    }

    /**
     * Reads whether the alarm's type notifies; a type the device lists no notice for notifies.
     */
    @Override
    public void getDeviceNoticeList(String deviceId, final AlarmEnable alarmEnable, int channelNo) {
        if (mEasyDevice == null || alarmEnable == null) {
            return;
        }
        mEasyDevice.getDeviceNoticeList(deviceId, channelNo, new TDSDKListener.TDGetDeviceNoticeCallback() {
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
                view.showMessage(BCLStringUtils.getString(R.string.dcm_acquire_alarm_push_fail));
            }
        });
    }

    /**
     * Switches the push notice of the alarm's type on the channel.
     */
    @Override
    public void onClickSetAlarmReceivePush(String channelName, int channelNo, final boolean isChecked, AlarmEnable alarmEnable) {
        if (mEasyDevice == null || alarmEnable == null || !isViewAttach()) {
            return;
        }
        view.showMyProgressDialog();
        mEasyDevice.setDeviceNotice(channelName, channelNo, alarmEnable.getType(), isChecked, new TDSDKListener.TDSetDevConfigCallback() {
            @Override
            public void onSuccess() {
                if (!isViewAttach()) {
                    return;
                }
                view.hiddenProgressDialog();
                view.setPushEnableState(isChecked);
            }

            @Override
            public void onError(int errorCode) {
                if (!isViewAttach()) {
                    return;
                }
                view.hiddenProgressDialog();
                view.showMessage(BCLStringUtils.getString(R.string.dcm_remote_setting_menu_set_alarm_push_failed) + "(" + errorCode + ")");
            }
        });
    }

    // The editor shows the alarm and its push only: its event plan, interval, extended events and
    // face recognition are not reached from it.

    @Override
    public void getAlarmEventConfig(int channelNo, int type) {
    }

    @Override
    public void alertTimePlanState(AlarmEventEntity alarmEventEntity) {
    }

    @Override
    public void channelEnableGetConfig(Host host, int iDevType) {
    }

    @Override
    public void deviceFaceDiscernAbility(int index, int i) {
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
