/*
 * Wires the expert screen's widgets to the presenter. loadData hands the intent's host id, channel
 * and ability flags to initData, and the presenter answers through the view methods, which set
 * sliders and texts and show or hide rows. User actions (card taps, tab taps, slider releases,
 * time and control pickers, Save) become presenter setter calls. After a timing or control edit,
 * the activity reads the presenter's irLightBean or whiteLightBean fields directly, so the row
 * shows what the presenter stored rather than what was picked.
 */
package com.LorsaLix.filllight.view;

import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.LorsaLix.R;
import com.LorsaLix.filllight.bean.P2PV3FillLightBean;
import com.LorsaLix.filllight.bean.P2PV3FilllightCapabilities;
import com.LorsaLix.filllight.contract.P2PV3DCMFillLightExpertConfigContract;
import com.LorsaLix.filllight.presenter.P2PV3DCMFillLightExoertConfigPresenter;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mobile.basesdk.bean.CGIIrLightBean;
import com.mobile.basesdk.bean.CGIWhiteLightBean;
import com.mobile.commonlibrary.common.arouter.ARouterInterface;
import com.mobile.commonlibrary.common.mvp.base.BaseActivity;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * P2P V3 设备补光灯专家配置界面: the mode cards of a channel's fill light, and in the expert mode
 * its light values (infrared and white power, day/night thresholds, switching delays), saved to
 * the device. Sliders step by ten of the device's power, as the presenter hands them. The expert
 * tabs are the fill light's type (the infrared light's mode, one value a tab): the device's type is
 * marked on opening, a tapped tab becomes the type that Save sends.
 */
@Route(path = ARouterInterface.P2PV3DCMDEVICE_ACTIVITY_FILLLIGHT)
public class P2PV3DCMFillLightExpertConfigActivity extends BaseActivity implements P2PV3DCMFillLightExpertConfigContract.FillLightExpertSettingView, View.OnClickListener, SeekBar.OnSeekBarChangeListener {
    /**
     * Slider progress is the device's power divided by this; slider progress 7 is sent as 70.
     */
    private static final int STEP = 10;
    /** the expert tabs and the mode value of each, in the same order */
    private static final int[] TABS = {R.id.tv_fill_light_expert_colour, R.id.tv_fill_light_expert_timing,
            R.id.tv_fill_light_expert_bw, R.id.tv_fill_light_expert_sync};
    /**
     * TYPES[i] belongs to TABS[i]. These strings are matched against the device's reported mode
     * and also sent back as the chosen type, so reordering one array without the other breaks both
     * directions.
     */
    private static final String[] TYPES = {"colour", "timing", "blackWhite", "sync"};

    /**
     * Null when the intent carries no "hostId" extra.
     */
    private String hostId;
    /**
     * Defaults to 0 when the extra is missing.
     */
    private int channelNo;
    private P2PV3DCMFillLightExoertConfigPresenter presenter;
    private BaseQuickAdapter<P2PV3FillLightBean, BaseViewHolder> modeAdapter;
    /**
     * Null until the presenter calls setFilllightAbility; while it is null, each brightness row
     * follows only its show flag.
     */
    private P2PV3FilllightCapabilities ability;
    /**
     * llValue's visibility is copied from llExpert in isShowFillLightValue.
     */
    private View llExpert, llValue;
    private SeekBar sbNearRed, sbFarRed, sbWhite, sbFarWhite, sbDay, sbNight, sbToColor, sbToBw;
    private TextView tvRedTiming, tvWhiteTiming, tvRedControl, tvWhiteControl;

    @Override
    protected void initVariables() {
        hostId = getIntent().getStringExtra("hostId");
        channelNo = getIntent().getIntExtra("channelNo", 0);
    }

    @Override
    public int getLayout() {
        return R.layout.p2pv3_dcm_activity_fill_light_expert_config;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        ((TextView) findViewById(R.id.tv_tb_title)).setText(R.string.p2pv3_dcm_device_videoplay_custom);
        llExpert = findViewById(R.id.ll_fill_light_expert);
        llValue = findViewById(R.id.ll_fill_light_value);
        tvRedTiming = findViewById(R.id.tv_fill_light_red_timing);
        tvWhiteTiming = findViewById(R.id.tv_fill_light_white_timing);
        tvRedControl = findViewById(R.id.tv_fill_light_red_control);
        tvWhiteControl = findViewById(R.id.tv_fill_light_white_control);
        sbNearRed = findViewById(R.id.sb_fill_light_near_red);
        sbFarRed = findViewById(R.id.sb_fill_light_far_red);
        sbWhite = findViewById(R.id.sb_fill_light_white);
        sbFarWhite = findViewById(R.id.sb_fill_light_far_white);
        sbDay = findViewById(R.id.sb_fill_light_day);
        sbNight = findViewById(R.id.sb_fill_light_night);
        sbToColor = findViewById(R.id.sb_fill_light_to_color);
        sbToBw = findViewById(R.id.sb_fill_light_to_bw);
        RecyclerView rvMode = findViewById(R.id.rv_fill_light_mode);
        rvMode.setLayoutManager(new LinearLayoutManager(this));
        // Each card binds its own bean. The shown list changes only when the presenter calls
        // updateModeData with a new one.
        modeAdapter = new BaseQuickAdapter<P2PV3FillLightBean, BaseViewHolder>(R.layout.p2pv3_dcm_item_fill_light_mode) {
            @Override
            protected void convert(BaseViewHolder helper, P2PV3FillLightBean bean) {
                ((ImageView) helper.getView(R.id.iv_fill_light_mode)).setImageResource(bean.getImgSrc());
                helper.setText(R.id.tv_fill_light_mode_title, bean.getTitle());
                helper.setText(R.id.tv_fill_light_mode_content, bean.getContent());
                helper.setText(R.id.tv_fill_light_mode_content1, bean.getContent1());
                // setGone(id, true) shows the view. The second content line shows only when it
                // exists and either always shows or the card is selected; an unselected card with
                // isContent1AlwaysShow false hides it.
                helper.setGone(R.id.tv_fill_light_mode_content1, bean.getContent1() != null && (bean.isContent1AlwaysShow() || bean.isSelect()));
                // The check mark shows only on the selected card.
                helper.setGone(R.id.iv_fill_light_mode_select, bean.isSelect());
                // The listener is set again on every bind because recycled item views must forward
                // the bean they now hold.
                helper.itemView.setOnClickListener(v -> presenter.updateModeData(bean));
            }
        };
        modeAdapter.bindToRecyclerView(rvMode);
    }

    @Override
    protected void initPresenter() {
        presenter = new P2PV3DCMFillLightExoertConfigPresenter(this, this);
    }

    @Override
    protected void addListener() {
        findViewById(R.id.btn_tb_left).setOnClickListener(this);
        findViewById(R.id.tv_fill_light_save).setOnClickListener(this);
        for (int tab : TABS) {
            findViewById(tab).setOnClickListener(this);
        }
        tvRedTiming.setOnClickListener(this);
        tvWhiteTiming.setOnClickListener(this);
        tvRedControl.setOnClickListener(this);
        tvWhiteControl.setOnClickListener(this);
        // All eight sliders share this listener; onStopTrackingTouch tells them apart by identity.
        for (SeekBar sb : new SeekBar[]{sbNearRed, sbFarRed, sbWhite, sbFarWhite, sbDay, sbNight, sbToColor, sbToBw}) {
            sb.setOnSeekBarChangeListener(this);
        }
    }

    @Override
    protected void loadData() {
        // Each ability flag is false when its extra is missing.
        presenter.initData(hostId, channelNo, getIntent().getBooleanExtra("isSupportInfrared", false),
                getIntent().getBooleanExtra("isSupportGuard", false), getIntent().getBooleanExtra("isSupportFullColor", false),
                getIntent().getBooleanExtra("isSupportedExpertsMode", false));
    }

    @Override
    protected void onDetach() {
        presenter.onDetach();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_tb_left) {
            finish();
        } else if (id == R.id.tv_fill_light_save) {
            presenter.saveFilllight();
        } else if (id == R.id.tv_fill_light_red_timing || id == R.id.tv_fill_light_white_timing) {
            // One picker flow serves both lights; the flag chooses which bean is edited and which
            // row is refreshed.
            chooseHours(id == R.id.tv_fill_light_red_timing);
        } else if (id == R.id.tv_fill_light_red_control || id == R.id.tv_fill_light_white_control) {
            chooseControl(id == R.id.tv_fill_light_red_control);
        } else {
            // Any other id is checked against the tabs. A tab tap marks the tab and switches the
            // rows before its type string is recorded.
            for (int i = 0; i < TABS.length; i++) {
                if (id == TABS[i]) {
                    chooseType(i);
                    presenter.setFilllightModeControl(TYPES[i]);
                }
            }
        }
    }

    /** the tab marked and its rows shown */
    private void chooseType(int type) {
        // Marks only the chosen tab and clears the others.
        for (int i = 0; i < TABS.length; i++) {
            findViewById(TABS[i]).setSelected(i == type);
        }
        // Index 0 is colour, 1 timing and 2 black-white; any other index, such as 3, falls through
        // to sync.
        if (type == 0) {
            presenter.switchExpertModelTypeColour();
        } else if (type == 1) {
            presenter.switchExpertModelTypeTiming();
        } else if (type == 2) {
            presenter.switchExpertModelTypeBw();
        } else {
            presenter.switchExpertModelTypeSync();
        }
    }

    /** a light's hours: the time it comes on, then the time it goes off */
    private void chooseHours(boolean red) {
        // The "on" picker opens at 18:00, and the "off" picker opens at 6:00 only after an on time
        // is set. Nothing is stored until both are picked, so cancelling either dialog changes
        // nothing.
        pickTime(R.string.p2pv3_dcm_filllight_hours_on, 18, (p, h, m) -> pickTime(R.string.p2pv3_dcm_filllight_hours_off, 6, (p2, h2, m2) -> {
            // Locale.US keeps the digits ASCII and zero-padded; 7:05 becomes "07:05".
            String on = String.format(Locale.US, "%02d:%02d", h, m);
            String off = String.format(Locale.US, "%02d:%02d", h2, m2);
            // Skipped while the presenter has no bean for that light. The row is then rebuilt from
            // the bean's stored times.
            if (red && presenter.irLightBean != null) {
                presenter.setRedlightTimingOpen(on);
                presenter.setRedlightTimingClose(off);
                setRedlightTiming(presenter.irLightBean.getSunRiseTime(), presenter.irLightBean.getSunSetTime());
            } else if (!red && presenter.whiteLightBean != null) {
                presenter.setWhitelightTimingOpen(on);
                presenter.setWhitelightTimingClose(off);
                setWhitelightTiming(presenter.whiteLightBean.getSunRiseTime(), presenter.whiteLightBean.getSunSetTime());
            }
        }));
    }

    private void pickTime(int title, int hour, TimePickerDialog.OnTimeSetListener listener) {
        // true selects the 24-hour clock; the minute always starts at 0.
        TimePickerDialog dialog = new TimePickerDialog(this, listener, hour, 0, true);
        dialog.setTitle(title);
        dialog.show();
    }

    /** a light's control chosen from the list; the row shows what the light now holds */
    private void chooseControl(boolean red) {
        // The values and names arrays are index-aligned: which, an index into names, picks the
        // value sent.
        String[] values = getResources().getStringArray(R.array.p2pv3_dcm_filllight_control_values);
        new AlertDialog.Builder(this).setItems(R.array.p2pv3_dcm_filllight_control_names, (d, which) -> {
            if (red && presenter.irLightBean != null) {
                presenter.setRedlightControl(values[which]);
                // The row is refreshed from the mode the bean now holds.
                setRedLightControlMode(presenter.irLightBean.getInfraredLampMode());
            } else if (!red && presenter.whiteLightBean != null) {
                presenter.setWhitelightControl(values[which]);
                setWhiteLightControlMode(presenter.whiteLightBean.getContrltype());
            }
        }).show();
    }

    /** a control's words: its name in the list, the device's own value if the list has none */
    private String controlName(String value) {
        // A value at index 2 of the values array shows names[2]; an unknown value shows as is, and
        // null shows empty.
        int i = Arrays.asList(getResources().getStringArray(R.array.p2pv3_dcm_filllight_control_values)).indexOf(value);
        return i >= 0 ? getResources().getStringArray(R.array.p2pv3_dcm_filllight_control_names)[i] : value == null ? "" : value;
    }

    /** on - off, empty where the device has no times */
    private static String hours(String on, String off) {
        // Both null gives "". One null leaves its side blank; on "18:00" with off null gives
        // "18:00 - ".
        return on == null && off == null ? "" : (on == null ? "" : on) + " - " + (off == null ? "" : off);
    }

    /**
     * Nothing is sent while dragging; only a release reaches the presenter.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    /** a slider let go: its value goes to the presenter, power in the device's units */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        int value = seekBar.getProgress();
        if (seekBar == sbNearRed) {
            // Progress 7 is sent as 70.
            presenter.setRedLightProgress(value * STEP);
        } else if (seekBar == sbFarRed) {
            presenter.setRedLightFarProgress(value * STEP);
        } else if (seekBar == sbWhite) {
            presenter.setWhiteLightProgress(value * STEP);
        } else if (seekBar == sbFarWhite) {
            presenter.setWhiteLightFarProgress(value * STEP);
        } else if (seekBar == sbDay) {
            // Thresholds are sent unscaled, with the presenter's constant choosing day or night.
            presenter.setDayOrNigthLight(P2PV3DCMFillLightExoertConfigPresenter.DCM_DAYTIME_THRESHOLD, value);
        } else if (seekBar == sbNight) {
            presenter.setDayOrNigthLight(P2PV3DCMFillLightExoertConfigPresenter.DCM_NIGHT_THRESHOLD, value);
        } else {
            // Reached by either delay slider; both current delays are sent together.
            presenter.setVideoDelayTime(sbToColor.getProgress(), sbToBw.getProgress());
        }
    }

    @Override
    public void showToast(String msg) {
        ToastUtils.showShort(msg);
    }

    @Override
    public void updateModeData(List<P2PV3FillLightBean> fillLightBeans) {
        // Replaces the whole card list, including which card is marked.
        modeAdapter.setNewData(fillLightBeans);
    }

    /** the white light saved: the sliders already hold what was sent */
    @Override
    public void updateWhitelightData() {
    }

    /** the infrared light saved: the sliders already hold what was sent */
    @Override
    public void updateRedlightData() {
    }

    @Override
    public void setFilllightAbility(P2PV3FilllightCapabilities ability) {
        // Only stored here; rows are re-evaluated by the isShow calls that come later.
        this.ability = ability;
    }

    /** the device's type: its tab marked, its rows shown */
    @Override
    public void setFilllightSupportMode(CGIIrLightBean.Mode mode) {
        // A mode value not in TYPES gives -1, and no tab is marked or switched.
        int type = Arrays.asList(TYPES).indexOf(mode.getValue());
        if (type >= 0) {
            chooseType(type);
        }
    }

    /**
     * setProgress from code fires no touch callbacks, so values loaded from the device are not
     * sent back.
     */
    @Override
    public void setRedLightNum(int num) {
        sbNearRed.setProgress(num);
    }

    @Override
    public void setFarRedLightNum(int num) {
        sbFarRed.setProgress(num);
    }

    @Override
    public void setWhiteLightNum(int num) {
        sbWhite.setProgress(num);
    }

    @Override
    public void setFarWhiteLightNum(int num) {
        sbFarWhite.setProgress(num);
    }

    @Override
    public void setDayTimeNum(int num) {
        sbDay.setProgress(num);
    }

    @Override
    public void setNightTimeNum(int num) {
        sbNight.setProgress(num);
    }

    @Override
    public void setGrayToColorDelay(int delay) {
        sbToColor.setProgress(delay);
    }

    @Override
    public void setColorToGrayDelay(int delay) {
        sbToBw.setProgress(delay);
    }

    @Override
    public void setRedlightTiming(String sunRiseTime, String sunSetTime) {
        // Sunset goes first as the on time, giving text such as "18:00 - 06:00"; both null leaves
        // the time text empty.
        tvRedTiming.setText(getString(R.string.p2pv3_dcm_filllight_red_hours, hours(sunSetTime, sunRiseTime)));
    }

    @Override
    public void setWhitelightTiming(String sunRiseTime, String sunSetTime) {
        tvWhiteTiming.setText(getString(R.string.p2pv3_dcm_filllight_white_hours, hours(sunSetTime, sunRiseTime)));
    }

    @Override
    public void setRedLightControlMode(CGIIrLightBean.InfraredLampMode mode) {
        // A null mode shows empty control text.
        tvRedControl.setText(getString(R.string.p2pv3_dcm_filllight_red_control, controlName(mode == null ? null : mode.getValue())));
    }

    @Override
    public void setWhiteLightControlMode(CGIWhiteLightBean.Contrltype contrltype) {
        tvWhiteControl.setText(getString(R.string.p2pv3_dcm_filllight_white_control, controlName(contrltype == null ? null : contrltype.getValue())));
    }

    /** the expert tabs and the light values show in the expert mode only */
    @Override
    public void isShowSwitchExpertFunctionView(boolean show) {
        llExpert.setVisibility(show ? View.VISIBLE : View.GONE);
        llValue.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void isShowFilllightLightvalueTitle(boolean show) {
        show(R.id.tv_fill_light_value_title, show);
    }

    @Override
    public void isShowRedlightTiming(boolean show) {
        show(R.id.tv_fill_light_red_timing, show);
    }

    @Override
    public void isShowWhitelightTiming(boolean show) {
        show(R.id.tv_fill_light_white_timing, show);
    }

    @Override
    public void isShowRedControl(boolean show) {
        show(R.id.tv_fill_light_red_control, show);
    }

    @Override
    public void isShowNearRedBrightness(boolean show) {
        // With an ability known, the row needs both the show flag and the device's support; with
        // none, the flag alone decides.
        show(R.id.ll_fill_light_near_red, show && (ability == null || ability.isRedLightEnable()));
    }

    @Override
    public void isShowFarRedBrightness(boolean show) {
        show(R.id.ll_fill_light_far_red, show && (ability == null || ability.isFarRedLightEnable()));
    }

    @Override
    public void isShowWhiteControl(boolean show) {
        show(R.id.tv_fill_light_white_control, show);
    }

    @Override
    public void isShowWhiteBrightness(boolean show) {
        show(R.id.ll_fill_light_white, show && (ability == null || ability.isWhiteLightEnable()));
    }

    @Override
    public void isShowFarWhiteBrightness(boolean show) {
        // The far white row checks isFarwhiteLamp, not a *LightEnable method like the other three.
        show(R.id.ll_fill_light_far_white, show && (ability == null || ability.isFarwhiteLamp()));
    }

    @Override
    public void isShowThresholdTiele(boolean show) {
        show(R.id.tv_fill_light_threshold_title, show);
    }

    @Override
    public void isShowThresholdDay(boolean show) {
        show(R.id.ll_fill_light_day, show);
    }

    @Override
    public void isShowThresholdNight(boolean show) {
        show(R.id.ll_fill_light_night, show);
    }

    @Override
    public void isShowSwitchingDelayTiele(boolean show) {
        show(R.id.tv_fill_light_delay_title, show);
    }

    @Override
    public void isShowSwitchingDelayToColor(boolean show) {
        show(R.id.ll_fill_light_to_color, show);
    }

    @Override
    public void isShowSwitchingDelayToBw(boolean show) {
        show(R.id.ll_fill_light_to_bw, show);
    }

    /** the rows set: the values show again, if the expert tabs do */
    @Override
    public void isShowFillLightValue() {
        // llValue ends up VISIBLE only when llExpert is visible, and takes llExpert's GONE or
        // INVISIBLE otherwise.
        llValue.setVisibility(llExpert.getVisibility());
    }

    private void show(int id, boolean show) {
        findViewById(id).setVisibility(show ? View.VISIBLE : View.GONE);
    }
}
