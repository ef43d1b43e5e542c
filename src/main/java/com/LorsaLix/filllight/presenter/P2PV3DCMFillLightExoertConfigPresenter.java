/*
 * Drives a camera channel's fill-light settings screen: it builds the list of fill-light modes the
 * channel supports, reads the current mode, light capabilities and the infrared and white light
 * settings from the device, and pushes them into the view. initData builds the mode list and
 * starts the reads. getAbility merges the mode read, the two capability queries and the two light
 * reads with RxJava zip, and the merged result fills the shared fields irLightBean,
 * whiteLightBean, lightAbility and fillLightThreshold. The view's setters then edit those fields
 * in place, and saveFilllight sends both light beans back. updateModeData sends a mode change on
 * its own. For the guard mode, a separate cry-detection query decides whether the view should show
 * an exclusion tip.
 */
package com.LorsaLix.filllight.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.LorsaLix.R;
import com.LorsaLix.filllight.bean.P2PV3FillLightBean;
import com.LorsaLix.filllight.bean.P2PV3FillLightThreshold;
import com.LorsaLix.filllight.bean.P2PV3FilllightCapabilities;
import com.LorsaLix.filllight.contract.P2PV3DCMFillLightExpertConfigContract;
import com.alibaba.fastjson.JSON;
import com.mobile.basesdk.bean.CGICarDetectionCapBean;
import com.mobile.basesdk.bean.CGICommonEnableBean;
import com.mobile.basesdk.bean.CGIFilllightCapabilitieBean;
import com.mobile.basesdk.bean.CGIIrLightBean;
import com.mobile.basesdk.bean.CGIIrLightRequestBean;
import com.mobile.basesdk.bean.CGISubCapBean;
import com.mobile.basesdk.bean.CGIWhiteLightBean;
import com.mobile.basesdk.bean.CGIWhiteLightRequestBean;
import com.mobile.basesdk.bean.ResponseStatusBean;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.easysdk.sdk.TDEasyDevice;
import com.mobile.easysdk.sdk.TDEasySDK;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function3;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Presenter side of the fill-light expert contract. Every device callback checks isViewAttach
 * before touching the view, because onDetach may already have cleared it. The public fields are
 * working state that the view reads and that the setter methods change before a save.
 */
public class P2PV3DCMFillLightExoertConfigPresenter implements P2PV3DCMFillLightExpertConfigContract.FillLightExpertSettingPresenter {

    /**
     * Mode codes. They are compared with P2PV3FillLightBean.getType() and stored as the
     * fillLightMode value, so each code must match what the device reports for that mode.
     */
    private static final int DCM_GUARD_MODEL = 2;//防守模式
    private static final int DCM_INFRARED_MODE = 1;//纯红外
    private static final int DCM_FULL_COLOR_MODE = 3;//全彩
    public static final int DCM_EXPERT_MODEL = 4;//专家模式

    /**
     * Values for the position argument of setDayOrNigthLight. Any value other than 0 is treated as
     * the night threshold.
     */
    public static final int DCM_DAYTIME_THRESHOLD = 0;//白天阈值
    public static final int DCM_NIGHT_THRESHOLD = 1;//夜晚阈值


    /**
     * Device brightness is divided by this before it goes to the view's sliders, with integer
     * division: a power of 75 becomes slider step 7.
     */
    private static final int STEP_PROGRESS = 10;//滑动条一格调节10

    /**
     * Set only by the constructor and cleared by onDetach. Async callbacks can outlive the screen,
     * so they must check it first.
     */
    private P2PV3DCMFillLightExpertConfigContract.FillLightExpertSettingView mView = null;
    private Context mContext;
    private TDEasyDevice easyDevice;
    private int channelNum;
    /**
     * Mode cards shown by the view, in the order initData adds them. The last card also carries
     * the infrared and white light beans after getAbility's merge.
     */
    private List<P2PV3FillLightBean> fillLightBeanList;
    /**
     * Set by the cry-detection check. It is true only when the device reports that cry and smart
     * detection are mutually exclusive and cry detection is enabled.
     */
    private boolean isExclusion = false;//是否互斥

    /**
     * 1纯红外 2防守 3全彩 4专家
     */
    public CGICommonEnableBean fillLightMode;
    /**
     * Working copies of the device's white and infrared light settings, taken from the last mode
     * card in getAbility. The setters change them in place, and saveFilllight serialises them into
     * set requests.
     */
    public CGIWhiteLightBean whiteLightBean;
    public CGIIrLightBean irLightBean;
    /**
     * Day and night thresholds as edited in the view, created from irLightBean in getAbility.
     * setDayOrNigthLight uses it to reject a night value that is not below the day value.
     */
    public P2PV3FillLightThreshold fillLightThreshold;
    /**
     * Capability flags filled from both capability queries in getAbility and handed to the view.
     * Flags are only ever set, never cleared, in this class.
     */
    public P2PV3FilllightCapabilities lightAbility;
    /**
     * Type code of the currently selected mode. getAbility sets it from the device's reported mode
     * and updateModeData sets it after a successful change. setSwitchExpertFunctionView compares
     * it with DCM_EXPERT_MODEL.
     */
    public int selectModeIndex;
    /**
     * Completion flags for the two save requests. saveFilllight clears both, and the success toast
     * shows only when the second of the two set responses succeeds.
     */
    public boolean isGetWhitelight;
    public boolean isGetRedlight;
    /**
     * Completion flags for the two capability queries in getAbility. The mode stream emits its
     * value only when both are true, which makes the zip wait for both queries.
     */
    public boolean isGetLightValue;
    public boolean isGetBrightnessValue;

    /**
     * Keeps the view and context only. No device is resolved until initData or
     * getIsSupportFillLightMode runs.
     */
    public P2PV3DCMFillLightExoertConfigPresenter(P2PV3DCMFillLightExpertConfigContract.FillLightExpertSettingView view, Context context) {
        mView = view;
        mContext = context;
    }

    /**
     * Clearing the view makes every later isViewAttach check fail, so pending device callbacks
     * stop updating the UI.
     */
    @Override
    public void onDetach() {
        if (mView != null) {
            mView = null;
        }
    }

    /**
     * Logs and returns false once onDetach has run. Most callbacks use it as their first guard.
     */
    @Override
    public boolean isViewAttach() {
        if (mView == null) {
            BCLLog.e("mView == null");
            return false;
        } else {
            return true;
        }
    }

    /**
     * Rebuilds the mode list from the support flags and then starts every device read. It returns
     * before any of that if the context is null. Cards are added in a fixed order (infrared, full
     * colour, guard, expert), so the card for the last supported mode becomes the holder of the
     * light beans in getAbility.
     */
    @Override
    public void initData(String strId, int channelNo, boolean isSupportInfrared, boolean isSupportGuard,
                         boolean isSupportFullColor, boolean isSupportedExpertsMode) {

        // The device is resolved only on the first call. While easyDevice is non-null, later calls
        // with a different strId keep using the first device.
        if (easyDevice == null) {
            easyDevice = TDEasySDK.getInstance().getEasyDevice(strId);
        }
        if (mContext == null) {
            BCLLog.e("mContext == null");
            return;
        }
        this.channelNum = channelNo;

        if (fillLightBeanList == null) {
            fillLightBeanList = new ArrayList<>();
        }
        // Clearing keeps repeated calls from doubling the cards. All cards start unselected until
        // getAbility marks the one matching the device's mode.
        fillLightBeanList.clear();
        //纯红外
        if (isSupportInfrared) {
            P2PV3FillLightBean infraredBean = new P2PV3FillLightBean();
            infraredBean.setSelect(false);
            infraredBean.setType(DCM_INFRARED_MODE);
            infraredBean.setImgSrc(R.drawable.p2pv3_dcm_img_fill_light_red_light);
            String content = BCLStringUtils.getString(R.string.p2pv3_dcm_device_filllight_redlight_model_des);
            infraredBean.setContent(content);
            infraredBean.setTitle(BCLStringUtils.getString(R.string.p2pv3_dcm_device_filllight_redlight_model));
            fillLightBeanList.add(infraredBean);
        }
        //全彩
        if (isSupportFullColor) {
            P2PV3FillLightBean allColorbean = new P2PV3FillLightBean();
            allColorbean.setSelect(false);
            allColorbean.setType(DCM_FULL_COLOR_MODE);
            allColorbean.setImgSrc(R.drawable.p2pv3_dcm_img_fill_light_full_color);
            String content1 = BCLStringUtils.getString(R.string.p2pv3_dcm_device_filllight_colorful_model_des);
            allColorbean.setContent(content1);
            allColorbean.setTitle(BCLStringUtils.getString(R.string.p2pv3_dcm_device_filllight_colorful_model));
            fillLightBeanList.add(allColorbean);
        }
        //防守
        if (isSupportGuard) {
            P2PV3FillLightBean alarmBean = new P2PV3FillLightBean();
            alarmBean.setSelect(false);
            alarmBean.setType(DCM_GUARD_MODEL);
            alarmBean.setImgSrc(R.drawable.p2pv3_dcm_img_fill_light_guard);
            String content2 = BCLStringUtils.getString(R.string.p2pv3_dcm_device_filllight_alert_model_des);
            alarmBean.setContent(content2);
            alarmBean.setTitle(BCLStringUtils.getString(R.string.p2pv3_dcm_device_filllight_alert_model));
            fillLightBeanList.add(alarmBean);

            // Only channels that support guard mode run the cry-detection check.
            // isShowExclusionTips therefore stays false for the others.
            getCryDetectionAlarmEnable(easyDevice);
        }

        //专家
        if (isSupportedExpertsMode) {
            P2PV3FillLightBean customModel = new P2PV3FillLightBean();
            customModel.setSelect(false);
            customModel.setType(DCM_EXPERT_MODEL);
            customModel.setImgSrc(R.drawable.p2pv3_dcm_img_gilllight_custom);
            String content2 = BCLStringUtils.getString(R.string.p2pv3_dcm_filllight_alert_model_custom);
            customModel.setContent(content2);
            // The expert card carries a second text line with a save hint, and the view is told
            // not to show it at all times.
            customModel.setContent1AlwaysShow(false);
            String month100Tips = BCLStringUtils.getString(R.string.p2pv3_dcm_filllight_custom_save_hint);
            customModel.setContent1(month100Tips);
            customModel.setTitle(BCLStringUtils.getString(R.string.p2pv3_dcm_device_videoplay_custom));
            fillLightBeanList.add(customModel);
        }

        // Both requests start without waiting for each other. The PWM flags may still be false
        // when the view first renders the capability results.
        getAbility();
        getPwmArbitrarilyEnable();

    }

    /**
     * Filled asynchronously by getPwmArbitrarilyEnable. They stay false until its callback runs
     * and are forced false on error.
     */
    private boolean isSupportNearWhitePwm;
    private boolean isSupportFarWhitePwm;
    private boolean isSupportNearRedPwm;
    private boolean isSupportFarRedPwm;

    /**
     * Reads a bit field for the channel and turns it into the four PWM support flags the view
     * queries.
     */
    private void getPwmArbitrarilyEnable() {
        if (easyDevice == null) {
            BCLLog.i("easyDevice == null");
            return;
        }
        easyDevice.getPwmArbitrarilyEnableWithChannelNo(channelNum, new TDSDKListener.TDGetPwmArbitrarilyCallBack() {
            @Override
            public void onSuccess(int value) {
                // Bit 0 gates all four flags. Bits 1, 3, 4 and 6 then set near white, far white,
                // near red and far red. For example, value 11 (binary 1011) gives near white and
                // far white true and both red flags false. Value 10 has bit 0 clear, so all four
                // flags are false.
                int pwmControl = value & 1;
                int whitePwmInfraredLightArbitrarilyControlRightBtn = (value >> 3) & 1;
                int redPwmInfraredLightArbitrarilyControlLeftBtn = (value >> 4) & 1;
                int redPwmInfraredLightArbitrarilyControlRightBtn = (value >> 6) & 1;

                isSupportNearWhitePwm = pwmControl == 1 && (((value >> 1) & 1) == 1);
                isSupportFarWhitePwm = pwmControl == 1 && whitePwmInfraredLightArbitrarilyControlRightBtn == 1;
                isSupportNearRedPwm = pwmControl == 1 && redPwmInfraredLightArbitrarilyControlLeftBtn == 1;
                isSupportFarRedPwm = pwmControl == 1 && redPwmInfraredLightArbitrarilyControlRightBtn == 1;
            }

            @Override
            public void onError(int i) {
                // On failure every flag is false, so the view treats PWM control as unsupported.
                isSupportNearWhitePwm = false;
                isSupportFarWhitePwm = false;
                isSupportNearRedPwm = false;
                isSupportFarRedPwm = false;
            }
        });
    }

    /**
     * Each getter returns the last value written by getPwmArbitrarilyEnable, which is false until
     * that callback has run.
     */
    @Override
    public boolean isSupportNearWhitePwm() {
        return isSupportNearWhitePwm;
    }

    @Override
    public boolean isSupportFarWhitePwm() {
        return isSupportFarWhitePwm;
    }

    @Override
    public boolean isSupportNearRedPwm() {
        return isSupportNearRedPwm;
    }

    @Override
    public boolean isSupportFarRedPwm() {
        return isSupportFarRedPwm;
    }


    /**
     * Selects the tapped mode card locally, then writes the new mode to the device, reporting
     * progress and the result through the view. It needs the mode bean read in getAbility, because
     * it sends that same object with the new value.
     */
    @Override
    public void updateModeData(P2PV3FillLightBean bean) {

        if (fillLightBeanList == null || bean == null) {
            BCLLog.e("fillLightBeans == null");
            return;
        }
        if (!isViewAttach()) {
            return;
        }
        if (easyDevice == null) {
            BCLLog.e("easyDevice == null");
            return;
        }
        if (fillLightMode == null) {
            BCLLog.e("fillLightMode == null");
            return;
        }
        // The matching card is selected and the others are deselected. A null card stops the loop
        // before any request is sent.
        for (int i = 0; i < fillLightBeanList.size(); i++) {
            P2PV3FillLightBean item = fillLightBeanList.get(i);
            if (item == null) {
                return;
            }
            if (item.getType() == bean.getType()) {
                // Tapping the card that is already selected returns without a device call or a
                // toast.
                if (item.isSelect()) {
                    return;
                }
                item.setSelect(true);
                // The mode value changes in the shared bean before the request is sent, and is
                // put back if the set then fails.
                fillLightMode.setValue(item.getType());
            } else {
                item.setSelect(false);
            }
        }

        final int previousMode = selectModeIndex;
        mView.showMyProgressDialog();
        // Operation code 2 is used by every write in this class, and reads use 1. A write answers
        // through onSetResponseSuccess, so the onSuccess body stays empty.
        easyDevice.getOrSetFillLightMode(channelNum, 2, fillLightMode, new TDSDKListener.FillLightModeCallback() {
            @Override
            public void onSuccess(CGICommonEnableBean bean) {

            }

            @Override
            public void onSetResponseSuccess(ResponseStatusBean response) {
                if (!isViewAttach()) {
                    return;
                }
                mView.hiddenProgressDialog();
                // Any status code other than 1, or a missing response, counts as failure and the
                // previous mode is restored.
                if (response == null || response.getStatusCode() != 1) {
                    mView.showToast(BCLStringUtils.getString(R.string.p2pv3_dcm_device_videoplay_videoparamset_fail));
                    restoreModeSelection(previousMode);
                    return;
                }
                mView.showToast(BCLStringUtils.getString(R.string.p2pv3_dcm_device_videoplay_videoparamset_success));
                mView.updateModeData(fillLightBeanList);
                // This bean is the card passed to updateModeData, not the response. The expert
                // function panel is shown only when the new type is DCM_EXPERT_MODEL.
                selectModeIndex = bean.getType();
                setSwitchExpertFunctionView();
            }

            @Override
            public void onError(int errorCode) {
                if (!isViewAttach()) {
                    return;
                }
                mView.hiddenProgressDialog();
                mView.showToast(BCLStringUtils.getString(R.string.p2pv3_dcm_device_videoplay_videoparamset_fail));
                restoreModeSelection(previousMode);
            }
        });
    }

    /**
     * Puts the mode value and card selection back to the given mode after a failed change.
     */
    private void restoreModeSelection(int modeValue) {
        fillLightMode.setValue(modeValue);
        for (P2PV3FillLightBean item : fillLightBeanList) {
            if (item != null) {
                item.setSelect(item.getType() == modeValue);
            }
        }
        mView.updateModeData(fillLightBeanList);
    }

    /**
     * Expert layout that shows the white light controls with both brightness sliders and the
     * day/night thresholds, and hides every infrared control, the timing rows and the switching
     * delays. isShowFillLightValue runs last, after all visibility flags are set.
     */
    @Override
    public void switchExpertModelTypeColour() {
        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }
        mView.isShowFilllightLightvalueTitle(true);
        mView.isShowRedlightTiming(false);
        mView.isShowWhitelightTiming(false);
        mView.isShowRedControl(false);
        mView.isShowNearRedBrightness(false);
        mView.isShowFarRedBrightness(false);
        mView.isShowWhiteControl(true);
        mView.isShowWhiteBrightness(true);
        mView.isShowFarWhiteBrightness(true);
        mView.isShowThresholdTiele(true);
        mView.isShowThresholdDay(true);
        mView.isShowThresholdNight(true);
        mView.isShowSwitchingDelayTiele(false);
        mView.isShowSwitchingDelayToColor(false);
        mView.isShowSwitchingDelayToBw(false);
        mView.isShowFillLightValue();
    }

    /**
     * Expert layout that shows both timing rows and the infrared controls with near and far
     * brightness, keeps the white control row but hides its brightness sliders, and hides the
     * thresholds and delays.
     */
    @Override
    public void switchExpertModelTypeTiming() {
        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }
        mView.isShowFilllightLightvalueTitle(true);
        mView.isShowRedlightTiming(true);
        mView.isShowWhitelightTiming(true);
        mView.isShowRedControl(true);
        mView.isShowNearRedBrightness(true);
        mView.isShowFarRedBrightness(true);
        mView.isShowWhiteControl(true);
        mView.isShowWhiteBrightness(false);
        mView.isShowFarWhiteBrightness(false);
        mView.isShowThresholdTiele(false);
        mView.isShowThresholdDay(false);
        mView.isShowThresholdNight(false);
        mView.isShowSwitchingDelayTiele(false);
        mView.isShowSwitchingDelayToColor(false);
        mView.isShowSwitchingDelayToBw(false);
        mView.isShowFillLightValue();
    }

    /**
     * Expert layout that shows only the infrared control and its near and far brightness sliders.
     * All white light, timing, threshold and delay rows are hidden.
     */
    @Override
    public void switchExpertModelTypeBw() {
        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }
        mView.isShowFilllightLightvalueTitle(true);
        mView.isShowRedlightTiming(false);
        mView.isShowWhitelightTiming(false);
        mView.isShowRedControl(true);
        mView.isShowNearRedBrightness(true);
        mView.isShowFarRedBrightness(true);
        mView.isShowWhiteControl(false);
        mView.isShowWhiteBrightness(false);
        mView.isShowFarWhiteBrightness(false);
        mView.isShowThresholdTiele(false);
        mView.isShowThresholdDay(false);
        mView.isShowThresholdNight(false);
        mView.isShowSwitchingDelayTiele(false);
        mView.isShowSwitchingDelayToColor(false);
        mView.isShowSwitchingDelayToBw(false);
        mView.isShowFillLightValue();
    }

    /**
     * Expert layout that shows everything except the infrared timing row. It is the only layout
     * that shows the switching-delay title and both delay rows.
     */
    @Override
    public void switchExpertModelTypeSync() {
        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }
        mView.isShowFilllightLightvalueTitle(true);
        mView.isShowRedlightTiming(false);
        mView.isShowWhitelightTiming(true);
        mView.isShowRedControl(true);
        mView.isShowNearRedBrightness(true);
        mView.isShowFarRedBrightness(true);
        mView.isShowWhiteControl(true);
        mView.isShowWhiteBrightness(true);
        mView.isShowFarWhiteBrightness(true);
        mView.isShowThresholdTiele(true);
        mView.isShowThresholdDay(true);
        mView.isShowThresholdNight(true);
        mView.isShowSwitchingDelayTiele(true);
        mView.isShowSwitchingDelayToColor(true);
        mView.isShowSwitchingDelayToBw(true);
        mView.isShowFillLightValue();
    }

    /**
     * Shows the expert function switcher only while the selected mode is the expert mode, code 4.
     */
    private void setSwitchExpertFunctionView() {
        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }
        if (selectModeIndex == DCM_EXPERT_MODEL) {
            mView.isShowSwitchExpertFunctionView(true);
        } else {
            mView.isShowSwitchExpertFunctionView(false);
        }
    }

    /**
     * Loads everything the screen shows at start-up and waits for all of it with one zip. The
     * sources are the current mode, which starts the two capability queries, the infrared settings
     * and the white light settings. The zip function marks the selected card and attaches the
     * light beans to the last card, and the observer copies them into the shared fields and the
     * view.
     */
    private void getAbility() {

        if (easyDevice == null) {
            BCLLog.e("easyDevice == null");
            return;
        }
        if (!isViewAttach()) {
            return;
        }
        // Kept across calls, so capability flags from an earlier load stay set.
        if (lightAbility == null) {
            lightAbility = new P2PV3FilllightCapabilities();
        }
        // Hidden in the final onNext once all sources have emitted, or in onComplete.
        mView.showMyProgressDialog();
        // Reads the channel's white light settings with an empty request bean. Failure or a null
        // result emits an empty bean, so the zip still receives a white light value.
        Observable<CGIWhiteLightBean> whiteObservable = Observable.create(new ObservableOnSubscribe<CGIWhiteLightBean>() {
            @Override
            public void subscribe(final ObservableEmitter<CGIWhiteLightBean> emitter) throws Exception {

                easyDevice.getOrSetWhitelightInfoChannelNo(channelNum, 1, new CGIWhiteLightRequestBean(), new TDSDKListener.WhiteLightInfoCallback() {
                    @Override
                    public void onSuccess(CGIWhiteLightBean bean) {
                        if (bean == null) {
                            CGIWhiteLightBean whiteLightbean = new CGIWhiteLightBean();
                            emitter.onNext(whiteLightbean);
                            emitter.onComplete();
                            mView.showToast(BCLStringUtils.getString(R.string.p2pv3_dcm_white_light_brightness_get_fail));
                        } else {

                            // A power of -1 shows the failure toast and emits an empty bean.
                            if (bean.getInfraredLampPower() == -1) {
                                mView.showToast(BCLStringUtils.getString(R.string.p2pv3_dcm_white_light_brightness_get_fail));
                                emitter.onNext(new CGIWhiteLightBean());
                                emitter.onComplete();
                            } else {
                                emitter.onNext(bean);
                                emitter.onComplete();
                            }
                        }
                    }

                    @Override
                    public void onSetResponseSuccess(ResponseStatusBean responseBean) {

                    }

                    // Errors emit a default bean instead of signalling an error, so the zip keeps
                    // going.
                    @Override
                    public void onError(int errorCode) {

                        CGIWhiteLightBean whiteLightbean = new CGIWhiteLightBean();
                        emitter.onNext(whiteLightbean);
                        emitter.onComplete();
                    }
                });

            }
        });

        // Same pattern as the white light read, for the infrared settings. A null result or an
        // error emits an empty bean.
        final Observable<CGIIrLightBean> redObservable = Observable.create(new ObservableOnSubscribe<CGIIrLightBean>() {
            @Override
            public void subscribe(final ObservableEmitter<CGIIrLightBean> emitter) throws Exception {
                easyDevice.getOrSetRedLightInfoChannelNo(channelNum, 1, new CGIIrLightRequestBean(), new TDSDKListener.RedLightInfoCallback() {
                    @Override
                    public void onSetResponseSuccess(ResponseStatusBean responseBean) {
                    }

                    @Override
                    public void onError(int errorCode) {
                        CGIIrLightBean irLightBean = new CGIIrLightBean();
                        emitter.onNext(irLightBean);
                        emitter.onComplete();
                    }

                    @Override
                    public void onSuccess(CGIIrLightBean bean) {
                        if (bean == null) {
                            CGIIrLightBean irLightBean = new CGIIrLightBean();
                            emitter.onNext(irLightBean);
                            emitter.onComplete();
                            mView.showToast(BCLStringUtils.getString(R.string.p2pv3_dcm_red_light_brightness_get_fail));

                        } else {
                            // After detach, a successful read returns without emitting.
                            if (!isViewAttach()) {
                                return;
                            }
                            if (bean.getInfraredLampPower() == -1) {
                                mView.showToast(BCLStringUtils.getString(R.string.p2pv3_dcm_red_light_brightness_get_fail));
                                emitter.onNext(new CGIIrLightBean());
                                emitter.onComplete();
                            } else {
                                emitter.onNext(bean);
                                emitter.onComplete();
                            }
                        }
                    }
                });
            }
        });

        // Brightness capability query. A null or empty list and an error both become an empty
        // list, so its observer always gets one onNext.
        final Observable<List<CGIFilllightCapabilitieBean>> getBrightnessAutomaticAbility = Observable.create(new ObservableOnSubscribe<List<CGIFilllightCapabilitieBean>>() {
            @Override
            public void subscribe(final ObservableEmitter<List<CGIFilllightCapabilitieBean>> emitter) throws Exception {

                easyDevice.getCGICapabilitiesWithBrightnessChannelNo(channelNum, new TDSDKListener.FilllightCapabilitiesCallback() {
                    @Override
                    public void onSuccess(List<CGIFilllightCapabilitieBean> list) {
                        if (list == null || list.isEmpty()) {
                            BCLLog.e("list == null || list.isEmpty()");
                            emitter.onNext(new ArrayList<CGIFilllightCapabilitieBean>());
                            emitter.onComplete();
                        } else {
                            emitter.onNext(list);
                            emitter.onComplete();
                        }
                    }

                    @Override
                    public void onError(int errorCode) {
                        emitter.onNext(new ArrayList<CGIFilllightCapabilitieBean>());
                        emitter.onComplete();
                    }
                });
            }
        }).subscribeOn(Schedulers.computation());


        // Fill-light capability query. An empty result also shows the infrared-brightness failure
        // toast, but it still emits an empty list.
        final Observable<List<CGIFilllightCapabilitieBean>> getLightAbilityObservable = Observable.create(new ObservableOnSubscribe<List<CGIFilllightCapabilitieBean>>() {
            @Override
            public void subscribe(final ObservableEmitter<List<CGIFilllightCapabilitieBean>> emitter) throws Exception {
                easyDevice.getCGICapabilitiesWithFilllightChannelNo(channelNum, new TDSDKListener.FilllightCapabilitiesCallback() {
                    @Override
                    public void onSuccess(List<CGIFilllightCapabilitieBean> list) {
                        if (list == null || list.isEmpty()) {
                            BCLLog.e("list == null || list.isEmpty()");

                            emitter.onNext(new ArrayList<CGIFilllightCapabilitieBean>());
                            emitter.onComplete();
                            mView.showToast(BCLStringUtils.getString(R.string.p2pv3_dcm_red_light_brightness_get_fail));
                        } else {
                            emitter.onNext(list);
                            emitter.onComplete();
                        }
                    }

                    @Override
                    public void onError(int errorCode) {
                        emitter.onNext(new ArrayList<CGIFilllightCapabilitieBean>());
                        emitter.onComplete();
                    }
                });

            }
        }).subscribeOn(Schedulers.computation());

        // The first zip source emits the device's current mode value. It emits 0 when the read
        // fails or returns null, and 0 matches no card type, so no card is selected.
        Observable.zip(Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(final ObservableEmitter<Integer> emitter) throws Exception {


                // Reads with code 1 and an empty bean, then keeps the returned bean as
                // fillLightMode for later writes in updateModeData.
                easyDevice.getOrSetFillLightMode(channelNum, 1, new CGICommonEnableBean(), new TDSDKListener.FillLightModeCallback() {
                    @Override
                    public void onSuccess(final CGICommonEnableBean bean) {


                        if (bean == null) {
                            emitter.onNext(0);
                            emitter.onComplete();
                            return;
                        }


                        fillLightMode = bean;
                        if (lightAbility == null) {
                            lightAbility = new P2PV3FilllightCapabilities();
                        }
                        // The two capability queries start only after the mode has been read, and
                        // each reports back on the main thread. Whichever of them finishes second
                        // emits the mode value, using the isGetLightValue and isGetBrightnessValue
                        // flags as the join.
                        getLightAbilityObservable.subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<List<CGIFilllightCapabilitieBean>>() {
                            @Override
                            public void onSubscribe(Disposable d) {

                            }

                            @Override
                            public void onNext(List<CGIFilllightCapabilitieBean> filllightAbilities) {

                                // After detach the flag is not set here, so this path emits only
                                // if an earlier load already set both flags.
                                if (!isViewAttach()) {
                                    if (!isGetBrightnessValue ||
                                            !isGetLightValue) {
                                        return;
                                    }
                                    emitter.onNext(bean.getValue());
                                    emitter.onComplete();
                                    return;
                                }
                                if (filllightAbilities == null || filllightAbilities.isEmpty()) {
                                    BCLLog.e("list == null || list.isEmpty()");
                                    isGetLightValue = true;
                                    if (!isGetBrightnessValue ||
                                            !isGetLightValue) {
                                        return;
                                    }
                                    emitter.onNext(bean.getValue());
                                    emitter.onComplete();
                                    return;
                                }
                                // Each entry's sub-capability light types switch on lamp flags,
                                // and three capType strings set flags from isSupport. Other
                                // capType strings are ignored.
                                for (CGIFilllightCapabilitieBean abilityBean : filllightAbilities) {
                                    CGISubCapBean subCap = abilityBean.getSubCap();
                                    getLightAbility(subCap);


                                    if ("color2graylight".equals(abilityBean.getCapType())) {
                                        lightAbility.setColor2graylight(abilityBean.isSupport());
                                    } else if ("colorToGrayThreshold".equals(abilityBean.getCapType())) {
                                        lightAbility.setColorToGrayThreshold(abilityBean.isSupport());
                                    } else if ("SupportLEDPowerLimit".equals(abilityBean.getCapType())) {
                                        lightAbility.setSupportLEDPowerLimit(abilityBean.isSupport());
                                    }

                                }
                                // The flag is set before the check. If the brightness query has
                                // already finished, this call emits the mode. Otherwise the
                                // brightness observer emits it when it finishes.
                                isGetLightValue = true;
                                if (!isGetBrightnessValue ||
                                        !isGetLightValue) {
                                    return;
                                }
                                emitter.onNext(bean.getValue());
                                emitter.onComplete();
                            }

                            @Override
                            public void onError(Throwable e) {

                                if (!isGetBrightnessValue ||
                                        !isGetLightValue) {
                                    return;
                                }
                                emitter.onNext(bean.getValue());
                                emitter.onComplete();
                            }

                            @Override
                            public void onComplete() {

                            }
                        });


                        // Brightness capabilities: only the two capType strings below are read.
                        // Every path sets isGetBrightnessValue before the join check, so a detach,
                        // an empty list or an error still lets the mode emit once the other query
                        // is done.
                        getBrightnessAutomaticAbility.subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<List<CGIFilllightCapabilitieBean>>() {
                            @Override
                            public void onSubscribe(Disposable d) {

                            }

                            @Override
                            public void onNext(List<CGIFilllightCapabilitieBean> filllightAbilities) {

                                if (!isViewAttach()) {
                                    isGetBrightnessValue = true;
                                    if (!isGetBrightnessValue ||
                                            !isGetLightValue) {
                                        return;
                                    }
                                    emitter.onNext(bean.getValue());
                                    emitter.onComplete();
                                    return;
                                }

                                if (filllightAbilities == null || filllightAbilities.isEmpty()) {
                                    BCLLog.e("list == null || list.isEmpty()");
                                    isGetBrightnessValue = true;
                                    if (!isGetBrightnessValue ||
                                            !isGetLightValue) {
                                        return;
                                    }
                                    emitter.onNext(bean.getValue());
                                    emitter.onComplete();
                                    return;
                                }
                                for (CGIFilllightCapabilitieBean abilityBean : filllightAbilities) {
                                    if ("00105-colorToGrayWhitelightTime".equals(abilityBean.getCapType())) {
                                        lightAbility.setColorToGrayWhitelightTime(abilityBean.isSupport());
                                    } else if ("00106-colorToGrayIRlightMax".equals(abilityBean.getCapType())) {
                                        lightAbility.setColorToGrayIRlightMax(abilityBean.isSupport());
                                    }
                                }
                                isGetBrightnessValue = true;
                                if (!isGetBrightnessValue ||
                                        !isGetLightValue) {
                                    return;
                                }
                                emitter.onNext(bean.getValue());
                                emitter.onComplete();
                            }

                            @Override
                            public void onError(Throwable e) {

                                isGetBrightnessValue = true;
                                if (!isGetBrightnessValue ||
                                        !isGetLightValue) {
                                    return;
                                }
                                emitter.onNext(bean.getValue());
                                emitter.onComplete();
                            }

                            @Override
                            public void onComplete() {

                            }
                        });


                    }

                    @Override
                    public void onSetResponseSuccess(ResponseStatusBean bean) {

                    }

                    @Override
                    public void onError(int errorCode) {

                        // A failed mode read emits 0, so the zip still combines the red and white
                        // results.
                        emitter.onNext(0);
                        emitter.onComplete();
                    }
                });
            }

        }).subscribeOn(Schedulers.computation()), redObservable, whiteObservable, new Function3<Integer, CGIIrLightBean, CGIWhiteLightBean, List<P2PV3FillLightBean>>() {
            // Runs once all three sources have emitted. For example, with cards [infrared 1, full
            // colour 3, guard 2] and mode 3, the full colour card is selected, selectModeIndex
            // becomes 3, and the guard card, which is last, gets both light beans.
            @Override
            public List<P2PV3FillLightBean> apply(Integer modeValue, CGIIrLightBean irBean, CGIWhiteLightBean whitelightBean) throws Exception {
                if (fillLightBeanList == null || fillLightBeanList.size() <= 0) {
                    return fillLightBeanList;
                }
                if (lightAbility == null) {
                    return fillLightBeanList;
                }
                for (int i = 0; i < fillLightBeanList.size(); i++) {
                    P2PV3FillLightBean tempBean = fillLightBeanList.get(i);

                    if (tempBean != null) {

                        // Selection here is only ever set true. Cards that are already selected
                        // are left as they are.
                        if (tempBean.getType() == modeValue) {
                            tempBean.setSelect(true);
                            selectModeIndex = modeValue;
                        }
                        // Only the last card keeps the light beans, which is why onNext later
                        // reads them from that position.
                        if (i == fillLightBeanList.size() - 1) {
                            if (irBean != null) {
                                tempBean.setIrLightBean(irBean);
                            }
                            if (irBean != null) {
                                tempBean.setWhiteLightBean(whitelightBean);
                            }
                            fillLightBeanList.set(i, tempBean);
                        }
                    }
                }

                return fillLightBeanList;
            }
        }).subscribe(new Observer<List<P2PV3FillLightBean>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            // Copies the merged result into the presenter and the view. The infrared bean supplies
            // the slider steps, thresholds, delays, timing and modes, and the white bean supplies
            // its own sliders, timing and control type.
            @Override
            public void onNext(List<P2PV3FillLightBean> filllightBeans) {
                if (filllightBeans == null || filllightBeans.size() <= 0) {
                    return;
                }

                if (!isViewAttach()) {
                    return;
                }

                mView.hiddenProgressDialog();

                // The result list is the same list the zip function changed, so this assignment
                // keeps one shared list.
                fillLightBeanList = filllightBeans;
                mView.updateModeData(fillLightBeanList);
                CGIIrLightBean.Mode mode = null;
                for (int i = 0; i < filllightBeans.size(); i++) {
                    P2PV3FillLightBean tempBean = filllightBeans.get(i);
                    if (tempBean != null) {
                        // Called once per non-null card with the same result each time. Visibility
                        // depends only on selectModeIndex.
                        setSwitchExpertFunctionView();
                        if (i == filllightBeans.size() - 1) {
                            irLightBean = tempBean.getIrLightBean();
                            whiteLightBean = tempBean.getWhiteLightBean();
                        }
                    }
                }
                // Capabilities reach the view only inside this branch, so a null infrared bean
                // also leaves the view without capability flags.
                if (irLightBean != null) {
                    mView.setFilllightAbility(lightAbility);
                    mode = irLightBean.getMode();

                    // Device power is divided by STEP_PROGRESS for the slider. For example, 100
                    // becomes 10 and 95 becomes 9.
                    mView.setRedLightNum(irLightBean.getInfraredLampPower() / STEP_PROGRESS);
                    mView.setFarRedLightNum(irLightBean.getFarinfraredLampPower() / STEP_PROGRESS);

                    // Replaced with fresh values on each load, so setDayOrNigthLight validates
                    // against the values read from the device.
                    fillLightThreshold = new P2PV3FillLightThreshold();
                    fillLightThreshold.setDayTimeValue(irLightBean.getBrightnessLevel());
                    fillLightThreshold.setNightTimeValue(irLightBean.getNightBrightnessLevel());

                    mView.setDayTimeNum(irLightBean.getBrightnessLevel());
                    mView.setNightTimeNum(irLightBean.getNightBrightnessLevel());
                    mView.setGrayToColorDelay(irLightBean.getGrayToColorDelay());
                    mView.setColorToGrayDelay(irLightBean.getColorToGrayDelay());
                    mView.setRedlightTiming(irLightBean.getSunRiseTime(), irLightBean.getSunSetTime());
                    CGIIrLightBean.InfraredLampMode infraredLampMode = irLightBean.getInfraredLampMode();
                    mView.setRedLightControlMode(infraredLampMode);
                }
                if (whiteLightBean != null) {

                    mView.setWhiteLightNum(whiteLightBean.getInfraredLampPower() / STEP_PROGRESS);
                    mView.setFarWhiteLightNum(whiteLightBean.getInfraredFarLampPower() / STEP_PROGRESS);
                    mView.setWhitelightTiming(whiteLightBean.getSunRiseTime(), whiteLightBean.getSunSetTime());
                    CGIWhiteLightBean.Contrltype contrltype = whiteLightBean.getContrltype();
                    mView.setWhiteLightControlMode(contrltype);

                }

                // mode comes from the infrared bean and is applied after both beans have filled
                // the view.
                if (mode != null) {
                    mView.setFilllightSupportMode(mode);
                }


            }


            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {
                // This is reached when all zip sources complete. It hides the dialog again even if
                // onNext already hid it.
                if (!isViewAttach()) {
                    return;
                }
                mView.hiddenProgressDialog();
            }
        });


    }

    /**
     * Turns each known light type string into a true capability flag. Unknown strings are ignored,
     * and a null list only logs.
     */
    private void getLightAbility(CGISubCapBean subCap) {
        if (subCap == null) {
            BCLLog.e("subCap == null");
            return;
        }
        ArrayList<String> lightTypeList = subCap.getLightType();
        if (lightTypeList == null) {
            BCLLog.e("lightTypeList == null");
        } else {
            for (String lightType : lightTypeList) {

                if ("whiteLamp".equals(lightType)) {
                    lightAbility.setWhiteLightEnable(true);
                } else if ("midwhiteLamp".equals(lightType)) {
                    lightAbility.setMidwhiteLamp(true);
                } else if ("farwhiteLamp".equals(lightType)) {
                    lightAbility.setFarwhiteLamp(true);
                } else if ("nearinfraredLamp".equals(lightType)) {
                    lightAbility.setRedLightEnable(true);
                } else if ("midinfraredLamp".equals(lightType)) {
                    lightAbility.setMidRedLightEnable(true);
                } else if ("farinfraredLamp".equals(lightType)) {
                    lightAbility.setFarRedLightEnable(true);
                }
            }
        }
    }


    /**
     * 设置白光亮度的值
     *
     * @param value 亮度的值
     */
    @Override
    public void setWhiteLightProgress(int value) {
        if (whiteLightBean == null) {
            BCLLog.e("whiteLightBean == null");
            return;
        }
        // The value is stored exactly as passed. The view's step count is not multiplied back
        // here, so the caller must pass device units.
        whiteLightBean.setInfraredLampPower(value);
    }

    @Override
    public void setWhiteLightFarProgress(int value) {
        if (whiteLightBean == null) {
            BCLLog.e("whiteLightBean == null");
            return;
        }
        // Same as the near slider, for the far white power field.
        whiteLightBean.setInfraredFarLampPower(value);
    }

    @Override
    public void setWhitelightTimingOpen(String text) {
        if (whiteLightBean == null) {
            BCLLog.e("whiteLightBean == null");
            return;
        }
        // The opening time is stored in the bean's sunset field. Empty text keeps the old value.
        if (!TextUtils.isEmpty(text)) {
            whiteLightBean.setSunSetTime(text);
        }
    }

    @Override
    public void setWhitelightTimingClose(String text) {
        if (whiteLightBean == null) {
            BCLLog.e("whiteLightBean == null");
            return;
        }
        // The closing time is stored in the sunrise field. Empty text is ignored.
        if (!TextUtils.isEmpty(text)) {
            whiteLightBean.setSunRiseTime(text);
        }
    }

    @Override
    public void setWhitelightControl(String text) {
        if (whiteLightBean == null) {
            BCLLog.e("whiteLightBean == null");
            return;
        }
        // Only the value of the existing control type object changes. If the device returned no
        // control type, the text is dropped.
        if (!TextUtils.isEmpty(text)) {
            CGIWhiteLightBean.Contrltype contrltype = whiteLightBean.getContrltype();
            if (contrltype != null) {
                contrltype.setValue(text);
            }
        }

    }

    /*设置白光的值*/
    public void setWhitelssssightInfoChannelNo() {
        // Sends the edited white light bean to the device. On success, updateWhitelightData
        // refreshes the view and takes part in the joint success toast with the infrared save.
        if (!isViewAttach()) {
            return;
        }
        if (easyDevice == null) {
            BCLLog.e("easyDevice == null");
            return;
        }
        if (whiteLightBean == null) {
            BCLLog.e("whiteLightBean == null");
            return;
        }
        mView.showMyProgressDialog();
        // fastjson serialises the bean and parses it back as the request type, so the request gets
        // the bean's same-named properties.
        String jsonString = JSON.toJSONString(whiteLightBean);
        if (TextUtils.isEmpty(jsonString)) {
            BCLLog.e("TextUtils.isEmpty(jsonString)");
            return;
        }
        CGIWhiteLightRequestBean mRequestBean = JSON.parseObject(jsonString, CGIWhiteLightRequestBean.class);
        // The bean holds the control type as a nested object, but the request takes a string, so
        // the value is copied over by hand after the round trip.
        if (whiteLightBean.getContrltype() != null && !TextUtils.isEmpty(whiteLightBean.getContrltype().getValue())) {
            mRequestBean.setContrltype(whiteLightBean.getContrltype().getValue());
        }
        // Code 2 writes. Only onSetResponseSuccess and onError carry the outcome, and onSuccess is
        // not used for a write.
        easyDevice.getOrSetWhitelightInfoChannelNo(channelNum, 2, mRequestBean, new TDSDKListener.WhiteLightInfoCallback() {


            @Override
            public void onSetResponseSuccess(ResponseStatusBean response) {
                if (!isViewAttach()) {
                    return;
                }
                mView.hiddenProgressDialog();
                if (response == null) {
                    mView.showToast(BCLStringUtils.getString(R.string.p2pv3_dcm_device_videoplay_videoparamset_fail));
                } else {
                    // Status 1 is the only success code. Anything else shows the failure toast and
                    // skips the data refresh.
                    if (response.getStatusCode() != 1) {
                        mView.showToast(BCLStringUtils.getString(R.string.p2pv3_dcm_device_videoplay_videoparamset_fail));
                    } else {
                        updateWhitelightData();
                    }
                }
            }

            @Override
            public void onSuccess(CGIWhiteLightBean bean) {

            }

            @Override
            public void onError(int errorCode) {
                if (!isViewAttach()) {
                    return;
                }
                mView.hiddenProgressDialog();
                mView.showToast(BCLStringUtils.getString(R.string.p2pv3_dcm_device_videoplay_videoparamset_fail));

            }
        });
    }

    /** 更新数据*/
    private void updateWhitelightData() {
        if (!isViewAttach()) {
            return;
        }
        // The toast appears only when the infrared save already succeeded. Whichever save finishes
        // second shows it, and each refreshes its own view section.
        isGetWhitelight = true;
        if (isGetRedlight) {
            mView.showToast(BCLStringUtils.getString(R.string.p2pv3_dcm_device_videoplay_videoparamset_success));
        }
        mView.updateWhitelightData();
    }


    @Override
    public void setRedlightTimingOpen(String text) {
        if (irLightBean == null) {
            BCLLog.e("irLightBean == null");
            return;
        }
        if (!TextUtils.isEmpty(text)) {
            // Infrared opening time goes into the sunset field and closing time into the sunrise
            // field, matching the white light setters.
            irLightBean.setSunSetTime(text);
        }
    }

    @Override
    public void setRedlightTimingClose(String text) {
        if (irLightBean == null) {
            BCLLog.e("irLightBean == null");
            return;
        }
        if (!TextUtils.isEmpty(text)) {
            irLightBean.setSunRiseTime(text);
        }

    }

    /**
     * 设置红光灯光亮度百分比
     *
     * @param value 灯光亮度百分比
     */
    @Override
    public void setRedLightProgress(int value) {
        if (irLightBean == null) {
            BCLLog.e("irLightBean == null");
            return;
        }
        // Stored raw, in the same units the device reported before the division by STEP_PROGRESS.
        irLightBean.setInfraredLampPower(value);

    }

    @Override
    public void setRedLightFarProgress(int value) {
        if (irLightBean == null) {
            BCLLog.e("irLightBean == null");
            return;
        }
        irLightBean.setFarinfraredLampPower(value);
    }

    /**
     * 设置白天黑夜阈值
     *
     * @param position 0: 白天阈值  1:夜晚阈值
     */
    @Override
    public void setDayOrNigthLight(int position, int value) {
        // Checks a new day or night threshold against the other one and writes both to the
        // infrared bean only if night stays below day. For example, with day 60 and night 30, a
        // night value of 70 is rejected: the toast shows, night goes back to 30 and the view
        // slider is reset. A night value of 20 writes 60 and 20 to the bean.
        if (fillLightThreshold == null) {
            fillLightThreshold = new P2PV3FillLightThreshold();
        }
        if (!isViewAttach()) {
            return;
        }

        if (irLightBean == null) {
            BCLLog.e("irLightBean == null");
            return;
        }
        int tempValue;
        // The old value is saved so that a rejected change can be undone in both the threshold
        // object and the view.
        if (position == DCM_DAYTIME_THRESHOLD) {
            tempValue = fillLightThreshold.getDayTimeValue();
            fillLightThreshold.setDayTimeValue(value);
        } else {
            tempValue = fillLightThreshold.getNightTimeValue();
            fillLightThreshold.setNightTimeValue(value);
        }
        // Equal values count as invalid too, so night must be strictly below day.
        if (fillLightThreshold.getNightTimeValue() >= fillLightThreshold.getDayTimeValue()) {
            mView.showToast(BCLStringUtils.getString(R.string.p2pv3_dcm_device_filllight_day_night_invalid));
            if (position == DCM_DAYTIME_THRESHOLD) {
                mView.setDayTimeNum(tempValue);
                fillLightThreshold.setDayTimeValue(tempValue);
            } else {
                mView.setNightTimeNum(tempValue);
                fillLightThreshold.setNightTimeValue(tempValue);
            }
            return;
        }
        // Both levels are written each time, so the bean always holds the pair that last passed
        // validation.
        irLightBean.setBrightnessLevel(fillLightThreshold.getDayTimeValue());
        irLightBean.setNightBrightnessLevel(fillLightThreshold.getNightTimeValue());
    }

    @Override
    public void setVideoDelayTime(int grayToColor, int colorToGray) {
        if (irLightBean == null) {
            BCLLog.e("irLightBean == null");
            return;
        }
        // Both delays are written as given. No range check happens here.
        irLightBean.setGrayToColorDelay(grayToColor);
        irLightBean.setColorToGrayDelay(colorToGray);
    }

    @Override
    public void setRedlightControl(String text) {
        if (irLightBean == null) {
            BCLLog.e("whiteLightBean == null");
            return;
        }
        if (!TextUtils.isEmpty(text)) {
            // Like the white control setter, only an existing infrared lamp mode object gets the
            // new value, and empty text is ignored.
            CGIIrLightBean.InfraredLampMode irLightControlType = irLightBean.getInfraredLampMode();
            if (irLightControlType != null) {
                irLightControlType.setValue(text);
            }
        }

    }

    @Override
    public void setFilllightModeControl(String text) {
        if (irLightBean == null) {
            BCLLog.e("whiteLightBean == null");
            return;
        }
        if (!TextUtils.isEmpty(text)) {
            // Changes the fill-light mode value inside the infrared bean, which the save sends as
            // the request's mode string.
            CGIIrLightBean.Mode mode = irLightBean.getMode();
            if (mode != null) {
                mode.setValue(text);
            }
        }
    }

    /**
     * Sends the edited infrared bean the same way the white light save does: a fastjson round trip
     * into the request type, then the two nested mode objects are flattened into strings.
     */
    public void setRedLightInfoChannelNo() {
        if (!isViewAttach()) {
            return;
        }
        if (easyDevice == null) {
            BCLLog.e("easyDevice == null");
            return;
        }
        if (irLightBean == null) {
            BCLLog.e("whiteLightBean == null");
            return;
        }
        mView.showMyProgressDialog();
        String jsonString = JSON.toJSONString(irLightBean);
        if (TextUtils.isEmpty(jsonString)) {
            BCLLog.e("TextUtils.isEmpty(jsonString)");
            return;
        }
        CGIIrLightRequestBean mRequestBean = JSON.parseObject(jsonString, CGIIrLightRequestBean.class);

        // Both nested values are copied only when they are present and non-empty. Otherwise the
        // request keeps whatever the round trip produced.
        if (irLightBean.getMode() != null && !TextUtils.isEmpty(irLightBean.getMode().getValue())) {
            mRequestBean.setMode(irLightBean.getMode().getValue());
        }

        if (irLightBean.getInfraredLampMode() != null && !TextUtils.isEmpty(irLightBean.getInfraredLampMode().getValue())) {
            mRequestBean.setInfraredLampMode(irLightBean.getInfraredLampMode().getValue());
        }
        easyDevice.getOrSetRedLightInfoChannelNo(channelNum, 2, mRequestBean, new TDSDKListener.RedLightInfoCallback() {
            @Override
            public void onSetResponseSuccess(ResponseStatusBean response) {
                if (!isViewAttach()) {
                    return;
                }
                mView.hiddenProgressDialog();
                if (response == null) {
                    mView.showToast(BCLStringUtils.getString(R.string.p2pv3_dcm_device_videoplay_videoparamset_fail));
                } else {
                    // The same status 1 rule as the white light save. Success goes to
                    // updateRedlightData for the shared toast.
                    if (response.getStatusCode() != 1) {
                        mView.showToast(BCLStringUtils.getString(R.string.p2pv3_dcm_device_videoplay_videoparamset_fail));
                    } else {
                        updateRedlightData();
                    }
                }
            }

            @Override
            public void onError(int errorCode) {
                if (!isViewAttach()) {
                    return;
                }
                mView.hiddenProgressDialog();
                mView.showToast(BCLStringUtils.getString(R.string.p2pv3_dcm_device_videoplay_videoparamset_fail));

            }

            @Override
            public void onSuccess(CGIIrLightBean bean) {
            }
        });


    }

    /** 更新数据*/
    private void updateRedlightData() {

        if (!isViewAttach()) {
            return;
        }
        // The mirror of updateWhitelightData: the second successful save of the pair shows the
        // success toast.
        isGetRedlight = true;
        if (isGetWhitelight) {
            mView.showToast(BCLStringUtils.getString(R.string.p2pv3_dcm_device_videoplay_videoparamset_success));
        }
        mView.updateRedlightData();
    }

    @Override
    public void saveFilllight() {
        // Both flags are reset before the two requests go out, so a success left from an earlier
        // save cannot trigger the toast. If either request fails, no success toast is shown.
        isGetWhitelight = false;
        isGetRedlight = false;
        // The two sets run in parallel with no ordering between them, and both callbacks hide the
        // same progress dialog.
        setWhitelssssightInfoChannelNo();
        setRedLightInfoChannelNo();
    }


    /**
     * 获取补光灯模式
     * callback返回各补光灯模式是否支持
     *
     * @param strId    设备ID
     * @param channel  通道号码
     */
    @Override
    public void getIsSupportFillLightMode(final String strId, final int channel) {

        // Needs easyDevice from an earlier initData. With no device, the support query is not
        // sent.
        if (easyDevice == null) {
            BCLLog.e("getIsSupportFillLightMode easyDevice == null");
            return;
        }

        easyDevice.getIsSupportFillLightMode(channel, new TDSDKListener.TDFillLightModeCallback() {
            @Override
            public void onSuccess(boolean isSupportInfrared, boolean isSupportGuard,
                                  boolean isSupportFullColor, boolean isSupportedExpertsMode) {

                // Device support flags feed straight into initData, which rebuilds the cards and
                // reloads all data for this channel.
                initData(strId, channel, isSupportInfrared, isSupportGuard, isSupportFullColor, isSupportedExpertsMode);

            }

            @Override
            public void onError(int errorCode) {
                BCLLog.e("getIsSupportFillLightMode failed:" + errorCode);
            }
        });
    }

    /**
     * 获取哭声侦测报警使能，使能时再查询互斥状态
     */
    private void getCryDetectionAlarmEnable(TDEasyDevice easyDevice) {
        // Asks whether cry detection alarms are enabled. Only when they are does it go on to the
        // mutual-exclusion check, and otherwise isExclusion keeps its value.
        if (easyDevice == null) {
            BCLLog.e("getCryDetectionAlarmEnable easyDevice == null");
            return;
        }
        easyDevice.getCryDetectionAlarmEnable(new TDSDKListener.TDCryDetectionAlarmEnableCallBack() {
            @Override
            public void onSuccess(boolean enable) {
                if (enable) {
                    getCryAlarmState();
                }
            }

            @Override
            public void onError(int errorCode) {

            }
        });
    }


    private void getCryAlarmState() {
        // Runs the alarm-state and mutual-exclusion queries together and packs their results into
        // a map. Each query yields a default (an empty bean or false) on device errors, so the map
        // is always built unless a query times out.
        Observable.zip(getCryDetectionAlarmState(easyDevice), getCryAndSmartOpenTogetherEnable(easyDevice), new BiFunction<CGICarDetectionCapBean, Boolean, Map<String, Boolean>>() {
            @Override
            public Map<String, Boolean> apply(CGICarDetectionCapBean cgiIntelligent, Boolean aBoolean) throws Exception {
                Map<String, Boolean> params = new HashMap<>();
                boolean enabled = false;
                if (cgiIntelligent != null) {
                    enabled = cgiIntelligent.isEnabled();
                }
                // The map keys must match the lookups in the consumer below.
                params.put("isMutex", aBoolean);
                params.put("enabled", enabled);
                return params;
            }
        }).observeOn(AndroidSchedulers.mainThread()).doOnNext(new Consumer<Map<String, Boolean>>() {
            @Override
            public void accept(Map<String, Boolean> params) throws Exception {
                if (mView == null) {
                    BCLLog.e("mView == null");
                    return;
                }
                if (params == null) {
                    BCLLog.e("intelligent == null");
                    return;
                }
                Boolean isMutex = params.get("isMutex");
                Boolean enabled = params.get("enabled");
                // Exclusion is on only when both values are true. Mutex true with alarm disabled,
                // or mutex false or missing, sets it to false.
                if (isMutex == null || !isMutex) {
                    setCryAndSmartExclusion(false);
                } else {
                    if (enabled == null || !enabled) {
                        setCryAndSmartExclusion(false);
                    } else {
                        setCryAndSmartExclusion(true);
                    }
                }
            }
        }).subscribe(new Consumer<Map<String, Boolean>>() {
            @Override
            public void accept(Map<String, Boolean> params) throws Exception {
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                BCLLog.e("getCryAlarmState failed:" + throwable);
            }
        });
    }

    /**
     * 获取哭声侦测报警状态
     */
    private Observable<CGICarDetectionCapBean> getCryDetectionAlarmState(TDEasyDevice easyDevice) {
        // Wraps the alarm-state read in an observable with a 3-second timeout. A missing device or
        // an error emits an empty bean, whose enabled value the zip function then reads.
        return Observable.create(new ObservableOnSubscribe<CGICarDetectionCapBean>() {
            @Override
            public void subscribe(ObservableEmitter<CGICarDetectionCapBean> emitter) throws Exception {

                if (easyDevice == null) {
                    emitter.onNext(new CGICarDetectionCapBean());
                    emitter.onComplete();
                    return;
                }
                easyDevice.getCryDetectionAlarmState(channelNum, new TDSDKListener.TDCryDetectionAlarmStateCallBack() {
                    @Override
                    public void onSuccess(CGICarDetectionCapBean bean) {
                        if (emitter != null) {
                            emitter.onNext(bean);
                            emitter.onComplete();
                        }
                    }

                    @Override
                    public void onError(int errorCode) {
                        if (emitter != null) {
                            emitter.onNext(new CGICarDetectionCapBean());
                            emitter.onComplete();
                        }
                    }
                });
            }
        }).timeout(3000, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.computation());
    }

    /**
     * 获取哭声侦测与智能侦测是否互斥
     */
    private Observable<Boolean> getCryAndSmartOpenTogetherEnable(TDEasyDevice easyDevice) {
        // Wraps the mutual-exclusion read with the same 3-second timeout. A missing device or an
        // error emits false, which turns exclusion off.
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                if (easyDevice == null) {
                    emitter.onNext(false);
                    emitter.onComplete();
                    return;
                }
                easyDevice.getCryAndSmartOpenTogetherEnable(new TDSDKListener.TDCrySmartOpenTogetherCallBack() {
                    @Override
                    public void onSuccess(boolean enable) {
                        if (emitter != null) {
                            emitter.onNext(enable);
                            emitter.onComplete();
                        }
                    }

                    @Override
                    public void onError(int errorCode) {
                        if (emitter != null) {
                            emitter.onNext(false);
                            emitter.onComplete();
                        }
                    }
                });
            }
        }).timeout(3000, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.computation());
    }


    /**
     * Public setter, so isExclusion can also be set outside the cry-detection flow.
     */
    public void setCryAndSmartExclusion(boolean exclusion) {
        isExclusion = exclusion;
    }


    @Override
    public boolean isShowExclusionTips(P2PV3FillLightBean fillLightBean) {

        if (fillLightBean == null) {
            BCLLog.e("fillLightBeans == null");
            return false;
        }

        // The tip applies only to the guard card, and only while exclusion is on. A null card logs
        // and returns false.
        return isExclusion && fillLightBean.getType() == DCM_GUARD_MODEL;
    }

}
