/*
 * Serves as the view side of a live-video screen, turning clicks from PTZ, zoom, focus, preset,
 * cruise, 3D, talk, capture and landscape-menu controls into presenter calls, usually aimed at the
 * surface view currently selected in the video screen. Most handlers first check that a presenter
 * exists and that video is playing; if nothing plays, they show a toast instead of acting.
 * Landscape popups and confirm dialogs are built once on first use, then set up again and reshown
 * on each later click. A non-empty groupId switches several paths into favourite-group mode;
 * otherwise deviceId identifies the single device. Results from the presenter, such as preset
 * lists or channel selection changes, are pushed to both the portrait and landscape versions of a
 * panel when they exist.
 */
package com.garsavia.realply.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.SizeUtils;
import com.pellarel.captureview.ShowCapturePopupWindow;
import com.pellarel.captureview.ShowRecordCapturePopupWindow;
import com.pellarel.channelmanager.CWChannelManager;
import com.pellarel.channelmanager.bean.ChannelBean;
import com.pellarel.channelmanager.contract.CWChannelManagerDelegate;
import com.pellarel.videoscreen.contract.VideoScreenDelegate;
import com.pellarel.videoscreen.view.VideoScreen;
import com.mobile.basesdk.bean.CGIDefinition;
import com.mobile.basesdk.bean.CGIDevicePTZPresetListBean;
import com.mobile.basesdk.bean.LocationPoint;
import com.mobile.common.vo.RecodeFile;
import com.mobile.commonlibrary.business.realPlayModule.callback.RPMRealPlayViewDelegate;
import com.mobile.commonlibrary.common.common.ViewMap;
import com.mobile.commonlibrary.common.utils.ScreenUtils;
import com.mobile.commonlibrary.common.widget.dialog.AssAlertDialog;
import com.garsavia.R;
import com.garsavia.menu.delegate.RPFisheyeViewDelegate;
import com.garsavia.menu.hormenu.RPMHorMenu;
import com.garsavia.menu.hormenu.RPMHorRouteView;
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
import com.garsavia.realply.contract.RPMRealPlayPresenter;
import com.garsavia.realply.contract.RPMRealPlayViewContract;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;
import com.dranonix.statisticmodule.manager.StatisticManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class RPMRealPlayView extends LinearLayout implements VideoScreenDelegate, CWChannelManagerDelegate, RPMVerMenuDelegate,
        RPMRealPlayViewContract, RPMPTZView.PTZRockerViewDelegate, RPMPresetView.VideoPresettingSettingViewDelegate,
        RPMTalkView.RPMTalkViewDelegate, Device3DView.Device3DViewDelegate, SplashView.SplashViewDelegate, RPMSplitView.RPMSplitDelegate,
        RPMHorMenu.RPMHorMenuDelegate, RPMStreamTypeView.RPMStreamTypeDelegate, ShowCapturePopupWindow.ShowPictureViewDelegate,
        RPMSmartTalkView.RPMSmartTalkDelegate, RPMVerPTZView.PTZRockerViewDelegate, RPMMoreView.MoreViewDelegate,
        RPFisheyeViewDelegate, ShowRecordCapturePopupWindow.ShowPictureViewDelegate {

    /**
     * Public, and checked for null in most handlers, so clicks arriving before it is assigned are
     * dropped or logged rather than forwarded.
     */
    public RPMRealPlayPresenter presenter;
    private RPMHorMenu rpmRealplyHromenu;
    private VideoScreen rpmRealplyScreen;
    private CWChannelManager rpmRealplyChannel;
    /**
     * A non-empty value means favourite-group mode: it enables the PTZ pop mark, picks the
     * group-based split limit and flags the landscape route list as coming from a group.
     */
    private String groupId;
    /**
     * Used to fetch PTZ presets and, when groupId is empty, to look up the split channel limit.
     */
    private String deviceId;
    /**
     * Given to the landscape route popup only when that popup is first created, so later changes
     * to this field do not reach an existing popup.
     */
    private List<ChannelBean> mChannelBeanList;
    /**
     * The portrait and landscape talk popups are both dismissed before a new talk starts, so two
     * talk panels are never open together.
     */
    private RPMTalkView mRpmTalkView;
    private RPMTalkView mRpmHorTalkView;
    private RPMHorRouteView mPbmHorRouteView;
    private AssAlertDialog turnOffSelfDialog;
    private AssAlertDialog audioAlertDialog;
    private RPMPTZPresetView mRpmPTZPresetView;

    private RPMVerPTZView mRpmptzView;
    /**
     * Landscape counterpart of mRpmPTZPresetView; both receive the same preset list in
     * setDevicePTZPresets.
     */
    private RPMPTZPresetView mRpmHorPresetView;
    private RPMSplitView mRpmHorSplitView;
    private RPMStreamTypeView mRpmHorStreamTypeView;
    private Context mContext;
    /**
     * Passed to the stream-type popup both at construction and before every show, so the popup
     * follows changes made after it was created.
     */
    private boolean isSupportStreamChild;
    /**
     * Read only by hm_onClickVideoBlock, which sends its negation as the requested state;
     * onClickVideoBlock itself does not update it.
     */
    private boolean isOpenVideoBlock;
    private RPMRealPlayViewDelegate rpmRealPlayViewDelegate;

    /**
     * Zoom-in, zoom-out, focus-far and focus-near all call the same presenter.controlZoom and
     * differ only in the statistics key and the id they pass, so the id alone tells the presenter
     * which lens action to take.
     */
    @Override
    public void onClickZoomUp(int id) {
        mob("realplay_startZoomLarge");
        if (presenter == null) {
            BCLLog.e("presenter == null");
            return;
        }
        // Lens commands need a running stream, so with no video the user gets a toast and nothing
        // is sent.
        if (!presenter.hasPlayVideo()) {
            showToastMsg(BCLStringUtils.getString(R.string.rpm_device_videoplay_nostartplay));
            return;
        }
        presenter.controlZoom(rpmRealplyScreen.getCurSurfaceView(), id);
    }

    @Override
    public void onClickZoomDown(int id) {
        mob("realplay_startZoomSmall");
        if (presenter == null) {
            BCLLog.e("presenter == null");
            return;
        }
        if (!presenter.hasPlayVideo()) {
            showToastMsg(BCLStringUtils.getString(R.string.rpm_device_videoplay_nostartplay));
            return;
        }
        presenter.controlZoom(rpmRealplyScreen.getCurSurfaceView(), id);
    }

    @Override
    public void onClickFocusUp(int id) {
        mob("realplay_startFocusFar");
        if (presenter == null) {
            BCLLog.e("presenter == null");
            return;
        }
        if (!presenter.hasPlayVideo()) {
            showToastMsg(BCLStringUtils.getString(R.string.rpm_device_videoplay_nostartplay));
            return;
        }
        presenter.controlZoom(rpmRealplyScreen.getCurSurfaceView(), id);
    }

    @Override
    public void onClickFocusDown(int id) {
        mob("realplay_startFocusNear");
        if (presenter == null) {
            BCLLog.e("presenter == null");
            return;
        }
        if (!presenter.hasPlayVideo()) {
            showToastMsg(BCLStringUtils.getString(R.string.rpm_device_videoplay_nostartplay));
            return;
        }
        presenter.controlZoom(rpmRealplyScreen.getCurSurfaceView(), id);
    }

    /**
     * Only applies in favourite-group mode; for a single device the presenter's mark is left
     * untouched.
     */
    private void setClosePtzPopMark(boolean mark) {
        if (TextUtils.isEmpty(groupId))
            return;
        if (presenter != null) {
            presenter.setClosePtzPopMark(mark);
        }
    }

    /**
     * Closing the PTZ panel undoes everything it may have opened: zoom controls, the group pop
     * mark, the portrait PTZ panel with its 3D view, and the landscape PTZ popups.
     */
    @Override
    public void onClickClose() {
        closeZoom();
        setClosePtzPopMark(false);
        setVerPTZViewGone();
        closeHorPtzRelatedPopup();
    }

    /**
     * Gesture type 1 is restored only if the portrait PTZ panel was actually visible, but the 3D
     * view is closed in every case.
     */
    private void setVerPTZViewGone() {
        if (null != mRpmptzView) {
            if (mRpmptzView.getVisibility() == VISIBLE) {
                mRpmptzView.setVisibility(GONE);
                setPanelGestureType(1);
            }
        }
        close3DView();
    }

    /**
     * Sends the joystick angle straight to the presenter without the null or playing checks used
     * by the zoom handlers.
     */
    @Override
    public void onMoveRockerEventPTZ(int angle) {
        mob("realplay_startPTZ");
        presenter.controlPTZ(rpmRealplyScreen.getCurSurfaceView(), angle);
    }

    /**
     * With a null presenter the playing check is skipped and the preset panel still opens; with a
     * presenter, it opens only while video plays.
     */
    @Override
    public void setPresetting(boolean ptz) {
        mob("realplay_onClickPreset");

        if (presenter != null) {
            if (!presenter.hasPlayVideo()) {
                showToastMsg(BCLStringUtils.getString(R.string.rpm_device_videoplay_nostartplay));
                return;
            }
        }
        showPresetView(ptz);
    }

    /**
     * The list comes back asynchronously through setDevicePTZPresets; nothing is requested without
     * a presenter or a deviceId.
     */
    public void getDevicePTZPresetList() {
        if (presenter != null && !TextUtils.isEmpty(deviceId)) {
            presenter.getPTZPresetListWithDeviceId(deviceId);
        }
    }

    /**
     * Whichever of the portrait and landscape preset views exist get the same bean, so both show
     * one consistent list.
     */
    @Override
    public void setDevicePTZPresets(CGIDevicePTZPresetListBean list) {
        if (mRpmPTZPresetView != null) {
            mRpmPTZPresetView.setDevicePTZPresets(list);
        }
        if (mRpmHorPresetView != null) {
            mRpmHorPresetView.setDevicePTZPresets(list);
        }
    }

    /**
     * Follows the same rule as setPresetting: the cruise panel opens unless a presenter exists and
     * reports no playing video.
     */
    @Override
    public void setCruise(boolean isShowPanel) {
        mob("realplay_onClickCruise");
        if (presenter != null) {
            if (!presenter.hasPlayVideo()) {
                showToastMsg(BCLStringUtils.getString(R.string.rpm_device_videoplay_nostartplay));
                return;
            }
        }
        showCrusieView(isShowPanel);
    }

    @Override
    public void onClick3DPositional() {
        mob("realplay_onClick3DLocation");
        if (presenter != null) {
            if (!presenter.hasPlayVideo()) {
                showToastMsg(BCLStringUtils.getString(R.string.rpm_device_videoplay_nostartplay));
                return;
            }
        }
        showDrawView();
    }

    /**
     * The requested state comes from the caller; the landscape menu derives it from
     * isOpenVideoBlock.
     */
    @Override
    public void onClickVideoBlock(boolean show) {
        if (presenter != null) {
            mob("realplay_onClickVideoBlock");
            presenter.onClickVideoBlock(rpmRealplyScreen.getCurSurfaceView(), show);
        }
    }

    /**
     * The stop command goes to getCurSelectedImageView(), not to the screen's current surface view
     * used when the joystick moves.
     */
    @Override
    public void onStop(int angle) {
        BCLLog.d("onStop");
        presenter.controlPTZ(getCurSelectedImageView(), angle);
    }

    @Override
    public void getPTZPathReset() {
        if (presenter != null) {
            if (!presenter.hasPlayVideo()) {
                showToastMsg(BCLStringUtils.getString(R.string.rpm_device_videoplay_nostartplay));
                return;
            }
            presenter.getPTZPathReset();
        }
    }

    /**
     * Starting the wiper needs a playing stream, while onClickStopWiper has no such check, so a
     * stop can always be sent.
     */
    @Override
    public void onClickStartWiper() {
        if (presenter != null) {
            BCLLog.e("#####start");
            if (!presenter.hasPlayVideo()) {
                showToastMsg(BCLStringUtils.getString(R.string.rpm_device_videoplay_nostartplay));
                return;
            }
            presenter.onClickStartWiper();
        }
    }

    @Override
    public void onClickStopWiper() {
        if (presenter != null) {
            BCLLog.e("#####end");
            presenter.onClickStopWiper();
        }
    }

    /**
     * Needs both the presenter and the video screen; otherwise the click is ignored without a
     * message.
     */
    private void onClickWindowStyle() {
        if (presenter != null) {
            if (rpmRealplyScreen != null) {
                mob("realplay_onClickWindowStyle");
                presenter.onClickWindowStyle(rpmRealplyScreen.getCurSurfaceView());
            }
        }
    }

    /**
     * The confirm dialog is created once and reused; its text is reset before every show. OK asks
     * the presenter to shut the device down, Cancel only dismisses.
     */
    private void onClickSoftShutdown() {
        if (turnOffSelfDialog == null) {
            turnOffSelfDialog = new AssAlertDialog(mContext, new AssAlertDialog.DialogListener() {
                @Override
                public void onOk() {
                    if (presenter != null) {
                        if (rpmRealplyScreen != null) {
                            mob("realplay_onClickSoftShutdown");
                            presenter.setDeviceSoftShutSown(true);
                        }
                    }
                }

                @Override
                public void onCancel() {
                    turnOffSelfDialog.dismiss();
                }

            }, BCLStringUtils.getString(R.string.rpm_is_turnoff_device));

        }
        turnOffSelfDialog.setContextText(BCLStringUtils.getString(R.string.rpm_is_turnoff_device));
        turnOffSelfDialog.show();
    }

    /**
     * Same build-once pattern as the shutdown dialog. OK records a landscape or portrait
     * statistics event, chosen by isLandscape, and then has the presenter play the alert audio.
     */
    private void onClickAudioAlert(final boolean isLandscape) {
        if (audioAlertDialog == null) {
            audioAlertDialog = new AssAlertDialog(mContext, new AssAlertDialog.DialogListener() {
                @Override
                public void onOk() {
                    if (presenter != null) {
                        if (rpmRealplyScreen != null) {
                            if (isLandscape) {
                                StatisticManager.getInstance().onEvent(RPMRealPlayView.this.getContext(), "realplay", ViewMap.param("key_realplay_hm_onclick", "value_realplay_hm_audio_alert"));
                            } else {
                                StatisticManager.getInstance().onEvent(RPMRealPlayView.this.getContext(), "realplay", ViewMap.param("key_realplay_vm_onclick", "value_realplay_vm_audio_alert"));
                            }
                            presenter.playAlertAudio();
                        }
                    }
                }

                @Override
                public void onCancel() {
                    audioAlertDialog.dismiss();
                }

            }, BCLStringUtils.getString(R.string.rpm_device_active_warning_notice));
        }
        audioAlertDialog.setContextText(BCLStringUtils.getString(R.string.rpm_device_active_warning_notice));
        audioAlertDialog.show();
    }

    /**
     * Called when the 3D panel finishes, so the presenter hides the device position marker.
     */
    @Override
    public void onFinish() {
        if (presenter != null) {
            presenter.hideDevicePosition();
        }
    }

    /**
     * preSetting and requestPresetting send the same coordinates and differ only in the last flag,
     * true versus false. startCruise and stopCruise below use the same scheme for cruise.
     */
    @Override
    public void preSetting(int x, int y) {
        presenter.controlPreset(rpmRealplyScreen.getCurSurfaceView(), x, y, true);
    }

    @Override
    public void requestPresetting(int x, int y) {
        presenter.controlPreset(rpmRealplyScreen.getCurSurfaceView(), x, y, false);
    }

    @Override
    public void startCruise(int x, int y) {
        presenter.controlCruise(rpmRealplyScreen.getCurSurfaceView(), x, y, true);
    }

    @Override
    public void stopCruise(int x, int y) {
        presenter.controlCruise(rpmRealplyScreen.getCurSurfaceView(), x, y, false);
    }

    /**
     * Any open talk popup is dismissed first. The audio-permission dialog then receives speakType
     * == 1 as a boolean, so values such as 0 or 2 both take the device-talk path.
     */
    @Override
    public void tv_onClickTalkToDevice(int speakType) {
        // speakType 1 is a channel (IPC) talk, anything else a device (NVR) talk
        mob("realplay_tv_onClickTalkBtn", speakType == 1 ? "talk_ipc_click" : "talk_nvr_click");

        if (mRpmTalkView != null && mRpmTalkView.isShowing()) {
            mRpmTalkView.dismiss();
        }
        if (mRpmHorTalkView != null && mRpmHorTalkView.isShowing()) {
            mRpmHorTalkView.dismiss();
        }
        if (presenter != null && rpmRealplyScreen != null) {
            showGetAudioPermissionDialog(rpmRealplyScreen.getCurSurfaceView(), speakType == 1, false);
        }
    }

    /**
     * The 3D point is applied to getCurSelectedImageView(); a null presenter makes this a no-op.
     */
    @Override
    public void onClickSet3DPoint(int x, LocationPoint[] points) {
        if (presenter == null) {
            return;
        }
        presenter.onClickSet3DPoint(getCurSelectedImageView(), x, points);
    }

    /**
     * The channel popup is sized to the full screen height, anchored at the end edge and closes on
     * an outside touch. It is built once, and the landscape menu is hidden after it is shown.
     */
    @Override
    public void hm_onClickChanelListBtn() {
        mob("realplay_hm_onClickChanelListBtn");

        if (mPbmHorRouteView == null) {
            mPbmHorRouteView = new RPMHorRouteView(mContext, SizeUtils.dp2px(230.0f),
                    com.blankj.utilcode.util.ScreenUtils.getScreenHeight(), mChannelBeanList);

            mPbmHorRouteView = new RPMHorRouteView(mContext, SizeUtils.dp2px(250.0f),
                    ScreenUtils.getScreenHeight(mContext), mChannelBeanList);
            mPbmHorRouteView.setBaseCWChannelManagerDelegate(this);
            mPbmHorRouteView.setOutSideDismiss(true);
            mPbmHorRouteView.setOutSideTouchable(true);
            mPbmHorRouteView.setTouchable(true);
            mPbmHorRouteView.setFromFavouriteGroup(!TextUtils.isEmpty(groupId));
            mPbmHorRouteView.setPopupGravity(Gravity.END);
        }
        mPbmHorRouteView.showPopupWindow();
        hideHorMenuView();
    }

    /**
     * The landscape capture, record and sound buttons pass no state to the presenter. It toggles
     * recording and sound on the current surface view, so the isStart and isOpen arguments have no
     * effect here.
     */
    @Override
    public void hm_onClickCatchPicBtn() {
        mob("realplay_hm_onClickCatchPicBtn");
        presenter.catchPicture(rpmRealplyScreen.getCurSurfaceView());

    }

    @Override
    public void hm_onClickRecordBtn(boolean isStart) {
        mob("realplay_hm_onClickRecordBtn");
        presenter.startOrStopRecord(rpmRealplyScreen.getCurSurfaceView());
    }

    @Override
    public void hm_onClickSoundBtn(boolean isOpen) {
        mob("realplay_hm_onClickSoundBtn");
        presenter.openOrCloseSound(rpmRealplyScreen.getCurSurfaceView());
    }

    /**
     * The split limit is looked up by groupId with true in group mode, or by deviceId with false
     * otherwise. The buttons then reflect the current screen count and style. Up/down screen
     * switching is always turned off in this landscape popup.
     */
    @Override
    public void hm_onClickSplitBtn(int menu_common_layout_split) {

        mob("realplay_hm_onClickSplitBtn");
        hideHorMenuView();
        if (mRpmHorSplitView == null) {
            mRpmHorSplitView = new RPMSplitView(mContext, SizeUtils.dp2px(100.0f), com.blankj.utilcode.util.ScreenUtils.getScreenHeight(), true);
            mRpmHorSplitView.setRPMTalkViewDelegate(this);
        }
        if (TextUtils.isEmpty(groupId)) {
            mRpmHorSplitView.setLimitSplitChannelSize(presenter.getLimitSplitChannelSize(deviceId, false));
        } else {
            mRpmHorSplitView.setLimitSplitChannelSize(presenter.getLimitSplitChannelSize(groupId, true));
        }
        mRpmHorSplitView.setSupportSmallWindow(presenter.isSupportSmallScreenUpDown());
        mRpmHorSplitView.setSupportScreenUpDown(false);
        int screenCount = getScreenCount();
        int screenStyle = getScreenStyle();
        mRpmHorSplitView.setScreenBtnState(screenCount, screenStyle);
        mRpmHorSplitView.setPopupGravity(Gravity.END);
        mRpmHorSplitView.setOutSideDismiss(true);
        mRpmHorSplitView.setOutSideTouchable(true);
        mRpmHorSplitView.showPopupWindow();
    }

    /**
     * Definition options and the current choice come from the presenter for the current surface
     * view. If there is no current choice (for example, no presenter), the popup copies the text
     * of the landscape menu's stream button instead.
     */
    @Override
    public void hm_onClickStreamTypeBtn(boolean isUpOrDown) {
        mob("realplay_hm_onClickStreamTypeBtn");
        hideHorMenuView();
        if (mRpmHorStreamTypeView == null) {
            mRpmHorStreamTypeView = new RPMStreamTypeView(mContext, SizeUtils.dp2px(100.0f), com.blankj.utilcode.util.ScreenUtils.getScreenHeight(), true, isSupportStreamChild);
            mRpmHorStreamTypeView.setRPMStreamTypeDelegate(this);
        }
        List<CGIDefinition.DefinitionPara> list = null;
        CGIDefinition.DefinitionPara definitionPara = null;
        if (presenter != null) {
            list = presenter.getDefinitionParaList(getCurrentSufaceView());
            definitionPara = presenter.getCurrentDefinitionPara(getCurrentSufaceView());
        }
        mRpmHorStreamTypeView.setDefinitionParaList(list);
        if (definitionPara != null) {
            mRpmHorStreamTypeView.setSelectLevel(definitionPara);
        } else {
            mRpmHorStreamTypeView.setColorText(rpmRealplyHromenu.getStreamBtnText());
        }

        mRpmHorStreamTypeView.setPopupGravity(Gravity.END);
        mRpmHorStreamTypeView.setSupportStreamChild(isSupportStreamChild);
        mRpmHorStreamTypeView.setOutSideDismiss(true);
        mRpmHorStreamTypeView.setOutSideTouchable(true);
        mRpmHorStreamTypeView.showPopupWindow();
    }

    /**
     * Passes false, as hm_onClickFishEyeBtn does. Unlike the fisheye handler, it does not hide the
     * landscape menu or check for a null presenter.
     */
    @Override
    public void hm_onClickPTZBtn() {
        mob("realplay_hm_onClickPTZBtn");
        presenter.onClickPTZBtn(false);
    }

    @Override
    public void hm_onClickFishEyeBtn() {
        mob("realplay_onClickFishEyeBtn");
        hideHorMenuView();
        if (presenter == null) {
            BCLLog.e("presenter == null");
            return;
        }
        presenter.onClickFishEyeBtn(false);
    }

    @Override
    public void hm_onClickWindowStyle() {
        onClickWindowStyle();
    }

    /**
     * Requests the opposite of the last recorded block state, so each landscape click toggles it.
     */
    @Override
    public void hm_onClickVideoBlock() {
        onClickVideoBlock(!isOpenVideoBlock);
    }

    @Override
    public void hm_onClickTurnOff() {
        onClickSoftShutdown();
    }

    /**
     * true selects the landscape statistics key in the audio alert dialog's OK handler.
     */
    @Override
    public void hm_onClickAudioAlert() {
        onClickAudioAlert(true);
    }

    @Override
    public void hm_onClickPlayback() {
        onClickPlayback(true);
    }

    /**
     * Leaving landscape is delegated to the host; without a delegate the click does nothing.
     */
    @Override
    public void hm_onClickToPort() {
        if (rpmRealPlayViewDelegate != null) {
            rpmRealPlayViewDelegate.gotoPortView();
        }
    }

    public void setRPMRealPlayViewDelegate(RPMRealPlayViewDelegate rpmRealPlayViewDelegate) {
        this.rpmRealPlayViewDelegate = rpmRealPlayViewDelegate;
    }

    /**
     * The capture becomes a one-item list of type 1 opened at index 0. Playback is paused manually
     * before the image-details route is opened, so the stream does not keep running behind it.
     */
    @Override
    public void onClickToShowImageView(String imgPath, String filename, String date, String time) {
        mob("realplay_onClickPreviewPic");
        List<RecodeFile> imgList = new ArrayList<>();
        RecodeFile recodeFile = new RecodeFile();
        recodeFile.setStrImage(imgPath);
        recodeFile.setiFileType(1);
        recodeFile.setStrFileName(filename);
        recodeFile.setStrStartDate(date);
        recodeFile.setStrStartTime(time);
        imgList.add(recodeFile);
        manualPause();
        ARouter.getInstance().build("/minemodule/album/img/MMImageDetailsActivity").withBoolean("isFromCatch", true)
                .withSerializable("RecordFiles", (Serializable) imgList)
                .withInt("index", 0)
                .withInt("tag", 0)
                .navigation();
    }

    /**
     * Opens the same image-details route as a capture, but forwards the RecodeFile as given
     * instead of building one from strings.
     */
    @Override
    public void onClickToShowRecord(RecodeFile recodeFile) {
        List<RecodeFile> imgList = new ArrayList<>();
        imgList.add(recodeFile);
        manualPause();
        ARouter.getInstance().build("/minemodule/album/img/MMImageDetailsActivity").withBoolean("isFromCatch", true)
                .withSerializable("RecordFiles", (Serializable) imgList)
                .withInt("index", 0)
                .withInt("tag", 0)
                .navigation();
    }

    /**
     * The portrait channel manager is always updated; the landscape route popup is updated only if
     * it has already been created, so both lists stay in step.
     */
    @Override
    public void updateChannelSelectedStateWithGroupIndex(int ChannelNo, int PageIndex, boolean ChannelSelectedState) {
        rpmRealplyChannel.updateSelectedStateWithGroupIndex(ChannelNo, PageIndex, ChannelSelectedState);
        if (mPbmHorRouteView != null) {
            mPbmHorRouteView.updateSelectedStateWithGroupIndex(ChannelNo, PageIndex, ChannelSelectedState);
        }
    }
}
