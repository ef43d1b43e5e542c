/*
 * Stacks four fixed-size text buttons vertically on a translucent strip. Each button forwards its
 * click to one PBMHorRightMenuDelegate method, and only when a delegate is set. setOn colours a
 * button by its enabled state first and then by its selection. The back-to-list button is only
 * ever shown or hidden.
 */
package com.dradatro.menu.rigmenu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.SizeUtils;
import com.dradatro.R;

/**
 * The buttons at the right edge in landscape: snapshot, play/pause, record and back to the
 * playback list. Each click goes to the delegate.
 */
public class PBMHorRightMenu extends LinearLayout {

    public interface PBMHorRightMenuDelegate {
        void hrm_onClickCatchPictureBtn();

        void hrm_onClickPlayPauseBtn();

        void hrm_onClickRecordBtn();

        void hrm_onClickPlayBackBtn();
    }

    /**
     * The disabled colour overrides both the on and the off colour.
     */
    private static final int COLOR_ON = 0xFF64B5F6;
    private static final int COLOR_OFF = 0xFFFFFFFF;
    private static final int COLOR_DISABLED = 0xFF757575;

    private PBMHorRightMenuDelegate delegate;
    private final TextView catchPictureBtn;
    private final TextView playPauseBtn;
    private final TextView recordBtn;
    private final TextView playBackBtn;

    public PBMHorRightMenu(Context context) {
        this(context, null);
    }

    public PBMHorRightMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        setBackgroundColor(0x66000000);
        catchPictureBtn = button(R.string.pbm_snapshot, () -> delegate.hrm_onClickCatchPictureBtn());
        playPauseBtn = button(R.string.pbm_play, () -> delegate.hrm_onClickPlayPauseBtn());
        recordBtn = button(R.string.pbm_record, () -> delegate.hrm_onClickRecordBtn());
        // setAllBtnEnable leaves this button out, so only its visibility ever changes.
        playBackBtn = button(R.string.pbm_playback, () -> delegate.hrm_onClickPlayBackBtn());
    }

    /**
     * Each button is 72 by 48 dp, and the buttons stack top to bottom in creation order.
     */
    private TextView button(int textId, Runnable click) {
        TextView button = new TextView(getContext());
        button.setText(textId);
        button.setGravity(Gravity.CENTER);
        button.setTextColor(COLOR_OFF);
        button.setOnClickListener(v -> {
            if (delegate != null) {
                click.run();
            }
        });
        addView(button, new LayoutParams(SizeUtils.dp2px(72), SizeUtils.dp2px(48)));
        return button;
    }

    /**
     * Reads isEnabled, so a change of enabled state must come before this call for the colour to
     * be right.
     */
    private static void setOn(TextView button, boolean on) {
        button.setSelected(on);
        button.setTextColor(!button.isEnabled() ? COLOR_DISABLED : (on ? COLOR_ON : COLOR_OFF));
    }

    public void setPBMHorRightMenuDelegate(PBMHorRightMenuDelegate delegate) {
        this.delegate = delegate;
    }

    /**
     * Changes only the text and colour; unlike PBMMidMenu, this menu keeps no playing flag.
     */
    public void setPlayPauseBtnState(boolean isPlaying) {
        playPauseBtn.setText(isPlaying ? R.string.pbm_pause : R.string.pbm_play);
        setOn(playPauseBtn, isPlaying);
    }

    public void setRecordBtnState(boolean isRecording) {
        setOn(recordBtn, isRecording);
    }

    public void setAllBtnEnable(boolean enable) {
        for (TextView button : new TextView[]{catchPictureBtn, playPauseBtn, recordBtn}) {
            // setEnabled runs first, then setOn with the current selection, so the colour follows.
            // A button that is selected and disabled shows grey.
            button.setEnabled(enable);
            setOn(button, button.isSelected());
        }
    }

    /** Shows or hides the button back to the playback list. */
    public void setPlayBackView(boolean visible) {
        playBackBtn.setVisibility(visible ? VISIBLE : GONE);
    }
}
