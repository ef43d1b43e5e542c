/*
 * The real-play screen: a LinearLayout that takes the presenter's updates and passes them to the
 * video screen, the channel lists and the PTZ and preset panels, and passes the user's actions
 * from those widgets back to the presenter. The talk, record and capture actions are gated by a
 * permission check. When permission is already granted, the action starts at once. Otherwise a
 * dialog is built once and reused; its OK button asks for the permission through PermissionUtils
 * and raises the delegate's run-permission flag for the length of the request. Most methods skip
 * widgets that are still null, so they can be called before every panel exists.
 */
package com.garsavia.realply.view;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.widget.LinearLayout;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.pellarel.captureview.ShowCapturePopupWindow;
import com.pellarel.captureview.ShowRecordCapturePopupWindow;
import com.pellarel.channelmanager.CWChannelManager;
import com.pellarel.channelmanager.bean.ChannelBean;
import com.pellarel.channelmanager.contract.CWChannelManagerDelegate;
import com.pellarel.videoscreen.contract.VideoScreenDelegate;
import com.pellarel.videoscreen.view.VideoScreen;
import com.pellarel.videoscreen.view.VideoSufaceView;
import com.mobile.commonlibrary.business.realPlayModule.callback.RPMRealPlayViewDelegate;
import com.mobile.commonlibrary.common.bean.HostPayState;
import com.mobile.commonlibrary.common.common.AppMacro;
import com.mobile.commonlibrary.common.utils.AppUtils;
import com.mobile.commonlibrary.common.widget.dialog.PermissionGetDialog;
import com.mobile.opensdk.sdk.TDPlayer;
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
import com.garsavia.menu.vermenu.RPMVerPTZView;
import com.garsavia.menu.vermenu.popup.RPMSplitView;
import com.garsavia.menu.vermenu.popup.RPMStreamTypeView;
import com.garsavia.realply.contract.RPMRealPlayPresenter;
import com.garsavia.realply.contract.RPMRealPlayViewContract;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;
import com.dranonix.statisticmodule.manager.StatisticManager;

import java.util.ArrayList;
import java.util.List;

/**
 * A single object serves as the delegate for every child widget: video screen, channel manager,
 * PTZ rockers, preset, talk, split, stream-type and capture popups. It also serves as the
 * presenter's view contract, so callbacks from all of these meet here.
 */
public class RPMRealPlayView extends LinearLayout implements VideoScreenDelegate, CWChannelManagerDelegate, RPMVerMenuDelegate, RPMRealPlayViewContract, RPMPTZView.PTZRockerViewDelegate, RPMPresetView.VideoPresettingSettingViewDelegate, RPMTalkView.RPMTalkViewDelegate, Device3DView.Device3DViewDelegate, SplashView.SplashViewDelegate, RPMSplitView.RPMSplitDelegate, RPMHorMenu.RPMHorMenuDelegate, RPMStreamTypeView.RPMStreamTypeDelegate, ShowCapturePopupWindow.ShowPictureViewDelegate, RPMSmartTalkView.RPMSmartTalkDelegate, RPMVerPTZView.PTZRockerViewDelegate, RPMMoreView.MoreViewDelegate, RPFisheyeViewDelegate, ShowRecordCapturePopupWindow.ShowPictureViewDelegate {
    
    /**
     * Public and used without a null check in several handlers, so it must be set before any talk
     * or network callback can arrive.
     */
    public RPMRealPlayPresenter presenter;

    private Context mContext;
    /**
     * Picks which PTZ panel, horizontal or vertical, the focus and wiper setters build before they
     * push their enable flags.
     */
    private boolean isFullScreen = false;
    private VideoScreen rpmRealplyScreen;//预览播放窗口
    private CWChannelManager rpmRealplyChannel;//预览通道列表
    private RPMVerPTZView mRpmptzView;
    private RPMHorRouteView mPbmHorRouteView;
    private RPMPTZView mRpmHorptzView;
    /**
     * The cached channel list, returned by getChannelBeanList. It is pushed to the channel manager
     * again when the admin authorisation of a device changes.
     */
    private List<ChannelBean> channelBeanList;
    private LocationGestureGuidePopupView oenLocationGestureGuidePopupView;

    
    /**
     * Talk panel for portrait layout. st_onCloseTalkView dismisses only this one.
     */
    private RPMSmartTalkView mRpmSmartVerTalkView;
    
    /**
     * Talk panel for landscape layout. It is checked alongside the portrait one when a popup is
     * dismissed by touching outside it.
     */
    private RPMSmartTalkView mRpmSmartHorTalkView;
    
    /**
     * Portrait and landscape preset panels. Both receive the focus-enable flag, but not the wiper
     * flag.
     */
    private RPMPTZPresetView mRpmPTZPresetView;
    private RPMPTZPresetView mRpmHorPresetView;

    //权限管理=================================================================
    private PermissionGetDialog talkAlertDialog;//对讲对话框
    /**
     * The record and capture dialogs are kept in separate fields, so each permission prompt keeps
     * its own message and listener.
     */
    private PermissionGetDialog recordAlertDialog;//录像对话框
    private PermissionGetDialog pictureAlertDialog;//截屏对话框
    /**
     * The upper-layer delegate is told when a system permission request is in flight, and is asked
     * to show the settings dialog when microphone access is denied.
     */
    private RPMRealPlayViewDelegate rpmRealPlayViewDelegate;
    //结束权限==================================================================

    @Override
    public void updateChannelPlayStateWithGroupIndex(int groupIndex, int chlIdx, boolean isPlay) {
        // The channel list and the landscape route view, when one exists, receive the same group,
        // channel and play-state values, so both lists show the same channel as playing.
        rpmRealplyChannel.updatePlayStateWithGroupIndex(groupIndex,chlIdx,isPlay);
        if(mPbmHorRouteView != null) {
            mPbmHorRouteView.updatePlayStateWithGroupIndex(groupIndex,chlIdx,isPlay);
        }
    }

    @Override
    public void st_onTalkBtnPressed(View v) {
        // Push-to-talk for smart devices: pressing logs a statistics event and starts talking on
        // the selected surface, and st_onTalkBtnUp ends it on that same surface.
        mob("realplay_startTalkToSmart");
        presenter.startTalkToSmart(getCurSelectedImageView());
    }

    @Override
    public void st_onTalkBtnUp() {
        presenter.endTalkToSmart(getCurSelectedImageView());
    }

    @Override
    public void st_onCloseTalkView() {
        if (mRpmSmartVerTalkView != null){
            mRpmSmartVerTalkView.dismiss();
        }
        // The talk is stopped through the presenter even if the portrait panel was already null,
        // so closing always ends the session.
        presenter.startOrStopTalk(getCurSelectedImageView(),false);
    }

    @Override
    public void st_onOutSideDismiss() {
        // Both checks run on their own. If the portrait panel is showing, false is passed; if the
        // landscape one is, true is passed. When both show, the two calls are made in that order.
        if (mRpmSmartVerTalkView != null && mRpmSmartVerTalkView.isShowing()){
            presenter.startOrStopTalk(getCurSelectedImageView(),false);
        }
        if (mRpmSmartHorTalkView != null && mRpmSmartHorTalkView.isShowing()){
            presenter.startOrStopTalk(getCurSelectedImageView(),true);
        }
    }

    public void noNetWork() {
         presenter.noNetwork();
    }
    
    /**
     * 释放外部控制View
     */
    public void hidePTZView() {
        // Hides the vertical PTZ panel, closes the horizontal PTZ popups and closes the gesture
        // guide only while it is showing, so nothing is left floating over the video.
        setVerPTZViewGone();
        closeHorPtzRelatedPopup();
        if (oenLocationGestureGuidePopupView != null && oenLocationGestureGuidePopupView.isShow()){
            oenLocationGestureGuidePopupView.dismiss();
        }
    }

    @Override
    public void hidChannelManager() {
        if(mPbmHorRouteView != null) {
            mPbmHorRouteView.dismiss();
        }
    }

    public void OpenZoom(boolean zoom) {
        if(rpmRealplyScreen!=null){
            rpmRealplyScreen.vp_setOpenZoom(zoom);
        }
    }
    public boolean getZoomState() {
        // Reports false when no video screen has been created.
        return rpmRealplyScreen!=null?rpmRealplyScreen.isZoomState():false;
    }

    @Override
    public void setHardCode(VideoSufaceView cwVideosurefaceviewNomal, int windowId) {
        
        if(rpmRealplyScreen!=null){
            // Gives the chosen surface and window id to the video screen. When the screen does not
            // exist yet, the call is dropped.
            rpmRealplyScreen.vp_setHardCode(cwVideosurefaceviewNomal,windowId);
        }
    }
    @Override
    public void removePTZView(){
        // The presenter's request goes through the same path as the user's close action.
        onClickClose();
    }
    /**
     * 云信息
     *
     * @param channelPayStateList
     */
    @Override
    public void updateCloudInfoList(List<HostPayState.ChannelPayState> channelPayStateList) {
        if(rpmRealplyChannel != null) {
            // Gives the per-channel cloud pay states to the channel list, which matches them to
            // its channels.
            rpmRealplyChannel.updateCloudInfo(channelPayStateList);
        }
    }

    @Override
    public void updateChannelManager(List<ChannelBean> beans) {

        if(rpmRealplyChannel != null) {
            rpmRealplyChannel.updateData(beans);
        }
    }

    @Override
    public void updateChannelManager(Host host) {
        //设备鉴权状态改变
        if (presenter.isAdminAuthChange(host)){
            if(channelBeanList == null){
                return;
            }
            if(presenter == null){
                return;
            }
            if (host != null){
                // The share and admin flags are looked up by the host's string id before the list
                // is rebuilt, so the redraw reflects the new rights.
                boolean isShareDevice = presenter.isShareDevice(host.getStrId());
                boolean isAdminDevice = presenter.isAdminDevice(host.getStrId());
                setDeviceisShare(isShareDevice);
                setAdminDevice(isAdminDevice);
            }
            if(rpmRealplyChannel != null) {
                rpmRealplyChannel.updateData(channelBeanList);
            }
            // The change flag is cleared last, so the next update for the same host skips this
            // block until the presenter marks it again.
            presenter.setAdminAuthChangeState(host,false);
        }
    }

    @Override
    public List<ChannelBean> getChannelBeanList() {
        // Returns the field itself, not a copy, so changes made by the caller show up in later
        // channel refreshes.
        return channelBeanList;
    }


    //设置聚焦按钮可操作性
    @Override
    public void setFocusEnable(boolean enable) {
        // The panel for the current orientation is built first, so it exists when the flag is
        // applied. Every other panel that already exists also gets the flag, which keeps the other
        // orientation in step when the screen rotates.
        if(isFullScreen){
            initHorPtzView();
        }else {
            initVerPtzView();
        }
        if (mRpmptzView != null){
            mRpmptzView.setFocusBtnEnable(enable);
        }
        if (mRpmHorptzView != null){
            mRpmHorptzView.setFocusBtnEnable(enable);
        }
        if (mRpmPTZPresetView != null){
            mRpmPTZPresetView.setFocusBtnEnable(enable);
        }
        if (mRpmHorPresetView != null){
            mRpmHorPresetView.setFocusBtnEnable(enable);
        }
        
    }

    //设置Wiper可操作性
    @Override
    public void setWiperEnable(boolean enable) {
        // Same pattern as setFocusEnable, but only the two PTZ rocker panels have a wiper button,
        // so the preset panels are not touched.
        if(isFullScreen){
            initHorPtzView();
        }else {
            initVerPtzView();
        }
        if (mRpmptzView != null){
            mRpmptzView.setWiperBtnEnable(enable);
        }
        if (mRpmHorptzView != null){
            mRpmHorptzView.setWiperBtnEnable(enable);
        }
    }

    @Override
    public void setVideoPlaySurfaceBg(VideoSufaceView curSelectedImageView, ArrayList<String> paaths  ) {
        if (null != rpmRealplyScreen){
            // Passes the surface and the list of image paths to the video screen, which sets that
            // surface's background.
            rpmRealplyScreen.setVideoPlaySurfaceBg(curSelectedImageView,paaths);
        }
    }

    /**
     * Both overloads send a statistics event keyed by eventId. The second adds a string value to
     * the event.
     */
    private void mob(String eventId){
        StatisticManager.getInstance().onEvent(getContext(), eventId);
    }

    private void mob(String eventId,String s){
        StatisticManager.getInstance().onEvent(getContext(), eventId,s);
    }
    
    
    public void connectAPWIFI() {
        presenter.connectWifi();
    }



    /**
     * 获取麦克风权限的弹窗
     */
    @Override
    public void showGetAudioPermissionDialog(VideoSufaceView cwVideosurefaceviewNomal, boolean chlTalkJump, boolean isHorPtz) {
        // With microphone access already granted, talk starts at once with false as the last
        // argument, and no dialog is shown.
        if (PermissionUtils.isGranted("MICROPHONE")){
            if (null != presenter){
                presenter.startTalkWithType(cwVideosurefaceviewNomal,chlTalkJump,false); // 有权限直接开始对讲
            }
        }else {
            String showStr = AppMacro.replaceProjectName(BCLStringUtils.getString(R.string.cl_tip_audio_permission_content));
            // The dialog text is the audio explanation with the project name substituted, a line
            // break, then the agreement and privacy strings joined in a fixed order. The same
            // layout is used for the record and capture prompts.
            showStr = showStr + "\n" + BCLStringUtils.getString(R.string.cl_tip_argment_and_privacy) + BCLStringUtils.getString(R.string.cl_tips_content_user_argment)  + BCLStringUtils.getString(R.string.cl_tips_content_five)  +  BCLStringUtils.getString(R.string.cl_tips_content_privacy);
            // Built on the first denial only. Later calls show the same dialog object with its
            // original listener.
            if (null == talkAlertDialog){
                talkAlertDialog = new PermissionGetDialog(mContext, new PermissionGetDialog.DialogListener() {
                    @Override
                    public void onOk() {
                        requestAudioPermission(cwVideosurefaceviewNomal, chlTalkJump, isHorPtz);
                    }
                    @Override
                    public void onClickPrivate() {
                        BCLLog.a("[showGetAudioPremissionDialog]-onClickPrivate");
                        // Playback is paused before ARouter opens the protocol page. This callback
                        // passes tag 1, and the user-agreement callback passes tag 2.
                        manualPause();
                        ARouter.getInstance().build("/lunchmodule/protocol/LoadHtmlActivity").withInt("tag",1).navigation();
                    }
                    @Override
                    public void onClickUserArgment() {
                        BCLLog.a("[showGetAudioPremissionDialog]-onClickUserArgment");
                        manualPause();
                        ARouter.getInstance().build("/lunchmodule/protocol/LoadHtmlActivity").withInt("tag",2).navigation();
                    }
                },showStr);
            }
            talkAlertDialog.show();
        }
    }

    /**
     * The run-permission flag is set to true before the system request and reset to false in both
     * outcomes, so it never stays raised after the user answers. isHorPtz is not read here.
     */
    private void requestAudioPermission( VideoSufaceView cwVideosurefaceviewNomal,boolean chlTalkJump, boolean isHorPtz  ) {
        if (null != rpmRealPlayViewDelegate){
            rpmRealPlayViewDelegate.setRunPermissionState(true); // 设置权限上层跳转页面
        }
        PermissionUtils.permission("MICROPHONE").callback(new PermissionUtils.SimpleCallback() {
            @Override
            public void onGranted() {
                if (null != rpmRealPlayViewDelegate){
                    rpmRealPlayViewDelegate.setRunPermissionState(false); // 设置权限上层跳转页面
                }
                if (null != presenter){
                    presenter.startTalkWithType(cwVideosurefaceviewNomal,chlTalkJump,false);
                }
            }

            @Override
            public void onDenied() {
                if (null != rpmRealPlayViewDelegate){
                    rpmRealPlayViewDelegate.setRunPermissionState(false); // 设置权限上层跳转页面
                }
                if (null != rpmRealPlayViewDelegate){
                    // On denial the upper layer is asked to show its own audio-permission dialog,
                    // and talk does not start.
                    rpmRealPlayViewDelegate.showSetAudioPermissionDialog();
                }
            }
        }).request();
    }

    /**
     * 获取录制权限的弹窗
     */
    @Override
    public void showGetRecordPermissionDialog(TDPlayer tdPlayer) {
        String[] permissions = null;
        // targetSdkVersion >= 33 && android版本 >= 33
        if (mContext.getApplicationInfo().targetSdkVersion >= 33 && Build.VERSION.SDK_INT >= 33){
                permissions = new String[]{"android.permission.READ_MEDIA_VIDEO"};
        }else {
            permissions = new String[]{"STORAGE"};
        }
        if (PermissionUtils.isGranted(permissions)){
            // Even with permission granted, recording does not start if the SDK reports too little
            // free space. A short toast is shown instead.
            if (!TDDataSDK.getInstance().checkRecordSizeCanSave()) {// 判断空间是否可用
                ToastUtils.showShort(BCLStringUtils.getString(R.string.rpm_tips_phone_space_not_enough));
                return;
            }
            if (null != presenter){
                presenter.startRecordWithType(tdPlayer);
            }
        }else {
            String showStr = AppMacro.replaceProjectName(BCLStringUtils.getString(R.string.cl_tip_record_permission_content));
            showStr = showStr + "\n" + BCLStringUtils.getString(R.string.cl_tip_argment_and_privacy) + BCLStringUtils.getString(R.string.cl_tips_content_user_argment)  + BCLStringUtils.getString(R.string.cl_tips_content_five)  +  BCLStringUtils.getString(R.string.cl_tips_content_privacy);
            if (null == recordAlertDialog){
                recordAlertDialog = new PermissionGetDialog(mContext, new PermissionGetDialog.DialogListener() {
                    @Override
                    public void onOk() {
                        // Before the system request, the app records that the user agreed to the
                        // storage prompt.
                        AppUtils.saveStoragePermission(mContext,true);
                        requestRecordPermission(tdPlayer);
                    }
                    @Override
                    public void onClickPrivate() {
                        BCLLog.a("[showGetRecordPermissionDialog]-onClickPrivate");
                        manualPause();
                        ARouter.getInstance().build("/lunchmodule/protocol/LoadHtmlActivity").withInt("tag",1).navigation();
                    }
                    @Override
                    public void onClickUserArgment() {
                        BCLLog.a("[showGetRecordPermissionDialog]-onClickUserArgment");
                        manualPause();
                        ARouter.getInstance().build("/lunchmodule/protocol/LoadHtmlActivity").withInt("tag",2).navigation();
                    }
                },showStr);
            }
            recordAlertDialog.show();
        }
    }

    private void requestRecordPermission( TDPlayer tdPlayer ) {
        // The null check is made before mContext is read for the application info.
        if (null == mContext){
            BCLLog.e("mContext == null");
            return;
        }
        String[] permissions = null;
        // Uses the same rule as showGetRecordPermissionDialog, so the permission checked and the
        // permission requested always match.
        if (mContext.getApplicationInfo().targetSdkVersion >= 33 && Build.VERSION.SDK_INT >= 33){
            permissions = new String[]{"android.permission.READ_MEDIA_VIDEO"};
        }else {
            permissions = new String[]{"STORAGE"};
        }
        if (null != rpmRealPlayViewDelegate){
            rpmRealPlayViewDelegate.setRunPermissionState(true); // 设置权限上层跳转页面
        }
        PermissionUtils.permission(permissions).callback(new PermissionUtils.SimpleCallback() {
            @Override
            public void onGranted() {
                if (null != rpmRealPlayViewDelegate){
                    rpmRealPlayViewDelegate.setRunPermissionState(false); // 设置权限上层跳转页面
                }
                if (null != presenter){
                    presenter.startRecordWithType(tdPlayer);
                }
            }

            @Override
            public void onDenied() {
                if (null != rpmRealPlayViewDelegate){
                    rpmRealPlayViewDelegate.setRunPermissionState(false); // 设置权限上层跳转页面
                }
                if (null != presenter){
                    presenter.startRecordWithType(tdPlayer);
                }
            }
        }).request();
    }

    /**
     * 截图权限弹窗
     */
    @Override
    public void showGetPicturePermissionDialog(VideoSufaceView cwSurfaceViewNomal) {
        String[] permissions = null;
        // Capture uses READ_MEDIA_IMAGES instead of video under the same API 33 rule, and STORAGE
        // otherwise.
        if (mContext.getApplicationInfo().targetSdkVersion >= 33 && Build.VERSION.SDK_INT >= 33){
            permissions = new String[]{"android.permission.READ_MEDIA_IMAGES"};
        }else {
            permissions = new String[]{"STORAGE"};
        }
        if (PermissionUtils.isGranted(permissions)){
            // Capture runs the same free-space check as recording, with the same toast and early
            // return.
            if (!TDDataSDK.getInstance().checkRecordSizeCanSave()) { // 判断空间是否可用
                ToastUtils.showShort(BCLStringUtils.getString(R.string.rpm_tips_phone_space_not_enough));
                return;
            }
            if (null != presenter){
                presenter.startCaptureWithType(cwSurfaceViewNomal);
            }
        }else {
            String showStr = AppMacro.replaceProjectName(BCLStringUtils.getString(R.string.cl_tip_capture_permission_content));
            showStr = showStr + "\n" + BCLStringUtils.getString(R.string.cl_tip_argment_and_privacy) + BCLStringUtils.getString(R.string.cl_tips_content_user_argment)  + BCLStringUtils.getString(R.string.cl_tips_content_five)  +  BCLStringUtils.getString(R.string.cl_tips_content_privacy);
            if (null == pictureAlertDialog){
                pictureAlertDialog = new PermissionGetDialog(mContext, new PermissionGetDialog.DialogListener() {
                    @Override
                    public void onOk() {
                        // Unlike the record dialog, OK goes straight to the request and does not
                        // save the storage-permission flag first.
                        requestPicturePermission(cwSurfaceViewNomal);
                    }
                    @Override
                    public void onClickPrivate() {
                        BCLLog.a("[showGetPicturePermissionDialog]-onClickPrivate");
                        manualPause();
                        ARouter.getInstance().build("/lunchmodule/protocol/LoadHtmlActivity").withInt("tag",1).navigation();
                    }
                    @Override
                    public void onClickUserArgment() {
                        BCLLog.a("[showGetPicturePermissionDialog]-onClickUserArgment");
                        manualPause();
                        ARouter.getInstance().build("/lunchmodule/protocol/LoadHtmlActivity").withInt("tag",2).navigation();
                    }
                },showStr);
            }
            pictureAlertDialog.show();
        }
    }

    private void requestPicturePermission( VideoSufaceView cwSurfaceViewNomal  ) {
        if (null == mContext){
            BCLLog.e("mContext == null");
            return;
        }

        String[] permissions = null;
        if (mContext.getApplicationInfo().targetSdkVersion >= 33 && Build.VERSION.SDK_INT >= 33){
            permissions = new String[]{"android.permission.READ_MEDIA_IMAGES"};
        }else {
            permissions = new String[]{"STORAGE"};
        }

        // The run-permission flag is set here and reset in both callbacks, the same as the audio
        // and record requests.
        if (null != rpmRealPlayViewDelegate){
            rpmRealPlayViewDelegate.setRunPermissionState(true); // 设置权限上层跳转页面
        }

        PermissionUtils.permission(permissions).callback(new PermissionUtils.SimpleCallback() {
            @Override
            public void onGranted() {
                if (null != rpmRealPlayViewDelegate){
                    rpmRealPlayViewDelegate.setRunPermissionState(false); // 设置权限上层跳转页面
                }
                if (null != presenter){
                    presenter.startCaptureWithType(cwSurfaceViewNomal);
                }
            }

            @Override
            public void onDenied() {
                if (null != rpmRealPlayViewDelegate){
                    rpmRealPlayViewDelegate.setRunPermissionState(false); // 设置权限上层跳转页面
                }
                if (null != presenter){
                    presenter.startCaptureWithType(cwSurfaceViewNomal);
                }
            }
        }).request();
    }


    public void startOrStopTalk(boolean starttalk){
        // Always acts on the currently selected surface. The flag is passed on to the presenter
        // unchanged.
        presenter.startOrStopTalk(getCurSelectedImageView(),starttalk);
    } 
    public int getNetworkSpeed() {
        // Returns Integer.MAX_VALUE, not zero, when no video screen exists, so callers never get a
        // low value that looks like a real reading.
        return rpmRealplyScreen!=null?rpmRealplyScreen.getNetworkSpeed():Integer.MAX_VALUE;
    }

}
