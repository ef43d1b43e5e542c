/*
 * Hosts the live-view screen: a video grid, a channel list, portrait and landscape menus, and
 * popups for PTZ, stream type, splitting and talk, all driven through a shared presenter.
 * Presenter callbacks come back through the contract methods and fan out to both the portrait and
 * landscape copies of each control, so the two orientations stay in sync. The channel list is
 * rebuilt from SDK channels together with each channel's current player status. The fields
 * channelBeanList, channelIds and isGetCloudInfo carry state from that rebuild to later cloud
 * refreshes. Full-screen entry reverts up/down splitting and then switches the activity to
 * landscape.
 */
package com.garsavia.realply.view;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import com.blankj.utilcode.util.SizeUtils;
import com.pellarel.captureview.ShowCapturePopupWindow;
import com.pellarel.captureview.ShowRecordCapturePopupWindow;
import com.pellarel.channelmanager.CWChannelManager;
import com.pellarel.channelmanager.bean.ChannelBean;
import com.pellarel.channelmanager.contract.CWChannelManagerDelegate;
import com.pellarel.videoscreen.contract.VideoScreenDelegate;
import com.pellarel.videoscreen.view.VideoScreen;
import com.pellarel.videoscreen.view.VideoSufaceView;
import com.mobile.basesdk.bean.CGIDefinition;
import com.mobile.basesdk.bean.TDChannelStatus;
import com.mobile.basesdk.bean.TDPtzAbilityInfo;
import com.mobile.basesdk.config.TDConstants;
import com.mobile.commonlibrary.business.homeModule.event.HomeFragmentTitleVisibleMessage;
import com.mobile.commonlibrary.business.realPlayModule.callback.RPMRealPlayViewDelegate;
import com.mobile.commonlibrary.common.utils.PayCloudUtils;
import com.mobile.commonlibrary.common.utils.ScreenUtils;
import com.mobile.fisheyesdk.FishEyePlayerManage;
import com.mobile.opensdk.sdk.TDPlayer;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.garsavia.menu.delegate.RPFisheyeViewDelegate;
import com.garsavia.menu.hormenu.RPMHorMenu;
import com.garsavia.menu.hormenu.RPMHorRouteView;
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
import com.garsavia.realply.common.util.AnimationUtil;
import com.garsavia.realply.contract.RPMRealPlayPresenter;
import com.garsavia.realply.contract.RPMRealPlayViewContract;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;
import com.dranonix.bcweditablemenu.BCWEditableMenuView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;

import razerdp.basepopup.BasePopupWindow;

/**
 * Acts as the delegate for every child control and popup it owns, so user actions from any menu
 * end up in one of these methods and are forwarded to the presenter.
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
                                                    ShowRecordCapturePopupWindow.ShowPictureViewDelegate
{
    // Most entry points check this for null and return early with a log line, but some calls use
    // it directly.
    public RPMRealPlayPresenter presenter;
    private Context mContext;
    private RPMRealPlayViewDelegate rpmRealPlayViewDelegate;

    // Set to true only when entering full screen; it is also passed to the fisheye manager so that
    // view can refresh for the new mode.
    private boolean isFullScreen = false; //是否为全屏
    private boolean isPlayFishEey;
    private String deviceId;
    private String groupId;

    private VideoScreen rpmRealplyScreen;
    private RPMVerMenu rpmRealplyScreenmenu;
    private RPMHorMenu rpmRealplyHromenu;
    private CWChannelManager rpmRealplyChannel;
    private BCWEditableMenuView bcwEditableMenuView;

    //Resource
    private RelativeLayout rpmRealplyBottom;
    // Portrait popup; mRpmHorStreamTypeView below is the landscape one, and a stream-type choice
    // dismisses both.
    private RPMStreamTypeView mRpmStreamTypeView;//竖屏下的码流切换弹窗
    private RPMStreamTypeView mRpmHorStreamTypeView;
    private RPMMoreView mRpmHorMoreView;
    private RPMSplitView mRpmSplitView;
    private RPMSplitView mRpmHorSplitView;
    private RPMPTZView mRpmHorptzView;
    private RPMHorRouteView mPbmHorRouteView;

    // The list built by the latest non-empty conversion; it is the same object as
    // mChannelBeanList, so clearing one empties the other.
    private List<ChannelBean> channelBeanList;
    private List<ChannelBean> mChannelBeanList;
    // Set only when a conversion runs while the app supports cloud; refreshCloudState does nothing
    // until it is set.
    private boolean isGetCloudInfo = false;//是否获取过云存储套餐信息
    // Holds the ids of the last converted channels, in list order, and is sent as JSON text when
    // cloud order info is fetched.
    private JSONArray channelIds = null;
    private RPMSmartTalkView mRpmSmartVerTalkView;
    private boolean lastShowPtz;

    // Sizes the portrait stream popup to its natural content height plus the bottom bar height.
    // For example, content measuring 300px over a 200px bottom bar gives a 500px popup.
    private void resetRpmStreamTypeViewHeight() {
        if (mRpmStreamTypeView == null) {
            return;
        }
        if (null != rpmRealplyBottom) {
            // UNSPECIFIED specs let the content report its full size, unconstrained by the screen.
            int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            mRpmStreamTypeView.getPopupWindow().getContentView().measure(widthMeasureSpec, heightMeasureSpec);
            int mPopUpHeight = mRpmStreamTypeView.getPopupWindow().getContentView().getMeasuredHeight() + rpmRealplyBottom.getHeight();

            mRpmStreamTypeView.setHeight(mPopUpHeight);
        }
        // Alignment is applied even when the bottom bar is missing and the height was left
        // unchanged.
        mRpmStreamTypeView.setPopupGravity(BasePopupWindow.GravityMode.ALIGN_TO_ANCHOR_SIDE, Gravity.CENTER_HORIZONTAL);
    }

    // Applies a stream choice and then dismisses both stream popups and updates both menus'
    // buttons, so portrait and landscape show the same state.
    @Override
    public void st_onClickStreamTypeBtn(int defaultStreamType, int subStreamType, CGIDefinition.DefinitionPara curDefiPara) {
        mob("realplay_onClickStreamTypeBtn", BCLStringUtils.format("Switch to %d", defaultStreamType));
        if (presenter == null) {
            BCLLog.e("presenter == null");
            return;
        }
        Host host = TDDataSDK.getInstance().getHostById(deviceId);
        // For hosts with two streams, every selected pane gets the new stream and definition;
        // otherwise only the current pane changes.
        if (null != host && presenter.isSupportTwoSDStream(host)) {
            //支持双码流时，为所有选中的画面设置码流
            List<VideoSufaceView> mCurSelectImageViews = getCurSelectedImageViews();
            for (int i = 0; i < mCurSelectImageViews.size(); i++) {
                VideoSufaceView curSurfaceView = mCurSelectImageViews.get(i);
                if (null != curSurfaceView) {
                    presenter.setStreamType(curSurfaceView, defaultStreamType, subStreamType, curDefiPara);
                    presenter.setCurrentDefinitionPara(curSurfaceView, curDefiPara);
                }
            }
        } else {
            presenter.setStreamType(rpmRealplyScreen.getCurSurfaceView(), defaultStreamType, subStreamType, curDefiPara);
            presenter.setCurrentDefinitionPara(rpmRealplyScreen.getCurSurfaceView(), curDefiPara);
        }
        //处理并关闭码流选择界面
        if (null != mRpmHorStreamTypeView) {
            mRpmHorStreamTypeView.dismiss();
        }
        if (null != rpmRealplyHromenu) {
            rpmRealplyHromenu.setStreamTypeBtnState(defaultStreamType, subStreamType, curDefiPara);
        }
        setLastShowPtz(false);
        if (mRpmStreamTypeView != null) {
            mRpmStreamTypeView.dismiss();
        }
        if (rpmRealplyScreenmenu != null) {
            rpmRealplyScreenmenu.setStreamTypeBtnState(defaultStreamType, subStreamType, curDefiPara);
        }
    }

    @Override
    public void vm_onClickFullScreenBtn(boolean noUse) {
        mob("realplay_vm_onClickFullScreenBtn");
        // Must run before isFullScreen and the orientation change, so any up/down split is undone
        // while the portrait layout is still in place.
        checkAndFormUpDownToSmallWindow();
        isFullScreen = true;
        rpmRealplyBottom.setVisibility(View.GONE);
        resetChannelPtzAbility(false);
        if(null != presenter){
            if(presenter.isCurrentChannelFishEye()){
                // For fisheye channels, scrolling is locked whenever fisheye playback is active.
                setNoScroll(isPlayFishEey());
            }
        }

        ((Activity) mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        ((Activity) mContext).getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        //开启动画线程
        AnimationUtil.getIntence().starThread();

        AnimationUtil.getIntence().hideBottom(rpmRealplyHromenu);
        setVerPTZViewGone();
        dismissAddFavoriteDialog();
        dismissSelectFavoriteDialog();
        closeHorPtzRelatedPopup();

        // 关闭实时对讲
        if (null != mRpmSmartVerTalkView && mRpmSmartVerTalkView.isShowing()) {
            mRpmSmartVerTalkView.dismiss();
            presenter.startOrStopTalk(getCurSelectedImageView(), false);
        }
        if (bcwEditableMenuView != null) {
            bcwEditableMenuView.closeMoreOrSortView();
        }
        // Called without a null check, so the delegate must be set before this button is used.
        rpmRealPlayViewDelegate.onClickFullScreen(noUse);

        realplyAnimation(VISIBLE);

        if (isPlayFishEey()) {
            FishEyePlayerManage.getInstance().notifyRefreshView(isFullScreen);
        }
        // Hides the home title bar through EventBus; the landscape fisheye view is hidden after
        // that.
        setHomeTitleVisible(false);
        hideFishEyeView();
    }

    /**
     * 全屏时，如果是上下分屏的通道，则分屏状态恢复为原始状态，即取消上下分屏，将分屏设为非全屏状态
     */
    public void checkAndFormUpDownToSmallWindow() {
        if (rpmRealplyScreen == null) {
            return;
        }
        int screenNum = rpmRealplyScreen.getScreenNum();
        if(!ScreenUtils.isShowTwoUpDownScreen(screenNum, rpmRealplyScreen.getCurScreenStyle())){
            changeScreenWindowStyle(screenNum);
            return;
        }
        if (rpmRealplyScreen != null) {
            rpmRealplyScreen.setScreenStyle(0);
        }

        changeScreenWindowStyle(screenNum);
        onClickSplitBtn(screenNum);
    }

    /**
     * 小窗口分屏时，按需切换为上下分屏
     */
    public void checkAndFormSmallWindowToUpDown(){
        // Uses screen id 0 and a non-local album, which selects the default window height below.
        checkAndFormSmallWindowToUpDown(0, false);
    }
    // Switches to style 2 only when the grid currently shows the small-window layout and the
    // presenter allows up/down splitting for this album type.
    public void checkAndFormSmallWindowToUpDown(int screenId, boolean isLocalAlbum) {
        if (presenter == null) {
            BCLLog.e("presenter == null");
            return;
        }
        int screenNum = rpmRealplyScreen.getScreenNum();
        if(ScreenUtils.isShowSmallWindowScreen((screenNum), rpmRealplyScreen.getCurScreenStyle()) && presenter.isMoreLocalUpDownScreen(isLocalAlbum)) {

            if (rpmRealplyScreen != null) {
                rpmRealplyScreen.setScreenStyle(2);
            }

            // Screen id 0 keeps the default height; any other id takes its height from
            // getTwoUpDownScreenHigh for that screen and count.
            if (screenId == 0)
                changeScreenWindowStyle(screenNum);
            else
                changeScreenWindowStyle(screenNum, getTwoUpDownScreenHigh(screenId, screenNum));
            onClickSplitBtn(screenNum);
        }
    }

    /**
     * 设置主页标题栏是否显示
     * @param isVisible
     */
    private void setHomeTitleVisible(boolean isVisible){
        // Any subscriber to HomeFragmentTitleVisibleMessage receives the flag; this view does not
        // wait for a reply.
        EventBus.getDefault().post(new HomeFragmentTitleVisibleMessage(isVisible));
    }
    // Pushes the count to the grid and then syncs four split controls (both menus and both split
    // popups) with the count and the current screen style.
    @Override
    public void setScreenNum(int screenNum) {
        if (rpmRealplyScreen != null) {
            rpmRealplyScreen.setScreeNum(screenNum);
        }

        // Despite its name, this holds the screen style, which every split control receives along
        // with the count.
        int defaultAutoSound = getScreenStyle();
        if (null != rpmRealplyScreenmenu) {
            rpmRealplyScreenmenu.setSplitBtnState(screenNum, defaultAutoSound);
        }
        if (null != rpmRealplyHromenu) {
            rpmRealplyHromenu.setSplitBtnState(screenNum, defaultAutoSound);
        }
        if (null != mRpmSplitView) {
            mRpmSplitView.setScreenBtnState(screenNum, defaultAutoSound);
        }
        if (null != mRpmHorSplitView) {
            mRpmHorSplitView.setScreenBtnState(screenNum, defaultAutoSound);
        }
    }

    @Override
    public void updateChannelManager(List<Channel> channelArray,int connectionType,int deviceType) {
        // The grid's channel count comes from the raw array, so null entries are counted here even
        // though conversion skips them.
        rpmRealplyScreen.setChannelNumber(channelArray.size());
        if (null != mChannelBeanList) {
            // Clears the previous bean list before it is replaced.
            mChannelBeanList.clear();
        }


        BCLLog.a("[updateChannelManager]-Update channel list page channelArray.size:" + channelArray.size() + " connectionType:" + connectionType + " deviceType:" + deviceType);
        mChannelBeanList = convertChannel2ChannelBean(channelArray, connectionType,deviceType);

        rpmRealplyChannel.updateData(mChannelBeanList);
        if (null != mPbmHorRouteView) {
            mPbmHorRouteView.updateData(mChannelBeanList);
        }
    }

    // Builds one bean per non-null channel, stamping each channel's play flag from its live
    // player. It also rebuilds channelIds in the same order. With 4 channels where one is null,
    // you get 3 beans and 3 ids.
    private List<ChannelBean> convertChannel2ChannelBean(List<Channel> lsChannels,int connectionType,int deviceType) {

        if (null == lsChannels || lsChannels.size() == 0) {
            // Empty or null input returns an immutable empty list and leaves channelBeanList and
            // channelIds as they were.
            return Collections.emptyList();
        }
        channelBeanList = new ArrayList<>();
        channelIds = new JSONArray();
        int size = lsChannels.size();
        for (int i = 0; i < size; i++) {
            Channel channel = lsChannels.get(i);
            if (null != channel) {
                channelIds.put(channel.getStrId());
                boolean isPlay = false;
                if (null != presenter) {
                    // Play status defaults to false when there is no presenter or no player for
                    // this host and channel number.
                    TDPlayer tdPlayer = presenter.getPlayerWithHostIdAndChannelNo(channel.getHostId(), channel.getiNum());
                    if (null != tdPlayer) {
                        isPlay = tdPlayer.getPlayStatus();
                    }
                }
                // The flag is also written back to the Channel so the bean constructor below reads
                // it through isPlay().
                channel.setPlay(isPlay);
                ChannelBean channelBean = new ChannelBean(channel.getStrId(), channel.getStrCaption(),
                        channel.getiNum(), channel.getStrThumbnailPath(), channel.getIndex(), channel.getStatus(),
                        channel.getSubStatus(), channel.isSelect(),
                        channel.isPlay(), channel.isNeedUpGrade(), connectionType,deviceType,
                        channel.getHostId(), channel.getStreamConnectType());
                channelBeanList.add(channelBean);
            }
        }
        //获取云存储套餐信息
        if (PayCloudUtils.isAppSupportCloud()) {
            // The flag is set even when there is no presenter to fetch order info with.
            isGetCloudInfo = true;
            if (null != presenter) {
                presenter.getCloudOrderInfo();
            }
        }
        BCLLog.a("[convertChannel2ChannelBean]-Update channel list channelBeanList.size:" + channelBeanList.size());
        return channelBeanList;
    }

    public boolean isALiConnType(int connectionType) {
        // Compares against the numeric value of the ALI connection type.
        return connectionType == com.mobile.basesdk.config.Enum.ConnType.ALI.getValue();
    }

    /**
     * 刷新云的状态
     */
    public void refreshCloudState() {
        // Only runs after a cloud-enabled conversion has filled both fields; it reuses that
        // conversion's ids and beans.
        if (isGetCloudInfo && channelBeanList != null && channelIds != null) {
            presenter.getCloudRecordOrderInfo(channelIds.toString(), "CLOUD_DISK", channelBeanList);
        }
    }

    @Override
    public void updateChannelOnLineStatus(List<TDChannelStatus> channelStatusList) {
        // A null or empty status list changes nothing in either channel list.
        if (null == channelStatusList || channelStatusList.size() == 0) {
            return;
        }
        rpmRealplyChannel.updateOnlineStatus(channelStatusList);
        if (null != mPbmHorRouteView) {
            mPbmHorRouteView.updateOnlineStatus(channelStatusList);
        }
    }

    @Override
    public void updateChannelImage(int channelId, String path, boolean channelImgErr, String channelImgErrStr) {
        // The portrait channel list and the landscape route view get the same image update.
        rpmRealplyChannel.updateChannelImg(channelId, path, channelImgErr, channelImgErrStr);
        if (null != mPbmHorRouteView) {
            mPbmHorRouteView.updateChannelImg(channelId, path, channelImgErr, channelImgErrStr);
        }
    }

    /**
     * 设置播放画面的状态
     * @param curSurfaceView 指定画面
     * @param state 播放状态码
     * @param msg 状态信息
     */
    @Override
    public void setPlayStatusWithImageView(VideoSufaceView curSurfaceView, int state, String msg) {
        if (rpmRealplyScreen == null) {
            BCLLog.e("rpmRealplyScreen == null");
            return;
        }
        if (presenter == null) {
            BCLLog.e("setPlayStatusWithImageView_presenter == null");
            return;
        }
        // State 1 with a non-empty message is dropped entirely: the progress bar and the pane
        // status are left untouched.
        if (state == 1 && !TextUtils.isEmpty(msg)) {
            return;
        }
        // An encryption state hides the progress bar, a loading-stage update leaves it running,
        // and any other state stops it; the status is then set on the pane in every case.
        if (state == TDConstants.TDMessageCode.TD_VIDEO_REALPLAY_VIDEO_ENCRYPT.getValue()) {
            //隐藏进度条
            presenter.hideRealPlayProgress(curSurfaceView);
        }else if(state!=TDConstants.TDMessageCode.TD_VIDEO_REALPLAY_UPDATE_LOADING_STAGE.getValue()){
            presenter.stopRealPlayProgress(curSurfaceView);
        }
        rpmRealplyScreen.setPlayStatus(curSurfaceView, state, msg);
    }
    /**
     * 显示提示信息
     * @param curSurfaceView
     * @param msg imageview的提示信息
     */
    @Override
    public void showVideoBlockView(VideoSufaceView curSurfaceView, String msg) {
        // Showing a block message also resets lastShowPtz, hides PTZ and closes the landscape More
        // popup, so no controls stay open over the blocked pane.
        if (null != rpmRealplyScreen) {
            rpmRealplyScreen.showVideoBlockView(curSurfaceView, msg);
        }
        lastShowPtz = false;
        hidePTZView();
        if (null != mRpmHorMoreView) {
            mRpmHorMoreView.dismiss();
        }
    }

    @Override
    public void dismissVideoBlockView(VideoSufaceView curSurfaceView) {
        if (null != rpmRealplyScreen) {
            rpmRealplyScreen.dismissVideoBlockView(curSurfaceView);
        }
    }
    /*
       显示切码流提示框
     */
    @Override
    public void showSwitchSDView(VideoSufaceView curSurfaceView, String msg) {
        if (null != rpmRealplyScreen) {
            rpmRealplyScreen.showSwitchSDView(curSurfaceView, msg);
        }
    }

    /*
       隐藏切码流提示框
     */
    @Override
    public void dismissSwitchSDView(VideoSufaceView curSurfaceView) {
        if (null != rpmRealplyScreen) {
            rpmRealplyScreen.dismissSwitchSDView(curSurfaceView);
        }
    }

    @Override
    public void setCodeRate(VideoSufaceView curSurfaceView, int rate) {
        rpmRealplyScreen.setCodeRate(curSurfaceView, rate);
    }

    @Override
    public void setHostChannelCaption(VideoSufaceView curSurfaceView, String caption) {
        rpmRealplyScreen.setHostChannelCaption(curSurfaceView,caption);
    }

    @Override
    public void setVideoVipSignVisible(VideoSufaceView curSurfaceView, boolean isVisible) {
        rpmRealplyScreen.setVideoVipSignVisible(curSurfaceView, isVisible);
    }

    /**
     * 更新通道播放状态
     */
    @Override
    public void updateChannelPlayState(int channelNo, boolean isPlay, int connectionType, final String playText) {
        // The landscape route view takes no connection type, only the channel number, play flag
        // and text.
        rpmRealplyChannel.updatePlayState(channelNo, isPlay, connectionType, playText);
        if (null != mPbmHorRouteView) {
            mPbmHorRouteView.updatePlayState(channelNo, isPlay, playText);
        }
    }

    //关闭电子放大
    @Override
    public void closeZoom() {
        if (rpmRealplyScreen == null) {
            BCLLog.e("rpmRealplyScreen == null");
            return;
        }
        rpmRealplyScreen.closeZoom();
    }

    /**
     * 显示PTZView
     */
    @Override
    public void showHorPTZView() {
        // Opens the landscape PTZ popup with its buttons set from the presenter's PTZ ability
        // info. It also has the presenter re-query fisheye mode, wiper support and real-time
        // position support, and freezes the landscape menu in view while the popup is open.
        if (presenter == null) {
            BCLLog.e("presenter == null");
            return;
        }
        if (mRpmHorptzView == null) {
            BCLLog.e("mRpmHorptzView == null");
            return;
        }
        initHorPtzView();

        // Fisheye mode is queried for the channel shown in the current pane.
        Channel curSelectedChannel = presenter.getCurSelectedChannel(rpmRealplyScreen.getCurSurfaceView());
        if (curSelectedChannel != null) {
            presenter.getFishEyeModeEnable(curSelectedChannel.getHostId(), curSelectedChannel, true, true);
        }
        setLastShowPtz(false);
        // With a non-empty groupId, button visibility is applied again from the ability info, even
        // when that info is null.
        if (!TextUtils.isEmpty(groupId)) {
            TDPtzAbilityInfo tdPtzAbilityInfo = presenter.getTDPtzAbilityInfo();
            mRpmHorptzView.setBtnsVisible(tdPtzAbilityInfo);
        }

        // The More popup and the PTZ popup are not shown together.
        if (null != mRpmHorMoreView && mRpmHorMoreView.isShow()) {
            mRpmHorMoreView.dismiss();
        }
        presenter.getWiperEnable();
        presenter.isSupportRealTimePosAbility();

        // Avoids re-showing a popup that is already open.
        if (!mRpmHorptzView.isShowing()) {
            mRpmHorptzView.showPopupWindow();
        }

        resetChannelPtzAbility(true);

        //停止动画线程
        AnimationUtil.getIntence().stopThread();
        if (null != rpmRealplyHromenu) {
            realplyAnimation(VISIBLE);
            rpmRealplyHromenu.setPTZBtnState(true);
        }
        if(null != mRpmHorptzView){
            // A new listener replaces the old one on each show, so dismissing PTZ always closes
            // the 3D view.
            mRpmHorptzView.setOnDismissListener(new BasePopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    close3DView();
                }
            });
        }

    }

    // Creates the landscape PTZ popup on first use and then updates its buttons from the current
    // ability info.
    private void initHorPtzView() {
        if(null == presenter){
            return;
        }
        if (mRpmHorptzView == null) {
            // The popup is 130dp wide and as tall as the screen, anchored to the end edge.
            mRpmHorptzView = new RPMPTZView(mContext, SizeUtils.dp2px(130), ScreenUtils.getScreenHeight(mContext), true);
            mRpmHorptzView.setPTZRockerViewDelegate(this);
            mRpmHorptzView.setPopupGravity(Gravity.END);
            // Outside touches do not dismiss the popup, but they still pass through to the views
            // behind it.
            mRpmHorptzView.setOutSideDismiss(false);
            mRpmHorptzView.setOutSideTouchable(true);
        }
        TDPtzAbilityInfo tdPtzAbilityInfo = presenter.getTDPtzAbilityInfo();
        // A null ability info leaves the button visibility unchanged.
        if(null != tdPtzAbilityInfo){
            mRpmHorptzView.setBtnsVisible(tdPtzAbilityInfo);
        }
    }
}
