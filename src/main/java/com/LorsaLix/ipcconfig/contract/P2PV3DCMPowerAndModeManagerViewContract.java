/*
 * Declares the MVP contract for a low-power device's battery and work mode screen. The presenter
 * side can check whether a device needs waking, wake it, read and set the work mode, read and set
 * timed wakeup values, query PIR and timed wakeup abilities, and read current power. The view side
 * has display callbacks for each of these results, plus messages, a loading dialog and back
 * navigation.
 */
package com.LorsaLix.ipcconfig.contract;

import com.LorsaLix.utils.P2PV3DCMWakeManager;
import com.mobile.basesdk.bean.CGIDeviceTimedWakeupValueBean;
import com.mobile.basesdk.bean.CGIDeviceWorkModeBean;
import com.mobile.basesdk.bean.LowPowerDeviceSupportMode;
import com.mobile.commonlibrary.common.mvp.base.ImpBasePresenter;
import com.mobile.commonlibrary.common.mvp.base.ImpBaseView;
import com.mobile.commonlibrary.common.mvp.dialog.LoadingDialog;
import com.mobile.tdp2pprosdk.eventbus.BatteryLevelChangeEvent;

/**
 *
 * 电池电量和模式设置
 *
 */

public class P2PV3DCMPowerAndModeManagerViewContract {

    public interface view extends ImpBaseView {

        public LoadingDialog getLoadingDialog();
        /**
         * 刷新当前的模式显示
         */
        void refreshDeviceWorkModeDisplay(CGIDeviceWorkModeBean cgiDeviceWorkModeBean);
        void onClickBack();

        void setDevPirOrTimedWakeupDisplay(boolean pir, boolean timedWakeUp);

        void onSetDevTimedWakeupParamSuccess(int type);

        void updateDeviceTimedWakeupParamDisplay(CGIDeviceTimedWakeupValueBean cgiDeviceTimedWakeupValueBean);
        /**
         * Takes the battery level event type from the P2P SDK event bus package, so the view can
         * be filled from that event's data.
         */
        void initDevPower(BatteryLevelChangeEvent event);

        void setSupportPowerMode(LowPowerDeviceSupportMode lowPowerDeviceSupportMode);

        void showMessage(String message);
    }

    public interface presenter extends ImpBasePresenter{
        /**
         * 判断是否需要唤醒
         */
        boolean  isNeedCheckWake(String deviceId);
        /**
         * 唤醒设备
         */
        void wakeDevice(String deviceId, P2PV3DCMWakeManager.WakeCallback callback);

        String getLowPowerWorn(String deviceId);
        /**
         * 获取当前工作模式
         */
        void getCurrentWorkMode();

        /**
         * 设置当前的工作模式
         */
        void setCurrentWorkMode(CGIDeviceWorkModeBean cgiDeviceWorkModeBean);

        void getDevTimedWakeupParam(int type);

        /**
         * Pairs with onSetDevTimedWakeupParamSuccess, which also receives an int type.
         */
        void setDevTimedWakeupParam(int type, int value);


        void getDevIsSupportPirAndTimedWakeDetectionAbility(int type);

        /**
         * Unlike getDevIsSupportPirAndTimedWakeDetectionAbility, this query takes the device id
         * explicitly.
         */
        void getDevSupportAbility(String deviceId, int type);

        void getDevCurrentPower();

        void setEasyDevice(String uid);
    }
}
