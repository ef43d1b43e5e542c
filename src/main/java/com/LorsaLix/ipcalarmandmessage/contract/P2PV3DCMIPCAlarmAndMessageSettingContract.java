/*
 * Declares the MVP contract for the alarm-and-message settings screen of a P2P V3 IPC. The
 * Presenter reads and writes the offline-alarm and push switches, loads the alarm lists and their
 * open state, writes single alarm-type switches and asks for the alarm-in port count; the View
 * receives each of those results.
 */
package com.LorsaLix.ipcalarmandmessage.contract;

import com.mobile.commonlibrary.common.mvp.base.ImpBasePresenter;
import com.mobile.commonlibrary.common.mvp.base.ImpBaseView;
import com.mobile.tddatasdk.bean.AlarmEnable;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;

import java.util.List;

public class P2PV3DCMIPCAlarmAndMessageSettingContract {

    public interface Presenter extends ImpBasePresenter {

        void getP2POffLineAlarmEnable(Host host);

        void getP2PAlarmPushEnable(Host host);

        void getActiveStrategyEnable(Host host, int channelNum);

        void setP2POffLineAlarmEnable(Host host, boolean data);

        void setP2PAlarmPush(int enable, Host host, boolean isShowLoadingDialog);

        void setChannelEnable(AlarmEnable alarmEnable, int type, int enable, int channelNum);

        void p2PPortAlarmEnableIsShow(Host host);

        void getAlarmOpenSate(Host mHost, int mChannelNum, boolean mEnableIntelAlarm, List<AlarmEnable> alarmEnables);

        boolean isShareNoPermissionDevice(Host mHost);
    }

    public interface View extends ImpBaseView {

        void setOffLineState(boolean open);

        void showToast(String msg);

        void setPushEnableState(boolean open, boolean isShow);

        void setChannelEnableSuccess(boolean isSuccess);

        void setChannelEnableFailure(int intentType, int errorCode);

        void channelEnableGetConfigError();

        void channelEnableGetConfigResult(List<Channel> channels);

        void setPortView(int count);

        void getAlarmOpenSateResult(List<AlarmEnable> alarmEnables);

        void setCarDetectionMutex(Boolean isMutex);
    }
}
