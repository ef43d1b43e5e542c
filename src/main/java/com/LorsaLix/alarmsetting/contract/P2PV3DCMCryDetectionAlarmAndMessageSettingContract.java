/*
 * Defines the MVP contract for a cry detection alarm and message settings screen. The Presenter
 * issues per-channel requests for alarm event config, push, device notices and the cry detection
 * state. The View receives each outcome through a callback, and the Model declares no members.
 */
package com.LorsaLix.alarmsetting.contract;

import com.mobile.basesdk.bean.AlarmEventEntity;
import com.mobile.basesdk.bean.CGICarDetectionCapBean;
import com.mobile.commonlibrary.common.mvp.base.ImpBasePresenter;
import com.mobile.commonlibrary.common.mvp.base.ImpBaseView;
import com.mobile.tddatasdk.bean.AlarmEnable;

public interface P2PV3DCMCryDetectionAlarmAndMessageSettingContract {
    interface CryDetectionAlarmModel{

    }
    interface CryDetectionAlarmView extends ImpBaseView {
        void channelEnableGetConfigError();

        void showMessage(String msg);

        void gotoBack();

        void reloadAlarmEventConfig(AlarmEventEntity alarmEventBean);

        void setPushEnableState(boolean state);

        void setChannelEnableSuccess(boolean enable);

        /**
         * Unlike setChannelEnableSuccess, which carries only a boolean, the failure callback
         * carries the channel id and an int enable value.
         */
        void setChannelEnableFailure(int cid, int enable);
        void onCryDetectionAlarmStateSuccess(CGICarDetectionCapBean cgiCarDetectionCapBean);

    }


    interface CryDetectionAlarmPresenter extends ImpBasePresenter {

        void getAlarmEventConfig(int cid, int type);

        void onClickSetAlarmReceivePush(String deviceId, int channelId, boolean enable);

        /**
         * The open state is passed as an int rather than a boolean, matching the int enable
         * reported by setChannelEnableFailure.
         */
        void onClickSetOpenState(int cid, int type, int i);

        void getDeviceNoticeList(String uuid, AlarmEnable alarmEnable, int channelId);

        void getEasyDevice(String id);

        /**
         * Returns void; the View's onCryDetectionAlarmStateSuccess is the callback declared for
         * this state.
         */
        void getCryDetectionAlarmState(int channel);
    }
}
