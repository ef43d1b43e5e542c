/*
 * Shows a battery camera's charge level and lets the user choose its power or work mode and that
 * mode's settings. Startup runs in a fixed order. initVariables reads hostId and channelNum from
 * the launch extras. loadData then wakes the device if the presenter says it needs waking and asks
 * for its supported abilities. The presenter's answer arrives in setSupportPowerMode, which
 * inflates the mode ViewStub and requests the current mode, the battery level and the PIR and
 * timed-wake abilities. Every user change sends an edited copy of mDeviceWorkModeBean through
 * setCurrentWorkMode, and the selection icons change only when refreshDeviceWorkModeDisplay runs.
 * Battery updates also arrive over EventBus between addListener and onDetach.
 */
package com.LorsaLix.ipcconfig.view;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.mobile.commonlibrary.common.arouter.ARouterInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.LorsaLix.R;
import com.LorsaLix.ipcconfig.contract.P2PV3DCMPowerAndModeManagerViewContract;
import com.LorsaLix.ipcconfig.model.P2PV3DCMTDDevicePowerStateEnum;
import com.LorsaLix.ipcconfig.model.P2PV3DCMTDDeviceWorkModeEnum;
import com.LorsaLix.ipcconfig.presenter.P2PV3DCMPowerAndModeManagerViewPresenter;
import com.LorsaLix.ipcconfig.widget.P2PV3DCMDeviceChargeMethodDescTipPopupView;
import com.LorsaLix.ipcconfig.widget.P2PV3DCMDevicePowerModeTipPopupView;
import com.LorsaLix.ipcconfig.widget.P2PV3DCMDeviceWakeUpTimeIntervalPop;
import com.LorsaLix.utils.P2PV3DCMPowerDisplayCircularProgressView;
import com.LorsaLix.utils.P2PV3DCMWakeManager;
import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.interfaces.SimpleCallback;
import com.mobile.basesdk.bean.CGIDeviceTimedWakeupValueBean;
import com.mobile.basesdk.bean.CGIDeviceWorkModeBean;
import com.mobile.basesdk.bean.LowPowerDeviceSupportMode;
import com.mobile.basesdk.businness.sandbox.TDLocalSandboxManage;
import com.mobile.commonlibrary.common.mvp.base.BaseActivity;
import com.mobile.commonlibrary.common.widget.AssSwitchButton;
import com.mobile.tdp2pprosdk.eventbus.BatteryLevelChangeEvent;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;
import com.dranonix.bclstring.StringTextView;
import com.dranonix.statisticmodule.manager.StatisticManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Registers the activity under an ARouter path, so it can be opened by route as well as by an
 * explicit Intent.
 */
@Route(path = ARouterInterface.P2PV3DCM_POWER_MODE_MANAGER)
public class P2PV3DCMPowerAndModeManagerViewActivity extends BaseActivity implements View.OnClickListener, P2PV3DCMPowerAndModeManagerViewContract.view {
    // 设备ID
    private String mHostId = "";

    // 通道号
    private int mChannelNum = -1;
    // 左返回按钮
    private RelativeLayout back;
    // 标题
    private TextView title;

    // tips：通过ViewStub切换View不同期间，动态获取或者设置View时，需要重新为View赋值
    private ViewStub viewStub;

    /**
     * Its progress is set from the battery level, clamped to at most 100, and its colour is red
     * below 20 and green otherwise.
     */
    private P2PV3DCMPowerDisplayCircularProgressView powerDisplayProgressCircular;    // 圆形进度条

    /**
     * Shown instead of clPowerInfo when the state is charging or fully charged; the two layouts
     * are never visible together after an update.
     */
    private ConstraintLayout clPowerChargingInfo;                       // 充电状态
    private TextView tvDevicepowerCharging;                             // 电量值
    private ConstraintLayout clPowerInfo;                               // 电量
    private TextView tvDevicePower;                                     // 电量
    private TextView tvDevicePowerState;                                // 电量状态
    /**
     * Tapping it routes to the historical power screen and passes only mHostId.
     */
    private ConstraintLayout clElectricityTrend;                        // 查看电量趋势
    private ConstraintLayout clAovMode;                // AOV待机模式
    /**
     * Visible only while the cached mode is DynamicAov on a device that supports AOV; every other
     * mode branch hides it.
     */
    private ConstraintLayout clAovModeMenu;                // AOV模式菜单
    /**
     * Toggling it sends a copy of the cached mode with the auto flag changed. While auto is on,
     * the three level texts are disabled.
     */
    private AssSwitchButton swAutoSensitive;                // 自动调节灵敏度
    private LinearLayoutCompat llSensitiveLevel;                // 灵敏度等级
    private TextView tvLevelHigh;                         // 高灵敏度
    private TextView tvLevelMiddle;                       // 中灵敏度
    private TextView tvLevelLow;                          // 低灵敏度
    /**
     * Its text is picked from the level value 1, 2 or 3 in setSensitiveLevel; any other value
     * leaves the text unchanged.
     */
    private TextView tvLevelHint;                         // AOV灵敏度提示语

    private ConstraintLayout clFullModerMode;                           // 长续航模式
    private ConstraintLayout clSmartModerMode;                          // 智能模式
    private ConstraintLayout clTimerPhotoMode;                          // 间隔定时拍照模式
    /**
     * Holds the PIR and timed-wake rows. It is shown in smart mode only when the device supports
     * at least one of them.
     */
    private LinearLayoutCompat llSmartModerChildFunction;               // 智能模式子功能
    private ConstraintLayout clPirCheckSetting;                         // pir检测开关配置按钮
    private View viewSpline;                                            // 间隔定时唤醒、pir检测间隔线
    private ConstraintLayout clWakeUpTimeInterval;                      // 间隔定时唤醒时间设置
    private ConstraintLayout clLowModerMode;                            // 超低功耗模式
    private LinearLayoutCompat llLowModerModeFunction;                  // 超低功耗模式子功能
    /**
     * Tapping it flips mIsOpenLowPowerProtect and sends the new value; the switch itself is
     * re-synced only by the next mode refresh.
     */
    private ConstraintLayout clLowModerProtect;                         // 超低功耗保护
    private LinearLayoutCompat llChargeMethod;                          // 充电方式
    /**
     * Its visibility always follows the other-mode list, as set in toggleOtherGroup.
     */
    private View llLowModerModeFunctionGap;                             // 超低功耗间隔
    /**
     * Tapping this header collapses the list below if it is open and expands it if it is closed.
     */
    private LinearLayoutCompat llOtherMode;                             // 其他模式
    private ImageView ivOtherModeArrow;                                 // 其他模式箭头
    private LinearLayoutCompat llOtherModeList;                         // 其他模式列表

    /**
     * Shows the wake interval as whole seconds with an "s" suffix, for example 30000 gives "30s".
     * It is empty when the interval is zero or less.
     */
    private TextView tvDeviceWakeUpTimeInterval;                        // 唤醒时间间隔
    private TextView tvDeviceWakeUpTimeIntervalHint;                    // 唤醒时间描述
    private TextView tvFullPowerHint;                                   // 长续航描述
    private TextView tvSmartPowerHint;                                  // 智能模式描述
    private TextView tvSmartPower;                                      // 智能模式功能
    private TextView tvLowPowerWorn;                                    // 超低功耗保护
    private ImageView ivSelectFullPower;                                // 长续航选中
    private ImageView ivSelectAovMode;                                  // AOV选中
    private ImageView ivSelectSmartPower;                               // 智能模式选中
    private ImageView ivSelectLowPower;                                 // 超低功耗模式选中
    private ImageView ivSelectTimerPhoto;                               // 间隔定时拍照模式选中
    private AssSwitchButton swOpenLowPowerProtect;                      // 开启超低功耗保护
    /**
     * Its text holds a "20%" placeholder that is replaced with the device's low-power threshold.
     * After one replacement the text no longer contains "20%" unless the value was 20, so later
     * replacements leave it unchanged.
     */
    private StringTextView tvLowPowerProtectDesc;                       // 超低功耗保护描述

    /**
     * Mirrors swOpenLowPowerProtect. It is set from each refreshed mode and flipped locally before
     * a protect request is sent.
     */
    private boolean mIsOpenLowPowerProtect = false;                     // 是否开启超低功耗保护
    /**
     * Set in setSupportPowerMode. Each mode branch except LowPower reads it to decide whether the
     * low-power-protect block is shown.
     */
    private boolean mIsSupportLowPowerProtect = false;                  // 是否支持超低功耗保护
    /**
     * Set by setDevPirOrTimedWakeupDisplay. The smart-mode branch of the refresh shows the child
     * rows only when it is true.
     */
    private boolean mIsSupportSetSmartModerChildFunction = false;       // 是否支持PIR和间隔定时唤醒

    // AOV灵敏度（0高、1中间、2低）
    private int mSensitiveLevel = 0;
    // 控制灵敏度禁用/启用的开关
    private boolean mCanChangeSensisitiveLevel = false;

    // 是否支持AOV模式
    private boolean supportAov;

    //功耗与模式切换p层
    private P2PV3DCMPowerAndModeManagerViewPresenter mPresenter;
    //当前模式
    private CGIDeviceWorkModeBean mDeviceWorkModeBean;
    //唤醒时长
    CGIDeviceTimedWakeupValueBean mDeviceTimedWakeupParamBean;

    /**
     * Creates the presenter before the other lifecycle steps; later calls still guard against a
     * null mPresenter.
     */
    @Override
    protected void initPresenter() {
        mPresenter = new P2PV3DCMPowerAndModeManagerViewPresenter(this, this);
    }

    /**
     * If the Intent or its extras are missing, mHostId stays empty. initPowerAndMode then returns
     * at once and no mode or power request is made.
     */
    @Override
    public void initVariables() {
        Intent intent = getIntent();
        if (intent == null) {
            BCLLog.e("intent == null");
            return;
        }

        Bundle bundle = intent.getExtras();
        if (bundle == null) {
            BCLLog.e("bundle == null");
            return;
        }

        // getString returns null when the key is absent. Later checks use TextUtils.isEmpty, which
        // treats null the same as an empty string. getInt returns 0 when absent, which replaces
        // the -1 default.
        mHostId = bundle.getString("hostId");
        mChannelNum = bundle.getInt("channelNum");

    }

    /**
     * Binds only the title bar and the battery views. The mode views live in the ViewStub, which
     * is inflated later by initViewStub once the device's abilities are known.
     */
    @Override
    protected void initView(Bundle savedInstanceState) {
        title = (TextView) findViewById(R.id.tv_tb_title);
        title.setText(BCLStringUtils.getString(R.string.p2pv3_dcm_power_manager));
        back = (RelativeLayout) findViewById(R.id.btn_tb_left);
        // 圆形进度条
        powerDisplayProgressCircular = (P2PV3DCMPowerDisplayCircularProgressView) findViewById(R.id.power_display_progress_circular);
        // 充电状态
        clPowerChargingInfo = (ConstraintLayout) findViewById(R.id.cl_power_charging_info);
        // 电量值
        tvDevicepowerCharging = (TextView) findViewById(R.id.tv_device_power_charging);
        // 电量信息
        clPowerInfo = (ConstraintLayout) findViewById(R.id.cl_power_info);
        // 电量信息
        tvDevicePower = (TextView) findViewById(R.id.tv_device_power);
        // 电量状态
        tvDevicePowerState = (TextView) findViewById(R.id.tv_device_power_state);
        // 电量趋势
        clElectricityTrend = (ConstraintLayout) findViewById(R.id.cl_electricity_trend);
    }

    /**
     * @param isSupportAov 当前设备是否支持AOV模式，
     *                     如果支持AOV则需要显示动态AOV模式配置；
     */
    private void initViewStub(boolean isSupportAov) {
        // 初始化模式配置ViewStub
        viewStub = (ViewStub) findViewById(R.id.vs_mode_aov_layout);
        // Inflating removes the stub from the hierarchy, so a second call would not find it by id;
        // this method can run only once per screen.
        viewStub.inflate();

        // 充电方式
        llChargeMethod = (LinearLayoutCompat) findViewById(R.id.ll_charge_method);
        // 长续航功能
        clFullModerMode = (ConstraintLayout) findViewById(R.id.cl_full_moder_mode);
        // aov标准模式
        clAovMode = (ConstraintLayout) findViewById(R.id.cl_aov_mode);
        // aov标准模式菜单
        clAovModeMenu = (ConstraintLayout) findViewById(R.id.cl_aov_mode_menu);
        // 自动调节灵敏度
        swAutoSensitive = (AssSwitchButton) findViewById(R.id.as_auto_adjust_sensitivity);
        // 灵敏度等级
        llSensitiveLevel = (LinearLayoutCompat) findViewById(R.id.ll_sensitivity_level);
        // 高灵敏度
        tvLevelHigh = (TextView) findViewById(R.id.text_sensitivity_high);
        // 中灵敏度
        tvLevelMiddle = (TextView) findViewById(R.id.text_sensitivity_middle);
        // 低灵敏度
        tvLevelLow = (TextView) findViewById(R.id.text_sensitivity_low);
        // aov灵敏度提示语
        tvLevelHint = (TextView) findViewById(R.id.text_sensitivity_hint);
        // 其他模式
        llOtherMode = (LinearLayoutCompat) findViewById(R.id.ll_other_mode);
        // 其他模式箭头
        ivOtherModeArrow = (ImageView) findViewById(R.id.iv_other_mode_arrow);
        // 其他模式
        llOtherModeList = (LinearLayoutCompat) findViewById(R.id.ll_other_mode_list);
        // 智能模式
        clSmartModerMode = (ConstraintLayout) findViewById(R.id.cl_smart_moder_mode);
        // 智能模式功能
        tvSmartPower = (TextView) findViewById(R.id.text_smart_power);
        // 智能模式描述
        tvSmartPowerHint = (TextView) findViewById(R.id.text_smart_power_hint);
        //智能模式子功能全部信息
        llSmartModerChildFunction = (LinearLayoutCompat) findViewById(R.id.ll_smart_moder_child_function);
        // PIR触发功能
        clPirCheckSetting = (ConstraintLayout) findViewById(R.id.cl_pir_check_setting);
        // 间隔线
        viewSpline = findViewById(R.id.view_spline);
        // 间隔定时唤醒
        clWakeUpTimeInterval = (ConstraintLayout) findViewById(R.id.cl_wake_up_time_interval);
        // 间隔定时唤醒时长
        tvDeviceWakeUpTimeInterval = (TextView) findViewById(R.id.tv_device_wake_up_time_interval);
        // 间隔定时唤醒描述
        tvDeviceWakeUpTimeIntervalHint = (TextView) findViewById(R.id.tv_wake_up_time_interval_hint);
        // 超低功耗功能
        clLowModerMode = (ConstraintLayout) findViewById(R.id.cl_low_moder_mode);
        //超低功耗组合子功能
        llLowModerModeFunction = (LinearLayoutCompat) findViewById(R.id.ll_low_moder_mode_function);
        // Gap view under the other-mode list; toggleOtherGroup keeps it in step with the list.
        llLowModerModeFunctionGap = findViewById(R.id.ll_low_moder_mode_function_gap);
        //超低功耗描述
        tvLowPowerProtectDesc = (StringTextView) findViewById(R.id.tv_low_power_protect_desc);
        //超低功耗保护
        clLowModerProtect = (ConstraintLayout) findViewById(R.id.cl_low_moder_protect);
        // 长续航描述
        tvFullPowerHint = (TextView) findViewById(R.id.text_full_power_hint);
        // 选中长续航
        ivSelectFullPower = (ImageView) findViewById(R.id.iv_select_full_power);
        // AOV模式选中
        ivSelectAovMode = (ImageView) findViewById(R.id.iv_select_aov_mode);
        // 选中智能模式
        ivSelectSmartPower = (ImageView) findViewById(R.id.iv_select_smart_power);
        // 选中超低功耗
        ivSelectLowPower = (ImageView) findViewById(R.id.iv_select_low_power);
        // 开启超低功耗保护
        swOpenLowPowerProtect = (AssSwitchButton) findViewById(R.id.sw_open_low_power_protect);
        // 超低功耗保护提示信息
        tvLowPowerWorn = (TextView) findViewById(R.id.tv_low_power_worn);
        // 间隔定时拍照模式
        clTimerPhotoMode = (ConstraintLayout) findViewById(R.id.cl_timer_photo_mode);
        ivSelectTimerPhoto = (ImageView) findViewById(R.id.iv_select_timer_photo);

        // These listeners apply to both layouts; the AOV-only listeners for the AOV row and the
        // sensitivity controls are added in the branch below.
        llChargeMethod.setOnClickListener(this);
        clFullModerMode.setOnClickListener(this);
        clSmartModerMode.setOnClickListener(this);
        clTimerPhotoMode.setOnClickListener(this);
        clPirCheckSetting.setOnClickListener(this);
        clWakeUpTimeInterval.setOnClickListener(this);
        clLowModerMode.setOnClickListener(this);
        clLowModerProtect.setOnClickListener(this);
        llOtherMode.setOnClickListener(this);

        // For AOV devices the AOV row is shown and the low-power-protect block starts hidden. A
        // later mode refresh can show that block again when low-power protect is supported.
        if (isSupportAov) {
            // 对fullpower的模式描述后半段标红
            String tempPre = StringUtils.getString(R.string.p2pv3_dcm_power_mode_new_full_power_hint1);
            String tempCur = StringUtils.getString(R.string.p2pv3_dcm_power_mode_new_full_power_hint2);
            SpannableString tempCurStr = new SpannableString(tempPre + tempCur);
            // The red span covers the suffix only, from the prefix length to the full length. For
            // example, a 10-character prefix and a 5-character suffix give a span over 10 to 15.
            // With an empty suffix the hint text is not set at all.
            int index = tempPre.length();
            if (!TextUtils.isEmpty(tempCur)) {
                tempCurStr.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.p2pv3_dcm_red, getTheme())), index, index + tempCur.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                tvFullPowerHint.setText(tempCurStr);
            }
            // aov隔分字段处理
            String tempPreStr = BCLStringUtils.getString(R.string.p2pv3_dcm_power_mode_new_normal_aov_setting_hint);
            String tempCurStr2 = BCLStringUtils.getString(R.string.p2pv3_dcm_power_mode_new_normal_aov_setting_hint1);
            SpannableString aovSpan = new SpannableString(tempPreStr + tempCurStr2);
            // Same split as above for the timed-wake hint: the text after tempPreStr is coloured
            // red, and an empty suffix leaves the layout's own text in place.
            index = tempPreStr.length();
            if (!TextUtils.isEmpty(tempCurStr2)) {
                aovSpan.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.p2pv3_dcm_red, getTheme())), index, index + tempCurStr2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                tvDeviceWakeUpTimeIntervalHint.setText(aovSpan);
            }
            // AOV模式
            clAovMode.setVisibility(View.VISIBLE);
            // 超低功耗
            llLowModerModeFunction.setVisibility(View.GONE);
            // 初始化切换模式事件
            clAovMode.setOnClickListener(this);
            // 初始化灵敏度开关
            swAutoSensitive.setClickable(true);
            swAutoSensitive.setEnabled(true);
            // Sends a copy of the cached mode with only the auto flag changed. If no mode has been
            // cached yet, getCopyObj returns a new bean, and only this flag is set on it.
            swAutoSensitive.setOnCheckedChangeListener(new AssSwitchButton.OnCheckedChangeListener() {
                                                           @Override
                                                           public void onCheckedChanged(AssSwitchButton view, boolean checked) {
                                                               if (mPresenter != null) {
                                                                   CGIDeviceWorkModeBean bean = getCopyObj(mDeviceWorkModeBean);
                                                                   bean.setAutoDynamicAovEnable(checked);
                                                                   mPresenter.setCurrentWorkMode(bean);
                                                               }
                                                           }
                                                       });
            // 高灵敏
            tvLevelHigh.setOnClickListener(this);
            // 中灵敏
            tvLevelMiddle.setOnClickListener(this);
            // 低灵敏
            tvLevelLow.setOnClickListener(this);
        } else {
            // AOV模式
            clAovMode.setVisibility(View.GONE);
            // 超低功耗
            llLowModerModeFunction.setVisibility(View.VISIBLE);
            // 智能模式描述
            tvSmartPower.setText(BCLStringUtils.getString(R.string.p2pv3_dcm_smart_power_mode));
            tvSmartPowerHint.setText(BCLStringUtils.getString(R.string.p2pv3_dcm_smart_power_mode_desc_new));
            // 间隔定时唤醒描述
            tvDeviceWakeUpTimeIntervalHint.setText(BCLStringUtils.getString(R.string.p2pv3_dcm_wake_up_time_interval_desc));
            // 长续航
            tvFullPowerHint.setText(BCLStringUtils.getString(R.string.p2pv3_dcm_full_power_mode_desc));
            // Non-AOV devices get a low-power warning text from the presenter for this host; with
            // no presenter the layout's text stays.
            if(mPresenter != null){
                String lowPowerTips = mPresenter.getLowPowerWorn(mHostId);
                tvLowPowerWorn.setText(lowPowerTips);
            }
        }
    }

    @Override
    protected void addListener() {

        // Subscribes batteryStateChange; the matching unregister is in onDetach.
        EventBus.getDefault().register(this);
        back.setOnClickListener(this);

        // 电量趋势
        clElectricityTrend.setOnClickListener(this);

        back.setOnClickListener(this);
    }

    /**
     * The device is woken first only when the presenter says so. Both the success and the error
     * callbacks still request the abilities, so the page loads even if waking fails.
     */
    @Override
    protected void loadData() {
        if (getIntent() == null) {
            BCLLog.e("getIntent() == null");
            return;
        }
        if (mPresenter == null) {
            BCLLog.e("mPresenter == null");
            return;
        }
        if (mPresenter.isNeedCheckWake(mHostId)) {
            mPresenter.wakeDevice(mHostId, new P2PV3DCMWakeManager.WakeCallback() {
                @Override
                public void onSuccess() {
                    if (mPresenter == null) {
                        BCLLog.e("mPresenter == null");
                        return;
                    }
                    mPresenter.getDevSupportAbility(mHostId, mChannelNum);
                }

                @Override
                public void onError() {
                    if (mPresenter == null) {
                        BCLLog.e("mPresenter == null");
                        return;
                    }
                    mPresenter.getDevSupportAbility(mHostId, mChannelNum);
                }
            });
        } else {
            mPresenter.getDevSupportAbility(mHostId, mChannelNum);
        }

    }

    /**
     * Needs both a presenter and a host id. setEasyDevice runs first because none of the three
     * requests after it receives mHostId.
     */
    private void initPowerAndMode() {
        if (mPresenter == null || TextUtils.isEmpty(mHostId)) {
            return;
        }
        // 设置设备
        mPresenter.setEasyDevice(mHostId);
        // 获取模式配置
        mPresenter.getCurrentWorkMode();
        // 获取当前的电量及充电信息
        mPresenter.getDevCurrentPower();
        // 获取设备是否支持pir检测、以及间隔定时唤醒能力
        mPresenter.getDevIsSupportPirAndTimedWakeDetectionAbility(mChannelNum);
    }

    /**
     * Initial power value pushed by the presenter. Unlike batteryStateChange it does not check the
     * device serial, and a state of -1 changes nothing.
     */
    @Override
    public void initDevPower(BatteryLevelChangeEvent batteryLevelChangeEvent) {
        if (batteryLevelChangeEvent == null) {
            return;
        }

        int state = batteryLevelChangeEvent.getState();
        int level = batteryLevelChangeEvent.getLevel();
        if (-1 != state) {
            updatePowerDisplayCircularProgressView(state, level);
        }
    }

    @Override
    public void onClickBack() {
        // 退出当前页面
        finish();
    }

    /**
     * 返回电池电量信息
     *
     * @param batteryLevelChangeEvent :电池电量信息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void batteryStateChange(BatteryLevelChangeEvent batteryLevelChangeEvent) {
        // 数据判空
        if (batteryLevelChangeEvent == null) {
            return;
        }

        if (TextUtils.isEmpty(mHostId)) {
            return;
        }

        // Events from other devices are ignored, matched by comparing the event's serial to
        // mHostId. A state of -1 also leaves the display untouched.
        String deviceSN = batteryLevelChangeEvent.getDeviceSN();
        int state = batteryLevelChangeEvent.getState();
        int level = batteryLevelChangeEvent.getLevel();
        // 当且仅当是当前设置的设备且状态不为-1时，更新电量显示
        if (mHostId.equals(deviceSN) && (-1 != state)) {
            updatePowerDisplayCircularProgressView(state, level);
        }
    }

    /**
     * Toast消息通知
     *
     * @param msg
     */
    @Override
    public void showMessage(String msg) {
        // Null or empty messages show no toast.
        if (!TextUtils.isEmpty(msg)) {
            ToastUtils.showShort(msg);
        }
    }

    /**
     * 刷新电源模式显示
     *
     * @param workModeBean
     */
    @Override
    public void refreshDeviceWorkModeDisplay(CGIDeviceWorkModeBean workModeBean) {
        // A null bean leaves the whole screen as it was, including the cached mode.
        if (workModeBean == null) {
            return;
        }
        // This cached bean is the base that every later edit copies through getCopyObj, so it must
        // hold the device's latest state.
        mDeviceWorkModeBean = workModeBean;
        // Each branch marks one selection icon and clears the others by comparing mode names.
        // FullPower and LowPower expand the other-mode list; the other three modes collapse it. A
        // mode name that matches no branch changes no icon, and only the protect switch at the end
        // is updated.
        if (workModeBean.getDeviceWorkMode().equals(P2PV3DCMTDDeviceWorkModeEnum.TDDeviceWorkMode_FullPower.getName())) {
            // 长续航模式
            ivSelectFullPower.setImageResource(R.drawable.p2pv3_dcm_push_select);
            ivSelectSmartPower.setImageResource(android.R.color.transparent);
            ivSelectLowPower.setImageResource(android.R.color.transparent);
            ivSelectTimerPhoto.setImageResource(android.R.color.transparent);
            if (supportAov) {
                // aov的选中图标
                clAovModeMenu.setVisibility(View.GONE);
                ivSelectAovMode.setImageResource(android.R.color.transparent);
            }
            llSmartModerChildFunction.setVisibility(View.GONE);
            toggleOtherGroup(false);
            // 超低功耗保护保护状态
            if (mIsSupportLowPowerProtect) {
                llLowModerModeFunction.setVisibility(View.VISIBLE);
                // A threshold of zero or less keeps the default text.
                if (workModeBean.getLowPowerVal() > 0) {
                    tvLowPowerProtectDesc.setText(tvLowPowerProtectDesc.getText().toString().replace("20%", workModeBean.getLowPowerVal() + "%"));
                }
            }
        } else if (workModeBean.getDeviceWorkMode().equals(P2PV3DCMTDDeviceWorkModeEnum.TDDeviceWorkMode_DynamicAov.getName())) {
            ivSelectFullPower.setImageResource(android.R.color.transparent);
            ivSelectSmartPower.setImageResource(android.R.color.transparent);
            ivSelectLowPower.setImageResource(android.R.color.transparent);
            ivSelectTimerPhoto.setImageResource(android.R.color.transparent);
            if (supportAov) {
                // AOV标准模式
                clAovModeMenu.setVisibility(View.VISIBLE);
                ivSelectAovMode.setImageResource(R.drawable.p2pv3_dcm_push_select);
                swAutoSensitive.setChecked(workModeBean.isAutoDynamicAovEnable());
                // Shows the auto flag and the level from the device, which also decides whether
                // the level texts can be tapped.
                setSensitiveLevel(workModeBean.isAutoDynamicAovEnable(), workModeBean.getDynamicAovSensitivity());
            }
            llSmartModerChildFunction.setVisibility(View.GONE);
            toggleOtherGroup(true);

            // 超低功耗保护保护状态
            if (mIsSupportLowPowerProtect) {
                llLowModerModeFunction.setVisibility(View.VISIBLE);
                if (workModeBean.getLowPowerVal() > 0) {
                    tvLowPowerProtectDesc.setText(tvLowPowerProtectDesc.getText().toString().replace("20%", workModeBean.getLowPowerVal() + "%"));
                }
            }
        } else if (workModeBean.getDeviceWorkMode().equals(P2PV3DCMTDDeviceWorkModeEnum.TDDeviceWorkMode_SmartPower.getName())) {
            // 智能模式
            ivSelectFullPower.setImageResource(android.R.color.transparent);
            ivSelectSmartPower.setImageResource(R.drawable.p2pv3_dcm_push_select);
            ivSelectLowPower.setImageResource(android.R.color.transparent);
            ivSelectTimerPhoto.setImageResource(android.R.color.transparent);
            if (supportAov) {
                // AOV标准模式
                clAovModeMenu.setVisibility(View.GONE);
                ivSelectAovMode.setImageResource(android.R.color.transparent);
            }
            // 智能模式中的PIR检测和间隔定时唤醒功能是否开启和展示
            if (mIsSupportSetSmartModerChildFunction) {
                llSmartModerChildFunction.setVisibility(View.VISIBLE);
            }
            toggleOtherGroup(true);

            // 超低功耗保护保护状态
            if (mIsSupportLowPowerProtect) {
                llLowModerModeFunction.setVisibility(View.VISIBLE);
                if (workModeBean.getLowPowerVal() > 0) {
                    tvLowPowerProtectDesc.setText(tvLowPowerProtectDesc.getText().toString().replace("20%", workModeBean.getLowPowerVal() + "%"));
                }
            }
        } else if (workModeBean.getDeviceWorkMode().equals(P2PV3DCMTDDeviceWorkModeEnum.TDDeviceWorkMode_LowPower.getName())) {
            // 低功耗模式
            ivSelectFullPower.setImageResource(android.R.color.transparent);
            ivSelectSmartPower.setImageResource(android.R.color.transparent);
            ivSelectLowPower.setImageResource(R.drawable.p2pv3_dcm_push_select);
            ivSelectTimerPhoto.setImageResource(android.R.color.transparent);
            if (supportAov) {
                // AOV标准模式
                clAovModeMenu.setVisibility(View.GONE);
                ivSelectAovMode.setImageResource(android.R.color.transparent);
            }
            llSmartModerChildFunction.setVisibility(View.GONE);
            // LowPower is the only mode that always hides the protect block, whether or not
            // protect is supported.
            llLowModerModeFunction.setVisibility(View.GONE);
            toggleOtherGroup(false);
        } else if (workModeBean.getDeviceWorkMode().equals(P2PV3DCMTDDeviceWorkModeEnum.TDDeviceWorkMode_TimerLapsePhoto.getName())) {
            // 间隔定时拍摄模式
            ivSelectFullPower.setImageResource(android.R.color.transparent);
            ivSelectSmartPower.setImageResource(android.R.color.transparent);
            ivSelectLowPower.setImageResource(android.R.color.transparent);
            ivSelectTimerPhoto.setImageResource(R.drawable.p2pv3_dcm_push_select);
            if (supportAov) {
                // AOV标准模式
                clAovModeMenu.setVisibility(View.GONE);
                ivSelectAovMode.setImageResource(android.R.color.transparent);
            }
            llSmartModerChildFunction.setVisibility(View.GONE);
            // The block is hidden first and then shown again below when low-power protect is
            // supported.
            llLowModerModeFunction.setVisibility(View.GONE);
            toggleOtherGroup(true);

            // 超低功耗保护保护状态
            if (mIsSupportLowPowerProtect) {
                llLowModerModeFunction.setVisibility(View.VISIBLE);
                if (workModeBean.getLowPowerVal() > 0) {
                    tvLowPowerProtectDesc.setText(tvLowPowerProtectDesc.getText().toString().replace("20%", workModeBean.getLowPowerVal() + "%"));
                }
            }
        }

        // 超低功耗开启状态
        boolean isLowPowerProtect = workModeBean.isLowPowerProtectEnable();
        // The flag and the switch always take the device's value here, which undoes any local flip
        // made in onClick.
        if (isLowPowerProtect) {
            mIsOpenLowPowerProtect = true;
            swOpenLowPowerProtect.setChecked(true);
        } else {
            mIsOpenLowPowerProtect = false;
            swOpenLowPowerProtect.setChecked(false);
        }
    }

    /**
     * @param isAutoSensitive 是否自动调节灵敏度
     * @param level           AOV灵敏度等级
     */
    public void setSensitiveLevel(boolean isAutoSensitive, int level) {
        // 设置灵敏度等级文本选中状态
        tvLevelHigh.setSelected(level == 1);
        tvLevelMiddle.setSelected(level == 2);
        tvLevelLow.setSelected(level == 3);

        // 设置灵敏度等级文本提示语
        if (level == 1) {
            tvLevelHint.setText(BCLStringUtils.getString(R.string.p2pv3_dcm_battery_high_sensitivity_info));
        } else if (level == 2) {
            tvLevelHint.setText(BCLStringUtils.getString(R.string.p2pv3_dcm_battery_middle_sensitivity_info));
        } else if (level == 3) {
            tvLevelHint.setText(BCLStringUtils.getString(R.string.p2pv3_dcm_battery_low_sensitivity_info));
        }

        // 设置不可用状态
        llSensitiveLevel.setEnabled(!isAutoSensitive);
        tvLevelHigh.setEnabled(!isAutoSensitive);
        tvLevelMiddle.setEnabled(!isAutoSensitive);
        tvLevelLow.setEnabled(!isAutoSensitive);
        mCanChangeSensisitiveLevel = !isAutoSensitive;
    }

    /**
     * 刷新定时间隔休眠时间
     *
     * @param timedWakeupParamBean
     */
    @Override
    public void updateDeviceTimedWakeupParamDisplay(CGIDeviceTimedWakeupValueBean timedWakeupParamBean) {
        // A null bean clears the interval text but keeps the previously cached params, so the
        // interval popup can still open with the old range.
        if (timedWakeupParamBean != null) {
            mDeviceTimedWakeupParamBean = timedWakeupParamBean;
            //是否支持AOV
            if (supportAov){
                //aov间隔定时唤醒提示语
                int start=timedWakeupParamBean.getTimeIntervalStart()/1000;
                int end=timedWakeupParamBean.getTimeIntervalEnd()/1000;
                String aovDesc = BCLStringUtils.format(BCLStringUtils.getString(R.string.p2pv3_dcm_power_mode_new_normal_aov_hint),start,end);
                tvSmartPowerHint.setText(aovDesc);
            }
            // 间隔定时唤醒数值显示
            if (timedWakeupParamBean.getTimeInterval() > 0) {
                // Integer division: 30000 gives "30s" and 999 gives "0s", while zero or a negative
                // value gives an empty text.
                tvDeviceWakeUpTimeInterval.setText(timedWakeupParamBean.getTimeInterval() / 1000 + "s");
            } else {
                tvDeviceWakeUpTimeInterval.setText("");
            }
        }else {
            // 间隔定时唤醒数值显示
            tvDeviceWakeUpTimeInterval.setText("");
        }
    }

    /**
     * 设置唤醒休眠时间成功
     *
     * @param interval
     */
    @Override
    public void onSetDevTimedWakeupParamSuccess(int interval) {
        // 更新到ui
        mDeviceTimedWakeupParamBean.setTimeInterval(interval);

        // The value is in milliseconds, so 60000 is shown as "60s". The cached params are updated
        // above so that later reads see the new interval.
        if (interval > 0) {
            tvDeviceWakeUpTimeInterval.setText(interval / 1000 + "s");
        } else {
            tvDeviceWakeUpTimeInterval.setText("");
        }
    }

    /**
     * 设置PIR检测或间隔定时唤醒是否开启
     *
     * @param supportPirAbility         pir检测是否开启
     * @param supportTimedWakeAbilityPT 间隔定时唤醒是否开启
     */
    @Override
    public void setDevPirOrTimedWakeupDisplay(boolean supportPirAbility, boolean supportTimedWakeAbilityPT) {
        // With neither ability the group is hidden and smart mode will not show it again.
        if (!supportPirAbility && !supportTimedWakeAbilityPT) {
            mIsSupportSetSmartModerChildFunction = false;
            llSmartModerChildFunction.setVisibility(View.GONE);
        } else {
            mIsSupportSetSmartModerChildFunction = true;
            // The group is hidden for LowPower, FullPower and DynamicAov. TimerLapsePhoto is not
            // in this list, so here the group is shown for it, while refreshDeviceWorkModeDisplay
            // hides it; whichever call runs last decides.
            if ((mDeviceWorkModeBean != null) && (mDeviceWorkModeBean.getDeviceWorkMode().equals(P2PV3DCMTDDeviceWorkModeEnum.TDDeviceWorkMode_LowPower.getName())
                    || mDeviceWorkModeBean.getDeviceWorkMode().equals(P2PV3DCMTDDeviceWorkModeEnum.TDDeviceWorkMode_FullPower.getName())
                    || mDeviceWorkModeBean.getDeviceWorkMode().equals(P2PV3DCMTDDeviceWorkModeEnum.TDDeviceWorkMode_DynamicAov.getName()))) {
                llSmartModerChildFunction.setVisibility(View.GONE);
            } else {
                llSmartModerChildFunction.setVisibility(View.VISIBLE);
            }
            // The divider is shown only when both rows are shown. With one ability only that row
            // is visible, and the divider is hidden.
            if (supportPirAbility && supportTimedWakeAbilityPT) {
                clPirCheckSetting.setVisibility(View.VISIBLE);
                viewSpline.setVisibility(View.VISIBLE);
                clWakeUpTimeInterval.setVisibility(View.VISIBLE);
            } else if (supportPirAbility) {
                clPirCheckSetting.setVisibility(View.VISIBLE);
                viewSpline.setVisibility(View.GONE);
                clWakeUpTimeInterval.setVisibility(View.GONE);
            } else if (supportTimedWakeAbilityPT) {
                clPirCheckSetting.setVisibility(View.GONE);
                viewSpline.setVisibility(View.GONE);
                clWakeUpTimeInterval.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 设置电源模式支持
     *
     * @param lowPowerDeviceSupportMode
     */
    @Override
    public void setSupportPowerMode(LowPowerDeviceSupportMode lowPowerDeviceSupportMode) {
        // 懒加载初始化ViewStub
        supportAov = lowPowerDeviceSupportMode.isSupportAov();
        // supportAov is assigned before the stub is inflated and before any mode refresh reads it.
        // The stub must be inflated before initPowerAndMode, because the presenter's replies write
        // to views inside it.
        initViewStub(supportAov);
        //初始化电源管理与模式切换页面
        initPowerAndMode();
        //是否支持超低功耗模式
        mIsSupportLowPowerProtect = lowPowerDeviceSupportMode.isSupportLowPower();
        if (!mIsSupportLowPowerProtect) {
            llLowModerModeFunction.setVisibility(View.GONE);
        } else {
            // In LowPower the block stays hidden, matching the LowPower branch of the refresh. If
            // no mode has been cached yet, it is shown.
            if ((mDeviceWorkModeBean != null) && (mDeviceWorkModeBean.getDeviceWorkMode().equals(P2PV3DCMTDDeviceWorkModeEnum.TDDeviceWorkMode_LowPower.getName()))) {
                llLowModerModeFunction.setVisibility(View.GONE);
            } else {
                llLowModerModeFunction.setVisibility(View.VISIBLE);

                if (mDeviceWorkModeBean != null) {
                    if (mDeviceWorkModeBean.getLowPowerVal() > 0) {
                        tvLowPowerProtectDesc.setText(tvLowPowerProtectDesc.getText().toString().replace("20%", mDeviceWorkModeBean.getLowPowerVal() + "%"));
                    }
                }
            }
        }
        //是否支持时间间隔拍照
        boolean isSupportTimerLapsePhoto = lowPowerDeviceSupportMode.isSupportTimerLapsePhoto();
        // The timed-photo mode row is visible only when the device reports support for it.
        clTimerPhotoMode.setVisibility(isSupportTimerLapsePhoto ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getLayout() {
        return R.layout.p2pv3_dcm_power_and_mode_manager_view;
    }

    @Override
    public void onClick(View v) {
        // Each mode row returns at once when its mode is already the cached one, so tapping the
        // current mode sends nothing.
        int id = v.getId();
        if (id == R.id.btn_tb_left) {
            // 关闭当前页面
            finish();
        } else if (id == R.id.ll_charge_method) {
            //点击充电方式icon事件
            showDeviceChargeMethodDescTip();
        } else if (id == R.id.cl_full_moder_mode) {
            //长续航模式icon事件
            if (mDeviceWorkModeBean != null && mDeviceWorkModeBean.getDeviceWorkMode().equals(P2PV3DCMTDDeviceWorkModeEnum.TDDeviceWorkMode_FullPower.getName())) {
                // Already in full power, so no request is sent.
                return;
            }
            changeSelectWorkMode(P2PV3DCMTDDeviceWorkModeEnum.TDDeviceWorkMode_FullPower.getValue());
        } else if (id == R.id.cl_aov_mode) {
            //AOV模式icon事件
            if (mDeviceWorkModeBean != null && mDeviceWorkModeBean.getDeviceWorkMode().equals(P2PV3DCMTDDeviceWorkModeEnum.TDDeviceWorkMode_DynamicAov.getName())) {
                return;
            }
            changeSelectWorkMode(P2PV3DCMTDDeviceWorkModeEnum.TDDeviceWorkMode_DynamicAov.getValue());
        } else if (id == R.id.cl_smart_moder_mode) {
            //智能模式icon事件
            if (mDeviceWorkModeBean != null && mDeviceWorkModeBean.getDeviceWorkMode().equals(P2PV3DCMTDDeviceWorkModeEnum.TDDeviceWorkMode_SmartPower.getName())) {
                return;
            }
            changeSelectWorkMode(P2PV3DCMTDDeviceWorkModeEnum.TDDeviceWorkMode_SmartPower.getValue());
        } else if (id == R.id.cl_timer_photo_mode) {
            //间隔定时拍照icon事件
            if (mDeviceWorkModeBean != null && mDeviceWorkModeBean.getDeviceWorkMode().equals(P2PV3DCMTDDeviceWorkModeEnum.TDDeviceWorkMode_TimerLapsePhoto.getName())) {
                return;
            }
            changeSelectWorkMode(P2PV3DCMTDDeviceWorkModeEnum.TDDeviceWorkMode_TimerLapsePhoto.getValue());
        } else if (id == R.id.cl_pir_check_setting) {
            //pir模式icon事件，打开pir检测页面
            Intent intent = new Intent();
            // Passes the same "hostId" and "channelNum" keys that initVariables reads, so the PIR
            // screen targets the same device and channel.
            Bundle bundle = new Bundle();
            bundle.putString("hostId", mHostId);
            bundle.putInt("channelNum", mChannelNum);
            intent.putExtras(bundle);
            intent.setClass(this, P2PV3DCMPIRSettingViewActivity.class);
            startActivity(intent);
        } else if (id == R.id.cl_wake_up_time_interval) {
            //间隔定时唤醒icon事件
            showWakeUPTimeIntervalPop();
        } else if (id == R.id.cl_low_moder_mode) {
            //超低功耗模式icon事件
            showLowPowerMOdeTip();
        } else if (id == R.id.cl_low_moder_protect) {
            //超低功耗模式开启icon事件
            if (mDeviceWorkModeBean == null) {
                // Without a cached mode there is no base to copy, so the tap is ignored.
                return;
            }
            // 是否开启低功耗保护
            if (mPresenter != null) {
                CGIDeviceWorkModeBean bean = getCopyObj(mDeviceWorkModeBean);
                mob("P2PV3DCM_onClickPowerProtect", !mIsOpenLowPowerProtect ? "Open" : "Close");
                // The flag is flipped before the request is sent, and the analytics label reports
                // the target state. If the device rejects the change, the flag stays flipped until
                // the next refresh resets it.
                mIsOpenLowPowerProtect = !mIsOpenLowPowerProtect;
                bean.setLowPowerProtectEnable(mIsOpenLowPowerProtect);
                mPresenter.setCurrentWorkMode(bean);
            }
        } else if (id == R.id.cl_electricity_trend) {
            //电量趋势icon
            ARouter.getInstance()
                    .build("/p2pv3deviceconfigmodule/ipcconfig/P2PV3DCMHistoricalPowerActivity")
                    .withString("hostId", mHostId)
                    .navigation(this);
        } else if (id == R.id.text_sensitivity_high) {
            // 高灵敏度
            if (mPresenter == null||!mCanChangeSensisitiveLevel) {
                // Ignored while auto sensitivity is on. Each level tap sends a copy of the cached
                // mode with only the sensitivity changed, to 1, 2 or 3.
                return;
            }
            CGIDeviceWorkModeBean bean = getCopyObj(mDeviceWorkModeBean);
            bean.setDynamicAovSensitivity(1);
            mPresenter.setCurrentWorkMode(bean);
        } else if (id == R.id.text_sensitivity_middle) {
            //中灵敏度
            if (mPresenter == null||!mCanChangeSensisitiveLevel) {
                return;
            }
            CGIDeviceWorkModeBean bean = getCopyObj(mDeviceWorkModeBean);
            bean.setDynamicAovSensitivity(2);
            mPresenter.setCurrentWorkMode(bean);
        } else if (id == R.id.text_sensitivity_low) {
            // 低灵敏度
            if (mPresenter == null||!mCanChangeSensisitiveLevel) {
                return;
            }
            CGIDeviceWorkModeBean bean = getCopyObj(mDeviceWorkModeBean);
            bean.setDynamicAovSensitivity(3);
            mPresenter.setCurrentWorkMode(bean);
        } else if (id == R.id.ll_other_mode) {
            //其他模式：展开时收起，收起时展开
            toggleOtherGroup(llOtherModeList.getVisibility() == View.VISIBLE);
        }
    }

    /**
     * isHide true hides the list and the gap and shows the right arrow; false shows them with the
     * down arrow. Before the stub is inflated the list is null and the call does nothing.
     */
    private void toggleOtherGroup(boolean isHide) {
        if (llOtherModeList != null) {
            llOtherModeList.setVisibility(isHide ? View.GONE : View.VISIBLE);
            ivOtherModeArrow.setImageResource(isHide ? R.drawable.p2pv3_dcm_arrow_right : R.drawable.p2pv3_dcm_arrow_down);
            llLowModerModeFunctionGap.setVisibility(isHide ? View.GONE : View.VISIBLE);
        }
    }

    //复制数据对象
    private CGIDeviceWorkModeBean getCopyObj(CGIDeviceWorkModeBean obj) {
        // Copies the five mode fields into a new bean, so edits never change the cached mode
        // before the device confirms. A null input gives a bean with default values.
        CGIDeviceWorkModeBean bean = new CGIDeviceWorkModeBean();
        if (obj != null) {
            bean.setDeviceWorkMode(obj.getDeviceWorkMode());
            bean.setLowPowerProtectEnable(obj.isLowPowerProtectEnable());
            bean.setLowPowerVal(obj.getLowPowerVal());
            bean.setAutoDynamicAovEnable(obj.isAutoDynamicAovEnable());
            bean.setDynamicAovSensitivity(obj.getDynamicAovSensitivity());
        }
        return bean;
    }

    /**
     * 显示设置唤醒时间间隔popup
     */
    private void showWakeUPTimeIntervalPop() {
        // The popup needs the device's allowed range, so nothing opens until the timed-wake params
        // have arrived.
        if (mDeviceTimedWakeupParamBean == null){
            return;
        }
        int timeIntervalStart = mDeviceTimedWakeupParamBean.getTimeIntervalStart();
        int timeIntervalEnd = mDeviceTimedWakeupParamBean.getTimeIntervalEnd();

        new XPopup.Builder(this).asCustom(new P2PV3DCMDeviceWakeUpTimeIntervalPop(this).setRange(timeIntervalStart,timeIntervalEnd).setDelegate(new P2PV3DCMDeviceWakeUpTimeIntervalPop.DCMDeviceWakeUpTimeIntervalPopDelegate() {
            @Override
            public void onTimeIntervalItemSelect(String timeInterval) {
                // The analytics event is logged before the empty check, so empty selections are
                // also recorded.
                mob("P2PV3DCM_onClickTimeInterval", BCLStringUtils.format("The set time is %s", timeInterval));
                if (TextUtils.isEmpty(timeInterval)) {
                    BCLLog.e("timeInterval == null");
                    return;
                }
                BCLLog.i("timeInterval：" + timeInterval);
                //间隔定时唤醒
                if (mPresenter != null) {
                    // Drops the last character, the "s" suffix, and converts seconds to
                    // milliseconds, so "30s" becomes 30000. Any other leftover text makes parseInt
                    // throw NumberFormatException, which is not caught here.
                    int time = Integer.parseInt(timeInterval.substring(0, timeInterval.length() - 1)) * 1000;
                    mPresenter.setDevTimedWakeupParam(mChannelNum, time);
                }
            }
        })).show();
    }

    /**
     * 显示充电方式描述弹窗
     */
    private void showDeviceChargeMethodDescTip() {
        // Information popup only: its show, dismiss and confirm callbacks do nothing.
        new XPopup.Builder(this).setPopupCallback(new SimpleCallback() {
            @Override
            public void onShow(BasePopupView popupView) {

            }

            @Override
            public void onDismiss(BasePopupView popupView) {

            }
        }).asCustom(new P2PV3DCMDeviceChargeMethodDescTipPopupView(this).setDelegate(new P2PV3DCMDeviceChargeMethodDescTipPopupView.DCMDeviceChargeMethodDescTipPopupViewDelegate() {
            @Override
            public void onClickConfirm() {

            }
        })).show();
    }

    /**
     * 显示超低功耗模式弹窗
     */
    private void showLowPowerMOdeTip() {
        // A saved "isClickNotPromptAgain" flag in the "spUtils" sandbox skips the confirm dialog
        // and switches straight to low power.
        boolean isClickNotPromptAgain = TDLocalSandboxManage.getInstance("spUtils").getBoolean("isClickNotPromptAgain");
        // Already in low power, so neither the dialog nor a request is issued.
        if (mDeviceWorkModeBean != null) {
            if (mDeviceWorkModeBean.getDeviceWorkMode().equals(P2PV3DCMTDDeviceWorkModeEnum.TDDeviceWorkMode_LowPower.getName())) {
                return;
            }
        }
        if (isClickNotPromptAgain) {
            // 点击Low Power
            changeSelectWorkMode(P2PV3DCMTDDeviceWorkModeEnum.TDDeviceWorkMode_LowPower.getValue());
            return;
        }

        // Only confirm switches to low power; cancel and dismiss leave the mode unchanged.
        new XPopup.Builder(this).setPopupCallback(new SimpleCallback() {
            @Override
            public void onShow(BasePopupView popupView) {

            }

            @Override
            public void onDismiss(BasePopupView popupView) {

            }
        }).asCustom(new P2PV3DCMDevicePowerModeTipPopupView(this).setDelegate(new P2PV3DCMDevicePowerModeTipPopupView.DCMDevicePowerModeTipPopupViewDelegate() {
            @Override
            public void onClickConfirm() {
                // 点击Low Power
                changeSelectWorkMode(P2PV3DCMTDDeviceWorkModeEnum.TDDeviceWorkMode_LowPower.getValue());
            }

            @Override
            public void onClickCancel() {

            }
        })).show();
    }

    /**
     * 更新进度条展示
     *
     * @param state：充电状态
     * @param level：电量
     */
    private void updatePowerDisplayCircularProgressView(int state, int level) {
        // A level of -1 leaves every battery view as it was. Negative levels other than -1 are not
        // clamped.
        if (-1 == level) {
            return;
        }
        String devicePowerState = "";
        boolean isCharge = false;
        // Charging and fully charged both use the charging layout. Any state other than the three
        // known ones shows the unknown text with the plain power layout.
        if (state == P2PV3DCMTDDevicePowerStateEnum.TDDevicePower_Charging.getValue()) {
            devicePowerState = BCLStringUtils.getString(R.string.p2pv3_dcm_battery_charging);
            isCharge = true;
        } else if (state == P2PV3DCMTDDevicePowerStateEnum.TDDevicePower_Discharging.getValue()) {
            devicePowerState = BCLStringUtils.getString(R.string.p2pv3_dcm_battery_discharging);
        } else if (state == P2PV3DCMTDDevicePowerStateEnum.TDDevicePower_Fully_Charged.getValue()) {
            devicePowerState = BCLStringUtils.getString(R.string.p2pv3_dcm_battery_fully_charged);
            isCharge = true;
        } else {
            devicePowerState = BCLStringUtils.getString(R.string.p2pv3_dcm_bind_share_unknow);
        }

        // 判断充电显示充电信息布局，不充电显示电量信息布局
        if (isCharge) {
            clPowerChargingInfo.setVisibility(View.VISIBLE);
            clPowerInfo.setVisibility(View.GONE);
        } else {
            clPowerInfo.setVisibility(View.VISIBLE);
            clPowerChargingInfo.setVisibility(View.GONE);
        }

        // 更新更新电量状态
        tvDevicePowerState.setText(devicePowerState);
        // Levels above 100 are capped, for example 120 is shown as 100.
        level = level > 100 ? 100 : level;
        // 更新电量数据
        tvDevicePower.setText(level + "");
        tvDevicepowerCharging.setText(level + "");
        // 更新进度条进度
        powerDisplayProgressCircular.setProgress(level);

        // 动态更新进度条颜色
        if (level < 20) {
            powerDisplayProgressCircular.setProgColor(R.color.red_FF4040);
        } else {
            powerDisplayProgressCircular.setProgColor(R.color.green_41D228);
        }
    }

    /**
     * 切换工作模式
     *
     * @param type
     */
    private void changeSelectWorkMode(int type) {
        // Without a cached mode there is nothing to copy, so no request is made.
        if (mDeviceWorkModeBean == null) {
            return;
        }
        // The copy keeps the protect flag, threshold and AOV settings, so only the mode name
        // changes. A type that matches no branch still sends the unchanged current mode.
        CGIDeviceWorkModeBean bean = getCopyObj(mDeviceWorkModeBean);
        if (type == P2PV3DCMTDDeviceWorkModeEnum.TDDeviceWorkMode_FullPower.getValue()) {
            // 长续航模式
            mob("P2PV3DCM_onClickPowerManager", "FullPower");
            bean.setDeviceWorkMode(P2PV3DCMTDDeviceWorkModeEnum.TDDeviceWorkMode_FullPower.getName());
        } else if (type == P2PV3DCMTDDeviceWorkModeEnum.TDDeviceWorkMode_DynamicAov.getValue()) {
            // 动态aov模式
            mob("P2PV3DCM_onClickPowerManager", "DynamicAov");
            bean.setDeviceWorkMode(P2PV3DCMTDDeviceWorkModeEnum.TDDeviceWorkMode_DynamicAov.getName());
        } else if (type == P2PV3DCMTDDeviceWorkModeEnum.TDDeviceWorkMode_SmartPower.getValue()) {
            // 智能模式
            mob("P2PV3DCM_onClickPowerManager", "SmartPower");
            bean.setDeviceWorkMode(P2PV3DCMTDDeviceWorkModeEnum.TDDeviceWorkMode_SmartPower.getName());
        } else if (type == P2PV3DCMTDDeviceWorkModeEnum.TDDeviceWorkMode_LowPower.getValue()) {
            // 超低功耗模式
            mob("P2PV3DCM_onClickPowerManager", "LowPower");
            bean.setDeviceWorkMode(P2PV3DCMTDDeviceWorkModeEnum.TDDeviceWorkMode_LowPower.getName());
        } else if (type == P2PV3DCMTDDeviceWorkModeEnum.TDDeviceWorkMode_TimerLapsePhoto.getValue()) {
            // 定时间隔拍摄
            mob("P2PV3DCM_onClickPowerManager", "TimerLapsePhoto");
            bean.setDeviceWorkMode(P2PV3DCMTDDeviceWorkModeEnum.TDDeviceWorkMode_TimerLapsePhoto.getName());
        }
        // The new mode is shown only after the presenter's reply reaches
        // refreshDeviceWorkModeDisplay.
        if (mPresenter != null) {
            mPresenter.setCurrentWorkMode(bean);
        }

    }

    @Override
    protected void onDetach() {
        // Pairs with the register in addListener, so no battery events reach this activity after
        // it detaches.
        EventBus.getDefault().unregister(this);
        if (mPresenter != null) {
            mPresenter.onDetach();
        }
    }

    /**
     * Adds nothing beyond the base class; cleanup happens in onDetach.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    //=====================统计打点=========================

    private void mob(String event) {
        // Sends an analytics event with no label, using this activity as the context.
        StatisticManager.getInstance().onEvent(this, event);
    }

    /**
     * Sends an analytics event with a label, such as a mode name or "Open" or "Close".
     */
    private void mob(String event, String label) {
        StatisticManager.getInstance().onEvent(this, event, label);
    }
}
