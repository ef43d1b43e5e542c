package com.LorsaLix.speechsetting.contract;

import com.mobile.basesdk.bean.SmartAlarmEnable;
import com.mobile.basesdk.bean.Speech;
import com.mobile.commonlibrary.common.mvp.base.ImpBasePresenter;
import com.mobile.commonlibrary.common.mvp.base.ImpBaseView;

import java.util.ArrayList;
import java.util.List;

/**
 * Groups the speech list screen's interfaces. The nested interfaces are declared public because,
 * inside a class, they would otherwise be package-private.
 */
public class P2PV3DCMAlarmSettingSpeechListContract {
    /**
     * The device ID and channel number are passed per call. Nothing in this interface fixes the
     * order in which getEasyDevice and the other methods are called.
     */
    public interface SpeechSettingPresenter extends ImpBasePresenter {
        /**
         * 获取语音列表
         * @param scrId 设备ID
         * @param channelNo 通道号
         */
        void getSpeechList(String scrId, int channelNo);

        /**
         * 保存选中的语音
         * @param result 用户选中的语音
         */
        void setSpeechList(ArrayList<Speech> result);

        /**
         * 播放语音
         * @param speech 语音
         * @param language 语音类别
         */
        void playSpeech(Speech speech, int language);

        /**
         * 根据报警类型判断是否为智能联动
         * @param smartAlarm 报警类型
         * @param channelNo 通道号
         * @return 是否为智能联动 true：支持智能联动 false：不支持智能联动
         */
        boolean isSupportIntellectLink(int smartAlarm, int channelNo);

        /**
         * 语音开关设置
         * @param channelNo 通道号
         * @param smartAlarmId 报警类型ID
         * @param smartAlarmEnable：报警开关对象
         * @param isOpen：开关状态 True：开启 False：关闭
         */
        void onClickSetAlarm(int channelNo, int smartAlarmId, SmartAlarmEnable smartAlarmEnable, boolean isOpen);

        /**
         * 获取设备连接对象
         * @param rpDeviceId 设备ID
         */
        void getEasyDevice(String rpDeviceId);
    }

    /**
     * Messages have two separate entries, showMessage and showToast. Implementations decide how
     * each is displayed.
     */
    public interface SpeechSettingView extends ImpBaseView {
        /**
         * 设置语音列表
         *
         * @param list 语音列表
         */
        void setAlertSoundList(List<Speech> list);

        /**
         * 设置语音类型
         *
         * @param languageType 语音类型
         */
        void setVoiceType(int languageType);

        /**
         * 显示信息
         *
         * @param message 信息
         */
        void showMessage(String message);

        /**
         * 退出返回
         */
        void gotoBack();

        /**
         * 是否支持上传语音
         *
         * @param isSupport 是否支持 true：支持 false：不支持
         */
        void isSupportSpeechUpload(boolean isSupport);

        /**
         * 更新报警语音开关
         *
         * @param smartAlarmEnable 报警语音开关对象
         */
        void updateSmartAlarmEnable(SmartAlarmEnable smartAlarmEnable);

        /**
         * 显示Toast
         *
         * @param msg 信息
         */
        void showToast(String msg);
    }

    /**
     * Declares no methods, so nothing depends on a model through this type.
     */
    public interface SpeechSettingModel {
    }
}
