/*
 * Declares the three roles of a playback screen as nested interfaces. The view renders state and
 * exposes its video surfaces, the presenter receives actions, and the model starts and seeks
 * playback on a TDPlayer. Most presenter methods take a VideoSufaceView to name the panel an
 * action targets. The view hands out surfaces singly and in lists through getCurSelectedImageView,
 * getCurSelectedImageViews and getImageViewsWithIndex. It also exposes its Activity, Context and
 * LoadingDialog, so code holding only the view interface can still reach platform objects.
 */
package com.dradatro.newplayback.contract;

import android.app.Activity;
import android.content.Context;

import com.pellarel.timeline.bean.TimeLineFileBean;
import com.pellarel.timeline.bean.TimeLineGridSectionBean;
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

public interface PlaybackNewContract {

    /**
     * Extends ImpBaseView with two kinds of members: int, double, boolean and list getters that a
     * caller can query, and void methods that push state into widgets.
     */
    interface PlaybackView extends ImpBaseView {
        void showPlayBtn();

        VideoSufaceView getCurSelectedImageView();

        int getCurOration();

        List<VideoSufaceView> getCurSelectedImageViews();

        // 更新连接状态
        void updateChannelPlayState(int num, boolean showPause);

        void updateChannelSelectedState(int num, boolean isSeleted);

        void updateChannelManager(List<Channel> channels);

        void reloadUiStatus(List<TimeLineFileBean> files, Calendar calendar, int playStatus, int netStatus);

        void updateTimeZoneView(boolean delayMode);

        void updateTimeShaft(List<TDHardPlayFile> files, Calendar calendar);

        double getPage();

        List<TimeLineFileBean> getTimeLineFileList();

        List<TimeLineGridSectionBean> getPlayFileListInTimeGrid();

        boolean isShowGridTimeLine();

        /**
         * Both flags are passed as given; the presenter's checkIsSupportTimeZone takes the same
         * repalce flag.
         */
        void supportTimeZone(boolean show, boolean repalce);

        /**
         * Addresses a panel by row and column in the grid, whereas getImageViewsWithIndex takes
         * one flat index.
         */
        VideoPanel getVideoPanel(int row, int column);

        List<VideoSufaceView> getImageViewsWithIndex(int i);

        void dismissPlaySeekBar();

        LoadingDialog getLoadingDialog();

        void setProgressDialogContent(String content);

        void setPlayBackComplete(boolean playComplet);

        void setVideoPlayState(boolean isPlaying);

        void updatePlayTime(Calendar currentCalendar);

        void onMoveTimeShaftChange(Calendar oritationTime);

        void rePlayBack(VideoSufaceView videoSufaceView);

        void stopRefresh();

        void setScreenNum(int screenNum);

        void setSoundBtnState(boolean isOpen);

        void onClickBack();

        void setChannelPlayType(int channelPlayType);

        void setSelectdGridFile(String fileMD5, String filePath);

        void showPlayPausBtn();

        boolean getSoundStatus();

        // 设置禁用后退按钮
        void setBackwardBtnEnable(boolean backwardEnable);

        void setForwardBtnEnable(boolean forwardEnable);

        void setStepBtnEnable(boolean stepEnable);

        void setMonthDaysHaveRecordFile(RecordDaysInfo currentDate);

        void updatePlayFileImage(String imagePath);

        void reloadUiStorageUnSupported();

        void onRefreshAlarmTypes(ArrayList<Integer> types);

        /**
         * The count is an int, while setSpliteBtnState and setMenuBtnState take a single-screen
         * boolean and setScreenNum takes an int.
         */
        int getScreenCount();

        void setSpliteBtnState(boolean isScreenSingle);

        void setSplitBtnBtnEnable(boolean enable);

        /**
         * Written per surface with an int type and a device IP string; getPlayState reads the int
         * back for the same surface.
         */
        void setPlayState(VideoSufaceView videoSufaceView, int type, String deviceIp);

        void setStreamTypeBtnEnable(boolean enable);

        void setStreamTypeBtnState(int streamType);

        void goBack();

        void setIsSupportFishEye(boolean isSupportFishEye);

        void hideChannelListView();

        boolean isBtnIsPlaying();

        void showTimeLineDefault();

        Calendar getCurrentCalendar();

        void removeCalendarView();

        void changeRecordTypeText(String text);

        void updatePlayComplete();

        void setNoScroll(boolean noScroll);

        void setHostChannelCaption(VideoSufaceView videoSufaceView, String caption);

        /**
         * Read counterpart of setPlayState for the given surface.
         */
        int getPlayState(VideoSufaceView videoSufaceView);

        void setCodeRate(VideoSufaceView videoSufaceView, int type);

        void setRecordState(VideoSufaceView videoSufaceView, boolean isRecord);

        void hideHorMenus(boolean ishide);

        void setSyncPlaySwipeVisible(boolean visible);


        void updateChannelSelectedStateWithGroupIndex(int groupIndex, int index, boolean value);

        void updateChannelPlayStateWithGroupIndex(int groupIndex, int index, boolean value);

        void showNoWifiDialog();

        void setMenuBtnState(boolean isScreenSingle);

        void showLocationDialog();

        void showGetPicturePermissionDialog(VideoSufaceView surfaceView);

        void showGetRecordPermissionDialog(VideoSufaceView videoSufaceView);

        void setVideoSufaceViewRecordState(VideoSufaceView surfaceView, boolean isRecord);

        int getNetworkSpeed();

        void showRecordPictureView(String filePath, RecodeFile recodeFile);

        void setFishEyeWindowStyle(boolean isBigFishEyeWindow);

        void showHorFishEyeView();

        void hideFishEyeView();

        void showVarFishEyeView();

        void setDownloadBtnVisible(boolean visible);

        void setPlayBtnEnable(boolean enable);

        void showCatchPictureView(String filePath, String s, String deviceName, String channelName);

        void catchEffectOnView();

        void showCloudPlayBackView(boolean isShow, int isPlayAll);

        void setCurrentChannelIndexChangeWindow(int changWindowChannel);

        void updateHorCurPlayTime(Calendar optionTime);

        void clearTimeLineView();

        void setPanelInterceptTouch(boolean intercept);

        void closeZoom();

        void scrollVideoScreenToIndex(int index, boolean animation);

        void destoryCalendar();

        void setCurSeekBarValue(int value);

        /**
         * The range uses longs, but setCurSeekBarValue takes an int, so positions beyond the int
         * range cannot be passed to it.
         */
        void setSeekBarTotalLength(long  start, long end);

        void showPlaySeekBar();

        /**
         * Together with getContext, this lets holders of the view interface reach platform
         * objects.
         */
        Activity getActivity();

        GroupInfo getGroupInfo();

        void setSyncPlayStatus(boolean isSyncPlaying);

        Context getContext();

        void showToast(String msg);
    }

    /**
     * Extends ImpBasePresenter with action methods, most of which take the VideoSufaceView they
     * apply to.
     */
    interface PlaybackPresenter extends ImpBasePresenter {
        /**
         * onPause and onResume take a panel's surface as their argument.
         */
        void onPause(VideoSufaceView videoSufaceView);

        void onResume(VideoSufaceView videoSufaceView);

        /**
         * Receives the index from before the slide plus the surface lists both before and after
         * it.
         */
        void screenDidSlip(int lastIndex, List<VideoSufaceView> oldViews, List<VideoSufaceView> newViews);

        boolean isCurrentSelectChannelSmart();

        void onVideoPlayError(TDAliPlayerPlayErrorMessage activePlayFailView);

        void onClickDownCloud(VideoSufaceView videoSufaceView);

        void cellDidSelected(int position);

        void getRecordDaysWithChannelNo(VideoSufaceView videoSufaceView, int channelNo, int year, int month);

        void playOrPause(VideoSufaceView videoSufaceView);

        void videoStep(VideoSufaceView videoSufaceView);

        void videoBack(VideoSufaceView videoSufaceView);

        void videoFront(VideoSufaceView videoSufaceView);

        /**
         * Returns a boolean built from the given string and the selected surface.
         */
        boolean videoDecrypt(String str, VideoSufaceView curSelectedImageView);

        void onClickBack();

        void clearTimeShaftFileList(int channelNum);

        void checkIsSupportTimeZone(String httpAddress, boolean repalce);

        void checkDeviceOneHoleEnable(VideoSufaceView videoSufaceView);

        void refreshPlayBackFileList(VideoSufaceView videoSufaceView, boolean refresh, Calendar searchDate);

        void connectAPWIFI();

        /**
         * Takes the channel number, stream type and price as ints, along with the target surface.
         */
        void startPlaybackChannel(int channelNo, int streamType, VideoSufaceView videoSufaceView, int price);

        void updateUiEmptyStatus(List<TimeLineFileBean> dataList, Calendar selectDate);

        void hideHorMenusDelay();

        boolean isSupportPlaybackByRecordType(VideoSufaceView videoSufaceView);

        /**
         * Takes the same playbackInfo string as wakeDevice, which reports through a
         * PBMWakeManager.WakeCallback instead of a return value.
         */
        boolean isNeedCheckWake(String playbackInfo);

        void wakeDevice(String playbackInfo, PBMWakeManager.WakeCallback callback);

        void clearSearchedFilesAndRefreshTimeShaft(Calendar selectDate);

        void startOrStopRecord(VideoSufaceView imageView);

        void catchPicture(VideoSufaceView videoSufaceView);

        void onClickSplitBtn(int screenNum);

        void startCaptureWithType(VideoSufaceView videoSufaceView);

        void changePlaceType(FishEyeSDKMacro.FishEyePlaceType fishEyePlaceType, FishEyeSDKMacro.FishEyeShowType fishEyeShowType);

        void stopPlayback();

        void setPlayBackType(VideoSufaceView videoSufaceView, int PlayBackType);

        /**
         * Writes an int record type per surface, together with a calendar;
         * getRecordTypeBySurfaceView reads an int back per surface.
         */
        void setRecordType(VideoSufaceView videoSufaceView, int recordTy, Calendar currentCalendar);

        void initWithDeviceId(String devicdId, int isGBDevice, GroupChannel videoChannel, boolean showAnimation);

        void cm_cellMoveSelected(int oldPotioi);

        int getCurSelectedChannelNum(VideoSufaceView surfaceView);

        /**
         * The new panel comes first and the old panel second, so swapping the arguments reverses
         * the change.
         */
        void selectedPanelChanged(VideoSufaceView newPanel, VideoSufaceView oldPanel);

        void onClickFishEyeBtn(boolean useFishEye);

        void stopPlayFishEye();

        void setCurDeviceFishEyeModeEnable(String devicdId);

        void timeShaftMoved(VideoSufaceView videoSufaceView, Calendar calendar, boolean regain);

        boolean isSyncPlayIng();

        /**
         * Paired with isSyncPlayIng; the view interface declares a setSyncPlayStatus with the same
         * boolean parameter.
         */
        void setSyncPlayStatus(boolean isSyncPlayIng);

        void doubleClickPanel(VideoPanel videoPanel);

        Calendar getPlayBackTimeZone(Calendar selectDate);

        void gridFilePlayTime(VideoSufaceView videoSufaceView, Calendar startCalendar);

        void getSupportAlarmTypes(VideoSufaceView videoSufaceView);

        boolean getLimitReportEnable();

        void setStreamType(VideoSufaceView videoSufaceView, int streamType);

        /**
         * Two overloads: one targets a panel's surface and the other a TDPlayer directly.
         */
        void openOrCloseSound(VideoSufaceView videoSufaceView, boolean showSound);

        void openOrCloseSound(TDPlayer player,boolean showSound);

        int getRecordTypeBySurfaceView(VideoSufaceView videoSufaceView);
    }


    /**
     * Works on TDPlayer, Host and Channel objects and takes no view types.
     */
    interface PlaybackModel {

        /**
         * Takes a time range from startTime to endTime with stream type and purchase flag, and
         * returns an int. isLocalPlay is a String, while IsConnectDevice is an int.
         */
        int startPlayback(Host host,TDPlayer player, Channel channel, String isLocalPlay, int IsConnectDevice, Calendar startTime,
                          Calendar endTime, int streamType,boolean isBuy);

        /**
         * Moves the given player to a calendar time and returns an int.
         */
        int playbackSeek(TDPlayer player, Calendar selectedCalendar);

        /**
         * Returns a boolean check on the given player.
         */
        boolean isRealStartPlayBack(TDPlayer player);

    }

}
