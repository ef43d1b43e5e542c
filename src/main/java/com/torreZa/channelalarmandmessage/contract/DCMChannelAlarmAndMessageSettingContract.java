/*
 * Declares the MVP contract for the channel alarm-and-message settings screen. The Presenter loads
 * each channel's alarm configuration and notification switch states from a device, and writes
 * single alarm-type switches back. The View receives the loaded channels, the merged switch list,
 * write results and errors, and also gets the progress-dialog calls. Model declares no members.
 */
package com.torreZa.channelalarmandmessage.contract;

import com.mobile.commonlibrary.common.mvp.base.ImpBasePresenter;
import com.mobile.commonlibrary.common.mvp.base.ImpBaseView;
import com.mobile.tddatasdk.bean.AlarmEnable;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;

import java.util.List;

public class DCMChannelAlarmAndMessageSettingContract {

    public interface Presenter extends ImpBasePresenter {

        /**
         * 通道属性设置
         *
         * @param alarmEnable
         * @param type        具体的配置项,智能报警属性配置的type=3
         * @param status      是否启用报警 status 1启动 0禁用
         */
        void setChannelEnable(AlarmEnable alarmEnable, int type, int status, int channelNumber);

        /**
         * 获取AI报警消息开关状态
         *
         * @param host
         * @param channelNumber
         */
        void getAlarmOpenSate(Host host, int channelNumber, boolean isSupportAIAlarm, List<AlarmEnable> lists);


        /**
         * 是否是共享无权限通道消息判断
         *
         * @param host
         * @param channelNumber
         * @return
         */
        boolean isShareNoPermissionDevice(Host host, int channelNumber);

        /**
         * 获取alarm属性
         *
         * @param host
         * @param channelNumber
         */
        void getActiveStrategyEnable(Host host, int channelNumber);
    }

    public interface View extends ImpBaseView {

        /**
         * Receives true when the switch just written was set to status 1, and false for any other
         * status.
         */
        void setChannelEnableSuccess(boolean isEnable);

        /**
         * Receives the alarm type that was being written, so the view can tell which switch
         * failed.
         */
        void setChannelEnableFailure(int type, int errorCode);

        void getAlarmOpenSateResult(List<AlarmEnable> lists);

        void channelEnableGetConfigError();

        void channelEnableGetConfigResult(List<Channel> data);

    }

    /**
     * Empty; the presenter calls the device SDK directly.
     */
    public interface Model {
    }
}
