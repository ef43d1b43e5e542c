package com.dradatro.newplayback.presenter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.FrameLayout;
import com.blankj.utilcode.util.TimeUtils;
import com.pellarel.handler.WeakNetworkStatisticalHandler;
import com.pellarel.timeline.bean.TimeLineFileBean;
import com.pellarel.videoscreen.view.VideoSufaceView;
import com.mobile.basesdk.bean.TDHardPlayFile;
import com.mobile.basesdk.config.TDConstants;
import com.mobile.commonlibrary.common.utils.DownloadImageManager;
import com.mobile.commonlibrary.common.utils.WifiSupportUtil;
import com.mobile.opensdk.sdk.TDPlayer;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.dradatro.R;
import com.dradatro.newplayback.contract.PlaybackNewContract;
import com.dradatro.newplayback.manager.PBMNewPlaybackModelManager;
import com.dradatro.newplayback.manager.PBMPlaybackImageDownloadManager;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Presenter for the playback screen. It receives player messages through sHandler, device
 * broadcasts through mBroadcastReceiver and WiFi connect results through callBackWifi, and
 * forwards state to mView.
 */
public class PBMNewPlaybackPresenter implements PlaybackNewContract.PlaybackPresenter, WeakNetworkStatisticalHandler.NetworkSpeedProvider, WeakNetworkStatisticalHandler.VideoPlayErrorProvider, PBMNewPlaybackModelManager.PlayBackModelManagerDelegate, PBMPlaybackImageDownloadManager.PlayBackImgDownloadManagerDelegate, DownloadImageManager.DownloadDelegate {

    private PlaybackNewContract.PlaybackView mView;
    private PBMNewPlaybackModelManager playbackModelManager;

    private final int playVideo = 1;
    private final int stopVideo = 2;
    private final int noVideo = 0;
    private int autoNum = 0;

    private boolean isConnectWifi = false;
    private boolean isDealWifiChange = false;
    private CompositeDisposable mCompositeDisposable = new CompositeDisposable();
    private Disposable disposable;
    private HashMap<Integer, Integer> playVideoStateMap = new HashMap<>();
    private HashMap<Integer, Integer> videoRateIndexMap = new HashMap<>();
    private TDHardPlayFile currentPlayFile;
    /**
     * Delay in milliseconds before the retry-exhausted state is shown.
     */
    private final int DELAY_TIME_PLAYBACK_SLIP = 500;
    private final int PLAY_RE_CONNECT_TIMES = 5;

    private final int CATCH_PIC_ERROR_NOT_PLAY = 1;
    private final int CATCH_PIC_ERROR_HARD_DECODE = 2;
    private final int CATCH_PIC_ERROR_NO_AUTH = 3;
    private final int CATCH_PIC_SUCCESS = 0;
    /**
     * 1 * 60 * 60 * 1000 = 3,600,000 ms, one hour.
     */
    private final int SPLIT_TIME = 1 * 60 * 60 * 1000;
    private TimeLineFileBean curSelectFileBean;

    private int selectStreamType = 0;
    private String deviceId;

    /**
     * Only 0 or 1 in the handler; it caps the session-full auto retry at one attempt.
     */
    private int fullBandWidthCount = 0;
    public Map<Integer, Integer> retryCountMap = new HashMap<>();
    private final int RETRY_COUNT = 2;

    private Host mHost;
    private Calendar syncCalendar;
    // 是否在同步播放
    private boolean isSyncPlaying = false;

    /**
     * 用于Handler信息的传递
     */
    private Handler sHandler = new Handler() {
        // Runs on the thread of the Looper this Handler was created on. Each branch keys on
        // msg.what, with the player id in obj when obj is a String.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Messages can arrive after the view is gone; they are dropped rather than
            // dereferencing a null view.
            if (mView == null) {
                BCLLog.e("mView == null");
                return;
            }
            // obj is a player id only when it is a String; codes 0, 1 and 6 carry other payloads.
            String playId = "";
            if (msg.obj instanceof String) {
                playId = (String) msg.obj;
            }
            BCLLog.e("handleMessage::" + msg.what);
            if (msg.what == TDConstants.TDMessageCode.TD_VIDEO_HARDPLAY_FIRST_FRAME.getValue()) {
                BCLLog.e("playbackFirstFrame:" + playId);
                playbackFirstFrame(playId);
            } else if (msg.what == TDConstants.TDMessageCode.TD_VIDEO_HARDPLAY_SEEK_READY.getValue()) {
                playbackSeekReady(playId);
            } else if (msg.what == 0) {
                Object obj = msg.obj;
                Calendar calendar = (Calendar) obj;
                mView.updatePlayTime(calendar);
            } else if (msg.what == TDConstants.TDMessageCode.TD_VIDEO_HARDPLAY_PLAY_OVER.getValue()) {
                // Play-over from a player that is not the current one is ignored.
                if (checkIsCurrentPlayer(playId)) {
                    mView.setVideoPlayState(false);
                    mView.setMenuBtnState(false);
                    TDPlayer tdPlayer = playbackModelManager.getPlayerWithPlayerId(playId);
                    if (tdPlayer != null) {
                        stopPlayerPlay(tdPlayer);
                        mView.updateChannelPlayState(tdPlayer.getChannelNum(), false);

                        List<TimeLineFileBean> timeLineFileBeans = mView.getTimeLineFileList();
                        if (timeLineFileBeans == null || timeLineFileBeans.size() == 0) {
                            return;
                        }
                        // Element 0 of the timeline list is the file whose end marks completion.
                        // Completion needs an exact millisecond match of the current file's start
                        // and end, or, with no current file, syncCalendar at or past that end.
                        // Otherwise the player is stopped but nothing is reported as complete.
                        TimeLineFileBean lastTimeLineFileBean = timeLineFileBeans.get(0);
                        if (lastTimeLineFileBean == null) {
                            return;
                        }
                        long startTime = lastTimeLineFileBean.getStartTime();
                        long endTime = lastTimeLineFileBean.getEndTime();

                        if (currentPlayFile != null) {
                            long currentPlayFileDETime = currentPlayFile.getCalendarStartTime().getTimeInMillis();
                            long currentPlayFileETime = currentPlayFile.getCalendarStopTime().getTimeInMillis();
                            if (currentPlayFileDETime == startTime && currentPlayFileETime == endTime) {
                                currentPlayFile = null;
                                curSelectFileBean = null;
                                cancelUpdateTimer();

                                mView.updatePlayComplete();
                            }
                        } else if (syncCalendar != null) {
                            if (syncCalendar.getTimeInMillis() >= endTime) {
                                currentPlayFile = null;
                                curSelectFileBean = null;
                                cancelUpdateTimer();

                                mView.updatePlayComplete();
                            }
                        }
                    }
                }
            } else if (msg.what == TDConstants.TDMessageCode.TD_VIDEO_HARDPLAY_MAX_COUNT.getValue()) {
                mView.showToast(TDConstants.TDMessageCode.TD_VIDEO_HARDPLAY_MAX_COUNT.getName());
            } else if (msg.what == TDConstants.TDMessageCode.TD_VIDEO_HARDPLAY_DECODE_BUFFER_FULL.getValue()) {
                mView.showToast(TDConstants.TDMessageCode.TD_VIDEO_HARDPLAY_DECODE_BUFFER_FULL.getName());
            } else if (msg.what == 5) {
                mView.hideHorMenus(true);
            } else if (msg.what == TDConstants.TDMessageCode.TD_VIDEO_PLAYBACK_FIND_NO_FILE.getValue()) {

                TDPlayer tdPlayer = playbackModelManager.getPlayerWithPlayerId(playId);
                if (tdPlayer == null) {
                    return;
                }
                boolean isCurrentPlayer = checkIsCurrentPlayer(playId);
                // The seek bar and play state are reset only for the current player; record state
                // and the no-video state apply to any player.
                if (isCurrentPlayer) {
                    mView.setVideoPlayState(false);
                    mView.dismissPlaySeekBar();
                }
                VideoSufaceView layout = (VideoSufaceView) tdPlayer.getFrameLayout();
                if (layout != null) {
                    mView.setRecordState(layout, tdPlayer.getRecordStatus());
                }

                setPlayVideoStateWithChannelNum(tdPlayer.getChannelNum(), noVideo);
                setPlayState(playId, 3, BCLStringUtils.getString(R.string.pbm_device_videoplay_no_video_on_time));
            } else if (msg.what == TDConstants.TDMessageCode.TD_VIDEO_REALPLAY_VIDEO_ENCRYPT.getValue()) {
                videoIsEncrypted(playId);
            } else if (msg.what == TDConstants.TDMessageCode.TD_VIDEO_REALPLAY_VIDEO_DECRYPT_FAILED.getValue()) {
                videoDecryptFailed(playId);
            } else if (msg.what == TDConstants.TDMessageCode.TD_VIDEO_HARDPLAY_PLAY_FAILED.getValue()) {
                BCLLog.e("TD_VIDEO_HARDPLAY_PLAY_FAILED:" + playId);
                // arg1 is the attempt count checked against PLAY_RE_CONNECT_TIMES (5). Up to 5,
                // the player is stopped and replayed at once. At 6 or more, the count is reset to
                // 0 and the busy state is shown 500 ms later on the main thread.
                if (msg.arg1 > PLAY_RE_CONNECT_TIMES) {

                    TDPlayer tdPlayer = playbackModelManager.getPlayerWithPlayerId(playId);

                    if (tdPlayer != null) {
                        stopPlayerPlay(tdPlayer);
                        tdPlayer.setPlayBackReCount(0);
                    }
                    // playId is reassigned above and so is not effectively final, so the lambda
                    // needs this copy.
                    String finalPlayId = playId;
                    Disposable disposable = Observable.timer(DELAY_TIME_PLAYBACK_SLIP, TimeUnit.MILLISECONDS)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Consumer<Long>() {
                                @Override
                                public void accept(Long aLong) throws Exception {
                                    setPlayState(finalPlayId,
                                            TDConstants.TDMessageCode.TD_VIDEO_PLAYBACK_DEVICE_BUSY.getValue(),
                                            BCLStringUtils.getString(R.string.pbm_device_videoplay_no_video_retry_maxtimes));
                                }
                            });
                    // Kept in the composite so the delayed state update can be cleared with the
                    // other subscriptions.
                    mCompositeDisposable.add(disposable);

                } else {
                    if (playbackModelManager != null) {
                        TDPlayer tdPlayer = playbackModelManager.getPlayerWithPlayerId(playId);
                        stopPlayerPlay(tdPlayer);
                        rePlayBack(playId);
                    }
                }
            } else if (msg.what == TDConstants.TDMessageCode.TD_VIDEO_HARDPLAY_ERRURL.getValue()) {
                if (checkIsCurrentPlayer(playId)) {
                    mView.setVideoPlayState(false);
                }
                setPlayState(playId, 3, TDConstants.TDMessageCode.TD_VIDEO_HARDPLAY_ERRURL.getName());
            } else if (msg.what == TDConstants.TDMessageCode.TD_VIDEO_CLOUD_PLAYBACK_COMPLET.getValue()) { //云回放播完一段文件
                TDPlayer tdPlayer = playbackModelManager.getPlayerWithPlayerId(playId);
                if (tdPlayer == null) {
                    return;
                }
                TDHardPlayFile tdHardPlayFile = playbackModelManager.getHaldFile(tdPlayer.getChannelNum());
                if (tdHardPlayFile == null) {
                    return;
                }
                Calendar lastFileCalendarStopTime = tdHardPlayFile.getCalendarStopTime();

                BCLLog.d("tyd---PBMDevicePlaybackModel.startPlayback:startTimeTD_VIDEO_CLOUD_PLAYBACK_COMPLET----" + tdPlayer.getChannelNum() + "-----" + TimeUtils.millis2String(lastFileCalendarStopTime.getTimeInMillis()));

                boolean isEmptyDecry;
                //上一段云文件播完，从其结束时间继续播放
                playbackModelManager.setStartTime(tdPlayer.getChannelNum(), lastFileCalendarStopTime);

                // The start time is moved to the end of the finished cloud file before the player
                // is stopped. A later startPlayback then resumes from there.
                stopPlayerPlay(tdPlayer);

                if (mView != null) {
                    mView.updateChannelPlayState(tdPlayer.getChannelNum(), false);
                }

                Channel channel = playbackModelManager.getChannelWithChannelNum(tdPlayer.getChannelNum());
                if (channel != null) {
                    String decry = TDDataSDK.getInstance().getVideoDecryptWithType(2, channel.getStrId());
                    isEmptyDecry = isPlayBackByFileEnable(deviceId, decry);
                } else {
                    isEmptyDecry = false;
                }


                Calendar startTime = tdPlayer.getPlayBackStartTime();
                // Playback continues only if a file exists from the previous stop time. If not,
                // the same completion steps as for play-over run.
                boolean isFileExist = playbackModelManager.checkFileExistWithPlayerId(playId, lastFileCalendarStopTime, isEmptyDecry, startTime);
                if (isFileExist) {
                    startPlayback(tdPlayer.getChannelNum(), lastFileCalendarStopTime, false, false);
                } else {
                    currentPlayFile = null;
                    curSelectFileBean = null;
                    cancelUpdateTimer();

                    mView.updatePlayComplete();
                }
            } else if (msg.what == 6) {
                checkTimeFileList(msg.obj);
            } else if (msg.what == TDConstants.TDMessageCode.TD_VIDEO_HARDPLAY_VIDEO_ENCRYPT.getValue()) {//视频文件加密
                videoIsEncrypted(playId);

                BCLLog.e("Video encryption");
            } else if (msg.what == TDConstants.TDMessageCode.TD_VIDEO_HARDPLAY_VIDEO_DECRYPT_FAILED.getValue()) {//视频文件解密失败
                videoDecryptFailed(playId);

                BCLLog.e("Decryption failed");
            } else if (msg.what == TDConstants.TDMessageCode.TD_VIDEO_PLAYBACK_RECORD_FULL.getValue()) {//回放路数超出上限
                BCLLog.e("The number of playback paths exceeds the limit");
                TDPlayer tdPlayer = playbackModelManager.getPlayerWithPlayerId(playId);
                stopPlayerPlay(tdPlayer);
                if (tdPlayer == null) {
                    return;
                }

                FrameLayout surfaceView = tdPlayer.getSurfaceView();
                if (surfaceView == null) {
                    return;
                }
                // arg1 1 and 2 choose the session-full and bandwidth-full cases. Any other value
                // only stops the player.
                if (msg.arg1 == 1) {
                    Host host = null;
                    if (tdPlayer != null) {
                        host = TDDataSDK.getInstance().getHostById(tdPlayer.getDeviceId());
                    }
                    // Only one automatic retry is allowed. It happens only for a P2PPRO IP camera
                    // that is not binocular, and only while fullBandWidthCount is 0. A second
                    // failure in a row shows session full and sets the count back to 0, so a later
                    // failure may retry again.
                    if (host != null &&
                            host.getiConnType() == com.mobile.basesdk.config.Enum.ConnType.P2PPRO.getValue() &&
                            host.getiDevTypeId() == com.mobile.basesdk.config.Enum.DevType.IpCamera.getValue() &&
                            !TDDataSDK.getInstance().isBinocularDevice(host) &&
                            fullBandWidthCount == 0) {
                        fullBandWidthCount++;
                        Observable.timer(500, TimeUnit.MILLISECONDS)
                                .observeOn(AndroidSchedulers.mainThread())
                                .doOnComplete(new Action() {
                                    @Override
                                    public void run() throws Exception {
                                        startPlayback();
                                    }
                                })
                                .subscribe();
                    } else {
                        fullBandWidthCount = 0;
                        String playFailed = BCLStringUtils.getString(R.string.pbm_device_remoteplay_session_full);
                        mView.setPlayState((VideoSufaceView) surfaceView,
                                TDConstants.TDMessageCode.TD_VIDEO_PLAYBACK_DEVICE_BUSY.getValue(),
                                playFailed);
                    }
                } else if (msg.arg1 == 2) {
                    String playFailed = BCLStringUtils.getString(R.string.pbm_device_remoteplay_bandwidth_full);
                    mView.setPlayState((VideoSufaceView) surfaceView,
                            TDConstants.TDMessageCode.TD_VIDEO_PLAYBACK_DEVICE_BUSY.getValue(),
                            playFailed);
                }
            } else if (msg.what == TDConstants.TDMessageCode.TD_VIDEO_HARDPLAY_VIDEO_SIZE_NOT_SUPPORT.getValue()) {
                // 不支持的视频尺寸不做处理
            } else if (msg.what == 1) {
                // A non-Integer obj is ignored, so no orientation change happens.
                if (msg.obj != null && msg.obj instanceof Integer) {
                    startPlaybackWithOritation((Integer) msg.obj);
                }
            } else if (msg.what == TDConstants.TDMessageCode.TD_PRO_VIDEO_HARDPLAY_PLAY_FAILED.getValue()) {
                BCLLog.e("TD_PRO_VIDEO_HARDPLAY_PLAY_FAILED:" + playId);

                if (mView == null) {
                    return;
                }
                //有回放失败，鱼眼模式下还原到标准模式
                if (playbackModelManager.isPlayFishEey()) {
                    stopFishEyeRealPlay(false);
                }
                TDPlayer tdPlayer = playbackModelManager.getPlayerWithPlayerId(playId);
                if (tdPlayer != null) {
                    mView.setPlayState((VideoSufaceView) tdPlayer.getSurfaceView(), 3, BCLStringUtils.getString(R.string.pbm_rpm_play_failed));
                    BCLLog.a("[startPlayback]-Playback failed");
                    setPlayVideoStateWithChannelNum(tdPlayer.getChannelNum(), noVideo);
                }
            } else if (msg.what == TDConstants.TDMessageCode.TD_VIDEO_PLAYBACK_OVER_RELAY_MAX_COUNT.getValue()) {
                BCLLog.e("TD_VIDEO_PLAYBACK_OVER_RELAY_MAX_COUNT:" + playId);

                if (mView == null) {
                    return;
                }
                //有回放失败，鱼眼模式下还原到标准模式
                if (playbackModelManager.isPlayFishEey()) {
                    stopFishEyeRealPlay(false);
                }
                TDPlayer tdPlayer = playbackModelManager.getPlayerWithPlayerId(playId);
                if (tdPlayer != null) {
                    mView.setPlayState((VideoSufaceView) tdPlayer.getSurfaceView(), TDConstants.TDMessageCode.TD_VIDEO_REALPLAY_OVER_RELAY_MAX_COUNT.getValue(), BCLStringUtils.getString(R.string.pbm_play_failed_watch_maximum));
                    BCLLog.a("[startPlayback]-Playback max count");
                    setPlayVideoStateWithChannelNum(tdPlayer.getChannelNum(), noVideo);
                }
            } else if (msg.what == TDConstants.TDMessageCode.TD_VIDEO_CLOUDPLAY_FAILED.getValue()) {
                if (mView == null) {
                    return;
                }
                TDPlayer tdPlayer = playbackModelManager.getPlayerWithPlayerId(playId);
                if (tdPlayer != null) {
                    mView.setPlayState((VideoSufaceView) tdPlayer.getSurfaceView(), 3, BCLStringUtils.getString(R.string.pbm_device_videoplay_content_video_failed));
                    setPlayVideoStateWithChannelNum(tdPlayer.getChannelNum(), noVideo);

                    VideoSufaceView surfaceView = mView.getCurSelectedImageView();

                    if (surfaceView == null) {
                        BCLLog.e("surfaceView == null");
                        return;
                    }

                    // The menu buttons are disabled only when the failed player's frame is the
                    // selected view, compared by view id.
                    boolean isCur = tdPlayer.getFrameLayout().getId() == surfaceView.getId();
                    if (isCur) {
                        mView.setMenuBtnState(false);
                    }
                }
            }
        }
    };
    private String strSSID;
    private final int FISH_EYE_FAIL_LIMIT_TIMES = 3;

    private boolean mReLoginDev;
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (mView == null) {
                BCLLog.e("mView == null");
                return;
            }
            //设备上下线通知广播
            if ("dranonix.intent.action.DEVICE_MESSAGE".equals(intent.getAction())) {
                int event = intent.getIntExtra("event", -1);
                String playId = intent.getStringExtra("deviceId");

                // An id equal to deviceId with "pm" appended drives playback directly: online
                // starts it, any other event stops it. The progress dialog is hidden only when
                // mReLoginDev is set.
                if (TextUtils.equals(deviceId + "pm", playId)) {
                    if (event == TDConstants.TDDeviceLogonStatus.TDDeviceLogonOnline.getValue()) {
                        if (mReLoginDev) {
                            mView.hiddenProgressDialog();
                        }
                        startPlayback();
                    } else {
                        if (mReLoginDev) {
                            mView.hiddenProgressDialog();
                        }
                        stopPlayback();
                    }
                } else if (TextUtils.equals(deviceId, playId)) {
                    // While mReLoginDev is set, events for the plain device id are ignored, and
                    // only the suffixed id above acts.
                    if (mReLoginDev) {
                        return;
                    }
                    // mHost must already be assigned when this broadcast arrives, or this line
                    // throws.
                    if (mHost.getiSubConnType() == com.mobile.basesdk.config.Enum.SubConnType.AP.getValue()) {
                        if (event == TDConstants.TDDeviceLogonStatus.TDDeviceLogonOnline.getValue()) {
                            //获取设备对象信息
                            playbackModelManager.getEasyDevice(playId);
                            //AP模式下手动添加通道到通道缓存
                            playbackModelManager.addAPChannels(playId);

                            playbackModelManager.getChannelsFromTDDataSDK();
                            mView.updateChannelManager(playbackModelManager.channelList);
                            startPlayback();
                        } else {
                            // An offline event in AP mode does not stop playback. It only binds
                            // WiFi as the default network when the current one is unavailable.
                            if (!WifiSupportUtil.isCurrentNetworkAvailable(mView.getContext())) {
                                //当前网络不可用时将WiFi绑定为默认网络
                                WifiSupportUtil.bindWIFIToNetwork(mView.getContext());
                            }
                        }
                    } else {
                        // Outside AP mode only online events act; offline events for the plain id
                        // are ignored.
                        if (event == TDConstants.TDDeviceLogonStatus.TDDeviceLogonOnline.getValue()) {
                            rePlayBackAll();
                        }
                    }
                }
            } else if ("dranonix.intent.action.BIND_DEVICE_MESSAGE".equals(intent.getAction())) {
                String playId = intent.getStringExtra("deviceId");
                BCLLog.d("ACTION_BIND_DEVICE_MESSAGE--" + playId + "--" + deviceId);
                //设备绑定广播
                if (TextUtils.equals(deviceId, playId)) {
                    setSpliteMenuState();
                }
            }
        }
    };

    private int wifiCount = 0;
    private WifiSupportUtil.CallBack callBackWifi = new WifiSupportUtil.CallBack() {
        @Override
        public void connnectResult(boolean isSuccess) {
            if (mView == null) {
                BCLLog.e("mView == null");
                return;
            }
            if (isSuccess) {
                BCLLog.e("tag", "connnectResult:Connection wifi time" + System.currentTimeMillis());
            } else {
                String currentSsid = WifiSupportUtil.getWIFIName(mView.getContext());
                // A failed connect counts only when the SSID is null, different from strSSID, or
                // "<unknown ssid>". The first 19 such failures return silently. wifiCount is never
                // reset here, so the 20th and every later one calls connectAPFailed.
                if (currentSsid == null || !currentSsid.equals(strSSID) || currentSsid.equals("<unknown ssid>")) {
                    wifiCount++;
                    if (wifiCount < 20) {
                        return;
                    }
                    connectAPFailed();
                }
            }
        }
    };

    /**
     * Only the view is set here. playbackModelManager, mHost and deviceId are read by the handler
     * and receiver, so they must be assigned before those messages arrive.
     */
    public PBMNewPlaybackPresenter(PlaybackNewContract.PlaybackView view) {
        mView = view;
    }
}
