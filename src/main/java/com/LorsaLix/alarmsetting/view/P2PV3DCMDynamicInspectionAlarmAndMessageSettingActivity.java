/*
 * Reuses the base alarm editor on the dynamic inspection route, with the dynamic inspection
 * presenter in place of the base one. Every view method of its own contract has an empty body, so
 * the screen keeps only the base alarm and push switches and the result it hands back to the row.
 */
package com.LorsaLix.alarmsetting.view;

import com.LorsaLix.alarmsetting.bean.DynamicInspectionAlarmBean;
import com.LorsaLix.alarmsetting.contract.P2PV3DCMDynamicInspectionAlarmAndMessageSettingContract;
import com.LorsaLix.alarmsetting.presenter.P2PV3DCMDynamicInspectionAlarmAndMessageSettingPresenter;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.mobile.basesdk.bean.SmartAlarmEnable;
import com.mobile.commonlibrary.common.arouter.ARouterInterface;

/**
 * The dynamic inspection alarm's editor.
 */
@Route(path = ARouterInterface.P2PV3DCM_ACTIVITY_DYNAMICINSPECTIONTALARM_AND_MESSAGESETTING)
public class P2PV3DCMDynamicInspectionAlarmAndMessageSettingActivity extends P2PV3DCMOtherAlarmAndMessageSettingActivity implements P2PV3DCMDynamicInspectionAlarmAndMessageSettingContract.DynamicInspectionAlarmView {

    @Override
    protected void initPresenter() {
        // Stored in the base presenter field; that presenter answers through the base view
        // methods, such as setChannelEnableSuccess and setPushEnableState.
        presenter = new P2PV3DCMDynamicInspectionAlarmAndMessageSettingPresenter(this);
    }

    // Not reached: the editor shows no inspection details, plan, fill light or linkage.

    @Override
    public void refreshDynamicInspectionAlarmInfo(DynamicInspectionAlarmBean bean) {
    }

    @Override
    public void showTimeState(int timeState) {
    }

    @Override
    public void setEventTriggerState(SmartAlarmEnable group) {
    }

    @Override
    public void showLinkWhiteLightView(boolean show) {
    }

    /**
     * Empty, so the alarm row keeps the click listener and visibility the base editor gave it.
     */
    @Override
    public void setAlarmStateEditable(boolean isEnable, boolean isVisible) {
    }

    @Override
    public void setIsSupportFillLightMode(boolean autoSupport, boolean colourSupport, boolean infraredSupport, boolean doubleLightSupport) {
    }

    @Override
    public void setSelectedFullColorMode(boolean isFullColorMode) {
    }

    /**
     * Not called by its presenter, whose setMotionDynamicEventTriggerAlarm has an empty body.
     */
    @Override
    public void setMotionDetectionSuccess(DynamicInspectionAlarmBean bean) {
    }

    @Override
    public void updateLinkageCaptureVisibility(boolean visible) {
    }

    @Override
    public void updateLinkageTrackVisibility(boolean visible) {
    }

    @Override
    public void updateLinkageActivateDualLightVisibility(boolean visible) {
    }
}
