/*
 * Defines the MVP contract for the smart alarm and message settings screen, the widest of these
 * contracts. Presenter calls take a channel id with an alarm type, request id or alarm-in mode.
 * They cover event config, push and device notices, channel enable, motion detection linkage, fill
 * light, white and red-blue lights, identify alarm types, alert sounds, mute and multi-line smart
 * areas. Four Presenter methods return values directly: isShowDeviceNotice,
 * isSupportIntellectLink, getTitleString and getSmtAlarmArea. The rest return void and answer
 * through View callbacks.
 */
package com.LorsaLix.alarmsetting.contract;

import com.mobile.basesdk.bean.AlarmEventEntity;
import com.mobile.basesdk.bean.CGIMotionDetectionBean;
import com.mobile.basesdk.bean.SmartAlarmEnable;
import com.mobile.basesdk.bean.SmtAlarmArea;
import com.mobile.basesdk.bean.Speech;
import com.mobile.commonlibrary.common.mvp.base.ImpBasePresenter;
import com.mobile.commonlibrary.common.mvp.base.ImpBaseView;
import com.mobile.tddatasdk.bean.AlarmEnable;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;

import java.util.List;

public interface P2PV3DCMSmartAlarmAndMessageSettingContract {
    interface SmartAlarmModel{

    }
    interface SmartAlarmView extends ImpBaseView {
        void reloadAlarmEventConfig(AlarmEventEntity alarmEventBean);

        void setPushEnableState(boolean bIsOpen);

        void channelEnableGetConfigError();

        void channelEnableGetConfigResult(List<Channel> list);

        void setAlarmStateEditable(boolean enable, boolean b);

        void setSmartMuteEnable(boolean b);

        void updateAlertSoundView(boolean b);

        /**
         * These two take an int visibility, unlike the boolean visibility callbacks elsewhere in
         * this View.
         */
        void updateLinkageCaptureVisiblity(int visibility);
        void updateRecordVisible(int visibility);

        void setChannelEnableSuccess(boolean bCmdResult);

        void setChannelEnableFailure(int id, int errId);

        void setFollowVisible(boolean show);

        void setIsSupportFillLightMode(boolean isSupportAuto, boolean isSupportColor, boolean isSupportInfrared, boolean isSupportDoubleLight);

        void setSelectedFullColorMode(boolean autoBeControlledByWhiteLight);

        /**
         * Reports three separate flags in one call, instead of the bean the dynamic inspection
         * contract uses for its success callback.
         */
        void setMotionDetectionSuccess(boolean postAlarmChn, boolean linkAlarmIsMute, boolean identifyAlarm);

        void showAlarmTypeDate(CGIMotionDetectionBean mCGIMotionDetectionBean);

        void showDefenseAreaView(boolean isShowDefenseArea);

        /**
         * Two int time-state callbacks exist, this one and showPlanTimeState; they match the
         * Presenter's alertTimeState and alertTimePlanState by name.
         */
        void showTimeState(int formatTimePlanState);

        void showMessage(String msg);

        /**
         * The overall support flag comes alongside the human and face flags, so the View gets all
         * three in one call.
         */
        void showIdentifyAlarmType(boolean isSupportIdentify, boolean supportHuman, boolean supportFace);

        void onGuiVcaSmartAreaMultiLineEnable(boolean multiLineEnable);

        void setDeviceNoticeSuccess(boolean noticeSuccess);

        void setDeviceNoticeFailure();

        void gotoBack();

        /**
         * Takes no argument, unlike setSmartMuteEnable and updateMuteInfo, which carry a flag.
         */
        void isShowSmartMuteView();

        void updateMuteInfo(boolean enable);

        void showLinkRedBlueLightView(boolean show);

        void updateSmartAlarmEnable(SmartAlarmEnable group);

        void setAlertSoundList(List<Speech> list);

        void showPlanTimeState(int timeState);

        void showLinkWhiteLightView(boolean show);
    }


    interface SmartAlarmPresenter extends ImpBasePresenter {

        void getAlarmEventConfig(int channelId, int alarmInMode);

        void onClickSetAlarmReceivePush(String deviceId, int channelId, boolean enable);

        void getSmartAlarmEnable(int cid, int type);

        /**
         * The enable value is an int here, not a boolean.
         */
        void onClickSetOpenState(int channelId, int requestId, int enable);

        void channelEnableGetConfig(Host host, int style);

        void getAlarmStateIsClickable(int channelId, int type);

        void getDeviceNoticeList(String deviceId, AlarmEnable alarmEnable, int channelId);

        void getEasyDevice(String id);

        void getIsSupportFillLightMode(int channelId);

        void alertTimePlanState(AlarmEventEntity alarmEventBean);

        void setMotionDetection(int channelId, CGIMotionDetectionBean linkageDefenseBean);

        void getGuiVcaSmartAreaMultiLineEnable(int channelId);

        /**
         * Answers synchronously with a boolean from the device id and AlarmEnable alone, without
         * the channel id that getDeviceNoticeList also takes.
         */
        boolean isShowDeviceNotice(String deviceId, AlarmEnable alarmEnable);

        /**
         * Takes the SmartAlarmEnable type the View receives in updateSmartAlarmEnable.
         */
        void onClickSetAlarm(int id, int requestId, SmartAlarmEnable smartAlarmEnable);

        void getWhiteLightAbility(int channelId, int type);

        void getMuteInfo();

        boolean isSupportIntellectLink(int channelId, int type);

        void getSpeechList(int channelId);

        void getRedAndBlueLightAbility(int cid, int alarmInMode);

        /**
         * Besides the channel and alarm-in mode, takes a bIsInit flag; showIdentifyAlarmType is
         * the View callback declared for identify support.
         */
        void getInentifyAlarmAbility(int channelId, boolean bIsInit, int alarmInMode);

        void alertTimeState(SmartAlarmEnable formatDateToSmartAlarmEnable);

        /**
         * The switch support is passed as an int rather than a boolean.
         */
        void getAlertSoundAbility(int channelId, int supportSwitch);

        /**
         * Takes an enable flag on top of the requestId that the other alarm contract's
         * getTitleString takes alone.
         */
        String getTitleString(int requestId, boolean enable);

        /**
         * Returns the area object directly instead of through a View callback.
         */
        SmtAlarmArea getSmtAlarmArea();

        /**
         * The View declares setDeviceNoticeSuccess, with a flag, and setDeviceNoticeFailure,
         * without one, for notice results.
         */
        void setDeviceNoticeEnabled(String deviceId,int channelId,AlarmEnable alarmEnable);
    }
}
