/*
 * A LinearLayout live-view screen that serves as the delegate for the video screen, the channel
 * list, the menus and the popups. It passes most user events to an RPMRealPlayPresenter and
 * handles the purely visual work itself. Video panel callbacks (vs_*) and channel list callbacks
 * (cm_*) first call mob with an event name, then go to the presenter or start ARouter navigation.
 * Popups come in vertical and horizontal pairs that are created on first use, and hideAllPopView
 * closes all of them. The 3D overlay state, held in isShow3DView and device3DView, is changed only
 * by showDrawView and close3DView, which also keep the 3D buttons of every PTZ view in step with
 * it.
 */
package com.garsavia.realply.view;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.SizeUtils;
import com.pellarel.captureview.ShowCapturePopupWindow;
import com.pellarel.captureview.ShowRecordCapturePopupWindow;
import com.pellarel.channelmanager.CWChannelManager;
import com.pellarel.channelmanager.bean.ChannelBean;
import com.pellarel.channelmanager.contract.CWChannelManagerDelegate;
import com.pellarel.videoscreen.contract.VideoScreenDelegate;
import com.pellarel.videoscreen.view.VideoPanel;
import com.pellarel.videoscreen.view.VideoScreen;
import com.pellarel.videoscreen.view.VideoSufaceView;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.commonlibrary.business.deviceConfigModule.provider.CheckUpdateProvider;
import com.mobile.commonlibrary.common.utils.ScreenUtils;
import com.mobile.commonlibrary.common.widget.dialog.DecrpyAlertDialog;
import com.mobile.commonlibrary.common.widget.dialog.PermissionGetDialog;
import com.mobile.commonlibrary.common.widget.popup.ChannelGuidePopupView;
import com.mobile.commonlibrary.common.widget.popup.OenVideoGuidePopupView;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.garsavia.R;
import com.garsavia.menu.delegate.RPFisheyeViewDelegate;
import com.garsavia.menu.guide.LocationGestureGuidePopupView;
import com.garsavia.menu.hormenu.RPMHorMenu;
import com.garsavia.menu.hormenu.RPMHorRouteView;
import com.garsavia.menu.midmenu.RPMMoreView;
import com.garsavia.menu.midmenu.RPMPTZView;
import com.garsavia.menu.midmenu.RPMPresetView;
import com.garsavia.menu.midmenu.RPMSmartTalkView;
import com.garsavia.menu.midmenu.RPMTalkView;
import com.garsavia.menu.ptzpreset.RPMPTZPresetView;
import com.garsavia.menu.vermenu.RPMVerMenuDelegate;
import com.garsavia.menu.vermenu.RPMVerPTZListView;
import com.garsavia.menu.vermenu.RPMVerPTZView;
import com.garsavia.menu.vermenu.popup.RPMSplitView;
import com.garsavia.menu.vermenu.popup.RPMStreamTypeView;
import com.garsavia.realply.common.util.AnimationUtil;
import com.garsavia.realply.contract.RPMRealPlayPresenter;
import com.garsavia.realply.contract.RPMRealPlayViewContract;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bcweditablemenu.BCWEditableMenuView;
import java.util.List;

import razerdp.basepopup.BasePopupWindow;

/**
 * The many delegate interfaces let one instance receive callbacks from every child view and popup,
 * so all event routing for this screen passes through this class.
 */
public class RPMRealPlayView extends LinearLayout implements VideoScreenDelegate, CWChannelManagerDelegate,
        RPMVerMenuDelegate, RPMRealPlayViewContract, RPMPTZView.PTZRockerViewDelegate,
        RPMPresetView.VideoPresettingSettingViewDelegate, RPMTalkView.RPMTalkViewDelegate,
        Device3DView.Device3DViewDelegate, SplashView.SplashViewDelegate, RPMSplitView.RPMSplitDelegate,
        RPMHorMenu.RPMHorMenuDelegate, RPMStreamTypeView.RPMStreamTypeDelegate,
        ShowCapturePopupWindow.ShowPictureViewDelegate, RPMSmartTalkView.RPMSmartTalkDelegate,
        RPMVerPTZView.PTZRockerViewDelegate, RPMMoreView.MoreViewDelegate, RPFisheyeViewDelegate,
        ShowRecordCapturePopupWindow.ShowPictureViewDelegate {

    /**
     * Non-null only while the 3D overlay is attached to rpmRealplyScreen; close3DView detaches it
     * and sets it back to null.
     */
    private Device3DView device3DView;

    /**
     * Used to look up the Host in TDDataSDK and passed as StrProductId to the config and update
     * pages; cm_cellConfigBtnClicked does nothing while it is null.
     */
    private String deviceId;

    private Context mContext;

    private VideoScreen rpmRealplyScreen;

    private CWChannelManager rpmRealplyChannel;

    private RPMHorMenu rpmRealplyHromenu;

    private BCWEditableMenuView bcwEditableMenuView;

    /**
     * Toggle flag read by showDrawView to decide between opening and closing the overlay.
     */
    private boolean isShow3DView;

    /**
     * Horizontal menu toggling in vs_selectedPanlChanged happens only while this is true.
     */
    private boolean isFullScreen = false;

    /**
     * Its width is used to work out the height of one half of the two-up-down layout when the 3D
     * overlay is placed.
     */
    private FrameLayout rpmItemRlContent;

    private RPMTalkView mRpmTalkView;
    private RPMHorRouteView mPbmHorRouteView;

    private RPMPTZPresetView mRpmPTZPresetView;
    private RPMPTZPresetView mRpmHorPresetView;

    private RPMSplitView mRpmSplitView, mRpmHorSplitView;
    private RPMVerPTZView mRpmptzView;
    private RPMStreamTypeView mRpmStreamTypeView, mRpmHorStreamTypeView;

    private PermissionGetDialog talkAlertDialog;
    private DecrpyAlertDialog decrpyAlertDialog;
    private RPMPresetView mRpmCruiseView, mRpmHorCrusieView;
    /**
     * Public, and several callbacks below call it without a null check, so it must be set before
     * the screen starts sending events.
     */
    public RPMRealPlayPresenter presenter;
    private RPMTalkView mRpmHorTalkView;
    private RPMPTZView mRpmHorptzView;
    private RPMMoreView mRpmHorMoreView;
    private RPMSmartTalkView mRpmSmartVerTalkView, mRpmSmartHorTalkView;
    private ChannelGuidePopupView channelPopupView;
    private OenVideoGuidePopupView oenVideoGuidePopupView;
    private LocationGestureGuidePopupView oenLocationGestureGuidePopupView;
    private RPMVerPTZListView mRpmptzViewIpc;

    /**
     * 打开/关闭3D视图
     */
    public void showDrawView() {

        // Acts as a toggle: a second call while the overlay is shown closes it instead.
        if (isShow3DView) {
            close3DView();
        } else {

            // Without a current surface view there is no curIndex to place the overlay against, so
            // the call gives up before changing any state.
            if (rpmRealplyScreen == null || rpmRealplyScreen.getCurSurfaceView() == null) {
                BCLLog.e("rpmRealplyScreen == null || rpmRealplyScreen.getCurSurfaceView() == null");
                return;
            }

            if (rpmItemRlContent == null) {
                BCLLog.e("rpmItemRlContent == null");
                return;
            }
            // Set only after both guards pass, so a failed open leaves the flag false and the
            // buttons below show an inactive 3D state.
            isShow3DView = true;
            int screenNum = rpmRealplyScreen.getScreenNum();
            int curScreenStyle = rpmRealplyScreen.getCurScreenStyle();
            int curIndex = rpmRealplyScreen.getCurSurfaceView().getCurIndex();
            // In the two-up-down layout each half is 16:9 of the content width, using integer
            // division. Example: width 1080 gives 1080/16 = 67, then 67*9 = 603. With curIndex 1,
            // h = 603, so top = screen top + 603 and bottom = screen bottom. With curIndex 0, h =
            // 0, so top = screen top and bottom = 603.
            if (ScreenUtils.isShowTwoUpDownScreen(screenNum, curScreenStyle)) {

                int height = rpmItemRlContent.getWidth() / 16 * 9;
                int h = curIndex * height;
                device3DView = new Device3DView(getContext(), rpmRealplyScreen.getLeft(), rpmRealplyScreen.getTop() + h, rpmRealplyScreen.getRight(),
                        (h != 0 ? rpmRealplyScreen.getBottom() : height));
            } else {
                device3DView = new Device3DView(getContext(), rpmRealplyScreen.getLeft(), rpmRealplyScreen.getTop(), rpmRealplyScreen.getRight(), rpmRealplyScreen.getBottom());
            }

            // ViewGroup.addView throws if the child already has a parent, so any existing parent
            // is detached first.
            ViewParent vp = device3DView.getParent();
            if (vp != null) {
                ViewGroup viewGroup = (ViewGroup) vp;
                viewGroup.removeView(device3DView);
            }
            rpmRealplyScreen.addView(device3DView);
            device3DView.setDelegate(this);
            // addView has already given the overlay layout params, so they can be read here and
            // resized to cover the whole video screen.
            ViewGroup.LayoutParams layoutParams = device3DView.getLayoutParams();
            layoutParams.width = rpmRealplyScreen.getWidth();
            layoutParams.height = rpmRealplyScreen.getHeight();
            device3DView.setLayoutParams(layoutParams);
            device3DView.setVisibility(VISIBLE);
        }
        // Each PTZ variant that exists has its 3D button set to match the new state, on the open,
        // failed-open and close paths alike.
        if (null != mRpmptzViewIpc){
            mRpmptzViewIpc.active3DBtn(isShow3DView);
        }
        if (null != mRpmptzView){
            mRpmptzView.active3DBtn(isShow3DView);
        }
        if (null != mRpmHorptzView){
            mRpmHorptzView.active3DBtn(isShow3DView);
        }
    }

    /**
     * 隐藏3D视图
     */
    @Override
    public void close3DView() {
        // The flag is cleared even when no overlay exists, so the next showDrawView call always
        // tries to open.
        isShow3DView = false;
        // Buttons are reset and the view is removed only when an overlay was really attached,
        // which makes repeated calls harmless.
        if (device3DView != null) {
            if (null != mRpmptzView){
                mRpmptzView.active3DBtn(false);
            }
            if (null != mRpmptzViewIpc){
                mRpmptzViewIpc.active3DBtn(false);
            }
            if (null != mRpmHorptzView){
                mRpmHorptzView.active3DBtn(false);
            }
            rpmRealplyScreen.removeView(device3DView);
            device3DView.destroyDrawingCache();
            device3DView = null;
        }
    }

    /**
     * 显示巡航页面
     */
    public void showCrusieView(boolean _show) {
        // true shows the vertical popup anchored above bcwEditableMenuView. false shows the
        // horizontal side popup. Each is built once and reused on later calls.
        if (_show) {
            if (null == mRpmCruiseView) {
                mRpmCruiseView = new RPMPresetView(getContext(), false, false);
                mRpmCruiseView.setVideoPresettingSettingViewDelegate(this);
                mRpmCruiseView.setPopupGravity(BasePopupWindow.GravityMode.ALIGN_TO_ANCHOR_SIDE, Gravity.TOP);
            }
            // Matches the vertical popup's height to the PTZ panel when that panel exists, so the
            // two take up the same space.
            if (mRpmptzView != null) {
                mRpmCruiseView.setHeight(mRpmptzView.getHeight());
            }
            mRpmCruiseView.showPopupWindow(bcwEditableMenuView);
        } else {
            if (null == mRpmHorCrusieView) {
                // The horizontal popup is 130dp wide and as tall as the screen, placed at
                // Gravity.END. Touching outside it does not dismiss it.
                mRpmHorCrusieView = new RPMPresetView(getContext(), SizeUtils.dp2px(130), ScreenUtils.getScreenHeight(mContext), false, true);
                mRpmHorCrusieView.setVideoPresettingSettingViewDelegate(this);
                mRpmHorCrusieView.setOutSideDismiss(false);
                mRpmHorCrusieView.setOutSideTouchable(true);
                mRpmHorCrusieView.setPopupGravity(Gravity.END);
            }
            mRpmHorCrusieView.showPopupWindow();
            // The 3D overlay is closed whenever the horizontal cruise popup opens.
            close3DView();
        }
    }

    /**
     * 注销广播
     */
    public void unregisterReceiver(){
        if(null != presenter){
            presenter.unregisterReceiver();
        }
    }

    /**
     * 隐藏所有弹出页面
     */
    public void hideAllPopView() {

        // Popups are dismissed only when showing. The guide popups and dialogs further down are
        // dismissed whenever they are non-null.
        if (null != mRpmHorTalkView && mRpmHorTalkView.isShowing()) {
            mRpmHorTalkView.dismiss();
        }

        if (null != mRpmTalkView && mRpmTalkView.isShowing()) {
            mRpmTalkView.dismiss();
        }

        if (null != mRpmPTZPresetView && mRpmPTZPresetView.isShow()) {
            mRpmPTZPresetView.dismiss();
        }

        if (null != mRpmHorPresetView && mRpmHorPresetView.isShow()) {
            mRpmHorPresetView.dismiss();
        }

        if (null != mRpmCruiseView && mRpmCruiseView.isShowing()) {
            mRpmCruiseView.dismiss();
        }

        if (null != mRpmHorCrusieView && mRpmHorCrusieView.isShowing()) {
            mRpmHorCrusieView.dismiss();
        }

        if (null != mRpmSplitView && mRpmSplitView.isShowing()) {
            mRpmSplitView.dismiss();
        }

        if (null != mRpmHorSplitView && mRpmHorSplitView.isShowing()) {
            mRpmHorSplitView.dismiss();
        }

        if (mRpmStreamTypeView != null && mRpmStreamTypeView.isShowing()) {
            mRpmStreamTypeView.dismiss();
        }

        if (mRpmHorStreamTypeView != null && mRpmHorStreamTypeView.isShowing()) {
            mRpmHorStreamTypeView.dismiss();
        }

        if (mRpmSmartVerTalkView != null && mRpmSmartVerTalkView.isShowing()) {
            mRpmSmartVerTalkView.dismiss();
        }

        if (mRpmSmartHorTalkView != null && mRpmSmartHorTalkView.isShowing()) {
            mRpmSmartHorTalkView.dismiss();
        }

        if (bcwEditableMenuView != null) {
            bcwEditableMenuView.closeMoreOrSortView();
        }

        if (channelPopupView != null) {
            channelPopupView.dismiss();
        }

        if (talkAlertDialog != null) {
            talkAlertDialog.dismiss();
        }
        if (decrpyAlertDialog != null) {
            decrpyAlertDialog.dismiss();
        }

        if (oenVideoGuidePopupView != null) {
            oenVideoGuidePopupView.dismiss();
        }

        if (oenLocationGestureGuidePopupView != null) {
            oenLocationGestureGuidePopupView.dismiss();
        }
        // These close views handled by their own hide methods.
        hidePTZView();
        hideFishEyeView();
        dismissAddFavoriteDialog();
        dismissSelectFavoriteDialog();
    }

    @Override
    public void vs_selectedPanlChanged(VideoSufaceView fromPanel, VideoSufaceView toPanel) {
        mob("realplay_SelectedPanelChanged");
        // The presenter is told about the change before the full-screen menu is updated.
        presenter.selectedPanelChanged(fromPanel, toPanel);

        // isControll is set when the horizontal PTZ or More view is open, and then the horizontal
        // menu is left alone.
        boolean isControll = false;

        if (null != mRpmHorptzView) {
            if (mRpmHorptzView.isShowing()){
                isControll = true;
            }
        }
        if (!isControll && null != mRpmHorMoreView) {
            if (mRpmHorMoreView.isShow()){
                isControll = true;
            }
        }
        if (isFullScreen && null != rpmRealplyHromenu && !isControll) {
            // Tapping the panel that is already selected toggles the menu between shown and
            // hidden. Selecting a different panel always leaves the menu visible. hideBottom is
            // called on the menu each time it ends up visible.
            if (fromPanel.getId() == toPanel.getId()) {
                if (View.GONE == rpmRealplyHromenu.getVisibility()) {
                    realplyAnimation(View.VISIBLE);
                    AnimationUtil.getIntence().hideBottom(rpmRealplyHromenu);
                } else {
                    realplyAnimation(View.GONE);
                }
            } else {
                if (View.VISIBLE != rpmRealplyHromenu.getVisibility()) {
                    realplyAnimation(View.VISIBLE);
                    AnimationUtil.getIntence().hideBottom(rpmRealplyHromenu);
                } else {
                    AnimationUtil.getIntence().hideBottom(rpmRealplyHromenu);
                }
            }
        }

    }

    @Override
    public void vs_screenDidSelected(int index, List<VideoSufaceView> pannels, List<VideoSufaceView> fishPanels) {
        if (null != presenter) {
            presenter.screenDidSelected(index, pannels, fishPanels);
        }

    }

    @Override
    public void vs_screenDidSlip(int direction, List<VideoSufaceView> pannels, List<VideoSufaceView> fishPanels) {
        mob("realplay_slip");
        if (null != presenter) {
            presenter.screenDidSlip(direction, pannels, fishPanels);
        }
    }

    @Override
    public void vs_onClickRetryBtn(VideoSufaceView videoSufaceView) {
        mob("realplay_retry");
        presenter.retryStartPlay(videoSufaceView);
    }

    @Override
    public void vs_onClickDecrpytBtn(VideoSufaceView videoSufaceView) {
        mob("realplay_decrypt");
        // Assumes the decrypt dialog was already created, since it is shown without a null check.
        decrpyAlertDialog.show();
    }

    @Override
    public void vs_DoubleClickPanel(VideoPanel videoPanel) {
        mob("realplay_DoubleClickPanel");
        presenter.doubleClickPanel(videoPanel);
    }

    /**
     * 通道列表项被选中
     */
    @Override
    public void cm_cellDidSelected(int index) {
        mob("realplay_cm_cellDidSelected");
        presenter.cellDidSelected(index);
    }

    /**
     * 配置通道点击了
     */
    @Override
    public void cm_cellConfigBtnClicked(int channelNum, String updateInfo) {
        mob("realplay_cm_cellConfigBtnClicked");
        // No device id, or no Host for it, means the tap is ignored without pausing playback.
        if (this.deviceId == null) {
            return;
        }
        Host device = TDDataSDK.getInstance().getHostById(deviceId);
        if (device == null) {
            return;
        }

        CheckUpdateProvider provider = (CheckUpdateProvider) ARouter.getInstance().build("/branevio/checkupdate/provider/CheckUpdateProviderImpl").navigation();
        // When the channel has a forced update, the update view is shown instead of any config
        // page, and playback keeps running.
        if (provider != null && provider.channelIsFocusUpdate(device.getStrId(),channelNum)){
            provider.showNewChannelUpdateView(device.getStrId(),channelNum,updateInfo);
            return;
        }
        // Playback is paused before leaving for a config page.
        manualPause();
        // Checks run in this order and the first match wins: smart camera, then AP sub-connection,
        // then P2PPRO connection, then the generic IPC config page.
        if (device.getiDevTypeId() == TDEnumeration.DevType.SmartCamera.getValue()){
            ARouter.getInstance().build("/torreza/DCMSmartCameraConfig").withString("StrProductId", deviceId).withInt("ChannelNum", channelNum).withString("from", "realplay").navigation();
        }else if (device.getiSubConnType() == com.mobile.basesdk.config.Enum.SubConnType.AP.getValue()){
            // The AP config page gets only the device id with no channel number, and it is the
            // only branch that also unregisters the presenter's receiver.
            ARouter.getInstance().build("/p2pv3deviceconfigmodule/P2PV3DCMWIFIAPConfig")
                    .withString("StrProductId", deviceId)
                    .withTransition(R.anim.slide_in_from_bottom,R.anim.slide_out_from_bottom).navigation();
            unregisterReceiver();
        }else if (device.getiConnType() == TDEnumeration.ConnType.P2PPRO.getValue()) {
            ARouter.getInstance().build("/p2pv3deviceconfigmodule/P2PV3DCMIPCConfig").withString("StrProductId", deviceId).withInt("ChannelNum", channelNum).withString("from", "realplay").navigation();
        } else {
            ARouter.getInstance().build("/torreza/DCMIPCConfig").withString("StrProductId", deviceId).withInt("ChannelNum", channelNum).withString("from", "realplay").navigation();
        }
    }

    /**
     * 更新通道点击了
     */
    @Override
    public void cm_cellUpdateBtnClicked(int channelNum) {
        mob("realplay_cm_cellUpgradeBtnClicked");
        // Pauses before the device lookup, so playback stops even when no Host is found.
        manualPause();
        Host device = TDDataSDK.getInstance().getHostById(deviceId);
        // The multi-device update page is used only for NetVideoServer devices on ALI or P2PPRO
        // connections. Every other device, and a missing Host, goes to the single-device update
        // page.
        if (device != null && (device.getiConnType() == TDEnumeration.ConnType.ALI.getValue() || device.getiConnType() == TDEnumeration.ConnType.P2PPRO.getValue()) && device.getiDevTypeId() == TDEnumeration.DevType.NetVideoServer.getValue()) {
            ARouter.getInstance().build("/branevio/DUMDevicesUpdateActivity").withString("StrProductId", deviceId).withInt("ChannelNum", channelNum).navigation();
        } else {
            ARouter.getInstance().build("/branevio/DUMDeviceUpdate").withString("StrProductId", deviceId).withInt("ChannelNum", channelNum).navigation();
        }
    }

    @Override
    public void cm_cellDidModed(int fromIndex, int toIndex) {
        mob("realplay_cm_cellDidMoved");
        // The presenter handles the channel reorder; this view only passes the indices on.
        presenter.cellDidMovedFromIndex(fromIndex, toIndex);
    }

    @Override
    public void cm_updateHorChannel(List<ChannelBean> data) {
        // Channel data for the horizontal route view is dropped when that view has not been
        // created yet; cm_updateVerChannel does the same for the vertical channel list.
        if (mPbmHorRouteView != null) {
            mPbmHorRouteView.updateData(data);
        }
    }

    @Override
    public void cm_updateVerChannel(List<ChannelBean> data) {
        if (rpmRealplyChannel != null) {
            rpmRealplyChannel.updateData(data);
        }
    }

    @Override
    public void cm_cellPlayBackClicked(String productId, int channelIndex) {
        mob("realplay_cm_cellPlayBackClicked");
        if (null != presenter) {
            presenter.cm_cellPlayBackClicked(productId, channelIndex);
        }
    }

    @Override
    public void cm_cellAddFavoriteClicked(String productId, int channelIndex, String channelName) {
        mob("realplay_cm_cellAddFavoriteClicked");
        if (null != presenter) {
            // Instead of adding the favorite directly, this asks the presenter for the favorite
            // group list, so the channel name travels with the request.
            presenter.getFavoriteGroupList(productId, channelIndex, channelName);
        }
    }

}
