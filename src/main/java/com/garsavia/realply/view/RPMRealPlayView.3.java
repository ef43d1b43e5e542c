/*
 * Hosts the live-video screen, a background image, a channel manager, vertical and horizontal
 * menus and an editable menu bar, and acts as the delegate for all of them. User and screen events
 * are passed on to the presenter, which then calls back through the contract methods here to
 * update buttons, popups and window styles. The bcwEditableMenuBeans list is shared state: methods
 * change its beans in place and then send the whole list back to bcwEditableMenuView with
 * setSourceData. The presenter must be assigned before initWithGroupId, and
 * addNotificationObserver must be called for screen events to reach this view.
 */
package com.garsavia.realply.view;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.pellarel.captureview.ShowCapturePopupWindow;
import com.pellarel.captureview.ShowRecordCapturePopupWindow;
import com.pellarel.channelmanager.CWChannelManager;
import com.pellarel.channelmanager.contract.CWChannelManagerDelegate;
import com.pellarel.videoscreen.contract.VideoScreenDelegate;
import com.pellarel.videoscreen.view.VideoScreen;
import com.pellarel.videoscreen.view.VideoSufaceView;
import com.mobile.commonlibrary.business.realPlayModule.callback.RPMRealPlayViewDelegate;
import com.mobile.commonlibrary.common.eventbus.CLStopPlayMessage;
import com.mobile.commonlibrary.common.flavors.util.AppConfigUtil;
import com.mobile.commonlibrary.common.utils.ThemeUtils;
import com.mobile.commonlibrary.common.widget.dialog.AssAlertDialog;
import com.mobile.opensdk.bean.GroupInfo;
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
import com.garsavia.realply.common.util.WindowStyleUtil;
import com.garsavia.realply.contract.RPMRealPlayPresenter;
import com.garsavia.realply.contract.RPMRealPlayViewContract;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;
import com.dranonix.bcweditablemenu.BCWEditableMenuBean;
import com.dranonix.bcweditablemenu.BCWEditableMenuView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import razerdp.basepopup.BasePopupWindow;

/**
 * Implements many small delegate interfaces so that the screen, the menus and each popup report
 * back to this one view, which owns the presenter link and the shared menu state.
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
        RPFisheyeViewDelegate,
        ShowRecordCapturePopupWindow.ShowPictureViewDelegate {

    /**
     * Presenter
     */
    public RPMRealPlayPresenter presenter;

    /**
     * Vertical (portrait) menu bar; its button enablement is kept in step with the horizontal menu
     * and the editable menu.
     */
    private RPMVerMenu rpmRealplyScreenmenu;
    /**
     * Horizontal (landscape) menu bar; some methods check it for null and others use it directly.
     */
    private RPMHorMenu rpmRealplyHromenu;
    private BCWEditableMenuView bcwEditableMenuView;
    /**
     * Beans backing bcwEditableMenuView; after any change the full list is re-sent with
     * setSourceData.
     */
    private List<BCWEditableMenuBean> bcwEditableMenuBeans;
    /**
     * Channel manager told whether the channel list comes from a favourite group, a shared device
     * or an admin device.
     */
    private CWChannelManager rpmRealplyChannel;
    /**
     * Background image, shown in place of rpmRealplyScreen; showBg, startRealPlay and
     * createPlayerByAP switch between the two.
     */
    private ImageView rpmRealplyBg;
    private VideoScreen rpmRealplyScreen;
    /**
     * Bottom container; its height, minus the vertical menu's height, sizes the vertical talk
     * popup.
     */
    private RelativeLayout rpmRealplyBottom;

    /**
     * Show Talk Ver Popup
     */
    private RPMTalkView mRpmTalkView;

    /**
     * Show Talk Hor Popup
     */
    private RPMTalkView mRpmHorTalkView;

    /**
     * Show Ptz Hor Popup
     */
    private RPMPTZView mRpmHorptzView;

    /**
     * PTZ Ver Popup
     */
    private RPMPTZPresetView mRpmPTZPresetView;

    /**
     * PTZ Hor Popup
     */
    private RPMPTZPresetView mRpmHorPresetView;

    /**
     * groupId is compared in initWithGroupId to detect a repeat of the same group; deviceId is
     * replaced only by a non-empty id.
     */
    private String groupId, deviceId;
    private GroupInfo groupInfo;
    /**
     * Context used for theme colours, the Wi-Fi dialog, the horizontal talk popup and starting the
     * settings activity.
     */
    private Context mContext;
    /**
     * True after stopRealPlay and false after startRealPlay; exposed through isPause().
     */
    private boolean isPause;
    /**
     * Built on first use and then reused, so its listeners are created only once.
     */
    private AssAlertDialog noWifiDialog;

    /**
     * Optional receiver for progress-bar and no-Wi-Fi callbacks; every use checks it for null.
     */
    private RPMRealPlayViewDelegate rpmRealPlayViewDelegate;

    /**
     * Without a presenter the call is logged and ignored, and groupInfo is not stored; a null
     * group is ignored silently.
     */
    public void initWithGroupId(GroupInfo tempGroup) {
        if (presenter == null) {
            BCLLog.e("presenter == null");
            return;
        }
        if (tempGroup == null) {
            return;
        }

        groupInfo = tempGroup;

        String strGroupId = tempGroup.getGroup_id();

        // When the same group id arrives again and the presenter still has channels, playback is
        // only prepared again and the menus are not rebuilt. On the first call groupId is null, so
        // the full init branch runs. Example: "A" followed by "A" with channels takes the short
        // path; "A" followed by "B" takes the full one.
        if (groupId != null && groupId.equals(strGroupId) && !presenter.isChannelEmpty()) {
            presenter.prepareForStartRealPlay();
        } else {
            groupId = strGroupId;
            /**
             * Judgment is the favorite grouping, not all device groups, personal devices, or channel groups corresponding to shared devices.
             */
            rpmRealplyChannel.setFromFavouriteGroup(true);

            loadEditableBean();
            if (rpmRealplyHromenu != null) {
                // Passes true only when the new group id is null or empty.
                rpmRealplyHromenu.isShowPlayBack(TextUtils.isEmpty(groupId));
            }
            presenter.initWithGroupId(strGroupId);
        }
    }

    /**
     * An empty or null id leaves deviceId and the menu beans as they were.
     */
    @Override
    public void reLoadEditableBean(String strDeviceId) {
        if (TextUtils.isEmpty(strDeviceId)) {
            return;
        }
        deviceId = strDeviceId;
        // reload editable menu beans
        loadEditableBean();
    }

    public void registDevStatusBroadcast() {
        if (presenter != null) {
            presenter.registDevStatusBroadcast();
        }
    }

    /**
     * Only hosts whose connection type is ALI get the window-style entry; for any other type it is
     * hidden in the horizontal menu and removed from the editable list. The list is created when
     * it is null so that the add below cannot fail, and it is always sent to the menu view once
     * the host checks pass.
     */
    @Override
    public void initWindowStyle(String hostId, String strChannelId, boolean isEnable) {
        if (TextUtils.isEmpty(hostId)) {
            BCLLog.e("TextUtils.isEmpty(hostId)");
            return;
        }
        Host host = TDDataSDK.getInstance().getHostById(hostId);
        if (host == null) {
            BCLLog.e("host == null");
            return;
        }
        BCWEditableMenuBean windowStyleBean = getMenuBeanByID("MENU_ID_WINDOWSTYLE");
        if (bcwEditableMenuBeans == null) {
            bcwEditableMenuBeans = new ArrayList<>();
        }
        if (host.getiConnType() == com.mobile.basesdk.config.Enum.ConnType.ALI.getValue()) {
            if (rpmRealplyHromenu != null) {
                rpmRealplyHromenu.setWindowStyleVisibility(true);
                rpmRealplyHromenu.setWindowStyleState(WindowStyleUtil.getWindowStyleByChannelId(strChannelId));
            }

            // A new bean is placed at index 6 and takes the isEnable flag; an existing bean gets
            // only its fill/fit title and icon updated, and its enabled state is not changed.
            if (windowStyleBean == null) {
                windowStyleBean = new BCWEditableMenuBean();

                windowStyleBean.setStrId("MENU_ID_WINDOWSTYLE");
                windowStyleBean.setIndex(6);
                setWindowStyle(windowStyleBean, WindowStyleUtil.getWindowStyleByChannelId(strChannelId));
                windowStyleBean.setEnable(isEnable);
                bcwEditableMenuBeans.add(windowStyleBean);
            } else {
                setWindowStyle(windowStyleBean, WindowStyleUtil.getWindowStyleByChannelId(strChannelId));
            }
        } else {
            if (rpmRealplyHromenu != null) {
                rpmRealplyHromenu.setWindowStyleVisibility(false);
            }
            if (windowStyleBean != null) {
                bcwEditableMenuBeans.remove(windowStyleBean);
            }
        }
        BCLLog.a("[initWindowStyle]-Corridor mode status data source bcwEditableMenuBeans:" + bcwEditableMenuBeans);
        bcwEditableMenuView.setSourceData(bcwEditableMenuBeans);
    }

    @Override
    public void removeWindowStyle() {
        if (rpmRealplyHromenu != null) {
            rpmRealplyHromenu.setWindowStyleVisibility(false);
        }
        BCWEditableMenuBean windowStyleBean = getMenuBeanByID("MENU_ID_WINDOWSTYLE");
        if (windowStyleBean != null) {
            if (bcwEditableMenuBeans != null) {
                bcwEditableMenuBeans.remove(windowStyleBean);
                BCLLog.a("[removeWindowStyle]-Corridor mode status data source bcwEditableMenuBeans:" + bcwEditableMenuBeans);
                bcwEditableMenuView.setSourceData(bcwEditableMenuBeans);
            }
        }
    }

    /**
     * Updates the fill/fit state for ALI or P2PPRO hosts, but only when a window-style bean
     * already exists; this method never adds or removes one.
     */
    @Override
    public void changeWindowStyle(String hostId, String strChannelId) {
        if (TextUtils.isEmpty(hostId)) {
            BCLLog.e("TextUtils.isEmpty(hostId)");
            return;
        }
        Host host = TDDataSDK.getInstance().getHostById(hostId);
        if (host == null) {
            BCLLog.e("host == null");
            return;
        }
        BCWEditableMenuBean windowStyleBean = getMenuBeanByID("MENU_ID_WINDOWSTYLE");
        if (host.getiConnType() == com.mobile.basesdk.config.Enum.ConnType.ALI.getValue()
                || host.getiConnType() == com.mobile.basesdk.config.Enum.ConnType.P2PPRO.getValue()) {
            if (windowStyleBean != null) {
                if (rpmRealplyHromenu != null) {
                    rpmRealplyHromenu.setWindowStyleState(WindowStyleUtil.getWindowStyleByChannelId(strChannelId));
                }
                setWindowStyle(windowStyleBean, WindowStyleUtil.getWindowStyleByChannelId(strChannelId));
                bcwEditableMenuView.setSourceData(bcwEditableMenuBeans);
            }
        }
    }

    /**
     * A style of 0 selects fill; every other value selects fit, so 1 or -1 both show the fit title
     * and icon.
     */
    private void setWindowStyle(BCWEditableMenuBean windowStyleBean, int windowStyle) {
        if (windowStyleBean == null) {
            BCLLog.e("windowStyleBean == null");
            return;
        }
        if (windowStyle == 0) {
            //fill
            windowStyleBean.setTitle(BCLStringUtils.getString(R.string.rpm_player_content_mode_fill));
            windowStyleBean.setNormalImgRes(R.drawable.rm_mode_fill);
        } else {
            //fit
            windowStyleBean.setTitle(BCLStringUtils.getString(R.string.rpm_player_content_mode_fit));
            windowStyleBean.setNormalImgRes(R.drawable.rm_mode_fit);
        }
    }


    /**
     * Reverse of startRealPlay's visibility switch: the background is shown and the video screen
     * is hidden.
     */
    public void showBg() {
        rpmRealplyBg.setVisibility(View.VISIBLE);
        rpmRealplyScreen.setVisibility(View.GONE);
    }

    @Override
    public void startRealPlay(boolean isMainStream) {
        BCLLog.a("Device list - start playing");
        rpmRealplyScreen.setVisibility(View.VISIBLE);
        rpmRealplyBg.setVisibility(View.GONE);
        // The screen is made visible before the presenter starts playing; isPause is cleared only
        // after the presenter call returns.
        presenter.startRealPlay(isMainStream);
        isPause = false;
    }

    @Override
    public void createPlayerByAP() {
        rpmRealplyScreen.setVisibility(View.VISIBLE);
        rpmRealplyBg.setVisibility(View.GONE);
        // Same visibility switch as startRealPlay, but isPause is not changed here.
        presenter.createAPPlay();
    }

    @Override
    public String getChannelStrId(String channelId, boolean isShareDevice) {
        return presenter.getChannelStrId(channelId, isShareDevice);
    }

    /**
     * Posts a stop-play message after a manual operation
     */
    private void manualPause() {
        // Sent only from the Wi-Fi dialog's OK action, just before the Wi-Fi settings screen
        // opens.
        EventBus.getDefault().post(new CLStopPlayMessage());
    }

    /**
     * Stop Play
     */
    @Override
    public void stopRealPlay() {
        // Stops every stream through the presenter, then marks the view as paused.
        presenter.stopAllRealPlay();
        isPause = true;
    }


    public boolean isPause() {
        return isPause;
    }

    /**
     * Control menu bar button
     */
    @Override
    public void setMenuBtnEnable(boolean isEnable, boolean isSupportVideoBlock) {
        // When the buttons are being disabled but the device supports video blocking, only the
        // video-block button is enabled and its state set, and the method returns early, so every
        // other button keeps its current state. Example: isEnable=false and
        // isSupportVideoBlock=true take this branch only.
        if (!isEnable && isSupportVideoBlock) {
            rpmRealplyHromenu.setVideoBlockEnable(true);
            BCWEditableMenuBean videoBlockBean = getMenuBeanByID("MENU_ID_VIDEOBLOCK");
            if (videoBlockBean != null) {
                videoBlockBean.setEnable(true);
                bcwEditableMenuView.setSourceData(bcwEditableMenuBeans);
            }

            setVideoBlockState(true, true);
            return;
        }
        if (rpmRealplyScreenmenu != null) {
            rpmRealplyScreenmenu.setBtnEnable(isEnable);
        }
        if (rpmRealplyHromenu != null) {
            rpmRealplyHromenu.setBtnEnable(isEnable);
        }
        if (bcwEditableMenuView != null) {
            if (bcwEditableMenuBeans != null) {
                for (BCWEditableMenuBean bean : bcwEditableMenuBeans) {
                    if (bean == null) {
                        BCLLog.e("bean == null");
                        continue;
                    }
                    // Playback and soft-shutdown stay enabled whatever isEnable is.
                    if (bean.getStrId().equals("MENU_ID_PLAYBACK") || bean.getStrId().equals("MENU_ID_SOFT_SHUTDOWN")) {
                        bean.setEnable(true);
                    } else {
                        // Disabling the talk entry also resets it to the not-talking look, which
                        // re-sends the list and calls hideProgressBar.
                        if (bean.getStrId().equals("MENU_TALK") && !isEnable) {
                            setTalkBtnState(false);
                        }
                        bean.setEnable(isEnable);
                    }
                }
                bcwEditableMenuView.setSourceData(bcwEditableMenuBeans);
            }
        }

        // After enabling everything for a device with video-block support, the video-block button
        // alone is then disabled.
        if (isEnable && isSupportVideoBlock) {
            setVideoBlockBtnEnable(false);
        }
    }

    /**
     * Video encryption
     * 功能菜单栏按钮控制
     */
    public void setVideoEncryptBtnEnable(boolean isEnable) {
        if (rpmRealplyScreenmenu != null) {
            rpmRealplyScreenmenu.setBtnEnable(isEnable);
        }
        if (rpmRealplyHromenu != null) {
            rpmRealplyHromenu.setBtnEnable(isEnable);
        }
        if (bcwEditableMenuView != null) {
            if (bcwEditableMenuBeans != null) {
                for (BCWEditableMenuBean bean : bcwEditableMenuBeans) {
                    if (bean == null) {
                        BCLLog.e("bean == null");
                        continue;
                    }
                    if (bean.getStrId().equals("MENU_ID_PLAYBACK") || bean.getStrId().equals("MENU_ID_SOFT_SHUTDOWN")) {
                        bean.setEnable(true);
                    } else {
                        bean.setEnable(isEnable);
                    }
                }
                bcwEditableMenuView.setSourceData(bcwEditableMenuBeans);
            }
        }
    }

    @Override
    public void setRecordState(VideoSufaceView sufaceView, boolean isRecording) {
        rpmRealplyScreen.setRecordState(sufaceView, isRecording);
    }

    @Override
    public void setSoundBtnState(boolean isSoundOn) {
        // Both menus are updated without null checks, so both must already exist.
        rpmRealplyScreenmenu.setSoundBtnState(isSoundOn);
        rpmRealplyHromenu.setSoundBtnState(isSoundOn);
    }

    @Override
    public void setTalkBtnState(boolean isTalk) {
        // A talking state changes the editable entry's title, marks it selected and sets its icon
        // to the theme colour. Its selected colour is the recording red in the new view style and
        // the theme colour otherwise. The horizontal menu is updated and hideProgressBar is called
        // even when no talk bean exists.
        BCWEditableMenuBean bean = getMenuBeanByID("MENU_TALK");
        if (bean != null) {
            if (isTalk) {
                bean.setTitle(BCLStringUtils.getString(R.string.rpm_videoplay_talking));
                bean.setSelectedIconColor(ThemeUtils.getThemeColor(mContext, R.attr.Style_Color));
                if(AppConfigUtil.getInstance().isSupportNewViewStyle()){
                    // talking, the menu is red
                    bean.setSelectedColor(ColorUtils.getColor(R.color.rm_recording_red));
                }else{
                    bean.setSelectedColor(ThemeUtils.getThemeColor(mContext, R.attr.Style_Color));
                }
                bean.setSelected(true);
            } else {
                bean.setTitle(BCLStringUtils.getString(R.string.rpm_device_video_play_talk));
                bean.setSelected(false);
            }
            bcwEditableMenuView.setSourceData(bcwEditableMenuBeans);
        }
        rpmRealplyHromenu.setTalkBtnState(isTalk);

        hideProgressBar();
    }

    @Override
    public void setSpliteBtnState(boolean isPanorama) {
        // The same flag drives the split button in both menus.
        rpmRealplyScreenmenu.setSplitBtnBtnEnable(isPanorama);
        rpmRealplyHromenu.setSplitBtnBtnEnable(isPanorama);
    }

    @Override
    public void setDeviceisShare(boolean isShare) {
        if (rpmRealplyChannel != null) {
            rpmRealplyChannel.setShareDevice(isShare);
        }
    }

    @Override
    public void setAdminDevice(boolean isShow) {
        if (rpmRealplyChannel != null) {
            rpmRealplyChannel.setAdminDevice(isShow);
        }
    }

    @Override
    public double getPage() {
        // Returns the video screen's own page value unchanged.
        return rpmRealplyScreen.getPage();
    }

    @Override
    public void hideProgressBar() {
        // Does nothing when no delegate has been set.
        if (rpmRealPlayViewDelegate != null) {
            rpmRealPlayViewDelegate.hideProgressBar();
        }
    }

    /**
     * Registers this view as the delegate of the video screen
     */
    public void addNotificationObserver() {
        rpmRealplyScreen.setScreenDelegate(this);
    }

    public void showVerSplitView(boolean isShow) {
        if (isShow) {
            // Shows or hides the bottom container, which holds the vertical split area.
            rpmRealplyBottom.setVisibility(VISIBLE);
        } else {
            rpmRealplyBottom.setVisibility(GONE);
        }
    }

    @Override
    public void showVerStreamTypeView(boolean isShow) {
        if (rpmRealplyScreenmenu != null) {
            rpmRealplyScreenmenu.setStreamTypeBtnEnable(isShow);
        }
    }

    @Override
    public void showHorStreamTypeJView(boolean isShow) {
        if (rpmRealplyHromenu != null) {
            rpmRealplyHromenu.setStreamTypeBtnEnable(isShow);
        }
    }

    @Override
    public void showNoWifiDialog() {
        // The dialog and its listener are created once; later calls only show it again.
        if (noWifiDialog == null) {
            noWifiDialog = new AssAlertDialog(mContext, new AssAlertDialog.DialogListener() {
                @Override
                public void onOk() {
                    // OK dismisses the dialog, posts the stop-play message and opens the system
                    // Wi-Fi settings, in that order.
                    noWifiDialog.dismiss();
                    manualPause();
                    mContext.startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
                }

                @Override
                public void onCancel() {
                    noWifiDialog.dismiss();
                    // Cancel dismisses the dialog and lets the delegate hide its mode view.
                    if (rpmRealPlayViewDelegate != null) {
                        rpmRealPlayViewDelegate.noWifiHideModeView();
                    }
                }
            }, BCLStringUtils.getString(R.string.cl_tips),
                    BCLStringUtils.getString(R.string.rpm_wifi_whether_to_open_wifi),
                    BCLStringUtils.getString(R.string.cl_cancel),
                    BCLStringUtils.getString(R.string.cl_sure));
        }
        noWifiDialog.show();
    }

    @Override
    public void setTalkBtnEnable(boolean isEnable) {
        BCWEditableMenuBean bean = getMenuBeanByID("MENU_TALK");
        if (bean != null) {
            bean.setEnable(isEnable);
            bcwEditableMenuView.setSourceData(bcwEditableMenuBeans);
        }
        rpmRealplyHromenu.setTalkBtnEnable(isEnable);
    }


    @Override
    public void onDeletePresetSuccess(boolean isSuccess, int position) {
        // On success both preset popups, vertical and horizontal, remove the same position, so
        // their lists must hold matching indices.
        if (isSuccess) {
            ToastUtils.showShort(BCLStringUtils.getString(R.string.rpm_delete_success));
            if (mRpmPTZPresetView != null) {
                mRpmPTZPresetView.onDeletePresetSuccess(position);
            }
            if (mRpmHorPresetView != null) {
                mRpmHorPresetView.onDeletePresetSuccess(position);
            }
        } else {
            ToastUtils.showShort(BCLStringUtils.getString(R.string.rpm_delete_failed));
        }
    }

    @Override
    public void showVerTalkView(boolean isHor, boolean isNeedAddView) {
        // With isNeedAddView, a horizontal talk popup 200dp wide and as tall as the screen opens
        // at the end edge and closes on an outside touch; the horizontal menu and its PTZ popups
        // are then hidden.
        if (isNeedAddView) {
            if (mRpmHorTalkView == null) {
                int talkPTZViewWidth = SizeUtils.dp2px(200);
                // need add hor view
                mRpmHorTalkView = new RPMTalkView(mContext, talkPTZViewWidth, com.blankj.utilcode.util.ScreenUtils.getScreenHeight(), true);
                mRpmHorTalkView.setDelegate(this);
            }
            mRpmHorTalkView.setPopupGravity(Gravity.END);
            mRpmHorTalkView.setOutSideDismiss(true);
            mRpmHorTalkView.setOutSideTouchable(true);
            mRpmHorTalkView.showPopupWindow();
            hideHorMenuView();
        } else {
            // The vertical popup is created once, and its height is fixed at creation from the
            // bottom container minus the vertical menu. Example: 600px - 100px gives 500px. Later
            // layout changes do not resize it.
            if (mRpmTalkView == null) {
                mRpmTalkView = new RPMTalkView(getContext(), false);
                mRpmTalkView.setDelegate(this);
                if (rpmRealplyBottom != null && rpmRealplyScreenmenu != null) {
                    mRpmTalkView.setHeight(rpmRealplyBottom.getHeight() - rpmRealplyScreenmenu.getHeight());
                }
            }
            // Anchored to the editable menu view, with its side aligned and placed above it.
            mRpmTalkView.setPopupGravity(BasePopupWindow.GravityMode.ALIGN_TO_ANCHOR_SIDE, Gravity.TOP);
            mRpmTalkView.showPopupWindow(bcwEditableMenuView);
        }
    }

    private void hideHorMenuView() {
        if (rpmRealplyHromenu != null) {
            // The horizontal menu is hidden through realplyAnimation only when that menu exists.
            realplyAnimation(View.GONE);
        }
        // setLastShowPtz(true) is called only when the horizontal PTZ popup was actually showing
        // at this moment; an already-closed popup does not trigger that call.
        if (mRpmHorptzView != null && mRpmHorptzView.isShowing()) {
            mRpmHorptzView.dismiss();
            setLastShowPtz(true);
        }
        closeHorPtzRelatedPopup();
    }

}
