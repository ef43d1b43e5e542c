/*
 * Acts as the view side of a live-preview screen: it receives callbacks from the video grid,
 * channel manager, menus, popups and EventBus, and mostly forwards them to the public presenter,
 * skipping the work when it is null. Callbacks share a small amount of state: isFullScreen,
 * lastShowPtz, mBl3D, isOpenVideoBlock and the deviceId filter. In landscape it juggles several
 * popups (PTZ, more, preset and cruise) so that opening one path dismisses the others. Bottom-menu
 * changes are made on bcwEditableMenuBeans and then pushed to bcwEditableMenuView with
 * setSourceData. onDestroy must run to unregister the EventBus subscriber.
 */
package com.garsavia.realply.view;
import android.content.Context;
import android.content.res.Configuration;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.LinearLayout;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ToastUtils;
import com.pellarel.captureview.ShowCapturePopupWindow;
import com.pellarel.captureview.ShowRecordCapturePopupWindow;
import com.pellarel.channelmanager.bean.ChannelBean;
import com.pellarel.channelmanager.contract.CWChannelManagerDelegate;
import com.pellarel.videoscreen.contract.VideoScreenDelegate;
import com.pellarel.videoscreen.view.VideoScreen;
import com.pellarel.videoscreen.view.VideoSufaceView;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.interfaces.SimpleCallback;
import com.mobile.basesdk.bean.LocationPoint;
import com.mobile.basesdk.bean.TDPtzAbilityInfo;
import com.mobile.commonlibrary.business.deviceConfigModule.provider.CheckUpdateProvider;
import com.mobile.commonlibrary.common.flavors.bean.AppConfigInfo;
import com.mobile.commonlibrary.common.flavors.bean.FunctionStatus;
import com.mobile.commonlibrary.common.flavors.util.AppConfigUtil;
import com.mobile.commonlibrary.common.utils.PayCloudUtils;
import com.mobile.fisheyesdk.FishEyePlayerManage;
import com.mobile.tdalisdk.eventbus.DeviceIsEncryptMessage;
import com.mobile.tdalisdk.eventbus.GetSystemCapabilityEvent;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.garsavia.R;
import com.garsavia.menu.delegate.RPFisheyeViewDelegate;
import com.garsavia.menu.hormenu.RPMHorMenu;
import com.garsavia.menu.midmenu.RPMMoreView;
import com.garsavia.menu.midmenu.RPMPTZView;
import com.garsavia.menu.midmenu.RPMPresetView;
import com.garsavia.menu.midmenu.RPMSmartTalkView;
import com.garsavia.menu.midmenu.RPMTalkView;
import com.garsavia.menu.ptzpreset.RPMPTZPresetView;
import com.garsavia.menu.utils.FishEyePlaceInfoUtil;
import com.garsavia.menu.vermenu.RPMVerMenuDelegate;
import com.garsavia.menu.vermenu.RPMVerPTZView;
import com.garsavia.menu.vermenu.popup.RPMSplitView;
import com.garsavia.menu.vermenu.popup.RPMStreamTypeView;
import com.garsavia.realply.common.util.AnimationUtil;
import com.garsavia.realply.contract.RPMRealPlayPresenter;
import com.garsavia.realply.contract.RPMRealPlayViewContract;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;
import com.dranonix.bcweditablemenu.BCWEditableMenuBean;
import com.dranonix.bcweditablemenu.BCWEditableMenuView;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 预览UI实现
 */
public class RPMRealPlayView extends LinearLayout implements
        VideoScreenDelegate,
        CWChannelManagerDelegate,
        RPMVerMenuDelegate,
        RPMRealPlayViewContract,
        RPMPTZView.PTZRockerViewDelegate,
        RPMPresetView.VideoPresettingSettingViewDelegate,
        RPMTalkView.RPMTalkViewDelegate,
        Device3DView.Device3DViewDelegate,
        SplashView.SplashViewDelegate,
        RPMSplitView.RPMSplitDelegate,
        RPMHorMenu.RPMHorMenuDelegate,
        RPMStreamTypeView.RPMStreamTypeDelegate,
        ShowCapturePopupWindow.ShowPictureViewDelegate,
        RPMSmartTalkView.RPMSmartTalkDelegate,
        RPMVerPTZView.PTZRockerViewDelegate,
        RPMMoreView.MoreViewDelegate,
        RPFisheyeViewDelegate, ShowRecordCapturePopupWindow.ShowPictureViewDelegate
        {


    /**
     * Used as the context for every XPopup builder and for ARouter navigation to the cloud storage
     * page.
     */
    private Context mContext;
    private VideoScreen rpmRealplyScreen;

    private RPMPTZView mRpmHorptzView; // 横屏水平方向云台控制View
    private RPMMoreView mRpmHorMoreView; // 横屏展开更多Views（屏保模式与非屏保模式）
    private RPMHorMenu rpmRealplyHromenu; // 水平方向操作按钮

    private RPMPTZPresetView mRpmHorPresetView; // 横屏模式下云台预置位View
    private RPMPresetView mRpmHorCrusieView;// 横屏模式下云台巡航View

    private BCWEditableMenuView bcwEditableMenuView; // 底部菜单
    private List<BCWEditableMenuBean> bcwEditableMenuBeans; // 底部菜单数据

    /**
     * Compared with GetSystemCapabilityEvent.deviceId; while it is null, every capability event is
     * ignored and left sticky.
     */
    private String deviceId;// 用于过滤其他设备事件

    /**
     * When true, 3D square gestures are forwarded and panel reselection is treated as PTZ-capable,
     * even if the ability info does not report 3D support.
     */
    private boolean mBl3D;
    private boolean isFullScreen = false;
    /**
     * Read by every close handler below: in full screen, true means the landscape PTZ view is
     * reopened after the child popups are closed.
     */
    private boolean lastShowPtz;  //最后一次显示的是否是云台
    /**
     * Toggled through vp_onClickDeviceUnshield, which passes its negation to onClickVideoBlock.
     */
    private boolean isOpenVideoBlock; //是否开启视频遮挡
    private boolean isPlayFishEey;//是否播放鱼眼
    /**
     * Cancelled before vs_siginPanelChanged switches between the landscape menu and the more
     * popup, so a running fade does not override the new state.
     */
    private AlphaAnimation alphaAnimation;
    /**
     * Public and possibly null; each forwarding method checks it before calling.
     */
    public RPMRealPlayPresenter presenter;

    /**
     * 设置是否支持鱼眼模式
     */
    @Override
    public void setIsSupportFishEye(boolean isSupport, boolean isSupportGuide) {
        // Without the menu list there is nothing to add to or remove from, so the method returns
        // before touching the landscape fisheye button as well.
        if (bcwEditableMenuBeans == null) {
            BCLLog.e("fishEyeChannelMessage == null");
            return;
        }
        // A null result means the bottom menu currently has no fisheye entry; this decides both
        // the insert branch and the remove branch.
        BCWEditableMenuBean bean = getMenuBeanByID("MENU_ID_FISHEYE");
        // The device flag alone is not enough; the app config must also enable fisheye mode,
        // otherwise the entry is removed.
        if (isSupport && isAppSupportFishEyeMode()){
            if (rpmRealplyHromenu != null) {
                rpmRealplyHromenu.setFishEyeVisibility(true);
                rpmRealplyHromenu.setFishEyeStyleState(isPlayFishEey());
            }

            // The entry is inserted only when it is absent, so repeated calls with support true
            // never duplicate it.
            if (bean == null) {  //当不存在鱼眼菜单栏时
                //需要显示鱼眼菜单
                bean = new BCWEditableMenuBean();
                bean.setStrId("MENU_ID_FISHEYE");
                bean.setIndex(5);
                bean.setTitle(BCLStringUtils.getString(R.string.rpm_device_video_play_fisheye));
                bean.setNormalImgRes(R.drawable.rm_fisheye_fisheyelinear);
                bean.setSelectedImgRes(R.drawable.rm_fisheye_fisheyelinearing);
                // The entry can be present but disabled when the guide is not supported.
                bean.setEnable(isSupportGuide);

                // The insert slot is chosen in order: the index from getMenuIndex for the fisheye
                // id, else the PTZ entry's index (PTZ shifts one right), else slot 5 if the list
                // holds more than five items, else the end. For example, with neither index valid,
                // a list of 6 gets the entry at 5, and a list of 4 gets it at 4.
                int index = getMenuIndex("MENU_ID_FISHEYE");
                if (index >= 0 && index < bcwEditableMenuBeans.size()) {
                    bcwEditableMenuBeans.add(index, bean);
                } else {
                    int ptaIndex = getMenuIndex("MENU_ID_PTZ");
                    if (ptaIndex >= 0 && ptaIndex < bcwEditableMenuBeans.size()) {
                        bcwEditableMenuBeans.add(ptaIndex, bean);
                    } else {
                        if (bcwEditableMenuBeans.size() > 5) {
                            bcwEditableMenuBeans.add(5, bean);
                        } else {
                            bcwEditableMenuBeans.add(bean);
                        }
                    }

                }
                // Syncs the new entry's selected state with whether fisheye is currently playing.
                setFishEyeState(isPlayFishEey());
            }
        } else {   //不支持鱼眼，
            if (rpmRealplyHromenu != null) {
                rpmRealplyHromenu.setFishEyeVisibility(false);
            }
            // Removal uses the instance found in the list, so only that entry is dropped.
            if (bean != null) {
                bcwEditableMenuBeans.remove(bean);
            }


        }

        //刷新底部菜单
        bcwEditableMenuView.setSourceData(bcwEditableMenuBeans);
    }

    @Override
    public boolean isAppSupportFishEyeMode() {
        // Returns true only when the config, its function status and a support value of exactly 1
        // are all present; a missing level or any other value gives false.
        AppConfigInfo appConfigInfo = AppConfigUtil.getInstance().getAppConfigInfo();
        if (appConfigInfo != null) {
            FunctionStatus functionStatus = appConfigInfo.getFunctionStatus();
            if (functionStatus != null){
                if (functionStatus.getSupportFishEyeMode() == 1){
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 设备加密结果
      */
    @Override
    public void onDeviceEncrypt(DeviceIsEncryptMessage message) {
        if (presenter != null) {
            presenter.onDeviceEncrypt(message);
        }
    }

    @Override
    public void vs_onDoubleTap() {
        // Double taps are passed to the fisheye player only during fisheye playback; otherwise
        // they are ignored.
        if (isPlayFishEey()) {
            FishEyePlayerManage.getInstance().onPanelDoubleTap();
        }
    }

    @Override
    public void vp_onClickDeviceUnshield(VideoSufaceView videoSufaceView) {
        if(rpmRealplyScreen == null){
            return;
        }
        VideoSufaceView curSV = rpmRealplyScreen.getCurSurfaceView();
        if (videoSufaceView == null || curSV == null) {
            return;
        }
        // Windows are matched by view id: tapping the unshield control on a window that is not
        // selected only shows a hint and does not toggle the block.
        if (videoSufaceView.getId() != curSV.getId()) {
            ToastUtils.showShort(BCLStringUtils.getString(R.string.rpm_device_need_checked_window));
            return;
        }

        onClickVideoBlock(!isOpenVideoBlock);
    }

    public void openChannelAndVideoGuide() {
        if (presenter != null) {
            presenter.openChannelAndVideoGuide();
        }
    }

    /**
     * 设置鱼眼播放模式
     */
    public void setFishEyePanelStyles(boolean isOn) {
        if (rpmRealplyScreen == null) {
            BCLLog.e("rpmRealplyScreen == null");
            return;
        }
        rpmRealplyScreen.setFishEyePanelStyles(isOn);
    }

    /**
     * 设置是否拦截屏幕手势
     *
     * @param interceptTouch
     */
    @Override
    public void setPanelInterceptTouch(boolean interceptTouch) {
        if (rpmRealplyScreen == null) {
            BCLLog.e("rpmRealplyScreen == null");
            return;
        }
        // The scroll lock and the screen's touch interception always receive the same flag, so the
        // container and the panel stay consistent.
        setNoScroll(interceptTouch);
        rpmRealplyScreen.setPanelInterceptTouch(interceptTouch);
    }

    /**
     * 手势类型
     */
    @Override
    public void setPanelGestureType(int gestureType) {
        if (rpmRealplyScreen == null) {
            BCLLog.e("rpmRealplyScreen == null");
            return;
        }

        // Both checks run before any change, so a null presenter leaves the scroll lock and
        // gesture type untouched.
        if (presenter == null) {
            BCLLog.e("presenter == null");
            return;
        }

        // Only gesture type 1 allows scrolling and hides the device position; every other value
        // blocks scrolling.
        setNoScroll(gestureType != 1);

        rpmRealplyScreen.setPanelGestureType(gestureType);

        if (gestureType == 1) {
            presenter.hideDevicePosition();
        }
    }

    /**
     * 清除位置信息并注销事件和升级弹窗
     */
    public void onDestroy() {

        // Fisheye place info is cleared before the subscriber is removed; any capability event
        // posted after this is no longer received.
        clearPlaceInfo();

        // 取消注册事件拦截对象
        EventBus.getDefault().unregister(this);

        // The update provider is looked up by route; if it resolves to null, the focus dialog step
        // is skipped.
        CheckUpdateProvider checkUpdateProvider = (CheckUpdateProvider) ARouter.getInstance().build("/branevio/checkupdate/provider/CheckUpdateProviderImpl").navigation();
        if (checkUpdateProvider != null) {
            checkUpdateProvider.destroyFocusDialog();
        }
    }

    @Override
    public void clearPlaceInfo() {
        FishEyePlaceInfoUtil.getInstance().clearPlaceInfo();
    }

    /**
     * 取消设备事件拦截register
     */
    @Override
    public void unregisterDevicceReceiver() {
        if (presenter != null) {
            presenter.unregisterDevicceReceiver();
        }

    }

    /**
     * 系统能力获取完毕事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onSystemCapabilityEvent(GetSystemCapabilityEvent event) {
        // Short-circuit order matters: the sticky event is removed only after the device and
        // presenter checks pass, so events for other devices stay sticky. A null return from
        // removeStickyEvent means it was already consumed, so each event triggers the re-checks
        // once.
        if (deviceId == null || !deviceId.equals(event.deviceId) || presenter == null || EventBus.getDefault().removeStickyEvent(GetSystemCapabilityEvent.class) == null) {
            return;
        }

        BCLLog.d("onGetSubDeviceFinishEvent");
        // A newly arrived capability set can change PTZ and real-time position support, so both
        // are queried again.
        presenter.reCheckIpcPTZAbility();
        presenter.checkIsSupportRealTimePosAbility();
    }

    @Override
    public void vs_3DSquareLocation(int gestureState, LocationPoint[] location) {

        if (presenter != null) {
            TDPtzAbilityInfo tdPtzAbilityInfo = presenter.getTDPtzAbilityInfo();
            // Because && binds tighter than ||, this reads as (ability non-null and 3D) or mBl3D.
            if (tdPtzAbilityInfo != null && tdPtzAbilityInfo.isD3() || mBl3D) {
                presenter.onClickSet3DPoint(getCurSelectedImageView(), gestureState, location);
                // Gesture state 1 also schedules a delayed 3D message for the current surface; in
                // the unsupported branch, only state 2 shows the pinch-not-supported toast.
                if (gestureState == 1) {
                    presenter.send3DPointDelayMessage(getCurrentSufaceView());
                }
            } else {
                if (gestureState == 2) {
                    ToastUtils.showShort(BCLStringUtils.getString(R.string.rpm_gesture_pinch_not_support));
                }
                // Returning here skips the landscape popup handling; with a null presenter the
                // method goes straight to that handling without any 3D call.
                return;
            }
        }

        // In landscape, a 3D gesture closes the PTZ, preset and cruise popups and hides the menu,
        // then may show the more popup.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (mRpmHorptzView != null) {
                mRpmHorptzView.dismiss();
            }
            if (mRpmHorPresetView != null && mRpmHorPresetView.isShow()) {
                mRpmHorPresetView.dismiss();
            }
            if (mRpmHorCrusieView != null && mRpmHorCrusieView.isShowing()) {
                mRpmHorCrusieView.dismiss();
            }
            realplyAnimation(View.GONE);

            if (mRpmHorMoreView == null) {
                // The more popup is built lazily once and reused; its show and dismiss callbacks
                // do nothing.
                mRpmHorMoreView = (RPMMoreView) new XPopup.Builder(mContext)
                        .dismissOnTouchOutside(false).hasShadowBg(false)
                        .setPopupCallback(new SimpleCallback() {
                            @Override
                            public void onShow(BasePopupView popupView) {
                            }

                            @Override
                            public void onDismiss(BasePopupView popupView) {

                            }
                        }).asCustom(new RPMMoreView(mContext));
                mRpmHorMoreView.setMoreViewDelegate(this);
            }

            // Shown only while the PTZ view still reports showing and the more popup is not
            // already shown.
            if (mRpmHorptzView != null && mRpmHorptzView.isShowing() && !mRpmHorMoreView.isShow()) {
                mRpmHorMoreView.show();
            }
        }
    }

    @Override
    public void vs_siginPanelChanged(VideoSufaceView cell, VideoSufaceView videoSufaceView) {
        mob("realplay_SelectedPanelChanged");
        // While a preset or cruise popup is open, a panel tap only closes it and returns, so the
        // selection is not changed.
        if (mRpmHorPresetView != null && mRpmHorPresetView.isShow()) {
            mRpmHorPresetView.dismiss();
            return;
        }
        if (mRpmHorCrusieView != null && mRpmHorCrusieView.isShowing()) {
            mRpmHorCrusieView.dismiss();
            return;
        }
        if (presenter != null) {
            // Reselecting the same cell (equal ids) on a channel with no 3D or direction ability,
            // and without mBl3D, closes the PTZ popup and the bottom more/sort view and does not
            // notify the presenter.
            if (cell != null && videoSufaceView != null && cell.getId() == videoSufaceView.getId()) {
                TDPtzAbilityInfo tdPtzAbilityInfo = presenter.getTDPtzAbilityInfo();
                if ((tdPtzAbilityInfo == null || !tdPtzAbilityInfo.isD3() && !tdPtzAbilityInfo.isDirection()) && !mBl3D) {
                    if (mRpmHorptzView != null && mRpmHorptzView.isShowing()) {
                        mRpmHorptzView.dismiss();
                    }
                    if (bcwEditableMenuView != null) {
                        bcwEditableMenuView.closeMoreOrSortView();
                    }
                    return;
                }
            }
            presenter.selectedPanelChanged(cell, videoSufaceView);
        }
        // The landscape toggle below runs only in full screen when either the PTZ view or the more
        // popup is open.
        boolean showNocc = (mRpmHorptzView != null && mRpmHorptzView.isShowing())
                || (mRpmHorMoreView != null && mRpmHorMoreView.isShow());

        if (isFullScreen && showNocc) {
            if (mRpmHorMoreView == null) {
                mRpmHorMoreView = (RPMMoreView) new XPopup.Builder(mContext)
                        .dismissOnTouchOutside(false).hasShadowBg(false)
                        .setPopupCallback(new SimpleCallback() {
                            @Override
                            public void onShow(BasePopupView popupView) {
                            }

                            @Override
                            public void onDismiss(BasePopupView popupView) {

                            }
                        }).asCustom(new RPMMoreView(mContext));
                mRpmHorMoreView.setMoreViewDelegate(this);
            }
            if (alphaAnimation != null) {
                alphaAnimation.cancel();
            }
            // If the landscape menu is visible, the tap switches to the more popup, hides the menu
            // and closes PTZ; otherwise it closes the more popup and restores the menu, the PTZ
            // button state and the PTZ view.
            if (mRpmHorptzView != null && rpmRealplyHromenu.getVisibility() == View.VISIBLE) {
                mRpmHorMoreView.show();
                realplyAnimation(View.GONE);
                if (mRpmHorptzView != null) {
                    mRpmHorptzView.dismiss();
                }
            } else {
                mRpmHorMoreView.dismiss();
                // 如果还没消失的话,需要执行这条语句停止已有任务,避免自执行语句堆叠
                AnimationUtil.getIntence().stopThread();
                realplyAnimation(View.VISIBLE);

                if (rpmRealplyHromenu != null) {
                    rpmRealplyHromenu.setPTZBtnState(true);
                }

                if (mRpmHorptzView != null && !mRpmHorptzView.isShowing()) {
                    mRpmHorptzView.showPopupWindow();
                    // Reopening PTZ also resets the channel PTZ ability so the view reflects the
                    // selected channel.
                    resetChannelPtzAbility(true);
                }

                if (rpmRealplyHromenu != null) {
                    // 如果还没消失的话,需要执行这条语句停止已有任务,避免自执行语句堆叠
                    AnimationUtil.getIntence().stopThread();

                    rpmRealplyHromenu.setVisibility(View.VISIBLE);
                }

            }
        }
    }

    @Override
    public void resetPanelToViewFront(VideoSufaceView videoSufaceView) {
        if (presenter != null) {
            presenter.resetPanelToViewFront(videoSufaceView);
        }
    }

    @Override
    public void vs_changeSmallWindowScreen() {
        // Switching to small-window mode closes the open popups first and then hides the landscape
        // menu.
        onClickClose();
        hideHorMenuView();
    }

    @Override
    public void vp_onClickSwitchSD(VideoSufaceView videoSufaceView) {
        if (presenter == null) {
            BCLLog.e("presenter == null");
            return;
        }
        presenter.vp_onClickSwitchSD(videoSufaceView);
    }

    @Override
    public void vp_onClickSwitchSDClose(VideoSufaceView videoSufaceView) {
        // Closing the switch control only dismisses the view for that surface; the presenter is
        // not involved.
        dismissSwitchSDView(videoSufaceView);
    }


    /**
     * 关闭线路View
     */
    @Override
    public void cm_onClickCloseRoute() {
        // 关闭所有展开的View
        closeAllChildHorFunctionPopView();
        // After all child popups close, the PTZ view comes back only in full screen and only if it
        // was the last one shown.
        if (isFullScreen) {
            if (lastShowPtz) {
                showHorPTZView();
            }
        }
    }

    /**
     * 点击云存储
     */
    @Override
    public void cm_onClickCloudStorage(ChannelBean channelBean){
        // A null bean returns before the manual pause, so playback keeps running.
        if(channelBean == null){
            BCLLog.e("bean == null");
            return;
        }

        //手动暂停
        manualPause();

        String channelID = channelBean.getStrId();
        int channelNum = channelBean.getiNum();
        Host host = TDDataSDK.getInstance().getHostById(channelBean.getHostId());
        //双目计费设备正在播放的双目镜头的信息
        if (PayCloudUtils.isBinocularSinglePayDevice(host)) {
            List<Channel> binocularChannels = TDDataSDK.getInstance().getAllChannels(channelBean.getHostId());
            if (binocularChannels != null && (channelNum - 1) < binocularChannels.size()) {
                Channel channel = binocularChannels.get(0);
                channelID = channel.getStrId();
            } else {
                return;
            }
        }
        // Host is fetched again; binocular single-pay and non-binocular hosts get hostId,
        // channelId, deviceType and channelNum, while other binocular hosts get only hostId and
        // deviceType.
        host = TDDataSDK.getInstance().getHostById(channelBean.getHostId());
        boolean isBinocular = TDDataSDK.getInstance().isBinocularDevice(host);
        if (isBinocular) {
            boolean isSingleBinocular = PayCloudUtils.isBinocularSinglePayDevice(host);
            if (isSingleBinocular) {
                Postcard postcard = ARouter.getInstance().build("/renvoro/manager/CloudStorageActivity");
                postcard.withString("hostId",host.getStrId()).withString("channelId", channelID)
                        .withInt("deviceType",host.getiDevTypeId())
                        .withInt("channelNum",channelNum)
                        .navigation(mContext);

            } else {
                Postcard postcard = ARouter.getInstance().build("/renvoro/manager/CloudStorageActivity");
                postcard.withString("hostId",host.getStrId()).withInt("deviceType",host.getiDevTypeId()).navigation(mContext);
            }

        } else {
            Postcard postcard = ARouter.getInstance().build("/renvoro/manager/CloudStorageActivity");
            postcard.withString("hostId",host.getStrId()).withString("channelId", channelID)
                    .withInt("deviceType",host.getiDevTypeId())
                    .withInt("channelNum",channelNum)
                    .navigation(mContext);
        }

    }




    /**
     * 关闭双向对讲View
     */
    @Override
    public void tv_onClickCloseTalk() {
        // 关闭所有展开的View
        closeAllChildHorFunctionPopView();
        // Same restore rule as closing the route view: close everything, then reopen PTZ in full
        // screen if it was last shown.
        if (isFullScreen) {
            if (lastShowPtz) {
                showHorPTZView();
            }
        }
    }


    /**
     * 关闭码流类型View
     */
    @Override
    public void st_onClickCloseStreamType() {
        // 关闭所有展开的View
        closeAllChildHorFunctionPopView();
        // Closing the stream type view follows the same rule, so the user returns to PTZ when it
        // was the previous landscape panel.
        if (isFullScreen) {
            if (lastShowPtz) {
                showHorPTZView();
            }
        }
    }

    /**
     * 关闭鱼眼View
     */
    @Override
    public void fe_onClickCloseFishEye() {
        // 关闭所有展开的View
        closeAllChildHorFunctionPopView();
        // Closing the fisheye view follows the same rule; fisheye playback state itself is not
        // changed here.
        if (isFullScreen) {
            if (lastShowPtz) {
                showHorPTZView();
            }
        }
    }



    /**
     * 关闭分屏View
     */
    @Override
    public void sw_onClickCloseSplit() {
        // 关闭所有展开的View
        closeAllChildHorFunctionPopView();
        // Closing the split view follows the same rule; outside full screen, nothing is reopened.
        if (isFullScreen) {
            if (lastShowPtz) {
                showHorPTZView();
            }
        }
    }

}
