/*
 * Shows and edits the image settings of one channel on a remote device: four sliders (brightness,
 * contrast, saturation, chroma), a P/N video mode, an image style, light and dark HD templates,
 * flip commands, an SPlus switch and a scene/expert mode picker. newInstance packs the channel
 * number and product id into the arguments; initVariables reads them and looks up easyDevice,
 * which the view setup, listeners and data loading then use for every device query and command.
 * loadData starts several independent asynchronous reads whose callbacks fill labels, slider
 * positions and the option lists the pickers show later, so a picker tapped before its read
 * answers works on its default content. Write actions first require isPlay, which only setIsPlay
 * changes, then open a progress dialog that the device callback closes. Slider values reach the
 * device when a drag ends, and they are read back from the label text rather than from the
 * sliders.
 */
package com.LorsaLix.remotesetting.videoparam;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.LorsaLix.R;
import com.blankj.utilcode.util.ClickUtils;
import com.blankj.utilcode.util.CollectionUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.basesdk.bean.VideoParam;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.basesdk.config.TDConstants;
import com.mobile.commonlibrary.common.mvp.base.BaseFragment;
import com.mobile.commonlibrary.common.widget.AssSwitchButton;
import com.mobile.commonlibrary.common.widget.dialog.AssButtomDialog;
import com.mobile.easysdk.sdk.TDEasyDevice;
import com.mobile.easysdk.sdk.TDEasySDK;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;
import com.dranonix.statisticmodule.manager.StatisticManager;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The click handler serves the default and save buttons; the slider callbacks implemented here are
 * swapped out in initAliIpcLayout for a listener that also saves when a drag ends.
 */
public class TabVideoParamManagerFragment extends BaseFragment implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, AdapterView.OnItemClickListener {

    private TextView tvVideoMode;
    /**
     * Rows that open pickers for style, light template, dark template and P/N mode;
     * layout_ali_image_fits is the block made visible in initAliIpcLayout and hidden again when
     * the template ability read fails.
     */
    private ConstraintLayout clImageStyle, clImageModel1, clImageModel2, clVideoMode, layout_ali_image_fits;
    private TextView tvStyle, tvLight, tvNight;

    /**
     * Each slider is paired with a label holding its value as decimal text; saves parse these
     * labels, so every label must always hold a plain integer.
     */
    private SeekBar vsbBrightnesstext, vsbContrast, vsbSaturation, vsbChroma;
    private TextView tvBrightnesstext, tvContrast, tvSaturation, tvCchroma;

    /**
     * btnSave is hidden in initAliIpcLayout, so in practice only the default button is reachable.
     */
    private TextView btnDefault, btnSave;
    /**
     * tvReverse sends the plain flip command; the other two send the up and down flips and start
     * hidden.
     */
    private TextView tvReverse, tvReverseNormal, tvReverseVertical;

    private ConstraintLayout cl_image_reverse;

    /**
     * Product id from the arguments; it keys both the device lookup in initVariables and the host
     * record checked when the image style is set.
     */
    private String strProductId;

    /**
     * Device handle for every query and command; null when there were no arguments or the lookup
     * returned none, and methods that check it return early in that case.
     */
    private TDEasyDevice easyDevice;

    /**
     * Stays -1 until initVariables reads the arguments; it is passed unchanged to each device call
     * and used as a 1-based bit position in getSPlusAbility.
     */
    private int channelNum = -1;
    /**
     * Last P/N mode code (1 or 2) learned from a read or a successful pick; it is -1 until then,
     * and whatever it holds is sent with every slider save.
     */
    private int videoMode = -1;

    private ConstraintLayout cl_image_splus;
    private AssSwitchButton cl_switch_splus;
    /**
     * True only while revertSPlusSwitch moves the switch back, so the change listener can tell a
     * programmatic revert from a user toggle.
     */
    private boolean isRevertingSPlus;
    /**
     * Anchor view for every bottom selection dialog opened by showSelectionDialog.
     */
    private RelativeLayout rootView;

    private Disposable reverseDisposable;


    /**
     * Enables or disables the four sliders and blocks SPlus taps according to isPlay as it is at
     * call time; setIsPlay does not call this, so the host has to call it after changing the play
     * state for the controls to match.
     */
    public void setSeekBarEnabled() {
        vsbBrightnesstext.setEnabled(isPlay);
        vsbContrast.setEnabled(isPlay);
        vsbSaturation.setEnabled(isPlay);
        vsbChroma.setEnabled(isPlay);

        cl_switch_splus.setClickable(isPlay);
    }


    /**
     * Gate checked by the flip, picker, save, default and slider-release actions; false by
     * default, so until setIsPlay(true) each of them shows the start-playback toast and returns.
     */
    private boolean isPlay;

    /**
     * The keys written here must match those read in initVariables; if one side changes alone,
     * Bundle.getInt falls back to 0 for the channel and the product id comes back null.
     */
    public static TabVideoParamManagerFragment newInstance(int channelno, String strProductId) {
        Bundle args = new Bundle();
        args.putInt("channelNo", channelno);
        args.putString("StrProductId", strProductId);
        TabVideoParamManagerFragment fragment = new TabVideoParamManagerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Must run before the view setup and loadData, which use easyDevice and channelNum; with no
     * arguments it returns at once, leaving channelNum at -1 and easyDevice null.
     */
    @Override
    protected void initVariables() {
        Bundle bundle = getArguments();
        if (bundle == null) return;
        channelNum = bundle.getInt("channelNo");
        strProductId = bundle.getString("StrProductId");
        easyDevice = TDEasySDK.getInstance().getEasyDevice(strProductId);
    }

    @Override
    public int getLayout() {
        return R.layout.p2pv3_dcm_video_param_setting_fragment;
    }


    @Override
    protected void initPresenter() {

    }

    /**
     * Binds views and sets the default slider state; initAliIpcLayout near the end needs btnSave,
     * btnDefault and clVideoMode already found, so those lookups must stay above that call.
     */
    @Override
    protected void initView(View mRootView) {
        rootView = (RelativeLayout) mRootView.findViewById(R.id.rootView);
        cl_image_reverse = mRootView.findViewById(R.id.cl_image_reverse);
        cl_image_splus = mRootView.findViewById(R.id.cl_image_splus);
        cl_switch_splus = mRootView.findViewById(R.id.cl_switch_splus);
        llVideoModel = mRootView.findViewById(R.id.ll_video_model);
        llButtons = mRootView.findViewById(R.id.ll_buttons);

        tvReverse = mRootView.findViewById(R.id.tv_reverse);
        tvReverseNormal = mRootView.findViewById(R.id.tv_reverse_normal);
        tvReverseVertical = mRootView.findViewById(R.id.tv_reverse_vertical);

        vsbBrightnesstext = mRootView.findViewById(R.id.vsb_videoplay_hor_brightnesstext);
        tvBrightnesstext = mRootView.findViewById(R.id.tv_videoplay_hor_brightnesstext);
        // Each slider starts at 50 with a matching label, so the labels hold parseable numbers
        // before any device read arrives.
        vsbBrightnesstext.setProgress(50);
        tvBrightnesstext.setText(String.valueOf(50));
        vsbContrast = mRootView.findViewById(R.id.vsb_videoplay_hor_contrast);
        tvContrast = mRootView.findViewById(R.id.tv_videoplay_hor_contrast);
        vsbContrast.setProgress(50);
        tvContrast.setText(String.valueOf(50));
        vsbSaturation = mRootView.findViewById(R.id.vsb_videoplay_hor_saturation);
        tvSaturation = mRootView.findViewById(R.id.tv_videoplay_hor_saturation);
        vsbSaturation.setProgress(50);
        tvSaturation.setText(String.valueOf(50));
        vsbChroma = mRootView.findViewById(R.id.vsb_videoplay_hor_chroma);
        tvCchroma = mRootView.findViewById(R.id.tv_videoplay_hor_chroma);
        vsbChroma.setProgress(50);
        tvCchroma.setText(String.valueOf(50));

        btnDefault = mRootView.findViewById(R.id.btn_videopaly_right_setting_default);
        btnSave = mRootView.findViewById(R.id.btn_videopaly_right_setting_save);

        videoParamImgLock = mRootView.findViewById(R.id.video_param_lock);
        videoParamStatusLl = mRootView.findViewById(R.id.ll_video_param_status);
        txtStatus = mRootView.findViewById(R.id.text_video_param_status);


        // These registrations are replaced at the end of initAliIpcLayout, because a slider keeps
        // only one change listener.
        vsbBrightnesstext.setOnSeekBarChangeListener(this);
        vsbContrast.setOnSeekBarChangeListener(this);
        vsbSaturation.setOnSeekBarChangeListener(this);
        vsbChroma.setOnSeekBarChangeListener(this);

        clVideoMode = mRootView.findViewById(R.id.cl_video_mode);
        tvVideoMode = mRootView.findViewById(R.id.tv_video_mode);

        btnDefault.setOnClickListener(this);
        btnSave.setOnClickListener(this);


        ClickUtils.applyPressedBgDark(tvReverse, 0.8f);
        // The debouncing listener from the utility library drops rapid repeat taps, so a quick
        // double tap sends one flip command.
        tvReverse.setOnClickListener(new ClickUtils.OnDebouncingClickListener() {
            @Override
            public void onDebouncingClick(View v) {
                // Nothing has been shown yet on this path, so the hide here only affects a dialog
                // opened elsewhere.
                if (!isPlay) {
                    //请先开始播放
                    ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_device_videoplay_nostartplay));
                    hiddenProgressDialog();
                    return;
                }

                if (easyDevice == null) {
                    BCLLog.e("easyDevice == null");
                    return;
                }

                // Both callback branches close this dialog and show a result toast.
                showMyProgressDialog();
                // Unlike the up and down variants, this plain flip logs no statistic event.
                easyDevice.setChannelFilp(channelNum, new TDSDKListener.TDSetChannelFilpCallBack() {
                    @Override
                    public void onSuccess(int cmdid) {
                        ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_remote_setting_channel_configuration_filp_success));
                        hiddenProgressDialog();
                    }

                    @Override
                    public void onError(int error) {
                        ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_remote_setting_channel_configuration_filp_fail));
                        hiddenProgressDialog();
                    }
                });
            }
        });


        initAliIpcLayout(mRootView);


        // Only the single reverse button is shown; the up and down buttons stay hidden but keep
        // their handlers, so making them visible is enough to expose setChannelFilpUp and
        // setChannelFilpDown.
        cl_image_reverse.setVisibility(View.VISIBLE);
        tvReverse.setVisibility(View.VISIBLE);
        tvReverseNormal.setVisibility(View.GONE);
        tvReverseVertical.setVisibility(View.GONE);
        tvReverseNormal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setChannelFilpUp();
            }
        });

        tvReverseVertical.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setChannelFilpDown();
            }
        });
    }


    /**
     * Maps the slider id to its label and mirrors the value as text; Android also calls this for
     * programmatic setProgress with fromUser false, so reads from the device keep the labels in
     * step.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        int viewId = seekBar.getId();
        if (viewId == R.id.vsb_videoplay_hor_brightnesstext) {
            tvBrightnesstext.setText(String.valueOf(progress));
        } else if (viewId == R.id.vsb_videoplay_hor_chroma) {
            tvCchroma.setText(String.valueOf(progress));
        } else if (viewId == R.id.vsb_videoplay_hor_saturation) {
            tvSaturation.setText(String.valueOf(progress));
        } else if (viewId == R.id.vsb_videoplay_hor_contrast) {
            tvContrast.setText(String.valueOf(progress));
        }

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    /**
     * 翻转
     */
    private void setChannelFilpUp() {
        // Same guard, dialog and callback handling as the plain flip, plus a statistic event under
        // DCM_onClickVideoFlipping tagged FilpUp, logged before the command is sent.
        if (!isPlay) {
            //请先开始播放
            ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_device_videoplay_nostartplay));

            hiddenProgressDialog();
            return;
        }
        if (easyDevice == null) {
            BCLLog.e("easyDevice == null");
            return;
        }

        showMyProgressDialog();


        StatisticManager.getInstance().onEvent(getContext(), "DCM_onClickVideoFlipping", "FilpUp");


        easyDevice.setChannelFilpUp(channelNum, new TDSDKListener.TDSetChannelFilpCallBack() {
            @Override
            public void onSuccess(int cmdid) {
                ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_remote_setting_channel_configuration_filp_success));
                hiddenProgressDialog();
            }

            @Override
            public void onError(int error) {
                ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_remote_setting_channel_configuration_filp_fail));
                hiddenProgressDialog();
            }
        });
    }

    /**
     * 翻转
     */
    private void setChannelFilpDown() {
        // Mirror of setChannelFilpUp that sends the down flip and tags the statistic event
        // FilpDown.
        if (!isPlay) {
            //请先开始播放
            ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_device_videoplay_nostartplay));

            hiddenProgressDialog();
            return;
        }
        if (easyDevice == null) {
            BCLLog.e("easyDevice == null");
            return;
        }

        showMyProgressDialog();


        StatisticManager.getInstance().onEvent(getContext(), "DCM_onClickVideoFlipping", "FilpDown");


        easyDevice.setChannelFilpDown(channelNum, new TDSDKListener.TDSetChannelFilpCallBack() {
            @Override
            public void onSuccess(int cmdid) {
                ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_remote_setting_channel_configuration_filp_success));
                hiddenProgressDialog();
            }

            @Override
            public void onError(int error) {
                ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_remote_setting_channel_configuration_filp_fail));
                hiddenProgressDialog();
            }
        });
    }


    /**
     * Wires the SPlus switch: each user toggle is sent to the device at once, and any failure puts
     * the switch back to its previous state.
     */
    @Override
    protected void addListener() {

        cl_switch_splus.setOnCheckedChangeListener(new AssSwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(AssSwitchButton view, boolean isChecked) {
                // Skips changes made by revertSPlusSwitch, so putting the switch back does not
                // send the opposite value to the device.
                if (isRevertingSPlus) {
                    return;
                }

                easyDevice.setSPlusState(channelNum, isChecked, new TDSDKListener.TDSetSPlusBlockCallBack() {
                    @Override
                    public void onSuccess(boolean isExit) {
                        // A success callback still carries the device's answer, and false counts
                        // as failure. Example: turning SPlus on gives isChecked true; if isExit
                        // comes back false, the switch is reverted to false and the fail toast
                        // shows.
                        if (isExit) {
                            ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_device_videoplay_videoparamset_success));
                        } else {
                            revertSPlusSwitch(!isChecked);
                            ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_device_videoplay_videoparamset_fail));
                        }
                    }

                    @Override
                    public void onError(int error) {
                        // Errors revert the same way, using the isChecked value captured when the
                        // toggle happened.
                        revertSPlusSwitch(!isChecked);
                        ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_device_videoplay_videoparamset_fail));
                    }
                });

            }
        });

    }

    /**
     * Sets the switch without sending anything. The flag is raised only around setChecked, so this
     * works only if the switch reports the change during setChecked, because the flag is cleared
     * right after.
     */
    private void revertSPlusSwitch(boolean checked) {
        isRevertingSPlus = true;
        cl_switch_splus.setChecked(checked);
        isRevertingSPlus = false;
    }

    /**
     * Maps a position in mStringListSupport to its HDTemplates index: the position-th supported
     * entry, or the position itself while the list is still the full HDTemplates list.
     */
    private int templateIndexOf(int position) {
        // supported counts the flagged entries seen so far and starts at -1, so the first one
        // becomes 0. Example: with flags at 0, 2 and 5, the picker shows those three entries; for
        // position 2 the loop passes i=0 (count 0) and i=2 (count 1) and stops at i=5 (count 2),
        // returning 5.
        int supported = -1;
        for (int i = 0; i < HDTemplatesSupport.size(); i++) {
            // Because of the && short-circuit, the counter only moves on flagged entries.
            if (HDTemplatesSupport.get(i) == 1 && ++supported == position) {
                return i;
            }
        }
        // Reached when fewer than position+1 entries are flagged; with no flags at all the picker
        // shows the full list, so returning the position unchanged gives the right index.
        return position;
    }

    /**
     * Five style labels. The picked position is sent to the device as the style number, and a
     * style number read back is shown only when it is below the list size.
     */
    private List<String> imageStyles = CollectionUtils.newArrayList(
            BCLStringUtils.getString(R.string.p2pv3_dcm_device_videoplay_imagestyle_adaptive),
            BCLStringUtils.getString(R.string.p2pv3_dcm_device_videoplay_imagestyle_natural),
            BCLStringUtils.getString(R.string.p2pv3_dcm_device_videoplay_imagestyle_bright),
            BCLStringUtils.getString(R.string.p2pv3_dcm_device_videoplay_imagestyle_soft),
            BCLStringUtils.getString(R.string.p2pv3_dcm_device_videoplay_imagestyle_colorful)
    );

    /**
     * The position of each label is the template index exchanged with the device. Pickers map a
     * chosen position back with templateIndexOf, and GET results index this list directly, so the
     * order and the 18 entries must stay aligned with ability bits 0 to 17.
     */
    private List<String> HDTemplates = CollectionUtils.newArrayList(
            BCLStringUtils.getString(R.string.p2pv3_dcm_device_videoplay_TDtemplate_outside),
            BCLStringUtils.getString(R.string.p2pv3_dcm_device_videoplay_TDtemplate_inside),
            BCLStringUtils.getString(R.string.p2pv3_dcm_device_videoplay_TDtemplate_traffic),
            BCLStringUtils.getString(R.string.p2pv3_dcm_device_videoplay_TDtemplate_wide_dynamics),
            BCLStringUtils.getString(R.string.p2pv3_dcm_device_videoplay_TDtemplate_motion),
            BCLStringUtils.getString(R.string.p2pv3_dcm_device_videoplay_TDtemplate_highlight),
            BCLStringUtils.getString(R.string.p2pv3_dcm_device_videoplay_imagestyle_colorful),
            BCLStringUtils.getString(R.string.p2pv3_dcm_customize),
            BCLStringUtils.getString(R.string.p2pv3_dcm_device_videoplay_TDtemplate_run),
            BCLStringUtils.getString(R.string.p2pv3_dcm_device_videoplay_TDtemplate_lowshot),
            BCLStringUtils.getString(R.string.p2pv3_dcm_outside2),
            BCLStringUtils.getString(R.string.p2pv3_dcm_inside2),
            BCLStringUtils.getString(R.string.p2pv3_dcm_transmission2),
            BCLStringUtils.getString(R.string.p2pv3_dcm_width2),
            BCLStringUtils.getString(R.string.p2pv3_dcm_sport2),
            BCLStringUtils.getString(R.string.p2pv3_dcm_high_light2),
            BCLStringUtils.getString(R.string.p2pv3_dcm_exposed2),
            BCLStringUtils.getString(R.string.p2pv3_dcm_customize)
    );


    /**
     * One flag per HDTemplates entry, all 0 until regexSupport marks supported ones with 1.
     * regexSupport only ever sets flags, so a repeated ability answer adds to the earlier ones and
     * never removes any.
     */
    private List<Integer> HDTemplatesSupport = CollectionUtils.newArrayList(0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0);
    /**
     * HDTemplates indices of the light and dark templates last read from or set on the device; a
     * label alone cannot tell the two custom entries apart.
     */
    private int lightTemplateIndex = -1;
    private int darkTemplateIndex = -1;
    /**
     * Labels the template pickers show. It starts as a copy of HDTemplates so the pickers work
     * before the ability answer; regexSupport then replaces it with only the flagged labels, in
     * HDTemplates order, and templateIndexOf turns a picked position back into a template index.
     */
    private List<String> mStringListSupport = CollectionUtils.newArrayList(BCLStringUtils.getString(R.string.p2pv3_dcm_device_videoplay_TDtemplate_outside),
            BCLStringUtils.getString(R.string.p2pv3_dcm_device_videoplay_TDtemplate_inside),
            BCLStringUtils.getString(R.string.p2pv3_dcm_device_videoplay_TDtemplate_traffic),
            BCLStringUtils.getString(R.string.p2pv3_dcm_device_videoplay_TDtemplate_wide_dynamics),
            BCLStringUtils.getString(R.string.p2pv3_dcm_device_videoplay_TDtemplate_motion),
            BCLStringUtils.getString(R.string.p2pv3_dcm_device_videoplay_TDtemplate_highlight),
            BCLStringUtils.getString(R.string.p2pv3_dcm_device_videoplay_imagestyle_colorful),
            BCLStringUtils.getString(R.string.p2pv3_dcm_customize),
            BCLStringUtils.getString(R.string.p2pv3_dcm_device_videoplay_TDtemplate_run),
            BCLStringUtils.getString(R.string.p2pv3_dcm_device_videoplay_TDtemplate_lowshot),
            BCLStringUtils.getString(R.string.p2pv3_dcm_outside2),
            BCLStringUtils.getString(R.string.p2pv3_dcm_inside2),
            BCLStringUtils.getString(R.string.p2pv3_dcm_transmission2),
            BCLStringUtils.getString(R.string.p2pv3_dcm_width2),
            BCLStringUtils.getString(R.string.p2pv3_dcm_sport2),
            BCLStringUtils.getString(R.string.p2pv3_dcm_high_light2),
            BCLStringUtils.getString(R.string.p2pv3_dcm_exposed2),
            BCLStringUtils.getString(R.string.p2pv3_dcm_customize));

    private TextView tvDevicePlayVideoMode;

    /**
     * Mode codes carried in VideoParam, of which setVideoParam accepts only 1 and 2. The same 1
     * and 2 are also passed to setVideoModel for scene and expert, matching the values
     * getVideoModel reads back.
     */
    private static final int VPVideoModeItem_None = 0;
    private static final int VPVideoModeItem_P = 1;
    private static final int VPVideoModeItem_N = 2;
    /**
     * Expert-mode slider block and button row; expertVideoModelUi shows them and sceneVideoModelUi
     * hides them.
     */
    private LinearLayout llVideoModel;
    private LinearLayout llButtons;
    private ImageView ivVideoModeArrow;
    private ConstraintLayout clDevicePlayVideoMode;
    private ImageView videoParamImgLock;
    private LinearLayout videoParamStatusLl;
    private TextView txtStatus;

    /**
     * 对阿里IPC的一些布局进行相关的解析和设置
     */
    private void initAliIpcLayout(View mRootView) {
        // Finds the style, template and mode rows, switches the screen to save-on-release by
        // hiding the save button, asks the device which HD templates it supports, and wires each
        // picker row. Each picker sends its choice to the device and updates its label only after
        // the device confirms.
        layout_ali_image_fits = mRootView.findViewById(R.id.layout_ali_image_fits);
        tvStyle = mRootView.findViewById(R.id.tv_style);
        clImageStyle = mRootView.findViewById(R.id.cl_image_style);
        tvLight = mRootView.findViewById(R.id.tv_light);
        clImageModel1 = mRootView.findViewById(R.id.cl_image_model1);
        clImageModel2 = mRootView.findViewById(R.id.cl_image_model2);
        tvNight = mRootView.findViewById(R.id.tv_night);
        // clTemplate must be found before the ability query below, because regexSupport may hide
        // it.
        clTemplate = mRootView.findViewById(R.id.cl_template);
        clDevicePlayVideoMode = mRootView.findViewById(R.id.cl_device_play_video_mode);
        tvDevicePlayVideoMode = mRootView.findViewById(R.id.tv_device_play_video_mode);
        ivVideoModeArrow = mRootView.findViewById(R.id.iv_video_mode_arrow);

        ClickUtils.applyPressedBgDark(clImageStyle, 0.8f);
        ClickUtils.applyPressedBgDark(clImageModel1, 0.8f);
        ClickUtils.applyPressedBgDark(clImageModel2, 0.8f);
        ClickUtils.applyPressedBgDark(clVideoMode, 0.8f);
        ClickUtils.applyPressedBgDark(clDevicePlayVideoMode, 0.8f);

        // With the save button gone, slider values are sent by afterSeekBarDrag when a drag ends,
        // through the listener set at the end of this method.
        btnSave.setVisibility(View.GONE);
        layout_ali_image_fits.setVisibility(View.VISIBLE);
        btnDefault.setBackgroundResource(R.drawable.p2pv3_dcm_video_paramset_default);
        // Opaque white text (ARGB 0xffffffff) for the restyled default button.
        btnDefault.setTextColor(0xffffffff);
        if (easyDevice != null) {
            // The answer is a bit mask with one bit per HDTemplates entry, handled by
            // regexSupport. On error the whole layout_ali_image_fits block is hidden.
            easyDevice.getHDTemplateAbilityWithChannelNo(channelNum, new TDSDKListener.TDGetHDTemplateAbilityWithChannelNo() {
                @Override
                public void onSuccess(int value) {
                    regexSupport(value);
                }

                @Override
                public void onError(int error) {
                    layout_ali_image_fits.setVisibility(View.GONE);
                }
            });
        }

        showMyProgressDialog();

        clImageStyle.setOnClickListener(new ClickUtils.OnDebouncingClickListener() {
            @Override
            public void onDebouncingClick(View v) {
                if (!isPlay) {
                    //请先开始播放
                    ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_device_videoplay_nostartplay));

                    hiddenProgressDialog();
                    return;
                }
                showSelectionDialog(imageStyles, new AssButtomDialog.OnItemClickListener() {
                    @Override
                    public void onClick(int position) {
                        showMyProgressDialog();
                        // The picked position is the style number itself; SET writes it, and the
                        // callback receives the device's reply.
                        easyDevice.getOrSetImageStyle(position, channelNum, TDConstants.GetOrSet.SET.getValue(), new TDSDKListener.TDGetOrSetImageStyleListener() {
                            @Override
                            public void onSuccess(int styleIndex) {
                                // Stops before touching views when the activity is already
                                // finishing.
                                if (getActivity().isFinishing()) {
                                    return;
                                }
                                // For hosts whose type is IpCamera, the style is written a second
                                // time with setImageStyleWithChannelNo, and the label and toast
                                // wait for that second reply; other hosts, or a missing host
                                // record, update right away.
                                Host bcHost = TDDataSDK.getInstance().getHostById(strProductId);
                                if (bcHost != null) {
                                    if (bcHost.getiDevTypeId() == TDEnumeration.DevType.IpCamera.getValue()) {
                                        //需要设置图像模式
                                        easyDevice.setImageStyleWithChannelNo(position, channelNum, new TDSDKListener.TDGetOrSetImageStyleListener() {
                                            @Override
                                            public void onSuccess(int styleIndex) {
                                                if (getActivity().isFinishing()) {
                                                    return;
                                                }
                                                tvStyle.setText(imageStyles.get(position));
                                                ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_device_videoplay_videoparamset_success));
                                                hiddenProgressDialog();
                                            }


                                            @Override
                                            public void onError(int error) {
                                                ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_device_videoplay_videoparamset_fail));
                                                hiddenProgressDialog();
                                            }
                                        });
                                        // Returns so the label is not set here as well; the nested
                                        // callback sets it.
                                        return;
                                    }
                                }
                                tvStyle.setText(imageStyles.get(position));
                                ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_device_videoplay_videoparamset_success));
                                hiddenProgressDialog();
                            }


                            @Override
                            public void onError(int error) {
                                ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_device_videoplay_videoparamset_fail));
                                hiddenProgressDialog();
                            }
                        });
                    }
                });
            }
        });
        clImageModel1.setOnClickListener(new ClickUtils.OnDebouncingClickListener() {
            @Override
            public void onDebouncingClick(View v) {
                if (!isPlay) {
                    //请先开始播放
                    ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_device_videoplay_nostartplay));

                    hiddenProgressDialog();
                    return;
                }
                // Covers the empty list regexSupport leaves when the device flags no template at
                // all.
                if (mStringListSupport == null || mStringListSupport.size() <= 0) {
                    return;
                }
                showSelectionDialog(mStringListSupport, new AssButtomDialog.OnItemClickListener() {
                    @Override
                    public void onClick(int position) {
                        showMyProgressDialog();
                        String selectedItemName = mStringListSupport.get(position);
                        int idx = templateIndexOf(position);
                        // Light and dark templates are always sent together. The dark index is
                        // the one last read or set, so only the light side changes; it is -1
                        // until the device has answered.
                        easyDevice.getOrSetHDTemplatesWithChannelNo(idx, darkTemplateIndex, channelNum, TDConstants.GetOrSet.SET.getValue(), new TDSDKListener.TDGetOrSetHDTemplatesWithChannelNo() {
                            @Override
                            public void onSuccess(int lightIndex, int darkIndex) {
                                if (getActivity().isFinishing()) {
                                    return;
                                }
                                // The label uses the picked text, not the indices returned.
                                // lightTemplateIndex is stored so a later dark pick resends this
                                // light choice, and getSettingAgain then re-reads the parameters
                                // and the style and closes the dialog.
                                tvLight.setText(mStringListSupport.get(position));
                                lightTemplateIndex = idx;
                                getSettingAgain();
                            }

                            @Override
                            public void onError(int error) {
                                hiddenProgressDialog();
                                ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_device_videoplay_videoparamset_fail));
                            }
                        });
                    }
                });
            }
        });

        clImageModel2.setOnClickListener(new ClickUtils.OnDebouncingClickListener() {
            @Override
            public void onDebouncingClick(View v) {
                if (!isPlay) {
                    //请先开始播放
                    ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_device_videoplay_nostartplay));

                    hiddenProgressDialog();
                    return;
                }
                if (mStringListSupport == null || mStringListSupport.size() <= 0) {
                    return;
                }
                showSelectionDialog(mStringListSupport, new AssButtomDialog.OnItemClickListener() {
                    @Override
                    public void onClick(int position) {
                        showMyProgressDialog();
                        String selectedItemName = mStringListSupport.get(position);
                        int idx = templateIndexOf(position);
                        // Sends the stored light index together with the new dark one;
                        // lightTemplateIndex stays -1 until the template read has answered.
                        easyDevice.getOrSetHDTemplatesWithChannelNo(lightTemplateIndex, idx, channelNum, TDConstants.GetOrSet.SET.getValue(), new TDSDKListener.TDGetOrSetHDTemplatesWithChannelNo() {
                            @Override
                            public void onSuccess(int lightIndex, int darkIndex) {
                                if (getActivity().isFinishing()) {
                                    return;
                                }
                                // Mirrors the light picker: update the dark label and index, then
                                // re-read after one second.
                                tvNight.setText(mStringListSupport.get(position));
                                darkTemplateIndex = idx;
                                getSettingAgain();
                            }

                            @Override
                            public void onError(int error) {
                                hiddenProgressDialog();
                                ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_device_videoplay_videoparamset_fail));
                            }
                        });
                    }
                });
            }
        });

        clVideoMode.setOnClickListener(new ClickUtils.OnDebouncingClickListener() {
            @Override
            public void onDebouncingClick(View v) {
                if (!isPlay) {
                    //请先开始播放
                    ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_device_videoplay_nostartplay));

                    hiddenProgressDialog();
                    return;
                }
                // videoModeList is filled by getIsSupportVideoNPModel; until it answers, or when
                // the device supports neither mode, a tap does nothing.
                if (videoModeList == null || videoModeList.size() <= 0) {
                    return;
                }
                showSelectionDialog(videoModeList, new AssButtomDialog.OnItemClickListener() {
                    @Override
                    public void onClick(int position) {
                        showMyProgressDialog();
                        VideoParam videoParam = new VideoParam();
                        // The current label values are sent along with the new mode, so the device
                        // receives the same slider values. parseInt relies on the labels holding
                        // integers, which every label assignment in this class keeps.
                        int iBrightness = Integer.parseInt(tvBrightnesstext.getText().toString().trim());
                        int iContrast = Integer.parseInt(tvContrast.getText().toString().trim());
                        int iSaturation = Integer.parseInt(tvSaturation.getText().toString().trim());
                        int iChromaticity = Integer.parseInt(tvCchroma.getText().toString().trim());
                        videoParam.setiVideoBrightness(iBrightness);
                        videoParam.setiVideoConrtas(iContrast);
                        videoParam.setiVideoSaturability(iSaturation);
                        videoParam.setiVideoChroma(iChromaticity);
                        // The P label becomes mode 1 (VPVideoModeItem_P) and the N label becomes
                        // mode 2 (VPVideoModeItem_N), the same values setVideoParam checks when
                        // reading back.
                        videoParam.setiVideoMode(videoModeList.get(position).equals(BCLStringUtils.getString(R.string.p2pv3_dcm_device_video_play_videomode_N)) ? VPVideoModeItem_N : VPVideoModeItem_P);
                        easyDevice.setVideoParam(channelNum, videoParam, new TDSDKListener.TDSetVideoParamCallBack() {
                            @Override
                            public void onSuccess(int cmdId) {
                                hiddenProgressDialog();

                                // videoMode changes only on success, so a failed pick leaves later
                                // slider saves using the old mode.
                                tvVideoMode.setText(videoModeList.get(position));
                                videoMode = videoParam.getiVideoMode();
                                ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_device_videoplay_videoparamset_success));
                            }

                            @Override
                            public void onError(int error) {
                                ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_device_videoplay_videoparamset_fail));
                                hiddenProgressDialog();
                            }
                        });
                    }
                });
            }
        });

        // Mirrors labels the same way as the fragment's own onProgressChanged, and also saves when
        // the user releases a slider. Programmatic setProgress never ends a touch, so values read
        // from the device are not sent back.
        SeekBar.OnSeekBarChangeListener seekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                int viewId = seekBar.getId();
                if (viewId == R.id.vsb_videoplay_hor_brightnesstext) {
                    tvBrightnesstext.setText(String.valueOf(progress));
                } else if (viewId == R.id.vsb_videoplay_hor_chroma) {
                    tvCchroma.setText(String.valueOf(progress));
                } else if (viewId == R.id.vsb_videoplay_hor_saturation) {
                    tvSaturation.setText(String.valueOf(progress));
                } else if (viewId == R.id.vsb_videoplay_hor_contrast) {
                    tvContrast.setText(String.valueOf(progress));
                }

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                afterSeekBarDrag();
            }
        };


        clDevicePlayVideoMode.setOnClickListener(new ClickUtils.OnDebouncingClickListener() {
            @Override
            public void onDebouncingClick(View v) {
                if (!isPlay) {
                    //请先开始播放
                    ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_device_videoplay_nostartplay));

                    hiddenProgressDialog();
                    return;
                }
                // devicePlayVideoModes holds entries only when the device supports both scene and
                // expert; otherwise the row shows a fixed label and a tap just closes any dialog.
                if (devicePlayVideoModes == null || devicePlayVideoModes.isEmpty()) {
                    hiddenProgressDialog();
                    return;
                }
                showSelectionDialog(devicePlayVideoModes, new AssButtomDialog.OnItemClickListener() {
                    @Override
                    public void onClick(int position) {
                        StatisticManager.getInstance().onEvent(getContext(), "DCM_onClick_ImageEffect");
                        showMyProgressDialog();
                        // The list is [scene, expert], so position 0 sends 1 and position 1 sends
                        // 2, the codes getVideoModel maps back to scene and expert.
                        int iMode = VPVideoModeItem_P;
                        if (position == 0) {
                            iMode = VPVideoModeItem_P;
                        } else {
                            iMode = VPVideoModeItem_N;
                        }

                        easyDevice.setVideoModel(channelNum, iMode, new TDSDKListener.TDVideoModelCallback() {
                            @Override
                            public void onSuccess(int iResult) {
                                // Zero means success; any other result is reported as failure, and
                                // the label stays unchanged.
                                if (iResult != 0) {
                                    BCLLog.e("ret != 0");
                                    hiddenProgressDialog();
                                    ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_device_videoplay_videoparamset_fail));
                                    return;
                                }
                                if (getActivity().isFinishing()) {
                                    ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_device_videoplay_videoparamset_fail));
                                    return;
                                }
                                tvDevicePlayVideoMode.setText(devicePlayVideoModes.get(position));
                                hiddenProgressDialog();
                                // The UI is chosen by comparing the new label with the expert
                                // text: expert shows the slider block and buttons, and scene hides
                                // them.
                                if (tvDevicePlayVideoMode.getText().toString().trim().equals(BCLStringUtils.getString(R.string.p2pv3_dcm_device_play_video_mode_expert))) {
                                    expertVideoModelUi();
                                } else {
                                    sceneVideoModelUi();
                                }
                                ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_device_videoplay_videoparamset_success));
                            }

                            @Override
                            public void onError(int error) {
                                hiddenProgressDialog();
                                ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_device_videoplay_videoparamset_fail));
                            }
                        });
                    }
                });
            }
        });

        // Replaces the registrations made in initView; from here on, each finished drag saves all
        // four values through afterSeekBarDrag.
        vsbBrightnesstext.setOnSeekBarChangeListener(seekBarChangeListener);
        vsbChroma.setOnSeekBarChangeListener(seekBarChangeListener);
        vsbContrast.setOnSeekBarChangeListener(seekBarChangeListener);
        vsbSaturation.setOnSeekBarChangeListener(seekBarChangeListener);

    }


    /**
     * 获取是否支持SPlus
     */
    private void getSPlusAbility() {
        // The answer is a channel mask. For channel 3 the code tests bit 2, so value 4 (binary
        // 100) shows the row and then reads the current switch state, while value 3 (binary 011)
        // hides it.
        if (easyDevice == null) return;
        easyDevice.getSPlusAbility(new TDSDKListener.TDGetAbilityObjectCallBack() {
            @Override
            public void onSuccess(int value) {
                // 每个通道占一位, 通道号从1开始
                if (((value >> (channelNum - 1)) & 1) == 1) {
                    cl_image_splus.setVisibility(View.VISIBLE);
                    getSPlusStatus();
                } else {
                    cl_image_splus.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(int error) {
                cl_image_splus.setVisibility(View.GONE);
            }
        });
    }

    /**
     * 延迟一秒后再次获取图像属性参数和图像风格
     */
    private void getSettingAgain() {
        // Waits one second after a template write, then re-reads on the main thread, because the
        // callbacks touch views; the timer runs on the computation scheduler. The chain is
        // composed with the base class bindToLifecycle, so the delayed work is tied to the
        // fragment's lifecycle. The style reply closes the dialog and shows the result toast for
        // the template change.
        Observable.timer(1, TimeUnit.SECONDS)
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        // getVideoParam opens and closes its own dialog while the style read runs;
                        // the templates are not re-read here, because their labels were already
                        // set from the pick.
                        getVideoParam();
                        easyDevice.getOrSetImageStyle(-1, channelNum, TDConstants.GetOrSet.GET.getValue(), new TDSDKListener.TDGetOrSetImageStyleListener() {
                            @Override
                            public void onSuccess(int styleIndex) {
                                if (styleIndex < imageStyles.size()) {
                                    tvStyle.setText(imageStyles.get(styleIndex));
                                } else {
                                    BCLLog.e("The array is out of bounds");
                                }
                                hiddenProgressDialog();
                                ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_device_videoplay_videoparamset_success));
                            }


                            @Override
                            public void onError(int error) {
                                hiddenProgressDialog();
                                ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_device_videoplay_videoparamset_fail));
                            }
                        });
                    }
                });
    }

    /**
     * 获取图像模式和高清模板
     */
    private void getImageStyleAndHD() {
        // Issues two independent reads, one for the style and one for the templates. Each read
        // closes the dialog on its own reply, so the dialog can close before the other read has
        // answered.
        if (easyDevice == null) {
            return;
        }
        showMyProgressDialog();
        easyDevice.getOrSetImageStyle(-1, channelNum, TDConstants.GetOrSet.GET.getValue(), new TDSDKListener.TDGetOrSetImageStyleListener() {
            @Override
            public void onSuccess(int styleIndex) {
                // Only an upper bound is checked; an out-of-range number is logged, and the label
                // keeps its old text.
                if (styleIndex < imageStyles.size()) {
                    tvStyle.setText(imageStyles.get(styleIndex));
                } else {
                    BCLLog.e("The array is out of bounds");
                }
                hiddenProgressDialog();
            }


            @Override
            public void onError(int error) {

                hiddenProgressDialog();
            }
        });
        easyDevice.getOrSetHDTemplatesWithChannelNo(-1, -1, channelNum, TDConstants.GetOrSet.GET.getValue(), new TDSDKListener.TDGetOrSetHDTemplatesWithChannelNo() {
            @Override
            public void onSuccess(int lightIndex, int darkIndex) {
                // The device's indices are used directly as HDTemplates positions, the same
                // numbering templateIndexOf produces. Both are stored so a later single-side pick
                // can resend the other side.
                tvLight.setText(HDTemplates.get(lightIndex));
                tvNight.setText(HDTemplates.get(darkIndex));
                lightTemplateIndex = lightIndex;
                darkTemplateIndex = darkIndex;
                hiddenProgressDialog();
            }

            @Override
            public void onError(int error) {

                hiddenProgressDialog();
            }
        });
    }


    @Override
    protected void onMyDetach() {

    }


    /**
     * Turns the ability mask into flags and rebuilds the picker list. Example: value 37 (binary
     * 100101) flags entries 0, 2 and 5, so the list becomes those three labels in that order; bits
     * 18 and above are ignored, because the loops stop at the list size.
     */
    private void regexSupport(int value) {
        for (int i = 0; i < HDTemplates.size(); i++) {
            boolean flag = ((value >> i) & 0x1) == 1;
            if (flag) {
                HDTemplatesSupport.set(i, 1);
            }
        }
        mStringListSupport = new ArrayList<>();
        for (int i = 0; i < HDTemplates.size(); i++) {
            if (HDTemplatesSupport.get(i) == 1) {
                mStringListSupport.add(HDTemplates.get(i));
            }
        }
        // When no template is supported, the template block is hidden, and the pickers are left
        // with an empty list that their click checks reject.
        if (mStringListSupport.isEmpty()) {
            clTemplate.setVisibility(View.GONE);
        }
    }

    /**
     * 获取图像属性参数
     */
    private void getVideoParam() {
        // Reads the four values and the P/N mode. A null result or an error only logs and closes
        // the dialog, leaving the sliders as they were.
        if (easyDevice == null) {
            BCLLog.e("easyDevice == null");
            return;
        }

        showMyProgressDialog();
        easyDevice.getVideoParam(channelNum, new TDSDKListener.TDGetVideoParamCallBack() {
            @Override
            public void onSuccess(VideoParam videoParam) {
                if (videoParam == null) {
                    BCLLog.e("videoParam == null");
                    hiddenProgressDialog();
                    return;
                }

                setVideoParam(videoParam);
                hiddenProgressDialog();
            }


            @Override
            public void onError(int error) {
                BCLLog.e("videoParam errorCode=" + error);
                hiddenProgressDialog();
            }
        });
    }


    /**
     * 查询是否开启了SPlus
     */
    private void getSPlusStatus() {
        // Called only after the ability check has shown the row; on error the switch is shown as
        // off.
        easyDevice.getSPlusState(channelNum, new TDSDKListener.TDGetSPlusBlockCallBack() {
            @Override
            public void onSuccess(boolean isExit) {
                if (isExit) {
                    cl_switch_splus.setChecked(true);
                } else {
                    cl_switch_splus.setChecked(false);
                }
            }

            @Override
            public void onError(int error) {
                cl_switch_splus.setChecked(false);
            }
        });
    }

    /**
     * 专家版UI
     */
    private void expertVideoModelUi() {
        // Called when the device reports expert, including any unknown code in getVideoModel, and
        // after a successful switch to expert.
        llVideoModel.setVisibility(View.VISIBLE);
        llButtons.setVisibility(View.VISIBLE);
    }

    /**
     * 场景版UI
     */
    private void sceneVideoModelUi() {
        // Called when the device reports scene or after a successful switch to it; the sliders and
        // buttons disappear, but their values stay as they were.
        llVideoModel.setVisibility(View.GONE);
        llButtons.setVisibility(View.GONE);
    }

    /**
     * seekBar 拖动后操作,所有的seekBar都用一个方法
     */
    private void afterSeekBarDrag() {
        // Builds one VideoParam from the four labels and the stored videoMode, then hands it to
        // onParamSave. Example: brightness dragged to 70 with the others at 50 and videoMode 2
        // sends 70/50/50/50 with mode 2; before any mode is known, the mode sent is -1.
        VideoParam videoParam = new VideoParam();
        int iBrightness = Integer.parseInt(tvBrightnesstext.getText().toString().trim());
        int iContrast = Integer.parseInt(tvContrast.getText().toString().trim());
        int iSaturation = Integer.parseInt(tvSaturation.getText().toString().trim());
        int iChromaticity = Integer.parseInt(tvCchroma.getText().toString().trim());
        videoParam.setiVideoBrightness(iBrightness);
        videoParam.setiVideoConrtas(iContrast);
        videoParam.setiVideoSaturability(iSaturation);
        videoParam.setiVideoChroma(iChromaticity);
        videoParam.setiVideoMode(videoMode);
        onParamSave(videoParam);
    }


    /**
     * 为进度条赋值
     * 包含亮度, 对比度, 饱和度, 色度和视频制式
     *
     * @param videoParam
     */
    public void setVideoParam(VideoParam videoParam) {
        // Applies a device read by moving each slider and setting its label to the same number.
        // The mode is taken only when it is 1 or 2, which also makes the mode row visible; any
        // other code leaves videoMode, the row and its label unchanged.
        vsbBrightnesstext.setProgress(videoParam.getiVideoBrightness());
        tvBrightnesstext.setText(String.valueOf(videoParam.getiVideoBrightness()));
        vsbContrast.setProgress(videoParam.getiVideoConrtas());
        tvContrast.setText(String.valueOf(videoParam.getiVideoConrtas()));
        vsbSaturation.setProgress(videoParam.getiVideoSaturability());
        tvSaturation.setText(String.valueOf(videoParam.getiVideoSaturability()));
        vsbChroma.setProgress(videoParam.getiVideoChroma());
        tvCchroma.setText(String.valueOf(videoParam.getiVideoChroma()));
        // This can show the mode row after getIsSupportVideoNPModel has hidden it, so the final
        // visibility depends on which reply arrives last.
        if (videoParam.getiVideoMode() == VPVideoModeItem_P || videoParam.getiVideoMode() == VPVideoModeItem_N) {
            clVideoMode.setVisibility(View.VISIBLE);
            videoMode = videoParam.getiVideoMode();
            if (videoParam.getiVideoMode() == VPVideoModeItem_P) {
                tvVideoMode.setText(BCLStringUtils.getString(R.string.p2pv3_dcm_device_video_play_videomode_P));
            } else if (videoParam.getiVideoMode() == VPVideoModeItem_N) {
                tvVideoMode.setText(BCLStringUtils.getString(R.string.p2pv3_dcm_device_video_play_videomode_N));
            }
        }


    }

    /**
     * 保存图像属性参数
     *
     * @param videoParam
     */
    public void onParamSave(VideoParam videoParam) {
        // Sends the given parameters for this channel. The device check comes first, with the
        // offline toast, then the play check; both early returns and both callbacks close the
        // progress dialog.
        if (easyDevice == null) {
            BCLLog.e("device == null");

            ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_device_notonline));

            hiddenProgressDialog();
            return;
        }

        if (!isPlay) {
            //请先开始播放
            ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_device_videoplay_nostartplay));

            hiddenProgressDialog();
            return;
        }

        easyDevice.setVideoParam(channelNum, videoParam, new TDSDKListener.TDSetVideoParamCallBack() {
            @Override
            public void onSuccess(int cmdId) {
                hiddenProgressDialog();
                ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_device_videoplay_videoparamset_success));
            }

            @Override
            public void onError(int error) {
                hiddenProgressDialog();
                ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_device_videoplay_videoparamset_fail));
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    /**
     * Opens a bottom list dialog over rootView. The listener receives the position in the list
     * passed in, not a device code, so each caller maps it itself.
     */
    private void showSelectionDialog(List<String> stringList, AssButtomDialog.OnItemClickListener onItemClickListener) {
        new AssButtomDialog(getContext(), stringList, onItemClickListener)
                .showBottom(rootView);
    }

    /**
     * Five calls start the device reads for parameters, scene/expert support, style and templates,
     * SPlus ability and P/N support. None waits for another, so their replies can arrive in any
     * order.
     */
    @Override
    protected void loadData() {
        getVideoParam();

        getIsSupportVideoModel();

        getImageStyleAndHD();
        getSPlusAbility();
        getIsSupportVideoNPModel();

    }

    /**
     * Returns -1 when the fragment was created without arguments.
     */
    public int getChannelNo() {
        return channelNum;
    }


    /**
     * Template block, hidden by regexSupport when the device supports no template.
     */
    private ConstraintLayout clTemplate;

    /**
     * 获取是否支持场景版和专家版
     */
    private void getIsSupportVideoModel() {
        // Creates the list on first use. With both modes supported, the arrow is shown, the list
        // becomes [scene, expert] and the current mode is read. With one mode, the arrow is hidden
        // and the label fixed, and the list is left as it was, so a tap opens nothing. With
        // neither, the row is hidden; errors change nothing.
        if (devicePlayVideoModes == null) {
            devicePlayVideoModes = new ArrayList<>();
        }
        if (easyDevice != null) {
            easyDevice.getIsSupportVideoModel(channelNum, new TDSDKListener.TDSupportVideoModelCallback() {
                @Override
                public void onSuccess(boolean isSupportScene, boolean isSupportExpert) {
                    if (isSupportExpert && isSupportScene) {
                        ivVideoModeArrow.setVisibility(View.VISIBLE);
                        devicePlayVideoModes.clear();
                        devicePlayVideoModes.add(BCLStringUtils.getString(R.string.p2pv3_dcm_device_play_video_mode_scene));
                        devicePlayVideoModes.add(BCLStringUtils.getString(R.string.p2pv3_dcm_device_play_video_mode_expert));
                        getVideoModel();
                    } else {
                        ivVideoModeArrow.setVisibility(View.GONE);
                        if (isSupportScene) {
                            clDevicePlayVideoMode.setVisibility(View.VISIBLE);
                            tvDevicePlayVideoMode.setText(BCLStringUtils.getString(R.string.p2pv3_dcm_device_play_video_mode_scene));
                        } else if (isSupportExpert) {
                            clDevicePlayVideoMode.setVisibility(View.VISIBLE);
                            tvDevicePlayVideoMode.setText(BCLStringUtils.getString(R.string.p2pv3_dcm_device_play_video_mode_expert));
                        } else {
                            clDevicePlayVideoMode.setVisibility(View.GONE);
                        }

                    }
                }

                @Override
                public void onError(int error) {

                }
            });
        }
    }
    /**
     * P/N labels the device supports; empty until getIsSupportVideoNPModel answers, so the P/N
     * picker ignores taps until then.
     */
    private List<String> videoModeList = new ArrayList<>();

    /**
     * Rebuilds videoModeList from the device's P and N support and shows the mode row only when at
     * least one is supported; errors leave the list and the row unchanged.
     */
    private void getIsSupportVideoNPModel() {
        if (easyDevice != null) {
            easyDevice.getIsSupportNPVideoModel(channelNum, new TDSDKListener.TDSupportVideoNPModelCallback() {
                @Override
                public void onSuccess(boolean isSupportP, boolean isSupportN) {
                    if (videoModeList == null) {
                        videoModeList = new ArrayList<>();
                    } else {
                        videoModeList.clear();
                    }
                    // P is added before N, so a label's position depends on what is supported; the
                    // set path therefore maps by label text, not by position.
                    if (isSupportP) {
                        videoModeList.add(BCLStringUtils.getString(R.string.p2pv3_dcm_device_video_play_videomode_P));
                    }
                    if (isSupportN) {
                        videoModeList.add(BCLStringUtils.getString(R.string.p2pv3_dcm_device_video_play_videomode_N));
                    }
                    if (videoModeList.isEmpty()) {
                        clVideoMode.setVisibility(View.GONE);
                    } else {
                        clVideoMode.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onError(int error) {

                }
            });
        }
    }

    /**
     * Reads the current scene/expert code: 1 selects the scene UI, while 2 and any other value
     * select the expert UI; an error hides the row.
     */
    private void getVideoModel() {
        if (easyDevice != null) {
            easyDevice.getVideoModel(channelNum, new TDSDKListener.TDVideoModelCallback() {
                @Override
                public void onSuccess(int value) {
                    if (value == 1) {
                        sceneVideoModelUi();
                        clDevicePlayVideoMode.setVisibility(View.VISIBLE);
                        tvDevicePlayVideoMode.setText(BCLStringUtils.getString(R.string.p2pv3_dcm_device_play_video_mode_scene));
                    } else if (value == 2) {
                        expertVideoModelUi();
                        clDevicePlayVideoMode.setVisibility(View.VISIBLE);
                        tvDevicePlayVideoMode.setText(BCLStringUtils.getString(R.string.p2pv3_dcm_device_play_video_mode_expert));
                    } else {
                        // Unknown codes fall back to expert, so the sliders stay visible.
                        expertVideoModelUi();
                        clDevicePlayVideoMode.setVisibility(View.VISIBLE);
                        tvDevicePlayVideoMode.setText(BCLStringUtils.getString(R.string.p2pv3_dcm_device_play_video_mode_expert));
                    }
                }

                @Override
                public void onError(int error) {
                    clDevicePlayVideoMode.setVisibility(View.GONE);
                }
            });
        }

    }

    /**
     * Scene/expert labels for the picker; null until getIsSupportVideoModel runs, and filled only
     * when both modes are supported.
     */
    private List<String> devicePlayVideoModes;

    private TabFileManagerFragmentDelegate delegate;

    public void setDelegate(TabFileManagerFragmentDelegate delegate) {
        this.delegate = delegate;
    }
    /**
     * Callbacks a host can implement for file list actions; the fragment keeps the instance passed
     * to setDelegate.
     */
    public interface TabFileManagerFragmentDelegate {
        //单击查看文件详情
        void onClickRecodeFileDetails(int which);

        //长按选中文件
        void onLongClickRecodeFile();

        //改变为可删除文件状态
        void onClickChangeDeleteStatus(boolean isOpen);

        //改变选择状态
        void onClickChangeSelectStatus(boolean isSelect);
    }

    /**
     * Handles the two buttons wired in initView: save opens the dialog and sends the slider
     * values, and default asks the device to restore its defaults.
     */
    @Override
    public void onClick(View view) {
        int viewID = view.getId();
        if (viewID == R.id.btn_videopaly_right_setting_save) {
            // The dialog opened here is closed by onParamSave, either in its early returns or in
            // its callbacks.
            showMyProgressDialog();
            afterSeekBarDrag();
        } else if (viewID == R.id.btn_videopaly_right_setting_default) {
            if (!isPlay) {
                //请先开始播放
                ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_device_videoplay_nostartplay));
                hiddenProgressDialog();
                return;
            }

            if (easyDevice == null) {
                return;
            }

            showMyProgressDialog();
            // On success the sliders are reset locally to 50 rather than re-read, then
            // getImageStyleAndHD refreshes style and templates and closes the dialog; the success
            // toast shows before that read answers.
            easyDevice.setVideoParamDefaultWithChannelNo(channelNum, new TDSDKListener.TDSetVideoParamDefaultWithChannelNo() {
                @Override
                public void onSuccess(int value) {
                    refreshData();
                    ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_device_videoplay_videoparamset_success));
                    getImageStyleAndHD();

                }

                @Override
                public void onError(int error) {
                    hiddenProgressDialog();
                    ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_device_videoplay_videoparamset_fail));

                }
            });

        }
    }

    /**
     * Puts every slider and label back to 50, the same start values the view setup uses; the
     * labels are set explicitly, alongside the change listener.
     */
    private void refreshData() {
        vsbBrightnesstext.setProgress(50);
        tvBrightnesstext.setText("50");

        vsbChroma.setProgress(50);
        tvCchroma.setText("50");

        vsbContrast.setProgress(50);
        tvContrast.setText("50");

        vsbSaturation.setProgress(50);
        tvSaturation.setText("50");
    }


    /**
     * Only stores the flag; the enabled state of the controls follows only after setSeekBarEnabled
     * is called.
     */
    public void setIsPlay(boolean isPlay) {
        this.isPlay = isPlay;
    }
}
