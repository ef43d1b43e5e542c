/*
 * Declares the Model-View-Presenter contract for an advanced device configuration screen, and
 * holds no logic of its own. A Presenter implementation receives a device id, a TDEasyDevice, a
 * channel id and a cache flag through loadData. It then reads and writes settings such as the WiFi
 * light, hourly chime, voice auto-start, infrared lamp and fill light, and reports the results
 * back through the View. The View only receives results: its boolean setters decide which feature
 * sections are shown, and its update methods set switch states. The Model interface is empty, so
 * all data access sits behind the Presenter.
 */
package com.torreZa.advancedconfig.contract;

import android.content.Context;

import com.mobile.basesdk.bean.ExtDevAlarmConfig;
import com.mobile.basesdk.bean.FaceLibraryInfo;
import com.mobile.commonlibrary.common.mvp.base.ImpBasePresenter;
import com.mobile.commonlibrary.common.mvp.base.ImpBaseView;
import com.mobile.easysdk.sdk.TDEasyDevice;
import com.mobile.tddatasdk.bean.Channel;

import java.util.List;

/**
 * 高级配置 契约类
 */

public interface DCMAdvancedConfigContract {
    /**
     * Callbacks the presenter calls to render the screen. The set...View(boolean) methods toggle
     * whether a section is displayed. The update...State and set...Status methods take two flags:
     * the first is named for whether the device enables the feature and the second is the switch
     * value itself, so callers must pass them in that order. showToast and setExtDevDetailText
     * carry text to display.
     */
    interface View extends ImpBaseView {

        /**
         * 设置视频加密状态
         *
         * @param isChecked
         */
        void setVideoEncryptionEnable(boolean isChecked);

        /**
         * 设置高级配置页面显示与否
         */
        void setSmartIpcView(boolean isVisibility);

        /**
         * 设置智能照明页面是否显示
         */
        void setSmartLightView(boolean isVisibility);

        /**
         * 设置红外灯页面显示与否
         */
        void setSmartInfraredLamView(boolean isVisibility);

        /**
         * 设置wifi灯页面是否显示
         *
         * @param isDisplay 是否显示
         */
        void setWifiLightView(boolean isDisplay);

        /**
         * 设置视频遮挡模块页面是否显示
         */
        void setVideoBlockView(boolean isVisibility);

        /**
         * 设置OSD模块页面是否显示
         */
        void setOSDView(boolean isVisibility);

        /**
         * 设置布防计划模块页面是否显示
         */
        void setAlartPlanView(boolean isVisibility);

        /**
         * 设置报警输出模块页面是否显示
         */
        void setAlarmOutView(boolean isVisibility);

        /**
         * 设置警戒设置模块页面是否显示
         */
        void setAlertSettingView(boolean isVisibility);

        /**
         * 设置网络检测模块状态
         */
        void setNetCheckState(boolean isVisibility);

        /**
         * 设置参数设置模块页面是否显示
         */
        void setParamSettingView(boolean isVisibility);

        /**
         * 设置智能设置页设置声音广播模块页面是否可以显示
         */
        void setAudioView(boolean isVisibility);

        /**
         * 设置人脸布控模块页面是否显示
         */
        void setFaceControlView(boolean isVisibility);

        /**
         * 设置用户管理模块页面是否显示
         */
        void setUserManagerView(boolean isVisibility);

        /**
         * 设置补光灯开关状态
         */
        void setLightSettingSwitchStatus(boolean isDeviceEnable, boolean enable);

        /**
         * 显示提示信息
         *
         * @param message
         */
        void showToast(String message);

        /**
         * 更新WiFi灯状态
         *
         * @param wifiLightState
         */
        void updateWifiLightState(boolean isDeviceEnable, boolean wifiLightState);

        /**
         * 更新红灯状态
         *
         * @param lightEnable
         * @param redLightEnable
         */
        void updateRedLightEnable(boolean lightEnable, boolean redLightEnable);

        /**
         * 设置扩展设备详情文本
         *
         * @param text
         */
        void setExtDevDetailText(String text);

        /**
         * 设置语音
         */
        void setVoiceAutoView(boolean isVisibility);

        /**
         * 更新语音自动
         */
        void updateVoiceAutoState(boolean isDeviceEnable, boolean voiceEable);

        /**
         * 更新整点报读状态
         *
         * @param isDeviceEnable
         * @param hourlyEnabled
         */
        void updateHourlyState(boolean isDeviceEnable, boolean hourlyEnabled);

        /**
         * 设置整点报读的显示隐藏逻辑
         */
        void setHourChimeView(boolean isVisibility);
    }

    /**
     * Declares no methods, so implementations have nothing to provide here and device work goes
     * through the Presenter instead.
     */
    interface Model {

    }

    /**
     * Actions the view triggers. getWifiLightStatus, getHourlyChimeEnable and the hourly and voice
     * setters take a channel id. setWifiLight, setInfraredLamStatus and setLightStatus take none,
     * so the channel they act on is decided inside the implementation. getPlanChannels,
     * getAudioChannels, getFaceInfoList and getAlarmConfig return data for the view to read
     * directly rather than through a callback.
     */
    interface Presenter extends ImpBasePresenter {

        /**
         * 设置WiFi灯开关
         *
         * @param enable
         */
        void setWifiLight(boolean enable);

        /**
         * 获取WiFi灯
         */
        void getWifiLightStatus(int channelId);

        /**
         * 获取整点开关状态
         */
        void getHourlyChimeEnable(final int channelId);

        /**
         * 设置整点开关状态
         */
        void setHourlyChimeEnable(final int channelId, final boolean isChecked);

        /**
         * 设置红外灯开关
         */
        void setInfraredLamStatus();

        /**
         * 设置补光灯
         */
        void setLightStatus();

        /**
         * 注册需要配置状态改变的广播
         */
        void registConfigEnableBroadcast(Context context);

        /**
         * 获取布防计划的通道列表
         *
         * @return
         */
        List<Channel> getPlanChannels();

        /**
         * 获取声音通道
         *
         * @return
         */
        List<Channel> getAudioChannels();

        /**
         * 加载数据
         *
         * @param deviceId
         */
        void loadData(String deviceId, final TDEasyDevice easyDevice, int channelId, boolean isLoadCache);

        /**
         * 获取人脸库列表
         *
         * @return
         */
        List<FaceLibraryInfo> getFaceInfoList();

        /**
         * 获取扩展设备报警配置
         *
         * @return
         */
        ExtDevAlarmConfig getAlarmConfig();

        /**
         * 设置声音自动开启
         */
        void setVoiceAutoEnable(final int channelId, final boolean isChecked);

    }
}
