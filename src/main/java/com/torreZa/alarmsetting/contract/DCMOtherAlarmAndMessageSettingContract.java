/*
 * Declares the Model-View-Presenter contract for a screen that sets alarm event options and
 * message push for a device channel. The presenter loads an alarm event config for a channel
 * number and type, changes switch states and push options, fetches the channel capability list for
 * a Host and device type, and sets face recognition ability. Each outcome returns to the view
 * through a matching success or failure callback. The model interface is empty.
 */
package com.torreZa.alarmsetting.contract;

import com.mobile.basesdk.bean.AlarmEventEntity;
import com.mobile.commonlibrary.common.mvp.base.ImpBasePresenter;
import com.mobile.commonlibrary.common.mvp.base.ImpBaseView;
import com.mobile.tddatasdk.bean.AlarmEnable;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;

import java.util.List;

/**
 * 其他报警和消息 设置 契约类
 */

public interface DCMOtherAlarmAndMessageSettingContract {
    /**
     * Receives presenter results. A capability list fetch ends in either
     * channelEnableGetConfigResult or channelEnableGetConfigError. A failed enable change reports
     * the error code together with currentPos, so the view knows which item the failure belongs
     * to. gotoBack follows a completed face recognition setting.
     */
    interface OtherAlarmView extends ImpBaseView {

        /**
         * 设置 报警周期的 提示文字
         */
        void showPlanTimeState(int openState);

        /**
         * 重新加载报警间隔
         */
        void reloadAlarmInterval(int interval);

        /**
         * 设备通道能力列表
         */
        void channelEnableGetConfigResult(List<Channel> channels);

        /**
         * 设备通道能力列表获取失败
         */
        void channelEnableGetConfigError();

        /**
         * 设置 通道 使能能力成功
         */
        void setChannelEnableSuccess(boolean open);

        /**
         * 设置 通道 使能能力失败
         */
        void setChannelEnableFailure(int errCode, int currentPos);

        /**
         * Toast提示内容
         *
         * @param toastMessage
         */
        void showMessage(String toastMessage);

        /**
         * 设置推送是否有效
         */
        void setPushEnableState(boolean pushEnableState);

        /**
         * 人脸识别能力设置成功
         */
        void faceDiscernSuccess(boolean faceIdentEnable);

        /**
         * 人脸识别能力设置完成后 退出当前 Fragment
         */
        void gotoBack();

        /**
         * Model 模板 重新设置 报警事件
         */
        void reloadAlarmEventConfig(AlarmEventEntity alarmEventEntity);

    }

    /**
     * Declares no methods, so nothing beyond the view and presenter is needed to fulfil this
     * contract.
     */
    interface OtherAlarmModel {
    }

    /**
     * getTitleString is the only method that returns a value, text for a type code. Every other
     * method returns void, so its outcome reaches the screen only through OtherAlarmView
     * callbacks.
     */
    interface OtherAlarmPresenter extends ImpBasePresenter {

        /**
         * 获取标题文字
         *
         * @param type
         */
        String getTitleString(int type);

        /**
         * 修改 开关状态
         */
        void onClickSetOpenState(int channelNo, int type, int index);

        /**
         * 获取报警事件配置
         */
        void getAlarmEventConfig(int channelNo, int type);

        /**
         * 报警事件对应的 报警周期时间段
         */
        void alertTimePlanState(AlarmEventEntity alarmEventEntity);

        /**
         * 设置推送选项
         */
        void onClickSetAlarmReceivePush(String channelName, int channelNo, boolean isChecked, AlarmEnable alarmEnable);

        /**
         * 扩展事件---列表设置
         */
        void channelEnableGetConfig(Host host, int iDevType);

        /**
         * 设置人脸识别能力
         *
         * @param index
         * @param i
         */
        void deviceFaceDiscernAbility(int index, int i);

        /**
         * 获取设备通知列表
         *
         * @param deviceId
         * @param alarmEnable
         * @param channelNo
         */
        void getDeviceNoticeList(String deviceId, AlarmEnable alarmEnable, int channelNo);

        /**
         * 获取网络设备连接
         *
         * @param deviceId
         */
        void getEasyDevice(String deviceId);

    }
}
