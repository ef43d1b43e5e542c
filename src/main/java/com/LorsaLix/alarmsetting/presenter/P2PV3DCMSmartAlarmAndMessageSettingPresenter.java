/*
 * Serves the smart alarm editor with the base presenter's title, alarm switch and push notice, and
 * adds one title overload. Every other method of the smart contract has an empty body or a fixed
 * answer: the two boolean queries always return false, and getSmtAlarmArea always returns null,
 * whatever the arguments.
 */
package com.LorsaLix.alarmsetting.presenter;

import com.LorsaLix.R;
import com.LorsaLix.alarmsetting.contract.P2PV3DCMOtherAlarmAndMessageSettingContract;
import com.LorsaLix.alarmsetting.contract.P2PV3DCMSmartAlarmAndMessageSettingContract;
import com.mobile.basesdk.bean.CGIMotionDetectionBean;
import com.mobile.basesdk.bean.SmartAlarmEnable;
import com.mobile.basesdk.bean.SmtAlarmArea;
import com.mobile.tddatasdk.bean.AlarmEnable;
import com.dranonix.bclstring.BCLStringUtils;

/**
 * The smart alarm editor's presenter: the alarm and its push as in the other alarms' editor.
 */
public class P2PV3DCMSmartAlarmAndMessageSettingPresenter extends P2PV3DCMOtherAlarmAndMessageSettingPresenter implements P2PV3DCMSmartAlarmAndMessageSettingContract.SmartAlarmPresenter {

    public P2PV3DCMSmartAlarmAndMessageSettingPresenter(P2PV3DCMOtherAlarmAndMessageSettingContract.OtherAlarmView view) {
        super(view);
    }

    /**
     * Motion is advanced motion detection where the device has it (enable).
     */
    @Override
    public String getTitleString(int requestId, boolean enable) {
        // Only type 1 with enable set changes the title. (1, true) gives the advanced motion
        // title, (1, false) gives plain motion, and (3, true) gives the cover title.
        if (enable && requestId == 1) {
            return BCLStringUtils.getString(R.string.p2pv3_dcm_remote_setting_alarm_enable_type_adv_move);
        }
        // Falls back to the inherited one-argument overload, so a code it does not know, such as
        // 5, gets the generic alarm-and-message title.
        return getTitleString(requestId);
    }

    // Not reached: the editor shows no smart events, areas, linkage, sounds or mute.

    @Override
    public void getSmartAlarmEnable(int cid, int type) {
    }

    @Override
    public void getAlarmStateIsClickable(int channelId, int type) {
    }

    @Override
    public void getIsSupportFillLightMode(int channelId) {
    }

    @Override
    public void setMotionDetection(int channelId, CGIMotionDetectionBean linkageDefenseBean) {
    }

    @Override
    public void getGuiVcaSmartAreaMultiLineEnable(int channelId) {
    }

    @Override
    public boolean isShowDeviceNotice(String deviceId, AlarmEnable alarmEnable) {
        // A constant false, even for a null device id or alarm.
        return false;
    }

    @Override
    public void onClickSetAlarm(int id, int requestId, SmartAlarmEnable smartAlarmEnable) {
    }

    @Override
    public void getWhiteLightAbility(int channelId, int type) {
    }

    @Override
    public void getMuteInfo() {
    }

    @Override
    public boolean isSupportIntellectLink(int channelId, int type) {
        return false;
    }

    @Override
    public void getSpeechList(int channelId) {
    }

    @Override
    public void getRedAndBlueLightAbility(int cid, int alarmInMode) {
    }

    @Override
    public void getInentifyAlarmAbility(int channelId, boolean bIsInit, int alarmInMode) {
    }

    @Override
    public void alertTimeState(SmartAlarmEnable formatDateToSmartAlarmEnable) {
    }

    @Override
    public void getAlertSoundAbility(int channelId, int supportSwitch) {
    }

    @Override
    public SmtAlarmArea getSmtAlarmArea() {
        // Null on every call, so any caller must check it before using the area.
        return null;
    }

    /**
     * Does nothing here. The push notice is switched by the inherited onClickSetAlarmReceivePush,
     * which uses the alarm stored by getDeviceNoticeList.
     */
    @Override
    public void setDeviceNoticeEnabled(String deviceId, int channelId, AlarmEnable alarmEnable) {
    }
}
