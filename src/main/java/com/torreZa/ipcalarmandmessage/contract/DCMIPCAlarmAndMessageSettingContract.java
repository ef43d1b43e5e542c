/*
 * Declares the MVP contract for the alarm-and-message settings screen of an IPC. The Presenter
 * reads and writes the device's offline-alarm and push switches, loads the channel alarm lists
 * and their open state, writes single alarm-type switches and asks for the alarm-in port count.
 * The View receives each of those results. Model declares no members.
 */
package com.torreZa.ipcalarmandmessage.contract;

import com.mobile.commonlibrary.common.mvp.base.ImpBasePresenter;
import com.mobile.commonlibrary.common.mvp.base.ImpBaseView;
import com.mobile.tddatasdk.bean.AlarmEnable;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;

import java.util.List;

public class DCMIPCAlarmAndMessageSettingContract {

    public interface Presenter extends ImpBasePresenter {

        void getP2POffLineAlarmEnable(Host host);

        void getP2PAlarmPushEnable(Host host);

        void getActiveStrategyEnable(Host host, int channelNum);

        void setP2POffLineAlarmEnable(Host host, boolean isEnable);

        void setP2PAlarmPush(int enable, Host host, boolean isShowLoadingDialog);

        void setChannelEnable(AlarmEnable alarmEnable, int type, int enable, int channelNum);

        void p2PPortAlarmEnableIsShow(Host host);

        void getAlarmOpenSate(Host mHost, int mChannelNum, boolean mEnableIntelAlarm, List<AlarmEnable> alarmEnables);

        boolean isShareNoPermissionDevice(Host host);
    }

    public interface View extends ImpBaseView {

        void setOffLineState(boolean enable);

        void showToast(String message);

        void setPushEnableState(boolean enable, boolean visible);

        void setChannelEnableSuccess(boolean isSuccess);

        void setChannelEnableFailure(int type, int errorCode);

        void channelEnableGetConfigError();

        void channelEnableGetConfigResult(List<Channel> channels);

        void setPortView(int iAlarmInCount);

        void getAlarmOpenSateResult(List<AlarmEnable> alarmEnables);
    }

    /**
     * Empty; the presenter calls the device SDK directly.
     */
    public interface Model {
    }
}
