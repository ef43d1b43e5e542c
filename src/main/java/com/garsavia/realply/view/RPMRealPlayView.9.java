/*
 * Hosts the live-view screen and routes presenter updates to its menus, PTZ panels and capture
 * popups, and also serves as the delegate for those child views. Most calls arrive through the
 * contract interface and are forwarded to the video screen, the channel strip, the vertical and
 * horizontal menus, or the hosting delegate. PTZ panels are inflated on demand from ViewStubs, and
 * the gesture type is then derived from the presenter's PTZ ability info, its PTZ authority flag,
 * the stored 3D flag and the current orientation. Capture and recording thumbnails are positioned
 * from screen dimensions and closed by a three-second timer.
 */
package com.garsavia.realply.view;
import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.ViewStub;
import android.widget.LinearLayout;
import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.pellarel.captureview.ShowCapturePopupWindow;
import com.pellarel.captureview.ShowRecordCapturePopupWindow;
import com.pellarel.channelmanager.CWChannelManager;
import com.pellarel.channelmanager.contract.CWChannelManagerDelegate;
import com.pellarel.videoscreen.contract.VideoScreenDelegate;
import com.pellarel.videoscreen.view.VideoScreen;
import com.mobile.basesdk.bean.TDPtzAbilityInfo;
import com.mobile.common.vo.RecodeFile;
import com.mobile.commonlibrary.business.realPlayModule.callback.RPMRealPlayViewDelegate;
import com.mobile.commonlibrary.common.utils.DensityUtil;
import com.mobile.commonlibrary.common.utils.ScreenUtils;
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
import com.garsavia.menu.vermenu.RPMVerMenu;
import com.garsavia.menu.vermenu.RPMVerMenuDelegate;
import com.garsavia.menu.vermenu.RPMVerPTZListView;
import com.garsavia.menu.vermenu.RPMVerPTZView;
import com.garsavia.menu.vermenu.popup.RPMSplitView;
import com.garsavia.menu.vermenu.popup.RPMStreamTypeView;
import com.garsavia.realply.common.util.LanguageUtil;
import com.garsavia.realply.contract.RPMRealPlayPresenter;
import com.garsavia.realply.contract.RPMRealPlayViewContract;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;
import com.dranonix.bcweditablemenu.BCWEditableMenuBean;
import com.dranonix.bcweditablemenu.BCWEditableMenuView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * RealPlayView
 */
public class RPMRealPlayView extends LinearLayout implements
        VideoScreenDelegate, CWChannelManagerDelegate,
        RPMVerMenuDelegate, RPMRealPlayViewContract,
        RPMPTZView.PTZRockerViewDelegate,
        RPMPresetView.VideoPresettingSettingViewDelegate,
        RPMTalkView.RPMTalkViewDelegate, Device3DView.Device3DViewDelegate,
        SplashView.SplashViewDelegate, RPMSplitView.RPMSplitDelegate,
        RPMHorMenu.RPMHorMenuDelegate, RPMStreamTypeView.RPMStreamTypeDelegate,
        ShowCapturePopupWindow.ShowPictureViewDelegate,
        RPMSmartTalkView.RPMSmartTalkDelegate,
        RPMVerPTZView.PTZRockerViewDelegate, RPMMoreView.MoreViewDelegate,
        RPFisheyeViewDelegate,
        ShowRecordCapturePopupWindow.ShowPictureViewDelegate {

    /**
     * Used by the PTZ methods for ability info and authority; most of them return early while it
     * is null.
     */
    public RPMRealPlayPresenter presenter;
    private Context mContext;
    /**
     * Chooses which PTZ panel setPresetBtnEnable inflates: the horizontal one when true, a
     * vertical one otherwise.
     */
    private boolean isFullScreen = false;
    private CWChannelManager rpmRealplyChannel;
    private VideoScreen rpmRealplyScreen;
    private RPMVerMenu rpmRealplyScreenmenu;
    private RPMHorMenu rpmRealplyHromenu;
    /**
     * Rocker-style vertical PTZ panel, inflated from mViewStub_ver_ptz only when the presenter has
     * no ability info; null until then.
     */
    private RPMVerPTZView mRpmptzView;
    /**
     * List-style vertical PTZ panel, inflated from mViewStub_ver_ptz_ipc only when ability info
     * exists; null until then.
     */
    private RPMVerPTZListView mRpmptzViewIpc;
    private RPMPTZView mRpmHorptzView;
    private RPMPTZPresetView mRpmHorPresetView;
    /**
     * A ViewStub can be inflated only once, so the null checks on the matching panel fields are
     * what stop a second inflate.
     */
    private ViewStub mViewStub_ver_ptz;
    private ViewStub mViewStub_ver_ptz_ipc;
    /**
     * Replaced on every capture; the three-second dismiss timer closes whichever popup this field
     * holds when it fires.
     */
    private ShowCapturePopupWindow captureView;
    private ShowRecordCapturePopupWindow recordCaptureView;
    /**
     * When non-empty, getScreenStyle reports 1 whatever the video screen's own style is.
     */
    private String groupId;
    private RPMHorRouteView mPbmHorRouteView;
    private RPMRealPlayViewDelegate rpmRealPlayViewDelegate;
    /**
     * The list is changed in place and then handed back to bcwEditableMenuView in full, so menu
     * edits appear only after that call.
     */
    private List<BCWEditableMenuBean> bcwEditableMenuBeans;
    private BCWEditableMenuView bcwEditableMenuView;
    private RPMPTZPresetView mRpmPTZPresetView;
    /**
     * Last 3D flag passed to setPresetBtnEnable; resetChannelPtzAbility falls back on it when the
     * presenter has no ability info.
     */
    private boolean mBl3D;

    /**
     * Inflates at most one vertical PTZ panel per variant and keeps it hidden until shown
     * elsewhere. The presenter must be non-null; setPresetBtnEnable checks this before calling.
     */
    private void initVerPtzView() {
        if (presenter.getTDPtzAbilityInfo() != null) {
            if (mRpmptzViewIpc == null) {
                mRpmptzViewIpc = (RPMVerPTZListView) mViewStub_ver_ptz_ipc.inflate();
                mRpmptzViewIpc.setVisibility(GONE);
            }
        } else {
            if (mRpmptzView == null) {
                mRpmptzView = (RPMVerPTZView) mViewStub_ver_ptz.inflate();
                mRpmptzView.setVisibility(GONE);
            }
        }
    }

    /**
     * Take the current multiscreen page
     */
    @Override
    public int getCurOration() {
        return rpmRealplyScreen.getCurPage();
    }

    /**
     * Take the last multiscreen page
     */
    @Override
    public int getLastOration() {
        return rpmRealplyScreen.getLastpage();
    }

    /**
     * Update the channel name
     */
    @Override
    public void updateChannelName(int channelIndex, String showId, String showName) {
        rpmRealplyChannel.updateChannelName(channelIndex, showId, showName);
    }


    /**
     * Set the pre-alignment button status
     */
    @Override
    public void setPresetBtnEnable(boolean isHave3DA, boolean isHavePreset, boolean isHaveCruise) {
        // Without a presenter there is no ability info or authority, so no panel is touched.
        if (presenter == null) {
            return;
        }

        // Only one orientation's panel is inflated per call, but both fields may be set from
        // earlier calls, which is why both are updated below.
        if (isFullScreen) {
            initHorPtzView();
        } else {
            initVerPtzView();
        }

        if (null != mRpmptzView) {
            mRpmptzView.set3DBtnEnable(isHave3DA);
            mRpmptzView.setPresetBtnEnable(isHavePreset);
            mRpmptzView.setCruiseBtnEnable(isHaveCruise);
        }

        if (null != mRpmHorptzView) {
            mRpmHorptzView.set3DBtnEnable(isHave3DA);
            mRpmHorptzView.setPresetBtnEnable(isHavePreset);
            mRpmHorptzView.setCruiseBtnEnable(isHaveCruise);
        }
        // Stored before the gesture logic, which reads it when ability info is absent.
        mBl3D = isHave3DA;
        TDPtzAbilityInfo tdPtzAbilityInfo = presenter.getTDPtzAbilityInfo();

        //Set the gesture state
        boolean video_ptz = presenter.getVideoPTZAuthority();
        // Gesture type 2 means 3D with zoom, and 3 means 3D without zoom or direction-only. For
        // example, isD3 true and isZoom false gives 3. If the ability info reports neither 3D nor
        // direction, the type is left unchanged. Without ability info the 3D button flag decides
        // between 2 and 1. resetChannelPtzAbility(true) then runs and may override this choice
        // based on orientation and panel visibility.
        if (video_ptz) {
            if (tdPtzAbilityInfo != null) {
                if (tdPtzAbilityInfo.isD3() || tdPtzAbilityInfo.isDirection()) {
                    if (tdPtzAbilityInfo.isD3() && tdPtzAbilityInfo.isZoom()) {
                        setPanelGestureType(2);
                    } else {
                        setPanelGestureType(3);
                    }
                }
            } else {
                setPanelGestureType(mBl3D ? 2 : 1);
            }
            resetChannelPtzAbility(true);
        } else {
            // Without PTZ authority, gestures fall back to type 1 and no guide is scheduled.
            setPanelGestureType(1);
        }
        //landscape
        if (isHave3DA || (tdPtzAbilityInfo != null && (tdPtzAbilityInfo.isD3() || tdPtzAbilityInfo.isDirection()))) {
            if (mContext != null) {
                if (mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    //Switch to landscape mode display PTZView
                    if (mRpmHorptzView != null) {
                        if (!mRpmHorptzView.isShowing()) {
                            showHorPTZView();
                        }
                    }
                }
            }
        }
    }

    /**
     * Resets the gesture type from the PTZ ability and opens the gesture guide
     */
    @Override
    public void resetChannelPtzAbility(boolean isAttribute) {
        // Any of these guards returns without changing the gesture type. This includes the case
        // where the hosting delegate does not report the more menu as clicked.
        if (presenter == null) {
            BCLLog.e("presenter == null");
            return;
        }
        if (mContext == null) {
            BCLLog.e("mContext == null");
            return;
        }
        if (rpmRealPlayViewDelegate == null) {
            return;
        }
        // This calls the delegate directly rather than this class's isOnClickMore, so zoom is not
        // closed on this path.
        if (!rpmRealPlayViewDelegate.isOnClickMore()) {
            return;
        }
        boolean video_ptz = presenter.getVideoPTZAuthority();
        if (!video_ptz) {
            setPanelGestureType(1);
            return;
        }

        // Portrait counts as PTZ-capable here only while one of the vertical PTZ panels is
        // visible. Landscape always qualifies.
        boolean isLandspace = (mContext != null && mContext.getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_LANDSCAPE);

        if (isAttribute) {
            TDPtzAbilityInfo tdPtzAbilityInfo = presenter.getTDPtzAbilityInfo();
            if (tdPtzAbilityInfo != null) {
                //There are PTZ; in portrait mode only while the PTZ panel is shown
                if (isLandspace || ((mRpmptzView != null &&
                        mRpmptzView.getVisibility() == VISIBLE) ||
                        (mRpmptzViewIpc != null && mRpmptzViewIpc.getVisibility() == VISIBLE))) {
                    if (tdPtzAbilityInfo.isD3() || tdPtzAbilityInfo.isDirection()) {
                        if (tdPtzAbilityInfo.isD3() && tdPtzAbilityInfo.isZoom()) {
                            setPanelGestureType(2);
                        } else {
                            setPanelGestureType(3);
                        }
                    }
                }
            } else {
                //No ptz or IPC
                if (!isLandspace && !((mRpmptzView != null &&
                        mRpmptzView.getVisibility() == VISIBLE) || (mRpmptzViewIpc != null &&
                        mRpmptzViewIpc.getVisibility() == VISIBLE))) {
                    //Portrait mode without the PTZ panel
                    setPanelGestureType(1);
                } else {
                    boolean is3D = mBl3D;
                    if (is3D) {
                        setPanelGestureType(2);
                    } else {
                        setPanelGestureType(1);
                    }
                }
            }

            //gesture prompt
            if (mBl3D || (tdPtzAbilityInfo != null && (tdPtzAbilityInfo.isD3() || tdPtzAbilityInfo.isDirection()))) {
                if (!isLandspace && !((mRpmptzView != null &&
                        mRpmptzView.getVisibility() == VISIBLE) || (mRpmptzViewIpc != null &&
                        mRpmptzViewIpc.getVisibility() == VISIBLE))) {
                    //Portrait mode without the PTZ panel: no prompt
                    return;
                }
                // The single-tick timer completes after 200 ms, and doOnComplete then runs the
                // guide on the main thread.
                Observable.timer(200, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).doOnComplete(new Action() {
                    @Override
                    public void run() throws Exception {
                        openLocationGestureGuide();
                    }
                }).subscribe();
            } else {
                Observable.timer(200, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).doOnComplete(new Action() {
                    @Override
                    public void run() throws Exception {
                        openLocationGestureGuide();
                    }
                }).subscribe();
            }
        } else {
            // When isAttribute is false, the gesture type is reset to 1 and no guide is opened.
            setPanelGestureType(1);
        }
    }

    @Override
    public void notifyDeviceState(String deviceState) {
        if (rpmRealPlayViewDelegate != null) {
            rpmRealPlayViewDelegate.notifyDeviceState(deviceState);
        }
    }

    /**
     * Every call closes zoom as a side effect, even when there is no delegate and the method
     * returns false.
     */
    @Override
    public boolean isOnClickMore() {
        closeZoom();
        if (rpmRealPlayViewDelegate != null) {
            return rpmRealPlayViewDelegate.isOnClickMore();
        }
        return false;
    }

    /**
     * Keeps the portrait channel strip and the landscape route view in sync. The route view is
     * updated only when it exists.
     */
    @Override
    public void updateChannelSelectedState(int windowIndex, boolean isSelected, String showName) {
        rpmRealplyChannel.updateSelectedState(windowIndex, isSelected, showName);
        if (mPbmHorRouteView != null) {
            mPbmHorRouteView.updateSelectedState(windowIndex, isSelected, showName);
        }
    }

    @Override
    public void showToastMsg(String msg) {
        ToastUtils.showShort(msg);
    }

    @Override
    public int getScreenCount() {
        // Falls back to one screen when the video screen is absent.
        if (rpmRealplyScreen == null) {
            return 1;
        }
        return rpmRealplyScreen.getScreenNum();
    }

    @Override
    public void setScreenStyle(int screenStyle) {
        if (rpmRealplyScreen == null) {
            BCLLog.e("rpmRealplyScreen == null");
            return;
        }
        rpmRealplyScreen.setScreenStyle(screenStyle);
    }

    @Override
    public int getScreenStyle() {
        if (rpmRealplyScreen == null) {
            return 1;
        }
        // A non-empty groupId forces 1 even when the screen holds another style.
        if (!TextUtils.isEmpty(groupId)) {//Within a group the style is always 1
            return 1;
        }
        return rpmRealplyScreen.getScreenStyle();
    }

    @Override
    public int getCurScreenStyle() {
        if (rpmRealplyScreen == null) {
            return 1;
        }
        return rpmRealplyScreen.getCurScreenStyle();
    }

    @Override
    public int getSmallWindowFullIndex() {
        // Returns index 0 when the screen is absent.
        if (rpmRealplyScreen == null) {
            return 0;
        }
        return rpmRealplyScreen.getSmallWindowFullIndex();
    }

    @Override
    public void catchEffectOnView(int onlineStatus) {
        // Each call adds a new SplashView child, which receives this view as its delegate and
        // plays the animation for the given online status.
        SplashView splashView = new SplashView(getContext());
        splashView.setDelegate(this);
        addView(splashView);
        splashView.showAnimation(onlineStatus);
    }

    @Override
    public void showCatchPictureView(String path, String videoImage, String videoSmallImage, String htmlPath) {
        // In portrait, the vertical anchor is 3/16 of the screen width. For example, with a width
        // of 1080 it is 3240/16 = 202 by integer division. When the bottom screen of a two-screen
        // up/down layout is selected, it is 12/16, which gives 810. The popup is width/3 wide
        // (360) and width/4 plus 10 dp tall (270 plus 10 dp). It is placed 50 dp from the right
        // edge and 50 dp plus the status bar below the anchor.
        int top = 0;
        if (ScreenUtils.getScreenWidth(getContext()) < ScreenUtils.getScreenHeight(getContext())) {
            int width = ScreenUtils.getScreenWidth(getContext()) * 3 / 16;
            if (rpmRealplyScreen != null && rpmRealplyScreen.isSelectBottomScreen()
                    && ScreenUtils.isShowTwoUpDownScreen(rpmRealplyScreen.getScreenNum(), rpmRealplyScreen.getCurScreenStyle())) {
                width = ScreenUtils.getScreenWidth(getContext()) * 12 / 16;
            }
            top = width;
            captureView = new ShowCapturePopupWindow(getContext(), ScreenUtils.getScreenWidth(mContext) / 3, SizeUtils.dp2px(10) + ScreenUtils.getScreenWidth(mContext) / 4, path, videoImage, videoSmallImage, htmlPath);
            captureView.showCaptureView(path, ScreenUtils.getScreenWidth(getContext()) - DensityUtil.dip2px(getContext(), 50), top + DensityUtil.dip2px(getContext(), 50) + ScreenUtils.getStatusHeight(getContext()));
        } else {
            // In landscape, height/3 is used only in the right-to-left offset below. For example,
            // a height of 1080 gives 360.
            top = ScreenUtils.getScreenHeight(getContext()) / 3;
            captureView = new ShowCapturePopupWindow(getContext(), ScreenUtils.getScreenHeight(mContext) / 3, SizeUtils.dp2px(10) + ScreenUtils.getScreenHeight(mContext) / 4, path, videoImage, videoSmallImage, htmlPath);
            int offX = ScreenUtils.getScreenWidth(getContext()) - DensityUtil.dip2px(getContext(), 70);
            if (LanguageUtil.isNeedTurn(getContext())) {
                // Width minus width cancels out, so the offset becomes -(70 dp + top). With top
                // 360, that is 360 pixels plus 70 dp to the negative side.
                offX = ScreenUtils.getScreenWidth(getContext()) - ScreenUtils.getScreenWidth(getContext()) - DensityUtil.dip2px(getContext(), 70) - top;
            }
            captureView.showCaptureView(path, offX, ScreenUtils.getScreenHeight(getContext()) / 4 + ScreenUtils.getStatusHeight(getContext()) * 2);
        }
        // Set after the popup is shown, so the popup's delegate callbacks reach this view from
        // then on.
        captureView.setDelegate(this);
        // The timer runs on a new thread and the dismiss runs on the main thread. It closes
        // captureView as the field stands after three seconds, so a newer capture shown within
        // that time is closed by the earlier timer.
        Observable.timer(3, TimeUnit.SECONDS).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Long>() {
            @Override
            public void accept(Long aLong) throws Exception {
                if (captureView != null) {
                    captureView.dismiss();
                }
            }
        });
    }

    @Override
    public void showRecordPictureView(String path, RecodeFile recodeFile) {
        // A null recording file is logged and nothing is shown; any existing record popup stays
        // open.
        if (recodeFile == null) {
            BCLLog.e("recodeFile == null");
            return;
        }
        // The previous record popup is closed before it is replaced. showCatchPictureView does not
        // do this for its own popup.
        if (recordCaptureView != null) {
            recordCaptureView.dismiss();
        }
        int top = 0;
        // Uses the same size and position arithmetic as showCatchPictureView. The recording file
        // is passed to the popup in place of the image paths.
        if (ScreenUtils.getScreenWidth(getContext()) < ScreenUtils.getScreenHeight(getContext())) {
            int width = ScreenUtils.getScreenWidth(getContext()) * 3 / 16;
            if (rpmRealplyScreen != null && rpmRealplyScreen.isSelectBottomScreen()
                    && ScreenUtils.isShowTwoUpDownScreen(rpmRealplyScreen.getScreenNum(), rpmRealplyScreen.getCurScreenStyle())) {
                width = ScreenUtils.getScreenWidth(getContext()) * 12 / 16;
            }
            top = width;
            recordCaptureView = new ShowRecordCapturePopupWindow(getContext(), ScreenUtils.getScreenWidth(mContext) / 3, SizeUtils.dp2px(10) + ScreenUtils.getScreenWidth(mContext) / 4, recodeFile);
            recordCaptureView.showCaptureView(path, ScreenUtils.getScreenWidth(getContext()) - DensityUtil.dip2px(getContext(), 50), top + DensityUtil.dip2px(getContext(), 50) + ScreenUtils.getStatusHeight(getContext()));
        } else {
            top = ScreenUtils.getScreenHeight(getContext()) / 3;
            recordCaptureView = new ShowRecordCapturePopupWindow(getContext(), ScreenUtils.getScreenHeight(mContext) / 3, SizeUtils.dp2px(10) + ScreenUtils.getScreenHeight(mContext) / 4, recodeFile);
            int offX = ScreenUtils.getScreenWidth(getContext()) - DensityUtil.dip2px(getContext(), 70);
            if (LanguageUtil.isNeedTurn(getContext())) {
                offX = ScreenUtils.getScreenWidth(getContext()) - ScreenUtils.getScreenWidth(getContext()) - DensityUtil.dip2px(getContext(), 70) - top;
            }
            recordCaptureView.showCaptureView(path, offX, ScreenUtils.getScreenHeight(getContext()) / 4 + ScreenUtils.getStatusHeight(getContext()) * 2);
        }
        recordCaptureView.setDelegate(this);
        // After three seconds, this timer closes whatever recordCaptureView holds at that moment.
        Observable.timer(3, TimeUnit.SECONDS).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Long>() {
            @Override
            public void accept(Long aLong) throws Exception {
                if (recordCaptureView != null) {
                    recordCaptureView.dismiss();
                }
            }
        });
    }

    /**
     * Closes both capture popups, not only the record one.
     */
    @Override
    public void dismissRecordPictureView() {
        if (captureView != null) {
            captureView.dismiss();
        }
        if (recordCaptureView != null) {
            recordCaptureView.dismiss();
        }
    }

    @Override
    public void setSoundBtnEnable(int enableAudio) {
        // 0 disables the sound button, and both 1 and 2 enable it. Any other value leaves the
        // button unchanged.
        if (enableAudio == 0) {
            rpmRealplyScreenmenu.setSoundBtnEnable(false);//Vertical bottom menu
        } else if (enableAudio == 1) {
            rpmRealplyScreenmenu.setSoundBtnEnable(true);//Vertical bottom menu
        } else if (enableAudio == 2) {
            rpmRealplyScreenmenu.setSoundBtnEnable(true);//Vertical bottom menu
        }
    }

    @Override
    public void showProgressBar() {
        if (rpmRealPlayViewDelegate != null) {
            // Always asks the host delegate to show the progress bar with false.
            rpmRealPlayViewDelegate.showProgressBar(false);
        }
    }

    /**
     * Sets the record a button
     */
    @Override
    public void setRecordBtnState(boolean isRecord) {
        // Only the record bean's state changes. If no bean has this ID, the editable menu is left
        // alone, but the horizontal menu is still updated.
        BCWEditableMenuBean bean = getMenuBeanByID("MENU_ID_RECORD");
        if (bean != null) {
            if (isRecord) {
                bean.setSelected(true);
                // The red selected color is set only when recording starts; stopping clears the
                // selection and title but not the color.
                bean.setSelectedColor(ColorUtils.getColor(R.color.rm_recording_red));
                bean.setSelectedTitle(BCLStringUtils.getString(R.string.rpm_device_remoteplay_recording));
            } else {
                bean.setSelected(false);
                bean.setSelectedTitle(BCLStringUtils.getString(R.string.rpm_device_remoteplay_record));
            }
            // The whole bean list is pushed again so the menu view redraws the changed record
            // entry.
            bcwEditableMenuView.setSourceData(bcwEditableMenuBeans);
        }
        rpmRealplyHromenu.setRecordBtnState(isRecord);
    }

    @Override
    public void closeVideoPresettingView() {
        // Each preset view is dismissed only when it exists and reports itself shown; calling this
        // with neither open does nothing.
        if (mRpmHorPresetView != null && mRpmHorPresetView.isShow()) {
            mRpmHorPresetView.dismiss();
        }
        if (mRpmPTZPresetView != null && mRpmPTZPresetView.isShow()) {
            mRpmPTZPresetView.dismiss();
        }
    }
}
