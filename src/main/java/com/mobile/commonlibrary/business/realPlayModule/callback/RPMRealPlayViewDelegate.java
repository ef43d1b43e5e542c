/*
 * Callback contract between the live-view component and the screen that hosts it: the view asks
 * the screen for its activity and whether more was tapped, and reports back play state, progress,
 * full screen, permissions and fisheye layout.
 */
package com.mobile.commonlibrary.business.realPlayModule.callback;

import android.app.Activity;

/**
 * What the live view (made through RealPlayProvider) tells the screen that holds it.
 */
public interface RPMRealPlayViewDelegate {
    Activity getCurrentActivity();

    void setRunPermissionState(boolean isRun);

    void noWifiHideModeView();

    boolean isOnClickMore();

    void gotoPortView();

    void stopCurrentPlay(String deviceId);

    void notifyDeviceState(String deviceId);

    void showProgressBar(boolean isRecord);

    void setProgressContent(String progressContent);

    void hideProgressBar();

    /**
     * Keyed by host id, while stopCurrentPlay and notifyDeviceState take a device id.
     */
    void setPlayState(String hostId, boolean isPlay);

    void onClickFullScreen(boolean isFullScreen);

    void showSetAudioPermissionDialog();

    void setFishEyeWindowStyle(boolean isFishEyeWindow);
}
