/*
 * Inflates a four-button bar and forwards each press to the delegate, passing state held in this
 * view rather than read from the buttons. That state is the sound state last given to
 * setSoundBtnState and the stream type and level last given to setStreamTypeBtnState. Presses made
 * while no delegate is set do nothing. The other setters only change the enabled state, selected
 * state or text of the inflated children.
 */
package com.garsavia.menu.vermenu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garsavia.R;
import com.garsavia.menu.hormenu.RPMHorMenu;
import com.mobile.basesdk.bean.CGIDefinition;

/**
 * The menu bar under the video in portrait: sound, split, stream and full screen. Presses go to
 * the RPMVerMenuDelegate; the split and stream buttons are also where their popups open.
 */
public class RPMVerMenu extends LinearLayout {

    private RPMVerMenuDelegate delegate;
    private boolean soundOn;
    /**
     * Starts at 1, so a stream press before setStreamTypeBtnState reports stream 1 with level 0.
     */
    private int streamType = 1;
    private int level;

    public RPMVerMenu(Context context) {
        this(context, null);
    }

    public RPMVerMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setBackgroundColor(0xFF202830);
        LayoutInflater.from(context).inflate(R.layout.rpm_ver_menu_liveview, this, true);
        // Sends the sound state as last set from outside, not the button's own selected state.
        click(R.id.rpm_vm_sound, () -> delegate.vm_onClickSoundBtn(soundOn));
        click(R.id.rpm_vm_split, () -> delegate.vm_onClickSplitBtn(R.id.rpm_vm_split));
        click(R.id.rpm_vm_stream, () -> delegate.vm_onClickStreamTypeBtn(streamType, level));
        click(R.id.rpm_vm_full_screen, () -> delegate.vm_onClickFullScreenBtn(true));
    }

    /**
     * The delegate is checked at press time, not here, so a delegate set after construction is
     * still used.
     */
    private void click(int id, Runnable action) {
        findViewById(id).setOnClickListener(v -> {
            if (delegate != null) {
                action.run();
            }
        });
    }

    public void setRPMVerMenuDelegate(RPMVerMenuDelegate delegate) {
        this.delegate = delegate;
    }

    public View getIvScreens() {
        return findViewById(R.id.rpm_vm_split);
    }

    public TextView getTvStream() {
        return findViewById(R.id.rpm_vm_stream);
    }

    public void setBtnEnable(boolean enable) {
        findViewById(R.id.rpm_vm_sound).setEnabled(enable);
    }

    public void setSoundBtnEnable(boolean enable) {
        findViewById(R.id.rpm_vm_sound).setEnabled(enable);
    }

    public void setSoundBtnState(boolean isSoundOn) {
        soundOn = isSoundOn;
        findViewById(R.id.rpm_vm_sound).setSelected(isSoundOn);
    }

    public void setSplitBtnBtnEnable(boolean enable) {
        findViewById(R.id.rpm_vm_split).setEnabled(enable);
    }

    public void setSplitBtnState(int screenNum, int screenStyle) {
        ((Button) findViewById(R.id.rpm_vm_split)).setText(String.valueOf(screenNum));
    }

    public void setStreamTypeBtnEnable(boolean enable) {
        findViewById(R.id.rpm_vm_stream).setEnabled(enable);
    }

    public void setStreamTypeBtnState(int streamType, int bufferedFrame, CGIDefinition.DefinitionPara para) {
        this.streamType = streamType;
        // A null definition gives level 0, which the next stream press then sends.
        this.level = para == null ? 0 : para.getLevelId();
        // The label is built by RPMHorMenu.streamText from the stream type and the definition.
        getTvStream().setText(RPMHorMenu.streamText(getContext(), streamType, para));
    }
}
