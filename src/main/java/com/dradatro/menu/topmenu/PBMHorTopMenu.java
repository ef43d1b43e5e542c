package com.dradatro.menu.topmenu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.SizeUtils;
import com.dradatro.R;
import com.dranonix.bclstring.BCLStringUtils;

/**
 * The bar at the top in landscape: back, channel list, stream type, sound, slower, faster, step,
 * split screen, fish-eye and the sync mark. Each click goes to the delegate.
 */
public class PBMHorTopMenu extends LinearLayout {

    public interface PBMHorTopMenuDelegate {
        void htm_onClickChannelListBtn();

        void htm_onClickStreamTypeBtn();

        void htm_onClickSoundBtn(boolean isPlaySound);

        void htm_onClickVideoFrontBtn();

        void htm_onClickVideoBackBtn();

        void htm_onClickStepBtn();

        void htm_onClickBack();

        void htm_onClickFishEyeBtn();
    }

    private static final int COLOR_ON = 0xFF64B5F6;
    private static final int COLOR_OFF = 0xFFFFFFFF;
    private static final int COLOR_DISABLED = 0xFF757575;

    private PBMHorTopMenuDelegate delegate;
    private final TextView backBtn;
    private final TextView routesBtn;
    private final TextView streamBtn;
    private final TextView soundBtn;
    private final TextView backwardBtn;
    private final TextView forwardBtn;
    private final TextView stepBtn;
    private final TextView splitBtn;
    private final TextView fishEyeBtn;
    private final TextView syncView;
    private boolean playSound = true;

    public PBMHorTopMenu(Context context) {
        this(context, null);
    }

    public PBMHorTopMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(0x66000000);
        backBtn = button(R.string.pbm_back, () -> delegate.htm_onClickBack());
        routesBtn = button(R.string.pbm_channels, () -> delegate.htm_onClickChannelListBtn());
        streamBtn = button(R.string.pbm_rm_high_quality, () -> delegate.htm_onClickStreamTypeBtn());
        soundBtn = button(R.string.pbm_sound, this::onClickSound);
        backwardBtn = button(R.string.pbm_slow_down, () -> delegate.htm_onClickVideoBackBtn());
        forwardBtn = button(R.string.pbm_fast_forward, () -> delegate.htm_onClickVideoFrontBtn());
        stepBtn = button(R.string.pbm_step, () -> delegate.htm_onClickStepBtn());
        splitBtn = button(R.string.pbm_split_screen, null);
        splitBtn.setClickable(false);
        fishEyeBtn = button(R.string.pbm_fish_eye, () -> delegate.htm_onClickFishEyeBtn());
        fishEyeBtn.setVisibility(GONE);
        syncView = button(R.string.pbm_sync_play, null);
        syncView.setClickable(false);
        syncView.setVisibility(GONE);
        setOn(soundBtn, playSound);
    }

    private void onClickSound() {
        setSoundBtnState(!playSound);
        delegate.htm_onClickSoundBtn(playSound);
    }

    private TextView button(int textId, Runnable click) {
        TextView button = new TextView(getContext());
        button.setText(textId);
        button.setGravity(Gravity.CENTER);
        button.setTextColor(COLOR_OFF);
        button.setPadding(SizeUtils.dp2px(8), 0, SizeUtils.dp2px(8), 0);
        if (click != null) {
            button.setOnClickListener(v -> {
                if (delegate != null) {
                    click.run();
                }
            });
        }
        addView(button, new LayoutParams(LayoutParams.WRAP_CONTENT, SizeUtils.dp2px(44)));
        return button;
    }

    private static void setOn(TextView button, boolean on) {
        button.setSelected(on);
        button.setTextColor(!button.isEnabled() ? COLOR_DISABLED : (on ? COLOR_ON : COLOR_OFF));
    }

    private static void setEnable(TextView button, boolean enable) {
        button.setEnabled(enable);
        setOn(button, button.isSelected());
    }

    public void setPBMHorTopMenuDelegate(PBMHorTopMenuDelegate delegate) {
        this.delegate = delegate;
    }

    public void setBackShow(boolean show) {
        backBtn.setVisibility(show ? VISIBLE : GONE);
    }

    public void setRoutesVisibility(boolean visible) {
        routesBtn.setVisibility(visible ? VISIBLE : GONE);
    }

    /** The label of the stream type shown, for the stream type list to mark. */
    public String getStreamBtnText() {
        return streamBtn.getText().toString();
    }

    /** 0 is the high quality stream, 1 the saving stream; other values leave the label. */
    public void setStreamTypeBtnState(int streamType) {
        if (streamType == 0) {
            streamBtn.setText(BCLStringUtils.getString(R.string.pbm_rm_high_quality));
        } else if (streamType == 1) {
            streamBtn.setText(BCLStringUtils.getString(R.string.pbm_rm_save_stream));
        }
    }

    public void setSoundBtnState(boolean isPlaySound) {
        playSound = isPlaySound;
        setOn(soundBtn, isPlaySound);
    }

    /** Shows the number of screens the video is split into. */
    public void setSplitBtnState(int screenNum) {
        splitBtn.setText(BCLStringUtils.getString(R.string.pbm_split_screen) + " " + screenNum);
    }

    public void setSplitBtnVisible(boolean visible) {
        splitBtn.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setSplitBtnBtnEnable(boolean enable) {
        setEnable(splitBtn, enable);
    }

    public void setAllBtnEnable(boolean enable) {
        for (TextView button : new TextView[]{streamBtn, soundBtn, backwardBtn, forwardBtn, stepBtn, fishEyeBtn}) {
            setEnable(button, enable);
        }
    }

    public void setBackwardBtnEnable(boolean enable) {
        setEnable(backwardBtn, enable);
    }

    public void setForwardBtnEnable(boolean enable) {
        setEnable(forwardBtn, enable);
    }

    public void setStepBtnEnable(boolean enable) {
        setEnable(stepBtn, enable);
    }

    public void setStreamTypeBtnEnable(boolean enable) {
        setEnable(streamBtn, enable);
    }

    public void setFishEyeVisibility(boolean visible) {
        fishEyeBtn.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setFishEyeStyleState(boolean isFishEye) {
        setOn(fishEyeBtn, isFishEye);
    }

    public void setSyncPlaySwipeVisible(boolean visible) {
        syncView.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setSyncPlaySwipeStatus(boolean status) {
        setOn(syncView, status);
    }
}
