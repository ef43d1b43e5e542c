/*
 * A live-view container that keeps several menu surfaces in step with state reported back through
 * the presenter: the horizontal menu, the editable menu list, and the PTZ and preset popups. It
 * also routes user actions on those surfaces to presenter calls tied to the video screen's current
 * surface. Video-block and window-style changes are mirrored into the horizontal menu and into the
 * matching menu bean, and then the whole bean list is handed back to the editable menu view. Every
 * channel lookup goes through presenter.getCurSelectedChannel with the screen's current surface,
 * so a null presenter, screen or channel leads to a fallback value or an early return.
 * Device-setting and share navigation pick an ARouter path and then pause playback.
 */
package com.garsavia.realply.view;
import android.content.Context;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ToastUtils;
import com.pellarel.captureview.ShowCapturePopupWindow;
import com.pellarel.captureview.ShowRecordCapturePopupWindow;
import com.pellarel.channelmanager.contract.CWChannelManagerDelegate;
import com.pellarel.videoscreen.contract.VideoScreenDelegate;
import com.pellarel.videoscreen.view.VideoScreen;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.enums.PopupAnimation;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.basesdk.bean.TDPtzAbilityInfo;
import com.mobile.commonlibrary.common.common.User;
import com.mobile.commonlibrary.common.utils.LoginUtils;
import com.mobile.commonlibrary.common.utils.ScreenUtils;
import com.mobile.commonlibrary.common.utils.ThemeUtils;
import com.mobile.opensdk.sdk.TDPlayer;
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
import com.garsavia.menu.vermenu.RPMVerMenu;
import com.garsavia.menu.vermenu.RPMVerMenuDelegate;
import com.garsavia.menu.vermenu.RPMVerPTZView;
import com.garsavia.menu.vermenu.popup.RPMSplitView;
import com.garsavia.menu.vermenu.popup.RPMStreamTypeView;
import com.garsavia.realply.contract.RPMRealPlayPresenter;
import com.garsavia.realply.contract.RPMRealPlayViewContract;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;
import com.dranonix.bcweditablemenu.BCWEditableMenuBean;
import com.dranonix.bcweditablemenu.BCWEditableMenuView;
import java.util.List;

public class RPMRealPlayView extends LinearLayout implements VideoScreenDelegate, CWChannelManagerDelegate, RPMVerMenuDelegate, RPMRealPlayViewContract,
        RPMPTZView.PTZRockerViewDelegate, RPMPresetView.VideoPresettingSettingViewDelegate, RPMTalkView.RPMTalkViewDelegate, Device3DView.Device3DViewDelegate,
        SplashView.SplashViewDelegate, RPMSplitView.RPMSplitDelegate, RPMHorMenu.RPMHorMenuDelegate, RPMStreamTypeView.RPMStreamTypeDelegate, ShowCapturePopupWindow.ShowPictureViewDelegate,
        RPMSmartTalkView.RPMSmartTalkDelegate, RPMVerPTZView.PTZRockerViewDelegate, RPMMoreView.MoreViewDelegate, RPFisheyeViewDelegate, ShowRecordCapturePopupWindow.ShowPictureViewDelegate {

    /**
     * Used for theme colours, login info, popup builders and ARouter navigation.
     */
    private Context mContext;

    /**
     * Every use in these methods null-checks this field first, so a missing presenter turns
     * actions into no-ops instead of crashes.
     */
    public RPMRealPlayPresenter presenter;

    /**
     * Decides which PTZ view setPZTPathResetEnable initialises: initHorPtzView when true,
     * initVerPtzView otherwise.
     */
    private boolean isFullScreen = false;
    /**
     * Passed with the user id and channel id into the preset popup's user info data.
     */
    private String deviceId;

    /**
     * Backing list for the editable menu; beans are changed in place and only reach the view
     * through setSourceData. getMenuBeanByID and setVideoBlockBtnEnable both tolerate a null or
     * empty list.
     */
    private List<BCWEditableMenuBean> bcwEditableMenuBeans;
    private BCWEditableMenuView bcwEditableMenuView;
    /**
     * Bottom-sheet preset popup; refreshRPMPresetView updates it whenever the reference is
     * non-null, and nothing here clears the reference after dismiss.
     */
    private RPMPTZPresetView mRpmPTZPresetView;
    /**
     * Right-sliding full-height preset popup, refreshed the same way as mRpmPTZPresetView.
     */
    private RPMPTZPresetView mRpmHorPresetView;
    /**
     * Holds an RPMPTZView; it receives video-block state and the reset-button enable flag.
     */
    private RPMPTZView mRpmHorptzView;
    /**
     * Holds an RPMVerPTZView; when present its height caps the bottom preset popup.
     */
    private RPMVerPTZView mRpmptzView;
    private RelativeLayout rpmRealplyBottom;
    private RPMHorMenu rpmRealplyHromenu;
    private VideoScreen rpmRealplyScreen;
    private RPMVerMenu rpmRealplyScreenmenu;
    /**
     * Records the last open flag given to setVideoBlockState, stored before any early return.
     */
    private boolean isOpenVideoBlock;

    @Override
    public void setVideoBlockState(boolean open, boolean isSetPTZAbility) {
        isOpenVideoBlock = open;
        if (rpmRealplyHromenu != null) {
            rpmRealplyHromenu.setVideoBlockState(open);
        }

        // Lookup returns null when the list is missing or has no bean with this id; the bean
        // update and the setSourceData refresh are then both skipped.
        BCWEditableMenuBean realplyMenuBean = getMenuBeanByID("MENU_ID_VIDEOBLOCK");
        if (realplyMenuBean != null) {
            // Opening marks the bean selected and tints both text and icon with the theme's
            // Style_Color; closing only clears the selected flag.
            if (open) {
                realplyMenuBean.setSelected(true);
                realplyMenuBean.setSelectedColor(ThemeUtils.getThemeColor(mContext, R.attr.Style_Color));
                realplyMenuBean.setSelectedIconColor(ThemeUtils.getThemeColor(mContext, R.attr.Style_Color));
            } else {
                realplyMenuBean.setSelected(false);
            }
            // The mutated bean reaches the editable menu view only through this call, which hands
            // it the full list.
            bcwEditableMenuView.setSourceData(bcwEditableMenuBeans);
        }

        if (mRpmHorptzView != null) {
            mRpmHorptzView.setVideoBlockState(open);
        }
        // A PTZ-ability call that closes the block stops after mirroring state, leaving button
        // enabling and PTZ auto-open untouched. For example, (false, true) returns here, while
        // (true, true) and (false, false) continue.
        if (isSetPTZAbility && !open) {
            return;
        }

        // Stays false when there is no presenter, so the enable step below then simply follows
        // !open.
        boolean hasVideoEncrypt = false;
        if (presenter != null) {
            hasVideoEncrypt = presenter.getCurrentPlayVideoEncrypt(getCurrentSufaceView());
        }
        // Closing the block while the current stream is encrypted disables the encrypt button and
        // returns. The other menu buttons are not re-enabled, and no PTZ request is made. In every
        // other case the other buttons are enabled exactly when the block is off: open=true gives
        // setVideoBlockBtnEnable(false).
        if (open == false && hasVideoEncrypt == true) {
            setVideoEncryptBtnEnable(false);
            return;
        } else {
            setVideoBlockBtnEnable(!open);
        }
        // Only closing in horizontal layout, with the presenter reporting offVideoBlockIsOpenPTZ,
        // triggers the PTZ auto-open ability request.
        if (open == false && isHor()) {
            if (presenter != null && presenter.offVideoBlockIsOpenPTZ()) {
                presenter.getPTZAutoOpenAbility();
            }
        }
    }

    @Override
    public void setWindowStyleState(int styleState) {
        // A styleState of 0 selects the fill title and icon; any other value, including negatives,
        // selects fit.
        if (rpmRealplyHromenu != null) {
            rpmRealplyHromenu.setWindowStyleState(styleState);
        }
        BCWEditableMenuBean realplyMenuBean = getMenuBeanByID("MENU_ID_WINDOWSTYLE");
        if (realplyMenuBean != null) {
            if (styleState == 0) {
                realplyMenuBean.setTitle(BCLStringUtils.getString(R.string.rpm_player_content_mode_fill));
                realplyMenuBean.setNormalImgRes(R.drawable.rm_mode_fill);
            } else {
                realplyMenuBean.setTitle(BCLStringUtils.getString(R.string.rpm_player_content_mode_fit));
                realplyMenuBean.setNormalImgRes(R.drawable.rm_mode_fit);
            }
            bcwEditableMenuView.setSourceData(bcwEditableMenuBeans);
        }
    }

    /**
     * Toggles every menu bean except the video-block and playback entries, so those two stay
     * usable while the block is active. It does not call setSourceData, so the changed flags reach
     * the editable view on the next setSourceData call.
     */
    private void setVideoBlockBtnEnable(boolean canEnable) {
        if (rpmRealplyHromenu != null) {
            rpmRealplyHromenu.setVideoBlockBtnEnable(canEnable);
        }
        if (bcwEditableMenuBeans != null && bcwEditableMenuBeans.size() > 0) {
            for (BCWEditableMenuBean menuBean : bcwEditableMenuBeans) {
                // Each bean must have a non-null string id here, or equals throws.
                if (!menuBean.getStrId().equals("MENU_ID_VIDEOBLOCK") && !menuBean.getStrId().equals("MENU_ID_PLAYBACK")) {
                    menuBean.setEnable(canEnable);
                }
            }
        }
    }

    /**
     * Linear search that returns the first bean whose id matches, so a duplicate id shadows later
     * beans; returns null for a null or empty list or no match.
     */
    private BCWEditableMenuBean getMenuBeanByID(String strId) {
        if (bcwEditableMenuBeans != null && 0 != bcwEditableMenuBeans.size()) {
            for (BCWEditableMenuBean bcwEditableMenuBean : bcwEditableMenuBeans) {
                if (bcwEditableMenuBean.getStrId().equals(strId)) {
                    return bcwEditableMenuBean;
                }
            }
        }
        return null;
    }

    @Override
    public void setPZTPathResetEnable(boolean isEnable) {
        // The PTZ view for the current orientation is initialised before the reset flag is
        // applied; the flag then goes to both PTZ fields, whichever are non-null.
        if (isFullScreen) {
            initHorPtzView();
        } else {
            initVerPtzView();
        }

        if (mRpmptzView != null) {
            mRpmptzView.setResetBtnEnable(isEnable);
        }
        if (mRpmHorptzView != null) {
            mRpmHorptzView.setResetBtnEnable(isEnable);
        }
    }

    @Override
    public void getShareAuthComplete() {
        // Forwarded so the presenter can adjust share rights once the share authority lookup has
        // finished.
        if (presenter != null) {
            presenter.adjustShareAuth();
        }
    }

    @Override
    public void jumpToDevSetting(int deviceType, String deviceId, String deviceSn) {
        // An empty id or an unknown host returns before manualPause, so playback keeps running.
        if (TextUtils.isEmpty(deviceId)) {
            return;
        }

        Host host = TDDataSDK.getInstance().getHostById(deviceId);
        if (null == host) {
            return;
        }
        // The route comes from the device type, and for IP cameras, network video servers and type
        // -1 a P2PPRO connection switches to the p2pv3 module. For example, IpCamera over P2PPRO
        // opens P2PV3DCMIPCConfig; over any other connection it opens DCMIPCConfig.
        if (deviceType == TDEnumeration.DevType.IpCamera.getValue()) {
            if (host.getiConnType() == TDEnumeration.ConnType.P2PPRO.getValue()) {
                ARouter.getInstance().build("/p2pv3deviceconfigmodule/P2PV3DCMIPCConfig")
                        .withString("StrProductId", deviceId)
                        .navigation(mContext);
            } else {
                ARouter.getInstance().build("/torreza/DCMIPCConfig")
                        .withString("StrProductId", deviceId)
                        .navigation(mContext);
            }
        } else if (deviceType == TDEnumeration.DevType.NetVideoServer.getValue()) {
            if (host.getiConnType() == TDEnumeration.ConnType.P2PPRO.getValue()) {
                ARouter.getInstance().build("/p2pv3deviceconfigmodule/P2PV3DCMNVRConfig")
                        .withString("StrProductId", deviceId)
                        .navigation(mContext);
            } else {
                ARouter.getInstance().build("/torreza/DCMNVRConfig")
                        .withString("StrProductId", deviceId)
                        .navigation(mContext);
            }
        } else if (deviceType == TDEnumeration.DevType.SmartCamera.getValue()) {
            ARouter.getInstance().build("/torreza/DCMSmartCameraConfig")
                    .withString("StrProductId", deviceId)
                    .navigation(mContext);
        } else if (deviceType == -1) {
            // Type -1 opens the offline config page; isOnLine is true only for connect status 1,
            // and isNotActive only for connect status 4.
            if (host.getiConnType() == TDEnumeration.ConnType.P2PPRO.getValue()) {
                ARouter.getInstance().build("/p2pv3deviceconfigmodule/P2PV3DCMOfflineConfig")
                        .withBoolean("isOnLine", host.getConnectStatus() == 1)
                        .withBoolean("isNotActive", host.getConnectStatus() == 4)
                        .withString("StrProductId", deviceId)
                        .navigation(mContext);
            } else {
                ARouter.getInstance().build("/torreza/DCMOfflineConfig")
                        .withBoolean("isOnLine", host.getConnectStatus() == 1)
                        .withBoolean("isNotActive", host.getConnectStatus() == 4)
                        .withString("StrProductId", deviceId)
                        .navigation(mContext);
            }
        } else if (deviceType == 4) {
            // This is the only branch that calls unregisterReceiver, and it does so before
            // navigating.
            unregisterReceiver();
            ARouter.getInstance().build("/p2pv3deviceconfigmodule/P2PV3DCMWIFIAPConfig")
                    .withString("StrProductId", deviceId)
                    .navigation(mContext);
        }
        // Runs for every type once the host is found, even when no branch matched and nothing was
        // opened.
        manualPause();
    }

    @Override
    public void jumpShareSuccess(String routerName, String deviceId, boolean fromBackupDevice) {
        // A missing host shows a toast and neither pauses nor navigates; otherwise playback is
        // paused, and then the given route is opened with hostId and flag.
        Host host = TDDataSDK.getInstance().getHostById(deviceId);
        if (host == null) {
            ToastUtils.showShort(BCLStringUtils.getString(R.string.rpm_get_host_failed));
            return;
        }
        manualPause();
        ARouter.getInstance().build(routerName).withSerializable("hostId", deviceId).withBoolean("flag", fromBackupDevice).navigation(mContext);
    }

    public int getCurSelectedChannelNum() {
        // Returns -1 when the presenter, screen or selected channel is missing.
        if (presenter == null) return -1;
        if (rpmRealplyScreen == null) return -1;
        Channel channel = presenter.getCurSelectedChannel(rpmRealplyScreen.getCurSurfaceView());
        if (channel == null) return -1;
        return channel.getiNum();
    }

    public String getCurSelectedChannelCaption() {
        // Returns an empty string on the same missing cases as the channel number getter.
        if (presenter == null) return "";
        if (rpmRealplyScreen == null) return "";
        Channel channel = presenter.getCurSelectedChannel(rpmRealplyScreen.getCurSurfaceView());
        if (channel == null) return "";
        return channel.getStrCaption();
    }


    /**
     * Needs a logged-in user, presenter and screen, and a missing one is logged before returning.
     * A missing selected channel returns without logging. isShowBottom chooses the bottom sheet or
     * the right-hand full-height panel.
     */
    public void showPresetView(boolean isShowBottom) {
        User user = LoginUtils.getUserInfo(mContext);
        if (user == null) {
            BCLLog.e("user == null");
            return;
        }
        if (presenter == null) {
            BCLLog.e("presenter == null");
            return;
        }
        if (rpmRealplyScreen == null) {
            BCLLog.e("rpmRealplyScreen == null");
            return;
        }
        Channel channel = presenter.getCurSelectedChannel(rpmRealplyScreen.getCurSurfaceView());
        if (channel == null)
            return;

        // Fetched once and passed to whichever popup variant is built.
        TDPtzAbilityInfo tdPtzAbilityInfo = presenter.getTDPtzAbilityInfo();
        if (isShowBottom) {
            // Derived from the screen count and the current style, and used only by the bottom
            // variant; the side variant always passes false in that position.
            boolean showTwoUpDownScreen = ScreenUtils.isShowTwoUpDownScreen(rpmRealplyScreen.getScreenNum(), rpmRealplyScreen.getCurScreenStyle());
            // Max height is the vertical PTZ view's height when it exists; otherwise it is the
            // bottom area minus the vertical menu. For example, 800 px - 120 px = 680 px. In that
            // case rpmRealplyBottom and rpmRealplyScreenmenu must already be non-null.
            mRpmPTZPresetView = (RPMPTZPresetView) new XPopup.Builder(mContext)
                    .enableDrag(false)
                    .hasShadowBg(false)
                    .moveUpToKeyboard(false)
                    .isDestroyOnDismiss(true)
                    .maxWidth(ScreenUtils.getScreenWidth(mContext))
                    .maxHeight(mRpmptzView == null ? rpmRealplyBottom.getHeight() - rpmRealplyScreenmenu.getHeight() : mRpmptzView.getHeight())
                    .asCustom(new RPMPTZPresetView(mContext).setUserInfoData(user.getStrId(), deviceId, "" + channel.getStrId()).setDelegate(new RPMPTZPresetView.RPMPTZPresetViewDelegate() {

                        // Only requests a preset picture capture; the result comes back through
                        // refreshRPMPresetView, which then calls controlPreset with true.
                        @Override
                        public void setPreset(int presetId, int simBitPresetId) {
                            if (presenter != null) {
                                presenter.capturePresetPicture(rpmRealplyScreen.getCurSurfaceView(), presetId, simBitPresetId);
                            }
                        }

                        // Calls the preset with the last flag false, unlike the true passed after
                        // a capture completes.
                        @Override
                        public void callPreset(int presetId, int simBitPresetId) {
                            if (presenter != null)
                                presenter.controlPreset(rpmRealplyScreen.getCurSurfaceView(), presetId, simBitPresetId, false);
                        }

                        @Override
                        public void onMoveRockerEventPTZ(int direction) {
                            // The event string is sent before controlPTZ, and only when a
                            // presenter exists.
                            if (presenter != null) {
                                mob("realplay_startPTZ");
                                presenter.controlPTZ(rpmRealplyScreen.getCurSurfaceView(), direction);
                            }
                        }

                        @Override
                        public void onFinishMovePTZ() {
                            // Ending a rocker move hides the device position overlay.
                            if (presenter != null) presenter.hideDevicePosition();
                        }


                        @Override
                        public void onPtzZoomUp(int iCameraId) {
                            onClickZoomUp(iCameraId);
                        }


                        @Override
                        public void onPtzZoomDown(int iCameraId) {
                            onClickZoomDown(iCameraId);
                        }


                        @Override
                        public void onPtzFocusUp(int iCameraId) {
                            onClickFocusUp(iCameraId);
                        }

                        @Override
                        public void onPtzFocusDown(int iCameraId) {
                            onClickFocusDown(iCameraId);
                        }

                        @Override
                        public boolean isCheckPlaying() {
                            return ptzCheckPlaying();
                        }

                        @Override
                        public void onDeletePreset(int presetId) {
                            if (presenter != null)
                                presenter.deletePreset(presetId);
                        }


                    }, false, showTwoUpDownScreen, tdPtzAbilityInfo, this))
                    .show();
        } else {
            // Only the side variant calls close3DView, and it does so before the panel opens.
            close3DView();
            // Fills the screen width and height, slides in from the right and ignores outside
            // touches. It passes true and false where the bottom variant passes false and
            // showTwoUpDownScreen.
            mRpmHorPresetView = (RPMPTZPresetView) new XPopup.Builder(mContext)
                    .enableDrag(false)
                    .hasShadowBg(false)
                    .isDestroyOnDismiss(true)
                    .dismissOnTouchOutside(false)
                    .moveUpToKeyboard(false)
                    .maxWidth(com.blankj.utilcode.util.ScreenUtils.getScreenWidth())
                    .maxHeight(ScreenUtils.getScreenHeight(mContext))
                    .popupAnimation(PopupAnimation.TranslateFromRight)
                    .asCustom(new RPMPTZPresetView(mContext).setUserInfoData(user.getStrId(), deviceId, "" + channel.getStrId()).setDelegate(new RPMPTZPresetView.RPMPTZPresetViewDelegate() {

                        @Override
                        public void setPreset(int presetId, int simBitPresetId) {
                            // Same capture-then-refresh path as the bottom variant.
                            if (presenter != null) {
                                presenter.capturePresetPicture(rpmRealplyScreen.getCurSurfaceView(), presetId, simBitPresetId);
                            }
                        }


                        @Override
                        public void callPreset(int presetId, int simBitPresetId) {
                            if (presenter != null)
                                presenter.controlPreset(rpmRealplyScreen.getCurSurfaceView(), presetId, simBitPresetId, false);
                        }


                        @Override
                        public void onMoveRockerEventPTZ(int direction) {
                            // Same PTZ path as the bottom variant: event string first, then
                            // controlPTZ on the current surface.
                            if (presenter != null) {
                                mob("realplay_startPTZ");
                                presenter.controlPTZ(rpmRealplyScreen.getCurSurfaceView(), direction);
                            }
                        }

                        @Override
                        public void onFinishMovePTZ() {
                            if (presenter != null)
                                presenter.hideDevicePosition();
                        }

                        @Override
                        public void onPtzZoomUp(int iCameraId) {
                            onClickZoomUp(iCameraId);
                        }


                        @Override
                        public void onPtzZoomDown(int iCameraId) {
                            onClickZoomDown(iCameraId);
                        }


                        @Override
                        public void onPtzFocusUp(int iCameraId) {
                            onClickFocusUp(iCameraId);
                        }

                        @Override
                        public void onPtzFocusDown(int iCameraId) {
                            onClickFocusDown(iCameraId);
                        }

                        @Override
                        public boolean isCheckPlaying() {
                            return ptzCheckPlaying();
                        }

                        @Override
                        public void onDeletePreset(int presetId) {
                            if (presenter != null)
                                presenter.deletePreset(presetId);
                        }
                    }, true, false, tdPtzAbilityInfo, this))
                    .show();
        }
    }

    /**
     * Returns true only when the selected channel's player exists and getPlayStatus is true. A
     * missing player or stopped playback shows the not-playing toast. A null presenter, screen or
     * channel returns false without a toast.
     */
    private boolean ptzCheckPlaying() {
        if (presenter != null) {
            if (rpmRealplyScreen != null) {
                Channel channel = presenter.getCurSelectedChannel(rpmRealplyScreen.getCurSurfaceView());
                if (channel != null) {
                    // The player is looked up by the channel's host id and number, not by surface.
                    TDPlayer mBasePlayer = presenter.getPlayerWithHostIdAndChannelNo(channel.getHostId(), channel.getiNum());
                    if (mBasePlayer != null) {
                        if (mBasePlayer.getPlayStatus()) {
                            return true;
                        } else {
                            showToastMsg(BCLStringUtils.getString(R.string.rpm_device_videoplay_nostartplay));
                        }
                    } else {
                        showToastMsg(BCLStringUtils.getString(R.string.rpm_device_videoplay_nostartplay));
                    }
                }
            }
        }
        return false;
    }

    /**
     * Ignores the result unless both the album path and picture name are non-empty. It then calls
     * the preset with the last flag true and refreshes each preset popup that is non-null.
     * rpmRealplyScreen is not null-checked on this path.
     */
    @Override
    public void refreshRPMPresetView(String albumPath, String picName, int iPreset, int iSimBitPreset) {
        if (!TextUtils.isEmpty(albumPath) && !TextUtils.isEmpty(picName)) {
            if (presenter != null)
                presenter.controlPreset(rpmRealplyScreen.getCurSurfaceView(), iPreset, iSimBitPreset, true);
            if (mRpmPTZPresetView != null) {
                mRpmPTZPresetView.refreshUI(albumPath, picName, iSimBitPreset);
            }
            if (mRpmHorPresetView != null) {
                mRpmHorPresetView.refreshUI(albumPath, picName, iSimBitPreset);
            }
        }
    }
}
