/*
 * Builds a horizontally scrolling row of buttons from a layout, turns each press into one call on
 * a delegate, and lets the owning screen push button states back in through setters. The press
 * handlers read fields that only the setters change, so a toggle button's next request is the
 * opposite of the state the owner last reported, not of the previous press. Until a delegate is
 * set, presses are ignored. The setters look up their buttons by id each time, so they work only
 * after the constructor has inflated the layout.
 */
package com.garsavia.menu.hormenu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.garsavia.R;
import com.mobile.basesdk.bean.CGIDefinition;

/**
 * The menu bar over the video in landscape: back, channels, snapshot, record, sound, talk, split,
 * stream, PTZ, fisheye, window style, privacy block, turn off, alarm sound, playback and back to
 * portrait. Presses go to the RPMHorMenuDelegate; the setters show each button's state.
 */
public class RPMHorMenu extends HorizontalScrollView implements IRPMHorMenu {

    /**
     * Read at click time, not when the listeners are attached, so it may be set or replaced at any
     * point after construction.
     */
    private RPMHorMenuDelegate delegate;
    private final LinearLayout bar;
    /**
     * Together with soundOn and talking, this mirrors the state last passed to the matching
     * setter. All three start false, so the first press of record, sound or talk asks to turn it
     * on.
     */
    private boolean recording;
    private boolean soundOn;
    private boolean talking;

    public RPMHorMenu(Context context) {
        this(context, null);
    }

    public RPMHorMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(0xCC202830);
        // A HorizontalScrollView holds a single child, so every button lives inside this row and
        // the row scrolls as a whole.
        bar = new LinearLayout(context);
        bar.setOrientation(LinearLayout.HORIZONTAL);
        addView(bar);
        // Attaches the inflated buttons to the row; the findViewById calls below and in every
        // setter rely on these ids being present.
        LayoutInflater.from(context).inflate(R.layout.rpm_hor_menu_liveview, bar, true);
        click(R.id.rpm_hm_back, () -> delegate.onClickHorBack());
        click(R.id.rpm_hm_channels, () -> delegate.hm_onClickChanelListBtn());
        click(R.id.rpm_hm_catch, () -> delegate.hm_onClickCatchPicBtn());
        // Sends the opposite of the last reported state: after setRecordBtnState(false) a press
        // sends true, and it keeps sending true until the owner calls setRecordBtnState(true).
        click(R.id.rpm_hm_record, () -> delegate.hm_onClickRecordBtn(!recording));
        click(R.id.rpm_hm_sound, () -> delegate.hm_onClickSoundBtn(!soundOn));
        click(R.id.rpm_hm_talk, () -> delegate.hm_onClickTalkBtn(!talking));
        // Passes the split button's own view id rather than a count.
        click(R.id.rpm_hm_split, () -> delegate.hm_onClickSplitBtn(R.id.rpm_hm_split));
        // Always sends true; this menu never varies the direction flag.
        click(R.id.rpm_hm_stream, () -> delegate.hm_onClickStreamTypeBtn(true));
        click(R.id.rpm_hm_ptz, () -> delegate.hm_onClickPTZBtn());
        click(R.id.rpm_hm_fisheye, () -> delegate.hm_onClickFishEyeBtn());
        click(R.id.rpm_hm_window_style, () -> delegate.hm_onClickWindowStyle());
        click(R.id.rpm_hm_video_block, () -> delegate.hm_onClickVideoBlock());
        click(R.id.rpm_hm_turn_off, () -> delegate.hm_onClickTurnOff());
        click(R.id.rpm_hm_audio_alert, () -> delegate.hm_onClickAudioAlert());
        click(R.id.rpm_hm_playback, () -> delegate.hm_onClickPlayback());
        click(R.id.rpm_hm_to_port, () -> delegate.hm_onClickToPort());
    }

    private void click(int id, Runnable action) {
        // The null check runs on each press, so a press made before a delegate is set is dropped
        // instead of failing.
        findViewById(id).setOnClickListener(v -> {
            if (delegate != null) {
                action.run();
            }
        });
    }

    private void show(int id, boolean visible) {
        // GONE rather than INVISIBLE, so a hidden button takes no room and the row closes up.
        findViewById(id).setVisibility(visible ? VISIBLE : GONE);
    }

    public void setRPMHorMenuDelegate(RPMHorMenuDelegate delegate) {
        this.delegate = delegate;
    }

    /**
     * Gives each button a sixth of the shorter screen side.
     */
    public void setMenuWight() {
        // Takes the shorter side so the width is the same in either orientation: on a 1080 by 2340
        // screen each child gets at least 1080 / 6 = 180 pixels. Only direct children of the row
        // are sized.
        int width = Math.min(getResources().getDisplayMetrics().widthPixels, getResources().getDisplayMetrics().heightPixels) / 6;
        for (int i = 0; i < bar.getChildCount(); i++) {
            bar.getChildAt(i).setMinimumWidth(width);
        }
    }

    public String getStreamBtnText() {
        // Returns whatever text setStreamTypeBtnState last put on the button, or the layout's own
        // text before that.
        return ((Button) findViewById(R.id.rpm_hm_stream)).getText().toString();
    }

    public void isShowPlayBack(boolean show) {
        show(R.id.rpm_hm_playback, show);
    }

    @Override
    public void setChannelListBtnState(boolean isChannel) {
        findViewById(R.id.rpm_hm_channels).setSelected(isChannel);
    }

    @Override
    public void setSplitBtnState(int index, int tag) {
        ((Button) findViewById(R.id.rpm_hm_split)).setText(String.valueOf(index));
    }

    public void setSplitBtnBtnEnable(boolean enable) {
        findViewById(R.id.rpm_hm_split).setEnabled(enable);
    }

    @Override
    public void setSoundBtnState(boolean isSound) {
        soundOn = isSound;
        findViewById(R.id.rpm_hm_sound).setSelected(isSound);
    }

    @Override
    public void setFishEyeStyleState(boolean isFishStyle) {
        findViewById(R.id.rpm_hm_fisheye).setSelected(isFishStyle);
    }

    @Override
    public void setTalkBtnState(boolean isTalking) {
        talking = isTalking;
        findViewById(R.id.rpm_hm_talk).setSelected(isTalking);
    }

    @Override
    public void setVideoBlockState(boolean isVideoBlock) {
        findViewById(R.id.rpm_hm_video_block).setSelected(isVideoBlock);
    }

    @Override
    public void setVideoBlockVisibility(boolean isVisible) {
        show(R.id.rpm_hm_video_block, isVisible);
    }

    public void setVideoBlockEnable(boolean enable) {
        findViewById(R.id.rpm_hm_video_block).setEnabled(enable);
    }

    public void setVideoBlockBtnEnable(boolean enable) {
        findViewById(R.id.rpm_hm_video_block).setEnabled(enable);
    }

    @Override
    public void setWindowStyleState(int style) {
        // Only style 1 marks the button selected; every other value clears it.
        findViewById(R.id.rpm_hm_window_style).setSelected(style == 1);
    }

    @Override
    public void setWindowStyleVisibility(boolean isShow) {
        show(R.id.rpm_hm_window_style, isShow);
    }

    @Override
    public void setRecordBtnState(boolean isRecord) {
        // Stores the state before showing it, so the next press of the record button asks for the
        // opposite.
        recording = isRecord;
        findViewById(R.id.rpm_hm_record).setSelected(isRecord);
    }

    @Override
    public void setPTZBtnState(boolean isHide) {
        // Inverted: the button is selected when isHide is false.
        findViewById(R.id.rpm_hm_ptz).setSelected(!isHide);
    }

    @Override
    public void setPTZBtnVisibility(boolean visibility) {
        show(R.id.rpm_hm_ptz, visibility);
    }

    @Override
    public void setFishEyeVisibility(boolean visibility) {
        show(R.id.rpm_hm_fisheye, visibility);
    }

    @Override
    public void setRoutesStyleVisibility(boolean visibility) {
        show(R.id.rpm_hm_channels, visibility);
    }

    /**
     * Stream 1 reads "fluent"; stream 0 reads the chosen definition, "automatic" for level -1.
     */
    @Override
    public void setStreamTypeBtnState(int currSelectedStreamType, int availableDefinitionCount, CGIDefinition.DefinitionPara value) {
        ((Button) findViewById(R.id.rpm_hm_stream)).setText(streamText(getContext(), currSelectedStreamType, value));
    }

    /**
     * The text of a stream button: "fluent" for stream 1, else the definition.
     */
    public static String streamText(Context context, int streamType, CGIDefinition.DefinitionPara value) {
        // Stream 1 is checked before value is looked at, so the fluent text shows even when a
        // definition is given.
        if (streamType == 1) {
            return context.getString(R.string.rpm_lv_rpm_stream_sub);
        }
        // A level id of -1 is checked before the size, so an automatic definition never shows its
        // width and height.
        if (value != null && value.getLevelId() == -1) {
            return context.getString(R.string.rpm_lv_stream_auto);
        }
        // Both sides must be positive: 1920 and 1080 give "1920x1080", while a zero size, or a
        // null value, falls through to the HD text.
        if (value != null && value.getVideoWidth() > 0 && value.getVideoHeight() > 0) {
            return value.getVideoWidth() + "x" + value.getVideoHeight();
        }
        return context.getString(R.string.rpm_lv_stream_hd);
    }

    @Override
    public void setStreamTypeBtnEnable(boolean isEnable) {
        findViewById(R.id.rpm_hm_stream).setEnabled(isEnable);
    }

    @Override
    public void setTalkBtnEnable(boolean isEnable) {
        findViewById(R.id.rpm_hm_talk).setEnabled(isEnable);
    }

    @Override
    public void setSoftShutdownVisibility(boolean visibility) {
        show(R.id.rpm_hm_turn_off, visibility);
    }

    @Override
    public void setAudioAlertBtnShow(boolean visibility) {
        show(R.id.rpm_hm_audio_alert, visibility);
    }

    /**
     * The buttons that act on a playing video follow it; back and portrait always work.
     */
    @Override
    public void setBtnEnable(boolean enable) {
        // Only these five buttons follow the flag; all others keep their enabled state.
        int[] ids = {R.id.rpm_hm_catch, R.id.rpm_hm_record, R.id.rpm_hm_sound, R.id.rpm_hm_ptz, R.id.rpm_hm_window_style};
        for (int id : ids) {
            findViewById(id).setEnabled(enable);
        }
    }

    /**
     * Each method matches one button; for record, sound and talk the boolean carries the requested
     * new state, worked out from the fields above.
     */
    public interface RPMHorMenuDelegate {
        void onClickHorBack();

        void hm_onClickChanelListBtn();

        void hm_onClickCatchPicBtn();

        void hm_onClickRecordBtn(boolean isStart);

        void hm_onClickSoundBtn(boolean isOpen);

        void hm_onClickTalkBtn(boolean isOpen);

        void hm_onClickSplitBtn(int splitViewId);

        void hm_onClickStreamTypeBtn(boolean isUpOrDown);

        void hm_onClickPTZBtn();

        void hm_onClickFishEyeBtn();

        void hm_onClickWindowStyle();

        void hm_onClickVideoBlock();

        void hm_onClickTurnOff();

        void hm_onClickAudioAlert();

        void hm_onClickPlayback();

        void hm_onClickToPort();
    }
}
