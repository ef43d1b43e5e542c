/*
 * Implements the live-view screen as a LinearLayout that answers callbacks from the video screen,
 * channel manager, menus, PTZ, preset, talk, fisheye and capture popups, and passes user actions
 * on to the presenter and to rpmRealPlayViewDelegate. PTZ controls exist in three places that must
 * stay in step: a vertical PTZ list inflated once from a ViewStub, the horizontal menu's PTZ
 * button, and a "MENU_ID_PTZ" entry in the editable menu bean list. Fisheye playback is driven by
 * one flag whose setter pushes it to the menu entry, the window style, touch interception and
 * panel styles. Both fisheye popups are created on first use and reused. Most methods share
 * mContext, presenter, deviceId and the menu bean list with its view, and they null-check these
 * before use.
 */
package com.garsavia.realply.view;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.pellarel.captureview.ShowCapturePopupWindow;
import com.pellarel.captureview.ShowRecordCapturePopupWindow;
import com.pellarel.channelmanager.CWChannelManager;
import com.pellarel.channelmanager.contract.CWChannelManagerDelegate;
import com.pellarel.videoscreen.contract.VideoScreenDelegate;
import com.pellarel.videoscreen.view.VideoScreen;
import com.pellarel.videoscreen.view.VideoSufaceView;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.interfaces.SimpleCallback;
import com.mobile.basesdk.bean.TDPtzAbilityInfo;
import com.mobile.commonlibrary.business.deviceConfigModule.provider.CheckSDFormatProvider;
import com.mobile.commonlibrary.business.realPlayModule.callback.RPMRealPlayViewDelegate;
import com.mobile.commonlibrary.common.flavors.util.AppConfigUtil;
import com.mobile.commonlibrary.common.utils.AppUtils;
import com.mobile.commonlibrary.common.utils.ThemeUtils;
import com.mobile.commonlibrary.common.widget.popup.ChannelGuidePopupView;
import com.mobile.fisheyesdk.FishEyeSDKMacro;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.garsavia.R;
import com.garsavia.menu.delegate.RPFisheyeViewDelegate;
import com.garsavia.menu.hormenu.RPMHorMenu;
import com.garsavia.menu.midmenu.RPMFishEyeHorView;
import com.garsavia.menu.midmenu.RPMMoreView;
import com.garsavia.menu.midmenu.RPMPTZView;
import com.garsavia.menu.midmenu.RPMPresetView;
import com.garsavia.menu.midmenu.RPMSmartTalkView;
import com.garsavia.menu.midmenu.RPMTalkView;
import com.garsavia.menu.vermenu.RPMVerMenu;
import com.garsavia.menu.vermenu.RPMVerMenuDelegate;
import com.garsavia.menu.vermenu.RPMVerPTZListView;
import com.garsavia.menu.vermenu.RPMVerPTZView;
import com.garsavia.menu.vermenu.popup.RPMSplitView;
import com.garsavia.menu.vermenu.popup.RPMStreamTypeView;
import com.garsavia.realply.contract.RPMRealPlayPresenter;
import com.garsavia.realply.contract.RPMRealPlayViewContract;
import com.garsavia.realply.manager.ManualTimeManager;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;
import com.dranonix.bcweditablemenu.BCWEditableMenuBean;
import com.dranonix.bcweditablemenu.BCWEditableMenuView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Acts as the view side of RPMRealPlayViewContract, so the presenter drives these PTZ, fisheye and
 * menu updates through the contract methods.
 */
public class RPMRealPlayView extends LinearLayout implements VideoScreenDelegate, CWChannelManagerDelegate,
        RPMVerMenuDelegate, RPMRealPlayViewContract, RPMPTZView.PTZRockerViewDelegate,
        RPMPresetView.VideoPresettingSettingViewDelegate, RPMTalkView.RPMTalkViewDelegate,
        Device3DView.Device3DViewDelegate, SplashView.SplashViewDelegate,
        RPMSplitView.RPMSplitDelegate, RPMHorMenu.RPMHorMenuDelegate, RPMStreamTypeView.RPMStreamTypeDelegate, ShowCapturePopupWindow.ShowPictureViewDelegate, RPMSmartTalkView.RPMSmartTalkDelegate, RPMVerPTZView.PTZRockerViewDelegate, RPMMoreView.MoreViewDelegate, RPFisheyeViewDelegate, ShowRecordCapturePopupWindow.ShowPictureViewDelegate {
    private VideoScreen rpmRealplyScreen;
    private CWChannelManager rpmRealplyChannel;
    private RPMHorMenu rpmRealplyHromenu;
    private RPMVerMenu rpmRealplyScreenmenu;
    private RelativeLayout rpmRealplyBottom;
    private String deviceId;
    /**
     * Starts at 4 and is replaced only when setLastScreenCount snapshots the current
     * getScreenCount().
     */
    private int lastScreenCount = 4;
    private Context mContext;
    private RPMRealPlayViewDelegate rpmRealPlayViewDelegate;
    /**
     * Backing list of the editable menu. Every change to it is followed by setSourceData on
     * bcwEditableMenuView so the menu redraws.
     */
    private List<BCWEditableMenuBean> bcwEditableMenuBeans;
    private BCWEditableMenuView bcwEditableMenuView;
    public RPMRealPlayPresenter presenter;
    private ChannelGuidePopupView channelPopupView;

    @Override
    public void channelGuide() {
        if (mContext == null) {
            BCLLog.e("mContext == null");
            return;
        }
        // The guide appears only while the stored guide flag is true. onShow clears the flag, so
        // the popup shows at most once until something sets the flag again.
        if (AppUtils.getGuideChannelState(mContext)) {
            channelPopupView = (ChannelGuidePopupView) new XPopup.Builder(mContext).setPopupCallback(new SimpleCallback() {
                @Override
                public void onShow(BasePopupView popupView) {
                    if (mContext == null) {
                        BCLLog.e("mContext == null");
                        return;
                    }
                    AppUtils.setGuideChannelState(mContext, false);

                }

                @Override
                public void onDismiss(BasePopupView popupView) {
                }
            }).asCustom(new ChannelGuidePopupView(mContext)).show();
            // Closes the manual-time dialog and the SD-format dialog so they do not stack over the
            // guide popup.
            ManualTimeManager.getInstance().dismissManualTimeDialog();
            // The provider is resolved at runtime by route path and can come back null, so the
            // dismiss call is guarded.
            CheckSDFormatProvider mInstance = (CheckSDFormatProvider) ARouter.getInstance().build("/torreza/checksd/provider/CheckSDFormatProviderImpl").navigation();
            if (mInstance != null) {
                mInstance.dismissSDFormatDialog();
            }
        }
    }


    @Override
    public void resetDevicePosition(VideoSufaceView videoSufaceView, int deviceId, int screenId, int channelId) {
        if (rpmRealplyScreen != null) {
            rpmRealplyScreen.resetDevicePosition(videoSufaceView, deviceId, screenId, channelId);
        }
    }


    /**
     * Stays null until the first inflate. A ViewStub can be inflated only once, which is why every
     * inflate call sits behind a null check on this field.
     */
    private RPMVerPTZListView mRpmptzViewIpc;//云台垂直滚轮
    private ViewStub mViewStub_ver_ptz_ipc;//云台垂直滚轮

    public RPMFishEyeHorView mRpmHorFishEyeView;//横屏鱼眼
    public RPMFishEyeHorView mRPMVerFishEyeView;//竖屏鱼眼

    private RPMPTZView mRpmHorptzView;//横屏云台试图

    /**
     * ptz是否操作刷新
     *
     * @param mTDPtzAbilityInfo
     */
    @Override
    public void setTDPtzAbilityInfo(TDPtzAbilityInfo mTDPtzAbilityInfo) {
        // A null ability leaves the PTZ list, the menu and the horizontal button exactly as they
        // were.
        if (mTDPtzAbilityInfo == null) {
            return;
        }
        // The vertical-menu PTZ entry is removed on every refresh, whether or not the device
        // supports PTZ.
        hideVerPTZBtn();
        // Any single supported feature counts. For example, an ability object with only zoom set
        // passes this test and shows the controls.
        if (!isPTZAbilityAllNotSupport(mTDPtzAbilityInfo)) { //支持这些方向命令任一一个
            if (mRpmptzViewIpc == null) {//第一次创建出来来
                mRpmptzViewIpc = (RPMVerPTZListView) mViewStub_ver_ptz_ipc.inflate();
            }
            mRpmptzViewIpc.setCancelBtnVisible(false);
            if (mRpmHorptzView != null) {
                mRpmHorptzView.setBtnsVisible(mTDPtzAbilityInfo);
            }
            mRpmptzViewIpc.setBtnsVisible(mTDPtzAbilityInfo);
            mRpmptzViewIpc.setPTZRockerViewDelegate(this);
            // The show and the delayed ability reset run only on a GONE to VISIBLE change. If the
            // list is already visible, only its buttons are refreshed. The 200 ms timer posts
            // resetChannelPtzAbility(true) to the main thread, and its subscription is not kept.
            if (mRpmptzViewIpc.getVisibility() == View.GONE) {
                mRpmptzViewIpc.setVisibility(View.VISIBLE);
                Observable.timer(200, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).doOnComplete(new Action() {
                    @Override
                    public void run() throws Exception {
                        resetChannelPtzAbility(true);
                    }
                }).subscribe();
                rpmRealplyHromenu.setPTZBtnVisibility(true);
            }
        } else {
            // With no supported feature, only the horizontal button is hidden. The vertical list
            // keeps its current state.
            rpmRealplyHromenu.setPTZBtnVisibility(false);
        }
    }

    @Override
    public void setPTZVisibility(boolean show, TDPtzAbilityInfo info, boolean showHorPTZ) {
        // This inflates the stub even when hiding, because mRpmptzViewIpc is used in both
        // branches.
        if (mRpmptzViewIpc == null) {
            mRpmptzViewIpc = (RPMVerPTZListView) mViewStub_ver_ptz_ipc.inflate();
        }
        if (show) {
            mRpmptzViewIpc.setBtnsVisible(info);
            mRpmptzViewIpc.setVisibility(View.VISIBLE);
            // Unlike setTDPtzAbilityInfo, this resets the ability right away, with no 200 ms
            // delay.
            resetChannelPtzAbility(true);
            rpmRealplyHromenu.setPTZBtnVisibility(true);
        } else {
            // A freshly constructed ability object clears the list's buttons before the list is
            // hidden.
            mRpmptzViewIpc.setBtnsVisible(new TDPtzAbilityInfo());
            mRpmptzViewIpc.setVisibility(View.GONE);
            resetChannelPtzAbility(false);
            //横屏
            if (showHorPTZ) {
                rpmRealplyHromenu.setPTZBtnVisibility(true);
            } else {
                rpmRealplyHromenu.setPTZBtnVisibility(false);
            }
        }
    }


    @Override
    public void setLastScreenCount() {
        lastScreenCount = getScreenCount();
    }


    /**
     * 隐藏ptz
     */
    @Override
    public void closeVerIpcPTZView() {
        // The channel ability is reset only when the list was actually visible, so repeated calls
        // do nothing.
        if (mRpmptzViewIpc != null) {
            if (mRpmptzViewIpc.getVisibility() == View.VISIBLE) {
                mRpmptzViewIpc.setVisibility(View.GONE);
                resetChannelPtzAbility(false);
            }
        }
    }

    @Override
    public boolean isVerIpcPTZShowing() {
        if (mRpmptzViewIpc != null) {
            return mRpmptzViewIpc.getVisibility() == View.VISIBLE;
        }
        return false;
    }

    @Override
    public void hideVerPTZBtn() {
        // When no PTZ entry exists there is nothing to remove, and the menu view is not refreshed.
        BCWEditableMenuBean menuBeanByID = getMenuBeanByID("MENU_ID_PTZ");
        if (menuBeanByID == null) {
            return;
        }
        if (bcwEditableMenuBeans != null) {
            bcwEditableMenuBeans.remove(menuBeanByID);
            if (bcwEditableMenuView != null) {
                bcwEditableMenuView.setSourceData(bcwEditableMenuBeans);
            }
        }
    }


    /**
     * 竖屏ptz显示按钮
     */
    @Override
    public void showVerPtzBtn(boolean enable) {
        // The entry is added only when it is absent, so repeated calls never duplicate it. A PTZ
        // entry that already exists keeps its old enabled state.
        BCWEditableMenuBean menuBeanByID = getMenuBeanByID("MENU_ID_PTZ");
        if (menuBeanByID == null) {
            BCWEditableMenuBean mBean = new BCWEditableMenuBean();
            mBean.setStrId("MENU_ID_PTZ");
            // The index equals the current size, so the PTZ entry is appended as the last menu
            // item. bcwEditableMenuBeans must be non-null here because it is used without a check.
            mBean.setIndex(bcwEditableMenuBeans.size());
            mBean.setTitle(BCLStringUtils.getString(R.string.rpm_device_video_play_ptz));
            mBean.setNormalImgRes(R.drawable.rm_cloud_platform);
            mBean.setEnable(enable);
            bcwEditableMenuBeans.add(mBean);
            if (bcwEditableMenuView != null) {
                bcwEditableMenuView.setSourceData(bcwEditableMenuBeans);
            }
        }
    }

    @Override
    public void setHorPTZBtnVisibility(boolean visibility) {
        if (rpmRealplyHromenu != null) {
            rpmRealplyHromenu.setPTZBtnVisibility(visibility);
        }
    }

    /*判断是否不具有云台的任何功能*/
    @Override
    public boolean isPTZAbilityAllNotSupport(TDPtzAbilityInfo info) {
        // A null ability is treated as supporting nothing.
        if (info == null) {
            return true;
        } else {
            // This is true only when all six flags are false. For example, a device with only the
            // wiper flag returns false and still gets PTZ controls.
            return !(info.isDirection() ||
                    info.isZoom() ||
                    info.isD3() || info.isCruise() ||
                    info.isPathReset() ||
                    info.isWiper());
        }
    }


    /**
     * 滚动菜单栏
     */
    public void scrollMenuView(boolean isFullScreen) {
        if (bcwEditableMenuView != null) {
            // Full screen scrolls the menu to its right end, and any other mode scrolls it back to
            // the left end.
            if (isFullScreen){
                bcwEditableMenuView.scrollToPosition(BCWEditableMenuView.ScrollPosition.ScrollPositionRight,false);
            }else {
                bcwEditableMenuView.scrollToPosition(BCWEditableMenuView.ScrollPosition.ScrollPositionLeft,false);
            }
        }
    }




    private boolean isOpenVideoBlock;
    private boolean isPlayFishEey;

    /*获取视频模块菜单项的位置，未找到时为0*/
    public int getVideoBlockIndex() {
        // The method returns 0 both when the entry sits at position 0 and when it is absent, so
        // callers cannot tell these cases apart from the result.
        int index = 0;
        if (bcwEditableMenuBeans != null) {
            for (int i = 0; i < bcwEditableMenuBeans.size(); i++) {
                BCWEditableMenuBean bean = bcwEditableMenuBeans.get(i);
                if (bean != null && TextUtils.equals(bean.getStrId(), "MENU_ID_VIDEOBLOCK")) {
                    index = i;
                    break;
                }
            }
        }
        return index;
    }

    public boolean isOpenVideoStateGuide() {

        // This is true exactly when a video-block menu entry exists in the list.
        BCWEditableMenuBean menuBeanByID = getMenuBeanByID("MENU_ID_VIDEOBLOCK");
        if (menuBeanByID == null) {
            return false;
        }
        return true;
    }

    public boolean isOpenVideoBlock() {
        return isOpenVideoBlock;
    }

    /**
     * 选项流改变窗口大小
     */

    @Override
    public void setCurrentChannelIndexChangeWindow(int channel, boolean isMaxScreen) {
        VideoScreen view = getRpmRealplyScreen();
        if (view == null) {
            BCLLog.e("rpmRealplyScreen == null");
            return;
        }
        // A normal window uses the regular panel switch. A maximised screen switches through the
        // gun-ball variant for the same channel.
        if (!isMaxScreen) {
            view.setCurrentChannelVideoPanel(channel);
        } else {
            view.setCurrentChannelVideoPanelGunBall(channel);
        }
    }


    private void onClickPlayback(boolean isPortView) {
        // The method does nothing without a presenter. In portrait it first asks the delegate to
        // go to the port view, then starts playback and unregisters the receiver, in that order.
        if (presenter != null) {
            if (isPortView) {
                if (rpmRealPlayViewDelegate != null) {
                    rpmRealPlayViewDelegate.gotoPortView();
                }
            }
            presenter.onClickPlayback();
            unregisterReceiver();
        }
    }

    @Override
    public void setNoScroll(boolean isScroll) {
        if (rpmRealplyScreen != null) {
            // The same flag is passed for both parameters of the screen's setNoScroll.
            rpmRealplyScreen.setNoScroll(isScroll, isScroll);
        }
    }


    @Override
    public void showVerFishEyeView() {
        // Other popups are hidden before the guard checks run, so they close even when this method
        // returns early.
        hideAllPopView();
        if (mContext == null) {
            BCLLog.e("mContext == null");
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
        if (rpmRealplyBottom != null && rpmRealplyScreenmenu != null) {
            if (mRPMVerFishEyeView == null) {
                // The popup fills the bottom area below the vertical menu. For example, a bottom
                // height of 800 px and a menu height of 120 px give 680 px. The size is fixed when
                // the popup is first created and is not recalculated on later calls.
                int popHeight = rpmRealplyBottom.getHeight() - rpmRealplyScreenmenu.getHeight();
                mRPMVerFishEyeView = new RPMFishEyeHorView(mContext, com.blankj.utilcode.util.ScreenUtils.getScreenWidth(), popHeight, false);
                mRPMVerFishEyeView.setViewDelegate(this);
                mRPMVerFishEyeView.setPopupGravity(Gravity.BOTTOM);
                // The portrait popup stays open on outside taps, unlike the landscape one.
                mRPMVerFishEyeView.setOutSideDismiss(false);
                mRPMVerFishEyeView.setOutSideTouchable(true);
            }
            // The host comes from deviceId and the channel from the currently selected surface, so
            // the popup always reflects the current selection.
            Host curHost = TDDataSDK.getInstance().getHostById(deviceId);
            Channel mChannelInfo = presenter.getCurSelectedChannel(rpmRealplyScreen.getCurSurfaceView());
            mRPMVerFishEyeView.setCurSelectedInfo(curHost, mChannelInfo);
            mRPMVerFishEyeView.setPlaceInfo();
            mRPMVerFishEyeView.showPopupWindow();
            // After 200 ms the vertical PTZ view is hidden on the main thread, so the fisheye
            // popup and the PTZ list are not shown together.
            Observable.timer(200, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).doOnComplete(new Action() {
                @Override
                public void run() throws Exception {
                    setVerPTZViewGone();
                }
            }).subscribe();
            return;
        }
        // Reached only when the bottom container or the vertical menu is null, in which case no
        // popup is shown.
        BCLLog.e("view == null");

    }

    @Override
    public void showHorFishEyeView() {
        hideAllPopView();
        if (mContext == null) {
            BCLLog.e("mContext == null");
            return;
        }
        if (presenter == null) {
            BCLLog.e("presenter == null");
            return;
        }
        if (mRpmHorFishEyeView == null) {
            // The landscape popup is 250 dp wide and as tall as the screen, anchored at the bottom
            // end, and an outside tap dismisses it.
            mRpmHorFishEyeView = new RPMFishEyeHorView(mContext, SizeUtils.dp2px(250), com.blankj.utilcode.util.ScreenUtils.getScreenHeight(), true);
            mRpmHorFishEyeView.setViewDelegate(this);
            mRpmHorFishEyeView.setPopupGravity(Gravity.END | Gravity.BOTTOM);
            mRpmHorFishEyeView.setOutSideDismiss(true);
            mRpmHorFishEyeView.setOutSideTouchable(true);
        }
        Host curHost = TDDataSDK.getInstance().getHostById(deviceId);
        Channel mChannelInfo = presenter.getCurSelectedChannel(rpmRealplyScreen.getCurSurfaceView());
        mRpmHorFishEyeView.setCurSelectedInfo(curHost, mChannelInfo);
        mRpmHorFishEyeView.setPlaceInfo();
        mRpmHorFishEyeView.showPopupWindow();
    }

    @Override
    public void hideFishEyeView() {
        // Each popup is dismissed only if it exists and is showing, so the call is harmless when
        // neither is open.
        if (mRpmHorFishEyeView != null) {
            if (mRpmHorFishEyeView.isShowing()) {
                mRpmHorFishEyeView.dismiss();
            }
        }
        if (mRPMVerFishEyeView != null) {
            if (mRPMVerFishEyeView.isShowing()) {
                mRPMVerFishEyeView.dismiss();
            }
        }
    }


    /**
     * 摄像机类型切换
     *
     * @param placeType 摄像机类型
     * @param showType  选择视图展示类型
     */
    @Override
    public void changePlaceType(FishEyeSDKMacro.FishEyePlaceType placeType, FishEyeSDKMacro.FishEyeShowType showType) {
        // A null showType is logged and ignored, and the presenter is not told.
        if (showType == null) {
            BCLLog.e("showType == null");
            return;
        }
        mob("realplay_changeFishEyePlaceType", BCLStringUtils.format("change placeType= %d , showType= %d ", placeType.getType(), showType.getType()));

        if (presenter != null) {
            // The presenter performs the actual place and show type change.
            presenter.changePlaceType(placeType, showType);
        }
    }

    @Override
    public boolean isPlayFishEey() {
        return isPlayFishEey;
    }

    @Override
    public void setPlayFishEey(boolean playFishEey) {
        // The flag is stored first, and then four UI updates all receive the same value.
        isPlayFishEey = playFishEey;
        setFishEyeState(isPlayFishEey);
        setFishEyeWindowStyle(isPlayFishEey);
        setPanelInterceptTouch(isPlayFishEey);
        setFishEyePanelStyles(isPlayFishEey);
    }

    public void setFishEyeWindowStyle(boolean isPlayFishEey) {
        if (rpmRealPlayViewDelegate != null) {
            rpmRealPlayViewDelegate.setFishEyeWindowStyle(isPlayFishEey);
        }
        if (rpmRealplyHromenu != null) {
            // While fisheye plays, the route style controls and the channel manager are hidden.
            // Both come back when fisheye stops.
            rpmRealplyHromenu.setRoutesStyleVisibility(!isPlayFishEey);
        }
        if (rpmRealplyChannel != null) {
            if (isPlayFishEey) {
                rpmRealplyChannel.setVisibility(View.GONE);
            } else {
                rpmRealplyChannel.setVisibility(View.VISIBLE);
            }
        }

    }

    @Override
    public void setFishEyeState(boolean isPlayFishEey) {
        if (mContext == null) {
            BCLLog.e("mContext == null");
            return;
        }
        if (rpmRealplyHromenu != null) {
            rpmRealplyHromenu.setFishEyeStyleState(isPlayFishEey);
        }
        BCWEditableMenuBean menuBeanByID = getMenuBeanByID("MENU_ID_FISHEYE");
        if (menuBeanByID != null) {
            if (isPlayFishEey) {
                menuBeanByID.setSelected(true);
                // The highlight colour for a selected entry depends on the app's new-view-style
                // setting, while the icon colour always comes from the theme's Style_Color.
                if (AppConfigUtil.getInstance().isSupportNewViewStyle()) {
                    menuBeanByID.setSelectedColor(ColorUtils.getColor(R.color.rm_recording_red));
                } else {
                    menuBeanByID.setSelectedColor(ThemeUtils.getThemeColor(getContext(), R.attr.Style_Color));
                }
                menuBeanByID.setSelectedIconColor(ThemeUtils.getThemeColor(mContext, R.attr.Style_Color));
            } else {
                menuBeanByID.setSelected(false);
                // Deselecting resets the highlight colour to black but leaves the selected icon
                // colour unchanged.
                menuBeanByID.setSelectedColor(Color.BLACK);
            }
            bcwEditableMenuView.setSourceData(bcwEditableMenuBeans);
        }
    }

    public void stopFishEyeRealPlay() {
        // Without a presenter nothing changes. Otherwise the UI leaves fisheye mode before the
        // presenter stops fisheye playback.
        if (presenter != null) {
            setPlayFishEey(false);
            presenter.stopFishEyeRealPlay();
        }
    }


}
