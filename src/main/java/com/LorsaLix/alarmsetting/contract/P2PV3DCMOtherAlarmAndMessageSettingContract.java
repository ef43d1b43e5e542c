/*
 * Defines the MVP contract for a settings screen covering other alarm types and their message
 * push. The Presenter works from a channel id plus a requestId or type. It loads alarm event
 * config, channel enable config for a Host, push and notice settings, and face recognition
 * ability. The View receives lists, flags and an int plan time state. getTitleString is the only
 * Presenter method that returns a value.
 */
package com.LorsaLix.alarmsetting.contract;

import com.mobile.basesdk.bean.AlarmEventEntity;
import com.mobile.commonlibrary.common.mvp.base.ImpBasePresenter;
import com.mobile.commonlibrary.common.mvp.base.ImpBaseView;
import com.mobile.tddatasdk.bean.AlarmEnable;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;

import java.util.List;

public interface P2PV3DCMOtherAlarmAndMessageSettingContract {
    interface OtherAlarmModel{

    }
    interface OtherAlarmView extends ImpBaseView {

        void channelEnableGetConfigError();

        void channelEnableGetConfigResult(List<Channel> channels);

        void gotoBack();

        void reloadAlarmEventConfig(AlarmEventEntity alarmEventBean);

        void setPushEnableState(boolean state);

        void setChannelEnableSuccess(boolean enable);

        /**
         * Failure reports the channel id and an error id, while success reports only a boolean.
         */
        void setChannelEnableFailure(int id, int errId);

        void faceDiscernSuccess(boolean discern);

        void showMessage(String message);

        void showPlanTimeState(int timeState);
    }


    interface OtherAlarmPresenter extends ImpBasePresenter {

        void getAlarmEventConfig(int channelId, int type);

        void onClickSetAlarmReceivePush(String deviceId, int channelId, boolean enable);

        void onClickSetOpenState(int channelId, int requestId, int i);

        /**
         * Takes a whole Host rather than a channel id; the View declares
         * channelEnableGetConfigResult, with a channel list, and channelEnableGetConfigError for
         * the outcome.
         */
        void channelEnableGetConfig(Host mHost, int requestId);

        void getDeviceNoticeList(String deviceId, AlarmEnable alarmEnable, int channelId);

        void getEasyDevice(String id);

        void deviceFaceDiscernAbility(int channelId, int type);

        String getTitleString(int requestId);

        /**
         * Takes the AlarmEventEntity the View receives in reloadAlarmEventConfig, while
         * showPlanTimeState gets the plan state as an int.
         */
        void alertTimePlanState(AlarmEventEntity alarmEventBean);
    }
}
