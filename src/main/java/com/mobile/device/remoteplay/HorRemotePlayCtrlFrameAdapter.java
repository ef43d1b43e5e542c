package com.mobile.device.remoteplay;

import android.view.View;

/**
 * Hands the landscape remote-playback frame its three bars: the title on top, the time shaft
 * and the bottom controls below. HorRemotePlayCtrlFrame.setAdapter asks for each once.
 */
public abstract class HorRemotePlayCtrlFrameAdapter {

    public abstract View getTitleView();

    public abstract View getTimeShaftView();

    public abstract View getBottomView();
}
