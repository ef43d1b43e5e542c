/*
 * Lets other modules embed a live view without depending on this module's classes: they look the
 * service up by its route path, ask newRealPlayView for a view, and then pass that same View back
 * into each other call. Every call that takes a View casts it to RPMRealPlayView and forwards its
 * arguments unchanged, so all live-view state sits in the views and the service keeps none, which
 * lets one caller drive several views at once. Cloud order state goes to the shared
 * CloudOrderUtils instance rather than to a view, and the preset delete does nothing here.
 */
package com.garsavia.realply.service;

import android.content.Context;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.garsavia.realply.common.util.CloudOrderUtils;
import com.garsavia.realply.view.RPMRealPlayView;
import com.mobile.commonlibrary.business.realPlayModule.callback.RPMRealPlayViewDelegate;
import com.mobile.commonlibrary.business.realPlayModule.provider.RealPlayProvider;
import com.mobile.commonlibrary.common.bean.HostPayState;
import com.mobile.tdalisdk.eventbus.DeviceIsEncryptMessage;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;

import java.util.HashMap;
import java.util.List;

/**
 * The live-view module's service that other modules reach by path: it makes a live view
 * (RPMRealPlayView) to embed, and hands each call on to that view.
 */
@Route(path = "/garsavia/service/RealPlayServiceImpl")
public class RealPlayServiceImpl implements RealPlayProvider {

    /**
     * ARouter calls init when it first builds the provider; the service holds no state, so there
     * is nothing to prepare.
     */
    @Override
    public void init(Context context) {
    }

    /**
     * Every call that takes a View goes through this cast, so the View must be an RPMRealPlayView
     * such as one made by newRealPlayView: any other class throws ClassCastException, and null
     * passes the cast but then fails on the forwarded call.
     */
    private static RPMRealPlayView view(View rpmRealView) {
        return (RPMRealPlayView) rpmRealView;
    }

    @Override
    public View newRealPlayView(Context context) {
        // Each call makes a new, separate view; the caller keeps it and passes it back to the
        // methods below.
        return new RPMRealPlayView(context);
    }

    @Override
    public void initWithDeviceId(View rpmRealView, String deviceId) {
        view(rpmRealView).initWithDeviceId(deviceId);
    }

    @Override
    public void startRealPlay(View rpmRealView, boolean flag) {
        // The flag is handed on as it is; what it selects is up to the view.
        view(rpmRealView).startRealPlay(flag);
    }

    @Override
    public void stopRealPlay(View rpmRealView) {
        view(rpmRealView).stopRealPlay();
    }

    @Override
    public void fullScreenWithDrrection(View rpmRealView) {
        view(rpmRealView).fullScreenWithDrrection();
    }

    @Override
    public boolean isFullScreen(View rpmRealView) {
        return view(rpmRealView).isFullScreen();
    }

    @Override
    public void setNeedReset(View rpmRealView, boolean isFullScreen) {
        view(rpmRealView).setNeedReset(isFullScreen);
    }

    @Override
    public void setRPMRealPlayViewDelegate(View rpmRealView, RPMRealPlayViewDelegate rpmRealPlayViewDelegate) {
        view(rpmRealView).setRPMRealPlayViewDelegate(rpmRealPlayViewDelegate);
    }

    @Override
    public void updateChannelManager(View rpmRealView, Host host) {
        // Two overloads reach the view's channel list: this one passes a whole host, the next a
        // channel list with a type and an index that the view interprets.
        view(rpmRealView).updateChannelManager(host);
    }

    @Override
    public void updateChannelManager(View rpmRealView, List<Channel> list, int type, int idx) {
        view(rpmRealView).updateChannelManager(list, type, idx);
    }

    @Override
    public void hidChannelManager(View rpmRealView) {
        view(rpmRealView).hidChannelManager();
    }

    @Override
    public String getDeviceId(View rpmRealView) {
        return view(rpmRealView).getDeviceId();
    }

    @Override
    public String getChannelStrId(View rpmRealView, String deviceId, boolean needSubStream) {
        // Answered by the view alone; deviceId and needSubStream reach it unchanged.
        return view(rpmRealView).getChannelStrId(deviceId, needSubStream);
    }

    @Override
    public int getCurSelectedChannelNum(View rpmRealView) {
        return view(rpmRealView).getCurSelectedChannelNum();
    }

    @Override
    public String getCurSelectedChannelCaption(View rpmRealView) {
        return view(rpmRealView).getCurSelectedChannelCaption();
    }

    @Override
    public boolean isPlayFishEey(View rpmRealView) {
        return view(rpmRealView).isPlayFishEey();
    }

    @Override
    public void setCloudOrderActive(HashMap<String, HostPayState> hashMap) {
        // Takes no view: the paid state by host goes to the CloudOrderUtils singleton, so it is
        // stored once for the module rather than once per view.
        CloudOrderUtils.getInstance().setCloudOrderActive(hashMap);
    }

    @Override
    public void clearResouse(View rpmRealView) {
        // Method names are kept as the provider interface spells them; each one passes straight to
        // the view's method of the same name.
        view(rpmRealView).clearResouse();
    }

    @Override
    public void scrollMenuView(View rpmRealView, boolean isShow) {
        view(rpmRealView).scrollMenuView(isShow);
    }

    @Override
    public void checkAndFormSmallWindowToUpDown(View rpmRealView) {
        view(rpmRealView).checkAndFormSmallWindowToUpDown();
    }

    @Override
    public void checkAndFormUpDownToSmallWindow(View rpmRealView) {
        view(rpmRealView).checkAndFormUpDownToSmallWindow();
    }

    @Override
    public View getRpmRealplyScreen(View rpmRealView) {
        return view(rpmRealView).getRpmRealplyScreen();
    }

    @Override
    public View getRpmRealplyHromenu(View rpmRealView) {
        return view(rpmRealView).getRpmRealplyHromenu();
    }

    @Override
    public void realPlayHorBack(View rpmRealView) {
        view(rpmRealView).realPlayHorBack();
    }

    /** The presets live on the device; the module keeps no copy of them to delete. */
    @Override
    public void deviceDeletePresentInfoData(String deviceId, String channelStrId, String presentId) {
    }

    @Override
    public void refreshCloudState(View rpmRealView) {
        // Acts on one view only, unlike setCloudOrderActive, whose data is held for the whole
        // module.
        view(rpmRealView).refreshCloudState();
    }

    @Override
    public void removeShutDownMsg(View rpmRealView) {
        view(rpmRealView).removeShutDownMsg();
    }

    @Override
    public void createPlayerByAP(View rpmRealView) {
        // Forwarded with no check of the device's connection type here; the view decides what an
        // AP player needs.
        view(rpmRealView).createPlayerByAP();
    }

    @Override
    public boolean isOpenVideoStateGuide(View rpmRealView) {
        return view(rpmRealView).isOpenVideoStateGuide();
    }

    @Override
    public void deviceWakeupReGetAbility(View rpmRealView, String deviceId) {
        view(rpmRealView).deviceWakeupReGetAbility(deviceId);
    }

    @Override
    public boolean isOpenVideoBlock(View rpmRealView) {
        return view(rpmRealView).isOpenVideoBlock();
    }

    @Override
    public void vm_onClickFullScreenBtn(View rpmRealView, boolean isFullScreen) {
        // The isFullScreen flag is the caller's and reaches the view unchanged.
        view(rpmRealView).vm_onClickFullScreenBtn(isFullScreen);
    }

    @Override
    public void setSupportStreamChild(View rpmRealView, boolean supportStreamChild) {
        view(rpmRealView).setSupportStreamChild(supportStreamChild);
    }

    @Override
    public void stopFishEyeRealPlay(View rpmRealView) {
        view(rpmRealView).stopFishEyeRealPlay();
    }

    @Override
    public void shutDownSuccess(View rpmRealView, String deviceId) {
        view(rpmRealView).shutDownSuccess(deviceId);
    }

    @Override
    public int getNetworkSpeed(View rpmRealView) {
        return view(rpmRealView).getNetworkSpeed();
    }

    @Override
    public void onDestroy(View rpmRealView) {
        // Forwarded like the rest; the service drops no reference here because it never held one.
        view(rpmRealView).onDestroy();
    }

    @Override
    public void dismissRecordPictureView(View rpmRealView) {
        view(rpmRealView).dismissRecordPictureView();
    }

    @Override
    public int getVideoBlockIndex(View rpmRealView) {
        return view(rpmRealView).getVideoBlockIndex();
    }

    @Override
    public void unregisterReceiver(View rpmRealView) {
        // The service itself registers no receiver; this only tells the view to unregister its
        // own.
        view(rpmRealView).unregisterReceiver();
    }

    @Override
    public void getShareAuthComplete(View rpmRealView) {
        view(rpmRealView).getShareAuthComplete();
    }

    @Override
    public void noNetWork(View rpmRealView) {
        view(rpmRealView).noNetWork();
    }

    @Override
    public void onClickMoreUpdateChannelAbility(View rpmRealView) {
        view(rpmRealView).onClickMoreUpdateChannelAbility();
    }

    @Override
    public void onDeviceEncrypt(View rpmRealView, DeviceIsEncryptMessage deviceIsEncryptMessage) {
        view(rpmRealView).onDeviceEncrypt(deviceIsEncryptMessage);
    }

    @Override
    public void setStreamVolume(View rpmRealView) {
        view(rpmRealView).setStreamVolume();
    }

    @Override
    public void hideAllPopView(View rpmRealView) {
        view(rpmRealView).hideAllPopView();
    }

    @Override
    public void hideRealPlayVideo(View rpmRealView) {
        view(rpmRealView).hideRealPlayVideo();
    }

    @Override
    public void showRealPlayBottomView(View rpmRealView) {
        view(rpmRealView).showRealPlayBottomView();
    }

    @Override
    public boolean getZoomState(View rpmRealView) {
        // Answered by the view, as with each getter here; the service caches no result, so every
        // call reads the view's current state.
        return view(rpmRealView).getZoomState();
    }
}
