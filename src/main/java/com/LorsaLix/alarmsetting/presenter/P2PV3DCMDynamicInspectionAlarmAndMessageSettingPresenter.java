/*
 * Gives the dynamic inspection editor the base presenter's behaviour unchanged: the title from the
 * type code, the alarm switch and the push notice, answered through the view it was built with.
 * Every method of its own contract has an empty body, so none of them reads or writes the device
 * or calls back the view.
 */
package com.LorsaLix.alarmsetting.presenter;

import com.LorsaLix.alarmsetting.bean.DynamicInspectionAlarmBean;
import com.LorsaLix.alarmsetting.contract.P2PV3DCMDynamicInspectionAlarmAndMessageSettingContract;
import com.LorsaLix.alarmsetting.contract.P2PV3DCMOtherAlarmAndMessageSettingContract;
import com.mobile.basesdk.bean.SmartAlarmEnable;

/**
 * The dynamic inspection editor's presenter: the alarm and its push as in the other alarms'
 * editor.
 */
public class P2PV3DCMDynamicInspectionAlarmAndMessageSettingPresenter extends P2PV3DCMOtherAlarmAndMessageSettingPresenter implements P2PV3DCMDynamicInspectionAlarmAndMessageSettingContract.DynamicInspectionAlarmPresenter {

    /**
     * Takes the base contract's view so that the dynamic inspection activity, itself a base
     * editor, can pass itself in. The base presenter holds that view until onDetach.
     */
    public P2PV3DCMDynamicInspectionAlarmAndMessageSettingPresenter(P2PV3DCMOtherAlarmAndMessageSettingContract.OtherAlarmView view) {
        super(view);
    }

    // Not reached: the editor shows no inspection details, plan, fill light or linkage.

    @Override
    public void setDynamicInspectionInfo(int channelId, DynamicInspectionAlarmBean bean) {
    }

    @Override
    public void alertTimeState(SmartAlarmEnable isEnable) {
    }

    @Override
    public void getDynamicInspectionAlarmInfo(int channelId) {
    }

    @Override
    public void getAlarmStateIsClickable(int channelId, int type) {
    }

    @Override
    public void getIsSupportFillLightMode(int channelId) {
    }

    @Override
    public void setMotionDynamicEventTriggerAlarm(int channelId, DynamicInspectionAlarmBean bean) {
    }

    @Override
    public void getLinkCaptureAbility(int channelId) {
    }

    @Override
    public void getLinkTrackAbility(int channelId) {
    }

    @Override
    public void getActivateDualLightAbility(int channelId) {
    }
}
