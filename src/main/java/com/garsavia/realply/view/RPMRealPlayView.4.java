/*
 * Hosts the live-view screen and wires it to the vertical menu, horizontal menu, PTZ panel and
 * smart-talk popups, and implements their delegate interfaces so their callbacks come back here.
 * The presenter drives the view through contract methods, and outward requests go through
 * rpmRealPlayViewDelegate. The shared state is bcwEditableMenuBeans, the live list behind the
 * editable menu. The setIsSupport and show methods add or remove entries in it, mirror the same
 * visibility on the horizontal menu, and then push the whole list back with setSourceData. New
 * entries are placed by their position in the device's locally saved menu order, or appended when
 * no usable position exists.
 */
package com.garsavia.realply.view;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewStub;
import android.widget.LinearLayout;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.pellarel.captureview.ShowCapturePopupWindow;
import com.pellarel.captureview.ShowRecordCapturePopupWindow;
import com.pellarel.channelmanager.contract.CWChannelManagerDelegate;
import com.pellarel.videoscreen.contract.VideoScreenDelegate;
import com.pellarel.videoscreen.view.VideoScreen;
import com.pellarel.videoscreen.view.VideoSufaceView;
import com.mobile.basesdk.bean.CGIDefinition;
import com.mobile.basesdk.bean.TDPtzAbilityInfo;
import com.mobile.commonlibrary.business.realPlayModule.callback.RPMRealPlayViewDelegate;
import com.mobile.commonlibrary.common.utils.AreaUtil;
import com.mobile.commonlibrary.common.utils.ScreenUtils;
import com.mobile.commonlibrary.common.widget.dialog.CommomDialog;
import com.garsavia.R;
import com.garsavia.menu.delegate.RPFisheyeViewDelegate;
import com.garsavia.menu.hormenu.RPMHorMenu;
import com.garsavia.menu.midmenu.RPMMoreView;
import com.garsavia.menu.midmenu.RPMPTZView;
import com.garsavia.menu.midmenu.RPMPresetView;
import com.garsavia.menu.midmenu.RPMSmartTalkView;
import com.garsavia.menu.midmenu.RPMTalkView;
import com.garsavia.menu.vermenu.RPMVerMenu;
import com.garsavia.menu.vermenu.RPMVerMenuDelegate;
import com.garsavia.menu.vermenu.RPMVerPTZView;
import com.garsavia.menu.vermenu.popup.RPMSplitView;
import com.garsavia.menu.vermenu.popup.RPMStreamTypeView;
import com.garsavia.realply.common.util.RPMLocalConfigUtil;
import com.garsavia.realply.contract.RPMRealPlayPresenter;
import com.garsavia.realply.contract.RPMRealPlayViewContract;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;
import com.dranonix.bcweditablemenu.BCWEditableMenuBean;
import com.dranonix.bcweditablemenu.BCWEditableMenuView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import razerdp.basepopup.BasePopupWindow;

/**
 * Both outward channels can be null: presenter for contract queries and rpmRealPlayViewDelegate
 * for host-level actions; most methods check them before use.
 */
public class RPMRealPlayView extends LinearLayout implements VideoScreenDelegate,
        CWChannelManagerDelegate, RPMVerMenuDelegate,
        RPMRealPlayViewContract, RPMPTZView.PTZRockerViewDelegate,
        RPMPresetView.VideoPresettingSettingViewDelegate, RPMTalkView.RPMTalkViewDelegate,
        Device3DView.Device3DViewDelegate, SplashView.SplashViewDelegate,
        RPMSplitView.RPMSplitDelegate, RPMHorMenu.RPMHorMenuDelegate, RPMStreamTypeView.RPMStreamTypeDelegate,
        ShowCapturePopupWindow.ShowPictureViewDelegate, RPMSmartTalkView.RPMSmartTalkDelegate,
        RPMVerPTZView.PTZRockerViewDelegate, RPMMoreView.MoreViewDelegate, RPFisheyeViewDelegate, ShowRecordCapturePopupWindow.ShowPictureViewDelegate {

    /**
     * Context used to build the location dialog.
     */
    private Context mContext;
    /**
     * 视频窗口
     */
    private VideoScreen rpmRealplyScreen;
    /**
     * 竖屏菜单
     */
    private RPMVerMenu rpmRealplyScreenmenu;
    /**
     * 横屏菜单
     */
    private RPMHorMenu rpmRealplyHromenu;
    /**
     * 视频浮层
     */
    private RPMVerPTZView mRpmptzView;

    /**
     * Inflated lazily on the first showVerPTZView call; after that the inflated view is kept in
     * mRpmptzView and the stub is not inflated again.
     */
    private ViewStub mViewStub_ver_ptz;

    private BCWEditableMenuView bcwEditableMenuView;

    /**
     * Live menu entry list read and changed by the menu methods below; after every change the full
     * list is handed to bcwEditableMenuView.setSourceData. While it is null, those methods log and
     * return without touching any view.
     */
    private List<BCWEditableMenuBean> bcwEditableMenuBeans;

    /**
     * Created lazily by showSmartTalkView: this one for full screen, the vertical one for
     * portrait; each is reused on later calls.
     */
    private RPMSmartTalkView mRpmSmartHorTalkView;
    private RPMSmartTalkView mRpmSmartVerTalkView;

    /**
     * Key for RPMLocalConfigUtil.getMenuBeans, so menu insertion positions follow the order saved
     * for this device.
     */
    private String deviceId;
    /**
     * A non-empty value means group mode: setIsSupportSoftShutdown does nothing, and
     * showVerPTZView always passes the ability object to the panel.
     */
    private String groupId;
    public RPMRealPlayPresenter presenter;

    private RPMRealPlayViewDelegate rpmRealPlayViewDelegate;


    /**
     * Opens the portrait PTZ panel: closes the editable menu's more/sort view, inflates the panel
     * once, sets its group ability, asks the presenter about real-time position support, then
     * shows it after a short delay. Returns early, with nothing shown, when there is no presenter.
     */
    @Override
    public void showVerPTZView() {
        if (presenter == null) {
            BCLLog.e("presenter == null");
            return;
        }
        if (bcwEditableMenuView != null) {
            bcwEditableMenuView.closeMoreOrSortView();
        }
        if (mRpmptzView == null) {
            mRpmptzView = (RPMVerPTZView) mViewStub_ver_ptz.inflate();
        }
        mRpmptzView.setPTZRockerViewDelegate(this);
        // The argument passed to hideControlText depends only on AreaUtil.isCN: true in that case,
        // false otherwise.
        if (isPtzOpen()) {
            if (AreaUtil.isCN(getContext())) {
                hideControlText(true);
            } else {
                hideControlText(false);
            }
        }
        boolean isTwoScreen = false;

        TDPtzAbilityInfo ptzAbilityInfo = presenter.getTDPtzAbilityInfo();
        // Outside group mode, a device with no ability info, or with every PTZ ability
        // unsupported, gets null ability and false. Otherwise the ability object is passed
        // together with a flag for the two-up/two-down screen layout.
        if (TextUtils.isEmpty(groupId) && (ptzAbilityInfo == null || isPTZAbilityAllNotSupport(ptzAbilityInfo))) {
            mRpmptzView.setGroupPtzAbility(null, false);
        } else {
            // Defaults of one screen and style 0 decide the two-screen check when rpmRealplyScreen
            // is null.
            int num = 1;
            int displayType = 0;
            if (rpmRealplyScreen != null) {
                num = rpmRealplyScreen.getScreenNum();
                displayType = rpmRealplyScreen.getCurScreenStyle();
            }

            isTwoScreen = ScreenUtils.isShowTwoUpDownScreen(num, displayType);
            if (isTwoScreen) {
                mRpmptzView.setGroupPtzAbility(ptzAbilityInfo, true);
            } else {
                mRpmptzView.setGroupPtzAbility(ptzAbilityInfo, false);
            }
        }
        // The return value is ignored here.
        presenter.isSupportRealTimePosAbility();

        // Waits 200 ms and then, on the main thread, makes the panel visible and calls
        // resetChannelPtzAbility(true). The timer emits no items, so the work runs in
        // doOnComplete.
        Observable.timer(200, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnComplete(new Action() {
                    @Override
                    public void run() throws Exception {
                        mRpmptzView.setVisibility(VISIBLE);
                        resetChannelPtzAbility(true);
                    }
                }).subscribe();
    }

    /**
     * Gets the definition parameters for the current surface from the presenter, or null without
     * one, and applies the same state to both menus so portrait and landscape stay in step.
     */
    @Override
    public void setStreamTypeBtnState(int iCurScreenID, int streamType) {
        CGIDefinition.DefinitionPara para = null;
        if (presenter != null) {
            para = presenter.getCurrentDefinitionPara(getCurrentSufaceView());
        }

        if (rpmRealplyScreenmenu != null) {
            rpmRealplyScreenmenu.setStreamTypeBtnState(iCurScreenID, streamType, para);
        }

        if (rpmRealplyHromenu != null) {
            rpmRealplyHromenu.setStreamTypeBtnState(iCurScreenID, streamType, para);
        }
    }

    /**
     * Applies the same enabled state to both menus, skipping whichever is not created.
     */
    @Override
    public void setStreamTypeBtnEnable(boolean enable) {
        if (rpmRealplyScreenmenu != null) {
            rpmRealplyScreenmenu.setStreamTypeBtnEnable(enable);
        }
        if (rpmRealplyHromenu != null) {
            rpmRealplyHromenu.setStreamTypeBtnEnable(enable);
        }
    }

    /**
     * Posted to the UI thread because the entries and menu views are changed here. Enables only
     * the playback and soft-shutdown entries, disables all others, and resets the talk button when
     * the talk entry is met. It then pushes the list and disables the horizontal menu buttons.
     * With a null or empty list nothing changes, not even the horizontal menu.
     */
    @Override
    public void refreshMenuBean() {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (bcwEditableMenuBeans != null && bcwEditableMenuBeans.size() != 0) {
                    for (BCWEditableMenuBean menuBean : bcwEditableMenuBeans) {
                        // Null entries are skipped, so they keep their previous enabled state.
                        if (menuBean == null) {
                            BCLLog.e("bean == null");
                            continue;
                        }

                        if (menuBean.getStrId().equals("MENU_ID_PLAYBACK") || menuBean.getStrId().equals("MENU_ID_SOFT_SHUTDOWN")) {
                            menuBean.setEnable(true);
                        } else {
                            if (menuBean.getStrId().equals("MENU_TALK")) {
                                setTalkBtnState(false);
                            }
                            menuBean.setEnable(false);
                        }
                    }
                    bcwEditableMenuView.setSourceData(bcwEditableMenuBeans);

                    if (rpmRealplyHromenu != null) {
                        rpmRealplyHromenu.setBtnEnable(false);
                    }

                }
            }
        });
    }

    /**
     * Requires rpmRealplyScreen to be set; it is dereferenced without a check.
     */
    @Override
    public List<VideoSufaceView> getCurSelectedImageViews() {
        return rpmRealplyScreen.getCurSurfaceViews();
    }

    /**
     * In full screen the popup is 200 dp wide and as tall as the screen, gravity END, and the
     * horizontal menu is hidden after it opens. In portrait it is anchored to bcwEditableMenuView
     * on its top side. Both popups report dismissal to presenter.onSmartTalkViewDismiss.
     */
    @Override
    public void showSmartTalkView(boolean isFullScreen) {
        if (isFullScreen) {
            if (mRpmSmartHorTalkView == null) {
                mRpmSmartHorTalkView = new RPMSmartTalkView(getContext(), SizeUtils.dp2px(200), com.blankj.utilcode.util.ScreenUtils.getScreenHeight(), true);
                mRpmSmartHorTalkView.setRPMSmartTalkDelegate(this);
                mRpmSmartHorTalkView.setPopupGravity(Gravity.END);
                mRpmSmartHorTalkView.setOnDismissListener(new BasePopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        presenter.onSmartTalkViewDismiss();
                    }
                });
            }
            mRpmSmartHorTalkView.showPopupWindow();
            hideHorMenuView();
        } else {
            if (mRpmSmartVerTalkView == null) {
                mRpmSmartVerTalkView = new RPMSmartTalkView(getContext(), isFullScreen);
                mRpmSmartVerTalkView.setRPMSmartTalkDelegate(this);
                mRpmSmartVerTalkView.setPopupGravity(BasePopupWindow.GravityMode.ALIGN_TO_ANCHOR_SIDE, Gravity.TOP);
                mRpmSmartVerTalkView.setOnDismissListener(new BasePopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        presenter.onSmartTalkViewDismiss();
                    }
                });
            }
            mRpmSmartVerTalkView.showPopupWindow(bcwEditableMenuView);
        }
    }

    @Override
    public VideoSufaceView getCurSelectedImageView() {
        return rpmRealplyScreen.getCurSurfaceView();
    }

    @Override
    public void closeAllPopView() {
        hideAllPopView();
    }

    /**
     * Forwards the same noWifiHideModeView request that the location dialog's left button sends.
     */
    @Override
    public void closeMoreView() {
        if (rpmRealPlayViewDelegate != null) {
            rpmRealPlayViewDelegate.noWifiHideModeView();
        }
    }

    private void stopCurrentPlay(String from) {
        if (rpmRealPlayViewDelegate != null) {
            rpmRealPlayViewDelegate.stopCurrentPlay(from);
        }
    }

    /**
     * The dialog is shown before its title and size are set. Confirming requests coarse location,
     * fine location and camera permissions and calls connectAPWIFI only when all are granted;
     * denial does nothing. The left button asks the delegate to hide the mode view.
     */
    @Override
    public void showLocationDialog() {
        final CommomDialog dialog = new CommomDialog(mContext, R.style.dialog);
        dialog.show();
        dialog.setTitle(BCLStringUtils.getString(R.string.rpm_new_smart_select_wifi_permission_info));
        dialog.isShowTitleInfo(false);
        dialog.setTitleSize(18);
        dialog.setListener(new CommomDialog.OnCloseListener() {
            @Override
            public void onClick(Dialog dialog) {
                PermissionUtils.permission("android.permission.ACCESS_COARSE_LOCATION",
                        "android.permission.ACCESS_FINE_LOCATION", "android.permission.CAMERA")
                        .callback(new PermissionUtils.SimpleCallback() {
                            @Override
                            public void onGranted() {
                                connectAPWIFI();
                            }

                            @Override
                            public void onDenied() {

                            }
                        })
                        .request();
            }
        });
        dialog.setOnLeftClickListener(new CommomDialog.OnLeftClickListener() {
            @Override
            public void onClick(Dialog dialog) {
                if (rpmRealPlayViewDelegate != null) {
                    rpmRealPlayViewDelegate.noWifiHideModeView();
                }
            }
        });
    }


    /**
     * Showing adds the entry only when it is missing; an existing entry keeps its enabled state,
     * and only the horizontal button is made visible and reset. Hiding removes the entry if
     * present. Example: the saved order has the window-style entry at 4 and the live list holds 6
     * entries, so the new entry goes to live index 3; a saved index of 0, or one above the live
     * size, appends instead.
     */
    @Override
    public void setIsSupportVideoBlock(String deviceId, boolean isSupport, boolean cloudPermission) {
        if (bcwEditableMenuBeans == null) {
            BCLLog.e("bcwEditableMenuBeans == null");
            return;
        }
        BCWEditableMenuBean menuBean = getMenuBeanByID("MENU_ID_VIDEOBLOCK");
        if (isSupport) {
            if (rpmRealplyHromenu != null) {
                rpmRealplyHromenu.setVideoBlockVisibility(true);
                rpmRealplyHromenu.setVideoBlockState(false);
            }
            if (menuBean == null) {
                menuBean = new BCWEditableMenuBean();
                menuBean.setStrId("MENU_ID_VIDEOBLOCK");
                menuBean.setIndex(5);
                menuBean.setTitle(BCLStringUtils.getString(R.string.rpm_device_shied_status));
                menuBean.setNormalImgRes(R.drawable.rm_video_block);
                menuBean.setSelectedImgRes(R.drawable.rm_video_blocking);
                // The entry's enabled state follows cloudPermission.
                menuBean.setEnable(cloudPermission);
                boolean isWindowStyleMenu = getMenuContainIndex("MENU_ID_WINDOWSTYLE");
                int menuIndex = getMenuIndex("MENU_ID_WINDOWSTYLE");
                // insert in front of the window style entry
                if (isWindowStyleMenu && menuIndex > 0 && menuIndex <= bcwEditableMenuBeans.size()) {
                    bcwEditableMenuBeans.add(menuIndex - 1, menuBean);
                } else {
                    bcwEditableMenuBeans.add(menuBean);
                }

                // keep the active warning entry behind the video block entry
                boolean isActiveWarning = getMenuContainIndex("MENU_ID_ACTIVE_WARNING");
                // Both indexes here are live-list positions, unlike getMenuIndex above. Example:
                // warning at 2 and video block at 3 become 3 and 2. The isActiveWarning guard
                // prevents a swap with the size sentinel that is returned when the warning entry
                // is missing.
                int activeWarningIndex = getMenuIndexForCache("MENU_ID_ACTIVE_WARNING");
                int videoBlockIndex = getMenuIndexForCache("MENU_ID_VIDEOBLOCK");
                if (isActiveWarning && activeWarningIndex < videoBlockIndex) {
                    Collections.swap(bcwEditableMenuBeans, activeWarningIndex, videoBlockIndex);
                }

            }
        } else {
            if (rpmRealplyHromenu != null) {
                rpmRealplyHromenu.setVideoBlockVisibility(false);
            }
            if (menuBean != null) {
                bcwEditableMenuBeans.remove(menuBean);
            }
        }
        // Runs on every path past the null check, even when the list is unchanged.
        bcwEditableMenuView.setSourceData(bcwEditableMenuBeans);
    }

    /**
     * Does nothing in group mode, not even hiding the horizontal button. A new entry is always
     * enabled, whatever cloudPermission is. It goes one slot before the video block's saved index;
     * for example, saved index 5 inserts at live index 4. Otherwise it is appended.
     */
    @Override
    public void setIsSupportSoftShutdown(String deviceId, boolean isSupport, boolean cloudPermission) {
        if (bcwEditableMenuBeans == null) {
            BCLLog.e("shurtdown-bcwEditableMenuBeans == null");
            return;
        }
        if (!TextUtils.isEmpty(groupId)) {
            return;
        }
        BCWEditableMenuBean menuBean = getMenuBeanByID("MENU_ID_SOFT_SHUTDOWN");
        if (isSupport) {
            if (rpmRealplyHromenu != null) {
                rpmRealplyHromenu.setSoftShutdownVisibility(true);
            }
            if (menuBean == null) {
                menuBean = new BCWEditableMenuBean();
                menuBean.setStrId("MENU_ID_SOFT_SHUTDOWN");
                menuBean.setIndex(7);
                menuBean.setTitle(BCLStringUtils.getString(R.string.rpm_device_shut_down));
                menuBean.setNormalImgRes(R.drawable.rm_device_shutdown);
                menuBean.setEnable(true);
                boolean isVideoBlock = getMenuContainIndex("MENU_ID_VIDEOBLOCK");
                int videoBlockIndex = getMenuIndex("MENU_ID_VIDEOBLOCK");
                if (isVideoBlock && videoBlockIndex > 0 && videoBlockIndex <= bcwEditableMenuBeans.size()) {
                    bcwEditableMenuBeans.add(videoBlockIndex - 1, menuBean);
                } else {
                    bcwEditableMenuBeans.add(menuBean);
                }
            }
        } else {
            if (rpmRealplyHromenu != null) {
                rpmRealplyHromenu.setSoftShutdownVisibility(false);
            }
            if (menuBean != null) {
                bcwEditableMenuBeans.remove(menuBean);
            }
        }
        bcwEditableMenuView.setSourceData(bcwEditableMenuBeans);
    }

    /**
     * 设置声音警戒按钮显影
     *
     * @param isShow whether the audio alert button is shown
     * @param cloudPermission whether the menu entry is enabled
     */
    @Override
    public void setAudioAlertBtnShow(boolean isShow, boolean cloudPermission) {
        if (bcwEditableMenuBeans == null) {
            BCLLog.e("shurtdown-bcwEditableMenuBeans == null");
            return;
        }
        // The lookup happens before the branch, so only one entry with this ID is ever added.
        BCWEditableMenuBean menuBean = getMenuBeanByID("MENU_ID_ACTIVE_WARNING");

        if (isShow) {
            if (rpmRealplyHromenu != null) {
                rpmRealplyHromenu.setAudioAlertBtnShow(true);
            }

            if (menuBean == null) {
                menuBean = new BCWEditableMenuBean();
                menuBean.setStrId("MENU_ID_ACTIVE_WARNING");
                menuBean.setIndex(8);
                menuBean.setTitle(BCLStringUtils.getString(R.string.rpm_device_active_warning));
                menuBean.setNormalImgRes(R.drawable.rm_audio_alert);
                menuBean.setEnable(cloudPermission);
                // Always appended; its position relative to the video block entry is corrected
                // only when setIsSupportVideoBlock later inserts that entry.
                bcwEditableMenuBeans.add(menuBean);
            }
        } else {

            if (rpmRealplyHromenu != null) {

                rpmRealplyHromenu.setAudioAlertBtnShow(false);
            }
            if (menuBean != null) {
                bcwEditableMenuBeans.remove(menuBean);
            }
        }

        bcwEditableMenuView.setSourceData(bcwEditableMenuBeans);
    }

    /**
     * Position of menuId in the live list. Returns 0 when the list is null, and the list size when
     * the ID is empty or not found, so callers must check that the entry exists before using the
     * result as an index.
     */
    private int getMenuIndexForCache(String menuId) {
        if (bcwEditableMenuBeans == null) {
            BCLLog.e("bcwEditableMenuBeans == null");
            return 0;
        }

        if (TextUtils.isEmpty(menuId)) {
            BCLLog.e("TextUtils.isEmpty(menuId)");
            return bcwEditableMenuBeans.size();
        }

        for (int i = 0; i < bcwEditableMenuBeans.size(); i++) {
            BCWEditableMenuBean menuBean = bcwEditableMenuBeans.get(i);
            if (menuBean != null && !TextUtils.isEmpty(menuBean.getStrId()) && menuBean.getStrId().equals(menuId)) {
                return i;
            }
        }
        return bcwEditableMenuBeans.size();
    }

    /**
     * Position of menuId in the order saved for deviceId, not in the live list. When nothing is
     * saved, or the ID is not found there, it returns the live list's size. Callers accept a
     * result only in the range 1 to live size and insert at result minus one.
     */
    private int getMenuIndex(String menuId) {
        if (bcwEditableMenuBeans == null) {
            BCLLog.e("bcwEditableMenuBeans == null");
            return 0;
        }
        if (TextUtils.isEmpty(menuId)) {
            BCLLog.e("TextUtils.isEmpty(menuId)");
            return bcwEditableMenuBeans.size();
        }

        // position in the locally saved menu order of this device
        List<BCWEditableMenuBean> bcwEditableMenuBeans = RPMLocalConfigUtil.getMenuBeans(deviceId);
        // The local list shadows the field here; this.bcwEditableMenuBeans refers to the live list
        // used for the fallback size.
        if (bcwEditableMenuBeans == null) {
            return this.bcwEditableMenuBeans.size();
        }

        for (int i = 0; i < bcwEditableMenuBeans.size(); i++) {
            BCWEditableMenuBean menuBean = bcwEditableMenuBeans.get(i);
            if (menuBean != null && !TextUtils.isEmpty(menuBean.getStrId()) && menuBean.getStrId().equals(menuId)) {
                return i;
            }
        }
        return this.bcwEditableMenuBeans.size();
    }

    /**
     * True only when a live entry with a non-empty ID equal to menuId exists; a null list or an
     * empty ID gives false.
     */
    private boolean getMenuContainIndex(String menuId) {
        if (bcwEditableMenuBeans == null) {
            BCLLog.e("bcwEditableMenuBeans == null");
            return false;
        }
        if (TextUtils.isEmpty(menuId)) {
            BCLLog.e("TextUtils.isEmpty(menuId)");
            return false;
        }

        for (int i = 0; i < bcwEditableMenuBeans.size(); i++) {
            BCWEditableMenuBean menuBean = bcwEditableMenuBeans.get(i);
            if (menuBean != null && !TextUtils.isEmpty(menuBean.getStrId()) && menuBean.getStrId().equals(menuId)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The horizontal button is always hidden. The list is changed and pushed only when the entry
     * exists, so no setSourceData call is made when it is already absent.
     */
    @Override
    public void removeVideoBlock() {
        if (rpmRealplyHromenu != null) {
            rpmRealplyHromenu.setVideoBlockVisibility(false);
        }
        BCWEditableMenuBean menuBean = getMenuBeanByID("MENU_ID_VIDEOBLOCK");
        if (menuBean != null) {
            if (bcwEditableMenuBeans != null) {
                bcwEditableMenuBeans.remove(menuBean);
                bcwEditableMenuView.setSourceData(bcwEditableMenuBeans);
            }
        }
    }

}
