/*
 * A LinearLayout that hosts the live video screen and acts as the callback target for many menus
 * and popups, sending user actions to a presenter and host-level requests to an
 * RPMRealPlayViewDelegate. In landscape it tracks which floating menus (PTZ, route, talk, split,
 * fisheye, stream type, more, preset, cruise) are open and fades the horizontal menu bar to match.
 * After a PTZ panel is dismissed it picks a gesture panel type from the presenter's PTZ ability
 * info, the screen orientation and mBl3D. It also shows a one-off PTZ location gesture guide and
 * the battery and shutdown dialogs, and reacts to EventBus stop-play and battery events on the
 * main thread.
 */
package com.garsavia.realply.view;
import android.content.Context;
import android.content.res.Configuration;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.alibaba.android.arouter.launcher.ARouter;
import com.pellarel.captureview.ShowCapturePopupWindow;
import com.pellarel.captureview.ShowRecordCapturePopupWindow;
import com.pellarel.channelmanager.contract.CWChannelManagerDelegate;
import com.pellarel.videoscreen.contract.VideoScreenDelegate;
import com.pellarel.videoscreen.view.VideoScreen;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.interfaces.SimpleCallback;
import com.mobile.basesdk.bean.LocationPoint;
import com.mobile.basesdk.bean.TDPtzAbilityInfo;
import com.mobile.basesdk.businness.sandbox.TDLocalSandboxManage;
import com.mobile.commonlibrary.business.realPlayModule.callback.RPMRealPlayViewDelegate;
import com.mobile.commonlibrary.common.eventbus.NoticeStopPlayVideoMessage;
import com.mobile.commonlibrary.common.utils.AppUtils;
import com.mobile.commonlibrary.common.utils.ScreenUtils;
import com.mobile.commonlibrary.common.widget.dialog.AssAlertDialog;
import com.mobile.opensdk.bean.GroupInfo;
import com.mobile.tdp2pprosdk.eventbus.BatteryLevelChangeEvent;
import com.garsavia.R;
import com.garsavia.menu.delegate.RPFisheyeViewDelegate;
import com.garsavia.menu.guide.LocationGestureGuidePopupView;
import com.garsavia.menu.hormenu.RPMHorMenu;
import com.garsavia.menu.hormenu.RPMHorRouteView;
import com.garsavia.menu.midmenu.RPMFishEyeHorView;
import com.garsavia.menu.midmenu.RPMMoreView;
import com.garsavia.menu.midmenu.RPMPTZView;
import com.garsavia.menu.midmenu.RPMPresetView;
import com.garsavia.menu.midmenu.RPMSmartTalkView;
import com.garsavia.menu.midmenu.RPMTalkView;
import com.garsavia.menu.ptzpreset.RPMPTZPresetView;
import com.garsavia.menu.vermenu.RPMVerMenuDelegate;
import com.garsavia.menu.vermenu.RPMVerPTZView;
import com.garsavia.menu.vermenu.popup.RPMSplitView;
import com.garsavia.menu.vermenu.popup.RPMStreamTypeView;
import com.garsavia.menu.widget.BatteryAlarmDialog;
import com.garsavia.realply.common.util.AnimationUtil;
import com.garsavia.realply.contract.RPMRealPlayPresenter;
import com.garsavia.realply.contract.RPMRealPlayViewContract;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import java.util.concurrent.TimeUnit;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RPMRealPlayView extends LinearLayout implements VideoScreenDelegate,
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
        RPFisheyeViewDelegate,
        ShowRecordCapturePopupWindow.ShowPictureViewDelegate {

    /**
     * Checked for null before use in onDismissPTZ, openLocationGestureGuide and isHor, which then
     * log and return or report false.
     */
    private Context mContext;

    /**
     * Every shown use checks this for null first; it supplies the PTZ ability info, the
     * gesture-guide flag and the shutdown-click flag that the decisions below depend on.
     */
    public RPMRealPlayPresenter presenter;

    /**
     * Host callback; optional, so each call is guarded. Its isOnClickMore answer also decides
     * whether the gesture guide is actually shown.
     */
    private RPMRealPlayViewDelegate rpmRealPlayViewDelegate;

    public RPMFishEyeHorView mRpmHorFishEyeView;

    private FrameLayout rpmItemRlContent;

    private RPMVerPTZView mRpmptzView;

    private RPMHorRouteView mPbmHorRouteView;

    private RPMTalkView mRpmHorTalkView;

    private RPMHorMenu rpmRealplyHromenu;

    private RPMPTZPresetView mRpmHorPresetView;

    private RPMPresetView mRpmHorCrusieView;

    private RPMMoreView mRpmHorMoreView;

    /**
     * closeAllChildHorFunctionPopView does nothing while this is false.
     */
    private boolean isFullScreen = false;
    /**
     * Stands in for 3D ability when there is no TDPtzAbilityInfo: it picks gesture type 2 over 1
     * in onDismissPTZ and lets the gesture guide open.
     */
    private boolean mBl3D;

    /**
     * Rebuilt on each openLocationGestureGuide call; any earlier instance is dismissed and cleared
     * first so only one guide exists.
     */
    private LocationGestureGuidePopupView oenLocationGestureGuidePopupView;
    private RPMPTZView mRpmHorptzView;

    private RPMSplitView mRpmHorSplitView;

    /**
     * Split count sent back to the presenter by setLastScreenSplit; starts at 4.
     */
    private int lastScreenCount = 4;

    /**
     * Replaced on every realplyAnimation call that actually animates.
     */
    private AlphaAnimation alphaAnimation;

    /**
     * Created lazily on the first shutdown that was not user-initiated, then reused; its text is
     * reset before every show.
     */
    private AssAlertDialog turnOffDialog;

    private boolean lastShowPtz;

    private VideoScreen rpmRealplyScreen;

    private GroupInfo groupInfo;

    private RPMStreamTypeView mRpmHorStreamTypeView;
    /**
     * Chooses the gesture panel type after the PTZ panel closes. With the more view open: ability
     * info present resets channel PTZ ability, otherwise type 2 if mBl3D else 1. Landscape always
     * gives 1. In portrait with ability info and the vertical PTZ view visible: 2 for D3 with
     * zoom, 3 for other D3 or direction-only devices, and no change when neither D3 nor direction.
     * Example: portrait, PTZ view visible, isD3 false, isDirection true gives 3. Any other
     * portrait case gives 1.
     */
    @Override
    public void onDismissPTZ() {
        if (presenter == null) {
            BCLLog.e("presenter == null");
            return;
        }
        if (mContext == null) {
            BCLLog.e("mContext == null");
            return;
        }
        TDPtzAbilityInfo tdPtzAbilityInfo = presenter.getTDPtzAbilityInfo();
        int panelGestureTypeMarginLeft1 = 1;
        RPMMoreView rpmMoreView = mRpmHorMoreView;
        if (rpmMoreView != null && rpmMoreView.isShow()) {
            if (tdPtzAbilityInfo != null) {
                resetChannelPtzAbility(true);
            } else {
                int panelGestureType = mBl3D ? 2 : 1;
                setPanelGestureType(panelGestureType);
            }
        } else {
            boolean hor = mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
            if (hor) {
                setPanelGestureType(1);
            } else {
                if (tdPtzAbilityInfo != null) {
                    if (mRpmptzView != null && mRpmptzView.getVisibility() == VISIBLE) {
                        if (tdPtzAbilityInfo.isD3() || tdPtzAbilityInfo.isDirection()) {
                            if (tdPtzAbilityInfo.isD3() && tdPtzAbilityInfo.isZoom()) {
                                panelGestureTypeMarginLeft1 = 2;
                            } else {
                                panelGestureTypeMarginLeft1 = 3;
                            }
                            setPanelGestureType(panelGestureTypeMarginLeft1);
                        }
                    } else {
                        panelGestureTypeMarginLeft1 = 1;
                        setPanelGestureType(panelGestureTypeMarginLeft1);
                    }
                } else {
                    setPanelGestureType(panelGestureTypeMarginLeft1);
                }
            }
        }
        // Runs on every path so the PTZ button is unhighlighted and the landscape popups are
        // closed no matter which gesture type was set.
        if (rpmRealplyHromenu != null) {
            rpmRealplyHromenu.setPTZBtnState(false);
        }
        closeAllChildHorFunctionPopView();
    }

    @Override
    public void rm_onClickCloseMore() {
        showHorPTZView();
    }

    /**
     * The PTZ popup is dismissed before getFunctionDialogShow is asked, so it no longer counts as
     * open. The menu bar is faded in only when no other popup remains, and the bottom hide
     * animation is then started.
     */
    private void closeAllChildHorFunctionPopView() {
        if (isFullScreen) {
            if (mRpmHorptzView != null && mRpmHorptzView.isShowing()) {
                mRpmHorptzView.dismiss();
            }

            if (!getFunctionDialogShow()) {//目前说明 都是关闭
                realplyAnimation(View.VISIBLE);
            }
            AnimationUtil.getIntence().starThread();
            AnimationUtil.getIntence().hideBottom(rpmRealplyHromenu);
        }
    }

    //横屏状态显示下 功能dialog是否显示
    private boolean getFunctionDialogShow() {
        // True when any of the seven tracked landscape popups is up; preset and cruise popups are
        // not counted. The more view reports through isShow, the rest through isShowing.
        boolean show = false;
        if (mPbmHorRouteView != null && mPbmHorRouteView.isShowing()) {
            show = true;
        }
        if (mRpmHorTalkView != null && mRpmHorTalkView.isShowing()) {
            show = true;
        }
        if (mRpmHorSplitView != null && mRpmHorSplitView.isShowing()) {
            show = true;
        }
        if (mRpmHorFishEyeView != null && mRpmHorFishEyeView.isShowing()) {
            show = true;
        }
        if (mRpmHorptzView != null && mRpmHorptzView.isShowing()) {
            show = true;
        }
        if (mRpmHorStreamTypeView != null && mRpmHorStreamTypeView.isShowing()) {
            show = true;
        }
        if (mRpmHorMoreView != null && mRpmHorMoreView.isShow()) {
            show = true;
        }
        return show;
    }

    // Fades the horizontal menu in or out and applies the visibility at the end
    private void realplyAnimation(final int visibility) {
        // Skips the animation when the menu is missing or already at the target visibility. The
        // new visibility is applied only in onAnimationEnd, so a fading-out menu stays visible for
        // the 100 ms fade; the check there is repeated in case the visibility changed during the
        // fade.
        if (rpmRealplyHromenu != null && rpmRealplyHromenu.getVisibility() != visibility) {
            if (visibility == View.GONE) {//消失
                alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
            } else {
                alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
            }
            alphaAnimation.setDuration(100);
            alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    if (rpmRealplyHromenu.getVisibility() != visibility) {
                        rpmRealplyHromenu.setVisibility(visibility);
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            rpmRealplyHromenu.startAnimation(alphaAnimation);
        }
    }

    /**
     * Returns early in order: the presenter reports no gesture guide; the device has ability info
     * without zoom and the stored MoveGesture value is not -1; the device is neither D3 nor mBl3D;
     * or AppUtils.getGuideLocationGesture returns 3. The old guide is dismissed before the last
     * two checks, so it is closed even when no new one is built.
     */
    @Override
    public void openLocationGestureGuide() {
        if (mContext == null) {
            BCLLog.e("mContext == null");
            return;
        }
        if (presenter == null) {
            BCLLog.e("presenter == null");
            return;
        }
        if (!presenter.hasGestureGuide()) {
            return;
        }
        TDPtzAbilityInfo tdPtzAbilityInfo = presenter.getTDPtzAbilityInfo();
        if (tdPtzAbilityInfo != null && !tdPtzAbilityInfo.isZoom() && TDLocalSandboxManage.getInstance("spUtils").getInt("MoveGesture") != -1) {
            return;
        }
        if (oenLocationGestureGuidePopupView != null) {
            oenLocationGestureGuidePopupView.dismiss();
            oenLocationGestureGuidePopupView = null;
        }

        if ((tdPtzAbilityInfo == null || !tdPtzAbilityInfo.isD3()) && !mBl3D) {
            return;
        }

        if (AppUtils.getGuideLocationGesture(mContext) == 3) {
            return;
        }
        oenLocationGestureGuidePopupView = (LocationGestureGuidePopupView) new XPopup.Builder(mContext)
                .hasShadowBg(false) // 去掉半透明背景
                .setPopupCallback(new SimpleCallback() {
                    @Override
                    public void onShow(BasePopupView popupView) {
                        // The popup is shifted only in the two-screen up/down layout, and only
                        // once the screen has a current surface view to read the selected index
                        // from.
                        if(rpmRealplyScreen != null && rpmRealplyScreen.getCurSurfaceView() != null){
                            int screenCount = rpmRealplyScreen.getScreenNum();
                            int curMode = rpmRealplyScreen.getCurScreenStyle();
                            int curIndex = rpmRealplyScreen.getCurSurfaceView().getCurIndex();

                            if (ScreenUtils.isShowTwoUpDownScreen(screenCount,curMode)) {
                                // Offset equals the index times a 16:9 cell height derived from
                                // the content width, using integer arithmetic that truncates at
                                // the division. Example: width 1080 gives 1080/16 = 67, times 9 =
                                // 603, so index 1 yields a margin of 603.
                                int marginTop = rpmItemRlContent.getWidth() / 16 * 9 * curIndex;
                                oenLocationGestureGuidePopupView.setPtzGuideMarginTop(marginTop);
                            }
                        }
                        // Devices without ability info are set up as if they support zoom.
                        if (tdPtzAbilityInfo != null) {
                            oenLocationGestureGuidePopupView.initGestureInfo(tdPtzAbilityInfo.isZoom());
                        } else {
                            oenLocationGestureGuidePopupView.initGestureInfo(true);
                        }

                    }

                    @Override
                    public void onDismiss(BasePopupView popupView) {

                    }
                })
                .asCustom(new LocationGestureGuidePopupView(mContext));

        // Built guides are shown only when the host delegate reports the more action as clicked;
        // otherwise the instance is kept but stays hidden.
        if (!oenLocationGestureGuidePopupView.isShow()) {
            if (rpmRealPlayViewDelegate != null && rpmRealPlayViewDelegate.isOnClickMore()) {
                oenLocationGestureGuidePopupView.show();
            }
        }
        // Set after building; the chosen 3D point is forwarded to the presenter together with the
        // currently selected image view.
        oenLocationGestureGuidePopupView.setLocationGestureDelegate(new LocationGestureGuidePopupView.LocationGestureDelegate() {
            @Override
            public void set3DSquareLocation(int point, LocationPoint[] mLocationPoints) {
                if (presenter != null) {
                    presenter.onClickSet3DPoint(getCurSelectedImageView(), point, mLocationPoints);
                }
            }
        });
    }

    @Override
    public void setLastShowPtz(boolean lastShowPtz) {
        this.lastShowPtz = lastShowPtz;
    }

    /**
     * Closes the PTZ popup and everything that depends on it, including the more view.
     */
    private void closeHorPtzRelatedPopup() {
        if (mRpmHorptzView != null && mRpmHorptzView.isShowing()) {
            mRpmHorptzView.dismiss();
        }
        if (mRpmHorMoreView != null && mRpmHorMoreView.isShow()) {
            mRpmHorMoreView.dismiss();
        }
        if (mRpmHorPresetView != null && mRpmHorPresetView.isShow()) {
            mRpmHorPresetView.dismiss();
        }
        if (mRpmHorCrusieView != null && mRpmHorCrusieView.isShowing()) {
            mRpmHorCrusieView.dismiss();
        }
    }

    @Override
    public boolean closeShowingHorPtz() {
        if (mRpmHorptzView == null) {
            return false;
        }
        boolean isHorptzViewShowing = mRpmHorptzView.isShowing();
        if (mRpmHorptzView != null && isHorptzViewShowing) {
            mRpmHorptzView.dismiss();
            //关闭巡航预置点等
            if (mRpmHorPresetView != null && mRpmHorPresetView.isShow()) {
                mRpmHorPresetView.dismiss();
            }
            if (mRpmHorCrusieView != null && mRpmHorCrusieView.isShowing()) {
                mRpmHorCrusieView.dismiss();
            }
        }
        return isHorptzViewShowing;
    }

    @Override
    public void catchEffectOnView() {

    }

    /**
     * 隐藏实时预览区域
     */
    public void hideRealPlayVideo() {
        // Panel type 1 is also what landscape and the no-PTZ cases select in onDismissPTZ.
        setPanelGestureType(1);
    }

    @Override
    public void setLastScreenSplit() {
        // Sends the stored split count back to the presenter as if the split button had been
        // clicked.
        if (presenter != null) {
            presenter.onClickSplitBtn(lastScreenCount);
        }
    }

    public void showHorSplitView(boolean isShowScreen) {

    }

    /**
     * Sticky, so a stop message posted before this view registers is still delivered when it does,
     * and playback stops on the main thread.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onNoticeStopPlayVideoMessageEvent(NoticeStopPlayVideoMessage noticeStopPlayVideoMessage) {
        stopRealPlay();
    }

    /**
     * The presenter decides what to do with the battery change; nothing happens without a
     * presenter.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void batteryStateChange(BatteryLevelChangeEvent batteryLevelChangeEvent) {
        if (presenter == null) {
            return;
        }
        presenter.showBatteryLevelPromptHint(batteryLevelChangeEvent);
    }

    /**
     * OK only closes the dialog. Cancel records a "P2PV3DCM_onClickPowerManager" event, pauses
     * playback manually, and opens the power and mode settings screen through ARouter with the
     * device SN and channel number.
     */
    @Override
    public void showBatteryLevelPromptDialog(final String deviceSN, final int channelNum) {
        new BatteryAlarmDialog(mContext, new BatteryAlarmDialog.DialogListener() {
            @Override
            public void onOk() {

            }

            @Override
            public void onCancel() {
                mob("P2PV3DCM_onClickPowerManager","RealPlay");
                manualPause();
                ARouter.getInstance().build("/p2pv3deviceconfigmodule/ipcconfig/DCMPowerAndModeManagerViewActivity").withString("hostId", deviceSN).withInt("channelNum", channelNum).navigation(getContext());
            }
        }).show();

    }

    /**
     * Shows the shutdown toast and hides progress. In full screen it first asks the host to return
     * to portrait and shows the bottom view. A single 300 ms timer then stops the device's
     * playback, closes the more view and updates its state on the main thread, so this teardown
     * runs after the orientation request.
     */
    @Override
    public void shutDownSuccessToList(String devId){
        showToastMsg(BCLStringUtils.getString(R.string.rpm_device_has_shut_down));
        this.hideProgressBar();
        if (isFullScreen()) {
            onClickHorBack();
            showRealPlayBottomView();
        }
        Observable.timer(300, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnComplete(new Action() {
                    @Override
                    public void run() throws Exception {
                        stopCurrentPlay(devId);
                        closeMoreView();
                        notifyDeviceState(devId);
                    }
                })
                .subscribe();
    }

    /**
     * Playback stops first. If the user asked for the shutdown, the list cleanup runs at once;
     * otherwise a reused dialog asks first and runs the same cleanup on OK. The shutdown-click
     * flag is always cleared at the end, so it covers only one shutdown.
     */
    public void shutDownSuccess(final String hostId) {

        if (presenter == null) {
            return;
        }
        stopRealPlay();

        if (presenter.isClickShutDown()) {
            shutDownSuccessToList(hostId);
        } else {
            if (turnOffDialog == null) {
                turnOffDialog = new AssAlertDialog(mContext, new AssAlertDialog.DialogListener() {
                    @Override
                    public void onOk() {
                        shutDownSuccessToList(hostId);
                    }

                    @Override
                    public void onCancel() {
                        turnOffDialog.dismiss();
                    }
                }, BCLStringUtils.getString(R.string.rpm_device_has_shut_down));
            }
            turnOffDialog.setContextText(BCLStringUtils.getString(R.string.rpm_device_has_shut_down));

            turnOffDialog.show();
        }

        presenter.setClickShutDown(false);
    }

    @Override
    public void onClickHorBack() {
        if (rpmRealPlayViewDelegate != null) {
            rpmRealPlayViewDelegate.gotoPortView();
        }
    }

    @Override
    public void setProgressContent(String content) {
        if (rpmRealPlayViewDelegate != null) {
            rpmRealPlayViewDelegate.setProgressContent(content);
        }
    }

    @Override
    public boolean isHor() {
        if (mContext == null) {
            return false;
        }
        boolean isHor = mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        return isHor;
    }

    public void removeShutDownMsg() {
        if (presenter != null) {
            presenter.removeShutDownMsg();
        }
    }

    public void deviceWakeupReGetAbility(String devId) {
        if (presenter != null) {
            presenter.deviceWakeupReGetAbility(devId);
        }
    }

    public void changeSmallWindowFull(int smallWindowNum) {
        if (rpmRealplyScreen != null) {
            rpmRealplyScreen.changeSmallWindowFull(smallWindowNum);
        }
    }

    public void setStreamVolume() {
        if (presenter != null) {
            presenter.setStreamVolume();
        }
    }

    @Override
    public GroupInfo getGroupInfo() {
        return groupInfo;
    }

    @Override
    public void setAlarmState(boolean isShowPlayAudio) {

    }

    @Override
    public void setPlayState(String strPtzTips, boolean isUpgrade) {
        if (rpmRealPlayViewDelegate != null) {
            rpmRealPlayViewDelegate.setPlayState(strPtzTips, isUpgrade);
        }
    }

    @Override
    public void cm_cellMoveSelected(int index) {

    }

    @Override
    public void cm_startDidModed(int mode) {

    }

    @Override
    public void getChannelNum(int channelNum) {

    }

    /**
     * Returns this unchanged, for call chaining.
     */
    public RPMRealPlayView init(Context context){
        return this;
    }
    @Override
    public void onClickClosePtzChangeView() {

    }

    @Override
    public void onSetAnimationEnd(int animationNum) {

    }
}
