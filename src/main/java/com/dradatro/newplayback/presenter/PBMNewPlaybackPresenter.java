package com.dradatro.newplayback.presenter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.os.Handler;
import com.pellarel.handler.WeakNetworkStatisticalHandler;
import com.pellarel.timeline.bean.TimeLineFileBean;
import com.mobile.basesdk.bean.RecordDaysInfo;
import com.mobile.basesdk.bean.TDHardPlayFile;
import com.mobile.commonlibrary.common.utils.DownloadImageManager;
import com.mobile.commonlibrary.common.utils.WifiSupportUtil;
import com.mobile.commonlibrary.common.widget.dialog.AssOneBtnDialog;
import com.mobile.tddatasdk.bean.Host;
import com.dradatro.bean.PlayState;
import com.dradatro.newplayback.contract.PlaybackNewContract;
import com.dradatro.newplayback.manager.PBMNewPlaybackModelManager;
import com.dradatro.newplayback.manager.PBMPlaybackImageDownloadManager;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.widget.FrameLayout;
import com.blankj.utilcode.util.TimeUtils;
import com.pellarel.videoscreen.view.VideoSufaceView;
import com.mobile.basesdk.config.TDConstants;
import com.mobile.opensdk.sdk.TDPlayer;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.dradatro.R;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import java.util.List;
import java.util.concurrent.TimeUnit;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.commonlibrary.common.init.InitApplication;
import com.mobile.commonlibrary.common.utils.CommonUtil;
import com.mobile.easysdk.sdk.TDEasySDK;
import com.mobile.opensdk.bean.TDDevConnInfo;
import android.content.IntentFilter;
import android.os.Build;
import com.pellarel.calendar.RecordTypeUtils;
import com.mobile.basesdk.businness.sandbox.TDLocalSandboxManage;
import com.mobile.basesdk.config.Enum.StorageType;
import com.mobile.basesdk.config.Enum.SubConnType;
import com.mobile.commonlibrary.common.common.AppMacro;
import com.mobile.commonlibrary.common.utils.MD5Utils;
import com.mobile.commonlibrary.common.utils.PayCloudUtils;
import com.mobile.commonlibrary.common.utils.PayParamUtils;
import com.mobile.easysdk.sdk.TDEasyDevice;
import com.mobile.opensdk.bean.GroupChannel;
import com.dradatro.utils.PBMWakeManager;
import com.dradatro.utils.PMLocalConfigUtil;
import io.reactivex.schedulers.Schedulers;
import android.media.AudioManager;
import android.media.MediaPlayer;
import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.mobile.basesdk.bean.PlayBackTimeZoomInfo;
import com.mobile.common.vo.SystemConfig;
import com.mobile.commonlibrary.business.authModule.provider.AuMAuthProvider;
import com.mobile.commonlibrary.common.bean.AuMCheckAuthParam;
import com.mobile.commonlibrary.common.bean.CheckResult;
import com.mobile.commonlibrary.common.bean.TimeZoneDayLightBean;
import com.mobile.commonlibrary.common.utils.FileUtils;
import com.mobile.commonlibrary.common.utils.TimeZomeUtil;
import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;
import android.net.Uri;
import com.mobile.basesdk.bean.Client_DVR_TIME;
import com.mobile.basesdk.bean.TDEnumeration.ConnType;
import com.mobile.basesdk.bean.TDEnumeration.DevType;
import com.mobile.fisheyesdk.FishEyePlayerManage;
import com.mobile.opensdk.bean.GroupInfo;
import com.dradatro.utils.TimeShow;
import java.io.File;
import com.mobile.commonlibrary.common.utils.DateTimeUtil;
import com.pellarel.videoscreen.view.VideoPanel;
import com.mobile.commonlibrary.common.flavors.util.AppConfigUtil;
import com.mobile.commonlibrary.common.utils.AppUtils;
import com.mobile.commonlibrary.common.utils.IranDateConvertUtil;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import com.mobile.basesdk.config.Enum;
import com.mobile.commonlibrary.common.eventbus.TDAliPlayerPlayErrorMessage;
import com.mobile.commonlibrary.common.utils.WeakDataHolder;
import java.util.Collections;
import com.mobile.commonlibrary.common.utils.DateUtils;
import java.util.Comparator;
import android.net.wifi.WifiManager;
import com.mobile.common.vo.RecodeFile;
import java.text.SimpleDateFormat;
import android.content.DialogInterface;
import com.blankj.utilcode.util.Utils;
import com.mobile.commonlibrary.common.mvp.dialog.LoadingDialog;
import com.mobile.fisheyesdk.FishEyeSDKMacro;
import com.mobile.commonlibrary.business.deviceConfigModule.callback.GetAlarmEnableCallback;
import com.mobile.commonlibrary.business.deviceConfigModule.callback.GetCryDetectionCallBack;
import com.mobile.commonlibrary.business.deviceConfigModule.callback.GetDynamicInspectionCallBack;
import com.mobile.commonlibrary.business.deviceConfigModule.callback.GetPortCountCallback;
import com.mobile.commonlibrary.business.deviceConfigModule.provider.GetAlarmEnableProvider;
import com.mobile.commonlibrary.common.bean.DownloadPic;
import com.mobile.tddatasdk.bean.AlarmEnable;
import io.reactivex.functions.Function4;
import java.util.Iterator;
import com.mobile.commonlibrary.common.flavors.bean.AppConfigInfo;
import com.mobile.commonlibrary.common.flavors.bean.FunctionStatus;
import com.mobile.commonlibrary.common.utils.AlbumDownloadUtil;
import com.mobile.commonlibrary.common.utils.RecordSingleThreadExecutor;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.os.Parcelable;
import com.blankj.utilcode.util.GsonUtils;
import com.pellarel.channelmanager.bean.CloudRecordInfo;
import com.pellarel.timeline.bean.TimeLineGridSectionBean;
import com.google.gson.reflect.TypeToken;
import com.mobile.basesdk.bean.DiskInfo;
import com.mobile.commonlibrary.business.valueAddedModule.provider.IVSMProvider;
import com.mobile.commonlibrary.common.mvp.base.BaseBean;
import com.mobile.commonlibrary.common.mvp.net.otherInterface.StringCallback;
import java.io.IOException;
import java.lang.reflect.Type;
import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;
import org.json.JSONArray;
import org.json.JSONException;

/**
 * Presenter for the playback screen; it also answers the model manager, the image download
 * managers and the weak-network handler as their delegate or provider.
 *
 * Presenter for the playback screen. It receives player messages through sHandler, device
 * broadcasts through mBroadcastReceiver and WiFi connect results through callBackWifi, and
 * forwards state to mView.
 *
 * This is the playback presenter. It receives callbacks from the model manager and the download
 * managers and turns player events into view states.
 *
 * Presenter for the playback screen. It drives the progress timer, time-zone correction of the
 * player clock, stopping and destroying players, and screenshots across one or more playback
 * windows.
 *
 * Presenter for the playback screen. It routes play, pause and seek requests to players found by
 * surface view or channel number, and pushes the results to the view.
 *
 * Presenter for the playback screen. It receives callbacks from the playback model manager and the
 * image download managers, and supplies speed and error data to the weak network handler.
 *
 * 回放Presenter实现类
 *
 * Playback presenter. It records and snapshots per surface view, tracks Wi-Fi changes, reports
 * network speed and play errors to the weak-network handler, and reorders channel cells.
 *
 * Presenter for the playback screen. It answers the view and acts as delegate for the model
 * manager, the image download managers and weak-network statistics.
 *
 * Presenter for the playback screen. It keeps the host, the file under the seek bar and the
 * selected timeline card, and feeds the view from the model manager and the device config
 * provider.
 *
 * Presenter for the new playback screen. Storage results go to the view through reloadUiStatus,
 * and every result path checks mView for null first.
 */
public class PBMNewPlaybackPresenter implements PlaybackNewContract.PlaybackPresenter, WeakNetworkStatisticalHandler.NetworkSpeedProvider, WeakNetworkStatisticalHandler.VideoPlayErrorProvider, PBMNewPlaybackModelManager.PlayBackModelManagerDelegate, PBMPlaybackImageDownloadManager.PlayBackImgDownloadManagerDelegate, DownloadImageManager.DownloadDelegate {
    //当前选中的设备
    private Host mHost;

    private String strSSID, strAPPwd;

    private WifiBroadcastReceiver wifiBroadcastReceiver;

    /**
     * Speed steps, indexed 0 to 8; any stored rate index must stay in that range.
     * 可播放的倍速数组
     */
    private int[] playRateArray = {-16, -8, -4, -2, 1, 2, 4, 8, 16};
    /**
     * Index 4 selects the entry 1 in playRateArray, so the two must change together.
     * 默认播放速度
     */
    private int defaultVideoRateIndex = 4; // video播放速率初始化参数

    /**
     * Starts empty rather than null, so lookups need no null check.
     */
    private Map<Integer, HashMap<String, RecordDaysInfo>> mRecordMonthArrays = new HashMap<>();

    /**
     * Set to true only after a successful pause in playOrPause.
     */
    private boolean stepState;
    private Disposable disposable;

    private int autoNum = 0;
    private int mCurrentDecoderType;
    // 分屏模式
    public static final int SCREEN_SLIP = 1;

    // 播放慢于正常播放限制
    private int playRateMaxLimit = 6;

    //接收设备视频播放状态的map
    private HashMap<Integer, Integer> playVideoStateMap = new HashMap<>();

    private HashMap<Integer, Integer> videoRateIndexMap = new HashMap<>();

    /**
     * 设备是否是处于正常播放或者暂停
     **/
    private final int playVideo = 1;
    private final int stopVideo = 2;

    // 设备是否是处于  空闲状态，现阶段只有电子相册下使用
    private final int noVideo = 0;

    /**
     * Counts failed fish-eye ability queries in a row, across all hosts handled by this presenter.
     * It is reset only when the retries give up.
     */
    public int fishEyeEnableFailTimes;

    private final int FISH_EYE_FAIL_LIMIT_TIMES = 3;

    /**
     * Returned as-is to the weak-network handler and may be null.
     */
    public Map<Integer, Integer> videoPlayError;

    private boolean isConnectWifi = false;
    private boolean isOnResume = false;
    private boolean isOpenSound = true;
    private PlaybackNewContract.PlaybackView mView;

    /**
     * Message codes must stay distinct from one another; the gaps between them are unused.
     */
    private static final int MESS_UPDATE_PLAY_TIME = 0;
    private static final int HIDE_CAPTURE_MISSION = 2;
    private static final int HIDE_HOR_MENUS = 5;
    private static final int CHECK_FILE = 6;

    private boolean mReLoginDev = false;
    private Disposable mGetRecordDaysWithChannelNoDisposable;
    private AssOneBtnDialog playLimitdialog;

    private String keyMessCalendar = "calendar";
    private String keyMessPlayerId = "playerId";

    //观察者容器
    private CompositeDisposable mCompositeDisposable = new CompositeDisposable();

    private Context mContext;

    /**
     * Delay in milliseconds before the retry-exhausted state is shown.
     */
    private final int DELAY_TIME_PLAYBACK_SLIP = 500;

    /**
     * Deal with wifi change
     * Set once the Wi-Fi named by strSSID is connected. While true, connect broadcasts are
     * ignored, and Wi-Fi being disabled sends the view back.
     */
    private boolean isDealWifiChange = false;

    private final int PLAY_RE_CONNECT_TIMES = 5;

    private WeakNetworkStatisticalHandler netHandler;

    private PlayState lastPlayState;

    // 拍照抓拍
    private final int CATCH_PIC_ERROR_NOT_PLAY = 1;
    // 没有抓拍成功，硬解第一帧解码失败
    private final int CATCH_PIC_ERROR_HARD_DECODE = 2;
    // 没有抓拍权限
    private final int CATCH_PIC_ERROR_NO_AUTH = 3;

    // 抓拍成功
    private final int CATCH_PIC_SUCCESS = 0;

    /**
     * 播放器分解成秒
     * 1 * 60 * 60 * 1000 = 3,600,000 ms, one hour.
     */
    private final int SPLIT_TIME = 1 * 60 * 60 * 1000;

    /**
     * 选择的码流
     * select the default streamType
     */
    private int selectStreamType = 0;

    /**
     * 当前播放的录像文件
     * 当前正在播放或者是正在暂停的文件
     * Set by the first successful query when empty; later queries keep it.
     * 当前正在播放的文件信息
     */
    private TDHardPlayFile currentPlayFile;

    /**
     * Only 0 or 1 in the handler; it caps the session-full auto retry at one attempt.
     */
    private int fullBandWidthCount = 0;

    /**
     * 当前选择的文件
     */
    private TimeLineFileBean curSelectFileBean;

    /**
     * 查询重试次数
     */
    public Map<Integer, Integer> retryCountMap = new HashMap<>();

    private final int RETRY_COUNT = 2;

    /**
     * 是否在同步播放
     * 同步回放的标识
     * 同步播放
     * Sync play state
     * When true, recording starts and stops on every selected view; when false, only on the view
     * passed in.
     * When true, syncCalendar overrides each channel's stored start time.
     */
    private boolean isSyncPlaying = false;
    private Timer autoTimer;
    private TimerTask autoTask;

    private AssOneBtnDialog notGetChannelDialog;

    // 同步时是否需要修改日期
    private boolean isSyncChangeDay;

    private Calendar syncCalendar;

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
            // obj is a player id only when it is a String; MESS_UPDATE_PLAY_TIME, SCREEN_SLIP and CHECK_FILE carry other payloads.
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
            } else if (msg.what == MESS_UPDATE_PLAY_TIME) {
                Calendar calendar = (Calendar) msg.obj;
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
            } else if (msg.what == HIDE_HOR_MENUS) {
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
            } else if (msg.what == CHECK_FILE) {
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
            } else if (msg.what == SCREEN_SLIP) {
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

    //播放器管理类
    private PBMNewPlaybackModelManager playbackModelManager;
    private String deviceId;

    /**
     * Only the view is set here. playbackModelManager, mHost and deviceId are read by the handler
     * and receiver, so they must be assigned before those messages arrive.
     */
    public PBMNewPlaybackPresenter(PlaybackNewContract.PlaybackView view) {
        mView = view;
    }

    public void setContext(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * 设置播放状态
     *
     * @param playerId      播放器Id
     * @param iState        播放状态
     * @param strPlayResult 播放状态描述
     */
    private void setPlayState(String playerId, int iState, String strPlayResult) {
        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }
        TDPlayer player = playbackModelManager.getPlayerWithPlayerId(playerId);
        if (player == null) {
            BCLLog.e("player == null");
            return;
        }
        FrameLayout layout = player.getFrameLayout();
        if (layout == null) {
            BCLLog.e("frameLayout == null");
            return;
        }
        // The frame layout must be a VideoSufaceView, or this cast throws.
        mView.setPlayState((VideoSufaceView) layout, iState, strPlayResult);
    }

    /**
     * 通过播放器Id重新播放
     *
     * @param playerId 播放器Id
     */
    private void rePlayBack(String playerId) {
        TDPlayer player = playbackModelManager.getPlayerWithPlayerId(playerId);
        if (player == null) {
            BCLLog.e("player == null");
            return;
        }
        int channelNum = player.getChannelNum();
        FrameLayout frameLayout = player.getSurfaceView();
        if (frameLayout == null) {
            BCLLog.e("Replay：surfaceView == null");
            return;
        }
        // The replay reuses the player's channel, surface and stream type.
        startPlaybackWithSufaceView(channelNum, (VideoSufaceView) frameLayout, player.getStreamType());
    }

    /**
     * 设置可以回放的状态
     *
     * @param playerId 播放器Id
     */
    private void playbackSeekReady(String playerId) {
        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }
        TDPlayer player = playbackModelManager.getPlayerWithPlayerId(playerId);
        if (player == null) {
            BCLLog.e("player ==null");
            return;
        }
        VideoSufaceView surfaceView = mView.getCurSelectedImageView();
        if (surfaceView == null) {
            BCLLog.e("surfaceView == null");
            return;
        }
        // Windows are matched by view id. The player's frame layout must have the same id as the
        // selected surface.
        boolean isCurSelected = player.getFrameLayout().getId() == surfaceView.getId();
        boolean isReplay = false;
        Host host = TDDataSDK.getInstance().getHostById(player.getDeviceId());
        if (isCurSelected) {
            // A window in the encrypted state keeps its seek bar hidden and does not show
            // recording state.
            if (mView.getPlayState(surfaceView) == TDConstants.TDMessageCode
                    .TD_VIDEO_REALPLAY_VIDEO_ENCRYPT.getValue()) {
                //加密视频不需要显示录像状态
                isReplay = true;
            }
            // && binds tighter than ||, so an ALI host always enables the video and menu buttons,
            // while a P2PPRO host does so only when the window is not showing the encrypted state.
            if (host != null && (host.getiConnType() == com.mobile.basesdk.config.Enum.ConnType.ALI.getValue()
                    || host.getiConnType() == com.mobile.basesdk.config.Enum.ConnType.P2PPRO.getValue()
                    && !isReplay)) {
                mView.setVideoPlayState(true);
                mView.setMenuBtnState(true);
            }
            if (isReplay) {
                mView.dismissPlaySeekBar();
            } else {
                mView.showPlaySeekBar();
                setFileSelectState();
            }
        }
        if (host != null && host.getiConnType() == com.mobile.basesdk.config.Enum.ConnType.ALI.getValue()) {
            // ALI hosts set state 2 on the surface here instead of waiting for the first frame.
            mView.setPlayState((VideoSufaceView) player.getSurfaceView(), 2, "");
        }
        startUpdateProgressTimer(3);
    }

    /**
     * 设置进度条的总长度和选中的录像文件
     */
    private void setFileSelectState() {
        if (currentPlayFile != null) {
            // Both ends are converted to epoch milliseconds to set the seek bar range.
            long startTime = currentPlayFile.getCalendarStartTime().getTime().getTime();
            long stopTime = currentPlayFile.getCalendarStopTime().getTime().getTime();
            mView.setSeekBarTotalLength(startTime, stopTime);
            mView.setSelectdGridFile(currentPlayFile.getStrStartTime(), currentPlayFile.getStrStopTime());
        }
    }

    /**
     * 判断播放器是否为当前选中的窗口
     *
     * @param playerId 播放器Id
     */
    private boolean checkIsCurrentPlayer(String playerId) {
        if (mView == null) {
            BCLLog.e("mView == null");
            return false;
        }
        TDPlayer player = playbackModelManager.getPlayerWithPlayerId(playerId);
        if (player == null) {
            BCLLog.e("player ==null");
            return false;
        }
        VideoSufaceView surfaceView = mView.getCurSelectedImageView();
        if (surfaceView == null) {
            BCLLog.e("surfaceView == null");
            return false;
        }
        return player.getFrameLayout().getId() == surfaceView.getId();
    }

    public void setPlayVideoStateWithChannelNum(int channelNum, int playVideoStateWithChannelNum) {
        if (playVideoStateMap == null) {
            return;
        }
        // A later state for the same channel replaces the earlier one.
        playVideoStateMap.put(channelNum, playVideoStateWithChannelNum);
        BCLLog.a("[setPlayVideoStateWithChannelNum]Playback Status Collection playVideoStateMap:" + playVideoStateMap);
    }

    public int getPlayVideoStateWithChannelNum(int channelNum) {
        if (playVideoStateMap == null) {
            // Both an uninitialised map and an unknown channel read as state 0.
            return 0;
        }
        Integer state = playVideoStateMap.get(channelNum);
        if (state == null) {
            return 0;
        }
        return state;
    }

    /**
     * 设置回放第一帧显示成功
     *
     * @param playerId 播放器Id
     */
    private void playbackFirstFrame(final String playerId) {
        final TDPlayer player = playbackModelManager.getPlayerWithPlayerId(playerId);
        if (player == null) {
            BCLLog.e("player ==null");
            return;
        }
        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }
        // A decoded first frame resets fullBandWidthCount.
        fullBandWidthCount = 0;
        mView.updateChannelPlayState(player.getChannelNum(), true);
        mView.setPlayState((VideoSufaceView) player.getSurfaceView(), 2, "");
        //如果用户点击的这个surfaceView
        VideoSufaceView surfaceView = mView.getCurSelectedImageView();
        if (surfaceView == null) {
            BCLLog.e("surfaceView == null");
            return;
        }
        boolean result = player.getFrameLayout().getId() == surfaceView.getId();
        if (result) {
            mView.setMenuBtnState(true);
            // Cloud playback leaves the video-play button state alone here. It is handled after
            // the delay below.
            if (getPlayBackType(player.getChannelNum())
                    != com.mobile.basesdk.config.Enum.StorageType.CLOUD_PLAY.getValue()) {
                mView.setVideoPlayState(true);
            }
        }
        //如果为同步回放，则需要加入到同步播放控制组
        if (isSyncPlaying) {
            // All synchronised players join control group 0.
            player.addSyncPlaybackIntoGroup(0);
        }
        //按设置决定是否默认静音
        defaultCloseVideoSound(player);
        //延迟设置声音和播放速度
        Disposable disposable = Observable.timer(300, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        // mView is checked again because the view may have been detached during
                        // the 300 ms delay.
                        if (mView == null) {
                            BCLLog.e("mView == null");
                            return;
                        }
                        // Only the selected window gets audio focus and the user's sound setting.
                        // Every other window is muted.
                        if (checkIsCurrentPlayer(player.getPlayerId())) {
                            startUpdateProgressTimer(0);
                            if (isOpenSound) {
                                player.audioFocus();
                            }
                            resetSound(player, isOpenSound);
                            mView.setStreamTypeBtnState(player.getStreamType());
                        } else {
                            resetSound(player, false);
                        }
                        if (getPlayBackType(player.getChannelNum())
                                == com.mobile.basesdk.config.Enum.StorageType.CLOUD_PLAY.getValue()) {
                            //获取到这个通道原来的播放速度
                            int iIndex = getVideoRateWithChannelNum(player.getChannelNum());
                            // Any index of 9 or more falls back to 4, which is rate 1 in
                            // playRateArray (normal speed).
                            if (iIndex >= playRateArray.length) {
                                iIndex = 4;
                            }
                            int rate = playRateArray[iIndex];
                            // Reverse rates are passed as their magnitude. For example, -8 becomes
                            // 8.
                            if (rate < 0) {
                                rate = -rate;
                            }
                            int result = player.playBackFastForward(rate);
                            if (result == 0) {
                                // Index 4 is normal speed, so only that case shows the pause
                                // button. Every other rate shows the play button.
                                if (iIndex != 4) {
                                    mView.showPlayBtn();
                                } else {
                                    mView.showPlayPausBtn();
                                }
                            }
                            // The index is written back, so an out-of-range value is stored as 4
                            // from here on.
                            setVideoRateWithChannelNum(player.getChannelNum(), iIndex);
                        }
                    }
                });
        mCompositeDisposable.add(disposable);
        // State 1 marks the channel as playing once its first frame is shown.
        setPlayVideoStateWithChannelNum(player.getChannelNum(), 1);
        if (mView != null) {
            mView.showPlaySeekBar();
            setFileSelectState();
        }
    }

    /**
     * 获取当前播放的录像信息
     *
     * @return 返回当前播放的录像文件
     */
    public TDHardPlayFile getCurPlayFile() {
        return currentPlayFile;
    }

    /**
     * 设置默认静音
     *
     * @param player 通道对应的播放器
     */
    private void defaultCloseVideoSound(TDPlayer player) {
        if (player == null) {
            BCLLog.e("player == null");
            return;
        }
        if (mContext != null) {
            // mContext only gates this step. The sound preference is read through the application
            // context.
            Context context = InitApplication.getInstance().getContext();
            isOpenSound = CommonUtil.isVideoSoundPlay(context);
            if (!isOpenSound) {
                player.setPlayerDefaultMute(true);
                // If closeSound fails, the button still goes to muted when the player reports that
                // its sound is already off.
                int result = player.closeSound();
                if (result == 0) {
                    mView.setSoundBtnState(false);
                } else {
                    //最后获取声音状态
                    boolean openingPlaySound = player.getOpenSoundStatus();
                    if (!openingPlaySound) {
                        mView.setSoundBtnState(false);
                    }
                }
            }
        }
    }

    /**
     * 重播
     */
    private void rePlayBackAll() {
        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }
        // The old playback is stopped before all playback starts again.
        stopPlayback();
        startPlayback();
    }

    /**
     * 回放的时候视频是加密的
     *
     * @param playerId 播放器Id
     */
    private void videoIsEncrypted(final String playerId) {
        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }
        if (playbackModelManager == null) {
            BCLLog.e("playbackModelManager == null");
            return;
        }
        final TDPlayer player = playbackModelManager.getPlayerWithPlayerId(playerId);
        if (player == null) {
            return;
        }
        final Calendar startTime = playbackModelManager.getStartTime(player.getChannelNum());
        if (startTime == null) {
            BCLLog.e("mStartTime == null");
            return;
        }
        mView.updatePlayTime(startTime);
        //获取当前通道
        final Channel channel = playbackModelManager.getChannelWithChannelNum(player.getChannelNum());
        String strId = channel.getStrId();
        if (strId == null) {
            return;
        }
        // Type 2 looks up the stored video password by channel id. An empty result means no
        // password is known yet.
        String password = TDDataSDK.getInstance().getVideoDecryptWithType(2, strId);
        FrameLayout layout = player.getFrameLayout();
        if (TextUtils.isEmpty(password)) {
            if (layout != null) {
                mView.setPlayState((VideoSufaceView) layout, TDConstants.TDMessageCode
                        .TD_VIDEO_REALPLAY_VIDEO_ENCRYPT.getValue(), BCLStringUtils.getString(R.string
                        .pbm_device_encrpt));
            }
            //设置加密的桌面也需要显示时间
            String hostId = channel.getHostId();
            if (TextUtils.isEmpty(hostId)) {
                BCLLog.e("TextUtils.isEmpty(hostId)");
                return;
            }
            Host host = TDDataSDK.getInstance().getHostById(hostId);
            if (host == null) {
                return;
            }
            VideoSufaceView surfaceView = mView.getCurSelectedImageView();
            if (surfaceView == null) {
                BCLLog.e("surfaceView == null");
                return;
            }
            // Only the selected window hides its seek bar. Background windows keep their controls
            // as they are.
            boolean isCurSlected = player.getFrameLayout().getId() == surfaceView.getId();
            if (isCurSlected) {
                mView.dismissPlaySeekBar();
            }
            // Cloud recordings on ALI or P2PPRO hosts show the start time of the recording file,
            // not the channel's start time.
            if ((host.getiConnType() == com.mobile.basesdk.config.Enum.ConnType.ALI.getValue()
                    || host.getiConnType() == com.mobile.basesdk.config.Enum.ConnType.P2PPRO.getValue())
                    && channel.getStorageType() == com.mobile.basesdk.config.Enum.StorageType.CLOUD_PLAY.getValue()) {
                TDHardPlayFile file = playbackModelManager.getHaldFile(channel.getiNum());
                if (file == null) {
                    return;
                }
                if (isCurSlected) {
                    Calendar startCalendar = Calendar.getInstance();
                    startCalendar.setTimeInMillis(TimeUtils.string2Millis(file.getStrStartTime()));
                    mView.updatePlayTime(startCalendar);
                }
            }
        } else {
            //按照时间进行解密
            final Calendar stop = Calendar.getInstance();
            stop.add(Calendar.HOUR_OF_DAY, 1);
            final String finalPassword = password;
            // By-file decryption works on whole days. The window runs from midnight of the start
            // day to the next midnight, and offTime is the start's distance from that midnight.
            // For example, a start of 14:30:00 gives offTime = 52,200,000 ms. Milliseconds are
            // left unset on both calendars, so they carry the start's millisecond part and it
            // cancels out of the offset.
            if (isPlayBackByFileEnable(deviceId, finalPassword)) {
                Calendar startDayTimeCalendar = Calendar.getInstance();
                startDayTimeCalendar.setTime(startTime.getTime());
                startDayTimeCalendar.set(Calendar.HOUR_OF_DAY, 0);
                startDayTimeCalendar.set(Calendar.MINUTE, 0);
                startDayTimeCalendar.set(Calendar.SECOND, 0);
                // This replaces the now-plus-one-hour stop set above, so the by-file branch always
                // ends at the next midnight.
                stop.setTime(startTime.getTime());
                stop.add(Calendar.DAY_OF_MONTH, 1);
                stop.set(Calendar.HOUR_OF_DAY, 0);
                stop.set(Calendar.MINUTE, 0);
                stop.set(Calendar.SECOND, 0);
                //按整天的文件解密,开始时间相对当天零点的偏移
                long offTime = startTime.getTimeInMillis() - startDayTimeCalendar.getTimeInMillis();
                player.playBackVideoDecryptByFile(startDayTimeCalendar, stop, offTime, finalPassword);
            } else {
                if (isShouldReCreatePlay(finalPassword)) {
                    // The new decrypted playback starts only from the release callback, so it
                    // never begins while the old playback is still being released.
                    player.releasePlayback(new TDSDKListener.TDReleasePlaybackCallBack() {
                        @Override
                        public void onSuccess() {
                            player.playBackVideoDecrypt(startTime, stop, finalPassword);
                        }
                    });
                } else {
                    player.playBackVideoDecrypt(startTime, stop, finalPassword);
                }
            }
            if (layout != null) {
                mView.setPlayState((VideoSufaceView) layout, 1, "");
            }
        }
    }

    /**
     * 自动重连接Wi-Fi
     */
    private void startAutoTimer() {
        // The flag and counter are reset on every start, so a new round of reconnecting gets the
        // full number of ticks.
        isConnectWifi = false;
        autoNum = 0;
        if (autoTask == null) {
            autoTask = new TimerTask() {
                @Override
                public void run() {
                    autoConnectWifi();
                }
            };
        }
        if (autoTimer == null) {
            autoTimer = new Timer();
        }
        // The first run is immediate and the next ones follow every 2000 ms on the Timer's own
        // thread, not the main thread.
        autoTimer.schedule(autoTask, 0, 2000);
    }

    /**
     * 自动Wifi连接
     */
    private void autoConnectWifi() {
        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }
        boolean result = WifiSupportUtil.isEffective(strSSID, mView.getContext());
        // isConnectWifi limits the connect request to one per timer start. The remaining ticks
        // only count towards the limit.
        if ((result || WifiSupportUtil.isExsits(strSSID, mView.getContext()) != null) && !isConnectWifi) {
            isConnectWifi = true;
            WifiSupportUtil.connectWifiApByNameAndPwd(mView.getContext(), strSSID, strAPPwd, callBackWifi);
        }
        autoNum++;
        BCLLog.e("tag", "autoConnectWifi:Automatic connection wifi mode ");
        // Ticks fire at 0, 2, 4 … s, so the 11th tick, about 20 s after start, makes autoNum 11
        // and reports failure.
        if (autoNum > 10) {
            //重连Wi-Fi失败，并直接退出
            stopAutoTimer();
            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    connectAPFailed();
                }
            });
        }
    }

    /**
     * 把网络绑定到Wifi后以DDNS方式重新创建设备
     */
    private void loginDDNSHost() {
        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }
        // The network is bound to Wi-Fi first, so the DDNS device that is recreated next connects
        // over the access point.
        WifiSupportUtil.bindWIFIToNetwork(mView.getContext());
        // An AP sub-connection type is sent as IPDOMAIN when the device is recreated as DDNS.
        // Every other type is passed as it is.
        int type = mHost.getiSubConnType();
        if (mHost.getiSubConnType() == com.mobile.basesdk.config.Enum.SubConnType.AP.getValue()) {
            type = com.mobile.basesdk.config.Enum.SubConnType.IPDOMAIN.getValue();
        }
        TDEasySDK.getInstance().createEasyDevice(mHost.getStrId(), TDEnumeration.ConnType.DDNS.getValue(),
                TDDevConnInfo.getDDNSDeviceInfo(mHost.getStrAddress(), mHost.getiPort(), mHost.getUsername(),
                        mHost.getPassword(), type));
    }

    /**
     * 清除定时器
     */
    private void stopAutoTimer() {
        // A cancelled Timer cannot schedule again, and a TimerTask cannot be scheduled twice. Both
        // are nulled so startAutoTimer builds new ones.
        if (autoTask != null) {
            autoTask.cancel();
            autoTask = null;
        }
        if (autoTimer != null) {
            autoTimer.cancel();
            autoTimer = null;
        }
    }

    /**
     * Wifi连接失败
     */
    private void connectAPFailed() {
        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }
        mView.showToast(BCLStringUtils.getString(R.string.pbm_connect_wifi_ap_failed));
        mView.goBack();
    }

    /**
     * 视频密码解密失败
     *
     * @param playerId 播放器Id
     */
    private void videoDecryptFailed(String playerId) {
        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }
        TDPlayer player = playbackModelManager.getPlayerWithPlayerId(playerId);
        if (player == null) {
            return;
        }
        mView.showToast(BCLStringUtils.getString(R.string.pbm_video_encrypt_failed));
        FrameLayout layout = player.getFrameLayout();
        if (layout != null) {
            mView.setPlayState((VideoSufaceView) layout, TDConstants.TDMessageCode.TD_VIDEO_REALPLAY_VIDEO_ENCRYPT
                    .getValue(), BCLStringUtils.getString(R.string.pbm_device_encrpt));
            mView.dismissPlaySeekBar();
        }
        Channel channel = playbackModelManager.getChannelWithChannelNum(player.getChannelNum());
        if (channel == null) {
            BCLLog.e("channel == null");
            return;
        }
        //清除之前存储的密码
        TDDataSDK.getInstance().setVideoDecryptWithType(2, channel.getStrId(), "");
    }

    /**
     * Detach releases view and context references, wake and keep-alive, timers, pending handler
     * messages and subscriptions.
     */
    @Override
    public void onDetach() {
        if (mView != null) {
            mView = null;
        }

        if (mContext != null) {
            mContext = null;
        }

        PBMWakeManager.getInstance().stopWakeDevice();
        PBMWakeManager.getInstance().stopKeepLive();

        if (autoTimer != null) {
            autoTimer.cancel();
            autoTimer = null;
        }

        if (autoTask != null) {
            autoTask.cancel();
            autoTask = null;
        }

        if (mRecordMonthArrays != null) {
            mRecordMonthArrays.clear();
            mRecordMonthArrays = null;
        }

        // Providers are unset before the queue is cleared, so the handler no longer refers back to
        // this presenter.
        if (netHandler != null) {
            netHandler.setNetworkSpeedProvider(null);
            netHandler.setVideoPlayErrorProvider(null);
            // 清空消息队列
            netHandler.removeCallbacksAndMessages(null);
            netHandler = null;
        }

        cancelCheckFileRunnable();
        cancelUpdateTimer();

        if (mGetRecordDaysWithChannelNoDisposable != null && !mGetRecordDaysWithChannelNoDisposable.isDisposed()) {
            mGetRecordDaysWithChannelNoDisposable.dispose();
        }

        if (sHandler != null) {
            sHandler.removeCallbacksAndMessages(null);
            sHandler = null;
        }

        if (mCompositeDisposable != null) {
            mCompositeDisposable.dispose();
            mCompositeDisposable = null;
        }

        currentPlayFile = null;
        curSelectFileBean = null;

        RecordTypeUtils.clearRecordTypes();

        // The shared image download manager is detached last, after this presenter's own state has
        // been cleared.
        PBMPlaybackImageDownloadManager.getInstance().onDetach();
    }

    @Override
    public boolean isViewAttach() {
        return mView != null;
    }

    @Override
    public void initWithDeviceId(String deviceId, int channelNumber, GroupChannel groupChannel, boolean isLogining) {
        BCLLog.a("[initWithDeviceId]-Initialize device information"
                + " hostId:" + deviceId
                + " channelNumber:" + channelNumber
                + " groupChannel:" + groupChannel);

        if (mView == null) {
            BCLLog.e( "mView == null");
            return;
        }

        clearVideoPlayErrorMap();

        netHandler = new WeakNetworkStatisticalHandler();
        netHandler.setNetworkSpeedProvider(this);
        netHandler.setVideoPlayErrorProvider(this);

        // With no device id, the host and channel come from the group channel. A non-empty
        // deviceId always wins over the group channel.
        if (TextUtils.isEmpty(deviceId) && groupChannel != null) {
            deviceId = groupChannel.getHost_id();
            channelNumber = groupChannel.getChannel_no();
        }

        mHost = TDDataSDK.getInstance().getHostById(deviceId);
        // An unknown host ends setup here. The net handler has already been created, but the model
        // manager has not.
        if (mHost == null) {
            return;
        }

        // The stored id is taken from the host record, not from the argument.
        this.deviceId = mHost.getStrId();

        playbackModelManager = new PBMNewPlaybackModelManager();
        playbackModelManager.init(mHost, this.deviceId, groupChannel);
        playbackModelManager.setDelegate(this);

        PBMPlaybackImageDownloadManager.getInstance().init(mHost, this.deviceId, mContext);
        PBMPlaybackImageDownloadManager.getInstance().setDelegate(this);

        // 检查设备是否为单孔
        VideoSufaceView selectedImageView = mView.getCurSelectedImageView();
        checkDeviceOneHoleEnable(selectedImageView);

        // A channel number of -1 is replaced by the first channel in the list, if there is one.
        channelNumber = setChannelNum(channelNumber);

        // In AP mode the hotspot SSID comes from the host's QR code, and the password is derived
        // from that SSID.
        if (mHost.getiSubConnType() == SubConnType.AP.getValue()) {
            strSSID = mHost.getStrQrcode();
            strAPPwd = MD5Utils.getWifiPwd(strSSID);

            VideoSufaceView view = mView.getCurSelectedImageView();
            if (view != null) {
                /**
                 * AP模式下提示连接设备热点
                 */
                mView.setPlayState(view, 5, BCLStringUtils.getString(R.string.pbm_wifi_state_connect_hot_spot));
            }

            isDealWifiChange = false;
        }

        registerDeviceReceiver();

        DownloadImageManager.getInstance().setDownloadDelegate(this);

        // The cloud playback view is shown only when cloud storage can be bought or the cloud
        // network error option is on. Otherwise the channel is fixed to local playback.
        if (PayCloudUtils.isDeviceSupportCloudDiscardBuy(mHost, false)
                || PayParamUtils.isEnableCloudNetWorkError()) {

            int storageType = getPlayBackType(channelNumber);

            TDEasyDevice easyDevice = TDEasySDK.getInstance().getEasyDevice(mHost.getStrId());

            // Cloud storage is forced when the device is not being logged in, when its work state
            // is 2, or when its logon status is anything but online. Otherwise the channel's own
            // storage type is kept.
            if (!isLogining
                    || (easyDevice != null
                    && (easyDevice.getDeviceWorkState() == 2
                    || easyDevice.getDeviceLogonStatus() != TDConstants.TDDeviceLogonStatus.TDDeviceLogonOnline.getValue()))
            ) {
                storageType = StorageType.CLOUD_PLAY.getValue();
            }

            mView.showCloudPlayBackView(true, storageType);

            playbackModelManager.setStorageType(channelNumber, storageType);
        } else {
            mView.showCloudPlayBackView(false, StorageType.PLAY_BACK.getValue());

            playbackModelManager.setStorageType(channelNumber, StorageType.PLAY_BACK.getValue());
        }

        refreshDownloadBtnVisible(channelNumber);

        // In AP mode the channel manager is not shown and no channel starts automatically.
        if (mHost.getiSubConnType() != SubConnType.AP.getValue()) {
            mView.updateChannelManager(playbackModelManager.channelList);
        }

        if (mHost.getiSubConnType() != SubConnType.AP.getValue()) {

            int groupIndex = playbackModelManager.getChannelIndexWithChannelNo(channelNumber);
            if (groupIndex == -1) {
                BCLLog.e("groupIndex == -1");
                return;
            }

            List<VideoSufaceView> views = mView.getImageViewsWithIndex(groupIndex);

            if (views == null || views.isEmpty()) {
                BCLLog.e("views==null || views.isEmpty()");
                return;
            }

            // The number is still -1 only when no channel could be chosen. In that case nothing is
            // auto-started.
            if (channelNumber != -1) {
                // 保存当前播放状态
                saveCurPlayStateToUserDefault(groupIndex, 1, 0, 1);

                startPlaybackChannel(groupIndex, channelNumber, views.get(0), 0);
            }
        }

        setVideoRateWithChannelNum(channelNumber, defaultVideoRateIndex);

        mCurrentDecoderType = PMLocalConfigUtil.getCurrentDecoderType(mView.getContext());
    }

    /**
     * 注册广播
     */
    private void registerDeviceReceiver() {
        if (mView != null) {
            IntentFilter filter = new IntentFilter();
            filter.addAction("dranonix.intent.action.DEVICE_MESSAGE");
            filter.addAction("dranonix.intent.action.BIND_DEVICE_MESSAGE");
            // On Android 13 and later, a receiver for non-system broadcasts has to be registered
            // with an export flag. RECEIVER_EXPORTED lets other apps deliver DEVICE_MESSAGE.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                // 添加参数 RECEIVER_EXPORTED 指定receiver可以接收其他应用发送的消息
                mView.getContext().registerReceiver(mBroadcastReceiver, filter, Context.RECEIVER_EXPORTED);
            } else {
                mView.getContext().registerReceiver(mBroadcastReceiver, filter);
            }
        }
    }

    private int setChannelNum(int channelNumber) {
        // The number stays -1 if the channel list is null or empty, or if its first entry is null.
        if (channelNumber == -1 && playbackModelManager.channelList != null && !playbackModelManager.channelList.isEmpty()) {
            Channel channel = playbackModelManager.channelList.get(0);
            if (channel != null) {
                channelNumber = channel.getiNum();
            }
        }
        return channelNumber;
    }

    /**
     * With a null map the speed index is not stored.
     */
    public void setVideoRateWithChannelNum(int key, int value) {
        if (videoRateIndexMap == null) {
            return;
        }
        videoRateIndexMap.put(key, value);

        BCLLog.a("[setVideoRateWithChannelNum]-Add fast-forward channel marker"
                + " videoRateIndexMap:" + videoRateIndexMap);
    }

    /**
     * Returns the stored speed index for the channel, or defaultVideoRateIndex (4) when the map is
     * null or the channel has no entry.
     */
    public int getVideoRateWithChannelNum(int channelNum) {
        if (videoRateIndexMap == null) {
            return defaultVideoRateIndex;
        }

        Integer value = videoRateIndexMap.get(channelNum);
        if (value == null) {
            return defaultVideoRateIndex;
        }

        BCLLog.a("[getVideoRateWithChannelNum]-Get the current speed value:" + value);

        return value;
    }

    /**
     * 获取通道的存储类型
     */
    private int getPlayBackType(int channelNumber) {
        Channel curChanel = playbackModelManager.getChannelWithChannelNum(channelNumber);

        if (curChanel == null) {
            return StorageType.PLAY_BACK.getValue();
        }

        return curChanel.getStorageType();
    }

    /**
     * Default state: the first group, stream type 0, and a single group and last count.
     */
    private void initPlaystate() {
        lastPlayState = new PlayState();
        lastPlayState.setDeviceId(deviceId);
        lastPlayState.setGroupIndex(0);
        lastPlayState.setStreamType(0);
        lastPlayState.setGroupCount(1);
        lastPlayState.setLastCount(1);
    }

    /**
     * The map is created on first use. The counters for 1009 and 1005 are set to zero rather than
     * removed, so the keys are always present.
     */
    private void clearVideoPlayErrorMap() {
        if (videoPlayError == null) {
            videoPlayError = new HashMap<>();
        }

        videoPlayError.put(1009, 0);
        videoPlayError.put(1005, 0);
    }

    @Override
    public void checkDeviceOneHoleEnable(VideoSufaceView selectedImageView) {
        // 保证mView都存在, 不然后续都有影响
        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }

        if (selectedImageView == null) {
            return;
        }

        if (playbackModelManager == null) {
            return;
        }

        // A failed one-hole check marks the device for re-login, shows progress, and listens for
        // the device message broadcast.
        if (!playbackModelManager.checkDeviceOneHoleEnable()) {
            // 单孔重新登录
            mReLoginDev = true;
            mView.showMyProgressDialog();

            // 注册广播
            registerDeviceReceiver();
        }
    }

    /**
     * Builds root + yyyyMMdd + "/" + deviceId + "/" + channelNo + "/" + imgName + ".jpg". For
     * channel 3 and name "a" this ends in "/3/a.jpg".
     */
    public String getImageNamePath(String imgName, Calendar calendar) {
        // A null calendar means today's date.
        if (calendar == null) {
            calendar = Calendar.getInstance();
        }

        Channel channel = this.getCurSelectedChannel();
        // Returns an empty string when no channel is selected.
        if (channel == null) {
            return "";
        }

        int channelNo = channel.getiNum();
        String strTime = TimeUtils.date2String(calendar.getTime(), "yyyyMMdd");

        // The date is appended directly to this root, so the root must already end with a
        // separator.
        String rootFile = AppMacro.PLAYBACK_IMAGE_PATH;

        // 缩略图路径: 根目录/日期/设备ID/通道号/文件名.jpg
        String imagePath = rootFile
                + strTime
                + "/" + deviceId
                + "/" + channelNo
                + "/" + imgName + ".jpg";

        return imagePath;
    }

    public static int getCurrentDecoderType(Context context) {
        // Reads "decoderType" from the local sandbox and returns 1 when it has never been stored.
        return TDLocalSandboxManage.getInstance("decoderType").getInt("decoderType", 1);
    }

    private void startPlayback(int channelNo, Calendar selectTime, boolean isSetTimerUpdate) {
        startPlayback(channelNo, selectTime, false, isSetTimerUpdate);
    }

    private void startPlayback(int channelNo, Calendar selectTime, boolean isForceStartPlay, boolean isSetTimerUpdate) {
        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }

        if (selectTime == null) {
            BCLLog.e("startTime == null");
            return;
        }

        BCLLog.a("[startPlayback]-Playback starts after the player is created and associated channelNumber: " + channelNo + " startTime:" + selectTime + " isForceStartPlay:" + isForceStartPlay);

        Calendar endTime = Calendar.getInstance();
        endTime.setTime(selectTime.getTime());
        // The playback window requested from the SDK ends two hours after the selected start, so a
        // selected time of 10:30 requests 10:30 to 12:30.
        endTime.add(Calendar.HOUR_OF_DAY, 2);

        TDPlayer player = playbackModelManager.getPlayerWithChannelNo(channelNo);

        if (playbackModelManager == null || player == null) {
            BCLLog.e("playbackModelManager == null || playbackModelManager.getCurrentPlayer() == null");
            return;
        }

        Channel channel = playbackModelManager.getChannelWithChannelNum(player.getChannelNum());
        if (channel == null) {
            return;
        }

        FrameLayout surfaceContainer = player.getSurfaceView();

        if (surfaceContainer == null) {
            return;
        }

        getFishEyeModeEnable(player.getDeviceId(), channel, true);
        mView.setHostChannelCaption((VideoSufaceView) surfaceContainer, channel.getStrCaption());

        // 检查是否是当前播放的player
        boolean checkIsCurrentPlayer = checkIsCurrentPlayer(player.getPlayerId());

        // Connection percentage is shown for the current player, or for every player when more
        // than one screen is visible.
        if (checkIsCurrentPlayer || mView.getScreenCount() > 1) {
            // 显示视频连接百分比
            player.setShowConnectProgress(true);

            player.setConnectProgressListener(new TDSDKListener.TDConnectProgressCallBack() {
                @Override
                public void onProgressChange(final int progress, int retyNum) {
                    if (player == null) {
                        return;
                    }

                    if (mView != null) {
                        int playState = mView.getPlayState((VideoSufaceView) surfaceContainer);
                        // The percentage text only overwrites play states 0 and 1, so other states
                        // already on the view are kept.
                        if (playState == 0 || playState == 1) {
                            String strRetryNum = BCLStringUtils.format(BCLStringUtils.getString(R.string.pbm_re_play_times), retyNum);
                            String strText = BCLStringUtils.getString(R.string.pbm_stream_trans_tips);
                            // A retry produces text like "retry text, tips 45%". A first attempt
                            // shows only "tips 45%".
                            if (retyNum > 0) {
                                mView.setPlayState((VideoSufaceView) surfaceContainer, 1, BCLStringUtils.format("%s,%s %d%%", strRetryNum, strText, progress));
                            } else {
                                mView.setPlayState((VideoSufaceView) surfaceContainer, 1, BCLStringUtils.format("%s %d%%", strText, progress));
                            }

                            BCLLog.a("[startPlayback]-Video connection callback" + BCLStringUtils.format("%s,%s %d%%", strRetryNum, strText, Integer.valueOf(progress)));
                        }
                    }
                }
            });
        }

        int playbackStatus = playbackModelManager.startPlayback(player.getChannelNum(), selectTime, endTime, isForceStartPlay);

        // Status 0 means playback started. Any other value marks the view as failed and sets the
        // button state back to 0.
        if (playbackStatus == 0) {
            mView.setPlayState((VideoSufaceView) surfaceContainer, playbackStatus, "");
            stepState = true;

            // 显示按钮
            setPlayVideoStateWithChannelNum(channelNo, 1);

            // The timeline refresh and audio focus apply only to the currently selected player.
            if (checkIsCurrentPlayer(player.getPlayerId())) {
                // The timeline is rebuilt only when the caller asks for it. The seek-retry path
                // passes false.
                if (isSetTimerUpdate) {
                    // 取时间线数据刷新
                    String str = getHardPlayFilesKey(channelNo, selectTime);
                    List<TDHardPlayFile> allList = playbackModelManager.getAllHardPlayFiles(channelNo, str);
                    // 前端刷新时间轴
                    this.refreshTimeShaft(allList, channelNo, selectTime);
                }

                player.audioFocus();
            }

            BCLLog.a("[startPlayback]-Start playback");

            // Fisheye playback follows the result: it is started on success and stopped on
            // failure.
            if (playbackModelManager.isPlayFishEey()) {
                doFishEyeRealPlay();
            }
        } else {

            if (playbackModelManager.isPlayFishEey()) {
                stopFishEyeRealPlay(false);
            }

            mView.setPlayState((VideoSufaceView) surfaceContainer, playbackStatus, BCLStringUtils.getString(R.string.pbm_rpm_play_failed));

            BCLLog.a("[startPlayback]-Playback failed");
            // 显示按钮
            setPlayVideoStateWithChannelNum(channelNo, 0);
        }
    }

    private void playbackSeek(int channel, Calendar calendar) {
        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }

        if (playbackModelManager == null) {
            BCLLog.e("playbackModel == null || playbackModel.mPlayer == null");
            return;
        }

        Channel selected = getCurSelectedChannel();
        // The menu button is disabled only when the seek is on the selected channel.
        if (selected != null && channel == selected.getiNum()) {
            mView.setMenuBtnState(false);
        }

        int seekStatus = playbackModelManager.playbackSeek(channel, calendar);

        // A failed seek stops the player and starts playback again at the seek time, without a
        // forced start or a timeline refresh.
        if (seekStatus != 0) {
            // seek 失败 重启播放
            TDPlayer player = playbackModelManager.getPlayerWithChannelNo(channel);
            stopPlayerPlay(player);

            this.startPlayback(channel, calendar, false, false);
        }
    }

    /**
     * 启动定时器 每秒刷新播放进度
     */
    private void startUpdateProgressTimer(int delay) {
        // 防止重复定时
        if (disposable != null) {
            return;
        }

        // Each player gets the all-day playback flag before the first tick, so progress updates
        // use it from the start.
        setSupportRealTimePosAbility();

        // The first tick comes after delay seconds, then one tick every second. Ticks are handled
        // on a computation thread, not the main thread.
        disposable = Observable.interval(delay, 1, TimeUnit.SECONDS)
                .observeOn(Schedulers.computation())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        List<TDPlayer> arr = playbackModelManager.getPlayerArray();
                        if (arr == null) {
                            return;
                        }

                        for (TDPlayer object : arr) {
                            if (object == null) {
                                continue;
                            }

                            TDPlayer player = object;

                            // Players that are not currently playing back get no progress update.
                            if (!player.getPlayBackStatus()) {
                                continue;
                            }

                            onUpdateProgressTimer(player.getPlayerId(), checkIsCurrentPlayer(player.getPlayerId()));

                            BCLLog.d("onUpdateProgressTimer:" + System.currentTimeMillis());
                        }
                    }
                });
    }

    /**
     * 根据设备能力设置播放器是否支持阿里云全天回放
     */
    private void setSupportRealTimePosAbility() {
        // The all-day flag is set only for ALI connections with a known easy device. Every other
        // case leaves the players unchanged.
        if (mHost == null) {
            return;
        }

        if (mHost.getiConnType() != TDEnumeration.ConnType.ALI.getValue()) {
            return;
        }

        TDEasyDevice easyDevice = TDEasySDK.getInstance().getEasyDevice(mHost.getStrId());
        if (easyDevice == null) {
            return;
        }

        boolean supportAliPlayback4Full = easyDevice.getSupportAliPlayback4Full();

        if (playbackModelManager == null) {
            return;
        }

        List<TDPlayer> arr = playbackModelManager.getPlayerArray();
        if (arr == null) {
            return;
        }

        for (TDPlayer object : arr) {
            if (object == null) {
                continue;
            }

            TDPlayer player = object;

            // 设置播放器是否支持阿里云全天回放
            player.setSupportAliPlayback4Full(supportAliPlayback4Full);
        }
    }

    /**
     * 当前设备是否支持阿里云全天回放能力
     *
     * @return true: 支持、false: 不支持
     */
    private boolean isDeviceSupportAliPlayback4Full() {
        // Uses the same checks as setSupportRealTimePosAbility and returns false whenever one of
        // them fails.
        if (mHost == null) {
            return false;
        }

        if (mHost.getiConnType() != TDEnumeration.ConnType.ALI.getValue()) {
            return false;
        }

        TDEasyDevice easyDevice = TDEasySDK.getInstance().getEasyDevice(mHost.getStrId());
        if (easyDevice == null) {
            return false;
        }

        return easyDevice.getSupportAliPlayback4Full();
    }

    /**
     * One progress tick for one player. It reads the player's clock in epoch seconds, shifts it
     * into the zone used for display, and passes it on. Only the tick with isIgnoreOtherPlayTime
     * set moves the shared sync time and the view.
     */
    private void onUpdateProgressTimer(String playerId,boolean isIgnoreOtherPlayTime){
        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }
        TDPlayer playerWithPlayerId = playbackModelManager.getPlayerWithPlayerId(playerId);
        int[] outValue = new int[1];
        if (playerWithPlayerId != null) {
            int playVideoRateIndex = getVideoRateWithChannelNum(playerWithPlayerId.getChannelNum());
            // With Ali 4x full playback at rate 4 the frame time is read directly; every other
            // case asks updateHardPlay, and a result of -1 or 0 drops this tick.
            if (playerWithPlayerId.isSupportAliPlayback4Full() && playRateArray != null && playRateArray.length > playVideoRateIndex &&
                    playRateArray[playVideoRateIndex] == 4) {
                outValue[0] = playerWithPlayerId.getPlayFrameTime();
            } else {
                int ret = playerWithPlayerId.updateHardPlay(outValue);
                if (ret == -1 || outValue[0] == 0) {
                    BCLLog.e("startUpdateProgressTimer error ret = " + ret + " outValue=" + outValue[0]);
                    return;
                }
            }
            // 假如是云录像，那就要加时区
            if (mHost != null && mHost.getiConnType() == TDEnumeration.ConnType.P2PPRO.getValue()
                    && getPlayBackType(playerWithPlayerId.getChannelNum()) ==
                    com.mobile.basesdk.config.Enum.StorageType.CLOUD_PLAY.getValue()) {

                int time = outValue[0];

                BCLLog.d("onUpdateProgressTimertime:" + time + "-----outValue[0]:" + outValue[0] + "==timezoneDiff======");

                Calendar calendar = Calendar.getInstance();
                Date date = new Date();
                // Multiply as long: seconds times 1000 in int overflows past about 2.1 million
                // seconds.
                date.setTime(time * 1000L);
                calendar.setTime(date);
                // With no easy device for deviceId the tick ends without updating anything.
                if (TDEasySDK.getInstance().getEasyDevice(deviceId) == null){
                    return;
                }
                updatePlayTime(calendar, TimeZomeUtil.getPlayBackTimeZone(deviceId, calendar, true), playerWithPlayerId, isIgnoreOtherPlayTime);
                return;
            }
            Date dateNow = new Date();
            TimeZone currentTimeZone = TimeZone.getDefault();
            if (mHost != null && (mHost.getiConnType() == TDEnumeration.ConnType.P2P.getValue() || mHost.getiConnType() == TDEnumeration.ConnType.DDNS.getValue()
                    || mHost.getiConnType() == TDEnumeration.ConnType.P2PPRO.getValue())) {
                // Stays 0 (UTC) unless the device or custom zone mode names a zone.
                int currentRawOffset = 0;
                PlayBackTimeZoomInfo playBackTimeZoomInfo = TimeZomeUtil.getCurrentTimeZone(mContext, deviceId);
                if (playBackTimeZoomInfo != null && playBackTimeZoomInfo.getType() == 2) {// 设备时区模式
                    if (!TextUtils.isEmpty(playBackTimeZoomInfo.getDeviceTimeZone()))
                        currentRawOffset = TimeZone.getTimeZone(playBackTimeZoomInfo.getDeviceTimeZone()).getRawOffset();
                } else if (playBackTimeZoomInfo != null && playBackTimeZoomInfo.getType() == 3 && !TextUtils.isEmpty(playBackTimeZoomInfo.getCustomTimeZone())) {// 自定义时区模式
                    currentRawOffset = TimeZone.getTimeZone(playBackTimeZoomInfo.getCustomTimeZone()).getRawOffset();
                }
                // 当设备时区和系统时区不一样时，假如设备夏令时生效，时区应该修正为实际时区
                Calendar currentOrigCalendar = Calendar.getInstance();
                // currentRawOffset is in milliseconds, so it is turned into seconds before
                // subtracting. For a +8h zone, 28,800,000 ms gives 28,800 s, and the clock is
                // moved back by that before the daylight-saving lookup.
                currentOrigCalendar.setTimeInMillis(((outValue[0]) - currentRawOffset / 1000) * 1000L);
                // 设备时区
                TimeZoneDayLightBean timeZoneDayLightBean1 = TimeZomeUtil.getPlayBackTimeZone(deviceId, currentOrigCalendar,true);
                if (timeZoneDayLightBean1 != null) {
                    currentTimeZone = TimeZone.getTimeZone(timeZoneDayLightBean1.getTimeZone());
                }
            }
            // Offset of the chosen zone at the present moment, in seconds, less the GMT offset of
            // 0. For UTC+8 this is 28,800, so a clock of 1,700,028,800 becomes 1,700,000,000.
            int timezoneDiff = (currentTimeZone.getOffset(dateNow.getTime()) - TimeZone.getTimeZone("GMT0").getOffset(dateNow.getTime())) / 1000;

            int time = outValue[0] - timezoneDiff;

            BCLLog.d("onUpdateProgressTimertime:" + time + "-----outValue[0]:" + outValue[0] + "==timezoneDiff======" + timezoneDiff);

            Calendar calendar = Calendar.getInstance();
            Date date = new Date();
            date.setTime(time * 1000L);
            calendar.setTime(date);
            // Same guard as the cloud branch: no easy device, no update.
            if (TDEasySDK.getInstance().getEasyDevice(deviceId) == null){
                return;
            }
            updatePlayTime(calendar, TimeZomeUtil.getPlayBackTimeZone(deviceId, calendar, true), playerWithPlayerId, isIgnoreOtherPlayTime);
        }
    }

    public void cancelUpdateTimer() {
        if (disposable != null) {
            disposable.dispose();
            disposable = null;
        }
    }

    /**
     * A null zone bean drops the update. The calendar takes the bean's zone before it is stored as
     * the channel start time.
     */
    private void updatePlayTime(Calendar calendar, TimeZoneDayLightBean currentInfo, TDPlayer player, boolean isIgnoreOtherPlayTime){
        if (currentInfo == null) {
            BCLLog.e("timeZoneDayLightBean == null");
            return;
        }
        calendar.setTimeZone(TimeZone.getTimeZone(currentInfo.getTimeZone()));
        playbackModelManager.setStartTime(player.getChannelNum(), calendar);
        BCLLog.d("tyd---test-onUpdateProgressTimer----" + player.getChannelNum() + "-----" +
                TimeUtils.millis2String(calendar.getTimeInMillis()));
        // Other players only record their start time; the view and syncCalendar follow just the
        // leading player.
        if (isIgnoreOtherPlayTime) {
            syncCalendar = calendar;
            if (mView != null) {
                mView.updatePlayTime(calendar);
                // The seek bar check touches the view and file selection, so it is posted to the
                // UI thread.
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        isSeekBarPlayComPlete(player.getChannelNum(), calendar);
                    }
                });
            }
        }
    }

    /**
     *  判斷hardFile是否播放完成
     * */
    private void isSeekBarPlayComPlete(int playerChannelNo,Calendar targetCalendar){
        // Keeps the seek bar inside the current file. When the time leaves the file's start to
        // stop range, the next file is looked up instead.
        if (currentPlayFile != null) {
            long startPlayFileTime = currentPlayFile.getCalendarStartTime().getTime().getTime();
            long endPlayFileTime = currentPlayFile.getCalendarStopTime().getTime().getTime();
            long targetTime = targetCalendar.getTime().getTime();
            if (!(targetTime >= startPlayFileTime && targetTime <= endPlayFileTime)) {
                findNextPlayFile(playerChannelNo,targetCalendar);
                return;
            }
            // Seconds from file start. A file starting at 10:00:00 and a time of 10:02:05 give
            // 125.
            int curValue = (int) (targetTime / 1000 - startPlayFileTime / 1000);
            BCLLog.d("isSeekBarPlayComPlete:"+ TimeUtils.millis2String(targetCalendar.getTimeInMillis())+",curValue:"+curValue);
            if (curValue >= 0) {
                mView.updateHorCurPlayTime(targetCalendar);
                mView.setCurSeekBarValue(curValue);
            }
        } else {
            if (playbackModelManager == null) return;
            // With no current file, the file covering this time is picked and marked selected. The
            // seek bar is not moved on this tick.
            currentPlayFile = playbackModelManager.getHaldFileByPlayTime(playerChannelNo,targetCalendar);
            setFileSelectState();
        }
    }

    /**
     * 停止指定播放器的回放
     *
     * @param player     当前点击的player
     */
    private void stopPlaybackWithPlayer(TDPlayer player) {
        if (player == null) {
            BCLLog.e("player == null");
            return;
        }
        // Order matters: the timeline is cleared and the player stopped and destroyed before
        // currentPlayFile is reset and the manager drops the player.
        clearTimeShaftFileList(player.getChannelNum());
        onPlayerStopPlayback(player);
        onPlayerDestroy(player);

        currentPlayFile = null;
        if (playbackModelManager != null) {
            playbackModelManager.destroyPlayer(player);
        }
    }

    /**
     * 停止所有窗口的回放
     *
     */
    @Override
    public void stopPlayback() {
        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }
        if (playbackModelManager == null) {
            BCLLog.e("playbackModelManager == null");
            return;
        }
        BCLLog.i("stopPlayback");
        // The timer subscription is disposed before any player is torn down.
        cancelUpdateTimer();
        List<TDPlayer> playerArray = playbackModelManager.getPlayerArray();
        if (playerArray == null)
            return;

        List<Channel> channelList = playbackModelManager.channelList;
        if (channelList != null) {
            for (int i = 0; i < channelList.size(); i++) {
                Channel channel = channelList.get(i);
                if (channel != null) {
                    mView.updateChannelPlayState(channel.getiNum(), false);
                    mView.updateChannelSelectedState(channel.getiNum(), false);
                }
            }
        }

        for (TDPlayer player : playerArray) {
            if (player == null) {
                BCLLog.e("player == null");
                return;
            }
            defaultCloseVideoSound(player);
            onPlayerStopPlayback(player);
            onPlayerDestroy(player);
            // Each window returns to rate index 4 and play state 0, ready for the next start.
            setVideoRateWithChannelNum(player.getChannelNum(), defaultVideoRateIndex);
            setPlayVideoStateWithChannelNum(player.getChannelNum(), 0);
        }
        playerArray.clear();

        mView.closeZoom();
        mView.setMenuBtnState(false);
        mView.clearTimeLineView();
    }

    /**
     * 播放停止
     */
    private void onPlayerStopPlayback(TDPlayer player) {
        if (player == null) {
            BCLLog.e("player == null");
            return;
        }
        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }
        stopPlayerPlay(player);
        mView.updateChannelPlayState(player.getChannelNum(), false);
        mView.updateChannelSelectedState(player.getChannelNum(), false);

    }

    /**
     * 停止正在播放
     */
    private void stopPlayerPlay(TDPlayer player) {
        // Stops one player without touching the others. For DDNS NetVideoServer hosts the player
        // is swapped rather than stopped outright.
        if (player == null) {
            return;
        }
        if (playbackModelManager == null) {
            BCLLog.e("playbackModelManager == null");
            return;
        }
        if (mView == null) {
            return;
        }
        mView.closeZoom();
        player.closeSound();
        if (player.getRecordStatus()) {
            stopRecord((VideoSufaceView) player.getSurfaceView(), false);
        }

        FrameLayout frameLayout = player.getFrameLayout();
        if (frameLayout != null) {
            mView.setPlayState((VideoSufaceView) frameLayout, 0, "");
        }
        if (checkIsCurrentPlayer(player.getPlayerId()))
            mView.dismissPlaySeekBar();
        BCLLog.a("[stopPlayerPlay]Only stop player related player:" + player);

        Host ddnsDeviceHost = TDDataSDK.getInstance().getHostById(deviceId);
        if (ddnsDeviceHost != null && ddnsDeviceHost.getiDevTypeId() == TDEnumeration.DevType.NetVideoServer.getValue() &&
                ddnsDeviceHost.getiConnType() == TDEnumeration.ConnType.DDNS.getValue()) {
            //DDNS 设备：暂停后延迟销毁旧播放器，并在原窗口创建新播放器
            player.pausePlayback();
            // The old player is paused, its download stopped, the window set to state 1 and the
            // player removed from the manager at once. Its full stop and destroy wait 5 seconds on
            // the main thread.
            player.stopDownloadPlayback();
            mView.setPlayState((VideoSufaceView) player.getSurfaceView(), 1, "");
            playbackModelManager.destroyPlayer(player);

            // This subscription is not kept, so cancelUpdateTimer does not cancel the delayed
            // destroy.
            Observable.timer(5, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnComplete(new Action() {
                        @Override
                        public void run() throws Exception {
                            player.stopPlayback();
                            player.initWithFatherView(null);
                            //销毁播放器
                            TDEasySDK.getInstance().destroyPlayer(player);
                        }
                    })
                    .subscribe();

            // A new player for the same channel and stream type takes over the old window straight
            // away, with the same handler.
            FrameLayout fatherView = player.getSurfaceView();
            TDPlayer playerNew = playbackModelManager.createPlayer(player.getChannelNum(), player.getStreamType());
            if (null != playerNew) {
                playerNew.initWithFatherView(fatherView);
                playerNew.setHandler(sHandler);
            }
        } else {
            player.stopPlayback();
        }

        if (playbackModelManager.isPlayFishEey()) {
            stopFishEyeRealPlay(false);
        }
        BCLLog.a("Playback==================Playback ended==================");
    }

    /**
     * 播放停止后
     */
    private void onPlayerDestroy(TDPlayer player) {
        if (player == null) {
            BCLLog.e("player == null");
            return;
        }
        playbackModelManager.clearPlaybackFiles(player.getChannelNum());
        // Skipped for DDNS NetVideoServer hosts, whose player is destroyed by the delayed task in
        // stopPlayerPlay. It is also skipped when no host is found for deviceId.
        Host ddnsDeviceHost = TDDataSDK.getInstance().getHostById(deviceId);
        //DDNS设备暂不在此销毁播放器
        if (ddnsDeviceHost != null && !(ddnsDeviceHost.getiDevTypeId() == TDEnumeration.DevType.NetVideoServer.getValue() &&
                ddnsDeviceHost.getiConnType() == TDEnumeration.ConnType.DDNS.getValue())) {
            TDEasySDK.getInstance().destroyPlayer(player);
        }
    }

    /**
     * 截图 单个窗口/多个窗口
     */
    @Override
    public void catchPicture(VideoSufaceView surfaceView) {
        BCLLog.a("[catchPicture]-Click the capture button");
        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }
        mView.showGetPicturePermissionDialog(surfaceView);
    }

    /**
     * 根据预览的类型来实现截图操作
     */
    @Override
    public void startCaptureWithType(VideoSufaceView surfaceView) {
        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }
        if (mHost == null) {
            BCLLog.e("mHost == null");
            return;
        }
        // Hardware decoding (type 0) cannot capture except over an ALI connection.
        if (mCurrentDecoderType == 0 && mHost.getiConnType() != TDEnumeration.ConnType.ALI.getValue()) {
            BCLLog.a("[catchPicture]" + BCLStringUtils.getString(R.string.pbm_rm_tip_decode_hard_no_support));
            ToastUtils.showShort(BCLStringUtils.getString(R.string.cs_video_hw_decoder_capture_picture));
            return;
        }
        int pictureCount = getScreenShotsNumber();
        if (pictureCount == 0) return;
        SystemConfig config = TDDataSDK.getInstance().getSystemConfig();
        if (config == null) return;
        List<VideoSufaceView> views;
        // Full-screen capture mode or sync playback captures every selected window; otherwise only
        // the tapped window.
        if (config.split_snap == 1 || isSyncPlaying) {//全屏截图或同步回放
            views = mView.getCurSelectedImageViews();
        } else {//表示分屏截图
            views = new ArrayList<>();
            views.add(surfaceView);
        }
        if (views == null || views.isEmpty()) {
            BCLLog.e("catchPicture:mView.getCurSelectedImageViews()views == null || views.isEmpty()");
            return;
        }
        boolean mIsSupportCapture = false;
        int hardNoSupportCount = 0;
        int noPlayBackCount = 0;
        boolean mIsCameraNoAuth = false;
        for (int i = 0; i < views.size(); i++) {
            // n is 1 in full-screen mode, else the configured count. singlePlayback is true only
            // for one window with one shot.
            int n = config.split_snap == 1 ? 1 : pictureCount;
            int catchPictureResult = 0;
            // Each window is captured n times. Only the last result decides that
            // window's outcome.
            for (int m = 0; m < n; m++) {
                // 同一窗口连续截图，仅第一次传 true
                catchPictureResult = catchRealPictureBySurfaceView(views.get(i),views.size() == 1 && n == 1,m == 0);
            }
            if (catchPictureResult == 2) {// 是否支持截图
                hardNoSupportCount++;
            } else if (catchPictureResult == 3) {
                mIsCameraNoAuth = true;
            } else if (catchPictureResult == 1) {// 是否正在播放
                noPlayBackCount++;
            } else if (catchPictureResult == 0) {
                mIsSupportCapture = true;
            }
        }

        // Sound and vibration follow if at least one window captured.
        if (mIsSupportCapture) {// 播放声音+震动
            playCatchPictureSound();
            FileUtils.setVibrator(mView.getContext());
        }
        // A missing permission takes priority over the other tips. Those appear only when every
        // capture failed for the same reason.
        if (mIsCameraNoAuth) {
            mView.showToast(BCLStringUtils.getString(R.string.cl_no_capture_permision));
        } else if (isSyncPlaying) {
            if (noPlayBackCount == views.size()) {
                mView.showToast(BCLStringUtils.getString(R.string.pbm_rm_device_videoplay_nostartplay));
            } else if(hardNoSupportCount == views.size()){
                mView.showToast(BCLStringUtils.getString(R.string.pbm_rm_tip_decode_hard_no_support));
            }
        } else {
            if (noPlayBackCount == views.size()) {
                mView.showToast(BCLStringUtils.getString(R.string.pbm_rm_device_videoplay_nostartplay));
            } else if (hardNoSupportCount == views.size()) {
                mView.showToast(BCLStringUtils.getString(R.string.pbm_rm_tip_decode_hard_no_support));
            }
        }
    }

    /**
     * 获取截图数量
     */
    private int getScreenShotsNumber() {
        if (mView == null) {
            return 0;
        }
        SystemConfig config = TDDataSDK.getInstance().getSystemConfig();
        if (config == null) {
            BCLLog.e("systemConfig == null");
            return 0;
        }
        int splitCount = config.split_snap == 1 ? mView.getScreenCount() : config.getScreenshots_number();
        return splitCount;
    }

    /**
     * 根据surfaceView 来实现截图操作
     *
     * @param singlePlayback 是否为单个窗口单张截图
     * @param isAuthDialogShow 是否为该窗口的第一次截图
     */
    private int catchRealPictureBySurfaceView(VideoSufaceView surfaceView,boolean singlePlayback,boolean isAuthDialogShow) {
        // Result codes: 0 captured, 1 no player, no host or not playing, 2 hardware decoding
        // without ALI, 3 no capture permission.
        TDPlayer player = playbackModelManager.getPlayerWithSufaceView(surfaceView);
        if (player == null) {
            BCLLog.e("player == null");
            return 1;
        }
        if (mHost == null) {
            BCLLog.e("mHost == null");
            return 1;
        }
        if (!player.getPlayBackStatus()) {
            BCLLog.e("catchRealPictureBySurfaceView:getPlayBackStatus:false");
            return 1;
        }
        if (player.getDecoderType() == 0 && mHost.getiConnType() != TDEnumeration.ConnType.ALI.getValue()) {
            BCLLog.a("[catchPicture]-One-screen capture hard decoding does not support capture and electronic amplification");
            return 2;
        }
        Channel channel = playbackModelManager.getChannelWithChannelNum(player.getChannelNum());
        if (!checkVideoCaptureAuth(player.getDeviceId(), player.getChannelNum())) {
            return 3;
        }
        catchRealPicture(player, channel, singlePlayback,isAuthDialogShow);
        return 0;
    }

    /**
     * 单独处理录像截图鉴权
     */
    private boolean checkVideoCaptureAuth(String deviceId, int channelNum) {
        if (mView == null) {
            return false;
        }
        if (TextUtils.isEmpty(deviceId)) {
            return false;
        }
        AuMCheckAuthParam checkAuthParam = new AuMCheckAuthParam();
        checkAuthParam.setAuMAuthType(4);
        checkAuthParam.setiChannelNo(channelNum);
        checkAuthParam.setStrHostId(deviceId);
        // If the auth service cannot be resolved, checkResult stays null and capture is refused.
        AuMAuthProvider authService = (AuMAuthProvider) ARouter.getInstance().build("/authmodule/service/AuMAuthServiceImpl").navigation();
        CheckResult checkResult = null;
        if (authService != null) {
            checkResult = authService.checkAuthWithParam(checkAuthParam, mView.getContext());
        }
        if (checkResult == null) {
            BCLLog.e("checkVideoCaptureAuth:checkResult == null");
            return false;
        }
        if (!checkResult.isCan()) {
            BCLLog.a("[catchPicture]-No permission to capture:" + checkResult.getMessage());
            return false;
        }
       return true;
    }

    /**
     * 截图声音
     */
    private void playCatchPictureSound() {
        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }
        AudioManager audioManager = (AudioManager) mView.getContext().getSystemService(Context.AUDIO_SERVICE);
        int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_SYSTEM);
        MediaPlayer mediaPlayer = MediaPlayer.create(mView.getContext(), R.raw.pm_zhuatu);
        // The sound plays only when the system stream volume is above 0.
        if (mediaPlayer != null && currentVolume > 0) {
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mp.release();
                }
            });
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.seekTo(0);
            } else {
                mediaPlayer.start();
            }
        } else if (mediaPlayer != null) {
            mediaPlayer.release();
        }
    }

    // 本地抓拍截图
    private void catchRealPicture(final TDPlayer player, Channel channel, boolean showView, boolean showEffect) {
        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }
        if (mHost == null) {
            BCLLog.e( "mHost == null");
            return;
        }
        if (channel == null) {
            return;
        }
        Client_DVR_TIME clientDvrTime = getCurrentTime(); //得到抓拍时间
        String devId = mHost.getStrId();
        String chanId = channel.getStrId();
        final String pic_path = getPictureName(clientDvrTime, devId, chanId);
        if(pic_path.isEmpty()) {
            return;
        }
        final GroupInfo item = mView.getGroupInfo();
        // With a group the title starts with the group name, otherwise with the host caption. Both
        // end with the capture time as hh:mm:ss.
        String title = item != null ? (item.getGroup_name() + "-" + channel.getStrCaption() + "(" + intFormat(clientDvrTime.hour) + ":" + intFormat(clientDvrTime.minute) + ":" + intFormat(clientDvrTime.second) + ")") : (mHost.getStrCaption() + "-" + channel.getStrCaption() + "(" + intFormat(clientDvrTime.hour) + ":" + intFormat(clientDvrTime.minute) + ":" + intFormat(clientDvrTime.second) + ")");
        int errorId = player.capturePicture(pic_path);

        if (errorId != 0) {
            BCLLog.e("sdkRealplayCapturePic failed");
            BCLLog.a("[catchRealPicture]" + BCLStringUtils.getString(R.string.pbm_rm_device_video_catchpicture_fail));
        } else {

            // The preview is shown before the file checks below, so it appears even when nothing
            // is added to the record list.
            if(showView){
                String time = clientDvrTime.client_DVR_TIME_To_String1();
                if(TextUtils.isEmpty(time)) {
                    time = TimeUtils.getNowString();
                }
                // The time string is expected as a date and a time separated by a space. The first
                // part is shown as the date and the second as the time.
                String[] split = time.split(" ");
                time = split[0];
                String timeNew = split[1];
                mView.showCatchPictureView(pic_path, title, time, timeNew);
                sHandler.sendEmptyMessageDelayed(HIDE_CAPTURE_MISSION, 3000);
                if(showEffect){
                    mView.catchEffectOnView();
                }
            }

            // If the file is missing or empty, it is not added to the record list or the album,
            // and no scan broadcast is sent.
            if(!FileUtils.isFileExists(pic_path)) {
                BCLLog.e("!isFileExists(pic_path)");
                return;
            }
            int size = FileUtils.getFileSize(pic_path);
            if(size <= 0){
                return;
            }
            TDDataSDK.getInstance().addRecordFile(title, pic_path, clientDvrTime, clientDvrTime, size,
                    channel.getStrId(), 1, pic_path);
            BCLLog.a("[catchRealPicture]-Captured successfully");

            if(item != null) {
                // The current milliseconds in the album name keep repeated captures of the same
                // channel apart.
                savePictureAlbum(pic_path, item.getGroup_name() + "-" + channel.getStrCaption() + "-" + System.currentTimeMillis());
            } else {
                savePictureAlbum(pic_path, mHost.getStrCaption() + "-" + channel.getStrCaption() + "-" + System.currentTimeMillis());
            }

            //抓拍图片插入到相册
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri uri = Uri.fromFile(new File(pic_path));
            intent.setData(uri);
            mView.getContext().sendBroadcast(intent);//这个广播的目的就是更新图库，发了这个广播进入相册就可以找到你保存的图片，记得要传你更新的file哦
        }
    }

    private String getPictureName(Client_DVR_TIME t, String deviceId, String channelId){
        // Each field is padded to two digits, so month 3 becomes "03". Milliseconds are not fixed
        // width: 7 gives "07" but 123 stays "123".
        String date = t.year + intFormat(t.month) + intFormat(t.day) + intFormat(t.hour) + intFormat(t.minute) + intFormat(t.second) + intFormat(t.millisecond);
        StringBuilder sb = new StringBuilder();
        sb.append(AppMacro.PICTURE_PATH);
        sb.append(deviceId);
        sb.append("-").append(channelId);
        sb.append("-").append(date);
        sb.append("-h").append(".jpg");
        return sb.toString();
    }

    /**
     * 格式化时间
     * 个位数补0
     * @param time
     * @return
     */
    private String intFormat(int time){
        // Only values 0 to 9 get a leading zero; 10 and up are returned unchanged.
        String result = time > 9 ? "" : "0";
        result += time;
        return result;
    }

    private Client_DVR_TIME getCurrentTime(){
        TimeShow time = new TimeShow();
        Client_DVR_TIME clientDvrTime = new Client_DVR_TIME();
        clientDvrTime.day = time.getDay();
        clientDvrTime.month = time.getMonth() + 1;
        clientDvrTime.year = time.getYear();
        clientDvrTime.hour = time.getHour();
        clientDvrTime.minute = time.getMinute();
        clientDvrTime.second = time.getSecond();
        clientDvrTime.millisecond = time.getMilliSecond();

        return clientDvrTime;
    }

    @Override
    public void openOrCloseSound(VideoSufaceView sufaceView, boolean isSound) {
        TDPlayer player = playbackModelManager.getPlayerWithSufaceView(sufaceView);
        if (player == null) {
            return;
        }
        BCLLog.a("[openOrCloseSound]-Click the sound switch button");
        openOrCloseSound(player, isSound);
    }

    @Override
    public void openOrCloseSound(TDPlayer player, boolean isSound) {
        if(player == null) {
            return;
        }

        if (mView == null) {
            return;
        }

        // 是否关闭声音,true：要开启声音,false:关闭声音
        if (!isSound) {
            // 关闭声音,当前是开启声音状态
            int ret = player.closeSound();
            // The button and isOpenSound change only when the SDK call returns 0, so a failed call
            // leaves them as they were.
            if (ret == 0) {
                mView.setSoundBtnState(false);
                isOpenSound = false;
            }
            BCLLog.a("[closeSound]-turn sound off ret:" + ret);

        } else {
            // 当前是关闭声音状态
            AuMCheckAuthParam auMCheckAuthParam = new AuMCheckAuthParam();
            auMCheckAuthParam.setAuMAuthType(8);
            auMCheckAuthParam.setiChannelNo(player.getChannelNum());
            auMCheckAuthParam.setStrHostId(player.getDeviceId());
            // 进行权限验证
            AuMAuthProvider auMAuthService = (AuMAuthProvider) ARouter.getInstance()
                    .build("/authmodule/service/AuMAuthServiceImpl").navigation();
            CheckResult result = null;
            // If the auth service cannot be found or returns no result, opening sound goes ahead.
            // Only an explicit refusal stops it.
            if (auMAuthService != null) {
                result = auMAuthService.checkAuthWithParam(auMCheckAuthParam, mContext);
            }

            // On refusal only the button is set off; the player's sound state is not touched.
            if (result != null && !result.isCan()) {
                mView.setSoundBtnState(false);
                ToastUtils.showShort(result.getMessage());
                return;
            }

            int ret = player.openSound();
            // 打开声音成功才更新按钮状态
            if (ret == 0) {
                mView.setSoundBtnState(true);
                isOpenSound = true;
            }
            BCLLog.a("[openSound]-Turn on sound ret:" + ret);
        }
    }

    /**
     * reset为true代表这个通道开启声音
     * reset为false代表这个通道关闭声音
     */
    public void resetSound(TDPlayer player, boolean reset) {
        if(player == null) {
            return;
        }

        if(mView == null) {
            BCLLog.e("mView == null");
            return;
        }

        AuMCheckAuthParam auMCheckAuthParam = new AuMCheckAuthParam();
        auMCheckAuthParam.setAuMAuthType(8);
        auMCheckAuthParam.setiChannelNo(player.getChannelNum());
        auMCheckAuthParam.setStrHostId(mHost.getStrId());
        // 进行权限验证
        AuMAuthProvider auMAuthService = (AuMAuthProvider) ARouter.getInstance()
                .build("/authmodule/service/AuMAuthServiceImpl").navigation();
        CheckResult result = null;
        if (auMAuthService != null) {
            result = auMAuthService.checkAuthWithParam(auMCheckAuthParam, mView.getContext());
        }
        //无声音权限将声音按钮禁用
        if (result != null && !result.isCan()) {
            player.closeSound();
            mView.setSoundBtnState(false);
            return;
        }

        boolean currentPlayer = checkIsCurrentPlayer(player.getPlayerId());

        if(reset){
            // Closing before opening restarts sound even if it was already on. The button is
            // updated only when this player is the current one.
            player.closeSound();
            int soundRet = player.openSound();
            if(soundRet == 0 && currentPlayer){
                mView.setSoundBtnState(true);
            }
        }else{
            int soundRet = player.closeSound();
            if(soundRet == 0 && currentPlayer){
                mView.setSoundBtnState(false);
            }else if(!player.getOpenSoundStatus() && currentPlayer){
                mView.setSoundBtnState(false);
            }
        }
    }

    private boolean canSetStreamType(int channelNumber, int streamType){
        if (mHost == null) {
            return false;
        }

        // Stream type 1 is refused for cloud playback while the device supports cloud discard-buy
        // or the cloud network error flag is set. It is always refused on DDNS connections.
        if((PayCloudUtils.isDeviceSupportCloudDiscardBuy(mHost, false) || PayParamUtils.isEnableCloudNetWorkError())
                && getPlayBackType(channelNumber) == StorageType.CLOUD_PLAY.getValue()
                && streamType == 1){
            return false;
        }
        //DDNS设备不支持设置子码流
        return streamType != 1 || mHost.getiConnType() != ConnType.DDNS.getValue();
    }

    @Override
    public void setStreamType(VideoSufaceView sufaceView, final int streamType) {
        if (playbackModelManager == null) {
            BCLLog.e("playbackModelManager == null");
            return;
        }
        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }
        if (sufaceView == null) {
            BCLLog.e("sufaceView == null");
            return;
        }

        List<VideoSufaceView> curSelectedImageViews;
        // In sync playback the change applies to every selected window; otherwise it applies only
        // to the clicked one.
        if(isSyncPlaying){
            curSelectedImageViews = mView.getCurSelectedImageViews();
        }else {
            curSelectedImageViews = new ArrayList<>();
            curSelectedImageViews.add(sufaceView);
        }

        if (curSelectedImageViews == null || curSelectedImageViews.isEmpty()) {
            BCLLog.e("setStream getCurSelectedImageViews == null || view.isEmpty");
            return;
        }

        for (int i = 0; i < curSelectedImageViews.size(); i++) {
            if (curSelectedImageViews.get(i) != null) {
                // 获取播放器
                TDPlayer player = playbackModelManager.getPlayerWithSufaceView(curSelectedImageViews.get(i));
                if (player == null) {
                    continue;
                }

                int channelNum = player.getChannelNum();
                Channel channel = playbackModelManager.getChannelWithChannelNum(channelNum);
                if (channel == null) {
                    continue;
                }

                // One unsupported channel stops the whole loop. Windows earlier in the list have
                // already been restarted with the new stream, and later ones are left as they are.
                // The toast shows only when the failing window is the one that was clicked.
                if (!canSetStreamType(channelNum, streamType)) {
                    //设备不支持弹出一次土司，然后直接返回
                    if (curSelectedImageViews.get(i).getId() == sufaceView.getId()) {
                        mView.showToast(BCLStringUtils.getString(R.string.pbm_rm_device_not_support));
                    }
                    return;
                }

                // 判断当前请求的码流，与界面上的码流是否一致，如果一致，就不做处理
                if (player.getStreamType() == streamType) {
                    continue;
                }

                if(playbackModelManager.isPlayFishEey()) {
                    FishEyePlayerManage.getInstance().stopRealPlay(player.getPlayerId());
                }

                // 设置码流按钮的状态,只有点击的窗口等于当前操作的窗口时才做设置
                if (curSelectedImageViews.get(i).getId() == sufaceView.getId()) {
                    mView.setStreamTypeBtnState(streamType);
                }

                // The stream type is changed by stopping this player and starting the same channel
                // again on the same view with the new type.
                stopPlaybackWithPlayer(player);

                startPlaybackWithSufaceView(player.getChannelNum(), curSelectedImageViews.get(i), streamType);
            }
        }
    }

    private void startPlaybackWithSufaceView(int channelNo, VideoSufaceView view,int streamType) {
        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }
        int index = playbackModelManager.getChannelIndexWithChannelNo(channelNo);
        int screenCount = mView.getScreenCount();

        if(screenCount == 0) {
            BCLLog.e("screenCount == 0");
            return ;
        }

        // Integer division of the channel's index by the window count. With 4 windows, index 5
        // gives 1 and index 3 gives 0. The zero check above prevents a division by zero.
        index /= screenCount;
        startPlaybackChannel(index, channelNo, view, streamType);
    }

    @Override
    public void startOrStopRecord(VideoSufaceView sufaceView) {
        BCLLog.a("[startOrStopRecord]-Click the video button");
        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }

        TDPlayer player = playbackModelManager.getPlayerWithSufaceView(sufaceView);
        if (player == null) {
            return;
        }

        AuMCheckAuthParam auMCheckAuthParam = new AuMCheckAuthParam();
        auMCheckAuthParam.setAuMAuthType(5);
        auMCheckAuthParam.setiChannelNo(player.getChannelNum());
        auMCheckAuthParam.setStrHostId(mHost.getStrId());
        // 进行权限验证
        AuMAuthProvider auMAuthService = (AuMAuthProvider) ARouter.getInstance()
                .build("/authmodule/service/AuMAuthServiceImpl").navigation();
        CheckResult result = null;
        if (auMAuthService != null) {
            result = auMAuthService.checkAuthWithParam(auMCheckAuthParam, mView.getContext());
        }
        //无录像权限
        if (result != null && !result.isCan()) {
            mView.showToast(result.getMessage());
            BCLLog.a("[startOrStopRecord]-No video permission:" + result.getMessage());
            return;
        }

        //倍速播放不允许录像
        if(getVideoRateWithChannelNum(player.getChannelNum()) != 4){
            mView.setRecordState((VideoSufaceView) player.getFrameLayout(),false);
            mView.showToast(BCLStringUtils.getString(R.string.pbm_device_videoplay_normal_first));
            return;
        }

        //缓慢播放不允许录像
        if(getPlayVideoStateWithChannelNum(player.getChannelNum()) == 2){
            mView.setRecordState((VideoSufaceView) player.getFrameLayout(),false);
            mView.showToast(BCLStringUtils.getString(R.string.pbm_device_videoplay_normal_first));
            return;
        }

        //正在录像-停止录像 非录像-开始录像
        if (player.getRecordStatus()) {
            stopRecord((VideoSufaceView)player.getSurfaceView(), true);
        } else {
            startRecord((VideoSufaceView)player.getSurfaceView());
        }
    }

    @Override
    public void videoBack(VideoSufaceView sufaceView) {
        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }

        TDPlayer player = playbackModelManager.getPlayerWithSufaceView(sufaceView);
        if(player == null) {
            return;
        }

        // Reverse play is refused for a player with decoder type 0, for DDNS connections and for
        // smart cameras.
        if( isHardDecoder(player) ||
                mHost.getiConnType() == ConnType.DDNS.getValue() ||
                mHost.getiDevTypeId() == DevType.SmartCamera.getValue()){
            // The message shown depends on mCurrentDecoderType, not on this player's decoder.
            if(mCurrentDecoderType == 0 && mHost.getiConnType() != ConnType.ALI.getValue()) {
               mView.showToast(BCLStringUtils.getString(R.string.pbm_decoder_multiple_not_support));
            }else {
                mView.showToast(BCLStringUtils.getString(R.string.pbm_rm_device_not_support));
            }
            return;
        }

        // A running recording is stopped before the speed changes.
        if(player.getRecordStatus()){ //如果正在录制，先停止
            stopRecord(sufaceView, false);
        }
        int playRate = getVideoRateWithChannelNum(player.getChannelNum());
        // Reverse steps from index 4 to 3 (-2x), then to 2 (-4x). From 2, or from any forward
        // index, it goes back to 4, normal speed. Indices 0 and 1 are never reached here.
        if(playRate > 2 && playRate <= 4){
            playRate = playRate - 1;
        }else {
            playRate = 4;
        }
        int rate = playRateArray[playRate];//速率
        if(rate < 0){ //取绝对值
            rate = -rate;
        }
        setVideoRateWithChannelNum(player.getChannelNum(), playRate);//playRate为4则恢复正常播放,否则倒放
        int ret;
        if (playRate == 4) {
            // On P2P the device rate is set back to 1x before resuming, so it matches normal
            // speed.
            if(mHost.getiConnType() == ConnType.P2P.getValue()) {
                // P2P 正常速度时倍率同步
                player.playBackFastForward(rate);
            }
            ret = player.resumeVideoPlayback();
        } else {
            // This flag tells a later single step to restore normal speed first.
            ret = player.playBackWard(rate);
            stepState = true;
        }

        if (ret == 0) {
            if (playRate != 4) {
                mView.showPlayBtn();
                mView.showToast(Math.abs(playRateArray[playRate]) + BCLStringUtils.getString(R.string.pbm_device_remoteplay_player_back_mulriple));
            }else {
                mView.showPlayPausBtn();
                mView.showToast(BCLStringUtils.getString(R.string.pbm_device_remoteplay_player_normal));
            }
        } else {
            mView.showToast(BCLStringUtils.getString(R.string.pbm_device_remoteplay_player_slow_error));
        }
    }

    private boolean isHardDecoder(TDPlayer player) {
        if(player == null) {
            return false;
        }

        return player.getDecoderType() == 0;
    }

    @Override
    public void videoFront(VideoSufaceView sufaceView) {
        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }

        TDPlayer player = playbackModelManager.getPlayerWithSufaceView(sufaceView);
        if(player == null) {
            return;
        }

        if(mCurrentDecoderType == 0 && mHost.getiConnType() != ConnType.ALI.getValue()) {
            mView.showToast(BCLStringUtils.getString(R.string.pbm_decoder_multiple_not_support));
            return;
        }

        if(player.getRecordStatus()){ //如果正在录制，先停止
            stopRecord(sufaceView, false);
        }
        // This check runs after the recording is stopped, so recording stops even when the speed
        // change is then refused.
        if (!player.getPlayBackStatus()) {
            mView.showToast(BCLStringUtils.getString(R.string.pbm_rm_device_videoplay_nostartplay));
            return;
        }

        int playRate = getVideoRateWithChannelNum(player.getChannelNum());
        int ret;
        // Forward steps only through indices 4, 5 and 6 (1x, 2x, 4x). From 6, or from any reverse
        // index below 4, it wraps to 4, which is normal speed. Indices 7 and 8 are never reached
        // here.
        if(playRate < playRateMaxLimit && playRate >= 4){ //不超过最大倍率索引
            playRate = playRate + 1;
        }else {
            playRate = 4; //其它情况直接为正常播放速度
        }

        int rate = playRateArray[playRate];
        if(rate < 0){ //为负表示倒放操作，播放时取绝对值
            rate = -rate;
        }

        if (rate == 1) {  //恢复正常速度播放
            ret = player.playBackFastForward(rate);
            player.resumeVideoPlayback();
        } else {
            // Players that support full 4x on this path get a fast-forward value of 2 plus
            // setAliPlayBack4Full, not a value of 4.
            if(rate == 4 && player.isSupportAliPlayback4Full()){
                ret = player.playBackFastForward(2);
                player.setAliPlayBack4Full();
            }else{
                // This is read before setVideoRateWithChannelNum below stores the new index, so it
                // still holds the rate being left. Leaving 4x on such a player restarts the
                // progress timer at 1.
                int curPlayRate = getVideoRateWithChannelNum(player.getChannelNum());
                //从4倍速切换时重新开启进度更新
                if(player.isSupportAliPlayback4Full() && playRateArray != null
                        && playRateArray.length > playRate
                        && playRateArray[curPlayRate] == 4){
                    // The old subscription is disposed first so that only one progress timer runs.
                    if(disposable != null){
                        disposable.dispose();
                        disposable = null;
                    }
                    startUpdateProgressTimer(1);
                }
                ret = player.playBackFastForward(rate);
            }
            stepState = true;
        }
        setVideoRateWithChannelNum(player.getChannelNum(), playRate);
        if (ret == 0) {
            if (playRate != 4) {
                mView.showPlayBtn();
                mView.showToast(playRateArray[playRate] + BCLStringUtils.getString(R.string.pbm_device_remoteplay_player_fast_mulriple));
            }else {
                mView.showPlayPausBtn();
                mView.showToast(BCLStringUtils.getString(R.string.pbm_device_remoteplay_player_normal));
            }
        } else {
            mView.showToast(BCLStringUtils.getString(R.string.pbm_device_remoteplay_player_fast_error));
        }
    }

    @Override
    public void videoStep(VideoSufaceView sufaceView) {
        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }

        TDPlayer player = playbackModelManager.getPlayerWithSufaceView(sufaceView);
        if(player == null) {
            return;
        }

        if(player.getRecordStatus()){ //如果正在录制，先停止
            stopRecord(sufaceView, false);
        }
        // Stepping works on paused playback, so a playing stream is paused and the play button
        // updated first.
        if(player.getPlayStatus()){  //如果正在播放，先暂停
            player.pausePlayback();
            mView.setVideoPlayState(false);
        }
        // startOrStopRecord checks for state 2 and refuses to record while it is set.
        setPlayVideoStateWithChannelNum(player.getChannelNum(), 2);

        // Reverse or fast play leaves stepState true. Stepping first returns the player to 1x and
        // clears the flag, so later steps skip this reset.
        if(stepState){ //倍速或倒放后先恢复正常速度
            player.playBackFastForward(1);
            player.resumeVideoPlayback();
            stepState = !stepState;
        }

        int ret = player.playBackStep();
        if (ret != 0) {
            mView.showToast(BCLStringUtils.getString(R.string.pbm_device_remoteplay_player_step_error));
        } else {
            //单步播放后禁用前进后退按钮
            mView.setBackwardBtnEnable(false);
            mView.setForwardBtnEnable(false);
        }
    }

    /**
     * In sync mode the action applies to every selected view. Otherwise it applies only to the
     * view passed in. In both cases only the passed-in view (matched by id) drives toasts and
     * button state.
     */
    @Override
    public void playOrPause(VideoSufaceView sufaceView) {
        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }
        BCLLog.a("[playOrPause]-Click the pause play button");
        if (sufaceView == null) {
            BCLLog.e("sufaceView == null");
            return;
        }
        if (playbackModelManager == null) {
            BCLLog.e("playbackModelManager == null");
            return;
        }
        List<VideoSufaceView> selectViews;
        if (isSyncPlaying) {
            selectViews = mView.getCurSelectedImageViews();
        } else {
            selectViews = new ArrayList<>();
            selectViews.add(sufaceView);
        }

        // In sync mode the view may return null or an empty list, and then nothing happens.
        if (selectViews == null || selectViews.isEmpty()) {
            BCLLog.e("playOrPause view == null || view.isEmpty");
            return;
        }
        for (int i = 0; i < selectViews.size(); i++) {
            if (selectViews.get(i) != null) {
                TDPlayer player = playbackModelManager.getPlayerWithSufaceView(selectViews.get(i));
                if (player == null) {
                    continue;
                }
                Channel curChannel = playbackModelManager.getChannelWithChannelNum(player.getChannelNum());
                if (curChannel == null) {
                    continue;
                }
                //停止录像
                if (player.getRecordStatus()) {
                    stopRecord(selectViews.get(i),false);
                }
                // 判断是否在快进
                if (getVideoRateWithChannelNum(player.getChannelNum()) != 4) {
                    int error = player.playBackFastForward(1);
                    player.resumeVideoPlayback();
                    // Other synced views change their player state silently. Only the clicked view
                    // updates the controls.
                    if (selectViews.get(i).getId() == sufaceView.getId()) {
                        if (error != 0) {
                            mView.showToast(BCLStringUtils.getString(R.string.pbm_device_remoteplay_start_playback_failed));
                            mView.setBackwardBtnEnable(true);
                            mView.setForwardBtnEnable(true);
                            BCLLog.a("[playOrPause]-Failed to start playback ret:" + error);
                        } else {
                            setVideoRateWithChannelNum(player.getChannelNum(), 4);
                            mView.setVideoPlayState(true);
                            mView.setBackwardBtnEnable(true);
                            mView.setForwardBtnEnable(true);
                            setPlayVideoStateWithChannelNum(player.getChannelNum(), 1);
                        }
                    }
                } else {
                    // On a successful pause the channel state becomes 2 and the controls are
                    // disabled. On a successful resume it becomes 1.
                    if (player.getPlayBackStatus()) {
                        if (player.pausePlayback() != 0) {
                            if (selectViews.get(i).getId() == sufaceView.getId()) {
                                mView.showToast(BCLStringUtils.getString(R.string.pbm_device_remoteplay_player_pause_error));
                                mView.setBackwardBtnEnable(true);
                                mView.setForwardBtnEnable(true);
                            }
                        } else {
                            setVideoRateWithChannelNum(player.getChannelNum(), 4);
                            if (selectViews.get(i).getId() == sufaceView.getId()) {
                                mView.setVideoPlayState(false);
                                mView.setBackwardBtnEnable(false);
                                mView.setForwardBtnEnable(false);
                            }
                            stepState = true;
                            setPlayVideoStateWithChannelNum(player.getChannelNum(), 2);
                        }
                    } else {
                        //开始播放
                        player.playBackFastForward(1);
                        int error = player.resumePlayback();
                        if (error != 0) {
                            if (selectViews.get(i).getId() == sufaceView.getId()) {
                                mView.showToast(BCLStringUtils.getString(R.string.pbm_device_remoteplay_start_playback_failed));
                                mView.setBackwardBtnEnable(true);
                                mView.setForwardBtnEnable(true);
                            }
                        } else {
                            setVideoRateWithChannelNum(player.getChannelNum(), 4);
                            if (selectViews.get(i).getId() == sufaceView.getId()) {
                                mView.setVideoPlayState(true);
                                mView.setBackwardBtnEnable(true);
                                mView.setForwardBtnEnable(true);
                            }
                            setPlayVideoStateWithChannelNum(player.getChannelNum(), 1);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void timeShaftMoved(VideoSufaceView sufaceView,
                               Calendar time, boolean isDir) {
        if (time == null) {
            BCLLog.e("time == null");
            return;
        }
        if (playbackModelManager == null) {
            return;
        }
        // Kept even when no player matches the view. rePlayBack then returns at once.
        syncCalendar = time;
        TDPlayer player = playbackModelManager.getPlayerWithSufaceView(sufaceView);
        if (player != null) {
            // 看下文件中是否有需要播放的文件
            currentPlayFile = playbackModelManager.getHaldFileByPlayTime(player.getChannelNum(), time);
        }

        rePlayBack(player, time,isDir, false);
    }

    /**
     * Restarts playback for one player at the given time. When the day changed, or the time is not
     * in the future, the work is deferred to message 6. A future time on the same day ends in the
     * "no file" state.
     */
    private void rePlayBack(final TDPlayer player,
                            Calendar calendar, boolean isChangeData, boolean isDelay) {
        if(player == null){
            return;
        }
        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }
        if (playbackModelManager == null) {
            BCLLog.e("playbackModelManager == null");
            return;
        }
        cancelUpdateTimer();

        // A player still playing may be at a non-default speed, so it is set back to the default
        // index and rate 1.
        if(player.getPlayBackStatus()){
            //进行一次快进的动作，恢复默认播放速度
            setVideoRateWithChannelNum(player.getChannelNum(),defaultVideoRateIndex);
            player.playBackFastForward(1);
        }
        int channelNum = player.getChannelNum();
        //先停止录像
        if(player.getRecordStatus()){
            stopRecord((VideoSufaceView) player.getSurfaceView(),false);
        }
        if(isChangeData  || calendar.getTimeInMillis() <= Calendar.getInstance().getTimeInMillis()){
            // Drops any pending message 6, so rapid drags on the time shaft leave only the latest
            // request queued.
            cancelCheckFileRunnable();
            Message message = new Message();
            Map<String,Object> map = new HashMap<>();
            map.put(keyMessCalendar,calendar);
            map.put(keyMessPlayerId,channelNum);
            // Read back unboxed in checkTimeFileList, so this key must always be present.
            map.put("isNeedRefreshData",isChangeData);
            message.obj = map;
            message.what = CHECK_FILE;
            if(isDelay){
                sHandler.sendMessageDelayed(message,500);
            }else {
                // Even with no delay the check runs later from the handler queue, not inside this
                // call.
                sHandler.sendMessageDelayed(message,0);
            }
            return;
        }
        Host host = TDDataSDK.getInstance().getHostById(deviceId);
        if (host == null) {
            player.stopPlayback();
        } else if (host.getiDevTypeId() == TDEnumeration.DevType.NetVideoServer.getValue() &&
                host.getiConnType() == TDEnumeration.ConnType.DDNS.getValue()) {
            // For this device and connection type the player is replaced rather than stopped. It
            // is paused and released from the manager first. Full teardown is deferred by 5
            // seconds on the main thread, and a new player for the same channel and stream type
            // takes over the old surface.
            player.pausePlayback();
            player.stopDownloadPlayback();
            mView.setPlayState((VideoSufaceView) player.getSurfaceView(), 1,"");
            playbackModelManager.destroyPlayer(player);
            Observable.timer(5, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).doOnComplete(new Action() {
                @Override
                public void run() throws Exception {
                    player.stopPlayback();
                    player.initWithFatherView(null);
                    TDEasySDK.getInstance().destroyPlayer(player);
                }
            }).subscribe();

            // Read from the old player before the new one attaches to the same layout.
            FrameLayout layout = player.getSurfaceView();
            TDPlayer newPlayer = playbackModelManager.createPlayer(player.getChannelNum(),player.getStreamType());
            if(newPlayer != null){
                newPlayer.initWithFatherView(layout);
                newPlayer.setHandler(sHandler);
            }
        } else {
            player.stopPlayback();
        }

        // Still read from the old player reference, which also covers the replaced case.
        FrameLayout frameLayout = player.getFrameLayout();
        if (frameLayout == null) {
            return;
        }
        // 进行一次录像判断，如果不支持录像
        if (playbackModelManager.isPlayFishEey()) {
            stopFishEyeRealPlay(false);
        }
        boolean enableRecord = playbackModelManager.getRecordEnable(getCurSelectedChannel());
        if (!enableRecord) {
            mView.setPlayState((VideoSufaceView) frameLayout, 5,
                    BCLStringUtils.getString(R.string.pbm_not_support_sd_card));
            mView.updateChannelPlayState(channelNum, false);
            mView.reloadUiStorageUnSupported();
            return;
        }
        // Reached only for a future time: shows the no-file message and marks the channel state 0.
        mView.setPlayState((VideoSufaceView) frameLayout,
                TDConstants.TDMessageCode.TD_VIDEO_PLAYBACK_FIND_NO_FILE.getValue(),
                BCLStringUtils.getString(R.string.pbm_device_remoteplay_query_null));
        setPlayVideoStateWithChannelNum(channelNum, 0);
    }

    private void cancelCheckFileRunnable() {
        if(sHandler != null){
            sHandler.removeMessages(CHECK_FILE);
        }
    }

    /**
     * 检测是否有合法的播放文件，有则播放，没有则查询文件列表
     */
    private void checkTimeFileList(Object o){
        // Expects the map built in rePlayBack. Anything else is ignored.
        if(!(o instanceof HashMap)){
            return;
        }
        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }

        HashMap map = (HashMap) o;
        if(map.containsKey(keyMessCalendar) && map.containsKey(keyMessPlayerId)){
            int channelNum = (int) map.get(keyMessPlayerId);
            Calendar time = (Calendar) map.get(keyMessCalendar);
            boolean isNeedRefreshData = (boolean) map.get("isNeedRefreshData");

            if (time == null) {
                BCLLog.e("checkTimeFileList   time == null");
                return;
            }
            if (playbackModelManager == null) {
                BCLLog.e("playbackModel == null");
                return;
            }
            TDPlayer player = playbackModelManager.getPlayerWithChannelNo(channelNum);
            if (player == null) {
                BCLLog.e("player == null");
                return;
            }
            Channel mChannel = playbackModelManager.getChannelWithChannelNum(channelNum);
            if (mChannel == null) {
                BCLLog.e("mChannel == null");
                return;
            }
            BCLLog.i("checkTimeFileList startTime=" + TimeUtils.millis2String(time.getTimeInMillis()));

            // isSyncChangeDay is true only during syncPlayWithCurrentPlayer, and only when the new
            // time falls on a different calendar day from the stored start time. It is reset to
            // false right after the call.
            if(isSyncPlaying){
                Calendar oldCalendar = playbackModelManager.getStartTime(mChannel.getiNum());
                if (oldCalendar != null) {
                    isSyncChangeDay = !(oldCalendar.get(Calendar.YEAR) == time.get(Calendar.YEAR) && oldCalendar.get(Calendar.MONTH) == time.get(Calendar.MONTH) && oldCalendar.get(Calendar.DAY_OF_MONTH) == time.get(Calendar.DAY_OF_MONTH));
                }
                playbackModelManager.setStartTime(player.getChannelNum(), time);
                syncPlayWithCurrentPlayer();
                isSyncChangeDay = false;
            }else {
                //跟新播放起始时间
                playbackModelManager.setStartTime(player.getChannelNum(), time);
                String key = getHardPlayFilesKey(channelNum, time);
                // The decrypted string channel id is what decides whether file-based playback is
                // allowed.
                String strChannelNum = TDDataSDK.getInstance().getVideoDecryptWithType(2, mChannel.getStrId());
                boolean canPlayBackByFile = isPlayBackByFileEnable(deviceId, strChannelNum);
                Calendar playBackStartTime = player.getPlayBackStartTime();
                boolean isExist = playbackModelManager.checkFileExistWithChannelNo(channelNum, key, time,
                        canPlayBackByFile,playBackStartTime);
                BCLLog.e("checkTimeFileList startTime=" + TimeUtils.date2String(time.getTime()) + " ,exist:" + isExist);
                //如果包含在文件列表中，则开始播放
                if (isExist) {
                    // A running file-based stream is moved by seeking. Otherwise the player is
                    // stopped and playback starts fresh from the time.
                    if (!canPlayBackByFile ||
                            !playbackModelManager.isRealStartPlayBack(mChannel.getiNum())) {
                        //停止当前播放
                        stopPlayerPlay(player);
                        startPlayback(channelNum,time,false,false);
                    } else {
                        playbackSeek(channelNum,time);
                    }
                    // Only requests that asked for it reload the time shaft with the files of this
                    // channel and day.
                    if(isNeedRefreshData){
                        refreshTimeShaft(playbackModelManager.getAllHardPlayFiles(channelNum,key),channelNum,time);
                    }

                } else {
                    //查询当前时间对应文件列表
                    BCLLog.e("startPlayback","stopPlayerPlay");
                    // The time is not covered by the known files, so a search for that day's list
                    // starts from the stopped player.
                    stopPlayerPlay(player);
                    searchPlaybackFileList(mHost, mChannel, time);
                }
            }
        }
    }

    /**
     * 清空当前文件列表，并刷新时间轴
     */
    @Override
    public void clearSearchedFilesAndRefreshTimeShaft(Calendar time) {
        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }
        VideoSufaceView sufaceView = mView.getCurSelectedImageView();
        if (sufaceView == null) {
            return;
        }

        TDPlayer player = playbackModelManager.getPlayerWithSufaceView(sufaceView);
        if (player == null) {
            return;
        }
        // Clears the list returned for the channel and day of the given time, then redraws the
        // time shaft with no files.
        String key = getHardPlayFilesKey(player.getChannelNum(), time);
        List<TDHardPlayFile> files = playbackModelManager.getAllHardPlayFiles(player.getChannelNum(), key);
        if (files != null) {
            files.clear();
        }
        mView.updateTimeShaft(null,time);
    }

    /**
     * 按通道号和日期生成文件列表的key
     */
    private String getHardPlayFilesKey(int channelNum, Calendar time) {
        // Channel 3 gives "3-" followed by the eight-digit year, month and day, so every time
        // within one day maps to the same list.
        return channelNum + "-" + DateTimeUtil.timeToString(time.getTimeInMillis(), "yyyyMMdd");
    }

    @Override
    public void getRecordDaysWithChannelNo(final VideoSufaceView currVideoSufaceView, final int year, final int month, final int day) {
        if (playbackModelManager == null) {
            BCLLog.e("playbackModelManager == null");
            return;
        }
        // A surface with no player gives no query.
        final TDPlayer player = playbackModelManager.getPlayerWithSufaceView(currVideoSufaceView);
        if (player == null)
            return;
        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }
        final int record_type = getRecordTypeBySurfaceView(currVideoSufaceView);
        final int[] sDate;
        final int[] eDate;
        final int[] cDate;
        boolean iranTime = AppUtils.getIranTimeSwitch(mView.getContext());
        if (iranTime) {
            //这样就跨越了2个波斯日历,  以日历范围为准 | Those across two dates must be taken into consideration
            cDate = IranDateConvertUtil.getDateByStringValue(IranDateConvertUtil.dateToIRANDate(year, month, day));
            sDate = IranDateConvertUtil.getDateByStringValue(IranDateConvertUtil.iRANDateToDate(cDate[0], cDate[1], 1));
            eDate = IranDateConvertUtil.getDateByStringValue(IranDateConvertUtil.iRANDateToDate(cDate[0], cDate[1], IranDateConvertUtil.getDayNumInIRANMonth(cDate[0], cDate[1])));
        } else {
            cDate = new int[3];
            // In Gregorian mode only year and month are set and eDate stays null, so a single
            // month query is made.
            sDate = new int[]{year, month};
            eDate = null;
        }

        final int currentChannelNo = player.getChannelNum();

        final Channel channel = playbackModelManager.getChannelWithChannelNum(currentChannelNo);
        // The previous request is disposed first, so a late result for an earlier month cannot
        // reach the view after a newer request.
        if (mGetRecordDaysWithChannelNoDisposable != null && (!mGetRecordDaysWithChannelNoDisposable.isDisposed())) {
            mGetRecordDaysWithChannelNoDisposable.dispose();
        }

        if (playbackModelManager.tdEasyDevice == null) {
            return;
        }

        //云存储,IPC单通道无需去获取录像日期 | Cloud storage and IPC single channel do not need to obtain the log date
        if (mHost != null) {
            if (mHost.getiDevTypeId() != com.mobile.basesdk.config.Enum.DevType.NetVideoServer.getValue()
                    && mHost.getiDevTypeId() != com.mobile.basesdk.config.Enum.DevType.IpCamera.getValue()) {
                return;
            }
        }
        mGetRecordDaysWithChannelNoDisposable = Observable.create(new ObservableOnSubscribe<List<RecordDaysInfo>>() {

            @Override
            public void subscribe(final ObservableEmitter<List<RecordDaysInfo>> emitter) throws Exception {
                playbackModelManager.getRecordDaysWithChannelNo(mHost, channel.getiNum(), player.getStreamType(), sDate[0], sDate[1], record_type, new TDSDKListener.TDGetRecordDaysCallBack() {
                    @Override
                    public void onError(int errorCode) {
                        emitter.onError(new Throwable(BCLStringUtils.getString(R.string.pbm_find_record_fail)));
                    }

                    @Override
                    public void onSuccess(final List<RecordDaysInfo> startRecordDays) {
                        // The second query runs only when eDate is set, which happens only in
                        // Iran-date mode, and only when the calendar month spans two Gregorian
                        // months.
                        if (eDate != null && (sDate[0] != eDate[0] || sDate[1] != eDate[1]) && startRecordDays != null) {//跨了2个日期的情况
                            int[] finalTempCDate = cDate;
                            playbackModelManager.getRecordDaysWithChannelNo(mHost, channel.getiNum(), player.getStreamType(), eDate[0], eDate[1], record_type, new TDSDKListener.TDGetRecordDaysCallBack() {
                                @Override
                                public void onError(int errorCode) {
                                    emitter.onError(new Throwable(BCLStringUtils.getString(R.string.pbm_find_record_fail)));
                                }

                                @Override
                                public void onSuccess(final List<RecordDaysInfo> endRecordDaysList) {
                                    // If any piece is missing or malformed, only the start-month
                                    // result is emitted and the second month is dropped.
                                    if (sDate.length != 3 || eDate.length != 3 || endRecordDaysList == null
                                            || startRecordDays == null || startRecordDays.size() == 0 || endRecordDaysList.size() == 0
                                            || startRecordDays.get(0).dayList == null || endRecordDaysList.get(0).dayList == null) {
                                        emitter.onNext(startRecordDays);
                                        emitter.onComplete();
                                    } else {//对分开的2个的月数据进行合数据  | Combine data from two separate months
                                        Calendar calendar = Calendar.getInstance();
                                        calendar.set(Calendar.DAY_OF_MONTH, 1);
                                        calendar.set(Calendar.YEAR, sDate[0]);
                                        // Calendar.MONTH counts from zero, so the one-based month
                                        // is shifted down by one before asking for the month
                                        // length.
                                        calendar.set(Calendar.MONTH, sDate[1] - 1);
                                        int maxDay = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
                                        int[] startRecordDaysInfos = startRecordDays.get(0).dayList;
                                        int[] endRecordDaysyInfos = endRecordDaysList.get(0).dayList;

                                        // Number of days in the merged span: the rest of the start
                                        // month plus the days of the end month. For example,
                                        // starting on day 21 of a 31-day month and ending on day
                                        // 20 gives 31 - 21 + 1 + 20 = 31 entries.
                                        int length = maxDay - sDate[2] + 1 + eDate[2];
                                        int[] finalRecordDaysInfo = new int[length];

                                        int m = 0;
                                        // dayList is indexed from zero, so day sDate[2] sits at
                                        // index sDate[2] - 1. The m bound stops writes past the
                                        // merged array.
                                        for (int n = sDate[2] - 1; n < maxDay && m <= length - 1; n++, m++) {
                                            finalRecordDaysInfo[m] = startRecordDaysInfos[n];
                                        }
                                        for (int n = 0; n < eDate[2] && m <= length - 1; n++, m++) {
                                            finalRecordDaysInfo[m] = endRecordDaysyInfos[n];
                                        }
                                        RecordDaysInfo recordDaysInfo = new RecordDaysInfo();
                                        // The merged entry carries the Persian year and month, so
                                        // the view shows it as one Persian month.
                                        if (finalTempCDate != null) {
                                            recordDaysInfo.year = (finalTempCDate[0]);
                                            recordDaysInfo.month = (finalTempCDate[1]);
                                            recordDaysInfo.dayList = finalRecordDaysInfo;
                                            recordDaysInfo.recordDayCount = (length);
                                        }
                                        List<RecordDaysInfo> result = new ArrayList<>();
                                        result.add(recordDaysInfo);
                                        emitter.onNext(result);
                                        emitter.onComplete();
                                    }
                                }
                            });

                        } else {
                            BCLLog.d(String.valueOf(startRecordDays));
                            emitter.onNext(startRecordDays);
                            emitter.onComplete();
                        }
                    }
                });
            }
        }).retry(3).subscribeOn(AndroidSchedulers.mainThread()).observeOn(AndroidSchedulers.mainThread()).doOnDispose(new Action() {
            @Override
            public void run() throws Exception {
                BCLLog.d("doOnDispose");
            }
        }).doOnError(new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {

            }
        }).doOnNext(new Consumer<List<RecordDaysInfo>>() {
            @Override
            public void accept(List<RecordDaysInfo> recordDaysInfoList) throws Exception {
                // The view may be gone by the time the result is delivered.
                if (mView == null)
                    return;
                if (recordDaysInfoList == null) {
                    mView.showToast(BCLStringUtils.getString(R.string.pbm_find_record_fail));
                    return;
                }
                for (RecordDaysInfo info : recordDaysInfoList) {
                    mView.setMonthDaysHaveRecordFile(info);
                }
            }
        }).subscribe(new Consumer<List<RecordDaysInfo>>() {
            @Override
            public void accept(List<RecordDaysInfo> recordDaysInfoList) throws Exception {
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                if (mView != null) {
                    mView.showToast(BCLStringUtils.getString(R.string.pbm_find_record_fail));
                }
            }
        });
    }

    /**
     * 清除时间轴当前页面绘制的录像 <p>
     * clear the TimeShaft File List </p>
     *
     * @param currentChannelNo 当前通道号 <p> the current channelNo </p>
     */
    @Override
    public void clearTimeShaftFileList(int currentChannelNo) {
        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }
        // The cached list is cleared in place, so the manager's copy is emptied before the time
        // shaft is redrawn with no files.
        final TDPlayer player = playbackModelManager.getPlayerWithChannelNo(currentChannelNo);
        if (player == null) {
            BCLLog.e("player == null");
            return;
        }
        String key = getHardPlayFilesKey(currentChannelNo, mView.getCurrentCalendar());
        List<TDHardPlayFile> hardPlayFiles = playbackModelManager.getAllHardPlayFiles(currentChannelNo, key);
        if (hardPlayFiles != null && hardPlayFiles.size() != 0) {
            hardPlayFiles.clear();
        }
        refreshTimeShaft(null, currentChannelNo, playbackModelManager.getStartTime(currentChannelNo));
    }

    /**
     * ============ The Notify From View Start ============
     */

    @Override
    public void onResume(VideoSufaceView currVSView) {
        //添加ap模式下开始监听系统网路改变状态广播
        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }
        if (mHost == null) {
            BCLLog.e("mHost == null");
            return;
        }
        // For AP sub-connections, when automatic Wi-Fi connection is unsupported on Android 10 or
        // later, the host is logged in through DDNS. Otherwise Wi-Fi changes are watched, which
        // needs location authority.
        if (mHost.getiSubConnType() == com.mobile.basesdk.config.Enum.SubConnType.AP.getValue()) {
            if (!AppConfigUtil.getInstance().isSupportAutoConnectWifi()
                    && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                loginDDNSHost();
            } else {
                if (WifiSupportUtil.applicationAuthority(mView.getContext())) {
                    registWifiBroad();
                    if (!WifiSupportUtil.isOpenWifi(mView.getContext())) {
                        mView.showNoWifiDialog();
                    }
                } else {
                    mView.showLocationDialog();
                }
            }
        }
        // On the first resume the flag is still false, so playback is not started here.
        if (isOnResume) {
            startPlayback();
            registerDeviceReceiver();
        }
        if (netHandler != null) {
            netHandler.start();
        }

    }

    /**
     * 开始播放 <p>
     * start playback </p>
     */
    private void startPlayback() {
        // The play state is created on demand so its group index can be read.
        if (lastPlayState == null) {
            initPlaystate();
        }
        if (mView != null) {
            startPlayBack(lastPlayState.getGroupIndex(), mView.getScreenCount(), true);
        }
    }

    @Override
    public void onPause(VideoSufaceView currVSView) {
        BCLLog.i("onPause");
        if (playbackModelManager == null) {
            BCLLog.e("playbackModelManager == null");
            return;
        }
        // This is set on pause, so the next onResume knows it must restart playback and the device
        // receiver.
        isOnResume = true;
        if (isSyncPlaying) {
            openSyncPlay(false);
        }
        final TDPlayer player = playbackModelManager.getPlayerWithSufaceView(currVSView);
        if (player == null) {
            BCLLog.e("player == null");
            return;
        }
        // Keeps the stream type of the paused player.
        selectStreamType = player.getStreamType();

        // close the sound after a short delay
        Disposable disposableTimer = Observable.timer(300, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Long>() {
            @Override
            public void accept(Long aLong) throws Exception {
                if (player != null) {
                    player.closeSound();
                }
            }
        });

        if (mCompositeDisposable != null) {
            mCompositeDisposable.add(disposableTimer);
        }

        if (sHandler != null) {
            // Drops every pending message, including the delayed menu hide and the delayed restart
            // after a slide.
            sHandler.removeCallbacksAndMessages(null);
        }

        if (playbackModelManager != null && playbackModelManager.isPlayFishEey()) {
            stopFishEyeRealPlay(false);
        }
        stopPlayback();
        if (netHandler != null) {
            netHandler.stop();
            // After pause the handler is cleared, so onResume starts it only if something
            // recreates it.
            netHandler = null;
        }
        cancelUpdateTimer();
        if (mBroadcastReceiver != null && mView != null) {
            try {
                mView.getContext().unregisterReceiver(mBroadcastReceiver);
            } catch (Exception e) {
                BCLLog.e("unregisterReceiver:" + e.getMessage());
            }
        }

    }

    /**
     * 隐藏顶部悬浮按钮和底部功能按钮 <p>
     * hide the top float view and logo </p>
     */
    @Override
    public void hideHorMenusDelay() {
        // Removing first keeps a single pending hide, so each call restarts the 10-second
        // countdown. This requires sHandler to be set.
        sHandler.removeMessages(HIDE_HOR_MENUS);
        sHandler.sendEmptyMessageDelayed(HIDE_HOR_MENUS, 10000);
    }

    /**
     * 直接移动到指定单元格播放
     * move to the cell which has selected
     *
     * @param position 当前的位置 | the current postion
     */
    @Override
    public void cellDidSelected(int position) {
        if (mView == null)
            return;
        cm_cellMoveSelected(position);
        mView.hideChannelListView();
    }

    /**
     * 电子放大会自动调用切换选择通道
     * electronic enlargement will automatically switch selection channel
     *
     * @param position 当前的位置 | the Current position
     */
    @Override
    public void cm_cellMoveSelected(int position) {
        if (mView == null)
            return;
        if (lastPlayState == null) {
            BCLLog.e("lastPlayState == null");
            return;
        }
        if (playbackModelManager == null) {
            BCLLog.e("playbackModelManager == null");
            return;
        }
        int paneCount = mView.getScreenCount();
        if (paneCount == 0) {
            return;
        }

        // Maps a flat position to a page and a pane. For example, with 4 panes, position 9 is
        // group 2, index 1.
        int index = position % paneCount;
        int groupIndex = position / paneCount;

        //如果是同一组通道的话就直接更换当前的单个播放
        List<TDPlayer> playerArray = playbackModelManager.getPlayerArray();
        // Within the current group playback is not restarted. Only the pane is selected.
        if (groupIndex == lastPlayState.getGroupIndex() && playerArray.size() > 0) {
            videoPanelClick(groupIndex, index);
            return;
        }
        if (isSyncPlaying) {
            openSyncPlay(false);
        }

        //如果正在播放鱼眼
        if (playbackModelManager.isPlayFishEey()) {
            stopFishEyeRealPlay(true);
        }
        mView.showTimeLineDefault();
        mView.updateChannelSelectedStateWithGroupIndex(groupIndex, paneCount, true);
        startPlayBack(groupIndex, paneCount, true);
        videoPanelClick(groupIndex, index);

    }

    private void videoPanelClick(int groupIndex, int index) {
        if (mView == null)
            return;

        // The simulated tap is made only for NetVideoServer hosts with limit reporting enabled.
        if (mHost != null && mHost.getiDevTypeId() == com.mobile.basesdk.config.Enum.DevType.NetVideoServer.getValue() && getLimitReportEnable()) {
            VideoPanel videoPanel = mView.getVideoPanel(groupIndex, index);
            if (videoPanel != null) {
                videoPanel.performSingleTap();
            }
        }
    }

    @Override
    public void onClickBack() {
        cancelCheckFileRunnable();
        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }
        isDealWifiChange = false;
        isSyncPlaying = false;
        mView.setSyncPlayStatus(false);
        stopPlayback();
        stopAutoTimer();

        // unregisterReceiver throws for a receiver that is not registered. Any exception here is
        // ignored so teardown goes on.
        try {
            if (mBroadcastReceiver != null) {
                mView.getContext().unregisterReceiver(mBroadcastReceiver);
                mBroadcastReceiver = null;
            }
            if (wifiBroadcastReceiver != null) {
                mView.getContext().unregisterReceiver(wifiBroadcastReceiver);
                wifiBroadcastReceiver = null;
            }
        } catch (Exception e) {

        }
        if (playbackModelManager != null) {
            // The device is destroyed with the current relogin flag, which is then reset for the
            // next session.
            playbackModelManager.destoryDevice(mReLoginDev);
        }

        mReLoginDev = false;
    }

    @Override
    public void screenDidSlip(int paneCount, List<VideoSufaceView> committedSurfViews, List<VideoSufaceView> earlySurfViews) {
        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }
        if (sHandler == null) {
            return;
        }
        // Debounce. Each slide replaces the pending restart, so rapid slides restart playback
        // once, 500 ms after the last one, with the last pane count.
        sHandler.removeMessages(SCREEN_SLIP);
        if (isSyncPlaying) {
            openSyncPlay(false);
        }
        stopPlayback();
        Message msg = sHandler.obtainMessage();
        msg.what = SCREEN_SLIP;
        msg.obj = paneCount;
        sHandler.sendMessageDelayed(msg, 500);
    }

    private void startPlaybackWithOritation(int channelRramSize) {
        // The argument is used as the group index. When the group has no channels, a dialog is
        // shown only for ALI connections.
        List<Channel> channelNos = getChannelNosWithGroupIndex(channelRramSize, mView.getScreenCount());
        if (channelNos == null || channelNos.size() == 0) {
            if (mHost != null) {
                if (mHost.getiConnType() == com.mobile.basesdk.config.Enum.ConnType.ALI.getValue()) {
                    showNotGetChannelDialog();
                }
            }
            return;
        }
        startPlayChannelsWithGroupIndex(channelRramSize, mView.getScreenCount(), 0);
    }

    @Override
    public boolean videoDecrypt(String decryPWD, VideoSufaceView surfView) {
        if (mView == null)
            return false;
        VideoSufaceView currSurfView = mView.getCurSelectedImageView();
        if (currSurfView == null) {
            return false;
        }
        final TDPlayer player = playbackModelManager.getPlayerWithSufaceView(currSurfView);
        if (player == null) {
            mView.showToast(BCLStringUtils.getString(R.string.pbm_rm_device_videoplay_nostartplay));
            return false;
        }
        Channel channel = playbackModelManager.getChannelWithChannelNum(player.getChannelNum());
        if (channel == null) {
            BCLLog.e("channel == null");
            return false;
        }

        final Calendar startTime = playbackModelManager.getStartTime(player.getChannelNum());
        if (startTime == null) {
            BCLLog.e("mStartTime == null");
            return false;
        }
        final Calendar endTime = Calendar.getInstance();
        //添加一个小时的容错率.
        //Add an hour of fault tolerance.
        endTime.add(Calendar.HOUR_OF_DAY, 1);
        //不需要重建player
        if (isPlayBackByFileEnable(deviceId, decryPWD)) {
            // Playback by file covers the whole calendar day of the start time, from its midnight
            // to the next midnight.
            Calendar startOfDay = Calendar.getInstance();
            startOfDay.setTime(startTime.getTime());
            startOfDay.set(Calendar.HOUR_OF_DAY, 0);
            startOfDay.set(Calendar.MINUTE, 0);
            startOfDay.set(Calendar.SECOND, 0);

            endTime.setTime(startTime.getTime());
            endTime.add(Calendar.DAY_OF_MONTH, 1);
            endTime.set(Calendar.HOUR_OF_DAY, 0);
            endTime.set(Calendar.MINUTE, 0);
            endTime.set(Calendar.SECOND, 0);
            // The last argument is the offset into the day in milliseconds. For example, a start
            // at 14:30:00 gives 52,200,000.
            player.playBackVideoDecryptByFile(startOfDay, endTime, startTime.getTimeInMillis() - startOfDay.getTimeInMillis(), decryPWD);
        } else {
            // With an ALI connection and a password longer than 8 characters, the player is
            // released and started again with the new password. Otherwise the key is changed on
            // the running playback.
            if (isShouldReCreatePlay(decryPWD)) {
                player.releasePlayback(new TDSDKListener.TDReleasePlaybackCallBack() {
                    @Override
                    public void onSuccess() {
                        player.startPlayback("", startTime, endTime, decryPWD);
                    }
                });
            } else {
                player.playBackVideoDecrypt(startTime, endTime, decryPWD);
            }
        }

        // The password is stored for this channel under type 2.
        TDDataSDK.getInstance().setVideoDecryptWithType(2, channel.getStrId(), decryPWD);

        FrameLayout frameLayout = player.getFrameLayout();
        if (frameLayout != null) {
            mView.setPlayState((VideoSufaceView) frameLayout, 1, "");
        }
        return true;
    }

    /**
     * 是否按文件回放
     * <p>
     * Whether the device plays back by file
     *
     * @param hostId     设备id | the device
     * @param decryptPsw 秘钥
     * @return 返回的情况 | the result
     */
    private boolean isPlayBackByFileEnable(String hostId, String decryptPsw) {
        if (TextUtils.isEmpty(hostId)) {
            return false;
        }
        Host host = TDDataSDK.getInstance().getHostById(hostId);

        // The same ALI and longer-than-8 rule forces by-time playback here, so it agrees with
        // isShouldReCreatePlay.
        if (host != null && host.getiConnType() == TDEnumeration.ConnType.ALI.getValue()) {
            if (!TextUtils.isEmpty(decryptPsw) && decryptPsw.length() > 8) {
                return false;
            }
        }
        TDEasyDevice device = TDEasySDK.getInstance().getEasyDevice(hostId);
        // An unknown device never plays back by file.
        return device == null ? false : device.isPlayBackByFileEnable();
    }

    /**
     * 是否需要释放player重播一次.因为按时间返回的录像,就不需要重放了.只是换一个加密秘钥
     * <p>
     * Does it need to drop player broadcast again? If the log is returned by time, no replay.Just change another encryption key
     *
     * @param decryPWD 秘钥
     * @return 返回是否需要重新创建. | the result of recreation
     */
    private boolean isShouldReCreatePlay(String decryPWD) {
        if (mHost != null) {
            if (mHost.getiConnType() == TDEnumeration.ConnType.ALI.getValue()) {
                if (!TextUtils.isEmpty(decryPWD) && decryPWD.length() > 8) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void connectAPWIFI() {
        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }
        registWifiBroad();
        if (!WifiSupportUtil.isOpenWifi(mView.getContext())) {
            mView.showNoWifiDialog();
        }
    }

    @Override
    public void onVideoPlayError(TDAliPlayerPlayErrorMessage event) {
        // Only error codes that already exist as keys in videoPlayError are counted. Unknown codes
        // are ignored rather than added.
        Integer errorCount = videoPlayError.get(event.errorCode);
        if (errorCount == null) {
            return;
        }
        videoPlayError.put(event.errorCode, errorCount + 1);
    }

    @Override
    public void setPlayBackType(VideoSufaceView velocityFlowSufaceView, int playBackType) {
        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }

        if (mHost == null) {
            return;
        }

        if (playbackModelManager == null) {
            return;
        }

        TDPlayer player = playbackModelManager.getPlayerWithSufaceView(velocityFlowSufaceView);
        if (player == null) {
            return;
        }
        int channelNum = player.getChannelNum();
        int recordType = getPlayBackType(channelNum);
        // Choosing the type that is already active does nothing, so playback is not restarted.
        if (recordType == playBackType) {
            return;
        }
        mView.showTimeLineDefault();
        // The choice is saved per device before the channel lookup, so it persists even if the
        // lookup below fails.
        CommonUtil.savePlayBackType(mView.getContext(), deviceId, playBackType);
        Channel mChannel = playbackModelManager.getChannelWithChannelNum(channelNum);
        if (mChannel == null) {
            BCLLog.e("mChannel == null");
            return;
        }
        // In sync mode the change goes through the sync path using the channel's current query
        // type. Otherwise the player is stopped, its storage type is updated, and it is restarted
        // from offset 0.
        if (isSyncPlaying) {
            syncPlayWithCurrentPlayer(player, playbackModelManager.getQueryRecordType(player.getChannelNum()), playBackType);
        } else {
            stopPlaybackWithPlayer(player);
            playbackModelManager.setStorageType(channelNum, playBackType);
            refreshDownloadBtnVisible(channelNum);
            // On an AP sub-connection the player is stopped but not restarted here.
            if (mHost.getiSubConnType() != Enum.SubConnType.AP.getValue()) {
                startPlaybackWithSufaceView(channelNum, velocityFlowSufaceView, 0);
            }
        }
        mView.changeRecordTypeText(RecordTypeUtils.getRecordTypeName(getRecordTypeBySurfaceView((VideoSufaceView) player.getSurfaceView()),isCurrentSelectChannelSmart()));
    }

    public boolean deviceIsShutDown(VideoSufaceView selectedSufaceView) {
        if (mView == null) {
            BCLLog.e("mView == null");
            return false;
        }

        if (playbackModelManager == null) {
            return false;
        }

        TDPlayer player = playbackModelManager.getPlayerWithSufaceView(selectedSufaceView);
        if (player == null) {
            return false;
        }

        TDEasyDevice easyDevice = TDEasySDK.getInstance().getEasyDevice(player.getDeviceId());
        if (easyDevice == null) {
            return false;
        }
        // A work state of 2 is the one reported as shut down. Every failed lookup reports false.
        if (easyDevice.getDeviceWorkState() == 2) {
            return true;
        }
        return false;
    }

    @Override
    public void onClickDownCloud(VideoSufaceView velocityFlowSufaceView) {
        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }
        //下载
        if (playbackModelManager == null) {
            BCLLog.e("playbackModelManager == null");
            return;
        }

        TDPlayer player = playbackModelManager.getPlayerWithSufaceView(velocityFlowSufaceView);
        if (player == null) {
            BCLLog.e("player == null");
            if (mView != null) {
                mView.showToast(BCLStringUtils.getString(R.string.pbm_playback_cloud_no_download));
            }
            return;
        }
        Channel mChannel = playbackModelManager.getChannelWithChannelNum(player.getChannelNum());
        if (mView == null || mHost == null || mChannel == null || playbackModelManager == null) {
            if (mView != null) {
                mView.showToast(BCLStringUtils.getString(R.string.pbm_playback_cloud_no_download));
            }
            return;
        }

        // Files are looked up by a key built from the channel number and the calendar currently
        // shown in the view.
        Calendar startCal = mView.getCurrentCalendar();
        //获取key
        String cloudSearchKey = getHardPlayFilesKey(mChannel.getiNum(), startCal);
        List<TDHardPlayFile> playHardFiles = playbackModelManager.getAllHardPlayFiles(mChannel.getiNum(), cloudSearchKey);
        if (playHardFiles == null || playHardFiles.size() < 1) {
            if (mView != null) {
                mView.showToast(BCLStringUtils.getString(R.string.pbm_playback_cloud_no_download));
            }
            return;
        }
        // Cloud files reach the next screen through WeakDataHolder under "playBackHardPlayFiles",
        // not through the route extras. The receiving side must read the same key. Playback pauses
        // before navigating.
        if (mChannel.getStorageType() == Enum.StorageType.CLOUD_PLAY.getValue()) {
            List cloudList = new ArrayList();
            cloudList.addAll(playHardFiles);
            WeakDataHolder.getInstance().saveData("playBackHardPlayFiles", cloudList);
            onPause(mView.getCurSelectedImageView());
            ARouter.getInstance()
                .build("/ixrovex/downselect/view/TIMDownloadSelectActivity")
                .withString("downType", "")
                .withSerializable("mHost", mHost)
                .withSerializable("mChannel", mChannel)
                .navigation(mView.getContext());
        } else {
            // Disk download needs a known start time. If it is null, nothing happens and no toast
            // is shown. Here the pause runs only after navigation.
            Calendar calendar = playbackModelManager.getStartTime(mChannel.getiNum());
            if (calendar != null) {
                ARouter.getInstance()
                    .build("/ixrovex/downloadvideo/view/TIMDownloadDiskVideoActivity")
                    .withString("downType", "")
                    .withInt("streamType", player.getStreamType())
                    .withLong("time", calendar.getTimeInMillis())
                    .withString("hostId", mHost.getStrId())
                    .withInt("channelNumber", mChannel.getiNum())
                    .withInt("recordType", getRecordTypeBySurfaceView(velocityFlowSufaceView))
                    .withBoolean("isSmartChannel", isCurrentSelectChannelSmart())
                    .navigation(mView.getContext());
                onPause(mView.getCurSelectedImageView());
            }
        }
    }

    @Override
    public void onClickSplitBtn(int screenNum) {
        if (mView == null) {
            return;
        }
        Host host = TDDataSDK.getInstance().getHostById(deviceId);
        if (host == null) {
            BCLLog.e("host == null");
            return;
        }
        int devTypeId = host.getiDevTypeId();
        int connType = host.getiConnType();
        // Because && binds tighter than ||, this returns unless the connection is ALI or P2PPRO,
        // the device type is NetVideoServer and getLimitReportEnable() is true. All three must
        // hold before the layout changes.
        if (connType != Enum.ConnType.ALI.getValue() && connType != Enum.ConnType.P2PPRO.getValue()
                || devTypeId != Enum.DevType.NetVideoServer.getValue()
                || !getLimitReportEnable()) {
            BCLLog.e("connType != Enum.ConnType.ALI.getValue() || id == Enum.DevType.NetVideoServer.getValue()|| !getLimitReportEnable()");
            return;
        }
        if (screenNum == mView.getScreenCount()) {
            return;
        }
        VideoSufaceView selectedSufaceView = mView.getCurSelectedImageView();
        if (selectedSufaceView == null) {
            BCLLog.e("sufaceView == null");
            return;
        }
        // In single-screen mode the page index equals the channel index, so it scrolls straight to
        // the selected channel.
        if (screenNum == 1) {
            TDPlayer selectedPlayer = playbackModelManager.getPlayerWithSufaceView(selectedSufaceView);
            if (selectedPlayer == null) {
                BCLLog.e("player == null");
                return;
            }
            int channelIndex = playbackModelManager.getChannelIndexWithChannelNo(selectedPlayer.getChannelNum());
            List<TDPlayer> playerArray = playbackModelManager.getPlayerArray();
            if (playerArray == null) {
                BCLLog.e("playerArray == null");
                return;
            }
            mView.setScreenNum(screenNum);
            mView.scrollVideoScreenToIndex(channelIndex, false);
            mView.updateChannelSelectedStateWithGroupIndex(channelIndex, screenNum, true);
            // 单屏只保留当前选中的播放器
            for (TDPlayer palyer : playerArray) {
                if (palyer == selectedPlayer) {
                    continue;
                }
                onPlayerStopPlayback(palyer);
                onPlayerDestroy(palyer);
            }
            // This changes the manager's own player array in place, so that it holds only the
            // selected player after the others were stopped and destroyed.
            playerArray.clear();
            playerArray.add(selectedPlayer);
            return;
        }
        // An offline device only triggers a toast. Playback below is still started.
        if (!TextUtils.isEmpty(deviceId)) {
            TDEasyDevice easyDevice = TDEasySDK.getInstance().getEasyDevice(deviceId);
            if (easyDevice != null && easyDevice.getDeviceLogonStatus() != 1
                    && host.getiSubConnType() != Enum.SubConnType.AP.getValue()) {
                if (mView != null) {
                    mView.showToast(BCLStringUtils.getString(R.string.pbm_device_videoplay_player_unline));
                }
            }
        }
        TDPlayer player = playbackModelManager.getPlayerWithSufaceView(selectedSufaceView);
        if (player == null) {
            BCLLog.e("player == null");
            return;
        }
        // Sound is opened on the selected player before the pages are restarted.
        openOrCloseSound(player, true);
        // The page index is the channel index divided by the screen count. For example, channel
        // index 5 with 4 screens opens page 1, which covers channel indexes 4 to 7.
        startPlayBack(playbackModelManager.getChannelIndexWithChannelNo(player.getChannelNum()) / screenNum, screenNum,
                false);
    }

    @Override
    public void selectedPanelChanged(VideoSufaceView lastSufaceView, VideoSufaceView selectedSufaceView) {
        if (mView == null) {
            return;
        }
        if (playbackModelManager == null) {
            return;
        }
        if (lastSufaceView == null || selectedSufaceView == null) {
            return;
        }
        if (lastSufaceView.getId() == selectedSufaceView.getId()) {
            return;
        }
        TDPlayer lastPlayer = playbackModelManager.getPlayerWithSufaceView(lastSufaceView);
        TDPlayer selectedPlayer = playbackModelManager.getPlayerWithSufaceView(selectedSufaceView);
        // Sound follows the selection. The new player takes audio focus and the previous one is
        // muted, but only if sound is on.
        if (lastPlayer != null && isOpenSound) {
            if (selectedPlayer != null) {
                selectedPlayer.audioFocus();
            }
            resetSound(lastPlayer, false);
        }
        refreshBtns(selectedPlayer, isOpenSound);
        refreshChannelPlayTypeBtn(selectedPlayer);
        mView.showTimeLineDefault();
        if (selectedPlayer != null) {
            // If both panels show the same channel, the timeline and progress are kept as they
            // are.
            if (lastPlayer != null && lastPlayer.getChannelNum() == selectedPlayer.getChannelNum()) {
                return;
            }
            int channelIndex = playbackModelManager.getChannelIndexWithChannelNo(selectedPlayer.getChannelNum());
            int screenCount = mView.getScreenCount();
            // A screen count of 0 or less is treated as 1 to avoid dividing by zero. For example,
            // channel index 6 with 4 screens scrolls to page 1.
            int screenIndex = channelIndex / (screenCount <= 0 ? 1 : screenCount);
            mView.scrollVideoScreenToIndex(screenIndex, false);
            String playerDeviceId = selectedPlayer.getDeviceId();
            if (!TextUtils.isEmpty(playerDeviceId)) {
                changeDeviceFishEyeState(playerDeviceId);
            }
            Calendar startTime = playbackModelManager.getStartTime(selectedPlayer.getChannelNum());
            String hardPlayFilesKey = getHardPlayFilesKey(selectedPlayer.getChannelNum(), startTime);
            List<TDHardPlayFile> playHardFiles = playbackModelManager.getAllHardPlayFiles(selectedPlayer.getChannelNum(),
                    hardPlayFilesKey);
            mView.updateTimeShaft(playHardFiles, startTime);
            // The progress timer runs only when the channel has files. Otherwise it is disposed so
            // that stale progress stops.
            if (playHardFiles != null && playHardFiles.size() > 0) {
                mView.showPlaySeekBar();
                startUpdateProgressTimer(1);
            } else {
                if (disposable != null) {
                    disposable.dispose();
                    disposable = null;
                }
            }
            mView.changeRecordTypeText(RecordTypeUtils.getRecordTypeName(getRecordTypeBySurfaceView(selectedSufaceView),
                    isCurrentSelectChannelSmart()));
        } else {
            mView.clearTimeLineView();
        }
        // Sync playback survives only in the four-screen layout. Any other layout switches it off.
        if (isSyncPlaying) {
            if (mView.getScreenCount() == 4) {
                return;
            }
            isSyncPlaying = false;
            openSyncPlay(false);
        }
    }

    private void refreshBtns(TDPlayer player, boolean soundEnabled) {
        if (mView == null) {
            return;
        }
        if (player == null) {
            mView.setVideoPlayState(false);
            mView.setBackwardBtnEnable(false);
            mView.setForwardBtnEnable(false);
            mView.setMenuBtnState(false);
            mView.setStreamTypeBtnState(0);
            return;
        }
        int playState = getPlayVideoStateWithChannelNum(player.getChannelNum());
        // State 0 disables every control. State 1 means playing, and any other non-zero state
        // enables only the menu.
        boolean isPlaying = playState == 1;
        if (playState != 0) {
            // Sound is turned on only for a playing player while sound is enabled. Otherwise it is
            // turned off.
            if (isPlaying && soundEnabled) {
                resetSound(player, true);
            } else {
                resetSound(player, false);
            }
            boolean isRateChanged = getVideoRateWithChannelNum(player.getChannelNum()) != defaultVideoRateIndex;
            mView.setMenuBtnState(true);
            mView.setVideoPlayState(!isRateChanged & isPlaying);
            mView.setBackwardBtnEnable(isPlaying);
            mView.setForwardBtnEnable(isPlaying);
            if (player.getFrameLayout() != null) {
                mView.setRecordState((VideoSufaceView) player.getFrameLayout(), player.getRecordStatus());
            }
            mView.setStreamTypeBtnState(player.getStreamType());
        } else {
            mView.setStreamTypeBtnState(player.getStreamType());
            mView.setVideoPlayState(false);
            mView.setBackwardBtnEnable(false);
            mView.setForwardBtnEnable(false);
            mView.setMenuBtnState(false);
        }
    }

    private void refreshChannelPlayTypeBtn(TDPlayer player) {
        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }
        if (playbackModelManager == null) {
            BCLLog.e("playbackModelManager == null");
            return;
        }
        if (player == null) {
            refreshDownloadBtnVisible(-1);
            return;
        }
        Channel mChannel = playbackModelManager.getChannelWithChannelNum(player.getChannelNum());
        if (mChannel != null) {
            TDEasyDevice easyDevice = TDEasySDK.getInstance().getEasyDevice(mChannel.getHostId());
            int storageType = mChannel.getStorageType();
            // 设备关机时只能云回放
            if (easyDevice != null && easyDevice.getDeviceWorkState() == 2) {
                storageType = Enum.StorageType.CLOUD_PLAY.getValue();
            }
            playbackModelManager.setStorageType(mChannel.getiNum(), storageType);
            mView.setChannelPlayType(storageType);
        }
        refreshDownloadBtnVisible(player.getChannelNum());
    }

    public void refreshDownloadBtnVisible() {
        if (mView == null) {
            return;
        }
        VideoSufaceView v = mView.getCurSelectedImageView();
        if (v == null) {
            return;
        }
        TDPlayer player = playbackModelManager.getPlayerWithSufaceView(v);
        if (player == null) {
            return;
        }
        refreshDownloadBtnVisible(player.getChannelNum());
    }

    private void refreshDownloadBtnVisible(int channelNum) {
        boolean isVisible = false;
        // -1 means no player is selected. The button is shown only for ALI or P2PPRO hosts.
        if (channelNum != -1 && mHost != null
                && (mHost.getiConnType() == Enum.ConnType.ALI.getValue()
                || mHost.getiConnType() == Enum.ConnType.P2PPRO.getValue())) {
            isVisible = playbackModelManager.getPlaybackDownloadEnable();
            Channel mChannel = playbackModelManager.getChannelWithChannelNum(channelNum);
            if (mChannel != null) {
                // Any storage type other than PLAY_BACK always shows the button. PLAY_BACK follows
                // getPlaybackDownloadEnable(), and an unknown channel hides it.
                if (mChannel.getStorageType() != Enum.StorageType.PLAY_BACK.getValue()) {
                    isVisible = true;
                }
            } else {
                isVisible = false;
            }
        }
        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }
        BCLLog.a("[refreshDownloadBtnVisible]-Set whether the download button is visible isVisible:" + isVisible);
        mView.setDownloadBtnVisible(isVisible);
    }

    /**
     * 双击 切换单屏/四分屏
     *
     * @param velocityFlowPanel
     */
    @Override
    public void doubleClickPanel(VideoPanel velocityFlowPanel) {
        if (mView == null) {
            return;
        }
        // Double-click toggles between one and four screens, since only the four-screen layout
        // supports sync playback. onClickSplitBtn may still return without changing the layout.
        if (mView.getScreenCount() > 1) {
            onClickSplitBtn(1);
        } else {
            //只有四路矩阵才能同步回放 所以双击直接改成四路
            onClickSplitBtn(4);
        }
        mView.setSyncPlaySwipeVisible(isSyncPlaySupport());
        //支持同步回放 需要恢复同步回放按钮状态
        if (isSyncPlaySupport()) {
            openSyncPlay(isSyncPlaying);
        } else {
            openSyncPlay(false);
        }
    }

    /**
     * 同步回放
     *
     * @param openSync
     */
    private void openSyncPlay(boolean openSync) {
        if (playbackModelManager == null) {
            return;
        }
        if (mView == null) {
            return;
        }
        isSyncPlaying = openSync;

        mView.setSyncPlayStatus(isSyncPlaying);
        List<TDPlayer> playerList = playbackModelManager.getPlayerArray();
        for (TDPlayer palyer : playerList) {
            if (palyer == null) {
                BCLLog.e("player == null");
                continue;
            }
            // While synced, stopped players do not keep their last frame. When sync is off they
            // keep it.
            if (isSyncPlaying) {
                palyer.setStopHaveLastFrame(false);
            } else {
                palyer.setStopHaveLastFrame(true);
            }
        }
        if (isSyncPlaying) {
            syncPlayWithCurrentPlayer();
        } else {
            if (mView != null) {
                // When sync is turned off, the forward button again follows the selected player's
                // play state.
                boolean isPlay = getPlayBackState(mView.getCurSelectedImageView());
                mView.setForwardBtnEnable(isPlay);
            }
        }

        List<VideoSufaceView> mSufaceViewArray = mView.getCurSelectedImageViews();
        if (mSufaceViewArray != null) {
            for (int i = 0; i < mSufaceViewArray.size(); i++) {
                VideoSufaceView velocityFlowSufaceView = mSufaceViewArray.get(i);
                if (velocityFlowSufaceView != null) {
                    TDPlayer palyer = playbackModelManager.getPlayerWithSufaceView(velocityFlowSufaceView);
                    if (palyer != null) {
                        if (isSyncPlaying) {
                            // Every visible player joins or leaves sync group 0. The return codes
                            // are only logged, and a failure does not undo isSyncPlaying.
                            int ret = palyer.addSyncPlaybackIntoGroup(0);
                            BCLLog.d("syncplay add ret=" + ret + " index=" + i);
                        } else {
                            int ret = palyer.deleteSyncPlayback(0);
                            BCLLog.d("syncplay del ret=" + ret + " index=" + i);
                        }
                    }
                }
            }
        }
    }

    public void setSpliteMenuState() {
        Host host = TDDataSDK.getInstance().getHostById(deviceId);
        if (host == null) {
            return;
        }
        if (playbackModelManager == null) {
            BCLLog.e("playbackModelManager == null");
            return;
        }
        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }

        int devType = host.getiDevTypeId();
        // Split screen is greyed out for a single channel, an IP camera or a smart camera.
        // Otherwise only ALI and P2PPRO connections follow the authorization state.
        if (!(playbackModelManager.channelList.size() == 1
                || devType == com.mobile.basesdk.config.Enum.DevType.IpCamera.getValue()
                || devType == com.mobile.basesdk.config.Enum.DevType.SmartCamera.getValue())) {
            //ali p2p 根据授权状态变化，可分屏为true 不可分屏为false
            if (host.getiConnType() == TDEnumeration.ConnType.ALI.getValue() ||
                    host.getiConnType() == TDEnumeration.ConnType.P2PPRO.getValue()) {
                boolean splitViewEnable = getLimitReportEnable();
                mView.setSpliteBtnState(splitViewEnable);

                // For fish-eye playback, the split button's state is set but its clickability is
                // left unchanged.
                if (!playbackModelManager.isPlayFishEey()) {// 如果不是鱼眼
                    mView.setSplitBtnBtnEnable(splitViewEnable); //设置是否可以点击
                }
            } else {
                mView.setSpliteBtnState(false);  //分屏如果是不是阿里或p2pPro，则置灰
            }

        } else {
            mView.setSpliteBtnState(false);  //分屏如果是1个通道或ipc ，则置灰
        }
    }

    /**
     * Only fills the in-memory lastPlayState. The last argument is stored as the last count.
     */
    public void saveCurPlayStateToUserDefault(int groupIndex, int groupCount, int streamType, int otherChannelCount) {
        if (lastPlayState == null) {
            lastPlayState = new PlayState();
        }
        lastPlayState.setDeviceId(deviceId);
        lastPlayState.setGroupIndex(groupIndex);
        lastPlayState.setGroupCount(groupCount);
        lastPlayState.setLastCount(otherChannelCount);
        lastPlayState.setStreamType(streamType);
    }

    /**
     * 以当前选中画面的播放器为基准，同步播放其余画面
     */
    private void syncPlayWithCurrentPlayer() {
        if (!isSyncPlaying) {
            return;
        }
        if (playbackModelManager == null) {
            return;
        }
        if (mView == null) {
            return;
        }
        // The reference time is taken from the view once and then kept for later sync calls.
        if (syncCalendar == null) {
            syncCalendar = mView.getCurrentCalendar();
        }

        VideoSufaceView curSufaceView = mView.getCurSelectedImageView();
        if (curSufaceView == null) {
            BCLLog.e("syncplay curSufaceView is null");
            return;
        }
        TDPlayer player = playbackModelManager.getPlayerWithSufaceView(curSufaceView);
        if (player == null) {
            BCLLog.e("syncplay player is null");
            return;
        }
        int recordType = playbackModelManager.getQueryRecordType(player.getChannelNum());
        Channel channel = playbackModelManager.getChannelWithChannelNum(player.getChannelNum());
        // Falls back to the playback storage type when the channel cannot be found.
        int storageType = com.mobile.basesdk.config.Enum.StorageType.PLAY_BACK.getValue();
        if (channel != null) {
            storageType = channel.getStorageType();
        }
        syncPlayWithCurrentPlayer(player, recordType, storageType);

    }

    private void syncPlayWithCurrentPlayer(TDPlayer player, int recordType, int storageType) {
        if (mView == null) {
            return;
        }
        if (player == null) {
            return;
        }
        if (!isSyncPlaying) {
            return;
        }
        if (syncCalendar == null) {
            syncCalendar = mView.getCurrentCalendar();
        }
        syncPlay(player, syncCalendar, recordType, storageType, player.getStreamType());
    }

    private void syncPlay(TDPlayer currentPlayer, Calendar calendar, int recordType, int storageType, int streamType) {
        if (currentPlayer == null) {  // 没找到播放接口，则该通道就没在播放
            return;
        }
        if (!isSyncPlaying) {
            return;
        }
        if (playbackModelManager == null) {
            return;
        }
        if (calendar == null) {
            return;
        }
        if (mView == null) {
            return;
        }
        List<VideoSufaceView> list = mView.getCurSelectedImageViews();
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                VideoSufaceView view = list.get(i);
                if (view == null) {
                    continue;
                }
                TDPlayer player = playbackModelManager.getPlayerWithSufaceView(view);
                if (player == null) {
                    continue;
                }
                // Recording is stopped before the player is stopped so the recording is not cut
                // off by the stop.
                if (player.getRecordStatus()) {
                    stopRecord(list.get(i), false);
                }
                Channel channel = playbackModelManager.getChannelWithChannelNum(player.getChannelNum());
                if (channel == null) {
                    continue;
                }
                stopPlayerPlay(player);
                // A channel reloads its file list when a day change was requested, its storage
                // type or record type differs from the reference, or its start day differs; for
                // example, a start at 23:59 and a target of 00:01 the next day count as different
                // days, so the list is reloaded.
                boolean needRefreshFile = isSyncChangeDay;
                // Only the reference channel resets the update timer, seek bar length and play
                // type shown in the view.
                if (player.getChannelNum() == currentPlayer.getChannelNum()) {
                    cancelUpdateTimer();
                    refreshSeekBarLength(player.getChannelNum(), calendar);
                    mView.setChannelPlayType(storageType);
                }
                if (channel.getStorageType() != storageType) {
                    //存储位置不同需要更新file
                    needRefreshFile = true;
                }
                if (playbackModelManager.getQueryRecordType(channel.getiNum()) != recordType) {
                    clearTimeShaftFileList(channel.getiNum());
                    needRefreshFile = true;
                }
                Calendar startCalendar = playbackModelManager.getStartTime(channel.getiNum());
                if (startCalendar != null && calendar != null) {
                    boolean isOneDay = startCalendar.get(Calendar.YEAR) == calendar.get(Calendar.YEAR) &&
                            startCalendar.get(Calendar.MONTH) == calendar.get(Calendar.MONTH)
                            && startCalendar.get(Calendar.DAY_OF_MONTH) == calendar.get(Calendar.DAY_OF_MONTH);
                    if (!needRefreshFile) {
                        needRefreshFile = !isOneDay;
                    }
                }
                boolean isStreamIsChanged = false;
                if (player.getStreamType() != streamType) {
                    stopPlaybackWithPlayer(player);
                    isStreamIsChanged = true;
                }
                // These are stored before the delayed restart so that the restart reads the
                // reference record type, storage type and time rather than the channel's old ones.
                playbackModelManager.setQueryRecordType(channel.getiNum(), recordType);
                playbackModelManager.setStorageType(channel.getiNum(), storageType);
                playbackModelManager.setStartTime(channel.getiNum(), calendar);

                final int channelNum = channel.getiNum();
                final VideoSufaceView finalView = view;
                final Channel finalChannel = channel;
                final boolean finalNeedRefreshFile = needRefreshFile;
                final boolean finalIsStreamIsChanged = isStreamIsChanged;
                // 延时1秒后再重新开始播放
                Observable.timer(1000L, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.computation())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnComplete(new Action() {
                            @Override
                            public void run() throws Exception {
                                // Errors are caught here because subscribe() has no error
                                // consumer, and RxJava would otherwise report the exception as
                                // unhandled.
                                try {
                                    // A stream type change restarts the whole playback on the
                                    // view. Otherwise the channel either reloads its file list or
                                    // seeks straight to the calendar time.
                                    if (finalIsStreamIsChanged) {
                                        startPlaybackWithSufaceView(channelNum, finalView, streamType);
                                    } else {
                                        BCLLog.d("sync play channelNum=" + channelNum + " needRefreshFile=" + finalNeedRefreshFile);
                                        if (finalNeedRefreshFile) {
                                            searchPlaybackFileList(getCurSelectedHost(), finalChannel, calendar);
                                        } else {
                                            startPlayback(channelNum, calendar, false, finalNeedRefreshFile);
                                        }
                                    }
                                } catch (Exception e) {
                                    BCLLog.e("syncplay delay error:" + e.getMessage());
                                }
                            }
                        }).subscribe();
            }
        }
    }

    private boolean isSyncPlaySupport() {
        // Sync playback requires a non-ALI host, exactly 4 screens, and the sync playback config
        // set to 1.
        return mHost != null && mView != null
                && mHost.getiConnType() != com.mobile.basesdk.config.Enum.ConnType.ALI.getValue()
                && mView.getScreenCount() == 4
                && AppUtils.getSyncPlaybackConfig(InitApplication.getInstance().getContext()) == 1;
    }

    /**
     * 获取是否可以分屏
     *
     * @return true :可以分屏 false：不可以分屏
     */
    @Override
    public boolean getLimitReportEnable() {
        return playbackModelManager.getLimitReportEnable();
    }

    @Override
    public void checkIsSupportTimeZone(String hostStrId, boolean isSupport) {
        if (mView == null) {
            return;
        }
        // Keep-alive is started only for a low-power device that supports the time zone. The view
        // is updated either way.
        if (isLowPowerDevice(hostStrId) && isSupport) {
            startKeepLive(hostStrId);
        }

        mView.updateTimeZoneView(isSupportTimeZone());

        mView.supportTimeZone(isSupportTimeZone(), isSupport);
    }

    public void startKeepLive(String hostStrId) {
        // Returns silently when the id is empty, the host is unknown, or no easy device exists for
        // it.
        if (TextUtils.isEmpty(hostStrId)) {
            return;
        }
        Host host = TDDataSDK.getInstance().getHostById(hostStrId);
        if (host == null) {
            return;
        }
        TDEasyDevice tdEasyDevice = TDEasySDK.getInstance().getEasyDevice(host.getStrId());
        if (tdEasyDevice == null) {
            return;
        }
        PBMWakeManager.getInstance().startKeepLive(tdEasyDevice);
    }

    private void startPlayBack(int selectGroupIndex, int groupCount, boolean shouldStopAll) {
        if (mView == null) {
            return;
        }
        if (selectGroupIndex < 0) {
            BCLLog.e("selectGroupIndex < 0");
            return;
        }

        // Group counts must be from 1 to 16.
        if (groupCount <= 0 || groupCount > 16) {
            BCLLog.e("num < =0 || num > 16");
            return;
        }
        // 回放时，如果之前摄像头有正在播放的，需要先停止
        if (shouldStopAll) {
            stopPlayback();
        }

        // Page count is channels divided by screens, rounded up; for example, 10 channels on 4
        // screens gives 3 pages. A change in either screen count or page count resets the screen
        // number.
        double lastPage = mView.getPage();
        double curPage = Math.ceil((double) playbackModelManager.channelList.size() / mView.getScreenCount());
        if (groupCount != mView.getScreenCount() || lastPage != curPage) {
            mView.setScreenNum(groupCount);
        }
        // 分组索引超出范围时回到第一组
        if (selectGroupIndex > Math.ceil((double) playbackModelManager.channelList.size() / groupCount) - 1) {
            selectGroupIndex = 0;
        }

        if (selectGroupIndex != mView.getCurOration()) {
            mView.scrollVideoScreenToIndex(selectGroupIndex, false);
        }

        startPlayChannelsWithGroupIndex(selectGroupIndex, groupCount, selectStreamType);
    }

    private void startPlayChannelsWithGroupIndex(int selectGroupIndex, int groupCount, int streamType) {
        if (mView == null) {
            return;
        }

        if (playbackModelManager == null) {
            BCLLog.e("playbackModelManager == null");
            return;
        }

        List<Channel> channelList = playbackModelManager.getChannelNosWithGroupIndex(selectGroupIndex, groupCount);
        // An empty group plays nothing. Only ALI hosts show the no-channel dialog.
        if (channelList == null || channelList.size() == 0) {
            Host host = playbackModelManager.getHost();
            if (host != null) {
                if (host.getiConnType() == com.mobile.basesdk.config.Enum.ConnType.ALI.getValue()) {
                    showNotGetChannelDialog();
                }
            }
            return;
        }

        // 记录当前播放状态
        int playChannelCount = mView.getScreenCount();
        saveCurPlayStateToUserDefault(selectGroupIndex, groupCount, streamType, playChannelCount);

        mView.updateChannelSelectedStateWithGroupIndex(selectGroupIndex, playChannelCount, true);

        List<VideoSufaceView> sufaceViews = mView.getImageViewsWithIndex(selectGroupIndex);
        if (sufaceViews == null || sufaceViews.size() == 0) {
            return;
        }

        // 单独对阿里做异常处理
        if (playbackModelManager.getHost().getiConnType() == com.mobile.basesdk.config.Enum.ConnType.ALI.getValue()) {
            // Counts this process's open file descriptors. The limit depends on the screen count:
            // 700 for 16, 850 for 9, 950 for 4 and 1000 for 1. Any other screen count is never
            // limited. If the directory cannot be listed, no channel is started.
            String path = "/proc/" + android.os.Process.myPid() + "/fd";
            File fdFile = new File(path);
            File[] files = fdFile.listFiles();
            if (files == null) {
                return;
            }
            BCLLog.d("files.lingth:" + files.length);

            int fileNum = files.length;
            BCLLog.d("fdFile.listFiles:" + playChannelCount + "---length:" + fileNum);
            if ((playChannelCount == 16 && fileNum > 700) ||
                    (playChannelCount == 9 && fileNum > 850) ||
                    (playChannelCount == 4 && fileNum > 950) ||
                    (playChannelCount == 1 && fileNum > 1000)) {
                /// ali播放播满了,弹出不允许再播放的提示
                showLimitDialog();
                BCLLog.d("realPlayView.getScreenCount() >= 16 && files.length > 700");
                return;
            }
        }

        for (int i = 0; i < channelList.size(); i++) {
            Channel channel = channelList.get(i);
            if (channel == null) {
                continue;
            }
            // A channel that already has a player is left running rather than restarted.
            if (playbackModelManager.getPlayerWithChannelNo(channel.getiNum()) != null) {
                continue;
            }
            // Channel i plays on view i, so there must be at least as many views as channels in
            // the group.
            VideoSufaceView sufaceView = sufaceViews.get(i);
            if (sufaceView == null) {
                continue;
            }
            startPlaybackChannel(selectGroupIndex, channel.getiNum(), sufaceView, streamType);
        }
        mView.changeRecordTypeText(RecordTypeUtils.getRecordTypeName(getRecordTypeBySurfaceView(mView.getCurSelectedImageView()), isCurrentSelectChannelSmart()));
    }

    private void showLimitDialog() {
        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }
        // The dialog is created once and reused. Confirming it does nothing beyond closing it.
        if (playLimitdialog == null) {
            playLimitdialog = new AssOneBtnDialog(mView.getContext(), new AssOneBtnDialog.DialogListener() {
                @Override
                public void onOk() {
                }
            }, BCLStringUtils.getString(com.dradatro.R.string.cl_tips),
                    BCLStringUtils.getString(com.dradatro.R.string.pbm_device_play_limit));
        }
        if (!playLimitdialog.isShowing()) {
            playLimitdialog.show();
        }
    }

    private void showNotGetChannelDialog() {
        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }
        Context context = mView.getContext();
        if (context == null) {
            BCLLog.e("mContext == null");
            return;
        }

        // A new dialog is built on every call unless one is already showing.
        if (notGetChannelDialog != null && notGetChannelDialog.isShowing()) {
            return;
        }

        notGetChannelDialog = new AssOneBtnDialog(context, new AssOneBtnDialog.DialogListener() {
            @Override
            public void onOk() {
                // Confirming broadcasts a host-change message with an empty host id.
                Intent intent = new Intent();
                intent.setAction("dranonix.intent.action.DEVICE_CHANGE_MESSAGE");
                intent.putExtra("isFrom", "hostChange");
                intent.putExtra("hostStrId", "");
                context.sendBroadcast(intent);
            }
        }, BCLStringUtils.getString(com.dradatro.R.string.cl_tips),
                BCLStringUtils.getString(com.dradatro.R.string.pbm_not_get_channel));
        notGetChannelDialog.show();
    }

    private List<Channel> getChannelNosWithGroupIndex(int groupIndex, int groupCount) {
        List<Channel> channelList = new ArrayList<>();
        // Returns the channels from groupIndex*groupCount up to but not including the end of that
        // group, capped at the list size. For example, 10 channels with group 2 of size 4 gives
        // indices 8 and 9. A start index past the end gives an empty list.
        int startIndex = groupIndex * groupCount;

        if (playbackModelManager.channelList == null || playbackModelManager.channelList.size() == 0) {
            // This empty list is immutable, unlike the list returned in the other branch.
            return Collections.emptyList();
        } else {
            int endIndex;
            if (playbackModelManager.channelList.size() <= startIndex + groupCount) {
                endIndex = playbackModelManager.channelList.size();
            } else {
                endIndex = startIndex + groupCount;
            }
            for (int i = startIndex; i < endIndex; i++) {
                channelList.add(playbackModelManager.channelList.get(i));
            }
        }
        return channelList;
    }

    private void setChanleSelect(int num, boolean select) {
        if (mView == null) {
            return;
        }
        // num is passed through as a group index.
        mView.updateChannelSelectedStateWithGroupIndex(num, mView.getScreenCount(), select);
        mView.updateChannelPlayStateWithGroupIndex(num, mView.getScreenCount(), select);
    }

    @Override
    public int getCurSelectedChannelNum(VideoSufaceView sufaceView) {
        if (sufaceView == null || mView == null) {
            return -1;
        }
        // Maps page and cell to a position in the channel list; for example, page 2 with 4 screens
        // and cell 1 gives index 9. Returns -1 for a null view, a null view contract, or an index
        // past the end.
        int index = mView.getCurOration() * mView.getScreenCount() + sufaceView.getCurIndex();
        if (index > playbackModelManager.channelList.size() - 1) {
            return -1;
        }
        return playbackModelManager.channelList.get(index).getiNum();
    }

    /**
     * Searches recordings within two hours either side of current_Time for a channel and shows the
     * result on its surface. Each guard returns early and only logs, so a missing view, channel,
     * manager, player or layout leaves the UI untouched.
     */
    private void searchPlaybackFileList(Host host, Channel channel, Calendar current_Time) {
        if (mHost == null) return;
        BCLLog.e("tyd--searchPlaybackFileList:" + TimeUtils.millis2String(current_Time.getTimeInMillis()));

        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }
        if (channel == null) {
            BCLLog.e("channel == null");
            return;
        }
        if (playbackModelManager == null) {
            BCLLog.e("playbackModelManager == null");
            return;
        }
        VideoSufaceView currentSufaceView = mView.getCurSelectedImageView();
        TDPlayer currentPlayer = playbackModelManager.getPlayerWithSufaceView(currentSufaceView);
        if (currentSufaceView == null) {
            BCLLog.e("currentSufaceView == null");
            return;
        }
        if (currentPlayer == null) {
            BCLLog.e("currentPlayer == null");
            return;
        }

        boolean isCurrentPlayer = false;
        // UI text such as the "searching" state and caption is only written when the selected
        // view's player already shows this channel.
        if (currentPlayer.getChannelNum() == channel.getiNum()) {
            isCurrentPlayer = true;
        } else {
            isCurrentPlayer = false;
        }
        BCLLog.a("[searchPlaybackFileList]-Query video files host:" + host + " channel:" + channel + " time:" + current_Time);
        Calendar start_time = Calendar.getInstance();
        Calendar stop_time = Calendar.getInstance();
        // The window is 2 * 60 * 60 * 1000 = 7,200,000 ms on each side. For a current time of
        // 10:00 the search covers 08:00 to 12:00. The product fits in an int.
        start_time.setTimeInMillis(current_Time.getTimeInMillis() - 2 * 60 * 60 * 1000);
        stop_time.setTimeInMillis(current_Time.getTimeInMillis() + 2 * 60 * 60 * 1000);
        TDPlayer tdPlayer = playbackModelManager.getPlayerWithChannelNo(channel.getiNum());
        if (tdPlayer == null) {
            BCLLog.e("player == null");
            return;
        }
        FrameLayout frameLayout = tdPlayer.getFrameLayout();
        if (frameLayout == null) {
            BCLLog.e("frameLayout == null");
            return;
        }
        // When recording is not enabled the channel is marked as not playing and no query is made.
        if (!playbackModelManager.getRecordEnable(channel)) {
            mView.setPlayState((VideoSufaceView) frameLayout, 5, BCLStringUtils.getString(R.string.pbm_not_support_sd_card));
            mView.updateChannelPlayState(channel.getiNum(), false);
            mView.reloadUiStorageUnSupported();
            return;
        }

        if (isCurrentPlayer) {
            mView.setPlayState((VideoSufaceView) frameLayout, 5, BCLStringUtils.getString(R.string.pbm_device_videoplay_player_search_file));
        }

        if (host == null) {
            BCLLog.e("host == null");
            return;
        }

        if (isCurrentPlayer) {
            mView.setHostChannelCaption((VideoSufaceView) frameLayout, channel.getStrCaption());
        }

        //查询回放文件和回放
        int channelStorageType = channel.getStorageType();

        //查询设备是否在线
        TDEasyDevice easyDevice = TDEasySDK.getInstance().getEasyDevice(host.getStrId());
        // When the device is known and not online and the channel uses PLAY_BACK storage, the
        // timeline is cleared and playback stopped without querying. If the SDK has no device
        // object for this host, the query still goes ahead.
        if (easyDevice != null && easyDevice.getDeviceLogonStatus() != TDConstants.TDDeviceLogonStatus.TDDeviceLogonOnline.getValue() && (channelStorageType == StorageType.PLAY_BACK.getValue())) {                //设备不在线，不查询数据
            refreshTimeShaft(null, channel.getiNum(), current_Time);
            stopPlayerPlay(tdPlayer);
            if (isCurrentPlayer) {
                mView.setPlayState((VideoSufaceView) frameLayout, TDConstants.TDMessageCode.TD_VIDEO_PLAYBACK_FIND_NO_FILE.getValue(), BCLStringUtils.getString(R.string.pbm_device_remoteplay_query_null));
            }
            BCLLog.a("[findPlaybackFileAndPlay]device is not online " + BCLStringUtils.getString(R.string.pbm_device_remoteplay_query_null));
            return;
        }

        // Only ALI and P2PPRO connections with PLAY_BACK storage start playback together with the
        // query. Every other case only loads the file list.
        if (host.getiConnType() == Enum.ConnType.ALI.getValue() || host.getiConnType() == Enum.ConnType.P2PPRO.getValue()) {
            if (channelStorageType == StorageType.PLAY_BACK.getValue()) {
                //查询回放文件并回放
                findPlaybackFileAndPlay(channel.getiNum(), start_time, stop_time, current_Time);
            } else {
                findPlaybackFileList(channel.getiNum(), start_time, stop_time, current_Time);
            }
        } else {
            findPlaybackFileList(channel.getiNum(), start_time, stop_time, current_Time);
        }
        if (isCurrentPlayer) {
            List<Channel> channels = new ArrayList<>();
            channels.add(channel);
            // Thumbnail download uses the whole calendar day of current_Time, not the ±2 hour
            // search window.
            String start_time1 = DateUtils.format(current_Time.getTime(), "yyyy-MM-dd") + " 00:00:00";
            String stop_time1 = DateUtils.format(current_Time.getTime(), "yyyy-MM-dd") + " 23:59:59";
            // The picture cache is cleared before the new day's list is requested, so images from
            // an earlier query are not shown for this one.
            DownloadImageManager.getInstance().clearDownloadPicCache();
            PBMPlaybackImageDownloadManager.getInstance().refreshListData(mHost, channels, -1, start_time1, stop_time1, true);
        }
    }

    /**
     * 查询回放文件并回放
     *
     * @param channelNo    查询通道号
     * @param start_time   开始时间
     * @param stop_time    结束时间
     * @param current_Time 当前时间
     */
    private void findPlaybackFileAndPlay(int channelNo, Calendar start_time, Calendar stop_time, Calendar current_Time) {
        BCLLog.e("playbackModelManager:" + "findPlaybackFileAndPlay" + channelNo + "---");
        BCLLog.a("[findPlaybackFileAndPlay]Query file channelNo:" + channelNo + " start_time:" + start_time + " stop_time:" + stop_time + " current_Time:" + current_Time);
        if (playbackModelManager == null || start_time == null || stop_time == null || current_Time == null) {
            BCLLog.e("playbackModel == null || start_time == null || stop_time == null || current_Time == null");
            return;                    //有条件不满足不继续
        }
        // Resetting to 0 before the first attempt caps the retries. onError raises the count and
        // retries while it is at most 2, so one failing search makes at most three queries in
        // total.
        retryCountMap.put(channelNo, 0);                //重置重试次数
        BCLLog.e("playbackModelManager:" + "findPlaybackFileAndPlay:" + "---" + channelNo);
        // Playback is started before the file list query, so playing does not wait for the search
        // result.
        startPlayback(channelNo, current_Time, true, false);
        BCLLog.d("findPlaybackFileAndPlay:" + channelNo + "-----" + current_Time.getTimeInMillis());
        findPlaybackFileAndPlayRetry(channelNo, start_time, stop_time, current_Time);
    }

    /**
     * 更新时间轴UI
     */
    private void refreshTimeShaft(List<TDHardPlayFile> allHardPlayFiles, int channelNo, Calendar current_Time) {
        BCLLog.a("[refreshTimeShaft]-Refresh Timeline allHardPlayFiles.size:" + allHardPlayFiles + " channelNo:" + channelNo + " current_Time:" + current_Time);
        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }
        TDPlayer player = playbackModelManager.getPlayerWithChannelNo(channelNo);
        if (player == null) {
            BCLLog.e("player == null");
            return;
        }

        if (player.getSurfaceView() == mView.getCurSelectedImageView()) {
            mView.updateTimeShaft(allHardPlayFiles, current_Time);
        }
    }

    /**
     * 查询回放文件列表
     *
     * @param channelNo    查询通道号
     * @param start_time   开始时间
     * @param stop_time    结束时间
     * @param current_Time 当前需要查询的时间
     */
    private void findPlaybackFileList(int channelNo, Calendar start_time, Calendar stop_time, Calendar current_Time) {
        BCLLog.e("playbackModelManager:" + "findPlaybackFileList" + ":---" + channelNo);
        BCLLog.a("[findPlaybackFileAndPlay]Query file channelNo:" + channelNo + " start_time:" + start_time + " stop_time:" + stop_time + " current_Time:" + current_Time);
        BCLLog.e("tyd---findPlaybackFileList:" + TimeUtils.millis2String(start_time.getTimeInMillis()) + " ,stop:" + TimeUtils.millis2String(stop_time.getTimeInMillis()));
        if (playbackModelManager == null || start_time == null || stop_time == null || current_Time == null) {
            BCLLog.e("playbackModel == null || start_time == null || stop_time == null || current_Time == null");
            return;                    //有条件不满足不继续
        }
        // The retry counter is shared with findPlaybackFileAndPlay per channel and starts again at
        // 0 for each new search.
        retryCountMap.put(channelNo, 0);                //重置重试次数
        findPlayBackFileListRetry3(channelNo, start_time, stop_time, current_Time);
    }

    /**
     * 查询数据并重试
     */
    private void findPlaybackFileAndPlayRetry(final int channelNo, final Calendar start_time, final Calendar stop_time, final Calendar current_Time) {
        if (playbackModelManager == null || start_time == null || stop_time == null || current_Time == null) {
            BCLLog.e("playbackModel == null || start_time == null || stop_time == null || current_Time == null");
            return;                    //有条件不满足不继续
        }
        // The day-search flag and cache key are taken before the async call, so the callback uses
        // the values from the time of the query.
        final boolean isDay = playbackModelManager.isSearchFileByDay(channelNo);
        final String starttime = getHardPlayFilesKey(channelNo, current_Time);
        playbackModelManager.findPlaybackFileList(channelNo, start_time, stop_time, current_Time, new TDSDKListener.TDFindPlaybackFileListCallback() {

            /**
             * 查询成功
             */
            @Override
            public void onSuccess(List<TDHardPlayFile> hardPlayFiles, int type) {
                if (playbackModelManager == null) {
                    return;
                }
                Channel channel = playbackModelManager.getChannelWithChannelNum(channelNo);
                // A response for a storage type other than the channel's current one is ignored,
                // so it cannot overwrite the timeline or cache of the active storage type.
                if (channel.getStorageType() != type) {
                    return;
                }
                BCLLog.e("playbackModelManager:" + "findPlaybackFileAndPlay" + ":success" + "---" + channelNo + "hardPlayFiles:" + hardPlayFiles.size());
                BCLLog.a("[findPlaybackFileAndPlay]Query file onSuccess callback hardPlayFiles:" + hardPlayFiles + " type:" + type);

                if (mView == null) {
                    BCLLog.e("mView == null");
                    return;
                }
                //已缓存的回放文件
                List<TDHardPlayFile> temp_hardPlayFiles = playbackModelManager.getAllHardPlayFiles(channelNo, starttime);
                if (temp_hardPlayFiles == null) {
                    temp_hardPlayFiles = new ArrayList<>();
                }
                if (hardPlayFiles != null && hardPlayFiles.size() > 0) {
                    // A day search replaces the cached list. Otherwise the new files are merged
                    // with the cached ones and then deduplicated before the timeline and cache are
                    // updated.
                    if (isDay) {//如果是日查询，需要清除全部数据
                        temp_hardPlayFiles.clear();
                    }
                    temp_hardPlayFiles.addAll(hardPlayFiles);
                    temp_hardPlayFiles = deduplicate(current_Time, temp_hardPlayFiles, type);
                    refreshTimeShaft(temp_hardPlayFiles, channelNo, current_Time);            //更新时间轴
                    playbackModelManager.putAllHardPlayFiles(channelNo, starttime, temp_hardPlayFiles);
                    //获取当前播放时间所在文件
                    currentPlayFile = playbackModelManager.getHaldFileByPlayTime(channelNo, current_Time);
                    if (currentPlayFile != null) {
                        long start_long = currentPlayFile.getCalendarStartTime().getTime().getTime();
                        long stop_long = currentPlayFile.getCalendarStopTime().getTime().getTime();
                        mView.setSeekBarTotalLength(start_long, stop_long);     //设置seekBar
                        mView.setSelectdGridFile(currentPlayFile.getStrStartTime(), currentPlayFile.getStrStopTime());     //设置选中文件seekBar
                    }
                    PBMPlaybackImageDownloadManager.getInstance().checkAlarmDownloadImage(channelNo, temp_hardPlayFiles);
                } else {
                    refreshTimeShaft(hardPlayFiles, channelNo, current_Time);//更新时间轴
                    TDPlayer player = playbackModelManager.getPlayerWithChannelNo(channelNo);
                    if (player == null) {
                        return;
                    }
                    stopPlayerPlay(player);
                    mView.setPlayState((VideoSufaceView) player.getSurfaceView(), TDConstants.TDMessageCode.TD_VIDEO_PLAYBACK_FIND_NO_FILE.getValue(),
                            BCLStringUtils.getString(R.string.pbm_device_remoteplay_query_null));
                    BCLLog.a("[findPlaybackFileAndPlay]Query file\n " + BCLStringUtils.getString(R.string.pbm_device_remoteplay_query_null));
                    setPlayVideoStateWithChannelNum(player.getChannelNum(), 0);
                    // The seek bar and completion state belong to the selected view, so they only
                    // change when the stopped player is that view.
                    if (player.getSurfaceView() == mView.getCurSelectedImageView()) {
                        mView.setPlayBackComplete(true);
                        //没有数据需要关闭播放进度条
                        mView.dismissPlaySeekBar();
                    }
                }
            }

            //查询失败
            @Override
            public void onError(int errorCode, int type) {
                if (playbackModelManager == null) {
                    return;
                }
                Channel channel = playbackModelManager.getChannelWithChannelNum(channelNo);
                if (channel.getStorageType() != type) {
                    return;
                }
                // A "no file" error is final and never retried. Every other error code counts
                // toward the retry limit.
                if (errorCode != TDConstants.TDMessageCode.TD_VIDEO_PLAYBACK_FIND_NO_FILE.getValue()) {
                    //没查询到文件不需要重试
                    if (retryCountMap.containsKey(channelNo)) {
                        retryCountMap.put(channelNo, retryCountMap.get(channelNo) + 1);
                    } else {
                        retryCountMap.put(channelNo, 1);
                    }
                    if (retryCountMap.containsKey(channelNo) && retryCountMap.get(channelNo) <= 2) {
                        findPlaybackFileAndPlayRetry(channelNo, start_time, stop_time, current_Time);
                        return;
                    }
                }
                //已缓存的回放文件
                List<TDHardPlayFile> temp_hardPlayFiles = playbackModelManager.getAllHardPlayFiles(channelNo, starttime);
                if (temp_hardPlayFiles == null) {
                    temp_hardPlayFiles = new ArrayList<>();
                }
                // After the last failed attempt the timeline falls back to the cached files for
                // this key. For a "no file" error it is cleared again below with null.
                refreshTimeShaft(temp_hardPlayFiles, channelNo, current_Time);        //更新时间轴
                BCLLog.a("[findPlaybackFileAndPlay]Query file onError callback errorCode:" + errorCode);
                TDPlayer player = playbackModelManager.getPlayerWithChannelNo(channelNo);
                if (player == null) {
                    return;
                }
                player.stopPlayback();
                FrameLayout frameLayout = player.getFrameLayout();
                if (frameLayout == null) {
                    return;
                }
                BCLLog.e("playbackModelManager:" + "findPlaybackFileAndPlay" + ":Error" + "---" + channelNo);
                if (mView == null) {
                    BCLLog.e("mView == null");
                    return;
                }
                BCLLog.e("saearch errorCode=" + errorCode);
                // Error codes other than these four leave the surface's play state as it was.
                if (errorCode == TDConstants.TDMessageCode.TD_VIDEO_PLAYBACK_FIND_FAILED.getValue()) {
                    mView.setPlayState((VideoSufaceView) frameLayout, TDConstants.TDMessageCode.TD_VIDEO_PLAYBACK_FIND_FAILED.getValue(), TDConstants.TDMessageCode.TD_VIDEO_PLAYBACK_FIND_FAILED.getName());
                    BCLLog.a("[findPlaybackFileAndPlay]Query file onError callback errorCode:" + TDConstants.TDMessageCode.TD_VIDEO_PLAYBACK_FIND_FAILED.getName());
                } else if (errorCode == TDConstants.TDMessageCode.TD_VIDEO_PLAYBACK_FIND_NO_FILE.getValue()) {
                    refreshTimeShaft(null, channelNo, current_Time);        //更新时间轴
                    mView.setPlayState((VideoSufaceView) frameLayout, TDConstants.TDMessageCode.TD_VIDEO_PLAYBACK_FIND_NO_FILE.getValue(),
                            BCLStringUtils.getString(R.string.pbm_device_remoteplay_query_null));
                    BCLLog.a("[findPlaybackFileAndPlay]Query file onError callback errorCode:" + BCLStringUtils.getString(R.string.pbm_device_remoteplay_query_null));
                } else if (errorCode == TDConstants.TDMessageCode.TD_VIDEO_PLAYBACK_OTHERS_USING.getValue()) {
                    mView.setPlayState((VideoSufaceView) frameLayout, TDConstants.TDMessageCode.TD_VIDEO_PLAYBACK_OTHERS_USING.getValue(), TDConstants.TDMessageCode.TD_VIDEO_PLAYBACK_OTHERS_USING.getName());
                    BCLLog.a("[findPlaybackFileAndPlay]Query file onError callback errorCode:" + TDConstants.TDMessageCode.TD_VIDEO_PLAYBACK_OTHERS_USING.getName());
                } else if (errorCode == TDConstants.TDMessageCode.TD_VIDEO_PLAYBACK_DEVICE_BUSY.getValue()) {
                    mView.setPlayState((VideoSufaceView) frameLayout, TDConstants.TDMessageCode.TD_VIDEO_PLAYBACK_DEVICE_BUSY.getValue(), TDConstants.TDMessageCode.TD_VIDEO_PLAYBACK_DEVICE_BUSY.getName());
                    BCLLog.a("[findPlaybackFileAndPlay]Query file onError callback errorCode:" + TDConstants.TDMessageCode.TD_VIDEO_PLAYBACK_DEVICE_BUSY.getName());
                }
            }
        });
    }

    /**
     * 递归重新查询
     */
    private void findPlayBackFileListRetry3(final int channelNo, final Calendar start_time, final Calendar stop_time, final Calendar currentTime) {

        // Any missing argument ends the query silently; no callback or view state is touched.
        if (playbackModelManager == null || start_time == null || stop_time == null || currentTime == null) {
            BCLLog.e("playbackModel == null || start_time == null || stop_time == null || current_Time == null");
            return;
        }
        final boolean byDay = playbackModelManager.isSearchFileByDay(channelNo);
        // The by-day flag and cache key are taken once before the asynchronous query, so the
        // callback stores results under the key for this request's time.
        final String keyHardPlayFiles = getHardPlayFilesKey(channelNo, currentTime);
        playbackModelManager.findPlaybackFileList(channelNo,
                start_time, stop_time, currentTime, new TDSDKListener.TDFindPlaybackFileListCallback() {
                    @Override
                    public void onSuccess(List<TDHardPlayFile> hardPlayFiles, int type) {
                        // Callbacks that arrive after the manager is gone are ignored. So are
                        // results for a storage type other than the channel's current one.
                        if (playbackModelManager == null)
                            return;
                        // 检测类型
                        if (playbackModelManager.getChannelWithChannelNum(channelNo).getStorageType() != type)
                            return;
                        BCLLog.e("playbackModelManager:" + "findPlaybackFileList:Success---" + channelNo);
                        BCLLog.a("[findPlaybackFileAndPlay]Query file onSuccess callback" + " hardPlayFiles:" + hardPlayFiles + " type:" + type);
                        if (mView == null) {
                            BCLLog.e("mView == null");
                            return;
                        }
                        List<TDHardPlayFile> tdHardPlayFiles = playbackModelManager.getAllHardPlayFiles(channelNo, keyHardPlayFiles);
                        if (tdHardPlayFiles == null) {
                            tdHardPlayFiles = new ArrayList<>();
                        }
                        BCLLog.e("playbackModelManager:" + "findPlaybackFileList:Success---size" + hardPlayFiles.size());
                        if (hardPlayFiles != null && hardPlayFiles.size() > 0) {
                            // A by-day query replaces the cached list for this key. Otherwise new
                            // files are merged into it, and deduplicate then removes overlaps
                            // between old and new entries.
                            if (byDay) {
                                tdHardPlayFiles.clear();
                            }
                            tdHardPlayFiles.addAll(hardPlayFiles);
                            final List<TDHardPlayFile> filterList = deduplicate(currentTime, tdHardPlayFiles, type);
                            // 重置数据
                            playbackModelManager.putAllHardPlayFiles(channelNo, keyHardPlayFiles, filterList);
                            refreshTimeShaft(filterList, channelNo, currentTime);
                            // The current file is chosen only when none is set, so later queries
                            // keep the file already playing.
                            if (currentPlayFile == null) {
                                currentPlayFile = playbackModelManager.getHaldFileByPlayTime(channelNo, currentTime);
                            }
                            if (currentPlayFile != null) {
                                long startTime = currentPlayFile.getCalendarStartTime().getTime().getTime();
                                long stopTime = currentPlayFile.getCalendarStopTime().getTime().getTime();
                                mView.setSeekBarTotalLength(startTime, stopTime);
                                mView.setSelectdGridFile(currentPlayFile.getStrStartTime(), currentPlayFile.getStrStopTime());
                            }
                            PBMPlaybackImageDownloadManager.getInstance().checkAlarmDownloadImage(channelNo, filterList);

                            startPlayback(channelNo, currentTime, false, false);
                        } else {
                            // On an empty result the time shaft is refreshed with that empty
                            // result and the player is stopped before the no-file state is shown.
                            refreshTimeShaft(hardPlayFiles, channelNo, currentTime);
                            TDPlayer player = playbackModelManager.getPlayerWithChannelNo(channelNo);
                            if (player == null) {
                                BCLLog.e("player == null");
                                return;
                            }
                            stopPlayerPlay(player);
                            FrameLayout frameLayout = player.getFrameLayout();
                            if (frameLayout != null) {
                                mView.setPlayState((VideoSufaceView) frameLayout, TDConstants.TDMessageCode.TD_VIDEO_PLAYBACK_FIND_NO_FILE.getValue(), BCLStringUtils.getString(com.dradatro.R.string.pbm_device_remoteplay_query_null));
                                BCLLog.a("[findPlaybackFileAndPlay]Query file " + BCLStringUtils.getString(com.dradatro.R.string.pbm_device_remoteplay_query_null));
                            }
                        }
                    }

                    @Override
                    public void onError(final int errorCode, int type) {
                        if (playbackModelManager == null)
                            return;
                        // 检测类型
                        if (playbackModelManager.getChannelWithChannelNum(channelNo).getStorageType() != type)
                            return;
                        // Every error except "no file" counts as a failure for this channel. The
                        // first and second failures (counts 1 and 2) requery, and the third (count
                        // 3) falls through to the error display, so one channel gets at most three
                        // queries while the count keeps growing.
                        if (errorCode != TDConstants.TDMessageCode.TD_VIDEO_PLAYBACK_FIND_NO_FILE.getValue()) {
                            if (retryCountMap.containsKey(channelNo)) {
                                int retryCount = retryCountMap.get(channelNo);
                                retryCountMap.put(channelNo, retryCount + 1);
                            } else {
                                retryCountMap.put(channelNo, 1);
                            }
                            if (retryCountMap.containsKey(channelNo) && retryCountMap.get(channelNo) <= 2) {
                                findPlayBackFileListRetry3(channelNo, start_time, stop_time, currentTime);
                                return;
                            }
                        }

                        // Once retries are used up, or on "no file", the time shaft first shows
                        // the files already cached for this key. The "no file" branch below then
                        // clears it.
                        List<TDHardPlayFile> tdHardPlayFiles = playbackModelManager.getAllHardPlayFiles(channelNo, keyHardPlayFiles);
                        if (tdHardPlayFiles == null) {
                            tdHardPlayFiles = new ArrayList<>();
                        }
                        refreshTimeShaft(tdHardPlayFiles, channelNo, currentTime);
                        BCLLog.a("[findPlaybackFileAndPlay]Query file onError callback errorCode:" + errorCode);
                        TDPlayer player = playbackModelManager.getPlayerWithChannelNo(channelNo);
                        if (player == null) {
                            BCLLog.e("player == null");
                            return;
                        }
                        player.stopPlayback();
                        FrameLayout frameLayout = player.getFrameLayout();
                        if (frameLayout == null)
                            return;
                        BCLLog.e("playbackModelManager:" + "findPlaybackFileList:Error---" + channelNo);
                        if (mView == null) {
                            BCLLog.e("mView == null");
                            return;
                        }
                        BCLLog.e("saearch errorCode=" + errorCode);
                        if (errorCode == TDConstants.TDMessageCode.TD_VIDEO_PLAYBACK_FIND_FAILED.getValue()) {
                            mView.setPlayState((VideoSufaceView) frameLayout, TDConstants.TDMessageCode.TD_VIDEO_PLAYBACK_FIND_FAILED.getValue(),
                                    TDConstants.TDMessageCode.TD_VIDEO_PLAYBACK_FIND_FAILED.getName());
                            BCLLog.a("[findPlaybackFileAndPlay]Query file onError callback errorCode:" + TDConstants.TDMessageCode.TD_VIDEO_PLAYBACK_FIND_FAILED.getName());
                        } else if (errorCode == TDConstants.TDMessageCode.TD_VIDEO_PLAYBACK_FIND_NO_FILE.getValue()) {
                            // 没有文件就清除时间轴数据
                            refreshTimeShaft(null, channelNo, currentTime);
                            mView.setPlayState((VideoSufaceView) frameLayout, TDConstants.TDMessageCode.TD_VIDEO_PLAYBACK_FIND_NO_FILE.getValue(), BCLStringUtils.getString(com.dradatro.R.string.pbm_device_remoteplay_query_null));
                            BCLLog.a("[findPlaybackFileAndPlay]Query file onError callback errorCode:" + BCLStringUtils.getString(com.dradatro.R.string.pbm_device_remoteplay_query_null));
                        } else if (errorCode == TDConstants.TDMessageCode.TD_VIDEO_PLAYBACK_OTHERS_USING.getValue()) {
                            mView.setPlayState((VideoSufaceView) frameLayout, TDConstants.TDMessageCode.TD_VIDEO_PLAYBACK_OTHERS_USING.getValue(), TDConstants.TDMessageCode.TD_VIDEO_PLAYBACK_OTHERS_USING.getName());
                            BCLLog.a("[findPlaybackFileAndPlay]Query file onError callback errorCode:" + TDConstants.TDMessageCode.TD_VIDEO_PLAYBACK_OTHERS_USING.getName());
                        } else if (errorCode == TDConstants.TDMessageCode.TD_VIDEO_PLAYBACK_DEVICE_BUSY.getValue()) {
                            mView.setPlayState((VideoSufaceView) frameLayout, TDConstants.TDMessageCode.TD_VIDEO_PLAYBACK_DEVICE_BUSY.getValue(), TDConstants.TDMessageCode.TD_VIDEO_PLAYBACK_DEVICE_BUSY.getName());
                            BCLLog.a("[findPlaybackFileAndPlay]Query file onError callback errorCode:" + TDConstants.TDMessageCode.TD_VIDEO_PLAYBACK_DEVICE_BUSY.getName());
                        }
                    }
                });
    }

    /**
     * 去重方法：大循环内的size 以及 中间size都是为了解决remove的时候，下标不准确的问题
     */
    private List<TDHardPlayFile> deduplicate(Calendar currentTime, List<TDHardPlayFile> oldRecords, int type) {
        // The date of this value decides which day every record is clipped to.
        Calendar lastSeekDate = getPlayBackTimeZone(currentTime);
        //云存储不做去重处理
        if (type != com.mobile.basesdk.config.Enum.StorageType.CLOUD_PLAY.getValue()) {
            // With fewer than two records there is nothing to compare, so a null or single-entry
            // list goes straight to sorting and clipping.
            if (oldRecords != null && oldRecords.size() >= 2) {
                BCLLog.d("tyd---deduplicate-start:" + oldRecords.size());
                RECORD_SWITCH:
                for (int i = 0; i < oldRecords.size(); i++) {
                    TDHardPlayFile clone1 = oldRecords.get(i);
                    String clone1StrStartTime = clone1.getStrStartTime();
                    String clone1StrEndTime = clone1.getStrStopTime();
                    long clone1StartTime = clone1.getCalendarStartTime().getTimeInMillis();
                    long clone1EndTime = clone1.getCalendarStopTime().getTimeInMillis();
                    int clone1AlarmType = clone1.getAlarmSubType();
                    int clone1RecordType = clone1.getRecordType();
                    //和后面的每一段比较，删除一段后重新从当前下标开始
                    for (int j = i + 1; j < oldRecords.size(); j++) {
                        TDHardPlayFile clone2 = oldRecords.get(j);
                        long clone2StartTime = clone2.getCalendarStartTime().getTimeInMillis();
                        long clone2EndTime = clone2.getCalendarStopTime().getTimeInMillis();

                        String clone2StrStartTime = clone2.getStrStartTime();
                        String clone2StrEndTime = clone2.getStrStopTime();
                        int clone2AlarmType = clone2.getAlarmSubType();
                        int clone2RecordType = clone2.getRecordType();
                        //开始时间相同且类型相同，保留结束时间晚的一段
                        if (clone1StrStartTime.equals(clone2StrStartTime) && clone1RecordType == clone2RecordType && clone1AlarmType == clone2AlarmType) {
                            // Rule 1: the same start string, record type and alarm subtype mean
                            // one segment. The one that ends later stays, and on an equal end
                            // clone1 is the one dropped.
                            if (clone1EndTime > clone2EndTime) {
                                oldRecords.remove(clone2);
                            } else {
                                oldRecords.remove(clone1);
                            }
                            // After any removal, i-- followed by continue RECORD_SWITCH reruns the
                            // outer loop at the same index. The survivor, or the element that slid
                            // into slot i, is then compared against the rest again from j = i + 1.
                            i--;
                            continue RECORD_SWITCH;
                        }

                        // Rule 2: the same span and record type with different alarm subtypes
                        // keeps the one whose subtype is not 0. When neither is 0, both stay and
                        // the scan goes on to the next j without restarting.
                        if (clone1StrStartTime.equals(clone2StrStartTime) && clone1StrEndTime.equals(clone2StrEndTime) && clone1RecordType == clone2RecordType) {
                            //时间段相同，去掉报警子类型为0的一段
                            if (clone1AlarmType == 0) {
                                oldRecords.remove(clone1);
                            } else if (clone2AlarmType == 0) {
                                oldRecords.remove(clone2);
                            } else {
                                continue;
                            }
                            i--;
                            continue RECORD_SWITCH;
                        } else if (clone1StrEndTime.equals(clone2StrEndTime) && clone1RecordType == clone2RecordType && clone1AlarmType == clone2AlarmType) {
                            // Rule 3: the same end, record type and alarm subtype keeps the
                            // segment that starts earlier. On an equal start clone1 is dropped.
                            if (clone2StartTime <= clone1StartTime) {
                                oldRecords.remove(clone1);
                            } else {
                                oldRecords.remove(clone2);
                            }
                            i--;
                            continue RECORD_SWITCH;
                        } else if (clone1RecordType != clone2RecordType) {
                            // Rule 4, different record types: where two spans overlap, a segment
                            // of record type 1 keeps its full span and the other is trimmed, split
                            // or dropped around it. Here clone1 starts first and ends inside
                            // clone2. Example: clone1 10:00–10:30 and clone2 10:20–11:00 of type 1
                            // give clone1 10:00–10:20. If clone2 is not type 1, clone2 becomes
                            // 10:30–11:00 instead. The cached clone1 bounds are refreshed so later
                            // j comparisons use the trimmed end.
                            if (clone1StartTime <= clone2StartTime && clone2StartTime <= clone1EndTime && clone1EndTime <= clone2EndTime) {
                                //混合状态相交，后一段在后
                                if (clone2RecordType == 1) {
                                    clone1.setStrStopTime(clone2StrStartTime);
                                    clone1.setCalendarStopTime(clone2.getCalendarStartTime());
                                    clone1EndTime = clone1.getCalendarStopTime().getTimeInMillis();
                                    clone1StrEndTime = clone2StrStartTime;
                                } else {
                                    clone2.setStrStartTime(clone1StrEndTime);
                                    clone2.setCalendarStartTime(clone1.getCalendarStopTime());
                                }
                            } else if (clone2StartTime <= clone1StartTime && clone1EndTime <= clone2EndTime) {
                                //混合状态后一段包含前一段
                                if (clone2RecordType != 1) {
                                    // clone2 covers clone1. A clone2 that is not type 1 is cut in
                                    // two: clone2 keeps the part up to clone1's start, and a copy
                                    // from clone1's end is appended to the list so the outer loop
                                    // reaches it later. If clone() throws, the pair stays as it
                                    // was.
                                    try {
                                        TDHardPlayFile clone3 = (TDHardPlayFile) clone2.clone();
                                        clone3.setStrStartTime(clone1StrEndTime);
                                        clone3.setCalendarStartTime(clone1.getCalendarStopTime());
                                        oldRecords.add(clone3);
                                        clone2.setCalendarStopTime(clone1.getCalendarStartTime());
                                        clone2.setStrStopTime(clone1StrStartTime);
                                    } catch (CloneNotSupportedException e) {
                                    }
                                } else {
                                    oldRecords.remove(clone1);
                                    i--;
                                    continue RECORD_SWITCH;
                                }
                            } else if (clone2StartTime <= clone1StartTime && clone1StartTime <= clone2EndTime && clone2EndTime <= clone1EndTime) {
                                //混合状态相交，后一段在前
                                if (clone2RecordType != 1) {
                                    // clone2 starts first and ends inside clone1. A clone2 that is
                                    // not type 1 is cut to end at clone1's start. Otherwise clone1
                                    // starts at clone2's end and its cached start is refreshed.
                                    clone2.setStrStopTime(clone1StrStartTime);
                                    clone2.setCalendarStopTime(clone1.getCalendarStartTime());
                                } else {
                                    clone1.setStrStartTime(clone2StrEndTime);
                                    clone1.setCalendarStartTime(clone2.getCalendarStopTime());
                                    clone1StartTime = clone1.getCalendarStartTime().getTimeInMillis();
                                    clone1StrStartTime = clone2StrEndTime;
                                }
                            } else if (clone2StartTime <= clone1StartTime && clone1StartTime <= clone2EndTime && clone2EndTime <= clone1EndTime) {
                                if (clone1RecordType == 1) {
                                    clone2.setStrStopTime(clone1StrStartTime);
                                    clone2.setCalendarStopTime(clone1.getCalendarStartTime());
                                } else {
                                    clone1.setStrStartTime(clone2StrEndTime);
                                    clone1.setCalendarStartTime(clone2.getCalendarStopTime());
                                    clone1StartTime = clone1.getCalendarStartTime().getTimeInMillis();
                                    clone1StrStartTime = clone2StrEndTime;
                                }
                            } else if (clone1StartTime > clone2StartTime || clone1EndTime < clone2EndTime) {
                                // Pairs that do not overlap at all land in this branch and are
                                // left unchanged.
                                if (clone1StartTime <= clone2StartTime && clone2StartTime <= clone1EndTime && clone1EndTime <= clone2EndTime) {
                                    if (clone1RecordType == 1) {
                                        clone2.setStrStartTime(clone1StrEndTime);
                                        clone2.setCalendarStartTime(clone1.getCalendarStopTime());
                                    } else {
                                        clone1.setStrStopTime(clone2StrStartTime);
                                        clone1.setCalendarStopTime(clone2.getCalendarStartTime());
                                        clone1EndTime = clone1.getCalendarStopTime().getTimeInMillis();
                                        clone1StrEndTime = clone2StrStartTime;
                                    }
                                }
                            } else {
                                //混合状态前一段包含后一段
                                if (clone1RecordType != 1) {
                                    // Reached only when clone1 covers clone2. A clone1 that is not
                                    // type 1 is cut around clone2, with the tail copy appended to
                                    // the list and the cached clone1 end refreshed. A type-1
                                    // clone1 makes clone2 redundant, so clone2 is removed.
                                    try {
                                        TDHardPlayFile clone3 = (TDHardPlayFile) clone1.clone();
                                        clone3.setStrStartTime(clone2.getStrStopTime());
                                        clone3.setCalendarStartTime(clone2.getCalendarStopTime());
                                        oldRecords.add(clone3);
                                        clone1.setCalendarStopTime(clone2.getCalendarStartTime());
                                        clone1.setStrStopTime(clone2.getStrStartTime());
                                        clone1StrEndTime = clone2.getStrStartTime();
                                        clone1EndTime = clone1.getCalendarStopTime().getTimeInMillis();
                                    } catch (CloneNotSupportedException e) {
                                    }
                                } else {
                                    oldRecords.remove(clone2);
                                    i--;
                                    continue RECORD_SWITCH;
                                }
                            }
                        }
                    }
                }
            }
        }
        if (oldRecords != null && oldRecords.size() != 0) {
            //排序
            Collections.sort(oldRecords, new Comparator<TDHardPlayFile>() {
                @Override
                public int compare(TDHardPlayFile record1, TDHardPlayFile record2) {
                    // Sorted by stop time, latest first. The gap step below relies on this order,
                    // since slot i + 1 then holds a segment that ends no later than slot i.
                    return Long.compare(record2.getCalendarStopTime().getTimeInMillis(), record1.getCalendarStopTime().getTimeInMillis());
                }
            });
            //截取每次记录大小(天)
            int searchCurrentDay = lastSeekDate.get(Calendar.DATE);
            // Zero-length segments are removed. Only the day of month of lastSeekDate is compared,
            // not the month or year.
            for (int i = 0; i < oldRecords.size(); i++) {
                TDHardPlayFile clone1 = oldRecords.get(i);
                long startTime = clone1.getCalendarStartTime().getTimeInMillis();
                long endTime = clone1.getCalendarStopTime().getTimeInMillis();
                if (startTime == endTime) {
                    oldRecords.remove(clone1);
                    i--;
                    continue;
                }
                int startDataTime = clone1.getCalendarStartTime().get(Calendar.DATE);
                int stopDataTime = clone1.getCalendarStopTime().get(Calendar.DATE);
                // A record is kept when its span touches searchCurrentDay: it starts or stops on
                // that day, or starts before it and stops after it. All other records are removed
                // in the else branch.
                if ((startDataTime >= searchCurrentDay || stopDataTime >= searchCurrentDay) && (startDataTime <= searchCurrentDay || stopDataTime <= searchCurrentDay)) {
                    // Clipping example for day 3: a record from 2nd 23:30:00 to 3rd 00:20:00
                    // becomes 3rd 00:00:00–00:20:00. A record that stops on the 4th is cut to
                    // 23:59:59 of day 3.
                    if (startDataTime < searchCurrentDay) {
                        String startHistoryTime = TimeUtils.date2String(lastSeekDate.getTime(), "yyyy-MM-dd") + " 00:00:00";
                        clone1.setStrStartTime(startHistoryTime);
                        Calendar startCalendar = Calendar.getInstance();
                        startCalendar.setTimeInMillis(TimeUtils.string2Millis(startHistoryTime));
                        clone1.setCalendarStartTime(startCalendar);
                    }
                    if (stopDataTime > searchCurrentDay) {
                        String stopHistoryTime = TimeUtils.date2String(lastSeekDate.getTime(), "yyyy-MM-dd") + " 23:59:59";
                        clone1.setStrStopTime(stopHistoryTime);
                        Calendar stopCalendar = Calendar.getInstance();
                        stopCalendar.setTimeInMillis(TimeUtils.string2Millis(stopHistoryTime));
                        clone1.setCalendarStopTime(stopCalendar);
                    }
                    startTime = clone1.getCalendarStartTime().getTimeInMillis();
                    endTime = clone1.getCalendarStopTime().getTimeInMillis();
                    //长度截取不能超过一段(1个小时)，云存储不拆分
                    if (type != com.mobile.basesdk.config.Enum.StorageType.CLOUD_PLAY.getValue()) {
                        // 1000 * 60 * 60 is 3,600,000 ms, one hour. Example: 10:00–12:30 becomes
                        // 10:00–11:00 here plus an appended copy for 11:00–12:30. The copy is
                        // split again when the loop reaches it, giving 11:00–12:00 and
                        // 12:00–12:30. Because the pieces are appended at the end, the list is no
                        // longer fully sorted afterwards.
                        if (endTime - startTime > 1000 * 60 * 60) {
                            try {
                                TDHardPlayFile clone2 = (TDHardPlayFile) clone1.clone();
                                long splitTime = startTime + 1000 * 60 * 60;
                                String startSplitTime = TimeUtils.millis2String(splitTime);
                                Calendar splitCalendar = Calendar.getInstance();
                                splitCalendar.setTimeInMillis(splitTime);
                                clone2.setStrStartTime(startSplitTime);
                                clone2.setCalendarStartTime(splitCalendar);
                                oldRecords.add(clone2);
                                clone1.setStrStopTime(startSplitTime);
                                clone1.setCalendarStopTime(splitCalendar);
                                endTime = clone1.getCalendarStopTime().getTimeInMillis();
                            } catch (CloneNotSupportedException e) {
                            }
                        }
                        //处理空隙
                        if (oldRecords.size() > i + 1) {
                            // Only a gap of exactly one second is closed. Example: next ends at
                            // 10:59:59 and the current segment starts at 11:00:00, so next is
                            // stretched to end at 11:00:00. Gaps of any other size stay.
                            TDHardPlayFile next = oldRecords.get(i + 1);
                            if (Math.abs(startTime - next.getCalendarStopTime().getTimeInMillis()) == 1000) {
                                next.setStrStopTime(clone1.getStrStartTime());
                                next.setCalendarStopTime(clone1.getCalendarStartTime());
                            }
                        }
                    }
                } else {
                    oldRecords.remove(clone1);
                    i--;
                    continue;
                }
            }
        }
        BCLLog.d("tyd---deduplicate-end:" + oldRecords.size());
        return oldRecords;
    }

    /**
     * This only asks the view for the recording permission dialog and does nothing while no view
     * is attached.
     */
    private void startRecord(VideoSufaceView view) {
        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }
        mView.showGetRecordPermissionDialog(view);

    }

    /**
     * start recordding
     *
     * @param surfaceView 屏幕中的某一个画面
     */
    public void startRecordWithType(VideoSufaceView surfaceView) {
        // A recording is reported as started if at least one view returns 0; the record state is
        // set off only when every view fails.
        if (null == mView) {
            BCLLog.e("mView == null");
            return;
        }

        // 列出所有要录像的 surfaceView
        mView.getCurSelectedImageViews();
        List<VideoSufaceView> surfaceViews;
        if (isSyncPlaying) {
            surfaceViews = mView.getCurSelectedImageViews();
        } else {
            surfaceViews = new ArrayList<>();
            surfaceViews.add(surfaceView);
        }
        if (surfaceViews == null || surfaceViews.isEmpty()) {
            BCLLog.e("startRecordWithType:mView.getCurSelectedImageViews()views == null || views.isEmpty()");
            return;
        }
        BCLLog.d("sysplay screenSize=" + surfaceViews.size());

        // 注意：同步或者异步播放，操作批量录像
        // 循环每个画面录像，只要有一个成功即视为成功
        int successCount = 0;
        for (int i = 0; i < surfaceViews.size(); i++) {

            int ret = recordBySurfaceView(surfaceViews.get(i));

            if (ret == 0) {
                successCount++;
            }
        }
        if (successCount == 0) {
            mView.showToast(BCLStringUtils.getString(R.string.pbm_rm_device_videoplay_record_failed));
            mView.setRecordState(null, false);
            BCLLog.a("[startRecord]- sysplay Recording failed ");
        } else {
            mView.setRecordState(null, true);
            BCLLog.a("[startRecord]- sysplay Recording succeeded");
        }
    }

    /**
     * Returns -1 when the player, host or channel is missing. Otherwise it returns the
     * startLocalRecord result, so 0 means recording started.
     */
    private int recordBySurfaceView(VideoSufaceView surfaceView) {
        if (surfaceView == null) {
            return -1;
        }
        TDPlayer player = playbackModelManager.getPlayerWithSufaceView(surfaceView);
        if (player == null) {
            return -1;
        }
        // The host is also read in stopRecordBySurfaceView for the record and album names, so
        // recording never starts without it.
        if (mHost == null) {
            return -1;
        }
        String playDeviceId = player.getDeviceId();
        BCLLog.d("sysplay record playDeviceId=" + playDeviceId + " mHost=" + mHost.getStrId() + " surfaceView=" + surfaceView);

        Channel channel = playbackModelManager.getChannelWithChannelNum(player.getChannelNum());
        if (channel == null) {
            BCLLog.e("channel == null");
            return -1;
        }

        // 开始录像
        Client_DVR_TIME startTime = getCurrentTime();
        String sdvFileName = getRecordFileName(getCurrentTime(), player.getDeviceId(),
                channel.getStrId());
        // ALI connections record to an mp4 name instead of sdv.
        boolean isAliLive =
                mHost != null && mHost.getiConnType() == com.mobile.basesdk.config.Enum.ConnType.ALI.getValue();
        if (isAliLive) {
            sdvFileName = sdvFileName.replace("sdv", "mp4");
        }

        // start recoder
        int ret = player.startLocalRecord(sdvFileName);
        if (ret != 0) {
            BCLLog.a("[startRecord]-Recording failed ret:" + ret);
            if (mView != null) {
                mView.setVideoSufaceViewRecordState((VideoSufaceView) player.getFrameLayout(), false);
            }
        } else if (mView != null) {
            BCLLog.a("[startRecord]-Recording succeeded");
            mView.setVideoSufaceViewRecordState((VideoSufaceView) player.getFrameLayout(), true);
            mView.showToast(BCLStringUtils.getString(R.string.pbm_record_worn));
        }

        // 抓拍
        String imagePath = getRecordFileImageName(player.getDeviceId(), channel.getStrId());

        int captureRet = player.capturePicture(imagePath);
        if (captureRet != 0) {
            BCLLog.e("sdkRealplayCapturePic failed");
            BCLLog.e("surfaceViewEx == null");
            imagePath = player.getDecoderType() == 0 ? "HW" : "";
        }
        // The stop step reads these three values back from the channel, so they must be set for it
        // to index the file.
        channel.setImagePath(imagePath);
        channel.setRecordFileName(sdvFileName);
        channel.setRecordStartTime(startTime);
        return ret;
    }

    /**
     * Builds IMAGE_PATH + "<deviceId>-<channelId>-<17-digit yyyyMMddHHmmssSSS>-r.jpg", so
     * snapshots taken within the same millisecond collide.
     */
    private String getRecordFileImageName(String deviceId, String channelId) {
        Date date = new Date();

        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmssSSS");
        String szFileTime = dateFormat.format(date);

        String pathName = AppMacro.IMAGE_PATH + deviceId + "-" + channelId + "-" + szFileTime + "-r" + ".jpg";

        return pathName;
    }

    /**
     * The Date constructor counts years from 1900 and months from 0, hence the offsets; month 1
     * becomes 0. The result is RECORDFILE_PATH + "<deviceId>-<channelId>-<yyyyMMddHHmmss>.sdv".
     */
    private String getRecordFileName(Client_DVR_TIME cTime, String deviceId, String channelId) {
        int years = cTime.year - 1900;
        int month = cTime.month - 1;
        Date date = new Date(years, month, cTime.day, cTime.hour, cTime.minute, cTime.second);
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
        String szTime = format.format(date);
        String pathName = AppMacro.RECORDFILE_PATH + deviceId + "-" + channelId + "-" + szTime + ".sdv";
        return pathName;
    }

    /**
     * @param surfaceView   屏幕中的某一个画面
     * @param showThumbnail 是否显示预览图
     */
    private void stopRecord(VideoSufaceView surfaceView, boolean showThumbnail) {
        if (null == mView) {
            BCLLog.e("mView == null");
            return;
        }

        // 列出所有要录像的 当前选中屏幕
        List<VideoSufaceView> surfaceViews;
        if (isSyncPlaying) {
            surfaceViews = mView.getCurSelectedImageViews();
        } else {
            surfaceViews = new ArrayList<>();
            surfaceViews.add(surfaceView);
        }
        if (surfaceViews == null || surfaceViews.isEmpty()) {
            BCLLog.e("stopRecord View.getCurSelectedImageViews()views == null || views.isEmpty()");
            return;
        }

        int successCount = 0;

        for (int index = 0; index < surfaceViews.size(); index++) {
            // A thumbnail is shown only when exactly one view is stopped; with several synced
            // views none is shown.
            int ret = stopRecordBySurfaceView(surfaceViews.get(index), surfaceViews.size() == 1 ? showThumbnail : false);
            BCLLog.d("sysplay index=" + index + " ret=" + ret);
            // Only the SDK record-failed code counts as failure; the -1 early returns count as
            // stopped.
            if (ret != TDConstants.TDMessageCode.TD_SDK_DEVICE_VIDEO_RECORD_FAILED.getValue()) {
                successCount++;
            }
        }

        // Every view must stop, otherwise the record state stays on.
        if (successCount != surfaceViews.size()) {
            mView.showToast(BCLStringUtils.getString(R.string.pbm_rm_device_videoplay_stop_record_failed));
            mView.setRecordState(null, true);
            BCLLog.a("[startRecord]-Failed to sysplay stop recording");
        } else {
            mView.setRecordState(null, false);
            BCLLog.a("[startRecord]-Recording sysplay stopped successfully");
        }
    }

    private int stopRecordBySurfaceView(VideoSufaceView surfaceView, boolean showThumbnail) {
        if (mView == null) {
            return -1;
        }
        if (playbackModelManager == null) {
            return -1;
        }
        TDPlayer player = playbackModelManager.getPlayerWithSufaceView(surfaceView);
        if (player == null) {
            return -1;
        }
        Channel channel = playbackModelManager.getChannelWithChannelNum(player.getChannelNum());
        if (channel == null) {
            return -1;
        }

        int ret = player.stopLocalRecord();
        BCLLog.d("sysplay stop ret=" + ret);
        // A failed stop leaves this view marked as recording.
        if (ret == TDConstants.TDMessageCode.TD_SDK_DEVICE_VIDEO_RECORD_FAILED.getValue()) {
            BCLLog.a("[startRecord]-Failed to sysplay stop recording");
            mView.setRecordState((VideoSufaceView) player.getFrameLayout(), true);
        } else {
            mView.setRecordState((VideoSufaceView) player.getFrameLayout(), false);
            BCLLog.a("[startRecord]-Recording sysplay stopped successfully");
        }

        String playImgPath = channel.getImagePath();
        String fileName = channel.getRecordFileName();  //保存到文件的录像名称及路径
        String channelId = channel.getStrId();     //通道编号
        Client_DVR_TIME listDvrTime = channel.getRecordStartTime();      //录像开始时间

        // A null start time means recordBySurfaceView never stored one for this channel.
        if (listDvrTime == null) {
            BCLLog.e("recordStartTime == null");
            return -1;
        }

        String recordName = "";
        GroupInfo groupInfo = mView.getGroupInfo();
        if (groupInfo != null) {
            // The name is "<group or host caption>-<channel caption>(h:m:s)", with each time part
            // passed through intFormat.
            recordName = groupInfo.getGroup_name() + "-" + channel.getStrCaption() + "(" + intFormat(listDvrTime.hour) + ":" + intFormat(listDvrTime.minute) + ":" + intFormat(listDvrTime.second) + ")";
        } else {
            recordName = mHost.getStrCaption() + "-" + channel.getStrCaption() + "(" + intFormat(listDvrTime.hour) + ":" + intFormat(listDvrTime.minute) + ":" + intFormat(listDvrTime.second) + ")";
        }

        Client_DVR_TIME stopDvrTime = getCurrentTime();

        //判断抓拍图片文件是否存在
        boolean isFilesExists = FileUtils.isFileExists(playImgPath);
        // Without the snapshot the method returns before indexing or saving, and the video file
        // stays on disk.
        if (!isFilesExists) {
            BCLLog.e("!isFileExists(imagePath)");
            return -1;
        }

        int size = FileUtils.getFileSize(fileName);
        // Files of 20 bytes or less are treated as empty: the video and the snapshot are deleted
        // and nothing is indexed. The stop result is still returned, so the caller counts this
        // view as stopped.
        if (size <= 20) {
            FileUtils.deleteFiles(fileName);
            FileUtils.deleteFiles(playImgPath);
            return ret;
        }

        //录像建立索引
        if (channelId != null && !"".equals(channelId)) {
            TDDataSDK.getInstance().addRecordFile(recordName, fileName, listDvrTime, stopDvrTime, size, channelId, 0, playImgPath);
        }

        String decryptKey = TDDataSDK.getInstance().getVideoDecryptWithType(2, channelId);
        //保存录像到系统相册
        if (groupInfo != null) {
            // The millisecond suffix keeps album names apart when the same channel is saved more
            // than once.
            saveRecorderAlbum(fileName, groupInfo.getGroup_name() + "-" + channel.getStrCaption() + "-" + System.currentTimeMillis(), showThumbnail, decryptKey);
        } else {
            saveRecorderAlbum(fileName, mHost.getStrCaption() + "-" + channel.getStrCaption() + "-" + System.currentTimeMillis(), showThumbnail, decryptKey);
        }

        if (ret != 0) {
            BCLLog.e("addRecordFile failed");
        }

        if (showThumbnail) {
            RecodeFile recodeFile = new RecodeFile();
            recodeFile.setStrChannelId(channelId);
            recodeFile.setStrSavePath(fileName);
            recodeFile.setiFileType(0);
            recodeFile.setStrFileName(recordName);
            recodeFile.setStrImage(playImgPath);
            String startTimeStr = listDvrTime.client_DVR_TIME_To_String1();
            // TimeUtils.getNowString gives "yyyy-MM-dd HH:mm:ss", so the split below still yields
            // a date and a time.
            if (TextUtils.isEmpty(startTimeStr)) {
                startTimeStr = TimeUtils.getNowString();
            }
            // The date and time are split on the first space; if fewer than two parts come back,
            // both fields are left empty.
            String[] strings = startTimeStr.split(" ");
            if (strings != null && strings.length >= 2) {
                recodeFile.setStrStartDate(strings[0]);
                recodeFile.setStrStartTime(strings[1]);
            } else {
                recodeFile.setStrStartDate("");
                recodeFile.setStrStartTime("");
            }
            String endTimeStr = stopDvrTime.client_DVR_TIME_To_String1();
            if (TextUtils.isEmpty(endTimeStr)) {
                endTimeStr = TimeUtils.getNowString();
            }
            String[] strings2 = endTimeStr.split(" ");
            if (strings2 != null && strings2.length >= 2) {
                recodeFile.setStrEndDate(strings2[0]);
                recodeFile.setStrEndTime(strings2[1]);
            } else {
                recodeFile.setStrEndDate("");
                recodeFile.setStrEndTime("");
            }
            mView.showRecordPictureView(playImgPath, recodeFile);
        }

        return ret;
    }

    public void removeMessage() {
        // Drops only pending messages with what == HIDE_HOR_MENUS; sHandler must already be set.
        sHandler.removeMessages(HIDE_HOR_MENUS);
    }

    private void registWifiBroad() {
        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }
        if (wifiBroadcastReceiver != null) {
            return;
        }
        wifiBroadcastReceiver = new WifiBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        // This string equals WifiManager.NETWORK_STATE_CHANGED_ACTION.
        intentFilter.addAction("android.net.wifi.STATE_CHANGE");
        intentFilter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
        // RECEIVER_NOT_EXPORTED exists only from API 33; it keeps other apps from delivering to
        // this receiver.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            mView.getActivity().registerReceiver(wifiBroadcastReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            mView.getActivity().registerReceiver(wifiBroadcastReceiver, intentFilter);
        }
    }

    /**
     * Restarts playback from the start time stored for the view's channel; nothing happens if no
     * player or start time is found.
     */
    public void rePlayBack(VideoSufaceView surfaceView) {
        TDPlayer player = playbackModelManager.getPlayerWithSufaceView(surfaceView);
        if (player == null) {
            BCLLog.e("player == null");
            return;
        }
        Calendar startCalendar = playbackModelManager.getStartTime(player.getChannelNum());
        if (startCalendar == null) {
            return;
        }
        rePlayBack(player, startCalendar, false, true);
    }

    @Override
    public int getNetworkSpeed() {
        // With no view, MAX_VALUE is reported, so a missing view never reads as a slow network.
        int networkSpeed = Integer.MAX_VALUE;
        if (mView != null) {
            networkSpeed = mView.getNetworkSpeed();
        }
        return networkSpeed;
    }

    @Override
    public Map<Integer, Integer> getVideoPlayError() {
        return videoPlayError;
    }

    /**
     * remove-then-add moves one cell and shifts those between: [A,B,C,D] moved 0→2 becomes
     * [B,C,A,D]. Both indices must be in range or the list throws.
     */
    public void cellDidMovedFromIndex(int fromIndex, int toIndex) {

        if (null == mView) {
            return;
        }

        List<Channel> channelList = playbackModelManager.channelList;
        if (channelList == null) {
            return;
        }

        //画面直接交换数据
        channelList.add(toIndex, channelList.remove(fromIndex));

        // Every position is renumbered and stored, because any cell between fromIndex and toIndex
        // has shifted.
        for (int i = 0; i < channelList.size(); i++) {
            Channel channel = channelList.get(i);
            if (channel != null) {
                channel.setIndex(i);
                TDDataSDK.getInstance().updateChannelWithDeviceId(deviceId, channel.getiNum(), i);
            }
        }

        int curOration = mView.getCurOration();
        int screenCount = mView.getScreenCount();
        // With 4 screens, index 5 is row 1; screenCount must not be 0.
        int fromRow = fromIndex / screenCount;
        int toRow = toIndex / screenCount;
        //当前显示的所在的行是否在移动的范围内，需要重新回放
        if ((fromRow >= curOration || toRow >= curOration) && (fromRow <= curOration || toRow <= curOration)) {
            //需要做停止播放旧画面，配置旧的padding，设置新的Adapter数据源
            for (int i = 0; i < channelList.size(); i++) {
                // Play and selected flags are cleared for all channels before the group is
                // restarted.
                Channel channel = channelList.get(i);
                if (channel != null) {
                    mView.updateChannelPlayState(channel.getiNum(), false);
                    mView.updateChannelSelectedState(channel.getiNum(), false);
                }
            }

            //开始回放新的画面，重新刷新数据（重新设置新的数据源）
            int groupIndex = fromRow;

            //只能被移动的行播放，即不变  或者 换到当前行播放
            if (groupIndex != curOration) {
                if (curOration != toRow) {
                    groupIndex = curOration;
                }
            } else {
                groupIndex = toRow;
            }

            stopPlayback();
            startPlayChannelsWithGroupIndex(groupIndex, mView.getScreenCount(), 0);
        }
    }

    @Override
    public void startPlaybackChannel(final int index, final int channelNum, final VideoSufaceView videoSufaceView, final int streamType) {
        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }

        if (mHost == null) {
            BCLLog.e("mHost == null");
            return;
        }

        if (playbackModelManager == null) {
            BCLLog.e("playbackModelManager == null");
            return;
        }

        if (videoSufaceView == null) {
            BCLLog.e("videoSufaceView==null");
            return;
        }

        BCLLog.a("[startPlaybackChannel]-Playback: play single channel groupIndex:" + index + " channelNum:" + channelNum + " streamType:" + streamType + " videoSufaceView:" + videoSufaceView);
        BCLLog.i("startPlaybackChannel channelNum=" + channelNum);

        //检查通道回放权限
        AuMCheckAuthParam authParam = new AuMCheckAuthParam();
        authParam.setAuMAuthType(2);
        authParam.setiChannelNo(channelNum);
        authParam.setStrHostId(mHost.getStrId());
        AuMAuthProvider authProvider = (AuMAuthProvider) ARouter.getInstance().build("/authmodule/service/AuMAuthServiceImpl").navigation();
        CheckResult checkResult = null;
        if (authProvider != null) {
            checkResult = authProvider.checkAuthWithParam(authParam, mView.getContext());
        }
        // Only an explicit denial blocks playback. A missing auth provider or a null result lets
        // the flow continue.
        if (checkResult != null && !checkResult.isCan()) {
            mView.setPlayState(videoSufaceView, 0, checkResult.getMessage());
            mView.updateTimeShaft(null, null);
            BCLLog.a("[startPlaybackChannel]-The current channel has no playback permission:" + checkResult.getMessage());
            // The channel is still marked selected after a denial, so selection follows the tap
            // while the time shaft is emptied.
            mView.updateChannelSelectedState(channelNum, true);
            return;
        }

        Channel channel = playbackModelManager.getChannelWithChannelNum(channelNum);
        mView.updateChannelSelectedState(channelNum, true);

        //通道错开点击，自动滑动
        if (index != mView.getCurOration()) {
            mView.scrollVideoScreenToIndex(index, false);
        }

        if (playbackModelManager.tdEasyDevice == null){
            mView.showToast(BCLStringUtils.getString(R.string.pbm_device_not_online));
            return;
        }

        if (channel == null) {
            mView.showToast(BCLStringUtils.getString(R.string.pbm_device_not_online));
            return;
        }

        TDEasyDevice tdEasyDevice = playbackModelManager.getTdEasyDevice();
        if (tdEasyDevice == null) {
            return;
        }

        //检查设备联网状态
            if (mReLoginDev && tdEasyDevice.getDeviceId().equals(deviceId + "pm")) {
                // This check applies only when re-login is set and the device id equals deviceId
                // plus "pm". If that device is not online, the call returns with no toast.
                if (tdEasyDevice.getDeviceLogonStatus() != TDConstants.TDDeviceLogonStatus.TDDeviceLogonOnline.getValue()) {
                    return;
                }
            }

        if (!TextUtils.isEmpty(deviceId)) {
            setCurDeviceFishEyeModeEnable(deviceId);
        }

        // This is a second permission check, made by the model manager with the re-login flag,
        // after the auth provider check passed.
        if (!playbackModelManager.checkAuth(channelNum, mReLoginDev)) {
            mView.showToast(BCLStringUtils.getString(R.string.pbm_channel_remoteplay_authority_no));
            BCLLog.a("[startPlaybackChannel]-" + BCLStringUtils.getString(R.string.pbm_channel_remoteplay_authority_no));
            mView.updateChannelPlayState(channelNum, false);
            return;
        } else {
            TDPlayer player = playbackModelManager.getPlayerWithChannelNo(channelNum);

            // One player per channel is reused. The surface is bound only when the player is first
            // created, so a reused player keeps the surface it was created with.
            if (player == null) {
                player = playbackModelManager.createPlayer(channelNum, streamType);
                BCLLog.a("[startPlaybackChannel]-Start creating initialization TDPlayer:" + player);
                if (player == null) {
                    return;
                }
                player.initWithFatherView(videoSufaceView);
            }

            //是否支持录像回放
            boolean recordEnable = playbackModelManager.getRecordEnable(channel);
            // This check runs after the player exists, so a channel without recording support
            // still keeps its player.
            if (!recordEnable) {
                mView.setPlayState(videoSufaceView, 5, BCLStringUtils.getString(R.string.pbm_not_support_sd_card));
                mView.updateChannelPlayState(channelNum, false);
                mView.reloadUiStorageUnSupported();
                return;
            }

            //配置是否开启声音
            if (mContext != null && !CommonUtil.isVideoSoundPlay(InitApplication.getInstance().getContext())) {
                player.setPlayerDefaultMute(true);
                BCLLog.a("[startPlaybackChannel]-Set default on/off audio");
            }

            // Play-type and stream buttons reflect only the selected window, so other windows
            // starting do not overwrite them.
            if (videoSufaceView == mView.getCurSelectedImageView()) {
                refreshChannelPlayTypeBtn(player);
                mView.setStreamTypeBtnState(streamType);
            }

            player.setHandler(sHandler);
            player.setVideoDecoderType(getCurrentDecoderType(Utils.getApp()));

            //同步播放时采用sync同步播放时间
            Calendar startTime = isSyncPlaying ? syncCalendar : null;
            // Start time priority: the sync calendar while sync playing, then the time stored for
            // this channel, then the default.
            if (startTime == null) {
                startTime = playbackModelManager.getStartTime(player.getChannelNum());
            }

            // Last fallback: the default start time is used only if it falls on today. Otherwise
            // it becomes today at 00:00:00. For example, a default of yesterday 15:30 turns into
            // today 00:00:00. Milliseconds keep the current clock value because they are not
            // reset.
            if (startTime == null) {
                startTime = getDefaultStartTime();
                if (!TimeUtils.isToday(startTime.getTime())) {
                    startTime = Calendar.getInstance();
                    startTime.set(Calendar.HOUR_OF_DAY, 0);
                    startTime.set(Calendar.MINUTE, 0);
                    startTime.set(Calendar.SECOND, 0);
                }
            }
            BCLLog.d("getStartTime:" + channelNum + "-----" + startTime.getTimeInMillis());
            // The resolved time is stored back, so the next call for this channel reuses it
            // instead of the default.
            playbackModelManager.setStartTime(player.getChannelNum(), startTime);

            String key = getHardPlayFilesKey(channelNum, startTime);
            String decryptKey = TDDataSDK.getInstance().getVideoDecryptWithType(2, channel.getStrId());
            boolean fileEnable = isPlayBackByFileEnable(deviceId, decryptKey);
            Calendar playBackStartTime = player.getPlayBackStartTime();

            // Cached segments are looked up by a key built from the channel and the start time. On
            // a hit, playback starts at once and currentPlayFile is updated. On a miss, a search
            // is issued and currentPlayFile keeps its old value.
            if (playbackModelManager.checkFileExistWithChannelNo(channelNum, key, startTime, fileEnable, playBackStartTime)) {
                startPlayback(channelNum, startTime, true);
                currentPlayFile = playbackModelManager.getHaldFileByPlayTime(player.getChannelNum(), startTime);
            } else {
                //去查询
                searchPlaybackFileList(mHost, channel, startTime);
            }
        }
    }

    @Override
    public int getRecordTypeBySurfaceView(VideoSufaceView surfaceView) {
        // Any missing surface, manager or player falls back to RecordAll.
        if (surfaceView == null) {
            BCLLog.e("surfaceView == null");
            return TDEnumeration.RecordType.RecordAll.getValue();
        }

        if (playbackModelManager == null) {
            BCLLog.e("playbackModelManager == null");
            return TDEnumeration.RecordType.RecordAll.getValue();
        }

        TDPlayer player = playbackModelManager.getPlayerWithSufaceView(surfaceView);
        if (player == null) {
            BCLLog.e("player == null");
            return TDEnumeration.RecordType.RecordAll.getValue();
        }

        return playbackModelManager.getQueryRecordType(player.getChannelNum());
    }

    @Override
    public void setRecordType(VideoSufaceView surfaceView, int type, final Calendar time) {
        if (surfaceView == null) {
            BCLLog.e("sufaceView == null");
            return;
        }
        if (mView == null) {
            return;
        }
        if (playbackModelManager == null) {
            return;
        }

        TDPlayer player = playbackModelManager.getPlayerWithSufaceView(surfaceView);
        if (player == null) {
            BCLLog.e("sufaceView == null");
            return;
        }

        //检查当前通道
        Channel mChannel = playbackModelManager.getChannelWithChannelNum(player.getChannelNum());
        if (mChannel == null) {
            BCLLog.e("mChannel == null");
            return;
        }

        // In sync mode the timeline is not reset and the query type is not stored here; the type
        // goes to the sync path instead.
        if (isSyncPlaying) {
            syncCalendar = time;
            syncPlayWithCurrentPlayer(player, type, mChannel.getStorageType());
        } else {
            if (mView != null) {
                mView.showTimeLineDefault();
            }

            //设置查询录像类型
            playbackModelManager.setQueryRecordType(player.getChannelNum(), type);

            //停止当前录像回放
            stopPlayerPlay(player);

            //清空录像搜索片段缓存
            clearSearchedFilesAndRefreshTimeShaft(time);

            //重新搜索模式查询
            searchPlaybackFileList(mHost, mChannel, time);
        }
    }

    @Override
    public boolean isSupportPlaybackByRecordType(VideoSufaceView surfaceView) {
        if (surfaceView == null) {
            BCLLog.e("sufaceView == null");
            return false;
        }

        if (playbackModelManager == null) {
            BCLLog.e("playbackModelManager == null");
            return false;
        }

        TDPlayer player = playbackModelManager.getPlayerWithSufaceView(surfaceView);
        if (player == null) {
            BCLLog.e("player == null");
            return false;
        }

        if (playbackModelManager != null) {
            return playbackModelManager.isSupportPlaybackByRecordType(player.getChannelNum());
        }
        return false;
    }

    @Override
    public boolean isCurrentSelectChannelSmart() {

        // Any failure along the chain, such as no selected view, device or channel auth, yields
        // false.
        try {
            VideoSufaceView curSelectedView = mView.getCurSelectedImageView();
            int channelNum = getCurSelectedChannelNum(curSelectedView);
            boolean smartCamera = playbackModelManager.getTdEasyDevice().getChannelAuth(channelNum).isEnableIntelAlarm();

            return smartCamera;
        }catch (Exception e){
            BCLLog.e("isSmartChannel:" + e.getMessage());
        }

        return false;
    }

    @Override
    public void onClickFishEyeBtn(boolean isHorizontal) {
        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }

        VideoSufaceView sufaceView = mView.getCurSelectedImageView();
        if (sufaceView == null) {
            mView.showToast(BCLStringUtils.getString(R.string.pbm_rm_device_not_support));
            return;
        }
        TDPlayer player = playbackModelManager.getPlayerWithSufaceView(sufaceView);
        if (player == null) {
            mView.showToast(BCLStringUtils.getString(R.string.pbm_rm_device_not_support));
            return;
        }

        TDEasySDK tdEasySDK = TDEasySDK.getInstance();
        TDEasyDevice easyDevice = tdEasySDK.getEasyDevice(player.getDeviceId());
        if (easyDevice == null) {
            mView.showToast(BCLStringUtils.getString(R.string.pbm_rm_device_not_support));
            return;
        }

        TDDataSDK tdDataSDK = TDDataSDK.getInstance();
        Host host = tdDataSDK.getHostById(player.getDeviceId());
        if (host == null) {
            mView.showToast(BCLStringUtils.getString(R.string.pbm_rm_device_not_support));
            return;
        }

        if (host.getiDevTypeId() == com.mobile.basesdk.config.Enum.DevType.SmartCamera.getValue()) {
            mView.showToast(BCLStringUtils.getString(R.string.pbm_rm_device_not_support));
            return;
        }

        //回放状态(是否在回放)
        if (!player.getPlayBackStatus()) {
            mView.showToast(BCLStringUtils.getString(R.string.pbm_rm_device_videoplay_nostartplay));
            return;
        }

        if (host.getiConnType() == com.mobile.basesdk.config.Enum.ConnType.ALI.getValue()) {
            boolean isPlay = playbackModelManager.isPlayFishEey();
            if (!isPlay) {
                doFishEyeRealPlay();
            }

            if (isHorizontal) {
                mView.showHorFishEyeView();
            } else {
                mView.showVarFishEyeView();
            }
        }

    }

    private void doFishEyeRealPlay() {
        if (mView == null) {
            BCLLog.e("realPlayView == null");
            return;
        }
        if (playbackModelManager == null) {
            BCLLog.e("playbackModelManager == null");
            return;
        }

        int ret = startFishEyeRealPlay();
        // The flag and the UI changes are applied only when the start returns 0, so a failed start
        // is retried on the next click.
        if (ret == 0) {
            playbackModelManager.setPlayFishEey(true);
            mView.setPanelInterceptTouch(true);
            // While fisheye is on, panel touches are intercepted and the split button is disabled,
            // so the layout set by onClickSplitBtn(1) stays fixed.
            onClickSplitBtn(1);
            mView.setSplitBtnBtnEnable(false);
            mView.setFishEyeWindowStyle(true);
        }
    }

    @Override
    public void changePlaceType(FishEyeSDKMacro.FishEyePlaceType newPlaceType, FishEyeSDKMacro.FishEyeShowType showType) {
        // Reapplying an identical place type and show type is skipped.
        if (FishEyePlayerManage.getInstance().getPlaceType() == newPlaceType && FishEyePlayerManage.getInstance().getShowType() == showType) {
            BCLLog.e("newPlaceType == this.placeType  && showType == this.showType");
            return;
        }
        FishEyePlayerManage.getInstance().changePlaceType(newPlaceType, showType);
    }

    @Override
    public Calendar getPlayBackTimeZone(Calendar calendar) {
        // The same calendar is changed in place and returned; null is returned unchanged. A null
        // bean leaves the zone as it was. An ID that Java does not recognize resolves to GMT.
        TimeZoneDayLightBean timeZomeBean = TimeZomeUtil.getPlayBackTimeZone(deviceId, calendar, true);
        if (calendar != null) {
            if (timeZomeBean != null) {
                calendar.setTimeZone(TimeZone.getTimeZone(timeZomeBean.getTimeZone()));
            }
        }
        return calendar;
    }

    public boolean isLowPowerDevice(String deviceId) {
        if (TextUtils.isEmpty(deviceId)) {
            return false;
        }

        Host curHost = TDDataSDK.getInstance().getHostById(deviceId);
        if (curHost == null) {
            return false;
        }

        TDEasyDevice easyDevice = TDEasySDK.getInstance().getEasyDevice(curHost.getStrId());
        if (easyDevice == null) {
            return false;
        }
        // A device counts as low power only when it reports both battery flags.
        return easyDevice.isSupportBatteryLevel() && easyDevice.isSupportBattery();

    }

    @Override
    public boolean isNeedCheckWake(String deviceId) {
        if (TextUtils.isEmpty(deviceId)) {
            return false;
        }

        Host curHost = TDDataSDK.getInstance().getHostById(deviceId);
        if (curHost == null) {
            return false;
        }

        TDEasyDevice easyDevice = TDEasySDK.getInstance().getEasyDevice(curHost.getStrId());
        if (easyDevice == null) {
            return false;
        }

        // A wake is considered only when the host connect status is 1. Work state 2 always needs a
        // wake, while work state 1 needs one only on low-power devices.
        if (curHost.getConnectStatus() != 1) {
            return false;
        }

        if (isLowPowerDevice(deviceId) && easyDevice.getDeviceWorkState() == 1) {
            return true;
        } else if (easyDevice.getDeviceWorkState() == 2) {
            return true;
        }

        return false;
    }

    @Override
    public void wakeDevice(String deviceId, PBMWakeManager.WakeCallback wakeCallback) {
        // Apart from a null callback, every path reports exactly once through onError or
        // onSuccess.
        if (wakeCallback == null) {
            BCLLog.e("wakeCallback == null");
            return;
        }
        if (TextUtils.isEmpty(deviceId)) {
            wakeCallback.onError();
            return;
        }
        Host curHost = TDDataSDK.getInstance().getHostById(deviceId);
        if (curHost == null) {
            wakeCallback.onError();
            return;
        }
        TDEasyDevice easyDevice = TDEasySDK.getInstance().getEasyDevice(curHost.getStrId());
        if (easyDevice == null) {
            wakeCallback.onError();
            return;
        }

        // Work state 2 is reported to the caller as an error here, and no wake is attempted.
        if (easyDevice.getDeviceWorkState() == 2) {
            wakeCallback.onError();
            return;
        }

        if (mView == null) {
            BCLLog.e("mView == null");
            wakeCallback.onError();
            return;
        }
        mView.showMyProgressDialog();
        mView.setProgressDialogContent(BCLStringUtils.getString(R.string.pbm_device_awaken_load));
        final LoadingDialog loadingDialog = mView.getLoadingDialog();
        if (loadingDialog != null) {
            // Dismissing the loading dialog any other way leaves the screen via onClickBack. Both
            // wake outcomes clear this listener before hiding the dialog, so a finished wake does
            // not also navigate back. The listener also clears itself, so it fires at most once.
            loadingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    loadingDialog.setOnDismissListener(null);
                    mView.onClickBack();
                }
            });
        }

        // The callback is registered on the shared wake manager before the wake starts. The
        // manager holds one callback, so a second wakeDevice call replaces the first caller's
        // callback.
        PBMWakeManager.getInstance().setWakeCallback(new PBMWakeManager.WakeCallback() {
            @Override
            public void onSuccess() {
                if (loadingDialog != null) {
                    loadingDialog.setOnDismissListener(null);
                }
                if (mView == null) {
                    BCLLog.e("mView == null");
                    wakeCallback.onError();
                    return;
                }
                mView.hiddenProgressDialog();
                wakeCallback.onSuccess();
            }

            @Override
            public void onError() {
                if (loadingDialog != null) {
                    loadingDialog.setOnDismissListener(null);
                }
                if (mView == null) {
                    BCLLog.e("mView == null");
                    wakeCallback.onError();
                    return;
                }
                mView.hiddenProgressDialog();
                ToastUtils.showShort(BCLStringUtils.getString(R.string.pbm_device_awaken_failed));
                wakeCallback.onError();
            }
        });
        PBMWakeManager.getInstance().wakeDevice(easyDevice);
    }

    @Override
    public void gridFilePlayTime(VideoSufaceView sufaceView, Calendar time) {
        // In sync mode the surface is ignored and every synced player follows the new time.
        if (isSyncPlaying) {
            syncCalendar = time;
            syncPlayWithCurrentPlayer();
        } else {
            if (sufaceView == null) {
                BCLLog.e("sufaceView == null");
                return;
            }
            if (mView == null) {
                BCLLog.e("mView == null");
                return;
            }

            if (playbackModelManager == null) {
                BCLLog.e("playbackModelManager == null");
                return;
            }

            TDPlayer player = playbackModelManager.getPlayerWithSufaceView(sufaceView);
            if (player == null) {
                BCLLog.e("sufaceView == null");
                return;
            }

            int channelNum = player.getChannelNum();

            //检查当前通道
            Channel mChannel = playbackModelManager.getChannelWithChannelNum(channelNum);
            if (mChannel == null) {
                BCLLog.e("mChannel == null");
                return;
            }
            // The update timer is stopped and any running recording is ended before the position
            // changes.
            cancelUpdateTimer();

            if (player.getRecordStatus()) {
                stopRecord((VideoSufaceView) player.getSurfaceView(), false);
            }

            playbackModelManager.setStartTime(channelNum, time);
            refreshSeekBarLength(channelNum, time);

            String decryptKey = TDDataSDK.getInstance().getVideoDecryptWithType(2, mChannel.getStrId());

            boolean fileEnable = isPlayBackByFileEnable(deviceId, decryptKey);
            //开始跳转
            if (fileEnable && playbackModelManager.isRealStartPlayBack(channelNum)) {
                BCLLog.e("startPlayback", "playbackSeek");
                setVideoRateWithChannelNum(player.getChannelNum(), defaultVideoRateIndex);
                playbackSeek(channelNum, time);
            } else {
                BCLLog.e("startPlayback", "stopPlayerPlay");
                stopPlayerPlay(player);
                startPlayback(channelNum, time, false, false);
            }
        }
    }

    /**
     * Sets the seek bar to span the file that covers the play time, from its start to its stop in
     * milliseconds, and resets the position to 0. With no such file, currentPlayFile becomes null
     * and the bar is left as it was.
     */
    public void refreshSeekBarLength(int channelNum, Calendar current_Time) {
        currentPlayFile = playbackModelManager.getHaldFileByPlayTime(channelNum, current_Time);

        if (currentPlayFile != null) {
            long startCal = currentPlayFile.getCalendarStartTime().getTimeInMillis();
            long endCal = currentPlayFile.getCalendarStopTime().getTimeInMillis();
            mView.setSeekBarTotalLength(startCal, endCal);
            mView.setCurSeekBarValue(0);
        }

    }

    /**
     * refresh playback file list according to current play time
     *
     * @param isDataRouting 是否合路
     * @param current_Time play time
     */
    @Override
    public void refreshPlayBackFileList(final VideoSufaceView surfaceVIew, final boolean isDataRouting, final Calendar current_Time) {

        // Failing these checks returns without stopRefresh; only the date checks below and the
        // query callbacks stop the refresh.
        if (surfaceVIew == null) {
            return;
        }

        if (playbackModelManager == null) {
            return;
        }

        final TDPlayer player = playbackModelManager.getPlayerWithSufaceView(surfaceVIew);

        if (player == null) {
            BCLLog.e("sufaceView == null");
            return;
        }

        if (current_Time == null) {
            BCLLog.e("current_Time == null");
            return;
        }

        final boolean isFindFileByDay = playbackModelManager.isSearchFileByDay(player.getChannelNum());
        Calendar dataCatchTime = Calendar.getInstance();

        // Channels searched by day refresh only while data routing is on and the play time is
        // today; any other case stops the refresh and queries nothing.
        if (isFindFileByDay) {
            if (!isDataRouting) {
                //锁定的日历，停止刷新
                mView.stopRefresh();

                return;
            }

            dataCatchTime.setTimeInMillis(current_Time.getTimeInMillis());
            // Setting SECOND to -1 on a lenient Calendar rolls back to second 59 of the previous
            // minute, e.g. 10:15:20 becomes 10:14:59. At 00:00:xx it lands on the previous day, so
            // the today check fails and refresh stops.
            dataCatchTime.set(Calendar.SECOND, -1);

            if (!TimeUtils.isToday(dataCatchTime.getTime())) {
                //锁定的日历，停止刷新
                mView.stopRefresh();
                return;
            }
        }

        Calendar startCal = Calendar.getInstance();
        Calendar endCal = Calendar.getInstance();

        Calendar currentCalendar = mView.getCurrentCalendar();
        // Without data routing the window ends at the play time and runs backward; with it, the
        // window starts at the play time and runs forward. Days are compared by day of month only.
        if (!isDataRouting) {

            int currentClickedDayOfMonth = current_Time.get(Calendar.DAY_OF_MONTH);

            int currentPlayDayOfMonth = currentCalendar.get(Calendar.DAY_OF_MONTH);

            if (currentClickedDayOfMonth < currentPlayDayOfMonth) {
                //No data is loaded when the folding date is before the current date

                mView.stopRefresh();

                return;
            }

            //Search back 4H
            dataCatchTime.setTimeInMillis(current_Time.getTimeInMillis() - 60 * 1000 * 60 * 4);
            int startDayOfMonth = dataCatchTime.get(Calendar.DAY_OF_MONTH);
            if (startDayOfMonth < currentPlayDayOfMonth) {

                String currentDate = TimeUtils.date2String(currentCalendar.getTime(), "yyyy-MM-dd");
                dataCatchTime.setTimeInMillis(TimeUtils.string2Millis(currentDate + " 00:00:00"));
            }

            startCal = dataCatchTime;
            endCal.setTimeInMillis(current_Time.getTimeInMillis());
        } else {
            int currentClickedDayOfMonth = current_Time.get(Calendar.DAY_OF_MONTH);

            int currentPlayDayOfMonth = currentCalendar.get(Calendar.DAY_OF_MONTH);

            if (currentClickedDayOfMonth > currentPlayDayOfMonth) {
                mView.stopRefresh();

                return;
            }

            startCal.setTimeInMillis(current_Time.getTimeInMillis());
            // Four hours forward. An end past the view's day is clamped to 23:59:59 of that day,
            // e.g. a start at 22:00 ends at 23:59:59 instead of 02:00 the next day.
            endCal.setTimeInMillis(current_Time.getTimeInMillis() + 60 * 1000 * 60 * 4);

            int dayOfDrag = endCal.get(Calendar.DAY_OF_MONTH);
            if (dayOfDrag > currentPlayDayOfMonth) {       //drag day error
                String endStr = TimeUtils.date2String(currentCalendar.getTime(), "yyyy-MM-dd");

                endCal.setTimeInMillis(TimeUtils.string2Millis(endStr + " 23:59:59"));
            }
        }

        playbackModelManager.findPlaybackFileList(player.getChannelNum(), startCal, endCal, current_Time, new TDSDKListener.TDFindPlaybackFileListCallback() {
            @Override
            public void onSuccess(List<TDHardPlayFile> hardPlayFiles, int type) {
                // The manager may be cleared while the query is in flight, so the callback checks
                // it again.
                if (playbackModelManager == null) {
                    return;
                }

                Channel channelBean = playbackModelManager.getChannelWithChannelNum(player.getChannelNum());

                int currentSelectStorageType = channelBean.getStorageType();

                // A response for a storage type other than the one now selected on the channel is
                // dropped before stopRefresh, so only the query that matches the current type ends
                // the refresh.
                if (currentSelectStorageType != type) {
                    //当前选中的存储类型与查询回来的存储类型不符合，则直接放弃本次回调

                    return;
                }

                if (mView != null) {
                    mView.stopRefresh();
                }

                int channelAddr = player.getChannelNum();

                BCLLog.e("playbackModelManager:findPlaybackFileList:Success---" + channelAddr);

                BCLLog.a("[findPlaybackFileAndPlay]Query file onSuccess callback hardPlayFiles:" + hardPlayFiles + " type:" + type);

                if (mView == null) {
                    BCLLog.e("mView == null");
                    return;
                }

                // Same key as getPlayBackVideoFiles, so both read the same cache entry for this
                // channel and play time.
                String cacheHardPlayFileKey = getHardPlayFilesKey(channelAddr, current_Time);

                //从缓存中获取所有的时间轴信息
                List<TDHardPlayFile> cacheTimeLines = playbackModelManager.getAllHardPlayFiles(channelAddr, cacheHardPlayFileKey);

                // A missing cache entry is treated as an empty timeline.
                if (cacheTimeLines == null) {
                    cacheTimeLines = new ArrayList<>();
                }

                BCLLog.e("playbackModelManager:findPlaybackFileList:Success---" + "size" + hardPlayFiles.size());

                // For a by-day routed host that is not P2P, the cache is replaced by this result.
                // In every other case the new files are appended to the cached ones and
                // deduplicated, so repeated 4-hour queries build up one timeline for the key.
                if (hardPlayFiles != null && hardPlayFiles.size() > 0) {         //查询到该时间到回放文件

                    if (isDataRouting && isFindFileByDay) {
                        //需要合路，并且根据日历来查询
                        if (mHost.getiConnType() != com.mobile.basesdk.config.Enum.ConnType.P2P.getValue()) {
                            //非P2P模式
                            cacheTimeLines.clear();
                        }
                    }

                    //将新返回到数据直接添加进缓存
                    cacheTimeLines.addAll(hardPlayFiles);

                    List<TDHardPlayFile> tempHardPlayFiles = deduplicate(current_Time, cacheTimeLines, type);

                    //将数据文件直接放入到缓存中
                    playbackModelManager.putAllHardPlayFiles(channelAddr, cacheHardPlayFileKey, tempHardPlayFiles);

                    mView.updateTimeShaft(tempHardPlayFiles, current_Time);
                } else {
                    //先判断是否在合路
                    if (isDataRouting && isFindFileByDay) {
                        //需要合路，并且根据日历来查询
                        if (mHost.getiConnType() != com.mobile.basesdk.config.Enum.ConnType.P2P.getValue()) {
                            playbackModelManager.putAllHardPlayFiles(channelAddr, cacheHardPlayFileKey, hardPlayFiles);

                            refreshTimeShaft(hardPlayFiles, channelAddr, current_Time);
                        }
                    }
                }
            }

            @Override
            public void onError(int errorCode, int type) {
                if (playbackModelManager == null) {
                    return;
                }

                Channel channelBean = playbackModelManager.getChannelWithChannelNum(player.getChannelNum());

                int currentSelectStorageType = channelBean.getStorageType();

                if (currentSelectStorageType != type) {
                    //当前选中的存储类型与查询回来的存储类型不符合，则直接放弃本次回调

                    return;
                }

                if (mView != null) {
                    mView.stopRefresh();
                }

                BCLLog.a("[findPlaybackFileAndPlay]Query file onError callback errorCode:" + errorCode);
            }
        });
    }

    @Override
    public void getSupportAlarmTypes(final VideoSufaceView surfaceView) {
        if (surfaceView == null) {
            BCLLog.e("surfaceView == null");
            return;
        }

        if (playbackModelManager == null) {
            BCLLog.e("playbackModelManager == null");
            return;
        }

        final TDPlayer player = playbackModelManager.getPlayerWithSufaceView(surfaceView);

        if (player == null) {
            BCLLog.e("player == null");
            return;
        }

        final Host host = getCurSelectedHost();

        if (host == null) {
            BCLLog.e("host == null");
            return;
        }

        final GetAlarmEnableProvider getAlarmEnableProvider = (GetAlarmEnableProvider) ARouter.getInstance().build("/torreza/alarmsetting/service/AlarmEnableProviderImpl").navigation();
        if (getAlarmEnableProvider == null) {
            BCLLog.e("getAlarmEnableProvider == null");
            return;
        }

        final TDEasyDevice tdEasyDevice = TDEasySDK.getInstance().getEasyDevice(deviceId);

        if (tdEasyDevice == null) {
            return;
        }

        // Each source subscribes on the computation scheduler, so the four device queries start
        // without waiting for each other.
        Observable<ArrayList<Integer>> observable1 = Observable.create(new ObservableOnSubscribe<ArrayList<Integer>>() {
            @Override
            public void subscribe(final ObservableEmitter<ArrayList<Integer>> emitter) throws Exception {

                final ArrayList<Integer> alarmTypes = new ArrayList<Integer>();

                // 1: 低功耗状态
                if (tdEasyDevice.getDeviceWorkState() == 1) {
                    BCLLog.i("devicie work_state_low_power  user local CommonAbilityCash");
                    // 低功耗状态下，使用默认支持的报警
                    alarmTypes.add(TDEnumeration.RecordType.RecordVideoMove.getValue());
                    alarmTypes.add(TDEnumeration.RecordType.RecordVideoLost.getValue());
                    alarmTypes.add(TDEnumeration.RecordType.RecordVideoShade.getValue());
                    alarmTypes.add(TDEnumeration.RecordType.RecordIntelligentOrAlarm.getValue());
                    emitter.onNext(alarmTypes);
                    emitter.onComplete();
                    return;
                }

                getAlarmEnableProvider.getAlarmEnableConfig(tdEasyDevice, host, player.getChannelNum(), new GetAlarmEnableCallback() {
                    @Override
                    public void OnGetAlarmEnableSuccess(List<Channel> channelList) {
                        List<AlarmEnable> hardwareSupportAlarmTypes = null;
                        for (int i = 0; i < channelList.size(); i++) {
                            Channel channel = channelList.get(i);
                            if (channel == null) continue;
                            if (channel.getiNum() == player.getChannelNum()) {
                                hardwareSupportAlarmTypes = channel.getLists();
                                break;
                            }
                        }

                        // No channel with this number gives an empty list rather than an error, so
                        // the zip still proceeds.
                        if (hardwareSupportAlarmTypes == null) {
                            emitter.onNext(alarmTypes);
                            emitter.onComplete();
                            return;
                        }

                        // When the host enables per-channel alarm types, entries with enable -1
                        // are dropped, and for IP cameras type 1 is dropped as well.
                        if (host.isChannelAlarmTypeEnable()) {
                            // Removing through the iterator avoids a
                            // ConcurrentModificationException while filtering.
                            for (Iterator<AlarmEnable> it = hardwareSupportAlarmTypes.iterator(); it.hasNext(); ) {
                                AlarmEnable enable = it.next();
                                if (enable.getEnable() == -1) {
                                    it.remove();
                                } else if (host.getiDevTypeId() == com.mobile.basesdk.config.Enum.DevType.IpCamera.getValue()) {
                                    if (enable.getType() == 1) //ipc报警不处理视频丢失
                                    {
                                        it.remove();
                                    }
                                }
                            }
                        }

                        // Only types 0 to 3 are mapped; null entries and other types are ignored.
                        for (int i = 0; i < hardwareSupportAlarmTypes.size(); i++) {
                            AlarmEnable enable = hardwareSupportAlarmTypes.get(i);
                            if (enable == null) continue;
                            if (enable.getType() == 0) {   //移动侦测
                                alarmTypes.add(TDEnumeration.RecordType.RecordVideoMove.getValue());
                            } else if (enable.getType() == 1) { //视频丢失
                                alarmTypes.add(TDEnumeration.RecordType.RecordVideoLost.getValue());
                            } else if (enable.getType() == 2) { //视频遮挡
                                alarmTypes.add(TDEnumeration.RecordType.RecordVideoShade.getValue());
                            } else if (enable.getType() == 3) {
                                alarmTypes.add(TDEnumeration.RecordType.RecordIntelligentOrAlarm.getValue()); //综合报警
                            }
                        }
                        emitter.onNext(alarmTypes);
                        emitter.onComplete();
                    }

                    @Override
                    public void OnGetAlarmEnableFail(int errorCode) {
                        emitter.onNext(alarmTypes);
                        emitter.onComplete();
                    }
                });

            }
        }).subscribeOn(Schedulers.computation());

        Observable<Boolean> observable2 = Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(final ObservableEmitter<Boolean> emitter) throws Exception {
                // A network video server counts as supporting alarm input without asking the
                // device.
                if (host.getiDevTypeId() == com.mobile.basesdk.config.Enum.DevType.NetVideoServer.getValue()) {
                    emitter.onNext(true);
                    emitter.onComplete();
                    return;
                }

                getAlarmEnableProvider.getAlarmInCount(tdEasyDevice, new GetPortCountCallback() {
                    @Override
                    public void OnGetPortCountSuccess(int count) {
                        boolean bSupport = false;
                        if (count > 0) //有报警输入端口时支持
                        {
                            bSupport = true;
                        }
                        emitter.onNext(bSupport);
                        emitter.onComplete();
                    }

                    @Override
                    public void OnGetPortCountFail(int errorCode) {
                        emitter.onNext(false);
                        emitter.onComplete();
                    }
                });

            }
        }).subscribeOn(Schedulers.computation());

        Observable<Boolean> observable3 = Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(final ObservableEmitter<Boolean> emitter) throws Exception {
                if (emitter == null) {
                    BCLLog.e("emitter == null");
                    return;
                }

                if (host == null || getAlarmEnableProvider == null) {
                    BCLLog.e("mHost == null || getAlarmEnableProvider == null");
                    emitter.onNext(false);
                    emitter.onComplete();
                    return;
                }

                if (host.getiDevTypeId() == com.mobile.basesdk.config.Enum.DevType.IpCamera.getValue()) {
                    //IPC无逻辑的报警录像
                    emitter.onNext(false);
                    emitter.onComplete();

                    return;
                }

                getAlarmEnableProvider.getDynamicInspectionEnable(tdEasyDevice, new GetDynamicInspectionCallBack() {

                    @Override
                    public void onSuccess(boolean support) {
                        if (emitter != null) {
                            emitter.onNext(support);
                            emitter.onComplete();
                        }
                    }

                    @Override
                    public void onError(int errorCode) {
                        if (emitter != null) {
                            emitter.onNext(false);
                            emitter.onComplete();
                        }
                    }
                });
            }
        }).subscribeOn(Schedulers.computation());

        Observable<Boolean> observable4 = Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(final ObservableEmitter<Boolean> emitter) throws Exception {
                if (emitter == null) {
                    BCLLog.e("emitter == null");
                    return;
                }

                if (host == null || getAlarmEnableProvider == null) {
                    BCLLog.e("mHost == null || getAlarmEnableProvider == null");
                    emitter.onNext(false);
                    emitter.onComplete();
                    return;
                }

                getAlarmEnableProvider.getCryDetectionEnable(tdEasyDevice, new GetCryDetectionCallBack() {

                    @Override
                    public void onSuccess(boolean isOpen) {
                        if (emitter != null) {
                            emitter.onNext(isOpen);
                            emitter.onComplete();
                        }
                    }

                    @Override
                    public void onError(int errorCode) {
                        if (emitter != null) {
                            emitter.onNext(false);
                            emitter.onComplete();
                        }
                    }
                });
            }
        }).subscribeOn(Schedulers.computation());

        // zip emits once, only after each of the four sources has emitted one value, so every
        // branch in them must call onNext. A path that only completes or never answers leaves the
        // view without alarm types. The result lists the channel types first, then alarm input
        // port, intelligent motion and cry detection, in that order, each added only when its flag
        // is true.
        Observable.zip(observable1, observable2, observable3, observable4, new Function4<ArrayList<Integer>, Boolean, Boolean, Boolean, ArrayList<Integer>>() {
            @Override
            public ArrayList<Integer> apply(ArrayList<Integer> getRealPlayBackAlarmTypesSuccess, Boolean getSupportAlarmSuccess, Boolean getSupportDynamicInspectionSuccess, Boolean getSupportIgnore) throws Exception {
                if (getRealPlayBackAlarmTypesSuccess == null) {
                    getRealPlayBackAlarmTypesSuccess = new ArrayList<Integer>();
                }

                if (getSupportAlarmSuccess) {
                    getRealPlayBackAlarmTypesSuccess.add(TDEnumeration.RecordType.RecordPort.getValue());
                }

                if (getSupportDynamicInspectionSuccess) {
                    getRealPlayBackAlarmTypesSuccess.add(TDEnumeration.RecordType.RecordIntelligentMotionAlarm.getValue());
                }

                if (getSupportIgnore) {
                    getRealPlayBackAlarmTypesSuccess.add(TDEnumeration.RecordType.RecordCryDetectionAlarm.getValue());
                }
                return getRealPlayBackAlarmTypesSuccess;
            }
        }).observeOn(AndroidSchedulers.mainThread()).doOnNext(new Consumer<ArrayList<Integer>>() {
            @Override
            public void accept(ArrayList<Integer> strings) throws Exception {
                // Runs on the main thread because of observeOn. The view may have been cleared
                // while the queries ran.
                if (mView != null) {
                    mView.onRefreshAlarmTypes(strings);
                }
            }
        }).subscribe();
    }

    /**
     * cloud file playback error
     */
    @Override
    public void cloudFilePlaybackError(int playState, TDPlayer player, int channelNumber) {
        if (mView == null) {
            return;
        }

        if (player == null) {
            return;
        }

        if (playbackModelManager == null) {
            return;
        }

        // The fisheye play is stopped before the surface is marked as failed.
        if (playbackModelManager.isPlayFishEey()) {
            stopFishEyeRealPlay(false);
        }

        FrameLayout surfaceView = player.getSurfaceView();

        this.mView.setPlayState((VideoSufaceView) surfaceView, playState, BCLStringUtils.getString(com.dradatro.R.string.pbm_rpm_play_failed));

        BCLLog.a("[startPlayback]-Playback failed");

        // After the view shows the failure, the channel's play state is set to 0.
        this.setPlayVideoStateWithChannelNum(channelNumber, 0);
    }

    @Override
    public List<TDHardPlayFile> getPlayBackVideoFiles(int channelNum, Calendar currentCurrentTime) {
        if (playbackModelManager == null) {
            return null;
        }

        String key = getHardPlayFilesKey(channelNum, currentCurrentTime);

        return playbackModelManager.getAllHardPlayFiles(channelNum, key);
    }

    @Override
    public void updatePlayBackImage(final String imgPath) {
        // The delegate may call from a background thread, so the view is updated on the UI thread.
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mView != null) {
                    mView.updatePlayFileImage(imgPath);
                }
            }
        });
    }

    @Override
    public void onResourceReady(DownloadPic resource) {
        if (mView != null) {
            mView.updatePlayFileImage(resource.getPath());
        }
    }

    /**
     * 请求录像截图
     */
    public void getImageName(Calendar current_Time, TDPlayer player) {
        if (player == null) {
            BCLLog.e("sufaceView == null");
            return;
        }

        // The stream type is passed as its decimal string.
        PBMPlaybackImageDownloadManager.getInstance().getImageNames(current_Time, player.getChannelNum(), player.getStreamType() + "");

    }

    /**
     * 保存当前选中的文件卡片
     */
    public void setCurrentSelectCardBean(TimeLineFileBean timeLineFileBean) {
        this.curSelectFileBean = timeLineFileBean;
    }

    public void onClickShowPorCard(boolean isShow, List<TimeLineFileBean> cardList) {
        if (mView == null) {
            return;
        }

        if (isShow) {
            // Depends on currentPlayFile set by refreshSeekBarLength. A card matches only when its
            // start and stop strings equal the file's exactly. With no match, the earlier
            // selection stays in curSelectFileBean and nothing is highlighted.
            if (cardList != null && cardList.size() > 0 && currentPlayFile != null) {
                mView.showPlaySeekBar();
                for (TimeLineFileBean list : cardList) {
                    if (currentPlayFile.getStrStartTime().equals(list.startFormat) && currentPlayFile.getStrStopTime().equals(list.endFormat)) {
                        curSelectFileBean = list;
                        mView.setSelectdGridFile(list.startFormat, list.endFormat);
                        return;
                    }
                }
            }

        } else {
            // Hiding clears the selection and passes empty strings to the view.
            curSelectFileBean = null;
            mView.setSelectdGridFile("", "");
        }
    }

    /**
     * 获取回放状态
     */
    public boolean getPlayBackState(VideoSufaceView surfaceView) {
        // Reports false when there is no manager or no player bound to the surface.
        if (playbackModelManager == null) {
            return false;
        }

        TDPlayer player = playbackModelManager.getPlayerWithSufaceView(surfaceView);

        if (player == null) {
            return false;
        }

        return player.getPlayBackStatus();
    }

    /**
     * One hour before the current time.
     */
    private Calendar getDefaultStartTime() {
        Calendar instance = Calendar.getInstance();
        instance.add(Calendar.HOUR, -1);
        return instance;
    }

    /**
     * Time zone support needs the config value exactly 1. A missing config or function status
     * counts as unsupported.
     */
    private boolean isSupportTimeZone () {
        AppConfigInfo appConfigInfo = AppConfigUtil.getInstance().getAppConfigInfo ();
        if (appConfigInfo != null) {
            FunctionStatus functionStatus = appConfigInfo.getFunctionStatus ();
            if (functionStatus != null) {
                int supportDeviceZone = functionStatus.getSupportDeviceZone ();
                return supportDeviceZone == 1;
            }
        }
        return false;
    }

    /**
     * The host is resolved from the id of the selected window's player, not from the channel, so a
     * window without a player gives null.
     */
    public Host getCurSelectedHost () {
        if (mView == null) {
            BCLLog.e ("mView == null");
            return null;
        }

        if (playbackModelManager == null) {
            BCLLog.e ("playbackModelManager == null");
            return null;
        }

        VideoSufaceView sufaceView = mView.getCurSelectedImageView ();
        if (sufaceView == null) {
            BCLLog.e ("sufaceView == null");
            return null;
        }

        TDPlayer player = playbackModelManager.getPlayerWithSufaceView (sufaceView);
        if (player == null) {
            BCLLog.e ("player == null");
            return null;
        }
        String hostId = player.getDeviceId ();
        if (TextUtils.isEmpty (hostId)) {
            BCLLog.e ("TextUtils.isEmpty(deviceId)");
            return null;
        }
        return TDDataSDK.getInstance ().getHostById (hostId);
    }

    public Channel getCurSelectedChannel () {
        if (mView == null) {
            BCLLog.e ("mView == null");
            return null;
        }

        if (playbackModelManager == null) {
            BCLLog.e ("playbackModelManager == null");
            return null;
        }

        VideoSufaceView sufaceView = mView.getCurSelectedImageView ();
        if (sufaceView == null) {
            BCLLog.e ("sufaceView == null");
            return null;
        }

        int curSelectedCNum = getCurSelectedChannelNum (sufaceView);
        return playbackModelManager.getChannelWithChannelNum (curSelectedCNum);
    }

    /**
     * Returns -1 when any precondition fails, otherwise the fish-eye SDK's start result for the
     * selected window's player.
     */
    private int startFishEyeRealPlay () {
        if (mView == null) {
            BCLLog.e ("mView == null");
            return -1;
        }

        if (playbackModelManager == null) {
            BCLLog.e ("playbackModelManager == null");
            return -1;
        }

        Channel channel = getCurSelectedChannel ();
        if (channel == null) {
            BCLLog.e ("channel == null");
            return -1;
        }

        String hostId = channel.getHostId ();
        if (TextUtils.isEmpty (hostId)) {
            BCLLog.e ("hostId == null");
            return -1;
        }

        VideoSufaceView sufaceView = mView.getCurSelectedImageView ();
        if (sufaceView == null) {
            BCLLog.e ("hostId == null");
            return -1;
        }
        TDPlayer player = playbackModelManager.getPlayerWithSufaceView (sufaceView);
        if (player == null) {
            BCLLog.e ("player == null");
            return -1;
        }

        // Stored place and show types are reused only when both are set. If either is null, both
        // fall back to ceiling placement with the fish display.
        if (FishEyePlayerManage.getInstance ().getPlaceType () != null && FishEyePlayerManage.getInstance ().getShowType () != null) {
            FishEyePlayerManage.getInstance ().createVideoView (sufaceView, FishEyePlayerManage.getInstance ().getPlaceType (), FishEyePlayerManage.getInstance ().getShowType (), null);
        } else {
            FishEyePlayerManage.getInstance ().createVideoView (sufaceView, FishEyeSDKMacro.FishEyePlaceType.PLACE_CEILING, FishEyeSDKMacro.FishEyeShowType.TYPE_FISH, null);
        }

        return FishEyePlayerManage.getInstance ().startRealPlay (player.getPlayerId ());
    }

    public void stopFishEyeRealPlay (boolean isChangeModelState) {
        if (mView == null) {
            BCLLog.e ("mView == null");
            return;
        }

        if (playbackModelManager == null) {
            BCLLog.e ("playbackModelManager == null");
            return;
        }

        Channel channel = getCurSelectedChannel ();
        if (channel == null) {
            BCLLog.e ("channel == null");
            return;
        }

        String hostId = channel.getHostId ();
        if (TextUtils.isEmpty (hostId)) {
            BCLLog.e ("hostId == null");
            return;
        }

        VideoSufaceView sufaceView = mView.getCurSelectedImageView ();
        if (sufaceView == null) {
            BCLLog.e ("hostId == null");
            return;
        }

        TDPlayer player = playbackModelManager.getPlayerWithSufaceView (sufaceView);
        if (player == null) {
            BCLLog.e ("player == null");
            return;
        }

        // With false, the model keeps its fish-eye flag, so only the rendering stops.
        if (isChangeModelState) {
            playbackModelManager.setPlayFishEey (false);
        }

        // The SDK stops before the UI is restored. The window style then reads the flag, which may
        // have just been cleared. Finally the player is pointed back at its own surface.
        FishEyePlayerManage.getInstance ().stopRealPlay (player.getPlayerId ());
        setSpliteMenuState ();
        mView.setPanelInterceptTouch (false);
        mView.hideFishEyeView ();
        mView.setFishEyeWindowStyle (isPlayFishEey ());
        player.setBackWindowsChanged (sufaceView);
        BCLLog.e ("startFishEyeRealPlay " + player.getSurfaceView ().getId ());
    }

    public boolean isPlayFishEey () {
        if (playbackModelManager == null) {
            BCLLog.e ("playbackModelManager == null");
            return false;
        }
        return playbackModelManager.isPlayFishEey ();
    }

    @Override
    public void stopPlayFishEye () {
        if (playbackModelManager == null) {
            BCLLog.e ("playbackModelManager == null");
            return;
        }
        stopFishEyeRealPlay (true);
    }

    @Override
    public void setCurDeviceFishEyeModeEnable (String iotId) {
        if (mView == null) {
            BCLLog.e ("mView == null");
            return;
        }
        if (TextUtils.isEmpty (iotId)) {
            BCLLog.e ("TextUtils.isEmpty(iotId)");
            return;
        }

        Host host = TDDataSDK.getInstance ().getHostById (iotId);
        if (host == null) {
            BCLLog.e ("host == null");
            return;
        }

        Channel channel = getCurSelectedChannel ();
        if (channel == null) {
            BCLLog.e ("host == null");
            return;
        }

        if (playbackModelManager == null) {
            BCLLog.e ("playbackModelManager == null");
            return;
        }
        // Only non-ALI hosts are switched off here. For ALI hosts the current fish-eye state is
        // left as it is.
        if (host.getiConnType () != com.mobile.basesdk.config.Enum.ConnType.ALI.getValue ()) {
            mView.setIsSupportFishEye (false);
        }
    }

    /**
     * Asks an ALI device whether the channel supports fish-eye. The answer is stored through the
     * model manager, and the view is updated only for the selected window. On error it retries
     * through the shared counter, then falls back to unsupported.
     */
    private void getFishEyeModeEnable (String hostId, Channel channel, boolean isIgnoreCurSuface) {
        if (TextUtils.isEmpty (hostId)) {
            BCLLog.e ("TextUtils.isEmpty(hostId)");
            return;
        }
        if (channel == null) {
            BCLLog.e ("channel == null");
            return;
        }
        if (playbackModelManager == null) {
            BCLLog.e ("playbackModelManager == null");
            return;
        }
        if (mView == null) {
            BCLLog.e ("mView == null");
            return;
        }
        Host host = TDDataSDK.getInstance ().getHostById (hostId);
        if (host != null && host.getiConnType () == com.mobile.basesdk.config.Enum.ConnType.ALI.getValue ()) {
            TDEasyDevice easyDevice = TDEasySDK.getInstance ().getEasyDevice (hostId);
            if (easyDevice == null) {
                BCLLog.e ("device == null");
                return;
            }

            // Work state 1 ends the query with no callback, no cached state and no UI change.
            if (easyDevice.getDeviceWorkState () == 1) {
                return;
            }

            easyDevice.getFishEyeModeEnable (channel.getiNum (), new TDSDKListener.TDGetAbilityObjectCallBack () {
                @Override
                public void onSuccess (int i) {
                    if (mView == null) {
                        BCLLog.e ("mView == null");
                        return;
                    }
                    if (channel == null) {
                        BCLLog.e ("channel == null");
                        return;
                    }
                    if (playbackModelManager == null) {
                        BCLLog.e ("playbackModelManager == null");
                        return;
                    }

                    // A result of 1 marks the channel as fish-eye capable. The result is cached
                    // for the channel even when another window is selected; only the visible flag
                    // waits on the selection check.
                    if (i == 1) {
                        // The callback can arrive after the user has switched windows, so the
                        // fish-eye button changes only if this host and channel are still the ones
                        // selected.
                        if (isCurrentSelectScreen (hostId, channel.getStrId ())) {
                            VideoSufaceView curSuface = mView.getCurSelectedImageView ();
                            if (curSuface == null) {
                                BCLLog.e ("curSuface == null");
                                return;
                            }
                            TDPlayer player = playbackModelManager.getPlayerWithSufaceView (curSuface);
                            if (player == null) {
                                mView.setIsSupportFishEye (true);
                            } else {
                                mView.setIsSupportFishEye (true);
                            }
                        }
                        playbackModelManager.setFishEyeStateToHost (channel, true);
                    } else {
                        if (isCurrentSelectScreen (hostId, channel.getStrId ())) {
                            mView.setIsSupportFishEye (false);
                        }
                        playbackModelManager.setFishEyeStateToHost (channel, false);
                    }
                }

                @Override
                public void onError (int i) {
                    if (mView == null) {
                        BCLLog.e ("mView == null");
                        return;
                    }
                    if (channel == null) {
                        BCLLog.e ("channel == null");
                        return;
                    }

                    if (playbackModelManager == null) {
                        BCLLog.e ("playbackModelManager == null");
                        return;
                    }
                    // retry up to 3 times, 500 ms apart
                    if (fishEyeEnableFailTimes < 3) {
                        Observable.timer (500L, TimeUnit.MILLISECONDS).subscribeOn (AndroidSchedulers.mainThread ()).doOnComplete (new Action () {
                            @Override
                            public void run () throws Exception {
                                // The counter goes up only when the 500 ms delay has passed, so
                                // another error arriving while a retry is pending still sees the
                                // old count.
                                fishEyeEnableFailTimes++;
                                getFishEyeModeEnable (hostId, channel, isIgnoreCurSuface);
                            }
                        }).subscribe ();
                    } else {
                        // Resetting before the final fallback lets the next query start with a
                        // fresh count of three retries.
                        fishEyeEnableFailTimes = 0;
                        if (isCurrentSelectScreen (hostId, channel.getStrId ())) {
                            mView.setIsSupportFishEye (false);
                        }
                        playbackModelManager.setFishEyeStateToHost (channel, false);
                    }
                }
            });
        } else {
            // Hosts that are not ALI, or that are not found, never query the device. They are
            // cached as not supporting fish-eye.
            if (isCurrentSelectScreen (hostId, channel.getStrId ())) {
                mView.setIsSupportFishEye (false);
            }
            playbackModelManager.setFishEyeStateToHost (channel, false);
        }
    }

    /**
     * True only when channelId resolves to a host whose id equals hostId and channelId is also the
     * currently selected channel. An empty id or an unresolved host gives false.
     */
    private boolean isCurrentSelectScreen (String hostId, String channelId) {
        if (TextUtils.isEmpty (hostId)) {
            BCLLog.e ("TextUtils.isEmpty(hostId)");
            return false;
        }
        if (TextUtils.isEmpty (channelId)) {
            BCLLog.e ("TextUtils.isEmpty(channelId)");
            return false;
        }
        Channel channel = getCurSelectedChannel ();
        if (channel == null) {
            BCLLog.e ("channel == null");
            return false;
        }

        Host host = TDDataSDK.getInstance ().getHostByChannelId (channelId);
        if (host == null) {
            BCLLog.e ("host == null");
            return false;
        }

        //  只有当前渲染ID和当前选中的通道相同，控制UI
        return hostId.equals (host.getStrId ()) && channelId.equals (channel.getStrId ());
    }

    private void changeDeviceFishEyeState (String hostId) {
        if (TextUtils.isEmpty (hostId)) {
            BCLLog.e ("TextUtils.isEmpty(hostId)");
            return;
        }
        Channel channel = getCurSelectedChannel ();
        if (channel == null) {
            BCLLog.e ("curSelectedChannel == null");
            return;
        }
        String channelId = channel.getStrId ();
        if (TextUtils.isEmpty (channelId)) {
            BCLLog.e ("TextUtils.isEmpty(channelId)");
            return;
        }
        Host host = TDDataSDK.getInstance ().getHostById (hostId);
        if (host == null) {
            BCLLog.e ("host == null");
            return;
        }
        List<Channel> channels = host.getChannels ();
        if (channels == null) {
            BCLLog.e ("channels == null");
            return;
        }
        // The selected channel is looked up again by string id in this host's own channel list. A
        // host that lacks the selected channel therefore leaves the UI unchanged.
        channel = null;
        for (int i = 0; i < channels.size (); i++) {
            Channel item = channels.get (i);
            if (item != null && !TextUtils.isEmpty (item.getStrId ()) && item.getStrId ().equals (channelId)) {
                channel = item;
                break;
            }
        }
        if (channel == null) {
            BCLLog.e ("channel == null");
            return;
        }

        if (isCurrentSelectScreen (host.getStrId (), channel.getStrId ())) {
            setCurDeviceFishEyeIsSupport (host.getStrId ());
        }

    }

    /**
     * The host is taken from the selected channel, not from the argument, which is only checked
     * for emptiness. Only ALI IP cameras and video servers show the cached fish-eye state. Every
     * other device, or a missing surface, shows unsupported.
     */
    private void setCurDeviceFishEyeIsSupport (String ipcIotid) {
        if (TextUtils.isEmpty (ipcIotid)) {
            BCLLog.e ("iotId == null");
            return;
        }
        if (mView == null) {
            BCLLog.e ("mView == null");
            return;
        }
        Channel channel = getCurSelectedChannel ();
        if (channel == null) {
            BCLLog.e ("channel == null");
            return;
        }
        String hostId = channel.getHostId ();
        if (TextUtils.isEmpty (hostId)) {
            BCLLog.e ("TextUtils.isEmpty(hostId)");
            return;
        }

        Host host = TDDataSDK.getInstance ().getHostById (hostId);
        if (host == null) {
            BCLLog.e ("host == null");
            return;
        }
        if (host.getiConnType () == com.mobile.basesdk.config.Enum.ConnType.ALI.getValue ()) {
            if (host.getiDevTypeId () == TDEnumeration.DevType.IpCamera.getValue () ||
                    host.getiDevTypeId () == TDEnumeration.DevType.NetVideoServer.getValue ()) {
                boolean isSupport = playbackModelManager.getFishEyeStateFromHost (channel);
                VideoSufaceView curSuface = mView.getCurSelectedImageView ();

                if (curSuface == null) {
                    mView.setIsSupportFishEye (false);
                    return;
                }
                TDPlayer player = playbackModelManager.getPlayerWithSufaceView (curSuface);
                if (player == null) {
                    mView.setIsSupportFishEye (isSupport);
                } else {
                    mView.setIsSupportFishEye (isSupport);
                }
            } else {
                mView.setIsSupportFishEye (false);
            }
        } else {
            mView.setIsSupportFishEye (false);
        }
    }

    private void saveRecorderAlbum (String path, String videoName, boolean isShowVideoHint, String deviceName) {
        // The hint flag is set before the save is queued on the single recording executor.
        RecordSingleThreadExecutor.getInstance ().isShowVideoSaveHint (isShowVideoHint);
        RecordSingleThreadExecutor.getInstance ().saveRecordRunnable (path, videoName, deviceName);
    }

    private void savePictureAlbum (String filePath, String deviceName) {
        AlbumDownloadUtil.getInstance ().savePictureAlbum (mContext, filePath, deviceName);
    }

    /**
     * The selected channel may be null here; the ability query then returns without doing
     * anything.
     */
    public void deviceWakeupReGetAbility (String deviceId) {
        Channel channel = getCurSelectedChannel ();
        getFishEyeModeEnable (deviceId, channel, true);
    }

    @Override
    public void updateUiEmptyStatus (final List<TimeLineFileBean> mFileList, final Calendar calendarData) {
        if (mView == null) {
            BCLLog.e ("mView == null");
            return;
        }
        Channel channel = getCurSelectedChannel ();
        if (channel == null) {
            BCLLog.e ("channel == null");
            return;
        }
        // Uses the presenter's deviceId field, not the host of the selected channel. An unknown
        // host reloads with the channel's own storage type and status 0.
        Host host = TDDataSDK.getInstance ().getHostById (deviceId);
        if (host == null) {
            BCLLog.e ("host == null");
            mView.reloadUiStatus (mFileList, calendarData, channel.getStorageType (), 0);
            return;
        }
        // Only ALI and P2PPRO hosts are checked further. Playback storage goes through the online
        // and SD-card checks; any other storage type is checked as cloud storage.
        if (host.getiConnType () == com.mobile.basesdk.config.Enum.ConnType.ALI.getValue () || host.getiConnType () == com.mobile.basesdk.config.Enum.ConnType.P2PPRO.getValue ()) {
            if (channel.getStorageType () == com.mobile.basesdk.config.Enum.StorageType.PLAY_BACK.getValue ()) {
                TDEasyDevice easyDevice = TDEasySDK.getInstance ().getEasyDevice (host.getStrId ());
                // Without an easy device the online check is skipped and the IP camera checks
                // still run.
                if (easyDevice != null) {
                    // An offline device reloads playback storage with status -1 instead of 0.
                    if (easyDevice.getDeviceLogonStatus () != TDConstants.TDDeviceLogonStatus.TDDeviceLogonOnline.getValue ()) {
                        BCLLog.e ("device is not line");
                        mView.reloadUiStatus (mFileList, calendarData, com.mobile.basesdk.config.Enum.StorageType.PLAY_BACK.getValue (), -1);
                        return;
                    }
                }
                if (host.getiDevTypeId () == TDEnumeration.DevType.IpCamera.getValue ()) {
                    // With recording disabled, the channel's window shows the no-SD-card message
                    // and the channel is marked not playing. In that case no reload happens here.
                    if (!playbackModelManager.getRecordEnable (channel)) {
                        TDPlayer player = playbackModelManager.getPlayerWithChannelNo (channel.getiNum ());
                        if (player != null && player.getSurfaceView () != null) {
                            mView.setPlayState ((VideoSufaceView) player.getSurfaceView (), 5, BCLStringUtils.getString (com.dradatro.R.string.pbm_not_support_sd_card));
                            mView.updateChannelPlayState (channel.getiNum (), false);
                        }
                    } else {
                        getSDDiskEnable (host, mFileList, calendarData);
                    }
                } else {
                    if (mView != null) {
                        mView.reloadUiStatus (mFileList, calendarData, com.mobile.basesdk.config.Enum.StorageType.PLAY_BACK.getValue (), 0);
                    }
                }
            } else {
                String storageName = "CLOUD_DISK";
                getCloudStorageStatus (host, mFileList, calendarData, channel.getStrId (), storageName);
            }
        } else {
            mView.reloadUiStatus (mFileList, calendarData, channel.getStorageType (), 0);
        }
    }

    @Override
    public void setSyncPlayStatus (boolean isSyncPlay) {
        if (mView == null) {
            return;
        }
        // Sync mode is switched first. The forward button stays disabled while windows play in
        // sync. When sync ends, the button follows the selected window's playback state.
        openSyncPlay (isSyncPlay);
        if (!isSyncPlay) {
            if (mView != null) {
                boolean playState = getPlayBackState (mView.getCurSelectedImageView ());
                mView.setForwardBtnEnable (playState);
            }
        } else {
            mView.setForwardBtnEnable (false);
        }
    }

    @Override
    public boolean isSyncPlayIng () {
        return isSyncPlaying;
    }

    /**
     * Resolves SD-card playback status. Each failure path still reports status 0 so the view
     * always gets the file list and calendar back.
     */
    private void getSDDiskEnable(Host host, final List<TimeLineFileBean> lineFileBeans, final Calendar calendar) {
        if (host == null) {
            BCLLog.e("host == null");
            if (mView != null) {
                mView.reloadUiStatus(lineFileBeans, calendar, StorageType.PLAY_BACK.getValue(), 0);
            }
            return;
        }
        final TDEasyDevice easyDevice = TDEasySDK.getInstance().getEasyDevice(host.getStrId());
        if (easyDevice == null) {
            BCLLog.e("easyDevice == null");
            if (mView != null) {
                mView.reloadUiStatus(lineFileBeans, calendar, StorageType.PLAY_BACK.getValue(), 0);
            }
            return;
        }
        easyDevice.getSDDiskEnable(new TDSDKListener.TDSDDiskEnableCallBack() {
            @Override
            public void onSuccess(int nExist, int nCanUse, int totalUseSpace, int allSpace) {
                // Disk details are fetched only when the card both exists and is usable. Any other
                // answer or error reports status 0.
                if (nExist == 1 && nCanUse == 1) {
                    getSDDiskInfo(easyDevice, lineFileBeans, calendar);
                } else {
                    if (mView != null) {
                        mView.reloadUiStatus(lineFileBeans, calendar, StorageType.PLAY_BACK.getValue(), 0);
                    }
                }
            }

            @Override
            public void onError(int error_code) {
                if (mView != null) {
                    mView.reloadUiStatus(lineFileBeans, calendar, StorageType.PLAY_BACK.getValue(), 0);
                }
            }
        });
    }

    private void getSDDiskInfo(TDEasyDevice easyDevice, final List<TimeLineFileBean> lineFileBeans, final Calendar calendar) {
        if (easyDevice == null) {
            if (mView != null) {
                mView.reloadUiStatus(lineFileBeans, calendar, StorageType.PLAY_BACK.getValue(), 0);
            }
            return;
        }
        // Either login path is enough. With neither, the card is not queried and status 0 is
        // reported.
        if (!TDDataSDK.getInstance().isLogin() && !TDDataSDK.getInstance().isALiLogin()) {
            if (mView != null) {
                mView.reloadUiStatus(lineFileBeans, calendar, StorageType.PLAY_BACK.getValue(), 0);
            }
            return;
        }

        easyDevice.getSDDiskInfo(false, new TDSDKListener.TDGetSDDiskCallBack() {

            @Override
            public void onSuccess(DiskInfo diskInfo) {
                // With no view attached, nothing is reported, not even status 0.
                if (mView == null) {
                    BCLLog.e("mView == null");
                    return;
                }
                if (diskInfo == null) {
                    mView.reloadUiStatus(lineFileBeans, calendar, StorageType.PLAY_BACK.getValue(), 0);
                    return;
                }
                // No disks reports status 1. A positive disk id with format state 0 reports status
                // 2. Anything else reports 0.
                if (diskInfo.getDiskcnt() == 0) {
                    mView.reloadUiStatus(lineFileBeans, calendar, StorageType.PLAY_BACK.getValue(), 1);
                    return;
                }
                if (diskInfo.getDisk_id() > 0 && diskInfo.getFormatstate() == 0) {
                    mView.reloadUiStatus(lineFileBeans, calendar, StorageType.PLAY_BACK.getValue(), 2);
                } else {
                    mView.reloadUiStatus(lineFileBeans, calendar, StorageType.PLAY_BACK.getValue(), 0);
                }
            }

            @Override
            public void onError(int error_code) {
                if (mView != null) {
                    mView.reloadUiStatus(lineFileBeans, calendar, StorageType.PLAY_BACK.getValue(), 0);
                }
            }
        });
    }

    /**
     * 获取云存状态
     */
    public void getCloudStorageStatus(Host host, final List<TimeLineFileBean> lineFileBeans, final Calendar calendar,
                                      final String channID, String productType) {
        JSONArray channelIds = new JSONArray();
        channelIds.put(channID);
        // The provider is looked up by route path at call time and may be null.
        IVSMProvider provider = (IVSMProvider) ARouter.getInstance().build("/renvoro/manager/provider/VSMServiceProviderImpl").navigation();
        // If the provider cannot be found, no status is reported to the view at all.
        if (provider != null) {
            provider.getCloudOrderActiveSimple(productType, channelIds.toString(), new StringCallback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    if (mView != null) {
                        mView.reloadUiStatus(lineFileBeans, calendar, StorageType.CLOUD_PLAY.getValue(), 0);
                    }
                }

                @Override
                public void onSuccess(Response response, String strResult) throws JSONException {
                    Type type = new TypeToken<BaseBean<List<CloudRecordInfo>>>() {
                    }.getType();
                    BaseBean mBaseBean = GsonUtils.fromJson(strResult, type);
                    if (mBaseBean.isSuccess()) {
                        List<CloudRecordInfo> list = (List<CloudRecordInfo>) mBaseBean.getContent();
                        CloudRecordInfo mCloudRecordInfo = null;
                        if (list != null && !list.isEmpty()) {
                            // There is no break, so when several records match the channel, the
                            // last one wins.
                            for (CloudRecordInfo info : list) {
                                if (info == null) {
                                    continue;
                                }
                                if (TextUtils.equals(info.getDeviceId(), channID)) {
                                    mCloudRecordInfo = info;
                                }
                            }
                        }
                        if (mCloudRecordInfo != null) {
                            long expireTime = TimeUtils.string2Millis(mCloudRecordInfo.getEndTime());
                            long curTime = System.currentTimeMillis();
                            // A current time equal to the end time still counts as not expired.
                            if (curTime > expireTime) {  //过期
                                if (mView != null) {
                                    mView.reloadUiStatus(lineFileBeans, calendar, StorageType.CLOUD_PLAY.getValue(), 5);
                                }
                            } else {  //正常
                                if (mView != null) {
                                    mView.reloadUiStatus(lineFileBeans, calendar, StorageType.CLOUD_PLAY.getValue(), 0);
                                }
                            }
                        } else {
                            // Without a matching record, a shared host reports status 4 and any
                            // other host, including a null one, reports status 3.
                            if (host != null && host.isShare()) { //分享设备
                                if (mView != null) {
                                    mView.reloadUiStatus(lineFileBeans, calendar, StorageType.CLOUD_PLAY.getValue(), 4);
                                }
                            } else { //本地设备
                                if (mView != null) {
                                    mView.reloadUiStatus(lineFileBeans, calendar, StorageType.CLOUD_PLAY.getValue(), 3);
                                }
                            }
                        }

                    } else {
                        if (mView != null) {
                            mView.reloadUiStatus(lineFileBeans, calendar, StorageType.CLOUD_PLAY.getValue(), 0);
                        }
                    }
                }

                @Override
                public void onError(Response response, int errorCode) {
                    if (mView != null) {
                        mView.reloadUiStatus(lineFileBeans, calendar, StorageType.CLOUD_PLAY.getValue(), 0);
                    }
                }

                @Override
                public void onBeforeRequest(Request request) {

                }
            }, PBMNewPlaybackPresenter.this);
        }
    }

    /**
     * 查询通道的云存是否已过期
     */
    public void getCloudRecordInfo(String deviceId, final int channNum, final TDSDKListener.TDGetCloudRecordInfoCallBack callBack) {
        // Without a callback there is no one to report to, so nothing is requested.
        if (callBack == null) {
            return;
        }
        if (TextUtils.isEmpty(deviceId)) {
            callBack.onError(-1);
            return;
        }
        Host host = TDDataSDK.getInstance().getHostById(deviceId);
        if (host == null) {
            callBack.onError(-1);
            return;
        }
        // The request goes ahead if the device supports cloud storage or the network-error flag is
        // enabled. Only when both are false does it stop.
        if (!PayCloudUtils.isDeviceSupportCloud(host, false) && !PayParamUtils.isEnableCloudNetWorkError()) {
            callBack.onError(-1);
            return;
        }
        final JSONArray channelIds = new JSONArray();
        List<Channel> channels = host.getChannels();
        if (channels != null && channels.size() > 0) {
            for (Channel channel : channels) {
                // Only the first channel whose number matches is sent.
                if (channel.getiNum() == channNum) {
                    channelIds.put(channel.getStrId());
                    break;
                }
            }
        }
        IVSMProvider provider = (IVSMProvider) ARouter.getInstance().build("/renvoro/manager/provider/VSMServiceProviderImpl").navigation();
        if (provider != null) {
            // The product type is fixed here, unlike getCloudStorageStatus, which takes it from
            // the caller.
            provider.getCloudOrderActiveSimple("CLOUD_DISK", channelIds.toString(), new StringCallback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    if (callBack != null) {
                        callBack.onError(-1);
                    }
                }

                @Override
                public void onSuccess(Response response, String strResult) throws JSONException {
                    Type type = new TypeToken<BaseBean<List<CloudRecordInfo>>>() {
                    }.getType();
                    BaseBean mBaseBean = GsonUtils.fromJson(strResult, type);
                    if (mBaseBean.isSuccess()) {
                        List<CloudRecordInfo> list = (List<CloudRecordInfo>) mBaseBean.getContent();
                        CloudRecordInfo mCloudRecordInfo = null;
                        if (list != null && !list.isEmpty()) {
                            for (CloudRecordInfo info : list) {
                                if (info == null) {
                                    continue;
                                }
                                if (TextUtils.equals(info.getDeviceId(), channelIds.get(0).toString())) {
                                    mCloudRecordInfo = info;
                                }
                            }
                        }
                        if (mCloudRecordInfo != null) {
                            long expireTime = TimeUtils.string2Millis(mCloudRecordInfo.getEndTime());
                            long curTime = System.currentTimeMillis();
                            if (callBack != null) {
                                // true means expired. Every failure, including no matching record,
                                // is reported as error -1.
                                callBack.onSuccess(curTime > expireTime);
                            }
                        } else {
                            if (callBack != null) {
                                callBack.onError(-1);
                            }
                        }
                    } else {
                        if (callBack != null) {
                            callBack.onError(-1);
                        }
                    }

                }

                @Override
                public void onError(Response response, int errorCode) {
                    if (callBack != null) {
                        callBack.onError(-1);
                    }
                }

                @Override
                public void onBeforeRequest(Request request) {

                }
            }, PBMNewPlaybackPresenter.this);
        }
    }

    /**
     * 查找下一个播放文件
     */
    private void findNextPlayFile(int channelID, Calendar selCalendar) {
        if (mView == null) {
            return;
        }
        if (selCalendar == null) {
            return;
        }
        long selPlayTime = selCalendar.getTimeInMillis();
        boolean isShowGridTimeLine = mView.isShowGridTimeLine();
        TimeLineFileBean fileBean = null;
        boolean isExit = false;
        List<TimeLineGridSectionBean> gridSectionBeans = mView.getPlayFileListInTimeGrid();
        List<TimeLineFileBean> lineFileBeans = mView.getTimeLineFileList();
        // Grid search runs only if grid mode is shown and a file is already selected. Otherwise
        // the flat list is searched, even in grid mode.
        if (isShowGridTimeLine && curSelectFileBean != null) { //网格模式
            if (gridSectionBeans != null && gridSectionBeans.size() > 0) {
                for (TimeLineGridSectionBean gridSectionBean : gridSectionBeans) {
                    // Header sections carry no file, so they are skipped.
                    if (gridSectionBean.isHeader) {
                        continue;
                    }
                    fileBean = gridSectionBean.t;
                    long startTime = fileBean.getStartTime();
                    long endTime = fileBean.getEndTime();
                    // The range is half-open, so a time equal to one file's end matches the next
                    // file that starts there, not this one.
                    if (selPlayTime >= startTime && selPlayTime < endTime) {//时间在当前录像时间段内
                        isExit = true;
                        break;
                    }
                }
            }
        } else {//非网格模式
            if (lineFileBeans != null && lineFileBeans.size() > 0) {
                for (TimeLineFileBean bean : lineFileBeans) {
                    fileBean = bean;
                    long startTime = fileBean.getStartTime();
                    long endTime = fileBean.getEndTime();
                    if (selPlayTime >= startTime && selPlayTime < endTime) {//时间在当前录像时间段内
                        isExit = true;
                        break;
                    }
                }
            }
        }
        if (isExit) {
            long startTime = fileBean.getStartTime();
            long endTime = fileBean.getEndTime();
            long lastTime = currentPlayFile.getCalendarStartTime().getTimeInMillis();
            // The 10-second guard: if the matched file ends exactly where the playing file starts
            // and the selected time is within 10 s of that end, nothing is switched. For example,
            // an end of 10:05:00 with a selected time of 10:04:52 is 8 s away, so the method
            // returns.
            if (endTime == lastTime && (endTime - selPlayTime <= 10 * 1000)) {
                BCLLog.e("find file < 10s");
                return;
            }
            mView.setSeekBarTotalLength(startTime, endTime);
            // Offset into the file in whole seconds. Each time is truncated to seconds before
            // subtracting, so a selected time of 10:00:30.900 in a file starting at 10:00:00.500
            // gives 30.
            int off = (int) ((selPlayTime / 1000) - startTime / 1000);
            curSelectFileBean = fileBean;
            currentPlayFile = playbackModelManager.getHaldFileByPlayTime(channelID, selCalendar);
            // A negative offset leaves the clock and seek bar unchanged, but the file selection is
            // still updated.
            if (off >= 0) {
                mView.updateHorCurPlayTime(selCalendar);
                mView.setCurSeekBarValue(off);
            }
            mView.setSelectdGridFile(fileBean.getStartFormat(), fileBean.getEndFormat());
        } else {
            TimeLineFileBean nextFileBean = null;
            if (isShowGridTimeLine) {
                // In grid mode the first file is taken from index 1, and only when index 0 is a
                // header, so at least two sections are needed.
                if (gridSectionBeans != null && gridSectionBeans.size() > 1) {
                    TimeLineGridSectionBean firsSectionBean = gridSectionBeans.get(0);
                    if (firsSectionBean.isHeader) {
                        TimeLineGridSectionBean tempSection = gridSectionBeans.get(1);
                        nextFileBean = tempSection.t;
                    }
                }
            } else {
                if (lineFileBeans != null && lineFileBeans.size() > 0) {
                    nextFileBean = lineFileBeans.get(0);
                }
            }
            if (nextFileBean != null) {
                // If the first file's end is after the selected time, later recordings remain and
                // playback is not ended here.
                if (nextFileBean.getEndTime() > selPlayTime) {//还有后续录像文件
                    return;
                }
            }
            VideoSufaceView curSelectedImageView = mView.getCurSelectedImageView();
            if (curSelectedImageView == null) {
                return;
            }
            TDPlayer player = playbackModelManager.getPlayerWithSufaceView(curSelectedImageView);
            if (player == null) {
                return;
            }
            // The player is stopped before the current file and selection are cleared, then the
            // timer is cancelled and the view is told playback is complete.
            stopPlayerPlay(player);
            currentPlayFile = null;
            curSelectFileBean = null;
            cancelUpdateTimer();
            mView.updateChannelPlayState(player.getChannelNum(), false);
            mView.updatePlayComplete();
        }
    }

    /**
     * 网络切换的广播
     */
    public class WifiBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (mView == null) {
                BCLLog.e("mView == null");
                return;
            }
            if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(intent.getAction())) {
                // The default of 0 matches no case below, because 0 is WIFI_STATE_DISABLING. A
                // missing extra is therefore ignored.
                int wifiState = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, 0);
                switch (wifiState) {
                    case WifiManager.WIFI_STATE_DISABLED:
                        // Losing Wi-Fi leaves the screen only after the target network has been
                        // handled.
                        if (isDealWifiChange) {
                            stopAutoTimer();
                            mView.goBack();
                        }
                        break;
                    case WifiManager.WIFI_STATE_ENABLED:
                        if (!isDealWifiChange) {
                            // Stopping before starting means the timer is restarted rather than
                            // started on top of itself.
                            stopAutoTimer();
                            startAutoTimer();
                        }
                        break;
                }
            }

            // This is checked separately from the state action. An intent carries one action, so
            // at most one branch runs.
            if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(intent.getAction())) { //当 WiFi 连接状态发生变化时执行如下函数
                Parcelable parcelableExtra = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                if (null != parcelableExtra) {
                    //获取联网状态的NetWorkInfo对象
                    NetworkInfo networkInfo = (NetworkInfo) parcelableExtra;
                    //获取的State对象则代表着连接成功与否等状态
                    NetworkInfo.State state = networkInfo.getState();
                    //判断网络是否已经连接
                    boolean isConnected = state == NetworkInfo.State.CONNECTED;
                    //获取当前连接的 wifi 信息
                    WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                    WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                    String ssid = wifiInfo.getSSID();
                    // getSSID returns the name wrapped in double quotes, so strSSID is compared
                    // with quotes added.
                    if (isConnected && ssid.equals("\"" + strSSID + "\"")) { //wifi 已经连接
                        if (isDealWifiChange) {
                            return;
                        }
                        // The flag is set before login starts, so repeat connect broadcasts return
                        // early while it stays true.
                        isDealWifiChange = true;
                        stopAutoTimer();
                        loginDDNSHost();
                    }
                }
            }
        }
    }
}
