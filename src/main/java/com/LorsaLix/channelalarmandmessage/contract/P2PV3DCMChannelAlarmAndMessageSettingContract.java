/*
 * Declares the MVP contract for the alarm-and-message settings screen of one channel of a P2P V3
 * device. The Presenter loads the channel's alarm configuration and open state and writes single
 * alarm-type switches; the View receives the channels, the merged list, write results and errors.
 */
package com.LorsaLix.channelalarmandmessage.contract;

import com.mobile.commonlibrary.common.mvp.base.ImpBasePresenter;
import com.mobile.commonlibrary.common.mvp.base.ImpBaseView;
import com.mobile.tddatasdk.bean.AlarmEnable;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;

import java.util.List;

public class P2PV3DCMChannelAlarmAndMessageSettingContract {

    public interface Presenter extends ImpBasePresenter {

        void getActiveStrategyEnable(Host host, int channelNum);

        void setChannelEnable(AlarmEnable alarmEnable, int type, int enable, int channel);

        void getAlarmOpenSate(Host mHost, int mChannelNum, boolean mEnableIntelAlarm, List<AlarmEnable> alarmEnables);

        boolean isShareNoPermissionDevice(Host host, int channelNum);
    }

    public interface View extends ImpBaseView {

        void channelEnableGetConfigError();

        void channelEnableGetConfigResult(List<Channel> channels);

        void getAlarmOpenSateResult(List<AlarmEnable> alarmEnables);

        void setChannelEnableSuccess(boolean isOpen);

        void setChannelEnableFailure(int type, int code);
    }
}
