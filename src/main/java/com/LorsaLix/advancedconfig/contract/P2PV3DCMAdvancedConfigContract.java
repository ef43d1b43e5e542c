/*
 * Defines the MVP contract for an advanced device configuration screen. The Presenter starts from
 * loadData and then reads or writes single features, such as device call, WiFi light, automatic
 * voice and hourly chime. The View only receives visibility flags, feature states and text. Most
 * Presenter methods return void, so their results reach the screen through View callbacks.
 * getAlarmConfig, getFaceInfoList, getAudioChannels and getPlanChannels hand data back directly.
 * The Model declares no members, so that data comes from the Presenter side.
 */
package com.LorsaLix.advancedconfig.contract;

import android.content.Context;

import com.mobile.basesdk.bean.ExtDevAlarmConfig;
import com.mobile.basesdk.bean.FaceLibraryInfo;
import com.mobile.commonlibrary.common.mvp.base.ImpBasePresenter;
import com.mobile.commonlibrary.common.mvp.base.ImpBaseView;
import com.mobile.easysdk.sdk.TDEasyDevice;
import com.mobile.tddatasdk.bean.Channel;

import java.util.List;

public interface P2PV3DCMAdvancedConfigContract {

    interface View extends ImpBaseView {
        void setNetCheckState(boolean show);

        void updateDeviceCallStatus(boolean open, boolean show);

        void setUserManagerView(boolean visibility);

        void setDeviceCallView(boolean visibility);

        void setAudioView(boolean visibility);

        void setWifiLightView(boolean visibility);

        /**
         * The switch state and a validity flag arrive in one call, so a View updates both together
         * rather than inferring one from the other.
         */
        void updateWifiLightState(boolean open,boolean isValid);

        void setVoiceAutoView(boolean visibility);

        void updateVoiceAutoState(boolean open,boolean isValid);

        void setVideoBlockView(boolean visibility);

        void setAlartPlanView(boolean visibility);

        void setAlertSettingView(boolean visibility);

        void setParamSettingView(boolean visibility);

        void setOSDView(boolean visibility);

        void setAlarmOutView(boolean visibility);

        void setVideoEncryptionEnable(boolean enable);

        void setFaceControlView(boolean visibility);

        void showToast(String msg);

        //设置整点报时是否显示
        void setHourChimeView(boolean show);

        //设置整点报时状态
        void updateHourlyState(boolean disenable, boolean enable);

        void setExtDevDetailText(String content);
    }

    interface Presenter extends ImpBasePresenter {
        /**
         * Identifies the device both by its uuid string and by its TDEasyDevice handle, plus a
         * channel id; the later feature calls take only an int id or cid.
         */
        void loadData(String uuid, TDEasyDevice easyDevice, int cid, boolean needUpdate);

        void setDeviceCallStatus(int id, boolean status);

        void setWifiLight(boolean enable);

        ExtDevAlarmConfig getAlarmConfig();

        List<FaceLibraryInfo> getFaceInfoList();

        void setVoiceAutoEnable(int cid, boolean enable);

        /**
         * Takes a Context because Android broadcast receivers are registered through one.
         */
        void registConfigEnableBroadcast(Context context);

        List<Channel> getAudioChannels();

        List<Channel> getPlanChannels();

        //获取整点报时是否打开
        void getHourlyChimeEnable(int id);

        void setHourlyChimeEnable(int id, boolean enable);

        //查询WIFI灯状态
        void getWifiLightStatus(int id);


    }

    /**
     * Declares no members, so nothing in this contract is routed through a Model type.
     */
    interface Model {}

}
