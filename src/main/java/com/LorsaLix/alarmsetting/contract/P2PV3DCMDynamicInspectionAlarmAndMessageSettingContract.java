/*
 * Defines the MVP contract for the dynamic inspection alarm and message settings screen. Presenter
 * methods mostly take a channel id and query alarm info, time state, push, fill light mode support
 * and linkage abilities. The View receives the results as beans and flags.
 * DynamicInspectionAlarmBean travels both ways: the View gets it in refresh and success callbacks,
 * and the Presenter takes it back in setDynamicInspectionInfo and
 * setMotionDynamicEventTriggerAlarm.
 */
package com.LorsaLix.alarmsetting.contract;

import com.LorsaLix.alarmsetting.bean.DynamicInspectionAlarmBean;
import com.mobile.basesdk.bean.AlarmEventEntity;
import com.mobile.basesdk.bean.SmartAlarmEnable;
import com.mobile.commonlibrary.common.mvp.base.ImpBasePresenter;
import com.mobile.commonlibrary.common.mvp.base.ImpBaseView;
import com.mobile.tddatasdk.bean.AlarmEnable;

public interface P2PV3DCMDynamicInspectionAlarmAndMessageSettingContract {

    public interface DynamicInspectionAlarmModel {

    }

    public interface DynamicInspectionAlarmView extends ImpBaseView {
        void refreshDynamicInspectionAlarmInfo(DynamicInspectionAlarmBean bean);

        void showTimeState(int timeState);

        void setEventTriggerState(SmartAlarmEnable group);

        void showLinkWhiteLightView(boolean show);

        /**
         * Editability and visibility are separate flags, so a control can be shown while not
         * editable.
         */
        void setAlarmStateEditable(boolean isEnable, boolean isVisible);

        void showMessage(String msg);

        void setPushEnableState(boolean enable);

        void reloadAlarmEventConfig(AlarmEventEntity alarmEventBean);

        /**
         * One support flag per fill light mode, so each mode can be offered or hidden
         * independently.
         */
        void setIsSupportFillLightMode(boolean autoSupport, boolean colourSupport, boolean infraredSupport, boolean doubleLightSupport);

        void setSelectedFullColorMode(boolean isFullColorMode);

        void setMotionDetectionSuccess(DynamicInspectionAlarmBean bean);

        void updateLinkageCaptureVisibility(boolean visible);

        void updateLinkageTrackVisibility(boolean visible);

        void updateLinkageActivateDualLightVisibility(boolean visible);
    }

    public interface DynamicInspectionAlarmPresenter extends ImpBasePresenter {
        void setDynamicInspectionInfo(int channelId, DynamicInspectionAlarmBean bean);

        /**
         * Takes the SmartAlarmEnable type the View receives in setEventTriggerState, while the
         * View's showTimeState gets the time state as an int.
         */
        void alertTimeState(SmartAlarmEnable isEnable);

        void onClickSetAlarmReceivePush(String deviceId, int channelId, boolean enable);

        void getAlarmEventConfig(int channelId, int type);

        void getDynamicInspectionAlarmInfo(int channelId);

        void getAlarmStateIsClickable(int channelId, int type);

        void getDeviceNoticeList(String deviceId, AlarmEnable alarmEnable, int channelId);

        void getEasyDevice(String id);

        void getIsSupportFillLightMode(int channelId);

        /**
         * Takes the same bean type as setDynamicInspectionInfo; setMotionDetectionSuccess is the
         * View callback that hands a bean back.
         */
        void setMotionDynamicEventTriggerAlarm(int channelId, DynamicInspectionAlarmBean bean);

        /**
         * These three ability queries take only a channel id and pair by name with the View's
         * capture, track and activate dual light visibility updates.
         */
        void getLinkCaptureAbility(int channelId);

        void getLinkTrackAbility(int channelId);

        void getActivateDualLightAbility(int channelId);
    }

}
