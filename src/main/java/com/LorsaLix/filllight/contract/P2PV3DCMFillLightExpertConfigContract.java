/*
 * Defines the calls that pass between the fill-light expert screen and its presenter. The
 * presenter pushes mode cards, slider values, timing and control text, and the visibility of each
 * settings row to the view. The view reports card and tab taps, slider releases, picked times and
 * controls, and Save back to the presenter, which keeps the edited values until saveFilllight
 * sends them.
 */
package com.LorsaLix.filllight.contract;

import com.LorsaLix.filllight.bean.P2PV3FillLightBean;
import com.LorsaLix.filllight.bean.P2PV3FilllightCapabilities;
import com.mobile.basesdk.bean.CGIIrLightBean;
import com.mobile.basesdk.bean.CGIWhiteLightBean;
import com.mobile.commonlibrary.common.mvp.base.ImpBasePresenter;
import com.mobile.commonlibrary.common.mvp.base.ImpBaseView;

import java.util.List;

/**
 * Pairs the fill-light expert config presenter with its view: the mode cards, the infrared and
 * white light settings read from a channel, edited and saved back.
 */
public interface P2PV3DCMFillLightExpertConfigContract {

    interface FillLightExpertSettingView extends ImpBaseView {
        void showToast(String msg);

        /** the mode cards, the selected one marked */
        void updateModeData(List<P2PV3FillLightBean> fillLightBeans);

        void updateWhitelightData();

        void updateRedlightData();

        /**
         * The activity stores this and checks it in the four brightness isShow calls, so it must
         * arrive before them if rows the device lacks are to be hidden.
         */
        void setFilllightAbility(P2PV3FilllightCapabilities ability);

        /**
         * The activity marks the tab whose type string equals mode's value; a value outside its
         * four types marks nothing.
         */
        void setFilllightSupportMode(CGIIrLightBean.Mode mode);

        /** slider steps: the device's power divided by ten */
        void setRedLightNum(int num);

        void setFarRedLightNum(int num);

        void setWhiteLightNum(int num);

        void setFarWhiteLightNum(int num);

        /**
         * Day and night thresholds and both switching delays go to their sliders unscaled, unlike
         * the light powers.
         */
        void setDayTimeNum(int num);

        void setNightTimeNum(int num);

        void setGrayToColorDelay(int delay);

        void setColorToGrayDelay(int delay);

        /**
         * The activity shows sunSetTime first and sunRiseTime second in the timing row.
         */
        void setRedlightTiming(String sunRiseTime, String sunSetTime);

        void setWhitelightTiming(String sunRiseTime, String sunSetTime);

        void setRedLightControlMode(CGIIrLightBean.InfraredLampMode mode);

        void setWhiteLightControlMode(CGIWhiteLightBean.Contrltype contrltype);

        /**
         * Hides or shows the tabs block and the values block together.
         */
        void isShowSwitchExpertFunctionView(boolean show);

        void isShowFilllightLightvalueTitle(boolean show);

        void isShowRedlightTiming(boolean show);

        void isShowWhitelightTiming(boolean show);

        void isShowRedControl(boolean show);

        void isShowNearRedBrightness(boolean show);

        void isShowFarRedBrightness(boolean show);

        void isShowWhiteControl(boolean show);

        void isShowWhiteBrightness(boolean show);

        void isShowFarWhiteBrightness(boolean show);

        void isShowThresholdTiele(boolean show);

        void isShowThresholdDay(boolean show);

        void isShowThresholdNight(boolean show);

        void isShowSwitchingDelayTiele(boolean show);

        void isShowSwitchingDelayToColor(boolean show);

        void isShowSwitchingDelayToBw(boolean show);

        /** called after the rows' visibility is set */
        void isShowFillLightValue();
    }

    interface FillLightExpertSettingPresenter extends ImpBasePresenter {
        /**
         * The activity passes its intent's host id and channel, plus four ability flags that are
         * each false when their extra is missing.
         */
        void initData(String strId, int channelNo, boolean isSupportInfrared, boolean isSupportGuard,
                      boolean isSupportFullColor, boolean isSupportedExpertsMode);

        void getIsSupportFillLightMode(String strId, int channel);

        boolean isSupportNearWhitePwm();

        boolean isSupportFarWhitePwm();

        boolean isSupportNearRedPwm();

        boolean isSupportFarRedPwm();

        /**
         * Called with the bean of the card the user tapped.
         */
        void updateModeData(P2PV3FillLightBean bean);

        /**
         * The four switch calls come from the activity's chooseType, one per tab in TABS order.
         */
        void switchExpertModelTypeColour();

        void switchExpertModelTypeTiming();

        void switchExpertModelTypeBw();

        void switchExpertModelTypeSync();

        /**
         * Power values arrive as slider progress times ten; for example, progress 4 gives 40.
         */
        void setWhiteLightProgress(int value);

        void setWhiteLightFarProgress(int value);

        /**
         * Times arrive as 24-hour "HH:mm" strings built by the activity's time pickers.
         */
        void setWhitelightTimingOpen(String text);

        void setWhitelightTimingClose(String text);

        void setWhitelightControl(String text);

        void setRedlightTimingOpen(String text);

        void setRedlightTimingClose(String text);

        void setRedLightProgress(int value);

        void setRedLightFarProgress(int value);

        /** position: 0 the day threshold, another value the night one */
        void setDayOrNigthLight(int position, int value);

        /**
         * Both delays are sent together as raw slider progress whenever either delay slider is
         * released.
         */
        void setVideoDelayTime(int grayToColor, int colorToGray);

        /**
         * text is an entry of the control-values string array, chosen by its position in the names
         * array.
         */
        void setRedlightControl(String text);

        /**
         * text is one of "colour", "timing", "blackWhite" or "sync".
         */
        void setFilllightModeControl(String text);

        /** sends the white and the infrared settings */
        void saveFilllight();

        boolean isShowExclusionTips(P2PV3FillLightBean fillLightBean);
    }
}
