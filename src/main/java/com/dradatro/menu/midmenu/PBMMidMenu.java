/*
 * Builds a horizontally scrolling row of ten text buttons in code. Each button forwards its click
 * to one PBMMidMenuDelegate method, and only when a delegate is set. setOn and setEnable keep each
 * button's look: a selected button takes the on colour, and a disabled button takes the grey
 * colour, which wins over selection. Time zone, fish-eye, download and mode change start hidden
 * and are shown by their own methods. playing records the last state passed to
 * setPlayPauseBtnState.
 */
package com.dradatro.menu.midmenu;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.SizeUtils;
import com.dradatro.R;

/**
 * The playback buttons under the video in portrait: snapshot, record, play/pause, fast forward,
 * step, time zone, fish-eye, channel list, download and the change of view. Each click goes to the
 * delegate.
 */
public class PBMMidMenu extends HorizontalScrollView {

    public interface PBMMidMenuDelegate {
        void mm_onClickCatchPictureBtn();

        void mm_onClickRecordBtn();

        void mm_onClickPlayPauseBtn();

        void mm_onClickVideoFrontBtn();

        void mm_onClickStepBtn();

        void mm_onClickTimeZoneBtn();

        void mm_onClickFishEyeBtn();

        void mm_onClickChannelListBtn();

        void mm_onClickDownloadBtn();

        void mm_onClickModeChangeBtn();
    }

    /**
     * COLOR_DISABLED overrides the other two colours for as long as a button is disabled.
     */
    private static final int COLOR_ON = 0xFF1976D2;
    private static final int COLOR_OFF = 0xFF616161;
    private static final int COLOR_DISABLED = 0xFFBDBDBD;

    private PBMMidMenuDelegate delegate;
    private final LinearLayout buttons;
    private final TextView catchPictureBtn;
    private final TextView recordBtn;
    private final TextView playPauseBtn;
    private final TextView forwardBtn;
    private final TextView stepBtn;
    private final TextView timeZoneBtn;
    private final TextView fishEyeBtn;
    private final TextView channelListBtn;
    private final TextView downloadBtn;
    private final TextView modeChangeBtn;
    /**
     * Stays false until setPlayPauseBtnState is called, and only that method changes it.
     */
    private boolean playing;

    public PBMMidMenu(Context context) {
        this(context, null);
    }

    public PBMMidMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        buttons = new LinearLayout(context);
        buttons.setGravity(Gravity.CENTER_VERTICAL);
        addView(buttons);
        // Each lambda reads delegate when it runs, and button runs it only when delegate is
        // non-null.
        catchPictureBtn = button(R.string.pbm_snapshot, () -> delegate.mm_onClickCatchPictureBtn());
        recordBtn = button(R.string.pbm_record, () -> delegate.mm_onClickRecordBtn());
        playPauseBtn = button(R.string.pbm_play, () -> delegate.mm_onClickPlayPauseBtn());
        forwardBtn = button(R.string.pbm_fast_forward, () -> delegate.mm_onClickVideoFrontBtn());
        stepBtn = button(R.string.pbm_step, () -> delegate.mm_onClickStepBtn());
        timeZoneBtn = button(R.string.pbm_time_zone, () -> delegate.mm_onClickTimeZoneBtn());
        fishEyeBtn = button(R.string.pbm_fish_eye, () -> delegate.mm_onClickFishEyeBtn());
        channelListBtn = button(R.string.pbm_channels, () -> delegate.mm_onClickChannelListBtn());
        downloadBtn = button(R.string.pbm_download, () -> delegate.mm_onClickDownloadBtn());
        modeChangeBtn = button(R.string.pbm_mode_change, () -> delegate.mm_onClickModeChangeBtn());
        // These four start hidden; each has its own public method that shows it.
        timeZoneBtn.setVisibility(GONE);
        fishEyeBtn.setVisibility(GONE);
        downloadBtn.setVisibility(GONE);
        modeChangeBtn.setVisibility(GONE);
    }

    /**
     * Creates a grey, centred button, 48 dp tall at wrap width, and appends it to the row. A click
     * with no delegate set is dropped.
     */
    private TextView button(int textId, Runnable click) {
        TextView button = new TextView(getContext());
        button.setText(textId);
        button.setGravity(Gravity.CENTER);
        button.setTextColor(COLOR_OFF);
        button.setPadding(SizeUtils.dp2px(10), 0, SizeUtils.dp2px(10), 0);
        button.setOnClickListener(v -> {
            if (delegate != null) {
                click.run();
            }
        });
        buttons.addView(button, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, SizeUtils.dp2px(48)));
        return button;
    }

    /**
     * The enabled state is checked first: a disabled button gets COLOR_DISABLED whatever the value
     * of on, otherwise it gets the on or off colour. It must therefore run after setEnabled to
     * pick the right colour.
     */
    private static void setOn(TextView button, boolean on) {
        button.setSelected(on);
        button.setTextColor(!button.isEnabled() ? COLOR_DISABLED : (on ? COLOR_ON : COLOR_OFF));
    }

    /**
     * Reapplies the current selection so the colour follows the new enabled state. For example, a
     * selected record button turns grey when disabled and blue again when enabled.
     */
    private static void setEnable(TextView button, boolean enable) {
        button.setEnabled(enable);
        setOn(button, button.isSelected());
    }

    public void setPBMMidMenuDelegate(PBMMidMenuDelegate delegate) {
        this.delegate = delegate;
    }

    public boolean isPlaying() {
        return playing;
    }

    /** Shows pause while playing and play while paused or stopped. */
    public void setPlayPauseBtnState(boolean isPlaying) {
        playing = isPlaying;
        playPauseBtn.setText(isPlaying ? R.string.pbm_pause : R.string.pbm_play);
        setOn(playPauseBtn, isPlaying);
    }

    public void setRecordBtnState(boolean isRecording) {
        setOn(recordBtn, isRecording);
    }

    public void setModeBtnState(boolean selected) {
        setOn(modeChangeBtn, selected);
    }

    public void setAllBtnEnable(boolean enable) {
        // Covers six buttons; time zone, channel list, download and mode change keep their own
        // enabled state.
        for (TextView button : new TextView[]{catchPictureBtn, recordBtn, playPauseBtn, forwardBtn, stepBtn, fishEyeBtn}) {
            setEnable(button, enable);
        }
    }

    public void setPlayPauseBtnEnable(boolean enable) {
        setEnable(playPauseBtn, enable);
    }

    public void setForwardBtnEnable(boolean enable) {
        setEnable(forwardBtn, enable);
    }

    public void setStepBtnEnable(boolean enable) {
        setEnable(stepBtn, enable);
    }

    public void setDownloadBtnEnable(boolean enable) {
        setEnable(downloadBtn, enable);
    }

    public void setFishEyeVisibility(boolean visible) {
        fishEyeBtn.setVisibility(visible ? VISIBLE : GONE);
    }

    /** Marks the fish-eye button while the fish-eye view is open; it works only while playing. */
    public void setFishEyeStyleState(boolean isFishEye, boolean enable) {
        // Enabled is set before setOn so that the colour reflects it; a disabled view does not
        // fire its click listener.
        fishEyeBtn.setEnabled(enable);
        setOn(fishEyeBtn, isFishEye);
    }

    /**
     * Changes visibility only; setDownloadBtnEnable sets the enabled state.
     */
    public void updateDownloadtView(boolean visible) {
        downloadBtn.setVisibility(visible ? VISIBLE : GONE);
    }

    public void updateModeChangeView(boolean visible) {
        modeChangeBtn.setVisibility(visible ? VISIBLE : GONE);
    }

    public void updateTimeZoneView(boolean visible) {
        timeZoneBtn.setVisibility(visible ? VISIBLE : GONE);
    }
}
