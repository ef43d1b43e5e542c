/*
 * ARouter service contract through which other modules drive a live-play view without linking its
 * implementation. newRealPlayView builds a View from a Context. Every other method except
 * setCloudOrderActive and deviceDeletePresentInfoData takes such a View as its first argument, so
 * one provider instance can serve several views. The calls cover starting and stopping playback,
 * full-screen and fisheye state, channel lists, menus and pop-ups, cloud and shutdown state, and
 * teardown through clearResouse, unregisterReceiver and onDestroy.
 */
package com.mobile.commonlibrary.business.realPlayModule.provider;

import android.content.Context;
import android.view.View;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.mobile.commonlibrary.business.realPlayModule.callback.RPMRealPlayViewDelegate;
import com.mobile.commonlibrary.common.bean.HostPayState;
import com.mobile.tdalisdk.eventbus.DeviceIsEncryptMessage;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;

import java.util.HashMap;
import java.util.List;

public interface RealPlayProvider extends IProvider {

    /**
     * Returns the View that the per-view calls expect back; the Context is its only input.
     */
    View newRealPlayView(Context context);

    void initWithDeviceId(View rpmRealView, String deviceId);

    void startRealPlay(View rpmRealView, boolean flag);

    void stopRealPlay(View rpmRealView);

    void fullScreenWithDrrection(View rpmRealView);

    boolean isFullScreen(View rpmRealView);

    void setNeedReset(View rpmRealView, boolean isFullScreen);

    void setRPMRealPlayViewDelegate(View rpmRealView, RPMRealPlayViewDelegate rpmRealPlayViewDelegate);

    void updateChannelManager(View rpmRealView, Host host);

    /**
     * This overload takes an explicit channel list plus a type and an index, instead of a Host.
     */
    void updateChannelManager(View rpmRealView, List<Channel> list, int type, int idx);

    void hidChannelManager(View rpmRealView);

    String getDeviceId(View rpmRealView);

    String getChannelStrId(View rpmRealView, String deviceId, boolean needSubStream);

    int getCurSelectedChannelNum(View rpmRealView);

    String getCurSelectedChannelCaption(View rpmRealView);

    boolean isPlayFishEey(View rpmRealView);

    /**
     * One of only two calls with no View argument, so the String-keyed pay-state map it receives
     * is not tied to any one view.
     */
    void setCloudOrderActive(HashMap<String, HostPayState> hashMap);

    void clearResouse(View rpmRealView);

    void scrollMenuView(View rpmRealView, boolean isShow);

    void checkAndFormSmallWindowToUpDown(View rpmRealView);

    void checkAndFormUpDownToSmallWindow(View rpmRealView);

    View getRpmRealplyScreen(View rpmRealView);

    View getRpmRealplyHromenu(View rpmRealView);

    void realPlayHorBack(View rpmRealView);

    /**
     * Names its target only by the three id strings, not by a view.
     */
    void deviceDeletePresentInfoData(String deviceId, String channelStrId, String presentId);

    void refreshCloudState(View rpmRealView);

    void removeShutDownMsg(View rpmRealView);

    void createPlayerByAP(View rpmRealView);

    boolean isOpenVideoStateGuide(View rpmRealView);

    void deviceWakeupReGetAbility(View rpmRealView, String deviceId);

    boolean isOpenVideoBlock(View rpmRealView);

    void vm_onClickFullScreenBtn(View rpmRealView, boolean isFullScreen);

    void setSupportStreamChild(View rpmRealView, boolean supportStreamChild);

    void stopFishEyeRealPlay(View rpmRealView);

    void shutDownSuccess(View rpmRealView, String deviceId);

    int getNetworkSpeed(View rpmRealView);

    void onDestroy(View rpmRealView);

    void dismissRecordPictureView(View rpmRealView);

    int getVideoBlockIndex(View rpmRealView);

    void unregisterReceiver(View rpmRealView);

    void getShareAuthComplete(View rpmRealView);

    void noNetWork(View rpmRealView);

    void onClickMoreUpdateChannelAbility(View rpmRealView);

    void onDeviceEncrypt(View rpmRealView, DeviceIsEncryptMessage deviceIsEncryptMessage);

    void setStreamVolume(View rpmRealView);

    void hideAllPopView(View rpmRealView);

    void hideRealPlayVideo(View rpmRealView);

    void showRealPlayBottomView(View rpmRealView);

    boolean getZoomState(View rpmRealView);
}
