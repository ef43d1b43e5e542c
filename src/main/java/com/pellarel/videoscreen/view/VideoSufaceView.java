package com.pellarel.videoscreen.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The frame a player draws into (TDPlayer.initWithFatherView adds its surface here). It knows its
 * slot index inside its VideoPage.
 */
public class VideoSufaceView extends FrameLayout {

    private int curIndex;

    public VideoSufaceView(Context context) {
        super(context);
        setId(generateViewId());
    }

    public VideoSufaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setId(generateViewId());
    }

    public int getCurIndex() {
        return curIndex;
    }

    public void setCurIndex(int curIndex) {
        this.curIndex = curIndex;
    }
}
