/*
 * Declares the model-view-presenter contract for a recorded-video playback screen as three nested
 * interfaces. The view exposes the screen's windows (VideoSufaceView), time shaft, calendar and
 * buttons, and accepts state updates such as play state, record state, days with recordings and
 * alarm types. The presenter takes user actions, often keyed by the selected window, such as play,
 * pause, step, fast play, drag seeking, capture, recording, sound, sync play and fisheye layout.
 * Its initWithDeviceId takes the device id, channel number, group channel and cloud flag. The
 * model starts and seeks playback on a TDPlayer from host, channel and time range, returning int
 * results.
 */
package com.dradatro.playback.contract;

import android.app.Activity;
import android.content.Context;

import com.pellarel.videoscreen.view.VideoPanel;
import com.pellarel.videoscreen.view.VideoSufaceView;
import com.mobile.basesdk.bean.RecordDaysInfo;
import com.mobile.basesdk.bean.TDHardPlayFile;
import com.mobile.common.vo.RecodeFile;
import com.mobile.commonlibrary.common.eventbus.TDAliPlayerPlayErrorMessage;
import com.mobile.commonlibrary.common.mvp.base.ImpBasePresenter;
import com.mobile.commonlibrary.common.mvp.base.ImpBaseView;
import com.mobile.commonlibrary.common.mvp.dialog.LoadingDialog;
import com.mobile.fisheyesdk.FishEyeSDKMacro;
import com.mobile.opensdk.bean.GroupChannel;
import com.mobile.opensdk.bean.GroupInfo;
import com.mobile.opensdk.sdk.TDPlayer;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;
import com.dradatro.utils.PBMWakeManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * None of the three nested interfaces refers to another, so the view, presenter and model are
 * joined only by whatever implements them.
 */
public interface PlaybackContract {

    /**
     * Many methods here take a VideoSufaceView so that a state change lands on one window among
     * the split windows, while argument-free ones such as showPlayBtn act on controls shared by
     * all windows.
     */
    interface PlaybackView extends ImpBaseView {


        /**
         * @return activity
         */
        Activity getActivity();

        /**
         * 设置全景回放窗口样式
         * @param isMenuView
         */
        void setFishEyeWindowStyle(boolean isMenuView);

        /**
         *销毁日历
         */
        void destoryCalendar();

        /**
         * 显示设备是否支持时区查询
         * @param isPlayBackSupport 是否支持回放
         * @param isCloud 是否支持云回放时区查询
         */
        void supportTimeZone(boolean isPlayBackSupport,boolean isCloud);

        /**
         *
         * @return current context
         */
        Context getContext();

        /**
         *回放状态判断
         * @param deviceId
         * @return
         */
        int getPlayState(VideoSufaceView deviceId);

        /**
         * 设置窗口通道名称
         * @param surfaceView
         * @param channelName
         */
        void setHostChannelCaption(VideoSufaceView surfaceView, String channelName);

        /**
         * 更新回放状态显示
         * @param selectedSurfaceView
         * @param playState
         * @param errInfo
         */
        void setPlayState(VideoSufaceView selectedSurfaceView, int playState, String errInfo);

        /**
         * 显示播放按钮
         */
        void showPlayBtn();

        /**
         * 重新回放
         * @param selectedSurfaceView 当前选择窗口
         */
        void rePlayBack(VideoSufaceView selectedSurfaceView);

        /**
         * 显示回放暂停按钮
         */
        void showPlayPausBtn();

        /**
         * Takes the playing flag with no window argument, so it applies to the shared play control
         * rather than to one window.
         */
        void setVideoPlayState(boolean isPlaying);


        /**
         * Boolean read of the sound state, the counterpart by name of setSoundBtnState just below.
         */
        boolean getSoundStatus();

        void setSoundBtnState(boolean openSound);

        /**
         * Takes the same boolean as the presenter's setSyncPlayStatus; the swipe visibility set
         * next is a separate flag.
         */
        void setSyncPlayStatus(boolean isOpenSyncPlay);

        void setSyncPlaySwipeVisible(boolean isVisible);



        /**
         * The contract defines no constants for cloudPlayStatus or playType, so caller and
         * implementer must agree on the int codes.
         */
        void reloadUiStatus(int cloudPlayStatus, int playType);

        void scrollVideoScreenToIndex(int index, boolean isHorPlayBack);

        /**
         * 修改下载视频录像状态
         * @param surfaceView
         * @param isRecording
         */
        void setVideoSufaceViewRecordState(VideoSufaceView surfaceView, boolean isRecording);

        /**
         * 截图提示
         *
         * @param picName
         * @param devName
         * @param channelName
         * @param sn
         */
        void showCatchPictureView(String picName, String devName, String channelName, String sn);

        /**
         * Both permission prompts take the window that asked for the capture or recording, keeping
         * the prompt tied to that window.
         */
        void showGetPicturePermissionDialog(VideoSufaceView surfaceView);

        void showGetRecordPermissionDialog(VideoSufaceView surfaceView);

        /**
         * Addresses a channel by number only; the WithGroupIndex variants further down add a group
         * index for lists that span several groups.
         */
        void updateChannelPlayState(int channelNum, boolean isplaying);

        void removeCalendarView();

        /**
         * Both this and updatePlayTime take a Calendar instant, and getCurTimeShaftTime returns
         * the shaft's time in the same type, which fits the presenter's timeShaftMoved argument.
         */
        void onMoveTimeShaftChange(Calendar calendar);

        void updatePlayTime(Calendar calendar);

        void showLocationDialog();

        /**
         * Passes the file list and the current time together, so the shaft's segments and its
         * position are set in a single call.
         */
        void updateTimeShaft(List<TDHardPlayFile> fileList, Calendar currentCalendar);

        void setDownloadBtnVisible(boolean isVisible);

        void closeZoom();

        Calendar getCurTimeShaftTime();

        void hideFishEyeView();

        void setIsSupportFishEye(boolean isSuppor);

        void setMenuBtnState(boolean isMenuState);

        void hideHorMenus(boolean isAuto);

        /**
         * streamType is an int code; enabling or disabling the control is the separate
         * setStreamTypeBtnEnable call.
         */
        void setStreamTypeBtnState(int streamType);

        void setStreamTypeBtnEnable(boolean isEnable);

        void setPlayBtnEnable(boolean isEnable);

        void setSplitBtnBtnEnable(boolean isEnable);

        int getCurOration();

        void setForwardBtnEnable(boolean isEnable);

        void setBackwardBtnEnable(boolean isEnable);

        void setStepBtnEnable(boolean isEnable);


        void setSpliteBtnState(boolean isOpen);

        /**
         * Pairs with getScreenCount, which reads back an int number of windows.
         */
        void setScreenNum(int screenNum);

        boolean isBtnIsPlaying();

        void showNoWifiDialog();


        void showToast(String showTxt);

        GroupInfo getGroupInfo();

        void showRecordPictureView(String savePath, RecodeFile recodeFile);

        void setRecordState(VideoSufaceView selectedSurfaceView, boolean isRecording);

        /**
         * RecordDaysInfo carries days that have recordings, the same subject as the presenter's
         * getRecordDaysWithChannelNo query.
         */
        void setMonthDaysHaveRecordFile(RecordDaysInfo daysInfo);

        /**
         * Alarm types arrive as Integer codes, the same subject as the presenter's
         * getSupportAlarmTypes request.
         */
        void onRefreshAlarmTypes(ArrayList<Integer> uniAlarmType);

        /**
         * The rate is applied to one window, whereas getNetworkSpeed returns an int with no window
         * argument.
         */
        void setCodeRate(VideoSufaceView selectedSurfaceView, int netWorkSpeed);

        String getSeconds();

        double getPage();

        void catchEffectOnView();

        void onClickBack();

        void setNoScroll(boolean isTrue);

        void updateChannelSelectedState(int channelNum, boolean isSelected);

        void updateChannelPlayStateWithGroupIndex(int groupIndex, int channelNum, boolean isPlaying);

        void updateChannelSelectedStateWithGroupIndex(int groupIndex, int channelNum, boolean isSelected);

        void updateChannelManager(List<Channel> list);

        /**
         * Returns the windows on the page at curTagIndex, unlike getCurSelectedImageViews, which
         * returns the selected ones.
         */
        List<VideoSufaceView> getImageViewsWithIndex(int curTagIndex);

        void setPanelInterceptTouch(boolean isTrue);

        LoadingDialog getLoadingDialog();

        void goBack();

        /**
         * needCloudPlayBack and channelNumber have the same names and types as the arguments of
         * the presenter's initWithDeviceId.
         */
        void showCloudPlayBackView(boolean needCloudPlayBack, int channelNumber);

        List<VideoSufaceView> getCurSelectedImageViews();

        void changeRecordTypeText(String timeTxt);

        int getScreenCount();

        VideoSufaceView getCurSelectedImageView();

        void showVarFishEyeView();

        void setChannelPlayType(int channelPlayType);

        void showHorFishEyeView();

        int getNetworkSpeed();

        void updateTimeZoneView(boolean isShow);
    }

    /**
     * Many methods take the VideoSufaceView the action applies to, so an implementation must be
     * able to map each window to its player and channel.
     */
    interface PlaybackPresenter extends ImpBasePresenter {
        /**
         * 回放界面初始化
         */
        void initWithDeviceId(String deviceId, int channelNumber, GroupChannel groupChannel, boolean needCloudPlayBack);

        /**
         * 对qrcode加密做解密
         *
         * @param encryptKey          加密的Key
         * @param selectedSurfaceView 窗体大小
         * @return 是否解析成功
         */
        boolean videoDecrypt(String encryptKey, VideoSufaceView selectedSurfaceView);


        /**
         * 停止所有的回放
         */
        void stopPlayback();

        /**
         * 更新回放UI状态
         */
        void updateUiEmptyStatus();

        /**
         * 根据窗体大小，选中通道的不同打开/关闭声音
         * @param selectedSurfaceView
         * @param isOpenSound
         *
         */
        void openOrCloseSound(VideoSufaceView selectedSurfaceView, boolean isOpenSound);

        /**
         * Overload that works on a TDPlayer directly instead of a window, for callers that already
         * hold the player.
         */
        void openOrCloseSound(TDPlayer tdPlayer, boolean isOpenSound);

        void checkDeviceOneHoleEnable(VideoSufaceView surfaceView);

        /**
         * The window's position is passed alongside the window itself.
         */
        void setPlayBackType(VideoSufaceView surfaceView,int selectedSurfaceViewPostion);

        /**
         * 根据回放类型改变码流切换区域状态
         *
         * @param selectedSurfaceView
         * @param playbackType
         */
        void setStreamType(VideoSufaceView selectedSurfaceView, int playbackType);
        /**
         * 视频件前进
         * @param selectedSurfaceView
         */
        void videoStep(VideoSufaceView selectedSurfaceView);

        /**
         * 视频快放
         *
         * @param selectedSurfaceView
         */
        void videoFront(VideoSufaceView selectedSurfaceView);


        /**
         * 视频快推
         *
         * @param selectedSurfaceView
         */
        void videoBack(VideoSufaceView selectedSurfaceView);
        /**
         * 录像
         *
         * @param selectedSurfaceView
         */
        void startOrStopRecord(VideoSufaceView selectedSurfaceView);

        /**
         * 停止回放视角
         */
        void stopPlayFishEye();

        /**
         * 更改播放类型
         *
         * @param showType   显示样式
         * @param placeType  显示方式
         */
        void changePlaceType(FishEyeSDKMacro.FishEyePlaceType placeType, FishEyeSDKMacro.FishEyeShowType showType);

        /**
         * 拖拽播放
         *
         * @param selectedSurfaceView
         * @param time
         */
        void timeShaftMoved(VideoSufaceView selectedSurfaceView, Calendar time);

        void onClickDownCloud(VideoSufaceView selectedSurfaceView);


        void setSyncPlayStatus(boolean openSyncPlay);

        /**
         * Takes and returns a Calendar; whether the result is a new instance or the argument
         * changed in place is left to the implementation.
         */
        Calendar getPlayBackTimeZone(Calendar time);

        /**
         * Clears searched files by a time, whereas clearTimeShaftFileList further down clears by
         * an int time zone offset.
         */
        void clearSearchedFilesAndRefreshTimeShaft(Calendar time);

        /**
         * 判断是否支持针对录像类型回放
         * @param selectedSurfaceView
         */
        boolean isSupportPlaybackByRecordType(VideoSufaceView selectedSurfaceView);

        /**
         * Its two inputs mirror the view's supportTimeZone(isPlayBackSupport, isCloud), which
         * shows the outcome of such a check.
         */
        void checkIsSupportTimeZone(String sn, boolean needCloudPlayBack);

        /**
         * 开始回放
         * @param index
         * @param oldIndex
         * @param tagName
         * @param streamType
         */
        void startPlaybackChannel(int index, int oldIndex, VideoSufaceView tagName, int streamType);

        /**
         * 截图
         *
         * @param selectedSurfaceView
         */
        void startCaptureWithType(VideoSufaceView selectedSurfaceView);

        /**
         * 获取有录像的天数
         *
         * @param selectedSurfaceView
         * @param streamType
         * @param channelNo
         * @param prePlayType
         * @param reloadChannel
         */
        void getRecordDaysWithChannelNo(VideoSufaceView selectedSurfaceView, int streamType, int channelNo, int prePlayType, int reloadChannel);

        /**
         * The range arrives as strings rather than the Calendar values used elsewhere, so their
         * format must match what the implementation parses.
         */
        void onDayClick(VideoSufaceView selectedSurfaceView, String startTime, String endTime);

        /**
         * Receives both the previous and the newly selected window so state can be moved from one
         * to the other.
         */
        void selectedPanelChanged(VideoSufaceView oldSurfaceView, VideoSufaceView newSurfaceView);

        /**
         * 安防设备alarm statetype
         * @param selectedSurfaceView
         */
        void getSupportAlarmTypes(VideoSufaceView selectedSurfaceView);

        /**
         * 拖动屏幕之后刷新回放窗体
         * @param currentIndex
         * @param oldWindows
         * @param newWindows
         */
        void screenDidSlip(int currentIndex, List<VideoSufaceView> oldWindows, List<VideoSufaceView> newWindows);

        /**
         * Boolean query paired by name with setSyncPlayStatus.
         */
        boolean isSyncPlayIng();

        /**
         * 选中通道
         * @param position
         */
        void cellDidSelected(int position);

        boolean isCurrentSelectChannelSmart();

        /**
         * Time and stream name come as strings and the play type as an int code.
         */
        void onResetQueryParameters(VideoSufaceView selectedSurfaceView, String currentTime, String streamName, int channelPlayType);

        /**
         * The wake result comes back through PBMWakeManager.WakeCallback rather than a return
         * value; isNeedCheckWake is the boolean check by device id.
         */
        void wakeDevice(String groupId, PBMWakeManager.WakeCallback callback);

        boolean isNeedCheckWake(String devicId);

        /**
         * Delayed counterpart, by name, of the view's hideHorMenus.
         */
        void hideHorMenusDelay();

        void setCurDeviceFishEyeModeEnable(String sn);

        void onClickFishEyeBtn(boolean isOpen);

        /**
         * paramType is an int code for the chosen split option.
         */
        void onClickSplitBtn(int paramType);

        void playOrPause(VideoSufaceView selectedSurfaceView);

        /**
         * onPause and onResume take the selected window, so lifecycle handling can target the
         * window in use.
         */
        void onPause(VideoSufaceView selectedSurfaceView);

        void onResume(VideoSufaceView selectedSurfaceView);

        /**
         * 获取限制的上报状态
         * @return
         */
        boolean getLimitReportEnable();

        void clearTimeShaftFileList(int timeZoneOffset);

        /**
         * 回放失败处理
         * @param msg
         */
        void onVideoPlayError(TDAliPlayerPlayErrorMessage msg);

        void connectAPWIFI();

        /**
         * Takes the whole VideoPanel rather than one window.
         */
        void doubleClickPanel(VideoPanel selectedPanel);

        /**
         * Returns an int record type for a window, the same subject as
         * isSupportPlaybackByRecordType.
         */
        int getRecordTypeBySurfaceView(VideoSufaceView selectedSurfaceView);

        /**
         * 当前回放通道
         *
         * @param selectedSurfaceView
         * @return
         */
        int getCurSelectedChannelNum(VideoSufaceView selectedSurfaceView);

        /**
         * Like startCaptureWithType, it takes the selected window as the capture source.
         */
        void catchPicture(VideoSufaceView selectedSurfaceView);

        void onClickBack();
    }

    /**
     * Works on TDPlayer, Host and Channel objects rather than views, so none of these calls
     * depends on the screen.
     */
    interface PlaybackModel {
        /**
         * 开始回放
         * @param host
         * @param surfaceView
         * @param channel
         * @param deviceId
         * @param channelNumber
         * @param startTime
         * @param endTime
         * @param playSecurity
         * @param streamType
         * @param isSeek
         * @return
         */
        int startPlayback(Host host, TDPlayer surfaceView, Channel channel, String deviceId, int channelNumber, Calendar startTime, Calendar endTime, String playSecurity, int streamType, boolean isSeek);

        /**
         * Unlike startPlayback's int return, this boolean query asks the player object passed in
         * whether playback has actually started.
         */
        boolean isRealStartPlayBack(TDPlayer surfaceView);

        /**
         * Seeks on an existing player to a Calendar time; startPlayback also carries an isSeek
         * flag, so a seek can be expressed through either call.
         */
        int playbackSeek(TDPlayer surfaceView, Calendar seekTime);
    }
}
