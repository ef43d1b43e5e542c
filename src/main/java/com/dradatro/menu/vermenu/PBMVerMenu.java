/*
 * A vertical menu bar of four controls (sound, stream label, fullscreen and screen split) inflated
 * from a layout, where each click is forwarded to an optional PBMVerMenuDelegate. The sound and
 * fullscreen clicks flip local booleans and report the new value. The split click reports the last
 * value stored by setSplitBtnState or setSelectedScreen. The stream click derives a type from the
 * label text currently shown. The setter methods push state back into the icons and label, and
 * clicks reach nobody until setRPMVerMenuDelegate has been called.
 */
package com.dradatro.menu.vermenu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.commonlibrary.common.widget.PressEffectImageView;
import com.dradatro.R;
import com.dranonix.bclstring.BCLStringUtils;

public class PBMVerMenu extends LinearLayout {

    private ImageView mIvPlay;
    private TextView mTvStream;
    private ImageView mIvFullScreen;
    private PressEffectImageView mIvScreens;
    private PBMVerMenuDelegate mPBMVerMenuDelegate;

    /**
     * Starts true, flips on each play click and is overwritten by setSoundBtnState; setBtnEnable
     * uses it to choose the volume icon.
     */
    boolean playSound = true;
    /**
     * Starts false and changes only on fullscreen clicks, so two clicks report true and then
     * false.
     */
    boolean fullScreen = false;

    private int selectedScreen;
    /**
     * Recomputed on every getSelectedStreanType call, so a value stored through
     * setSelectedStreanType lasts only until the next read.
     */
    private int selectedStremType;

    private boolean isFullScreen;

    public TextView getTvStream() {
        return mTvStream;
    }

    public int getSelectedScreen() {
        return selectedScreen;
    }

    public boolean getPlaySound(){
        return playSound;
    }

    public void setSelectedScreen(int selectedScreen) {
        this.selectedScreen = selectedScreen;
    }

    public ImageView getIvScreens() {
        return mIvScreens;
    }

    /**
     * The type comes from the label text, not from stored state. Text equal to the high-quality
     * string gives 0, and any other text, including the save-stream string, gives 1.
     */
    public int getSelectedStreanType() {
        if(mTvStream.getText().equals(BCLStringUtils.getString(R.string.pbm_rm_high_quality))){
            selectedStremType = 0;
        }else{
            selectedStremType = 1;
        }
        return selectedStremType;
    }

    public void setSelectedStreanType(int selectedStremType) {
        this.selectedStremType = selectedStremType;
    }

    public PBMVerMenu(Context context) {
        super(context);
        initWithFrame(context);
    }

    public PBMVerMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWithFrame(context);
    }

    public PBMVerMenu(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initWithFrame(context);
    }

    /**
     * Inflating with this view as parent makes the layout's children children of this
     * LinearLayout. All three constructors call this, so the view fields are set before any setter
     * runs.
     */
    public void initWithFrame(Context context){
        View contentView = LayoutInflater.from(context).inflate(R.layout.pm_ver_menu, this);
        mIvPlay = contentView.findViewById(R.id.iv_play);
        mTvStream = contentView.findViewById(R.id.tv_stream);
        mIvFullScreen = contentView.findViewById(R.id.iv_full_screen);
        mIvScreens = contentView.findViewById(R.id.iv_screens);

        mIvPlay.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is flipped before notifying, so the delegate gets the new state; for
                // example, true becomes false and false is reported.
                playSound = !playSound;
                if(mPBMVerMenuDelegate != null){
                    mPBMVerMenuDelegate.vm_onClickSoundBtn(playSound);
                }
            }
        });

        mIvFullScreen.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                fullScreen = !fullScreen;
                if(mPBMVerMenuDelegate != null){
                    mPBMVerMenuDelegate.vm_onClickFullScreenBtn(fullScreen);
                }
                // The same fullscreen drawable is set after every click, whatever value was just
                // reported.
                mIvFullScreen.setImageResource(R.drawable.pbm_fullscreen);
            }
        });

        mIvScreens.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mPBMVerMenuDelegate != null){
                    // The split button does not change selectedScreen itself, so it reports
                    // whatever setSplitBtnState last stored.
                    mPBMVerMenuDelegate.vm_onClickSplitBtn(getSelectedScreen());
                }
            }
        });

        mTvStream.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mPBMVerMenuDelegate != null){
                    mPBMVerMenuDelegate.vm_onClickStreamTypeBtn(getSelectedStreanType());
                }
            }
        });
    }

    /**
     * When disabled, the muted icon is shown but playSound is kept, so enabling again restores the
     * icon for the saved state.
     */
    public void setBtnEnable(boolean enable) {
        if (mIvPlay != null) {
            if (enable) {
                mIvPlay.setImageResource(playSound ? R.drawable.pm_volum_open : R.drawable.pm_volum_muse);
            } else {
                mIvPlay.setImageResource(R.drawable.pm_volum_muse);
            }
            mIvPlay.setEnabled(enable);
        }
    }

    /**
     * 设置屏幕分割按钮状态
     */
    public void setSplitBtnState(int Type) {
        // Only 1 and 4 change the icon. Any other value is still stored and reported on the next
        // split click, while the old icon stays.
        if (Type == 1) {
            mIvScreens.setImageResource(R.drawable.pm_single_screen);
        } else if (Type == 4) {
            mIvScreens.setImageResource(R.drawable.pm_hor_four_screens_new);
        }
        selectedScreen = Type;
    }

    /**
     * 设置屏幕分割按钮能否点击
     */
    public void setSplitBtnBtnEnable(boolean enable) {
        mIvScreens.setEnabled(enable);
    }

    /**
     * 设置码流类型按钮能否点击
     *
     */
    public void setStreamTypeBtnEnable(boolean enable) {
        mTvStream.setEnabled(enable);
    }

    public void setSoundBtnEnable(boolean enable) {
        mIvPlay.setEnabled(enable);
    }

    /**
     * Values other than 0 and 1 leave the label unchanged. Setting 0 writes the high-quality text,
     * which getSelectedStreanType reads back as 0, and 1 round-trips the same way.
     */
    public void setStreamTypeBtnState(int streamType) {
        if (streamType == 1) {
            mTvStream.setText(BCLStringUtils.getString(R.string.pbm_rm_save_stream));
        } else if (streamType == 0) {
            mTvStream.setText(BCLStringUtils.getString(R.string.pbm_rm_high_quality));
        }
    }

    /**
     * Unlike setBtnEnable, this writes playSound, so the next play click reports the opposite of
     * soundState.
     */
    public void setSoundBtnState(boolean soundState) {
        playSound = soundState;
        mIvPlay.setImageResource(soundState ? R.drawable.pm_volum_open : R.drawable.pm_volum_muse);
    }


    public PBMVerMenuDelegate getRPMVerMenuDelegate() {
        return mPBMVerMenuDelegate;
    }

    public void setRPMVerMenuDelegate(PBMVerMenuDelegate pbmVerMenuDelegate) {
        this.mPBMVerMenuDelegate = pbmVerMenuDelegate;
    }

    public void setSplitBtnBtnVisible(boolean visible){
        // GONE rather than INVISIBLE, so the hidden split control and its divider take no room in
        // the row.
        int vis = visible ? VISIBLE : GONE;
        findViewById(R.id.fl_screens).setVisibility(vis);
        findViewById(R.id.v_line_screens).setVisibility(vis);
    }
}
