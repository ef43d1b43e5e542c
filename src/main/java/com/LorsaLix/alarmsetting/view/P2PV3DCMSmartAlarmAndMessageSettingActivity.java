/*
 * Reuses the base alarm editor on the smart alarm route, with the smart presenter in the base
 * presenter field. The inherited loadData asks that presenter for the one-argument title, as the
 * base editor does. Every method of the smart view contract has an empty body here, so the alarm
 * state, the push state and the result for the row come only from the base editor's methods.
 */
package com.LorsaLix.alarmsetting.view;

import com.LorsaLix.alarmsetting.contract.P2PV3DCMSmartAlarmAndMessageSettingContract;
import com.LorsaLix.alarmsetting.presenter.P2PV3DCMSmartAlarmAndMessageSettingPresenter;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.mobile.basesdk.bean.CGIMotionDetectionBean;
import com.mobile.basesdk.bean.SmartAlarmEnable;
import com.mobile.basesdk.bean.Speech;
import com.mobile.commonlibrary.common.arouter.ARouterInterface;

import java.util.List;

/**
 * The editor of advanced motion detection, the cover alarm and any other type the alarm screens
 * do not send elsewhere.
 */
@Route(path = ARouterInterface.P2PV3DCM_ACTIVITY_SMARTALARM_AND_MESSAGESETTING)
public class P2PV3DCMSmartAlarmAndMessageSettingActivity extends P2PV3DCMOtherAlarmAndMessageSettingActivity implements P2PV3DCMSmartAlarmAndMessageSettingContract.SmartAlarmView {

    @Override
    protected void initPresenter() {
        // The view passed is the base view, since the smart presenter's constructor takes the base
        // contract's view.
        presenter = new P2PV3DCMSmartAlarmAndMessageSettingPresenter(this);
    }

    // Not reached: the editor shows no smart events, areas, linkage, sounds or mute.

    @Override
    public void setAlarmStateEditable(boolean enable, boolean b) {
    }

    @Override
    public void setSmartMuteEnable(boolean b) {
    }

    @Override
    public void updateAlertSoundView(boolean b) {
    }

    /**
     * Takes a visibility int rather than a boolean, unlike most of these callbacks, and ignores it
     * either way.
     */
    @Override
    public void updateLinkageCaptureVisiblity(int visibility) {
    }

    @Override
    public void updateRecordVisible(int visibility) {
    }

    @Override
    public void setFollowVisible(boolean show) {
    }

    @Override
    public void setIsSupportFillLightMode(boolean isSupportAuto, boolean isSupportColor, boolean isSupportInfrared, boolean isSupportDoubleLight) {
    }

    @Override
    public void setSelectedFullColorMode(boolean autoBeControlledByWhiteLight) {
    }

    @Override
    public void setMotionDetectionSuccess(boolean postAlarmChn, boolean linkAlarmIsMute, boolean identifyAlarm) {
    }

    @Override
    public void showAlarmTypeDate(CGIMotionDetectionBean mCGIMotionDetectionBean) {
    }

    @Override
    public void showDefenseAreaView(boolean isShowDefenseArea) {
    }

    @Override
    public void showTimeState(int formatTimePlanState) {
    }

    @Override
    public void showIdentifyAlarmType(boolean isSupportIdentify, boolean supportHuman, boolean supportFace) {
    }

    @Override
    public void onGuiVcaSmartAreaMultiLineEnable(boolean multiLineEnable) {
    }

    /**
     * The push result arrives instead at the inherited setPushEnableState, through the base
     * presenter's onClickSetAlarmReceivePush, and that method also updates the result for the row.
     */
    @Override
    public void setDeviceNoticeSuccess(boolean noticeSuccess) {
    }

    /**
     * A failed push write reaches showMessage instead.
     */
    @Override
    public void setDeviceNoticeFailure() {
    }

    @Override
    public void isShowSmartMuteView() {
    }

    @Override
    public void updateMuteInfo(boolean enable) {
    }

    @Override
    public void showLinkRedBlueLightView(boolean show) {
    }

    /**
     * Ignored; the alarm switch follows only setChannelEnableSuccess.
     */
    @Override
    public void updateSmartAlarmEnable(SmartAlarmEnable group) {
    }

    @Override
    public void setAlertSoundList(List<Speech> list) {
    }

    @Override
    public void showLinkWhiteLightView(boolean show) {
    }
}
