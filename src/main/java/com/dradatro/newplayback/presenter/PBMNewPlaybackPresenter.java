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

/**
 * Presenter for the playback screen; it also answers the model manager, the image download
 * managers and the weak-network handler as their delegate or provider.
 */
public class PBMNewPlaybackPresenter implements PlaybackNewContract.PlaybackPresenter, WeakNetworkStatisticalHandler.NetworkSpeedProvider, WeakNetworkStatisticalHandler.VideoPlayErrorProvider, PBMNewPlaybackModelManager.PlayBackModelManagerDelegate, PBMPlaybackImageDownloadManager.PlayBackImgDownloadManagerDelegate, DownloadImageManager.DownloadDelegate {

    private Host mHost;

    private String strSSID, strAPPwd;


    private WifiBroadcastReceiver wifiBroadcastReceiver;

    /**
     * Speed steps, indexed 0 to 8; any stored rate index must stay in that range.
     */
    private int[] playRateArray = {-16, -8, -4, -2, 1, 2, 4, 8, 16};
    /**
     * Index 4 selects the entry 1 in playRateArray, so the two must change together.
     */
    private int defaultVideoRateIndex = 4; // video播放速率初始化参数

    /**
     * Starts empty rather than null, so lookups need no null check.
     */
    private Map<Integer, HashMap<String, RecordDaysInfo>> mRecordMonthArrays = new HashMap<>();

    private boolean stepState;
    private Disposable disposable;
    private int autoNum;
    private int mCurrentDecoderType;
    // 分屏模式
    public static final int SCREEN_SLIP = 1;

    // 播放慢于正常播放限制
    private int playRateMaxLimit = 6;

    /**
     * Per-key state and rate-index maps are not created here and stay null until assigned.
     */
    private HashMap<Integer, Integer> playVideoStateMap;
    private HashMap<Integer, Integer> videoRateIndexMap;

    /**
     * 设备是否是处于正常播放或者暂停
     **/
    private final int playVideo;
    /**
     * Final without an initializer, so every constructor must assign it, like the other final
     * constants.
     */
    private final int stopVideo;

    // 设备是否是处于  空闲状态，现阶段只有电子相册下使用
    private final int noVideo;

    public int fishEyeEnableFailTimes;
    private final int FISH_EYE_FAIL_LIMIT_TIMES;
    public Map<Integer, Integer> videoPlayError;
    private boolean isConnectWifi;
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
    private boolean mReLoginDev;
    private Disposable mGetRecordDaysWithChannelNoDisposable;
    private AssOneBtnDialog playLimitdialog;

    private String keyMessCalendar = "calendar";
    private String keyMessPlayerId = "playerId";


    /**
     * Not created here; it must be set before any subscription is added.
     */
    private CompositeDisposable mCompositeDisposable;

    private Context mContext;

    private final int DELAY_TIME_PLAYBACK_SLIP;
    private boolean isDealWifiChange;

    private final int PLAY_RE_CONNECT_TIMES;

    private WeakNetworkStatisticalHandler netHandler;

    private PlayState lastPlayState;


    // 拍照抓拍
    private final int CATCH_PIC_ERROR_NOT_PLAY;
    // 没有抓拍成功，硬解第一帧解码失败
    private final int CATCH_PIC_ERROR_HARD_DECODE;
    // 没有抓拍权限
    private final int CATCH_PIC_ERROR_NO_AUTH;

    // 抓拍成功
    private final int CATCH_PIC_SUCCESS;

    // 播放器分解成秒
    private final int SPLIT_TIME;

    // 选择的码流
    private int selectStreamType;

    private TDHardPlayFile currentPlayFile;

    private int fullBandWidthCount;

    private TimeLineFileBean curSelectFileBean;
    public Map<Integer, Integer> retryCountMap;
    private final int RETRY_COUNT;
    private boolean isSyncPlaying;
    private Timer autoTimer;
    private TimerTask autoTask;

    private AssOneBtnDialog notGetChannelDialog;

    private boolean isSyncChangeDay;

    private Calendar syncCalendar;

    private BroadcastReceiver mBroadcastReceiver;
    private int wifiCount;

    private WifiSupportUtil.CallBack callBackWifi;

    private Handler sHandler;
}
