package com.garsavia.realply.prenster;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.text.TextUtils;
import com.pellarel.videoscreen.view.VideoSufaceView;
import com.mobile.basesdk.bean.CGIDefinition;
import com.mobile.basesdk.bean.RealPlayProgressInfo;
import com.mobile.basesdk.bean.Speech;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.basesdk.bean.TDPtzAbilityInfo;
import com.mobile.commonlibrary.common.flavors.util.AppConfigUtil;
import com.mobile.commonlibrary.common.utils.AppUtils;
import com.mobile.commonlibrary.common.utils.MD5Utils;
import com.mobile.commonlibrary.common.utils.WifiSupportUtil;
import com.mobile.commonlibrary.common.widget.dialog.AssOneBtnDialog;
import com.mobile.easysdk.sdk.TDEasyDevice;
import com.mobile.easysdk.sdk.TDEasySDK;
import com.mobile.opensdk.bean.GroupChannel;
import com.mobile.opensdk.sdk.TDPlayer;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.garsavia.realply.common.util.RPMLocalConfigUtil;
import com.garsavia.realply.contract.RPMRealPlayViewContract;
import com.garsavia.realply.model.RPMModel;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;
import io.reactivex.disposables.Disposable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;
import android.content.IntentFilter;
import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ToastUtils;
import com.pellarel.common.util.CWLocalConfigUtil;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.commonlibrary.business.authModule.provider.AuMAuthProvider;
import com.mobile.commonlibrary.common.bean.AuMCheckAuthParam;
import com.mobile.commonlibrary.common.bean.CheckResult;
import com.mobile.commonlibrary.common.common.AnimConfig;
import com.mobile.commonlibrary.common.eventbus.CLStopPlayMessage;
import com.mobile.commonlibrary.common.utils.PayCloudUtils;
import com.mobile.opensdk.bean.GroupInfo;
import com.dranonix.statisticmodule.manager.StatisticManager;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import java.util.Iterator;
import java.util.Set;
import org.greenrobot.eventbus.EventBus;
import com.blankj.utilcode.util.GsonUtils;
import com.pellarel.channelmanager.bean.ChannelBean;
import com.mobile.commonlibrary.business.realPlayModule.bean.PlayState;
import com.mobile.commonlibrary.common.bean.HostPayState;
import com.mobile.commonlibrary.common.common.AppMacro;
import com.mobile.commonlibrary.common.mvp.net.otherInterface.MyHttpCallback;
import java.io.IOException;
import java.util.concurrent.TimeUnit;
import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;
import com.mobile.basesdk.bean.CGIDefinitionRequest;
import com.mobile.basesdk.bean.CGIStreamingChannel;
import com.mobile.basesdk.config.Enum.ConnType;
import com.mobile.basesdk.config.Enum.DevType;
import com.garsavia.R;
import com.garsavia.realply.common.util.WindowStyleUtil;
import com.mobile.basesdk.config.TDConstants;
import com.mobile.commonlibrary.common.utils.ScreenUtils;
import android.os.Build;
import com.mobile.basesdk.bean.CGIDevicePTZPresetListBean;
import com.mobile.basesdk.bean.VersionParas;
import com.mobile.commonlibrary.business.deviceConfigModule.provider.CheckUpdateProvider;
import com.mobile.commonlibrary.common.bean.CloudUpdateInfo;
import com.mobile.commonlibrary.common.utils.SavePlayStatusUtils;
import com.mobile.opensdk.bean.TDDevConnInfo;
import java.util.Collections;
import com.garsavia.realply.bean.RPMChannelBean;
import io.reactivex.Observer;
import java.io.File;
import android.content.Intent;
import com.mobile.basesdk.bean.TDChannelAuth;
import com.mobile.basesdk.callback.TDDataSDKLisenter;
import com.mobile.basesdk.config.SDKMacro;
import com.mobile.commonlibrary.common.common.AreaConfig;
import com.mobile.commonlibrary.common.utils.AreaUtil;
import com.mobile.commonlibrary.common.utils.SysConfigUtil;
import android.app.Activity;
import android.widget.FrameLayout;
import com.blankj.utilcode.util.ActivityUtils;
import com.mobile.commonlibrary.business.homeModule.provider.HomeProvider;
import com.mobile.commonlibrary.common.utils.AppTestInnerNetUtil;
import com.mobile.commonlibrary.common.utils.CommonUtil;
import com.garsavia.realply.view.RPMRealPlayActivity;
import com.blankj.utilcode.util.ThreadUtils;
import com.mobile.basesdk.businness.sandbox.TDLocalSandboxManage;
import com.mobile.commonlibrary.common.ability.TDCommonAbilityManager;
import com.mobile.commonlibrary.common.common.User;
import com.mobile.commonlibrary.common.utils.LoginUtils;
import android.view.View;
import com.google.gson.reflect.TypeToken;
import com.mobile.basesdk.bean.SmartAlarmEnable;
import com.mobile.commonlibrary.common.utils.SystemUtil;
import com.mobile.basesdk.bean.Client_DVR_TIME;
import com.mobile.common.vo.SystemConfig;
import com.mobile.commonlibrary.common.utils.FileUtils;
import com.mobile.fisheyesdk.FishEyePlayerManage;
import android.net.Uri;
import com.blankj.utilcode.util.TimeUtils;
import com.mobile.common.vo.RecodeFile;
import java.text.SimpleDateFormat;
import java.util.Date;
import com.mobile.basesdk.bean.TDPtzPosInfo;
import com.mobile.commonlibrary.common.utils.CheckWgVersionUtil;
import com.garsavia.realply.bean.TimeShow;
import android.os.Message;
import com.mobile.basesdk.bean.TDChannelStatus;
import com.mobile.commonlibrary.common.utils.NetworkUtils;
import java.util.Collection;
import com.garsavia.realply.common.util.TDLinkIntercomUtil;
import com.blankj.utilcode.util.BarUtils;
import com.mobile.basesdk.bean.RealPlayStageInfo;
import com.mobile.basesdk.bean.LocationConfig;
import com.mobile.basesdk.bean.LocationPoint;
import com.mobile.basesdk.bean.TDDeviceAuth;
import android.net.wifi.WifiManager;
import com.pellarel.videoscreen.view.VideoPanel;
import com.mobile.tddatasdk.event_bus.RefreshFavouriteGroupList;
import com.mobile.basesdk.config.Enum.SubConnType;
import com.mobile.commonlibrary.common.flavors.bean.AppConfigInfo;
import com.mobile.commonlibrary.common.flavors.bean.FunctionStatus;
import com.mobile.fisheyesdk.FishEyeSDKMacro;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import com.mobile.commonlibrary.common.utils.AlbumDownloadUtil;
import com.mobile.commonlibrary.common.utils.RecordSingleThreadExecutor;
import com.mobile.tdalisdk.eventbus.DeviceIsEncryptMessage;
import com.mobile.commonlibrary.business.deviceConfigModule.provider.CheckSDFormatProvider;
import com.mobile.tdp2pprosdk.eventbus.BatteryLevelChangeEvent;
import com.garsavia.realply.manager.ManualTimeManager;
import com.garsavia.realply.common.util.CloudOrderUtils;
import com.garsavia.menu.vermenu.RPMVerPTZView;
import com.mobile.commonlibrary.common.eventbus.TDAliPlayerPlayErrorMessage;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.os.Parcelable;

public class RPMRealPlayPresenter implements com.garsavia.realply.contract.RPMRealPlayPresenter,
        RealPlayProgressInfo.OnUpdateProgressListener {

    //region attr declare

    /**
     * 单个播放窗口的状态
     */
    private static class StateHolder {
        /**
         * New holders start with sound on and talk off.
         */
        private int channelNo;
        private String deviceId;
        private boolean tempSoundState = true;
        private boolean isTalking = false;

        public boolean isTalking() {
            return isTalking;
        }

        public void setTalking(boolean isTalking) {
            this.isTalking = isTalking;
        }

        boolean isTempSoundState() {
            return tempSoundState;
        }

        void setTempSoundState(boolean tempSoundState) {
            this.tempSoundState = tempSoundState;
        }

        public String getDeviceId() {
            return deviceId;
        }

        public void setDeviceId(String deviceId) {
            this.deviceId = deviceId;
        }

        public int getChannelNo() {
            return channelNo;
        }

        public void setChannelNo(int channelNo) {
            this.channelNo = channelNo;
        }
    }

    private String TAG = "[SwitchResolutio]";
    /**
     * 进行screen slip
     */
    public static final int SCREEN_SLIP = 1;

    /**
     * 隐藏单屏抓图view
     */
    public static final int HIDE_CAPTURE_VIEW = 5;

    public final static String DEVICE_ID_SUFFIX = "_download";

    public static final int MSG_NO_REVICE_SHUTDOWN = 6;

    private static int CONNECT_VIDEO_PLAY_COUNT = 16;


    private RPMRealPlayViewContract realPlayView;

    private String deviceId;
    private Host host;
    private TDEasyDevice tdDevice;

    private RPMModel mRPMModel = new RPMModel();

    public Disposable mSubscribe;
    /**
     * 缓存设备的云台能力集
     */
    private ConcurrentHashMap<String, TDPtzAbilityInfo> ptzAbilityMap;

    private ConcurrentHashMap<Integer, TDPtzAbilityInfo> mTDPtzAbilityMap;

    /**
     * 设备集合
     */
    private HashMap<String, TDEasyDevice> deviceMap;
    private ArrayList<GroupChannel> groupChannels;

    private AudioManager audioManager;


    private List<Channel> channelList = new ArrayList<>();

    private ArrayList<TDEasyDevice> newDeviceList;

    private List<Speech> fixedList;

    private CloudDeviceUpdateBroadcast cloudDeviceUpdateBroadcast;

    private DeviceStatueBroadcast deviceStatueBroadcast;


    /**
     * 设备数组（支持多路）
     */
    private List<TDPlayer> playerArr = new ArrayList<>();


    private MediaPlayer mediaAudioPlayer;//放报警声音的播放器

    private String groupId;


    boolean isClosePtzPop;

    /**
     * 存储StateHolder
     */
    private HashMap<String, StateHolder> mHolderSparseArray;

    /**
     * wifi连接的信息
     **/
    private String strSSID, strAPPwd;


    private TimerTask autoTask;

    private AssOneBtnDialog notGetChannelDialog;


    private AssOneBtnDialog playLimitdialog;

    private BroadcastReceiver broadcastReceiver;

    private String mPic_name;
    private String pic_path;

    private int localVideoStream;
    private int localufferFrameCount;

    //*****************************************************************************************************

    /**
     * 视频播放已解密
     **/
    private Map<Integer, Boolean> decryptMap = new HashMap<>();


    /**
     * Handler(Callback) binds to the Looper of the thread that builds the presenter, so
     * construction must happen on a thread that has one.
     */
    private Handler realPlayHandler = new Handler(new RealPlayHandelerCallBack());

    private Timer channeltimer;

    private Timer byteTimer;

    /**
     * 是否对讲中
     **/
    private boolean isTalking = false;


    private Disposable playDisposable;

    //0代表软解 1代表硬解
    private int decoderType = 1;

    private int lastOritation;
    private int currenntOritation;

    private int customNameNeedDealCount;
    private int getCustomNameCount;

    private boolean isClickShutDown;//是否是点击事件点击关闭按钮关闭对讲


    //连接ap热点的wifi状态
    private boolean isConnectWifi = false;
    private int wifiCount = 0;


    /**
     * 是否开启声音，,默认打开
     */
    private boolean OPEN_SOUND = true;


    /**
     * 自动刷新定时器
     */
    private Timer autoTimer;


    /**
     * 每30秒检查一次连接状态
     */
    private static final long CHECK_DURATION = 1000 * 30;


    private boolean isDealWifiChange = false;

    /**
     * wifi广播接收器
     */
    private WifiBroadcastReceiver wifiBroadcastReceiver;

    private int whatNotifyPlayerDeviceOffLine = 1;

    private int whatSurfaceViewChangeChannelNotOnline = 2;

    private int defaultSpeed = 3;

    private int aliSpeed = 90;


    /**
     * Same Looper rule as realPlayHandler.
     */
    private Handler updateViewHandler = new Handler(new UpdateViewHandlerCallBack());

    private boolean isHaveResponse = true;

    //判断是全景播放，还是资源包，true 为播放全景了 反则false
    public boolean isPlayFishEye = false;


    private int autoNum = 0;


    private ConcurrentHashMap<String, Long> startPlayTimeMap = new ConcurrentHashMap<>();
    private ConcurrentHashMap<String, Integer> longNoFrameTimeMap = new ConcurrentHashMap<>();

    private Context mContext;

    private String alertAudioName = "custom0";


    private ConcurrentHashMap<String, Long> mErrorTimeMap = new ConcurrentHashMap<>();

    private ConcurrentHashMap<Integer, Disposable> checkSubToMainStreamDisMap = new ConcurrentHashMap<>();
    
    private ConcurrentHashMap<Integer, Disposable> checUpDisposableMap = new ConcurrentHashMap<>();
    

    private ConcurrentHashMap<String, List<CGIDefinition.DefinitionPara>> definitionParaListMap = new ConcurrentHashMap<>();


    private ConcurrentHashMap<String, Boolean> currentTalkState = new ConcurrentHashMap<>();

    private final int VIDEO_BLOCK_FAIL_LIMIT_TIMES = 3;
    /**
     * 强制设置视频流开启或关闭失败次数
     */
    private int videoBlockEnableFailTimes = 0;

    /**
     * CGI获取视频流是否屏蔽标志的接口失败次数
     */
    private int videoBlockStateFailTimes = 0;

    /**
     * FUSHION设置是否全景拉流失败次数
     */
    private int fishEyeEnableFailTimes = 0;

    private final int CATCH_PIC_ERROR_NOT_PLAY = 1;
    private final int CATCH_PIC_ERROR_HARD_DECODE = 2;
    private final int CATCH_PIC_ERROR_NO_AUTH = 3;
    private final int CATCH_PIC_SUCCESS = 0;

    //region wifilistensource

    /**
     * 连接AP热点wifi的结果回调，连续20次未连上则提示失败
     */
    private WifiSupportUtil.CallBack callBackWifi = new WifiSupportUtil.CallBack() {
        @Override
        public void connnectResult(boolean isGetWifi) {
            String currentWifi = WifiSupportUtil.getWIFIName(mContext);
            // A successful connect only logs and leaves the failure counter as it is.
            if (isGetWifi) {
                BCLLog.e("tag", "connnectResult:Connection wifi time" + System.currentTimeMillis());
                return;
            }

            // A failure counts only while the phone is not on the device hotspot. A failure
            // reported while already on strSSID is ignored. After 20 counted failures the auto
            // timer stops and the user is told the AP connection failed.
            if (currentWifi == null || !currentWifi.equals(strSSID)
                    || currentWifi.equals("<unknown ssid>")) {
                wifiCount++;
                // Counts build up across callbacks, and nothing in this callback resets wifiCount.
                if (wifiCount < 20) {
                    return;
                } else {
                    stopAutoTimer();
                    if (realPlayView == null) {
                        BCLLog.e("realPlayView == null");
                        return;
                    }
                    realPlayView.showToastMsg(BCLStringUtils.getString(com.garsavia.R.string.rpm_rm_connect_wifi_ap_failed));
                    realPlayView.closeMoreView();
                }
            }
        }
    };

    //endregion

    //endregion

    //region ===========================公开方法==================================

    public RPMRealPlayPresenter(RPMRealPlayViewContract realPlayView) {
        this.realPlayView = realPlayView;
    }

    @Override
    public void setmContext(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Matches a screen to its player by comparing the view id with each player's frame layout id.
     * The first match wins, and a null view or no match gives null.
     */
    public TDPlayer getPlayerWithSufaceView(VideoSufaceView currentSufaceView) {
        TDPlayer tdPlayer = null;
        if (currentSufaceView == null) {
            return null;
        }
        for (int i = 0; i < playerArr.size(); i++) {
            tdPlayer = playerArr.get(i);
            if (tdPlayer != null && tdPlayer.getFrameLayout() != null
                    && currentSufaceView.getId() == tdPlayer.getFrameLayout().getId()) {
                break;
            }
            // Reset on each pass so the method returns null, not the last player, when no frame
            // layout id matches.
            tdPlayer = null;
        }
        BCLLog.a("[getPlayerWithSufaceView]-Get TDPlayer according to the screen player:" + tdPlayer);
        return tdPlayer;
    }

    @Override
    public TDPlayer getPlayerWithHostIdAndChannelNo(String hostId, int channelNo) {
        if (playerArr == null)
            return null;
        for (TDPlayer tdPlayer :
                playerArr) {
            // TextUtils.equals treats two nulls as equal, so a null hostId matches a player whose
            // device id is null.
            if (!TextUtils.equals(hostId, tdPlayer.getDeviceId()))
                continue;
            if (tdPlayer.getChannelNum() == channelNo)
                return tdPlayer;
        }
        return null;
    }

    @Override
    public boolean getCurrentPlayVideoEncrypt(VideoSufaceView currentSufaceView) {
        boolean isVideoEncrypt = false;
        TDPlayer currentPlayer = getPlayerWithSufaceView(currentSufaceView);
        if (currentPlayer != null)
            isVideoEncrypt = currentPlayer.isVideoEncrypt();
        return isVideoEncrypt;
    }

    //endregion

    //region outer call.
    @Override
    public void initWithDeviceId(String deviceId) {
        // Loads host and device for deviceId, sets up AP wifi handling when needed, resolves
        // stream and buffer settings, then prepares playback. Stops early if the host or the view
        // is missing.
        BCLLog.i("【BCLI-GarsaVia】", "initWithDeviceId start params: deviceId=" + deviceId);
        this.deviceId = deviceId;
        tdDevice = TDEasySDK.getInstance().getEasyDevice(deviceId);
        host = TDDataSDK.getInstance().getHostById(deviceId);
        // The PTZ ability map is recreated on every init. deviceId, tdDevice and this map are set
        // even when the host lookup fails and the method returns early.
        mTDPtzAbilityMap = new ConcurrentHashMap<>();
        if (host == null) {
            BCLLog.i("【BCLI-GarsaVia】", "initWithDeviceId end host is null");
            return;
        }
        if (realPlayView == null) {
            BCLLog.i("【BCLI-GarsaVia】", "initWithDeviceId end realPlayView is null");
            return;
        }
        if (host.getiSubConnType() == com.mobile.basesdk.config.Enum.SubConnType.AP.getValue()) {
            registDevStatusBroadcast();
            // For AP devices the hotspot SSID is the QR code string itself, and the password is
            // derived from that same string.
            strAPPwd = MD5Utils.getWifiPwd(host.getStrQrcode());
            strSSID = host.getStrQrcode();
            // Runs before channelList is cleared below, so it gets whatever the list held from an
            // earlier init.
            updateChannelManager(channelList);
            realPlayView.setPlayStatusWithImageView(realPlayView.getCurrentSufaceView(), 0, getEntry(com.garsavia.R.string.rpm_wifi_state_connect_hot_spot));
            // Without the permission WifiSupportUtil checks, no wifi receiver is registered and
            // only the location dialog is shown.
            if (WifiSupportUtil.applicationAuthority(mContext)) {
                registWifiBroad();
                if (!WifiSupportUtil.isOpenWifi(mContext)) {
                    realPlayView.showNoWifiDialog();
                }
            } else {
                realPlayView.showLocationDialog();
            }
        }

        initBroadcastReceiver();


        // 4G设备默认使用码流1
        if (host != null && is4GDevice(host.getStrId()) && AppUtils.isDefaultVideoStreamSD(mContext)) {
            // Stores stream 1 for this host when the SD-default flag is set. This save must stay
            // ahead of the getVideoStream read below.
            RPMLocalConfigUtil.saveVideoStream(mContext, host.getStrId(), 1);
            AppUtils.setDefaultVideoStreamSD(mContext, true);
        }

        // Must stay after the 4G block above, so a stream just saved for a 4G host is the one read
        // here. getDefaultVideoStream() is only the default passed in.
        localVideoStream = RPMLocalConfigUtil.getVideoStream(mContext, deviceId, getDefaultVideoStream());

        localufferFrameCount = RPMLocalConfigUtil.getVideoBufferedFrame(mContext, deviceId);
        if (channelList != null && channelList.size() > 0) {
            // Emptied before addAPChannels so an AP device starts from a fresh channel list. For
            // other hosts the list stays empty.
            channelList.clear();
        }
        if (host.getiSubConnType() == com.mobile.basesdk.config.Enum.SubConnType.AP.getValue()) {
            addAPChannels(deviceId);
        }
        initIPCVerPTZ();
        prepareForStartRealPlay();
        BCLLog.i("【BCLI-GarsaVia】", "initWithDeviceId end");
    }

    /**
     * Stream 1 unless one-screen HD default is on and the host is a wifi IP camera. For example,
     * HD on with a wifi IPC gives 0. HD on with a wired IPC, HD off, or no host gives 1.
     */
    private int getDefaultVideoStream() {
        if (!AppConfigUtil.getInstance().isDefaultOneScreenHD()) {
            return 1;
        }

        // 单屏默认高清时，wifi网络摄像机使用码流0
        if (host != null && host.getiDevTypeId() == TDEnumeration.DevType.IpCamera.getValue()) {
            if (TDDataSDK.getInstance().isWifiDevice(host.getStrId())) {
                return 0;
            }
        }
        return 1;
    }
    private void initIPCVerPTZ() {
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "initIPCVerPTZ start");
        if (mTDPtzAbilityMap != null) {
            mTDPtzAbilityMap.clear();
        }

        if (host == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "initIPCVerPTZ end host is null");
            return;
        }
        // only IPC devices connected via ALI or P2PPRO support the vertical PTZ view
        if (!(host.getiDevTypeId() == com.mobile.basesdk.config.Enum.DevType.IpCamera.getValue() &&
                (host.getiConnType() == com.mobile.basesdk.config.Enum.ConnType.ALI.getValue()
                        || host.getiConnType() == com.mobile.basesdk.config.Enum.ConnType.P2PPRO.getValue()))) {
            if (realPlayView != null) {
                realPlayView.closeVerIpcPTZView();
            }
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "initIPCVerPTZ end");
            return;
        }
        List<Channel> allChannels = host.getChannels();
        if (null == allChannels) {
            if (realPlayView != null) {
                realPlayView.closeVerIpcPTZView();
            }
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "initIPCVerPTZ end allChannels is null");
            return;
        }
        if (realPlayView != null) {
            realPlayView.setPTZVisibility(false, null, true);
        }
        final TDEasyDevice easyDevice = TDEasySDK.getInstance().getEasyDevice(host.getStrId());
        if (easyDevice == null) {
            BCLLog.e("easyDevice == null");
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "initIPCVerPTZ end easyDevice is null");
            return;
        }
        // 1: low power work state
        if (easyDevice.getDeviceWorkState() == 1) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "initIPCVerPTZ end WORK_STATE_LOW_POWER");
            return;
        }
        Observable
                .fromIterable(allChannels)
                .flatMap(new Function<Channel, ObservableSource<?>>() {

                    @Override
                    public ObservableSource<?> apply(final Channel channel) throws Exception {
                        return Observable.create(new ObservableOnSubscribe<Channel>() {
                                    @Override
                                    public void subscribe(final ObservableEmitter<Channel> observableEmitter) throws Exception {
                                        if (easyDevice != null && channel != null) {
                                            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "initIPCVerPTZ->isSupportGetAllPTZAbility start params:channelNum="+channel.getiNum());
                                            easyDevice.isSupportGetAllPTZAbility(channel.getiNum(), new TDSDKListener.TDGetSupportGetAllPTZAbilityCallBack() {
                                                @Override
                                                public void onSuccess(boolean b) {
                                                    BCLLog.i("\u3010BCLI-GarsaVia\u3011", "initIPCVerPTZ->isSupportGetAllPTZAbility onSuccess result:"+b);
                                                    if (b) {
                                                        easyDevice.getAllPTZAbility(channel.getiNum(), new TDSDKListener.TDGetAllPTZAbilityCallBack() {

                                                            @Override
                                                            public void onSuccess(TDPtzAbilityInfo tdPtzAbilityInfo) {
                                                                if (mTDPtzAbilityMap != null) {
                                                                    mTDPtzAbilityMap.put(channel.getiNum(), tdPtzAbilityInfo);
                                                                }
                                                                if (observableEmitter != null) {
                                                                    observableEmitter.onComplete();
                                                                }
                                                            }

                                                            @Override
                                                            public void onError(int i, String s) {
                                                                BCLLog.i("\u3010BCLI-GarsaVia\u3011", "initIPCVerPTZ->isSupportGetAllPTZAbility onError result:errorCode="+i+",errorMes="+s);
                                                                if (mTDPtzAbilityMap != null) {
                                                                    mTDPtzAbilityMap.put(channel.getiNum(), new TDPtzAbilityInfo());
                                                                }
                                                                if (observableEmitter != null) {
                                                                    observableEmitter.onComplete();
                                                                }
                                                            }
                                                        });
                                                    }
                                                }

                                                @Override
                                                public void onError(int i, String s) {
                                                    BCLLog.i("\u3010BCLI-GarsaVia\u3011", "initIPCVerPTZ onError result:"+i+",errorMes="+s);
                                                    if (observableEmitter != null) {
                                                        observableEmitter.onError(new Throwable());
                                                    }
                                                }
                                            });
                                        } else {
                                            if (observableEmitter != null) {
                                                observableEmitter.onComplete();
                                            }
                                        }

                                    }
                                }

                        ).subscribeOn(Schedulers.io());
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnError(new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (realPlayView != null) {
                            realPlayView.closeVerIpcPTZView();
                        }
                    }
                })
                .doOnComplete(new Action() {
                    @Override
                    public void run() throws Exception {

                        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "doOnComplete start");
                        if (host == null) {
                            BCLLog.e("host == null");
                            return;
                        }
                        if (mTDPtzAbilityMap == null || mTDPtzAbilityMap.isEmpty() ) {
                            BCLLog.e("mTDPtzAbilityMap == null || mTDPtzAbilityMap.isEmpty()");
                            return;
                        }

                        if (host.isShare()) {
                            VideoSufaceView sufaceView;
                            if ((sufaceView = realPlayView.getCurrentSufaceView()) == null) {
                                return;
                            }
                            Channel channel ;
                            if ((channel = getCurSelectedChannel(sufaceView)) == null) {
                                return;
                            }
                            AuMCheckAuthParam checkAuthParam = new AuMCheckAuthParam();
                            CheckResult checkResult = null;
                            // 6: PTZ auth type
                            checkAuthParam.setAuMAuthType(6);
                            checkAuthParam.setiChannelNo(channel.getiNum());
                            checkAuthParam.setStrHostId(host.getStrId());
                            //判断是否有当前权限
                            AuMAuthProvider authService = (AuMAuthProvider) ARouter.getInstance().build("/authmodule/service/AuMAuthServiceImpl").navigation();
                            if (authService != null) {
                                checkResult = authService.checkAuthWithParam(checkAuthParam,mContext);
                            }
                            if (checkResult != null && !checkResult.isCan()) {
                                realPlayView.hideVerPTZBtn();
                                realPlayView.setHorPTZBtnVisibility(false);
                                return ;
                            }
                        }
                        if (mTDPtzAbilityMap.size() == 1) {
                            Set<Map.Entry<Integer, TDPtzAbilityInfo>> entries = mTDPtzAbilityMap.entrySet();
                            Iterator<Map.Entry<Integer, TDPtzAbilityInfo>> iterator = entries.iterator();
                            Map.Entry<Integer, TDPtzAbilityInfo> next = iterator.next();
                            int key = next.getKey();
                            TDPtzAbilityInfo value = next.getValue();
                            setTDPtzAbilityInfo(host.getStrId(), key, value);
                            boolean PTZAbilityAllNotSupport = realPlayView.isPTZAbilityAllNotSupport(value);
                            realPlayView.setHorPTZBtnVisibility(true);
                            if (PTZAbilityAllNotSupport) {
                                VideoSufaceView sufaceView;
                                if ((sufaceView = realPlayView.getCurrentSufaceView()) == null) {
                                    return;
                                }
                                Channel channel ;
                                if ((channel = getCurSelectedChannel(sufaceView)) == null) {
                                    return;
                                }
                                if (isCurrentSelectScreen(host.getStrId(), channel.getStrId())) {
                                    realPlayView.setHorPTZBtnVisibility(false);
                                }
                            }
                        } else {
                            if (realPlayView == null) {
                                BCLLog.e("realPlayView == null");
                                return;
                            }
                            realPlayView.closeVerIpcPTZView();
                            TDPtzAbilityInfo tdPtzAbilityInfo = getCurrentRealPlayPtzAbility();
                            boolean PTZAbilityAllNotSupport = realPlayView.isPTZAbilityAllNotSupport(tdPtzAbilityInfo);
                            realPlayView.setHorPTZBtnVisibility(true);
                            if (PTZAbilityAllNotSupport) {
                                VideoSufaceView sufaceView;
                                if ((sufaceView = realPlayView.getCurrentSufaceView()) == null) {
                                    return;
                                }
                                Channel channel;
                                if ((channel = getCurSelectedChannel(sufaceView)) == null) {
                                    return;
                                }
                                if (isCurrentSelectScreen(host.getStrId(), channel.getStrId())) {
                                    realPlayView.hideVerPTZBtn();
                                    realPlayView.setHorPTZBtnVisibility(false);
                                }
                            }
                        }

                        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "doOnComplete end");
                    }
                })
                .subscribe();
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "initIPCVerPTZ end");
    }

    private void initBroadcastReceiver() {
        registUpdateChannelBroadcastReceiver();
        registDevCloudUpdateBroadcast();
    }

    private void registUpdateChannelBroadcastReceiver() {
        if (mContext == null) {
            BCLLog.e("mContext == null");
            return;
        }
        if (broadcastReceiver == null) {
            broadcastReceiver = new UpdateChannelListBroadCast();
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.belrotor.manager");
            if (android.os.Build.VERSION.SDK_INT >= 33){  //tiramisu：13.0
                mContext.registerReceiver(broadcastReceiver, filter, Context.RECEIVER_EXPORTED);
            } else {
                mContext.registerReceiver(broadcastReceiver, filter);
            }
        }
    }

    private int getSpeed(String hostId) {
        if (TextUtils.isEmpty(hostId)) {
            return defaultSpeed;
        }
        Host targetHost = TDDataSDK.getInstance().getHostById(hostId);
        if (targetHost == null) {
            return defaultSpeed;
        }
        // ALI / P2PPRO IPC devices use their own speed
        if ((targetHost.getiConnType() == com.mobile.basesdk.config.Enum.ConnType.ALI.getValue()
                || targetHost.getiConnType() == com.mobile.basesdk.config.Enum.ConnType.P2PPRO.getValue())
                && targetHost.getiDevTypeId() == com.mobile.basesdk.config.Enum.DevType.IpCamera.getValue()) {
            return aliSpeed;
        }
        return defaultSpeed;
    }

    @Override
    public void initWithGroupId(String group_id) {
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "initWithGroupId start params: group_id=" +group_id);
        groupId = group_id;
        deviceMap = new HashMap<>();
        ptzAbilityMap = new ConcurrentHashMap<>();
        newDeviceList = new ArrayList<>();
        groupChannels = TDDataSDK.getInstance().getGroupChannelListFromDB(groupId);
        if ( groupChannels == null || groupChannels.isEmpty() ) {
            return;
        }
        //获取视频流的类型的值
        localVideoStream = RPMLocalConfigUtil.getVideoStream(mContext, groupId, 1);
        localufferFrameCount = RPMLocalConfigUtil.getVideoBufferedFrame(mContext, groupId);

        //注册通道更新广播
        registUpdateChannelBroadcastReceiver();
        for (GroupChannel groupChannel : groupChannels) {
            if (groupChannel == null) {
                continue;
            }
            String hostId = groupChannel.getHost_id();
            if (TextUtils.isEmpty(hostId)) {
                continue;
            }
            if (deviceMap.containsKey(hostId)) {
                continue;
            }
            TDEasyDevice easyDevice = TDEasySDK.getInstance().getEasyDevice( hostId);
            if (easyDevice == null) {
                TDEasyDevice newEasyDevice = createEasyDeviceByHostId(hostId);
                if (newEasyDevice != null) {
                    easyDevice = newEasyDevice;
                    newDeviceList.add(newEasyDevice);
                }
            }
            deviceMap.put(hostId,easyDevice);
        }

        prepareForStartRealPlay();
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "initWithGroupId end");
    }
    @Override
    public void cm_cellPlayBackClicked(final String hostId, final int channelNo) {
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "cm_cellPlayBackClicked start params: hostId="+hostId+", channelNo="+channelNo);
        BCLLog.a("Playback==================Playback start==================");
        BCLLog.a("[onClicPlayBack]-Click the playback button");
        if (mContext == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "cm_cellPlayBackClicked end mContext is null");
            return;
        }
        if (groupChannels == null || groupChannels.size() == 0 ) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "cm_cellPlayBackClicked end groupChannels is null");
            return;
        }
        GroupChannel groupChannel = null;
        for (GroupChannel item : groupChannels) {
            if (TextUtils.equals(hostId, item.getHost_id()) && channelNo == item.getChannel_no()) {
                groupChannel = item;
                break;
            }
        }
        if (groupChannel == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "cm_cellPlayBackClicked end groupChannel is null");
            return;
        }
        // 获取组详情对象
        GroupInfo groupInfo = null;
        if (realPlayView != null) {
            groupInfo = realPlayView.getGroupInfo();
        }

        StatisticManager.getInstance().onEvent(mContext, "DM_onClickDevicePlaybackBtn");
        Host targetHost = TDDataSDK.getInstance().getHostById(hostId);
        if (targetHost == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "cm_cellPlayBackClicked end host is null");
            ToastUtils.showShort(BCLStringUtils.getString(com.garsavia.R.string.rpm_get_host_failed));
            return;
        }
        TDEasyDevice easyDevice = TDEasySDK.getInstance().getEasyDevice(hostId);
        if (easyDevice == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "cm_cellPlayBackClicked end easyDevice is null");
            ToastUtils.showShort(BCLStringUtils.getString(com.garsavia.R.string.rpm_device_notonline));
            return;
        }
        // 1: device online
        if (easyDevice.getDeviceLogonStatus() != 1 && !PayCloudUtils.isAppSupportCloud()) {
            ToastUtils.showShort(BCLStringUtils.getString(com.garsavia.R.string.rpm_device_notonline));
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "cm_cellPlayBackClicked end DeviceLogonStatus() != DEVICE_IS_ONLINE&&!PayCloudUtils.isAppSupportCloud()");
            return;
        }
        //判断是否有当前权限
        AuMCheckAuthParam checkAuthParam = new AuMCheckAuthParam();
        // 2: playback auth type
        checkAuthParam.setAuMAuthType(2);
        checkAuthParam.setiChannelNo(channelNo);
        checkAuthParam.setStrHostId(hostId);
        CheckResult checkResult = null;
        AuMAuthProvider authService = (AuMAuthProvider) ARouter.getInstance().build("/authmodule/service/AuMAuthServiceImpl").navigation();
        if (authService != null) {
            checkResult = authService.checkAuthWithParam(checkAuthParam,mContext);
        }
        if (checkResult == null || checkResult.isCan()) {
            //跳转到回放界面

            //停止所有现有的实景
            CLStopPlayMessage clStopPlayMessage = new CLStopPlayMessage();
            EventBus.getDefault().post(clStopPlayMessage);
            String playbackPath;
            if (AppConfigUtil.getInstance().isSupportNewPlayBackStyle()
                    && CWLocalConfigUtil.getPlayBackStyle(mContext)) {
                playbackPath = "/dradatro/newplayback/view/PBMNewPlaybackActivity";
                StatisticManager.getInstance().onEvent(mContext, "playback_currentMode", "current is professional");
            } else {
                playbackPath = "/dradatro/playback/view/PlaybackActivity";
                StatisticManager.getInstance().onEvent(mContext, "playback_currentMode", "current is standard");
            }
            ARouter.getInstance().build(playbackPath)
                    .withString("hostId", hostId)
                    .withSerializable("groupChannel", groupChannel)
                    .withInt("channelNumber", channelNo)
                    .withSerializable("groupInfo", groupInfo)
                    .withTransition(AnimConfig.SLIDE_IN_FROM_RIGHT,AnimConfig.SLIDE_NO_ANIM)
                    .navigation(mContext);

            BCLLog.a("[onClicPlayBack]-Jump to playback page and enter parameters hostId:" + hostId);
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "cm_cellPlayBackClicked end");

        } else {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "cm_cellPlayBackClicked end !checkResult.isCan()");
            ToastUtils.showShort(checkResult.getMessage());
            BCLLog.a("[onClicPlayBack]-No permission:" + checkResult.getMessage());
        }
    }

    @Override
    public void registDevStatusBroadcast() {
        if (mContext == null) {
            return;
        }
        if (deviceStatueBroadcast == null) {
            deviceStatueBroadcast = new DeviceStatueBroadcast();
            IntentFilter filter = new IntentFilter();
            filter.addAction("dranonix.intent.action.DEVICE_MESSAGE");
            try {
                if (android.os.Build.VERSION.SDK_INT >= 33){  //tiramisu：13.0
                    mContext.registerReceiver(deviceStatueBroadcast, filter, Context.RECEIVER_EXPORTED);
                } else {
                    mContext.registerReceiver(deviceStatueBroadcast, filter);
                }
            } catch (Exception e) {
                BCLLog.e("registDevStatusBroadcast:" + e.getMessage());
            }
        }
    }


    /**
     * Destroys the nearby Wi-Fi devices and, for AP or unknown hosts, tears down the close-range
     * Wi-Fi state: flags, timer, receivers, cached channels and tdDevice.
     */
    @Override
    public void unregisterReceiver() {
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "unregisterReceiver start");
        if (newDeviceList != null) {
            for (TDEasyDevice controlDevice : newDeviceList) {
                TDEasySDK.getInstance().destroyEasyDevice(controlDevice);
            }
            newDeviceList.clear();
        }

        // The devices in newDeviceList are destroyed for every host. The remaining teardown runs
        // only when host is null or its sub-connection type is AP. Any other host returns here
        // with the Wi-Fi flags, timer, receivers and tdDevice left as they are.
        if (host != null && host.getiSubConnType() != com.mobile.basesdk.config.Enum.SubConnType.AP.getValue()) {
            return;
        }

        isDealWifiChange = false;
        isConnectWifi = false;
        stopAutoTimer();
        unregisterDevicceReceiver();

        // Context.unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered. The field is cleared only when unregistering succeeds.
        try {
            if (wifiBroadcastReceiver != null) {
                mContext.unregisterReceiver(wifiBroadcastReceiver);
                wifiBroadcastReceiver = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (channelList != null && channelList.size() > 0) {
            channelList.clear();
        }

        if (tdDevice != null) {
            TDEasySDK.getInstance().destroyEasyDevice(tdDevice);
            tdDevice = null;
        }
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "unregisterReceiver end");
    }

    @Override
    public void connectWifi() {
        // The receiver is registered before the Wi-Fi check, so it is registered whether Wi-Fi is
        // on or off. The dialog is shown only when Wi-Fi is off.
        registWifiBroad();
        if (!WifiSupportUtil.isOpenWifi(mContext)) {
            // WIFI未打开,提示打开wifi
            if (realPlayView != null) {
                realPlayView.showNoWifiDialog();
            }
        }
    }


    @Override
    public void getCloudRecordOrderInfo(String channelIds, String pkuType, List<ChannelBean> channelBeanList) {
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getCloudRecordOrderInfo start"
                + " params: channelIds=" + channelIds
                + ", pkuType=" + pkuType
                + ", channelBeanList=" + channelBeanList);
        mRPMModel.getCloudOrderInfo(channelIds, pkuType, new MyHttpCallback<List<HostPayState.ChannelPayState>>() {
            @Override
            public void onFailure(Call call, IOException e) {
                BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getCloudRecordOrderInfo onFailure"
                        + " result:" + e.getMessage());
            }

            @Override
            public void onSuccess(Response response, List<HostPayState.ChannelPayState> channelPayStates) {
                BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getCloudRecordOrderInfo onSuccess"
                        + " result:" + GsonUtils.toJson(channelPayStates));
                // A null or empty result leaves the view's cloud info unchanged. Failures and
                // error codes are only logged.
                if (channelPayStates != null && !channelPayStates.isEmpty()) {
                    if (realPlayView != null) {
                        realPlayView.updateCloudInfoList(channelPayStates);
                    }
                }
            }

            @Override
            public void onError(Response response, int errorCode) {
                BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getCloudRecordOrderInfo onError"
                        + " result:" + errorCode);
            }

            @Override
            public void onBeforeRequest(Request request) {
            }
        });
    }

    /**
     * Returns the cover image path for the first channel of the device's current play group. It
     * returns "" when there is no saved play state, no channels, an empty group or an empty
     * channel strId.
     */
    @Override
    public String getChannelStrId(String currentDeviceId, boolean isPlay) {
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getChannelStrId start"
                + " params: currentDeviceId=" + currentDeviceId
                + ", isPlay=" + isPlay);
        PlayState lastPlayState = getLastPlayState(currentDeviceId);
        if (lastPlayState == null) {
            BCLLog.e("lastPlayState == null");
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getChannelStrId end lastPlayState is null");
            return "";
        }

        List<Channel> channels = new ArrayList<>();

        // The cached channelList is used only for the device this presenter holds, and only when
        // it is non-empty. Otherwise the channels come from the host in TDDataSDK.
        if (deviceId != null && deviceId.equals(currentDeviceId) && channelList.size() != 0) {
            channels = channelList;
        } else {
            Host host = TDDataSDK.getInstance().getHostById(currentDeviceId);
            if (host != null) {
                channels = host.getChannels();
            }
        }

        // Channels are paged by play group. For example, groupIndex 2 with groupCount 4 gives
        // start 8 and indices 8 to 11. With only 10 channels, just indices 8 and 9 are taken, and
        // a start at or past the end leaves the list empty.
        int start = lastPlayState.getGroupIndex() * lastPlayState.getGroupCount();
        int count = lastPlayState.getGroupCount();

        List<Channel> list = new ArrayList<>();
        if (channels == null || channels.size() == 0) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getChannelStrId end channels is null");
            return "";
        } else
            for (int index = start; index < (channels.size() > (start + count) ? (start + count) : channels.size()); index++) {
                list.add(channels.get(index));
            }

        if (list.size() == 0) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getChannelStrId end list is null");
            return "";
        }

        // Only the first channel of the current group names the image. For device d1 and channel
        // strId c3, the name is CHANNEL_IMAGE_PATH followed by "d1-c3-v.jpg".
        Channel channel = list.get(0);
        // A null first channel falls through to the "" return instead of building a path.
        if (channel != null && !channel.getStrId().isEmpty()) {
            String filePath = AppMacro.CHANNEL_IMAGE_PATH + currentDeviceId + "-" + channel.getStrId() + "-v" + ".jpg";
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getChannelStrId end result:" + filePath);
            return filePath;
        } else {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getChannelStrId end channel.getStrId() is null");
            return "";
        }
    }

    @Override
    public void getFocusEnable() {
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getFocusEnable start");

        if (realPlayView == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getFocusEnable end realPlayView is null");
            BCLLog.e("realPlayView == null");
            return;
        }
        TDPlayer player = getPlayerWithSufaceView(realPlayView.getCurSelectedImageView());
        if (player == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getFocusEnable end player is null");
            return;
        }

        if (!player.getPlayStatus()) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getFocusEnable end !player.getPlayStatus()");
            realPlayView.showToastMsg(BCLStringUtils.getString(com.garsavia.R.string.rpm_device_videoplay_nostartplay));
            return;
        }
        Host host = TDDataSDK.getInstance().getHostById(player.getDeviceId());
        if (host == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getFocusEnable end host is null");
            return;
        }

        // Focus ability is queried only for IP cameras on a non-P2P connection. Any other host
        // returns without touching the view or the progress bar.
        if (host.getiConnType() == com.mobile.basesdk.config.Enum.ConnType.P2P.getValue()) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getFocusEnable end getiConnType=P2P");
            return;
        }

        if (host.getiDevTypeId() != com.mobile.basesdk.config.Enum.DevType.IpCamera.getValue()) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getFocusEnable end getiConnType=IpCamera");
            return;
        }

        // The progress bar is shown only after all local checks pass. A missing device and both
        // callbacks hide it again.
        realPlayView.showProgressBar();

        TDEasyDevice device = TDEasySDK.getInstance().getEasyDevice(player.getDeviceId());
        if (device == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getFocusEnable end device is null");
            realPlayView.hideProgressBar();
            return;
        }
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getFocusEnable->getFocusingEnable start");
        device.getFocusingEnable(new TDSDKListener.TDGetAbilityObjectCallBack() {
            @Override
            public void onSuccess(int result) {
                BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getFocusEnable->getFocusingEnable onSuccess"
                        + " result:" + result);
                if (realPlayView == null) {
                    BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getFocusEnable->getFocusingEnable onSuccess"
                            + " realPlayView is null");
                    BCLLog.e("realPlayView == null");
                    return;
                }
                // Only a result of exactly 1 enables focus. Any other value, or an error, disables
                // it.
                realPlayView.setFocusEnable(result == 1);
                realPlayView.hideProgressBar();
            }

            @Override
            public void onError(int errorCode) {
                BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getFocusEnable->getFocusingEnable onError"
                        + " result" + errorCode);
                if (realPlayView == null) {
                    BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getFocusEnable->getFocusingEnable onError"
                            + " realPlayView is null");
                    BCLLog.e("realPlayView == null");
                    return;
                }
                realPlayView.setFocusEnable(false);
                realPlayView.hideProgressBar();
            }
        });
    }

    @Override
    public void getWiperEnable() {
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getWiperEnable start");

        if (realPlayView == null) {
            BCLLog.e("realPlayView == null");
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getWiperEnable end realPlayView is null");
            return;
        }
        // Unlike focus, wiper ability is queried without checking play status, connection type or
        // device type. The player is taken from the current surface view, not the selected image
        // view.
        TDPlayer tdPlayer = getPlayerWithSufaceView(realPlayView.getCurrentSufaceView());
        if (tdPlayer == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getWiperEnable end tdPlayer is null");
            return;
        }

        realPlayView.showProgressBar();
        TDEasyDevice device = TDEasySDK.getInstance().getEasyDevice(tdPlayer.getDeviceId());
        if (device == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getWiperEnable end device is null");
            realPlayView.hideProgressBar();
            return;
        }

        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getWiperEnable->device.getWiperEnable start");
        device.getWiperEnable(new TDSDKListener.TDGetAbilityObjectCallBack() {
            @Override
            public void onSuccess(int result) {
                BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getWiperEnable->device.getWiperEnable onSuccess"
                        + " result:" + result);
                if (realPlayView == null) {
                    BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getWiperEnable->device.getWiperEnable onSuccess"
                            + " realPlayView is null");
                    BCLLog.e("realPlayView == null");
                    return;
                }
                // Only a result of exactly 1 enables the wiper. Any other value, or an error,
                // disables it.
                realPlayView.setWiperEnable(result == 1);
                realPlayView.hideProgressBar();
            }

            @Override
            public void onError(int errorCode) {
                BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getWiperEnable->device.getWiperEnable onError"
                        + " result:" + errorCode);
                if (realPlayView == null) {
                    BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getWiperEnable->device.getWiperEnable onError"
                            + " realPlayView is null");
                    BCLLog.e("realPlayView == null");
                    return;
                }
                realPlayView.setWiperEnable(false);
                realPlayView.hideProgressBar();
            }
        });
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getWiperEnable end");
    }

    /**
     * Asks the device whether it supports video block, then updates the selected screen and the
     * host. Failed queries are retried as shown below, and hosts that are missing or not
     * ALI/P2PPRO are marked unsupported without a query.
     */
    @Override
    public void getVideoBlockAuthority(String hostId, Channel channel, boolean isShowProgressBar, boolean isStartPlay) {
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getVideoBlockAuthority start"
                + " params: hostId=" + hostId
                + ", channel=" + channel
                + ", isShowProgressBar=" + isShowProgressBar
                + ", isStartPlay=" + isStartPlay);
        if (realPlayView == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getVideoBlockAuthority end realPlayView is null");
            BCLLog.e("realPlayView == null");
            return;
        }

        if (TextUtils.isEmpty(hostId)) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getVideoBlockAuthority end hostId is null");
            BCLLog.e("TextUtils.isEmpty(hostId)");
            return;
        }

        if (channel == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getVideoBlockAuthority end channel is null");
            BCLLog.e("channel == null");
            return;
        }
        Host host = TDDataSDK.getInstance().getHostById(hostId);
        // && binds tighter than ||, so this branch runs when the host is missing, or when its
        // connection type is neither ALI nor P2PPRO. Only those two connection types go on to
        // query the device.
        if (host == null || host.getiConnType() != com.mobile.basesdk.config.Enum.ConnType.ALI.getValue()
                && host.getiConnType() != com.mobile.basesdk.config.Enum.ConnType.P2PPRO.getValue()) {
            if (isCurrentSelectScreen(hostId, channel.getStrId())) {
                realPlayView.setIsSupportVideoBlock(hostId, false, false);
            }
            setVideoBlockStateToHost(host, false);
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getVideoBlockAuthority end host is not ALI,P2PPRO");
            return;
        }
        if (isShowProgressBar) {
            realPlayView.showProgressBar();
        }

        TDEasyDevice finalDevice = TDEasySDK.getInstance().getEasyDevice(hostId);
        if (finalDevice == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getVideoBlockAuthority end device is null");
            realPlayView.hideProgressBar();
            return;
        }
        // 1: low-power work state
        if (finalDevice.getDeviceWorkState() == 1) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getVideoBlockAuthority end WORK_STATE_LOW_POWER");
            return;
        }

        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getVideoBlockAuthority->getVideoBlockEnable");
        finalDevice.getVideoBlockEnable(new TDSDKListener.TDGetAbilityObjectCallBack() {
            @Override
            public void onSuccess(int ready) {
                BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getVideoBlockAuthority->getVideoBlockEnable onSuccess"
                        + " result:" + ready);
                if (realPlayView == null) {
                    BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getVideoBlockAuthority->getVideoBlockEnable onSuccess"
                            + " realPlayView is null");
                    BCLLog.e("realPlayView == null");
                    return;
                }

                // Only 1 means supported. Support is stored on the host whichever channel asked.
                // The view flag changes only when this host and channel are the selected screen,
                // and its play flag follows the player's status, or false when there is no player.
                if (ready == 1) {
                    if (isCurrentSelectScreen(hostId, channel.getStrId())) {
                        TDPlayer player = getPlayerWithHostIdAndChannelNo(hostId, channel.getiNum());
                        if (player != null) {
                            realPlayView.setIsSupportVideoBlock(hostId, true, player.getPlayStatus());
                        } else {
                            realPlayView.setIsSupportVideoBlock(hostId, true, false);
                        }
                    }
                    setVideoBlockStateToHost(host, true);
                    // The block state is read only when a player exists for this host and channel
                    // number.
                    TDPlayer player = getPlayerWithHostIdAndChannelNo(hostId, channel.getiNum());
                    if (player != null) {
                        getVideoBlockState(hostId, channel, finalDevice, isStartPlay, player);
                    }
                } else {
                    if (isCurrentSelectScreen(hostId, channel.getStrId())) {
                        realPlayView.setIsSupportVideoBlock(hostId, false, false);
                    }
                    setVideoBlockStateToHost(host, false);
                    realPlayView.hideProgressBar();
                }
            }

            @Override
            public void onError(int errorCode) {
                BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getVideoBlockAuthority->getVideoBlockEnable onError"
                        + " result:" + errorCode);
                if (realPlayView == null) {
                    BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getVideoBlockAuthority->getVideoBlockEnable onError"
                            + " realPlayView is null");
                    BCLLog.e("realPlayView == null");
                    return;
                }
                // 失败时500ms后重试,最多3次
                if (videoBlockEnableFailTimes < VIDEO_BLOCK_FAIL_LIMIT_TIMES) {
                    Observable.timer(500, TimeUnit.MILLISECONDS)
                            .observeOn(AndroidSchedulers.mainThread())
                            .doOnComplete(new Action() {
                                @Override
                                public void run() throws Exception {
                                    videoBlockEnableFailTimes += 1;
                                    // The retry re-enters the whole method, so the view, hostId,
                                    // channel, host type and device are all checked again, and the
                                    // progress bar may be shown again.
                                    getVideoBlockAuthority(hostId, channel, isShowProgressBar, isStartPlay);
                                }
                            })
                            .subscribe();
                } else {
                    videoBlockEnableFailTimes = 0;
                    if (realPlayView == null) {
                        BCLLog.e("realPlayView == null");
                        return;
                    }
                    if (isCurrentSelectScreen(hostId, channel.getStrId())) {
                        realPlayView.setIsSupportVideoBlock(hostId, false, false);
                    }
                    setVideoBlockStateToHost(host, false);
                    realPlayView.hideProgressBar();
                }
            }
        });
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getVideoBlockAuthority end");
    }

    /**
     *  降档
     * */
    private void downscaleResolution(TDPlayer currentPlayer) {
        if (currentPlayer == null) {
            return;
        }

        // Only a main-stream player can step down, since the sub-stream is already the floor.
        if (currentPlayer.getStreamType() == 1) {
            BCLLog.e(TAG, "Currently in sub-stream mode, no need to switch.");
            return;
        }
        currentPlayer.setNewCreatePlayer(false);
        int level = RPMLocalConfigUtil.getCurrentSelectLevel(currentPlayer.getDeviceId(), currentPlayer.getChannelNum(), groupId);

        List<CGIDefinition.DefinitionPara> paraList = RPMLocalConfigUtil.getDefinitionParaList(currentPlayer.getDeviceId(), currentPlayer.getChannelNum());

        if (paraList == null || paraList.isEmpty()) {
            return;
        }
        CGIDefinition.DefinitionPara definitionPara = null;//需要调整的清晰度
        int nearestLevel = -1;
        // Picks the smallest level id above the current one, which is the next step down in
        // definition. With current level 2 and levels 1, 2, 3, 4 this yields 3.
        for (CGIDefinition.DefinitionPara para : paraList) {
            int levelId = para.getLevelId();
            if (levelId > level) {
                if (nearestLevel == -1 || levelId < nearestLevel) {
                    nearestLevel = levelId;
                    definitionPara = para;
                }
            }
        }

        // When no lower level is listed, the next step is the sub-stream, level 0.
        if (nearestLevel == -1) {
            nearestLevel = 0;
        }

        if (nearestLevel == 0) {
            BCLLog.e(TAG, "witch from main stream to sub-stream");

            realPlayView.setrVideoStream("Switching from the main stream to the sub-stream");

            // Recording and sound are closed before the stream stops, because the player restarts
            // on a different stream.
            if (currentPlayer.getRecordStatus()) {
                stopRecord(currentPlayer, false);
            }
            if (currentPlayer.getOpenSoundStatus()) {
                currentPlayer.closeSound();
            }
            currentPlayer.stopRealPlay();

            currentPlayer.setVideoStream(1);
            currentPlayer.setVideoBufferedFrameCount(localufferFrameCount);
            currentPlayer.startRealPlay();

            localVideoStream = 1;
            //保存码流到本地
            if (!TextUtils.isEmpty(groupId)) {
                RPMLocalConfigUtil.saveVideoStream(mContext, groupId, localVideoStream);
            } else {
                RPMLocalConfigUtil.saveVideoStream(mContext, currentPlayer.getDeviceId(), localVideoStream);
            }
            RPMLocalConfigUtil.setCurrentSelectLevel(currentPlayer.getDeviceId(), currentPlayer.getChannelNum(), nearestLevel, groupId);
        } else {
            BCLLog.e(TAG, "Downscale from level 1 to level 2");

            realPlayView.setrVideoStream("Switching from the main stream to level" + 2);
            TDEasyDevice tdDevice = TDEasySDK.getInstance().getEasyDevice(currentPlayer.getDeviceId());
            if (tdDevice == null) {
                BCLLog.e("tdDevice == null");
                return;
            }
            if (definitionPara == null) {
                return;
            }
            CGIDefinition.DefinitionPara finalNeededDefinitionPara = definitionPara;
            tdDevice.getVideoStream(currentPlayer.getChannelNum(), currentPlayer.getStreamType(), new TDSDKListener.TDGetVideoStreamCallBack() {
                @Override
                public void onSuccess(int id, CGIStreamingChannel cgiStreamingChannel) {
                    BCLLog.e("getVideoStream--onsuccess:" + cgiStreamingChannel);
                    if (cgiStreamingChannel == null) {
                        return;
                    }
                    CGIStreamingChannel.Video video = cgiStreamingChannel.getVideo();
                    if (video == null) {
                        return;
                    }
                    int streamSize = video.getVideoResolutionWidth() * video.getVideoResolutionHeight();
                    // Only a current stream of at least 1920 x 1080 (2,073,600 pixels) is acted
                    // on. Smaller streams leave the level unchanged.
                    if (streamSize >= 1920 * 1080) {
                        int neededSize = finalNeededDefinitionPara.getVideoWidth() * finalNeededDefinitionPara.getVideoHeight();
                        // If the current pixel count is already at or below the target, only the
                        // stored level is updated and no request is sent.
                        if (streamSize <= neededSize) {
                            realPlayView.setrVideoStream("Already at the target resolution, no need to switch downward");
                            RPMLocalConfigUtil.setCurrentSelectLevel(currentPlayer.getDeviceId(), currentPlayer.getChannelNum(), finalNeededDefinitionPara.getLevelId(), groupId);
                        } else {
                            setVideoDefinitionPara(finalNeededDefinitionPara.getLevelId(), currentPlayer, true);
                        }
                    }
                }

                @Override
                public void onError(int i) {
                    // When the current stream cannot be read, the target level is applied anyway.
                    setVideoDefinitionPara(finalNeededDefinitionPara.getLevelId(), currentPlayer, true);
                }
            });
        }
    }

    /**
     * 子码流升档：创建新的主码流player试播，30秒后若两个player均无异常且新player正常播放，
     * 则关闭原子码流player并把窗口交给新player，否则销毁新player并重新计时
     * */
    private void createAndTestHigherResolutionPlayer(final String currentHostId, final TDPlayer player) {
        BCLLog.i("【BCLI-GarsaVia】", "createAndTestHigherResolutionPlayer start");
        if (player == null) {
            return;
        }
        String realId = player.getRealDeviceId();
        String deviceId = currentHostId + "_download";
        String finalID = deviceId;
        // The trial player opens the other id form of the same host. A real id containing
        // "_download" gives the bare host id, otherwise "_download" is appended. For host "H" and
        // real id "H_download" the new player opens "H".
        if (realId.contains("_download")) {
            finalID = deviceId.replace("_download", "");
        }
        // Stream type 0 opens the trial on the main stream, running alongside the current
        // sub-stream player.
        final TDPlayer newPlayer = TDEasySDK.getInstance().createPlayer(finalID, player.getChannelNum(), 0);
        if (newPlayer == null) {
            return;
        }
        newPlayer.setVideoDecoderType(decoderType);
        newPlayer.setVideoBufferedFrameCount(player.getBufferedFrameCount());
        newPlayer.setHandler(realPlayHandler);
        newPlayer.setSupportRealTimePosAbility(player.isSupportRealTimePosAbility());
        newPlayer.setNewCreatePlayer(true);
        newPlayer.setAutoSwitchResolution(true);
        playerArr.add(newPlayer);
        BCLLog.e(TAG, "Create a new player and upscale from sub-stream to higher resolution");

        int result = newPlayer.startRealPlay();
        // A failed start is fully undone, and the upgrade check is scheduled again for the old
        // player.
        if (result != 0) {
            newPlayer.stopRealPlay();
            TDEasySDK.getInstance().destroyPlayer(newPlayer);
            playerArr.remove(newPlayer);
            restartCheckSwutchStream(currentHostId, player);
            return;
        }

        final long playerOpenTime = System.currentTimeMillis();
        //移除该通道原来的子码流切主码流计时器
        Disposable oldTimer = checkSubToMainStreamDisMap.get(player.getChannelNum());
        if (oldTimer != null) {
            oldTimer.dispose();
        }

        Disposable disposable = Observable.timer(30000L, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long i) throws Exception {
                        long currentTime = System.currentTimeMillis();
                        boolean isNewPlayerErrorInLast30Seconds = checkErrorsInLast30Seconds(newPlayer.getRealDeviceId(), newPlayer.getChannelNum());
                        boolean isSubPlayerErrorInLast30Seconds = checkErrorsInLast30Seconds(player.getRealDeviceId(), player.getChannelNum());
                        // The swap happens only if neither player logged an error in the last 30
                        // seconds, the new player holds a valid play handle, and a full 30 seconds
                        // have passed. Otherwise the trial player is dropped and the cycle
                        // restarts.
                        if (isNewPlayerErrorInLast30Seconds || isSubPlayerErrorInLast30Seconds || newPlayer.getPlayFd() == -1 || currentTime - playerOpenTime < 30000L) {
                            newPlayer.stopRealPlay();
                            TDEasySDK.getInstance().destroyPlayer(newPlayer);
                            playerArr.remove(newPlayer);
                            clearErrorTimeMap(currentHostId, newPlayer.getChannelNum());
                            restartCheckSwutchStream(currentHostId, player);
                        } else {
                            BCLLog.e(TAG, "When the condition is met, switch from sub-stream to main stream level 2");
                            // The window is read before the old player is stopped and destroyed,
                            // so that it can be handed to the new player.
                            VideoSufaceView videoSufaceLayout = (VideoSufaceView) player.getFrameLayout();
                            // Talk state is saved before the talk is stopped, keyed by device id
                            // and channel, for getCurrentTalkState.
                            currentTalkState.put(player.getDeviceId() + "_" + player.getChannelNum(), player.getTalkStatus());
                            player.stopVoiceTalk();
                            if (player.getRecordStatus()) {
                                stopRecord(player, false);
                            }
                            if (player.getOpenSoundStatus()) {
                                player.closeSound();
                            }
                            player.stopRealPlay();
                            player.setRemoveSurfacce(false);
                            playerArr.remove(player);

                            realPlayView.setrVideoStream("Switch the substream to higher resolution and change to main stream: Level 2");
                            //接下来 升档码流 自动码流
                            setVideoDefinitionPara(2, player, true);
                            newPlayer.setPlayerWindowsChanged(videoSufaceLayout);
                            newPlayer.setUpdateLoadingProgressListener(RPMRealPlayPresenter.this);
                            TDEasySDK.getInstance().destroyPlayer(player);

                            localVideoStream = 0;
                            //保存码流到本地
                            if (!TextUtils.isEmpty(groupId)) {
                                RPMLocalConfigUtil.saveVideoStream(mContext, groupId, localVideoStream);
                            } else {
                                RPMLocalConfigUtil.saveVideoStream(mContext, host.getStrId(), localVideoStream);
                            }
                            clearErrorTimeMap(currentHostId, newPlayer.getChannelNum());
                            BCLLog.i("【BCLI-GarsaVia】", "Restart the next switch");
                            // The next periodic check runs on the new main-stream player.
                            restartCheckSwutchStream(currentHostId, newPlayer);
                        }
                    }
                });
        checkSubToMainStreamDisMap.put(player.getChannelNum(), disposable);
        BCLLog.i("【BCLI-GarsaVia】", "createAndTestHigherResolutionPlayer end");
    }


    private void restartCheckSwutchStream(String currentHostId, TDPlayer currentPlayer) {
        if (TextUtils.isEmpty(currentHostId)) {
            BCLLog.e(TAG, "restartCheckSwutchStream-hostId == NULL");
            return;
        }
        if (currentPlayer == null) {
            BCLLog.e(TAG, "restartCheckSwutchStream-player == NULL");
            return;
        }
        // One upgrade timer runs per channel number, and starting a new one cancels the pending
        // one. It waits 30 seconds on the io scheduler and runs the upgrade on the main thread.
        Disposable oldTimer = checUpDisposableMap.get(currentPlayer.getChannelNum());
        if (oldTimer != null) {
            oldTimer.dispose();
        }
        Disposable disposable = Observable.timer(30000L, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long i) throws Exception {
                        dynamicResolutionUpgrade(currentHostId, currentPlayer);
                    }
                });
        checUpDisposableMap.put(currentPlayer.getChannelNum(), disposable);
    }


    //获取当前语音状态 true打开
    private boolean getCurrentTalkState(String hostId, int channelNo) {
        if (TextUtils.isEmpty(hostId)) {
            return false;
        }
        if (currentTalkState == null || currentTalkState.isEmpty()) {
            return false;
        }
        // Only a stored true counts. Missing keys read as false.
        return Boolean.TRUE.equals(currentTalkState.get(hostId + "_" + channelNo));
    }


    private void clearErrorTimeMap(String hostId, int channelNo) {
        if (mErrorTimeMap == null || mErrorTimeMap.isEmpty()) {
            return;
        }
        // Both id forms of the host are cleared, with and without "_download", matched by key
        // prefix.
        String prefix1 = hostId  + "_download_" + channelNo;
        String prefix2 = hostId + "_"  + channelNo;

        List<String> keysToRemove = new ArrayList<>();
        for (String key : mErrorTimeMap.keySet()) {
            if (key.startsWith(prefix1) || key.startsWith(prefix2)) {
                keysToRemove.add(key);
            }
        }
        for (String key : keysToRemove) {
            mErrorTimeMap.remove(key);
        }
    }

    /**
     *  检查30s内是否有异常
     * */
    private boolean checkErrorsInLast30Seconds(String playId, int index) {
        long currentTime = System.currentTimeMillis();
        boolean hasErrors = false;
        if (mErrorTimeMap != null && !mErrorTimeMap.isEmpty()) {
            for (String key : mErrorTimeMap.keySet()) {
                // Any matching key whose time is within 30000 ms, inclusive, counts. An empty or
                // null map means no errors.
                if (key.contains(playId + "_" + index)) {
                    long lastErrorTime = mErrorTimeMap.get(key);
                    if (currentTime - lastErrorTime <= 30000) {
                        hasErrors = true;
                        break;
                    }
                }
            }
            BCLLog.i("【BCLI-GarsaVia】", "checkErrorsInLast30Seconds result: " + hasErrors);
        }
        return hasErrors;
    }

    /**
     *  当前选择的清晰度是否为自动档（levelId为-1）
     * */
    private boolean isNeedAutoChangeDefinition(TDPlayer currentPlayer) {
        if (currentPlayer == null) {
            return false;
        }
        CGIDefinition.DefinitionPara definitionPara = RPMLocalConfigUtil.getCurrentSelectDefinitionPara(currentPlayer.getDeviceId(), currentPlayer.getChannelNum(), groupId);
        if (definitionPara == null) {
            return false;
        }
        return definitionPara.getLevelId() == -1;
    }

    /**
     *  the main code stream and sub code stream side upgrade to high stream
     * */
    private void dynamicResolutionUpgrade(String currentHostId, TDPlayer currentPlayer) {
        BCLLog.i("【BCLI-GarsaVia】", "dynamicResolutionUpgrade start params: hostId=" +currentHostId);
        if (currentPlayer == null) {
            BCLLog.e(TAG, "dynamicResolutionUpgrade currentPlayer is null");
            return;
        }
        currentPlayer.setNewCreatePlayer(false);
        // A recent error postpones the upgrade by another 30-second cycle.
        if (checkErrorsInLast30Seconds(currentHostId, currentPlayer.getChannelNum())) {
            BCLLog.i(TAG, "dynamicResolutionUpgrade end due to errors in last 30 seconds");
            restartCheckSwutchStream(currentHostId, currentPlayer);
            return;
        }
        int i = currentPlayer.getStreamType();
        BCLLog.e(TAG, "dynamicResolutionUpgrade stream:" + i + ",channelNo"
                + currentPlayer.getChannelNum() + " ,playid:" + currentPlayer.getPlayerId());
        // The main stream steps up in place, while the sub-stream needs a trial player. Any other
        // stream type ends the cycle without rescheduling.
        if (i == 0) {
            upgradeToHigherResolution(currentHostId, currentPlayer);
        } else if (i == 1) {
            createAndTestHigherResolutionPlayer(currentHostId, currentPlayer);
        }
        BCLLog.i("【BCLI-GarsaVia】", "dynamicResolutionUpgrade end");
    }

    /**
     *  main code stream upgrade to high stream
     * */
    private void upgradeToHigherResolution(String currentHostId, TDPlayer currentPlayer) {
        BCLLog.i(TAG, "upgradeToHigherResolution start");
        if (currentHostId == null) {
            return;
        }
        int level = RPMLocalConfigUtil.getCurrentSelectLevel(currentHostId, currentPlayer.getChannelNum(), groupId);
        List<CGIDefinition.DefinitionPara> paraList = RPMLocalConfigUtil.getDefinitionParaList(currentHostId, currentPlayer.getChannelNum());
        if (paraList == null || paraList.isEmpty()) {
            return;
        }
        // Level 1 is the top, so the check is only rescheduled.
        if (level == 1) {
            BCLLog.e(TAG, "level == 1 no need change");
            restartCheckSwutchStream(currentHostId, currentPlayer);
            return;
        }
        CGIDefinition.DefinitionPara definitionPara = null;//需要调整的清晰度
        // Takes the first entry in list order with a lower level id, not the nearest one, so the
        // result depends on list order. For level 3 and list 1, 2, 3 this gives level 1.
        for (CGIDefinition.DefinitionPara para : paraList) {
            if (para != null) {
                if (para.getLevelId() < level) {
                    definitionPara = para;
                    break;
                }
            }
        }

        // Returning here, or on a missing device below, ends the periodic upgrade cycle for this
        // player, since nothing reschedules it.
        if (definitionPara == null) {
            return;
        }
        realPlayView.setrVideoStream("Switch the main stream to a higher resolution：" + "level" + definitionPara.getLevelId());
        TDEasyDevice tdDevice = TDEasySDK.getInstance().getEasyDevice(currentHostId);
        if (tdDevice == null) {
            BCLLog.e("tdDevice == null");
            return;
        }
        CGIDefinition.DefinitionPara finalNeededDefinitionPara = definitionPara;
        tdDevice.getVideoStream(currentPlayer.getChannelNum(), currentPlayer.getStreamType(), new TDSDKListener.TDGetVideoStreamCallBack() {
            @Override
            public void onSuccess(int id, CGIStreamingChannel cgiStreamingChannel) {
                BCLLog.e(TAG, "getVideoStream--onsuccess:" + cgiStreamingChannel);
                if (cgiStreamingChannel == null) {
                    return;
                }
                CGIStreamingChannel.Video video = cgiStreamingChannel.getVideo();
                if (video == null) {
                    return;
                }
                int streamSize = video.getVideoResolutionWidth() * video.getVideoResolutionHeight();
                if (streamSize >= 1920 * 1080) {
                    int neededSize = finalNeededDefinitionPara.getVideoWidth() * finalNeededDefinitionPara.getVideoHeight();
                    // A current stream already at or above the target pixel count only updates the
                    // stored level.
                    if (streamSize >= neededSize) {
                        realPlayView.setrVideoStream("Already at the target resolution, no need to switch upward");
                        RPMLocalConfigUtil.setCurrentSelectLevel(currentPlayer.getDeviceId(), currentPlayer.getChannelNum(), finalNeededDefinitionPara.getLevelId(), groupId);
                    } else {
                        BCLLog.e(TAG, "Directly upscale one level from level 2");
                        setVideoDefinitionPara(finalNeededDefinitionPara.getLevelId(), currentPlayer, true);
                    }
                }
            }

            @Override
            public void onError(int i) {
                setVideoDefinitionPara(finalNeededDefinitionPara.getLevelId(), currentPlayer, true);
            }
        });
        BCLLog.i(TAG, "upgradeToHigherResolution end");
    }


    /**
     * 设置清晰度参数
     */
    private void setVideoDefinitionPara(int currentPlayLevel, TDPlayer currentPlayer, boolean isAuto) {
        if (currentPlayer == null) {
            return;
        }
        TDEasyDevice tdDevice = TDEasySDK.getInstance().getEasyDevice(currentPlayer.getDeviceId());
        // Only positive levels are sent. Level 0 (sub-stream) and -1 (auto) are ignored here.
        if (tdDevice == null || currentPlayLevel <= 0) {
            return;
        }
        CGIDefinitionRequest cgiDefinitionRequest = new CGIDefinitionRequest();
        // Level 3 is sent as "level3".
        cgiDefinitionRequest.setDefinitionLevel("level" + currentPlayLevel);//设置最高清晰度档位
        cgiDefinitionRequest.setDefinitionauto(isAuto);//设置是否开启自适应
        tdDevice.setVideoDefinitionPara(currentPlayer.getChannelNum(), cgiDefinitionRequest, new TDSDKListener.TDSetVideoDefinitionCallBack() {
            @Override
            public void onSuccess(int code) {
                // The stored level changes only when the device answers with code 0.
                if (code == 0) {
                    RPMLocalConfigUtil.setCurrentSelectLevel(currentPlayer.getDeviceId(), currentPlayer.getChannelNum(), currentPlayLevel, groupId);
                }
                BCLLog.e(TAG, "setVideoDefinitionPara- success:" + currentPlayLevel);
            }

            @Override
            public void onError(int i) {
                BCLLog.e(TAG, "setVideoDefinitionPara- onError:" + i);
            }
        });
    }

    /**
     * 获取实时预览页面当前选中窗口设备是否支持软关机
     *
     * @param hostId
     * @param channel
     */
    private void getSoftShutDownEnable(final String hostId, final Channel channel) {
        // Only P2PPRO IP cameras report soft shutdown support. Shared hosts without remote
        // permission are always reported as unsupported.
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getSoftShutDownEnable start params: hostId=" + hostId + ", channel=" + channel);
        if (realPlayView == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getSoftShutDownEnable end realPlayView is null");
            BCLLog.e("realPlayView == null");
            return;
        }
        if (TextUtils.isEmpty(hostId)) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getSoftShutDownEnable end hostId is null");
            BCLLog.e("TextUtils.isEmpty(hostId)");
            return;
        }
        if (channel == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getSoftShutDownEnable end channel is null");
            BCLLog.e("channel == null");
            return;
        }
        Host host = TDDataSDK.getInstance().getHostById(hostId);
        if (host != null) {
            boolean isAccessDevice = false;
            // If no provider is found, isAccessDevice stays false, so any shared host is treated
            // as having no remote permission.
            AuMAuthProvider provider= (AuMAuthProvider) ARouter.getInstance().build("/authmodule/service/AuMAuthServiceImpl").navigation();
            if(provider!=null){
                isAccessDevice=provider.checkHostHaveRemotePermission(mContext, host);
            }
            if (host.isShare() && !isAccessDevice) {//没有远程权限的分享设备
                //不支持软关机
                if (isCurrentSelectScreen(hostId, channel.getStrId())) {
                    realPlayView.setIsSupportSoftShutdown(hostId, false, false);
                }
                BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getSoftShutDownEnable end host.isShare()");
                return;
            }
        }
        // A host missing from the data SDK skips the share check and falls through to the device
        // check.
        TDEasyDevice tdDevice = TDEasySDK.getInstance().getEasyDevice(hostId);
        if (tdDevice == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getSoftShutDownEnable end device is null");
            return;
        }
        if (tdDevice.getiDevTypeId() == DevType.IpCamera.getValue() && tdDevice.getAddType() == ConnType.P2PPRO.getValue()) {
            boolean isEnable = tdDevice.getSoftShutdownEnable();
            //是否是当前选中窗口
            if (isCurrentSelectScreen(hostId, channel.getStrId())) {
                // When no player is bound to this host and channel number, the play state is
                // passed as false.
                TDPlayer player = getPlayerWithHostIdAndChannelNo(hostId, channel.getiNum());
                if (player != null) {
                    realPlayView.setIsSupportSoftShutdown(hostId, isEnable, player.getPlayStatus());
                } else {
                    realPlayView.setIsSupportSoftShutdown(hostId, isEnable, false);
                }
            }
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getSoftShutDownEnable end");
        } else {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "not p2ppro IPC");
        }

    }

    /**
     * 获取设备是否支持鱼眼模式
     *
     * @param hostId            实时预览页面当前选中窗口设备channel的hostid
     * @param channel           实时预览页面当前选中窗口设备的channel
     * @param isShowProgressBar 是否显示loading的progressBar
     * @param isStartPlay       是否开始播放
     */
    @Override
    public void getFishEyeModeEnable(final String hostId, final Channel channel, final boolean isShowProgressBar, final boolean isStartPlay) {
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getFishEyeModeEnable start params: hostId=" + hostId + ", channel=" + channel + ", isShowProgressBar=" + isShowProgressBar + ", isStartPlay=" + isStartPlay);
        if (realPlayView == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getFishEyeModeEnable end realPlayView is null");
            BCLLog.e("realPlayView == null");
            return;
        }
        if (TextUtils.isEmpty(hostId)) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getFishEyeModeEnable end hostId is null");
            BCLLog.e("TextUtils.isEmpty(hostId)");
            return;
        }
        if (channel == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getFishEyeModeEnable end channel is null");
            BCLLog.e("channel == null");
            return;
        }
        // A missing host, or any connection type other than ALI or P2PPRO, is reported as
        // unsupported without asking the device.
        Host host = TDDataSDK.getInstance().getHostById(hostId);
        //只有ALI和P2PPRO连接方式的设备可以获取鱼眼模式
        if (host == null || (host.getiConnType() != ConnType.ALI.getValue() && host.getiConnType() != ConnType.P2PPRO.getValue())) {
            //不支持获取鱼眼模式
            if (isCurrentSelectScreen(hostId, channel.getStrId())) {
                realPlayView.setIsSupportFishEye(false, false);
            }
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getFishEyeModeEnable end getiConnType is not ALI,P2PPRO");
            // The unsupported result is stored on the channel even when this window is not the
            // selected one.
            setFishEyeStateToHost(channel, false);
            return;
        }
        // The progress bar is shown only after the connection-type check, so the early return
        // above never has to hide it.
        if (isShowProgressBar) {
            realPlayView.showProgressBar();
        }
        TDEasyDevice tdDevice = TDEasySDK.getInstance().getEasyDevice(hostId);
        if (tdDevice == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getFishEyeModeEnable end device is null");
            realPlayView.hideProgressBar();
            return;
        }
        int workState = tdDevice.getDeviceWorkState();
        // Work state 1 returns without querying the device and without hiding the progress bar.
        if (workState == 1) {//低功耗时不进行操作
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getFishEyeModeEnable end WORK_STATE_LOW_POWER");
            return;
        }
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getFishEyeModeEnable->" + "getFishEyeModeEnable start params: channelNum=" + channel.getiNum());
        tdDevice.getFishEyeModeEnable(channel.getiNum(), new TDSDKListener.TDGetAbilityObjectCallBack() {
            @Override
            public void onSuccess(int i) {
                BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getFishEyeModeEnable->" + "getFishEyeModeEnable onSuccess result:" + i);
                if (realPlayView == null) {
                    BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getFishEyeModeEnable->" + "getFishEyeModeEnable realPlayView is null");
                    BCLLog.e("realPlayView == null");
                    return;
                }
                if (i == 1) {//支持鱼眼模式
                    //是否是当前选中窗口
                    if (isCurrentSelectScreen(hostId, channel.getStrId())) {
                        // Only ALI hosts update the fish-eye view here. P2PPRO hosts still get the
                        // channel flag set to true below.
                        if (host.getiConnType() == ConnType.ALI.getValue()) {
                            TDPlayer player = getPlayerWithHostIdAndChannelNo(hostId, channel.getiNum());
                            if (player != null) {
                                realPlayView.setIsSupportFishEye(true, player.getPlayStatus());
                            } else {
                                realPlayView.setIsSupportFishEye(true, false);
                            }
                        }
                    }
                    // The flag is stored on the channel whether or not this window is the selected
                    // one.
                    setFishEyeStateToHost(channel, true);
                } else {//不支持鱼眼模式
                    //不支持获取鱼眼模式
                    if (isCurrentSelectScreen(hostId, channel.getStrId())) {
                        realPlayView.setIsSupportFishEye(false, false);
                    }
                    setFishEyeStateToHost(channel, false);
                    realPlayView.hideProgressBar();
                }
            }

            @Override
            public void onError(int i) {
                BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getFishEyeModeEnable->" + "getFishEyeModeEnable onError result:" + i);
                if (realPlayView == null) {
                    BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getFishEyeModeEnable->" + "getFishEyeModeEnable realPlayView is null");
                    BCLLog.e("realPlayView == null");
                    return;
                }
                // This counter is one field shared by every channel and host, so retries for
                // different windows add to the same count.
                if (fishEyeEnableFailTimes < 3) {//获取失败后，延迟500毫秒再调用，最多重试3次
                    Observable.timer(500, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread())
                            .doOnComplete(new Action() {
                                @Override
                                public void run() throws Exception {
                                    // The counter goes up when the timer fires, before the new
                                    // request. Failures one to three each schedule a retry, and
                                    // the fourth failure gives up. That makes at most four
                                    // requests with three 500 ms waits, about 1.5 s of delay.
                                    fishEyeEnableFailTimes++;
                                    getFishEyeModeEnable(hostId, channel, isShowProgressBar, isStartPlay);
                                }
                            })
                            .subscribe();
                } else {
                    // The counter is set back to zero only here, after the retries are used up.
                    fishEyeEnableFailTimes = 0;
                    //不支持获取鱼眼模式
                    if (isCurrentSelectScreen(hostId, channel.getStrId())) {
                        realPlayView.setIsSupportFishEye(false, false);
                    }
                    setFishEyeStateToHost(channel, false);
                    realPlayView.hideProgressBar();
                }
            }
        });
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getFishEyeModeEnable end");
    }

    /**
     * 是否是当前选择的窗口
     *
     * @param hostId
     * @param channelId
     * @return
     */
    private boolean isCurrentSelectScreen(String hostId, String channelId) {
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "isCurrentSelectScreen start params: hostId=" + hostId + ", channelId=" + channelId);
        if (TextUtils.isEmpty(hostId)) {
            BCLLog.e("TextUtils.isEmpty(hostId)");
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "isCurrentSelectScreen end result:false host is null");
            return false;
        }
        if (TextUtils.isEmpty(channelId)) {
            BCLLog.e("TextUtils.isEmpty(channelId)");
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "isCurrentSelectScreen end result:false channelId is null");
            return false;
        }
        // Both ids must match: hostId must own channelId, and channelId must be the channel in the
        // selected window.
        Channel curSelectChannel = getCurrentSelectScreenChannel();
        if (curSelectChannel == null) {
            BCLLog.e("channel == null");
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "isCurrentSelectScreen end result:false channel is null");
            return false;
        }
        // The owning host is looked up from the channel id, not from hostId, so a channel of
        // another host returns false.
        Host host = TDDataSDK.getInstance().getHostByChannelId(channelId);
        if (host == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "isCurrentSelectScreen end result:false host is null");
            BCLLog.e("host == null");
            return false;
        }
        if (hostId.equals(host.getStrId()) && channelId.equals(curSelectChannel.getStrId())) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "isCurrentSelectScreen end result:true");
            return true;
        }
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "isCurrentSelectScreen end result:false");
        return false;
    }

    /**
     * 设置设备在内存中的视频遮蔽状态
     *
     * @param host
     * @param isVideoBlock
     */
    private void setVideoBlockStateToHost(final Host host, boolean isVideoBlock) {
        if (host == null) return;
        host.setSupportVideoBlock(isVideoBlock);
    }

    /**
     * 获取设备内存中的遮蔽状态
     *
     * @param host
     * @return
     */
    private boolean getVideoBlockStateFromHost(final Host host) {
        if (host == null) {
            BCLLog.e("host == null");
            return false;
        }
        return host.isSupportVideoBlock();
    }

    /**
     * 设置设备内存中的视频遮蔽开关状态
     *
     * @param host
     * @param isVideoBlock
     */
    private void setVideoBlockOpenStateToHost(final Host host, boolean isVideoBlock) {
        if (host == null) {
            BCLLog.e("host == null");
            return;
        }
        host.setOpenVideoBlock(isVideoBlock);
    }

    /**
     * 获取设备内存中的视频遮蔽开关状态
     *
     * @param host
     * @return
     */
    private boolean getVideoBlockOpenStateFromHost(final Host host) {
        if (host == null) {
            BCLLog.e("host == null");
            return false;
        }
        return host.isOpenVideoBlock();
    }

    /**
     * 使用设备id筛选channel列表
     *
     * @param deviceId
     * @return
     */
    private List<Channel> filterChannelListByDeviceId(String deviceId) {
        // This returns null only when channelList is null. Otherwise it returns a new list, which
        // is empty when nothing matches.
        if (channelList == null) {
            return null;
        }
        List<Channel> chennels = new ArrayList<>();
        for (Channel channel : channelList) {
            if (channel == null) continue;
            // TextUtils.equals accepts nulls, so a null deviceId matches only channels whose host
            // id is also null.
            if (TextUtils.equals(deviceId, channel.getHostId())) {
                chennels.add(channel);
            }
        }
        return chennels;
    }

    /**
     * 获取设备视频遮蔽功能状态
     *
     * @param hostId
     * @param channel
     * @param tdDevice
     * @param isStartPlay
     * @param player
     */
    private void getVideoBlockState(final String hostId, final Channel channel, final TDEasyDevice tdDevice, final boolean isStartPlay, final TDPlayer player) {
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getVideoBlockState start params: hostId=" + hostId + ", channel=" + channel + ", tdDevice=" + tdDevice + ", isStartPlay=" + isStartPlay + ", player=" + player);
        if (tdDevice == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getVideoBlockState end tdDevice is null");
            BCLLog.e("tdDevice == null");
            return;
        }
        // A player is required because both callbacks cast its surface view to VideoSufaceView.
        if (player == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getVideoBlockState end player is null");
            return;
        }
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getVideoBlockState->" + "tdDevice.getVideoBlockState start");
        tdDevice.getVideoBlockState(new TDSDKListener.TDGetVideoBlockCallBack() {
            @Override
            public void onSuccess(boolean isVideoBlock) {
                BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getVideoBlockState->" + "tdDevice.getVideoBlockState onSuccess result:" + isVideoBlock);
                if (realPlayView == null) {
                    BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getVideoBlockState->" + "tdDevice.getVideoBlockState onSuccess realPlayView is null");
                    BCLLog.e("realPlayView == null");
                    return;
                }
                // The host is read again when the callback runs, not captured when the request is
                // sent.
                Host host = TDDataSDK.getInstance().getHostById(hostId);
                setVideoBlockState(isVideoBlock, isStartPlay, (VideoSufaceView) player.getSurfaceView(), host);
                realPlayView.hideProgressBar();
            }

            @Override
            public void onError(int i) {
                BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getVideoBlockState->" + "tdDevice.getVideoBlockState onError result:" + i);
                if (realPlayView == null) {
                    BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getVideoBlockState->" + "tdDevice.getVideoBlockState onError realPlayView is null");
                    BCLLog.e("realPlayView == null");
                    return;
                }
                if (videoBlockStateFailTimes < VIDEO_BLOCK_FAIL_LIMIT_TIMES) {//获取失败后，延迟500毫秒再调用，最多重试3次
                    Observable.timer(500, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread())
                            .doOnComplete(new Action() {
                                @Override
                                public void run() throws Exception {
                                    // This works like the fish-eye retry: at most four requests
                                    // and three 500 ms waits before the state is taken as not
                                    // blocked.
                                    videoBlockStateFailTimes++;
                                    getVideoBlockState(hostId, channel, tdDevice, isStartPlay, player);
                                }
                            })
                            .subscribe();
                } else {
                    videoBlockStateFailTimes = 0;
                    Host host = TDDataSDK.getInstance().getHostById(hostId);
                    // When every attempt fails, the state is applied as not blocked, using the
                    // host looked up when the callback runs.
                    setVideoBlockState(false, isStartPlay, (VideoSufaceView) player.getSurfaceView(), host);
                    realPlayView.hideProgressBar();
                }
            }
        });
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getVideoBlockState end");
    }

    /**
     * 点击设备视频遮蔽开关
     */
    @Override
    public void onClickVideoBlock(VideoSufaceView view, boolean isOpen) {
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "onClickVideoBlock start params: surfaceView=" + view + ", isOpen=" + isOpen);
        if (realPlayView == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "onClickVideoBlock end realPlayView is null");
            BCLLog.e("realPlayView == null");
            return;
        }
        // Zoom is closed before the request so the result is applied to an unzoomed window.
        realPlayView.closeZoom();
        // The channel comes from the view's current surface view, not from the view argument.
        Channel channel = getCurSelectedChannel(realPlayView.getCurrentSufaceView());
        if (channel == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "onClickVideoBlock end channel is null");
            BCLLog.e("channel == null");
            return;
        }
        TDEasyDevice tdDevice = TDEasySDK.getInstance().getEasyDevice(channel.getHostId());
        if (tdDevice == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "onClickVideoBlock end device is null");
            BCLLog.e("tdDevice == null");
            return;
        }
        final int channelNo = channel.getiNum();
        realPlayView.showProgressBar();
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "onClickVideoBlock->" + "setVideoBlockState start params: channelNo=" + channelNo + ", isOpen=" + isOpen);
        tdDevice.setVideoBlockState(channelNo, isOpen, new TDSDKListener.TDSetVideoBlockCallBack() {
            @Override
            public void onSuccess(boolean isSuccess) {
                BCLLog.i("\u3010BCLI-GarsaVia\u3011", "onClickVideoBlock->" + "setVideoBlockState onSuccess result:" + isSuccess);
                if (realPlayView == null) {
                    BCLLog.i("\u3010BCLI-GarsaVia\u3011", "onClickVideoBlock->" + "setVideoBlockState onSuccess realPlayView is null");
                    BCLLog.e("realPlayView == null");
                    return;
                }
                if (isSuccess) {
                    ToastUtils.showShort(BCLStringUtils.getString(R.string.rmp_set_video_block_success));
                    // When blocking is turned on, talk and recording are stopped before the new
                    // state is applied.
                    if (isOpen) {//如果是开启遮蔽就停止所有操作（对讲和录像）
                        stopRecordAndTalk();
                    }
                    Host host = TDDataSDK.getInstance().getHostById(channel.getHostId());
                    // The new state is applied only when the device reports success. A false
                    // result or an error leaves the stored state unchanged.
                    setVideoBlockState(isOpen, false, realPlayView.getCurSelectedImageView(), host);
                } else {
                    // A false result is shown with the same failure message as onError.
                    ToastUtils.showShort(BCLStringUtils.getString(R.string.rmp_set_video_block_fail));
                }
                realPlayView.hideProgressBar();

            }

            @Override
            public void onError(int i) {
                BCLLog.i("\u3010BCLI-GarsaVia\u3011", "onClickVideoBlock->" + "setVideoBlockState onError result:" + i);
                if (realPlayView == null) {
                    BCLLog.i("\u3010BCLI-GarsaVia\u3011", "onClickVideoBlock->" + "setVideoBlockState onError realPlayView is null");
                    BCLLog.e("realPlayView == null");
                    return;
                }
                ToastUtils.showShort(BCLStringUtils.getString(R.string.rmp_set_video_block_fail));
                realPlayView.hideProgressBar();
            }
        });
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "onClickVideoBlock end");
    }

    /**
     * 点击窗口切换样式
     */
    @Override
    public void onClickWindowStyle(VideoSufaceView view) {
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "onClickWindowStyle start params: surfaceView=" + view);
        if (view == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "onClickWindowStyle end surfaceView is null");
            BCLLog.e("surfaceView == null");
            return;
        }
        if (realPlayView == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "onClickWindowStyle end realPlayView is null");
            BCLLog.e("realPlayView == null");
            return;
        }
        TDPlayer player = getPlayerWithSufaceView(view);
        if (player == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "onClickWindowStyle end player is null");
            BCLLog.e("player == null");
            return;
        }
        // The channel comes from the selected image view, while the player comes from the view
        // argument.
        final Channel channel = getCurSelectedChannel(realPlayView.getCurSelectedImageView());
        if (channel == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "onClickWindowStyle end channel is null");
            BCLLog.e("channel == null");
            return;
        }
        //窗口样式在0和1之间切换，同时切换播放器的显示模式
        int groupBackFrag = WindowStyleUtil.getWindowStyleByChannelId(channel.getStrId());
        if (groupBackFrag == 0) {
            if (realPlayView != null) {
                realPlayView.setWindowStyleState(1);
            }
            player.setPlayerContentMode(2);
            // The new style is saved per channel id, so the next click reads the value written
            // here.
            WindowStyleUtil.setWindowStyle(channel.getStrId(), 1);
        } else if (groupBackFrag == 1) {
            if (realPlayView != null) {
                realPlayView.setWindowStyleState(0);
            }
            player.setPlayerContentMode(1);
            WindowStyleUtil.setWindowStyle(channel.getStrId(), 0);
        }
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "onClickWindowStyle end");
    }

    /**
     * This acts only on the player behind the selected surface, and does nothing if the view,
     * surface or player is missing. Recording is stopped before the voice talk.
     */
    private void stopRecordAndTalk() {
        BCLLog.i("【BCLI-GarsaVia】", "stopRecordAndTalk start");
        if (realPlayView == null) {
            BCLLog.i("【BCLI-GarsaVia】", "stopRecordAndTalk end realPlayView is null");
            BCLLog.e("realPlayView == null");
            return;
        }
        VideoSufaceView curSelectedImageView = realPlayView.getCurSelectedImageView();
        if (curSelectedImageView == null) {
            BCLLog.i("【BCLI-GarsaVia】", "stopRecordAndTalk end curSelectedImageView is null");
            BCLLog.e("curSelectedImageView == null");
            return;
        }
        TDPlayer player = getPlayerWithSufaceView(curSelectedImageView);
        if (player == null) {
            BCLLog.i("【BCLI-GarsaVia】", "stopRecordAndTalk end player is null");
            BCLLog.e("player == null");
            return;
        }
        // Each step runs only if its status flag is set, so calling this with nothing active is
        // harmless.
        if (player.getRecordStatus()) {
            stopRecord(player, false);
        }
        if (player.getTalkStatus()) {
            BCLLog.i("RPMRealPlayPresenter", "[stopRecordAndTalk]__stopVoiceTalk");
            stopVoiceTalk(player);
        }
        BCLLog.i("【BCLI-GarsaVia】", "stopRecordAndTalk end");
    }

    /**
     * 切换遮盖状态
     */
    private void setVideoBlockState(boolean isOpen, boolean isStartPlay, VideoSufaceView surfaceView, Host host) {
        BCLLog.i("【BCLI-GarsaVia】", "setVideoBlockState start params: isOpen=" + isOpen + ", isStartPlay=" + isStartPlay + ", surfaceView=" + surfaceView + ", host=" + host);
        if (realPlayView == null) {
            BCLLog.e("realPlayView == null");
            BCLLog.i("【BCLI-GarsaVia】", "setVideoBlockState end realPlayView is null");
            return;
        }
        if (surfaceView == null) {
            BCLLog.i("【BCLI-GarsaVia】", "setVideoBlockState end surfaceView is null");
            BCLLog.e("surfaceView == null");
            return;
        }
        if (host == null) {
            BCLLog.i("【BCLI-GarsaVia】", "setVideoBlockState end host is null");
            BCLLog.e("host == null");
            return;
        }
        // The host's block state is recorded before any view work, so it is kept even when no
        // channel is selected.
        setVideoBlockOpenStateToHost(host, isOpen);
        // The channel comes from the selected surface, not from the surfaceView argument, and the
        // two can differ.
        Channel curChannel = getCurSelectedChannel(realPlayView.getCurSelectedImageView());
        if (curChannel != null) {
            BCLLog.i("【BCLI-GarsaVia】", "setVideoBlockState end channel is null");
            // The toolbar block state is refreshed only when the given host owns the channel in
            // the selected screen.
            if (isCurrentSelectScreen(host.getStrId(), curChannel.getStrId())) {
                realPlayView.setVideoBlockState(isOpen, isStartPlay);
            }
        }
        if (isOpen) {
            showVideoBlockView(surfaceView);
        } else {
            //隐藏遮盖布局
            dismissVideoBlockView(surfaceView);
            // Lifting the block on an encrypted stream re-submits the stored decrypt password.
            // With no stored password, the surface shows the encryption status instead.
            boolean isEncrypt = getCurrentPlayVideoEncrypt(surfaceView);
            if (curChannel != null && isEncrypt) {
                // The password is looked up by the selected channel's ID but applied to
                // surfaceView's player.
                final String pwd = TDDataSDK.getInstance().getVideoDecryptWithType(0, curChannel.getStrId());
                if (TextUtils.isEmpty(pwd)) {
                    realPlayView.setPlayStatusWithImageView(surfaceView, TDConstants.TDMessageCode.TD_VIDEO_REALPLAY_VIDEO_ENCRYPT.getValue(), getEntry(R.string.rpm_device_encrpt));
                } else {
                    // This is a final copy so the decrypt callback can reach the surface.
                    final VideoSufaceView view = surfaceView;
                    final TDPlayer player = getPlayerWithSufaceView(surfaceView);
                    if (player == null) {
                        BCLLog.e("player == null");
                        BCLLog.i("【BCLI-GarsaVia】", "setVideoBlockState end player is null");
                        return;
                    }
                    // The password goes into the log only after passing through getAesEncrypt.
                    BCLLog.i("【BCLI-GarsaVia】", "setVideoBlockState->videoDecrypt start params: password=" + TDDataSDK.getInstance().getAesEncrypt(pwd));
                    player.videoDecrypt(pwd, new TDSDKListener.TDRealPlayDecryptCallBack() {
                        @Override
                        public void onSuccess(boolean b) {
                            BCLLog.i("【BCLI-GarsaVia】", "setVideoBlockState->videoDecrypt onSuccess result:" + b);
                            // A false result ends with the same encryption status as a missing
                            // password.
                            if (!b) {
                                realPlayView.setPlayStatusWithImageView(view, TDConstants.TDMessageCode.TD_VIDEO_REALPLAY_VIDEO_ENCRYPT.getValue(), getEntry(R.string.rpm_device_encrpt));
                            }
                        }

                    });
                }
            }
        }
    }

    /**
     * The block overlay text comes from R.string.rpm_device_shied. Null view or surface makes this
     * a no-op.
     */
    private void showVideoBlockView(VideoSufaceView surfaceView) {
        BCLLog.i("【BCLI-GarsaVia】", "showVideoBlockView start params: surfaceView=" + surfaceView);
        if (realPlayView == null) {
            return;
        }
        if (surfaceView == null) {
            return;
        }
        realPlayView.showVideoBlockView(surfaceView, BCLStringUtils.getString(R.string.rpm_device_shied));
        BCLLog.i("【BCLI-GarsaVia】", "showVideoBlockView end");
    }

    private void dismissVideoBlockView(VideoSufaceView surfaceView) {
        if (realPlayView == null) {
            return;
        }
        if (surfaceView == null) {
            return;
        }
        realPlayView.dismissVideoBlockView(surfaceView);
    }

    /**
     * 获取当前是否有云台路径重置权限
     */
    @Override
    public void getPTZPathResetAuthority() {
        BCLLog.i("【BCLI-GarsaVia】", "getPTZPathResetAuthority start");
        if (realPlayView == null) {
            BCLLog.e("realPlayView == null");
            BCLLog.i("【BCLI-GarsaVia】", "getPTZPathResetAuthority end realPlayView is null");
            return;
        }
        // This uses the selected surface, while the other PTZ and wiper actions use
        // getCurrentSufaceView.
        TDPlayer player = getPlayerWithSufaceView(realPlayView.getCurSelectedImageView());
        if (player == null || realPlayView == null) {
            BCLLog.i("【BCLI-GarsaVia】", "getPTZPathResetAuthority end player is null");
            return;
        }
        if (!player.getPlayStatus()) {
            BCLLog.i("【BCLI-GarsaVia】", "getPTZPathResetAuthority end not start playing");
            realPlayView.showToastMsg(BCLStringUtils.getString(R.string.rpm_device_videoplay_nostartplay));
            return;
        }
        Host host = TDDataSDK.getInstance().getHostById(player.getDeviceId());
        // P2P connections disable path reset at once, without asking the device.
        if (host != null && host.getiConnType() == com.mobile.basesdk.config.Enum.ConnType.P2P.getValue()) {
            BCLLog.i("【BCLI-GarsaVia】", "getPTZPathResetAuthority end getiConnType()=P2P");
            realPlayView.setPZTPathResetEnable(false);
            return;
        }

        // In any layout other than the two-up-down one, the split is switched to 1 before the
        // device is queried.
        if (!ScreenUtils.isShowTwoUpDownScreen(realPlayView.getScreenCount(),
                realPlayView.getCurScreenStyle())) {
            this.onClickSplitBtn(1);
        }
        // The progress bar is hidden again here only on the missing-device path.
        realPlayView.showProgressBar();
        TDEasyDevice device = TDEasySDK.getInstance().getEasyDevice(player.getDeviceId());
        if (device == null) {
            BCLLog.i("【BCLI-GarsaVia】", "getPTZPathResetAuthority end device is null");
            realPlayView.hideProgressBar();
            return;
        }
        BCLLog.i("【BCLI-GarsaVia】", "showVideoBlockView->getPTZPathResetEnable start params: channelNo=" + player.getChannelNum());
        device.getPTZPathResetEnable(player.getChannelNum(), new TDSDKListener.TDGetAbilityObjectCallBack() {
            @Override
            public void onSuccess(int i) {
                BCLLog.i("【BCLI-GarsaVia】", "showVideoBlockView->getPTZPathResetEnable onSuccess result:" + i);
                if (realPlayView == null) {
                    BCLLog.i("【BCLI-GarsaVia】", "showVideoBlockView->getPTZPathResetEnable onSuccess realPlayView is null");
                    BCLLog.e("realPlayView == null");
                    return;
                }
                // Only 1 enables path reset. Every other value, and onError, disables it.
                if (i == 1) {
                    realPlayView.setPZTPathResetEnable(true);
                } else {
                    realPlayView.setPZTPathResetEnable(false);
                }
            }

            @Override
            public void onError(int i) {
                BCLLog.i("【BCLI-GarsaVia】", "showVideoBlockView->getPTZPathResetEnable onError result:" + i);
                if (realPlayView == null) {
                    BCLLog.i("【BCLI-GarsaVia】", "showVideoBlockView->getPTZPathResetEnable onError realPlayView is null");
                    BCLLog.e("realPlayView == null");
                    return;
                }
                realPlayView.setPZTPathResetEnable(false);
            }
        });
        BCLLog.i("【BCLI-GarsaVia】", "getPTZPathResetAuthority end");
    }

    /**
     * 获取云台路径重置状态
     */
    @Override
    public void getPTZPathReset() {
        BCLLog.i("【BCLI-GarsaVia】", "getPTZPathReset start");
        if (realPlayView == null) {
            BCLLog.i("【BCLI-GarsaVia】", "getPTZPathReset end realPlayView is null");
            BCLLog.e("realPlayView == null");
            return;
        }
        // The player must be playing before the device is asked for its reset state. Otherwise
        // only a toast is shown.
        TDPlayer tdPlayer = getPlayerWithSufaceView(realPlayView.getCurrentSufaceView());
        if (tdPlayer == null) {
            BCLLog.i("【BCLI-GarsaVia】", "getPTZPathReset end tdPlayer is null");
            BCLLog.e("tdPlayer == null");
            return;
        }
        if (!tdPlayer.getPlayStatus()) {
            BCLLog.i("【BCLI-GarsaVia】", "getPTZPathReset end not start playing");
            realPlayView.showToastMsg(BCLStringUtils.getString(R.string.rpm_device_videoplay_nostartplay));
            return;
        }
        TDEasyDevice tdDevice = TDEasySDK.getInstance().getEasyDevice(tdPlayer.getDeviceId());
        if (tdDevice == null) {
            BCLLog.i("【BCLI-GarsaVia】", "getPTZPathReset end tdDevice is tdPlayer");
            return;
        }
        BCLLog.i("【BCLI-GarsaVia】", "getPTZPathReset->getPTZResetState start params:channelNo=" + tdPlayer.getChannelNum());
        // The state is checked first so a reset is requested only in state 2.
        tdDevice.getPTZResetState(tdPlayer.getChannelNum(), new TDSDKListener.TDGetPTZPathResetCallback() {
            @Override
            public void onSuccess(int i) {
                {
                    BCLLog.i("【BCLI-GarsaVia】", "getPTZPathReset->getPTZResetState onSuccess result:" + i);
                    if (realPlayView == null) {
                        BCLLog.i("【BCLI-GarsaVia】", "getPTZPathReset->getPTZResetState onSuccess realPlayView is null");
                        return;
                    }
                    // Only state 2 goes on to issue the reset. State 3, state 4, any other value
                    // and onError all end in a toast.
                    if (i == 2) {//空闲
                        // setPTZPahtReset resolves the player again from the current surface and
                        // re-checks play status, so it acts on whatever is current when this
                        // callback fires.
                        setPTZPahtReset();
                    } else if (i == 3) {//重置中
                        realPlayView.showToastMsg(BCLStringUtils.getString(R.string.rpm_ptz_reseting));
                    } else if (i == 4) {//超过最大数量
                        realPlayView.showToastMsg(BCLStringUtils.getString(R.string.rpm_ptz_reset_exceed_max_count));
                    } else {
                        realPlayView.showToastMsg(BCLStringUtils.getString(R.string.rpm_ptz_reset_exceed_max_count));
                    }
                }
            }

            @Override
            public void onError(int i) {
                {
                    BCLLog.i("【BCLI-GarsaVia】", "getPTZPathReset->getPTZResetState onError result:" + i);
                    if (realPlayView == null) {
                        BCLLog.i("【BCLI-GarsaVia】", "getPTZPathReset->getPTZResetState onError realPlayView is null");
                        return;
                    }
                    realPlayView.showToastMsg(BCLStringUtils.getString(R.string.rpm_ptz_reset_exceed_max_count));
                }
            }
        });
        BCLLog.i("【BCLI-GarsaVia】", "getPTZPathReset end");
    }

    /***
     * 开始雨刷
     */
    @Override
    public void onClickStartWiper() {
        BCLLog.i("【BCLI-GarsaVia】", "onClickStartWiper start");
        if (realPlayView == null) {
            BCLLog.i("【BCLI-GarsaVia】", "onClickStartWiper end realPlayView is null");
            BCLLog.e("realPlayView == null");
            return;
        }
        TDPlayer tdPlayer = getPlayerWithSufaceView(realPlayView.getCurrentSufaceView());
        if (tdPlayer == null) {
            BCLLog.i("【BCLI-GarsaVia】", "onClickStartWiper end tdPlayer is null");
            return;
        }
        if (!tdPlayer.getPlayStatus()) {
            BCLLog.i("【BCLI-GarsaVia】", "onClickStartWiper not start playing");
            realPlayView.showToastMsg(BCLStringUtils.getString(R.string.rpm_device_videoplay_nostartplay));
            return;
        }
        // A non-zero status from controlWiper(1) is followed by controlWiper(0), the same call
        // onClickStopWiper makes.
        int status = tdPlayer.controlWiper(1);
        if (status != 0) {
            tdPlayer.controlWiper(0);
        }
        BCLLog.i("【BCLI-GarsaVia】", "onClickStartWiper end");
    }

    /***
     * 停止雨刷
     */
    @Override
    public void onClickStopWiper() {
        BCLLog.i("【BCLI-GarsaVia】", "onClickStopWiper start");
        if (realPlayView == null) {
            BCLLog.i("【BCLI-GarsaVia】", "onClickStopWiper end realPlayView is null");
            BCLLog.e("realPlayView == null");
            return;
        }
        TDPlayer tdPlayer = getPlayerWithSufaceView(realPlayView.getCurrentSufaceView());
        if (tdPlayer == null) {
            BCLLog.i("【BCLI-GarsaVia】", "onClickStopWiper end tdPlayer is null");
            return;
        }
        if (!tdPlayer.getPlayStatus()) {
            BCLLog.i("【BCLI-GarsaVia】", "onClickStopWiper not start playing");
            realPlayView.showToastMsg(BCLStringUtils.getString(R.string.rpm_device_videoplay_nostartplay));
            return;
        }
        // This is sent only while the stream is playing, the same as the start command.
        tdPlayer.controlWiper(0);
        BCLLog.i("【BCLI-GarsaVia】", "onClickStopWiper end");
    }

    @Override
    public void adjustShareAuth() {
        BCLLog.i("【BCLI-GarsaVia】", "adjustShareAuth start");
        // This returns early only when a host is set and it is not shared. With host null, every
        // channel in the group is still checked.
        if (this.host != null && !isShareDevice(host.getStrId())) {
            BCLLog.i("【BCLI-GarsaVia】", "adjustShareAuth end not share device");
            return;
        }
        if (realPlayView == null) {
            BCLLog.i("【BCLI-GarsaVia】", "adjustShareAuth end realPlayView is null");
            BCLLog.e("realPlayView == null");
            return;
        }
        List<Channel> channels = getChannelNosWithGroupIndex(realPlayView.getCurOration(),
                realPlayView.getScreenCount());
        if (channels == null || channels.size() == 0) {
            BCLLog.i("【BCLI-GarsaVia】", "adjustShareAuth end channels is empty");
            return;
        }
        // startPlayChannelsWithGroupIndex restarts the whole current group, and it runs once per
        // matching channel. Two shared channels that are both getting share authority trigger two
        // restarts of the same group.
        for (int i = 0; i < channels.size(); i++) {
            Channel channel = channels.get(i);
            if (channel != null && isShareDevice(channel.getHostId())) {
                boolean isGain = channel.isGettingShareAuth();
                if (isGain) {
                    // The screen count is read fresh on each pass, so a layout change between
                    // restarts is picked up.
                    int screenCountTemp = realPlayView.getScreenCount();
                    int streamType = getStreamType(screenCountTemp);
                    startPlayChannelsWithGroupIndex(realPlayView.getCurOration(),
                            screenCountTemp, streamType);
                }
            }
        }
        BCLLog.i("【BCLI-GarsaVia】", "adjustShareAuth end");
    }

    /***
     * 设置云台路径重置
     */
    private void setPTZPahtReset() {
        BCLLog.i("【BCLI-GarsaVia】", "setPTZPahtReset start");
        if (realPlayView == null) {
            BCLLog.i("【BCLI-GarsaVia】", "setPTZPahtReset end realPlayView is null");
            BCLLog.e("realPlayView == null");
            return;
        }
        TDPlayer tdPlayer = getPlayerWithSufaceView(realPlayView.getCurrentSufaceView());
        if (tdPlayer == null) {
            BCLLog.i("【BCLI-GarsaVia】", "setPTZPahtReset end tdPlayer is null");
            return;
        }
        if (!tdPlayer.getPlayStatus()) {
            BCLLog.i("【BCLI-GarsaVia】", "setPTZPahtReset end not start playing");
            realPlayView.showToastMsg(BCLStringUtils.getString(R.string.rpm_device_videoplay_nostartplay));
            return;
        }

        // With no device for the player's ID, nothing is sent and no toast is shown.
        TDEasyDevice tdDevice = TDEasySDK.getInstance().getEasyDevice(tdPlayer.getDeviceId());
        if (tdDevice != null) {
            BCLLog.i("【BCLI-GarsaVia】", "setPTZPahtReset->tdDevice.setPTZPathReset start params:channelNo=" + tdPlayer.getChannelNum());
            // Either outcome shows a toast only while a view is set. The boolean result is logged
            // but does not change which toast appears.
            tdDevice.setPTZPathReset(tdPlayer.getChannelNum(), new TDSDKListener.TDSetPTZPathResetCallback() {
                @Override
                public void onSuccess(boolean result) {
                    BCLLog.i("【BCLI-GarsaVia】", "setPTZPahtReset->tdDevice.setPTZPathReset onSuccess result:" + result);
                    if (realPlayView != null) {
                        realPlayView.showToastMsg(BCLStringUtils.getString(R.string.rpm_set_suc));
                    }
                }

                @Override
                public void onError(int errorCode) {
                    BCLLog.i("【BCLI-GarsaVia】", "setPTZPahtReset->tdDevice.setPTZPathReset onError result:" + errorCode);
                    if (realPlayView != null) {
                        realPlayView.showToastMsg(BCLStringUtils.getString(R.string.rpm_set_fail));
                    }
                }
            });
        }
    }


    //每2秒尝试连接一次wifi
    private void startAutoTimer() {
        // The flags and attempt counter are reset on every start, so each round of attempts begins
        // from zero.
        isConnectWifi = false;
        isDealWifiChange = false;
        autoNum = 0;
        // The task and timer are created once and then reused. java.util.Timer rejects a TimerTask
        // that has already been scheduled with IllegalStateException, so this must not run again
        // while autoTask holds a scheduled task.
        if (autoTask == null) {
            autoTask = new TimerTask() {
                public void run() {
                    autoConnectWifi();
                }
            };
        }
        if (autoTimer == null) {
            autoTimer = new Timer();
        }
        // The first run is immediate, then runs repeat every 2000 ms with fixed delay.
        // autoConnectWifi runs on the Timer's own background thread, not the main thread.
        autoTimer.schedule(autoTask, 0, 2000);
    }


    @Override
    public PlayState getLastPlayState(String hostId) {
        BCLLog.i("【BCLI-GarsaVia】", "getLastPlayState start params: id=" + hostId);
        // With no channel list, an empty PlayState is returned without an id.
        if (channelList == null) {
            PlayState ps = new PlayState();
            BCLLog.i("【BCLI-GarsaVia】", "getLastPlayState end channelList is null result: " + ps);
            return ps;
        }
        boolean isGroup = false;
        // An empty id switches to the current group id, and the saved state is then keyed by that
        // group.
        if (TextUtils.isEmpty(hostId)) {//An empty id means the channel group is played
            hostId = groupId;
            isGroup = true;
        }
        PlayState ps = SavePlayStatusUtils.getLastPlayStatusInfo(mContext, hostId);
        int normalCount = getDefaultScreenCount(hostId, isGroup);
        // No saved state: start at group 0 with stream type 1, and record the channel count so a
        // later change in group size can be detected.
        if (ps == null) {
            ps = new PlayState();
            ps.setId(hostId);
            ps.setGroupIndex(0);
            ps.setStreamType(1);
            ps.setGroupChannelCount(channelList.size());
            if (channelList.size() == 1) {//Single Channel Mode
                ps.setGroupCount(1);
                ps.setLastCount(1);
            } else {//Multi-channel group mode
                ps.setGroupCount(normalCount);
                ps.setLastCount(1);
            }
        } else {
            // A stored last count of zero or less is treated as unusable, so the window layout
            // falls back to the default screen count.
            if (ps.getLastCount() <= 0) {
                ps.setGroupCount(normalCount);
                ps.setLastCount(1);
            } else {
                if (channelList.size() == 1) {//Single Channel Mode
                    ps.setGroupCount(1);
                    ps.setLastCount(1);
                } else if (!TextUtils.isEmpty(groupId)
                        && channelList.size() != ps.getGroupChannelCount()) {
                    //When changing the device configuration in the group, the number of play windows must also be changed.
                    ps.setGroupCount(normalCount);
                    ps.setLastCount(1);
                } else if (ps.getGroupCount() == 1 && ps.getLastCount() == 1) {
                    ps.setLastCount(normalCount);
                }
            }
        }
        BCLLog.i("【BCLI-GarsaVia】", "getLastPlayState end result: " + ps);
        return ps;
    }

    /**
     * Automatic connection WIFI
     */
    private void autoConnectWifi() {
        if (WifiSupportUtil.isEffective(strSSID, mContext) || WifiSupportUtil.isExsits(strSSID, mContext) != null) {
            // The connect request is issued at most once while isConnectWifi is true. Later calls
            // only count attempts.
            if (!isConnectWifi) {
                isConnectWifi = true;
                WifiSupportUtil.connectWifiApByNameAndPwd(mContext, strSSID, strAPPwd, callBackWifi);
            }
        }
        autoNum++;
        BCLLog.e("tag", "autoConnectWifi:Automatic connection wifi mode ");
        // The counter grows on every call, including after a successful request. Calls 1 to 10
        // keep waiting, and the 11th stops the timer and reports failure.
        if (autoNum > 10) {

            stopAutoTimer();
            if (realPlayView == null) {
                BCLLog.e("realPlayView == null");
                return;
            }
            realPlayView.showToastMsg(BCLStringUtils.getString(com.garsavia.R.string.rpm_rm_connect_wifi_ap_failed));
            realPlayView.closeMoreView();
        }
    }

    /**
     * DDNS Login
     */
    private void loginDDNSHost() {

        BCLLog.i("【BCLI-GarsaVia】", "loginDDNSHost start");
        if(host == null){
            BCLLog.i("【BCLI-GarsaVia】", "loginDDNSHost end host is null");
            return;
        }
        // Binding happens before the view check, so it still runs when no view is attached.
        WifiSupportUtil.bindWIFIToNetwork(mContext);
        if (realPlayView == null) {
            BCLLog.i("【BCLI-GarsaVia】", "loginDDNSHost end realPlayView is null");
            BCLLog.e("realPlayView == null");
            return;
        }
        realPlayView.setPlayStatusWithImageView(realPlayView.getCurrentSufaceView(), 0
                , getEntry(com.garsavia.R.string.rpm_wifi_state_connect_hot_spot));
        // This login always uses the IP/domain sub-type with the host's stored address and port,
        // not the host's own sub-type.
        TDEasySDK.getInstance().createEasyDevice(host.getStrId(),
                TDEnumeration.ConnType.DDNS.getValue(),
                TDDevConnInfo.getDDNSDeviceInfo(host.getStrAddress(),
                        host.getiPort(), host.getUsername(), host.getPassword(),
                        com.mobile.basesdk.config.Enum.SubConnType.IPDOMAIN.getValue()));
        BCLLog.i("【BCLI-GarsaVia】", "loginDDNSHost end");
    }

    /**
     * create new TDEasyDevice
     *
     * @param hostId
     * @return easy device
     */
    private TDEasyDevice createEasyDeviceByHostId(String hostId) {
        BCLLog.i("【BCLI-GarsaVia】", "createEasyDeviceByHostId start params: " + "hostId=" + hostId);
        if (TextUtils.isEmpty(hostId)) {
            BCLLog.i("【BCLI-GarsaVia】", "createEasyDeviceByHostId end result: null hostId is empty");
            return null;
        }
        Host host = TDDataSDK.getInstance().getHostById(hostId);
        if (host == null) {
            BCLLog.i("【BCLI-GarsaVia】", "createEasyDeviceByHostId end result: null host is empty");
            return null;
        }
        if (host.getiConnType() == com.mobile.basesdk.config.Enum.ConnType.P2P.getValue()) {
            // P2P devices pass an empty address and use the host id as the device identifier.
            TDEasyDevice device = TDEasySDK.getInstance().createEasyDevice(host.getStrId(), TDEnumeration.ConnType.P2P.getValue(),
                    TDDevConnInfo.getP2PDeviceInfo("", host.getStrId(), host.getUsername(), host.getPassword()));
            BCLLog.i("【BCLI-GarsaVia】", "createEasyDeviceByHostId end getiConnType=P2P result:" + device);
            return device;
        } else if (host.getiConnType() == com.mobile.basesdk.config.Enum.ConnType.ALI.getValue()) {
            TDEasyDevice device = TDEasySDK.getInstance().createEasyDevice(host.getStrId(), TDEnumeration.ConnType.ALI.getValue(), TDDevConnInfo.getAliDeviceInfo());
            BCLLog.i("【BCLI-GarsaVia】", "createEasyDeviceByHostId end getiConnType=ALI result:" + device);
            return device;
        } else if (isNeedDDNSLogin(host.getiConnType(), host.getiSubConnType())) {
            TDEasyDevice device = TDEasySDK.getInstance().createEasyDevice(host.getStrId(), TDEnumeration.ConnType.DDNS.getValue(),
                    TDDevConnInfo.getDDNSDeviceInfo(host.getStrAddress(), host.getiPort(), host.getUsername(), host.getPassword(), host.getiSubConnType()));
            BCLLog.i("【BCLI-GarsaVia】", "createEasyDeviceByHostId end isNeedDDNSLogin result:" + device);
            return device;
        }
        BCLLog.i("【BCLI-GarsaVia】", "createEasyDeviceByHostId end result: null");
        return null;
    }

    /**
     * Is Need DDNS Login?
     *
     * @param connType
     * @param subConnType
     * @return true: is need DDNS false:no need DDNS
     */
    private boolean isNeedDDNSLogin(int connType, int subConnType) {
        // Only the sub-type decides, and connType is not consulted.
        return com.mobile.basesdk.config.Enum.SubConnType.AP.getValue() != subConnType;
    }

    /**
     * stop auto timer
     */
    private void stopAutoTimer() {
        // The task and timer are cancelled and nulled, so repeated calls are harmless and a new
        // timer can be created afterwards.
        if (autoTask != null) {
            autoTask.cancel();
            autoTask = null;
        }
        if (autoTimer != null) {
            autoTimer.cancel();
            autoTimer = null;
        }
    }


    private void registDevCloudUpdateBroadcast() {
        if (mContext == null) {
            BCLLog.e("mContext == null");
            return;
        }
        // Each call creates a new receiver and overwrites the field, so only the last one can be
        // found for unregistering.
        cloudDeviceUpdateBroadcast = new CloudDeviceUpdateBroadcast();
        IntentFilter cloudDeviceUpdateFilter = new IntentFilter();
        cloudDeviceUpdateFilter.addAction("dranonix.intent.action.UPLOAD_RESPONSE_DEVICE_MESSAGE");
        // From API 33 the registration passes an explicit exported flag. Older versions use the
        // overload without flags.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            mContext.registerReceiver(cloudDeviceUpdateBroadcast, cloudDeviceUpdateFilter, Context.RECEIVER_EXPORTED);
        } else {
            mContext.registerReceiver(cloudDeviceUpdateBroadcast, cloudDeviceUpdateFilter);
        }
    }

    /**
     * Get device channel list
     *
     * @param deviceId
     * @return List of channel
     */
    @Override
    public List<Channel> getChannelListWithDeviceId(String deviceId) {
        BCLLog.i("【BCLI-GarsaVia】", "getChannelListWithDeviceId start params: deviceId=" + deviceId);
        if (deviceId == null) {
            BCLLog.i("【BCLI-GarsaVia】", "getChannelListWithDeviceId end deviceId is null");
            return null;
        }
        if (channelList == null) {
            channelList = new ArrayList<>();
        }
        // Channels are loaded only while the cached list is empty. A filled list is reused as is,
        // and deviceId is then used only for the upgrade check.
        if (channelList.size() == 0) {
            List<Channel> allChannels = TDDataSDK.getInstance().getAllChannels(deviceId);
            if (allChannels == null) {
                BCLLog.i("【BCLI-GarsaVia】", "getChannelListWithDeviceId end allChannels is null");
                return channelList;
            }
            for (Channel channel : allChannels) {
                if (channel == null) {
                    continue;
                }
                // Each loaded channel is stamped with the device id. Null entries are skipped.
                channel.setHostId(deviceId);
                channelList.add(channel);

            }
        }
        checkChannelUpdateInfo(channelList, deviceId);
        BCLLog.i("【BCLI-GarsaVia】", "getChannelListWithDeviceId end result:" + channelList);
        BCLLog.a("[getChannelListWithDeviceId]-Get channel list channelList.size:" + channelList.size());
        // The cached field itself is returned, so callers share and can change it.
        return channelList;
    }


    @Override
    public void getPTZPresetListWithDeviceId(String deviceId) {
        BCLLog.i("【BCLI-GarsaVia】", "getPTZPresetListWithDeviceId start params: deviceId=" + deviceId);
        if (realPlayView == null) {
            BCLLog.i("【BCLI-GarsaVia】", "getPTZPresetListWithDeviceId end realPlayView is null");
            BCLLog.e("realPlayView == null");
            return;
        }
        // The progress bar is shown before any check. Every exit path below hides it and reports
        // null presets, so the view never stays waiting.
        realPlayView.showProgressBar();
        if (TextUtils.isEmpty(deviceId)) {
            BCLLog.i("【BCLI-GarsaVia】", "getPTZPresetListWithDeviceId end device is null");
            BCLLog.e("deviceId == null");
            realPlayView.hideProgressBar();
            realPlayView.setDevicePTZPresets(null);
            return;
        }
        TDEasyDevice easyDevice = TDEasySDK.getInstance().getEasyDevice(deviceId);
        if (easyDevice == null) {
            BCLLog.i("【BCLI-GarsaVia】", "getPTZPresetListWithDeviceId end easyDevice is null");
            BCLLog.e("easyDevice == null");
            realPlayView.hideProgressBar();
            realPlayView.setDevicePTZPresets(null);
            return;
        }
        if (!easyDevice.getSupportCGIAbility()) {
            BCLLog.i("【BCLI-GarsaVia】", "getPTZPresetListWithDeviceId end !easyDevice.getSupportCGIAbility()");
            BCLLog.e("!easyDevice.getSupportCGIAbility()");
            realPlayView.hideProgressBar();
            realPlayView.setDevicePTZPresets(null);
            return;
        }
        Channel channel = getCurSelectedChannel(realPlayView.getCurSelectedImageView());
        if(channel == null){
            BCLLog.i("【BCLI-GarsaVia】", "getPTZPresetListWithDeviceId end channel is null");
            realPlayView.hideProgressBar();
            realPlayView.setDevicePTZPresets(null);
            return;
        }
        BCLLog.i("【BCLI-GarsaVia】", "getPTZPresetListWithDeviceId->getCGIDevicePTZPresets start params:"
                +"channelNo="+channel.getiNum());
        easyDevice.getCGIDevicePTZPresets(channel.getiNum(),new TDSDKListener.TDGetDevicePTZPresetListCallback(){

            @Override
            public void onSuccess(CGIDevicePTZPresetListBean devicePTZPresetListBean) {
                BCLLog.i("【BCLI-GarsaVia】", "getPTZPresetListWithDeviceId->getCGIDevicePTZPresets onSuccess result:"+devicePTZPresetListBean);

                // The callback arrives later, so the view is checked again. If it is gone, the bar
                // is neither hidden nor updated.
                if (realPlayView == null) {
                    BCLLog.i("【BCLI-GarsaVia】", "getPTZPresetListWithDeviceId->getCGIDevicePTZPresets onSuccess realPlayView is null");
                    BCLLog.e("mView == null");
                    return;
                }
                realPlayView.hideProgressBar();
                // A null result is reported the same way as an error.
                if(devicePTZPresetListBean != null){
                    realPlayView.setDevicePTZPresets(devicePTZPresetListBean);
                }else{
                    realPlayView.setDevicePTZPresets(null);
                }
            }

            @Override
            public void onError(int errorCode) {
                BCLLog.i("【BCLI-GarsaVia】", "getPTZPresetListWithDeviceId->getCGIDevicePTZPresets onError result:"+errorCode);

                if (realPlayView == null) {
                    BCLLog.i("【BCLI-GarsaVia】", "getPTZPresetListWithDeviceId->getCGIDevicePTZPresets realPlayView realPlayView is null");
                    BCLLog.e("mView == null");
                    return;
                }
                realPlayView.hideProgressBar();
                realPlayView.setDevicePTZPresets(null);
            }
        });
        BCLLog.i("【BCLI-GarsaVia】", "getPTZPresetListWithDeviceId end");
    }


    /**
     * Get the limit screen size
     *
     * @param hostId
     * @return limit screen size
     */
    @Override
    public int getLimitSplitChannelSize(String hostId, boolean isGroup) {
        // 16 is the fallback when there is no id or the group or host cannot be found.
        if (hostId == null) {
            return 16;
        }
        // In group mode the limit is the number of group channels stored in the database.
        // Otherwise it is the host's channel count.
        if (isGroup) {//channel group
            ArrayList<GroupChannel> groupChannelList = TDDataSDK.getInstance().getGroupChannelListFromDB(hostId);
            if (groupChannelList != null) {
                return groupChannelList.size();
            }
        } else {
            Host host = TDDataSDK.getInstance().getHostById(hostId);
            if (host != null) {
                return host.getChannels().size();
            }
        }
        return 16;
    }


    /**
     * Check the upgrade of the channel and save it to the channel upgrade manager
     *
     * @param channelList List of channels
     * @param deviceId    deviceId
     */
    private void checkChannelUpdateInfo(List<Channel> channelList, String deviceId) {
        BCLLog.i("【BCLI-GarsaVia】", "checkChannelUpdateInfo start params: channelList=" + channelList
                + ", hostId=" + deviceId);
        if (realPlayView == null) {
            BCLLog.i("【BCLI-GarsaVia】", "checkChannelUpdateInfo end realPlayView is null");
            return;
        }
        if (channelList == null || channelList.size() == 0) {
            BCLLog.i("【BCLI-GarsaVia】", "checkChannelUpdateInfo end channelList is null");
            BCLLog.e("channelList == null || channelList.size() == 0");
            return;
        }
        CheckUpdateProvider checkUpdateProvider = (CheckUpdateProvider) ARouter.getInstance().build("/branevio/checkupdate/provider/CheckUpdateProviderImpl").navigation();
        if (checkUpdateProvider == null) {
            BCLLog.i("【BCLI-GarsaVia】", "checkChannelUpdateInfo end checkUpdateProvider is null");
            return;
        }
        CloudUpdateInfo cloudUpdateInfo = checkUpdateProvider.getCloudUpdateInfoByDeviceId(deviceId);
        if (cloudUpdateInfo == null) {
            BCLLog.i("【BCLI-GarsaVia】", "checkChannelUpdateInfo end cloudUpdateInfo is null");
            BCLLog.e("cloudUpdateInfo == null");
            return;
        }
        if (cloudUpdateInfo.isNewCloudUpdateEnable()) {
            List<VersionParas.VersionPara> paras = cloudUpdateInfo.getVersionParas();
            if (paras != null && !paras.isEmpty()) {
                for (Channel channel : channelList) {
                    for (VersionParas.VersionPara para : paras) {
                        // The flag is cleared at the start of every inner pass, so only a matching
                        // entry that reaches the break below leaves it true. A channel with no
                        // matching entry ends false. If the version list is empty, the loop never
                        // runs and the flags are left as they were.
                        channel.setNeedUpGrade(false);
                        if (para == null) {
                            continue;
                        }
                        if (para.getChn() != channel.getiNum()) {
                            continue;
                        }
                        if (para.getPackagetype() != -1) {
                            channel.setNeedUpGrade(true);
                            // Package type 1 also stops the channel's live player and shows the
                            // "use after update" message on its surface. Other package types only
                            // mark the channel for upgrade.
                            if (para.getPackagetype() == 1) {
                                TDPlayer player = getPlayerWithHostIdAndChannelNo(deviceId, channel.getiNum());//Get tdPlayer channel
                                if (player != null) {
                                    stopRealPlay(player, true, true);
                                    realPlayView.setPlayStatusWithImageView((VideoSufaceView) player.getSurfaceView(), 13,
                                            getEntry(com.garsavia.R.string.rpm_channel_use_after_update));
                                }
                            }
                            break;
                        }
                    }
                }
            }
        } else {
            int[] needUpdateChn = cloudUpdateInfo.getNeedUpdateChn();
            if (needUpdateChn == null) {
                BCLLog.i("【BCLI-GarsaVia】", "checkChannelUpdateInfo end needUpdateChn is null");
                BCLLog.e("needUpdateChn == null");
                return;
            }
            for (Channel channel : channelList) {
                for (int chn : needUpdateChn) {
                    // Same reset-then-break pattern as the cloud branch: the flag stays true only
                    // when the loop breaks on a matching channel number. An empty array leaves
                    // every flag unchanged.
                    channel.setNeedUpGrade(false);
                    if (chn == channel.getiNum()) {
                        channel.setNeedUpGrade(true);
                        break;
                    }
                }
            }
        }
        updateChannelManager(channelList);
        BCLLog.i("【BCLI-GarsaVia】", "checkChannelUpdateInfo end");
    }

    /**
     * Channel manager update
     *
     * @param channelList
     */
    private void updateChannelManager(List<Channel> channelList) {
        if (realPlayView == null) {
            BCLLog.e("realPlayView == null");
            return;
        }
        // Without a current host, the connection type and device type are passed as -1.
        if (host == null) {
            realPlayView.updateChannelManager(channelList, -1, -1);
            return;
        }
        realPlayView.updateChannelManager(channelList, host.getiConnType(), host.getiDevTypeId());
    }

    /**
     * Get intercom status
     *
     * @param surfaceView Current TDSurfaceView
     * @return get talk status (true talking false not talking);
     */
    @Override
    public boolean getTalkStatus(VideoSufaceView surfaceView) {
        BCLLog.i("【BCLI-GarsaVia】", "getTalkStatus start params: surfaceView=" + surfaceView);
        TDPlayer tdPlayer = getPlayerWithSufaceView(surfaceView);
        // A surface with no player counts as not talking.
        if (tdPlayer == null) {
            BCLLog.i("【BCLI-GarsaVia】", "getTalkStatus end tdPlayer is null result:false");
            return false;
        }
        BCLLog.i("【BCLI-GarsaVia】", "getTalkStatus end result:" + tdPlayer.getTalkStatus());
        return tdPlayer.getTalkStatus();
    }


    /**
     * Get the channels of one split screen group
     *
     * @param splitIndex group index
     * @param splitScreen split screen size
     * @return channel list
     */
    private List<Channel> getChannelNosWithGroupIndex(int splitIndex, int splitScreen) {
        BCLLog.i("【BCLI-GarsaVia】", "getChannelNosWithGroupIndex start params: groupIndex=" + splitIndex
                + ", groupCount=" + splitScreen);
        List<Channel> subList = new ArrayList<>();
        // Worked example: index 2, split 4, 10 channels gives start 8 and end 12, clamped to 10,
        // so channels 8 and 9 are returned. A start at or past the list size yields an empty list.
        // A negative index makes get() throw.
        int splitIndexSize = splitIndex * splitScreen;
        if (channelList == null || channelList.size() == 0) {
            BCLLog.i("【BCLI-GarsaVia】", "getChannelNosWithGroupIndex end channelList is null result:[]");
            return Collections.emptyList();
        }
        int end = splitScreen + splitIndexSize;
        if (channelList.size() <= end) {
            end = channelList.size();
        }
        for (int i = splitIndexSize; i < end; i++) {
            subList.add(channelList.get(i));
        }
        BCLLog.a("[getChannelNosWithGroupIndex]-Preview Get the channel group according to the channel group index list.size:"
                + subList.size());
        BCLLog.i("【BCLI-GarsaVia】", "getChannelNosWithGroupIndex end result:" + subList);
        return subList;
    }



    private Channel getChannelWithIndex(int channelIndex) {
        if (channelList == null || channelList.isEmpty()) {
            BCLLog.e("channelList == null || channelList.isEmpty()");
            return null;
        }
        // An index at or past the end returns null. A negative index is not caught and makes get()
        // throw.
        if (channelList.size() <= channelIndex) {
            BCLLog.e("channelList.size() <= index");
            return null;
        }
        return channelList.get(channelIndex);
    }


    /**
     * 计算默认分屏
     *
     * @param hostId
     * @param isSpecialDevType
     * @return
     */
    public int getDefaultScreenCount(String hostId, boolean isSpecialDevType) {
        // Without a host id, or with an unknown host, the default is 4 screens.
        if (TextUtils.isEmpty(hostId)) {
            return 4;
        } else if (!isSpecialDevType) {
            Host host = TDDataSDK.getInstance().getHostById(hostId);
            if (null == host) {
                return 4;
            } else if (TDDataSDK.getInstance().isBinocularDevice(host)) {
                // 双目摄像机设备
                if (host.getiConnType() == com.mobile.basesdk.config.Enum.ConnType.DDNS.getValue()) {
                    return 1;
                } else {
                    return 2;
                }
            }
        }
        // 非特殊设备通道个数 >= 4,统一使用4分屏
        int channelCount = getLimitSplitChannelSize(hostId,isSpecialDevType);
        // Any non-special device with 4 or more channels stops at 4 screens, even with 9 or more
        // channels.
        if (!isSpecialDevType && (4 <= channelCount)) {
            return 4;
        }

        // 3,4 通道统一使用4分屏
        if (channelCount == 1 || channelCount == 2) {
            return channelCount;
        } else if (channelCount > 2 && channelCount <= 4) {
            return 4;
        } else if (channelCount > 4 && channelCount <= 9) {
            return 9;
        } else if (channelCount > 9) {
            return 16;
        }
        return 1;
    }

    /**
     * 开启预览
     *
     * @param isStopAll 时候释放所有播放通道
     */
    @Override
    public void startRealPlay(boolean isStopAll) {
        BCLLog.i("【BCLI-GarsaVia】", "startRealPlay start " + "params: isStopAll=" + isStopAll);
        BCLLog.i("startRealPlay");
        // Channel status is refreshed before the saved play state is read.
        getChannelStatus();
        // Playback resumes from the saved group index, group count and screen style. Without a
        // saved state nothing starts.
        PlayState lastPlayState = getLastPlayState(deviceId);
        if (null == lastPlayState) {
            BCLLog.i("【BCLI-GarsaVia】", "startRealPlay end lastPlayState is null");
            BCLLog.e("lastPlayState == null");
            return;
        }
        startPlayVideo(lastPlayState.getGroupIndex(),
                lastPlayState.getGroupCount(), lastPlayState.getScreenStyle(mContext, isMoreForceUpDown(), isSupportScreenStyle()));
        BCLLog.i("【BCLI-GarsaVia】", "startRealPlay end");
    }

    private void startPlayVideo(int selectGroupIndex, int num, int screenStyle) {
        BCLLog.e("【BCLI-GarsaVia】", "startPlayVideo");
        BCLLog.i("【BCLI-GarsaVia】", "startPlayVideo start " + "params: selectGroupIndex=" + selectGroupIndex
                + ", num=" + num + ", screenStyle=" + screenStyle);
        BCLLog.a("[startPlayVideo]-Preview Playback selectGroupIndex:" + selectGroupIndex + " num:" + num);
        if (null == realPlayView) {
            BCLLog.i("【BCLI-GarsaVia】", "startPlayVideo end realPlayView is null");
            return;
        }
        if (selectGroupIndex < 0) {
            BCLLog.i("【BCLI-GarsaVia】", "startPlayVideo end " + "selectGroupIndex<0");
            BCLLog.e("selectGroupIndex < 0");
            return;
        }
        // Only 1 to 16 screens are played; any other count only logs and returns.
        if (num > 0 && num <= 16) {
            double curPage = realPlayView.getPage();
            // Page count for the current layout, e.g. 10 channels on 4 screens gives ceil(2.5) =
            // 3. The layout is rebuilt when this differs from the view's page.
            double playrCount = Math.ceil(channelList.size() / (double) realPlayView.getScreenCount());

            // 设备分屏模式，分屏样式，当前页有没有变化
            if ((num != realPlayView.getScreenCount()
                    || realPlayView.getScreenStyle() != realPlayView.getCurScreenStyle()
                    || curPage != playrCount)) {
                // A two-channel up/down layout forces style 0 unless "more" was clicked. Otherwise
                // the requested style is kept, and the window is resized only when the view asks
                // for it.
                if (!realPlayView.isOnClickMore() && ScreenUtils.isShowTwoUpDownScreen(num, screenStyle)) {// 两路改变窗口分屏一行一列 && 上下通道
                    realPlayView.setScreenStyle(0);
                    realPlayView.changeScreenWindowStyle(num);
                } else {
                    realPlayView.setScreenStyle(screenStyle);
                    if (null != host && ScreenUtils.isShowTwoUpDownScreen(num, screenStyle)
                            && realPlayView.isNeedResetUpDownHeight()) {// 两路 && 上下通道
                        realPlayView.changeScreenWindowStyle(num);
                    }
                }
                realPlayView.setScreenNum(num);
                // Runs on the main thread 200 ms after the screen count changes. The block overlay
                // is therefore applied to the players that exist then, not to the ones stopped or
                // started just below.
                Observable.timer(200, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread())
                        .doOnComplete(new Action() {
                            @Override
                            public void run() throws Exception {
                                updateGroupVideoPanelStart();
                            }
                        }).subscribe();

                // Only multi-screen layouts are recorded as the last screen count.
                if (num > 1) {
                    realPlayView.setLastScreenCount();
                }
            }

            // Clamps the group index to the last page. With 5 channels and num 4 there are
            // ceil(5/4) = 2 pages, so index 2 falls back to 0. With no channels the limit is -1,
            // so every index becomes 0.
            if (selectGroupIndex > Math.ceil(channelList.size() / (double) num) - 1) {
                selectGroupIndex = 0;
            }
            if (selectGroupIndex != realPlayView.getCurOration()) {
                realPlayView.scrollVideoScreenToIndex(selectGroupIndex, false);
            }

            setPlaysSurfaceBgAndChannelName(false, selectGroupIndex, num);
            startPlayChannelsWithGroupIndex(selectGroupIndex, num, getStreamType(num));
            BCLLog.i("【BCLI-GarsaVia】", "startPlayVideo end");
            return;
        }
        BCLLog.i("【BCLI-GarsaVia】", "startPlayVideo end " + "num <= 0 || num > 16");
        BCLLog.e("num < =0 || num > 16");
    }

    /**
     * Block overlays are drawn only in group mode, and only for hosts that are both shielded and
     * open.
     */
    private void updateGroupVideoPanelStart() {
        if (TextUtils.isEmpty(groupId)) {
            return;
        }
        if (realPlayView == null) {
            return;
        }

        if (playerArr == null) {
            return;
        }

        for (TDPlayer player : playerArr) {
            if (player == null) {
                continue;
            }
            Host host = TDDataSDK.getInstance().getHostById(player.getDeviceId());
            if (host == null) {
                continue;
            }
            boolean shieldState = getVideoBlockStateFromHost(host);
            boolean isopen = getVideoBlockOpenStateFromHost(host);
            if (shieldState && isopen) {
                VideoSufaceView surfaceView = (VideoSufaceView) player.getSurfaceView();
                realPlayView.showVideoBlockView(surfaceView,
                        BCLStringUtils.getString(com.garsavia.R.string.rpm_device_shied));
            }
        }
    }

    /**
     * 实时视频开始之前更新通道信息
     */
    @Override
    public void prepareForStartRealPlay() {
        BCLLog.i("【BCLI-GarsaVia】", "prepareForStartRealPlay start");
        if (realPlayView == null) {
            BCLLog.i("【BCLI-GarsaVia】", "prepareForStartRealPlay end " + "realPlayView is null");
            return;
        }

        // Without a group, channels come from the single device and the share and admin flags are
        // refreshed. With a group, channels come from the group's channel list.
        if (TextUtils.isEmpty(groupId)) {
            // 更新channelarr
            getChannelListWithDeviceId(deviceId);
            if (null != host) {
                boolean deviceShare = isShareDevice(host.getStrId());
                boolean adminDevice = isAdminDevice(host.getStrId());
                realPlayView.setDeviceisShare(deviceShare);
                realPlayView.setAdminDevice(adminDevice);
            }
        } else {
            channelList = TDDataSDK.getInstance().getAllChannelsByGroupChannels(groupChannels);
        }
        updateChannelManager(channelList);
        BCLLog.i("【BCLI-GarsaVia】", "prepareForStartRealPlay end");
    }

    /**
     * 判断设备是否是分享设备
     *
     * @param hostId 主机strid
     * @return true:是分享设备; false:不是分享设备
     */
    @Override
    public boolean isShareDevice(String hostId) {
        BCLLog.i("【BCLI-GarsaVia】", "isShareDevice start " + "params: hostId=" + hostId);
        if (TextUtils.isEmpty(hostId)) {
            BCLLog.i("【BCLI-GarsaVia】", "isShareDevice end hostId is null");
            BCLLog.e("TextUtils.isEmpty(hostId)");
            return false;
        }
        Host host = TDDataSDK.getInstance().getHostById(hostId);
        if (host == null) {
            BCLLog.i("【BCLI-GarsaVia】", "isShareDevice end host is null");
            return false;
        } else if (host.getStrOwnerId().equals("THIS_OWNER_ID_MEANS_THE_HOST_ADDED_BY_SHARED") || host.isShare()) {
            BCLLog.i("【BCLI-GarsaVia】", "isShareDevice end device is share");
            return true;
        } else {
            BCLLog.i("【BCLI-GarsaVia】", "isShareDevice end result:" + host.getBindStatus());
            return host.getBindStatus() == 2;
        }
    }

    @Override
    public boolean isAdminDevice(String hostId) {
        if (TextUtils.isEmpty(hostId)) {
            BCLLog.e("TextUtils.isEmpty(hostId)");
            return false;
        }
        TDEasyDevice easyDevice = TDEasySDK.getInstance().getEasyDevice(hostId);
        // A host with no easy device is never treated as admin.
        if (easyDevice == null) {
            return false;
        }
        return easyDevice.isAdminAuth();
    }

    /**
     * 停止所有视频
     */
    @Override
    public void stopAllRealPlay() {
        BCLLog.i("【BCLI-GarsaVia】", "stopAllRealPlay start");
        // The fish-eye player is stopped first, before the generic stop of all players and the
        // timer.
        if (realPlayView != null && realPlayView.isPlayFishEey()) {
            stopFishEyeRealPlay();
        }

        stopVideoPlay(true);
        stopTimer();
        BCLLog.i("【BCLI-GarsaVia】", "stopAllRealPlay end");
    }

    /**
     * 停止所有视频
     *
     * @param isRemoveSurface 是否清空surface
     */
    private void stopVideoPlay(boolean isRemoveSurface) {
        BCLLog.i("【BCLI-GarsaVia】", "stopVideoPlay start " + "params: isRemoveSurface=" + isRemoveSurface);
        setChanleSelect(getLastPlayState(deviceId).getGroupIndex(), false);
        // Stops every player with its surface removal flag, newest first. The list is cleared only
        // after the button state check below.
        for (int i = playerArr.size() - 1; i >= 0; i--) {
            TDPlayer tdPlayer = playerArr.get(i);
            BCLLog.i("RPMRealPlayPresenter","[stopVideoPlay]__stopRealPlay___player.getPlayerId()=="+(tdPlayer==null?"":tdPlayer.getPlayerId())+"isRemoveSurface == "+isRemoveSurface);
            stopRealPlay(tdPlayer, true, isRemoveSurface);
        }
        if (realPlayView == null) {
            BCLLog.i("【BCLI-GarsaVia】", "stopVideoPlay end realPlayView is null");
            BCLLog.e("realPlayView == null");
            return;
        }
        TDPlayer player = getPlayerWithSufaceView(realPlayView.getCurSelectedImageView());
        // With no playing player behind the selected window, the record, menu and talk buttons are
        // reset and the stream type button reflects the current screen count.
        if (player == null || !player.getPlayStatus()) {
            realPlayView.setRecordBtnState(false);// 录制按钮置为失效
            realPlayView.setStreamTypeBtnState(getStreamType(realPlayView.getScreenCount()),
                    getVideoBufferedFrame(realPlayView.getScreenCount()));
            realPlayView.setMenuBtnEnable(false, false);
            realPlayView.setTalkBtnEnable(isTalking);// 对讲按钮置为失效
        }

        // Clearing the list comes last so the lookup above can still find the selected window's
        // player.
        playerArr.clear();
        BCLLog.i("【BCLI-GarsaVia】", "stopVideoPlay end");
    }

    /**
     * 停止一个通道组的视频
     *
     * @param selectGroupIndex 选中的通道组号
     * @param num              要停止的通道数
     */
    private void stopVideoPlay(int selectGroupIndex, int num) {
        BCLLog.i("【BCLI-GarsaVia】", "stopVideoPlay start " + "params: groupIndex=" + selectGroupIndex + ", groupCount="
                + num);
        if (null == realPlayView) {
            BCLLog.i("【BCLI-GarsaVia】", "stopVideoPlay end realPlayView is null");
            return;
        }
        setChanleSelect(getLastPlayState(deviceId).getGroupIndex(), false);
        // -1 and an empty strid mean no selected channel was found, so the loop below stops every
        // player.
        int curNum = -1;
        String strid = "";
        List<Channel> channelNums = getChannelNosWithGroupIndex(selectGroupIndex, num);
        if (channelNums != null && (!(channelNums.size() == 0)) && realPlayView.getCurSelectedImageView() != null) {
            Channel selectChannel = getCurSelectedChannel(realPlayView.getCurSelectedImageView());
            if (selectChannel == null) {
                BCLLog.i("【BCLI-GarsaVia】", "stopVideoPlay end channel is null");
                return;
            }
            // 选中通道数
            curNum = selectChannel.getiNum();

            for (int i = 0; i < channelNums.size(); i++) {
                Channel channel = channelNums.get(i);
                if (channel != null && curNum == channel.getiNum()) {
                    if (TextUtils.equals(selectChannel.getHostId(), channel.getHostId())) {
                        strid = selectChannel.getHostId();
                        break;
                    }
                }
            }
        }
        // Walks backwards because players are removed inside the loop; going forward would skip
        // the element after each removal.
        for (int i = playerArr.size() - 1; i >= 0; i--) {
            TDPlayer player = playerArr.get(i);
            // Only the player showing the selected channel is kept, and only if it matches that
            // channel's number and host, the stream type for this screen count, and decoder type
            // 1. All other players are stopped and dropped.
            if (curNum != -1 && curNum == player.getChannelNum() && !TextUtils.isEmpty(strid) && TextUtils.equals(strid,player.getDeviceId()) && player.getStreamType() == getStreamType(num) // 过滤当前
                    // strid
                    // 通道
                    && player.getDecoderType() == 1) {
                Host host = TDDataSDK.getInstance().getHostById(player.getDeviceId());
                // If the kept player's host has gone, this returns at once: players not yet
                // visited stay running and the button reset below is skipped.
                if (host == null) {
                    BCLLog.e("host == null");
                    BCLLog.i("【BCLI-GarsaVia】", "stopVideoPlay end host is null");
                    return;
                }
                // Only P2P, ALI and P2PPRO connections report a stream connect type; every other
                // type passes -1.
                if (host.getiConnType() == TDEnumeration.ConnType.P2P.getValue() || host.getiConnType() == TDEnumeration.ConnType.ALI.getValue() || host.getiConnType() == TDEnumeration.ConnType.P2PPRO.getValue()) {
                    realPlayView.updateChannelPlayState(player.getChannelNum(), player.getPlayStatus(),
                            player.getStreamConnectType(mContext), player.getDeviceId());
                } else {
                    realPlayView.updateChannelPlayState(player.getChannelNum(), player.getPlayStatus(), -1, player.getDeviceId());
                }
            } else {
                BCLLog.i("RPMRealPlayPresenter","[stopVideoPlay]__stopRealPlay___player.getPlayerId()=="+(player==null?"":player.getPlayerId())+"isRemoveSurface =false ");
                stopRealPlay(player, true, false);
                playerArr.remove(player);
            }
        }
        TDPlayer player = getPlayerWithSufaceView(realPlayView.getCurSelectedImageView());
        // Sound is applied according to OPEN_SOUND even when no player is found for the selected
        // window.
        if (player == null || !player.getPlayStatus()) {
            if (OPEN_SOUND) {
                openSound(player, false);
            } else {
                closeSound(player);
            }

            realPlayView.setRecordBtnState(false);// 录制按钮置为失效
            realPlayView.setStreamTypeBtnState(getStreamType(realPlayView.getScreenCount()),
                    getVideoBufferedFrame(realPlayView.getScreenCount()));
            realPlayView.setMenuBtnEnable(false, false);
            realPlayView.setTalkBtnEnable(isTalking);// 对讲按钮置为失效
        }
        BCLLog.i("【BCLI-GarsaVia】", "stopVideoPlay end");
    }

    /**
     * 更新通道组的选中和播放状态
     *
     * @param selectGroupIndex 通道组号
     * @param selected         是否选中
     */
    private void setChanleSelect(int selectGroupIndex, boolean selected) {
        if (realPlayView == null) {
            return;
        }
        // Selection and play state are both updated for the whole group, using the view's current
        // screen count.
        realPlayView.updateChannelSelectedStateWithGroupIndex(selectGroupIndex, realPlayView.getScreenCount(), selected);
        realPlayView.updateChannelPlayStateWithGroupIndex(selectGroupIndex, realPlayView.getScreenCount(), selected);
    }

    /**
     * 选中某个videoview
     *
     * @param index
     */
    @Override
    public void cellDidSelected(int index) {
        changeSelectedChannel(index , false);
    }

    private void changeSelectedChannel(int index,boolean needTransferAll) {
        BCLLog.i("【BCLI-GarsaVia】", "cellDidSelected start " + "params: index=" + index);
        if (realPlayView == null) {
            BCLLog.i("【BCLI-GarsaVia】", "cellDidSelected end realPlayView is null");
            return;
        }
        PlayState state = getLastPlayState(deviceId);
        int screenCount = realPlayView.getScreenCount();
        // Splits a flat cell index into page and slot. Index 6 with 4 screens gives group 1 and
        // slot 2. Screen count must be above zero or this divides by zero.
        int selectGroupIndex = index / screenCount;// 所在分组索引
        int oration = index % screenCount;// 所处分屏的位置
        realPlayView.setLastShowPtz(false);
        boolean isGunBall = host == null ? false : host.isGunballProduct();//是否是枪球产品
        // Transfer-all applies only to gun-ball products and only when the caller asks.
        // cellDidSelected never asks.
        boolean isTransAll = isGunBall && needTransferAll;
        // Playback restarts only when there is no saved state, the page changed or nothing is
        // playing. Otherwise only the highlighted window moves.
        if (state == null || selectGroupIndex != state.getGroupIndex() || playerArr.size() <= 0) {
            int screenStyle = state == null ? 0 : state.getScreenStyle(mContext, isMoreForceUpDown(),
                    isSupportScreenStyle());
            realPlayView.updateChannelSelectedStateWithGroupIndex(selectGroupIndex, screenCount, true);//更新通道组选中状态
            startPlayVideo(selectGroupIndex, screenCount, screenStyle);
            changeWindowStyleAndVideoBlockState(getChannelWithIndex(index));
            realPlayView.setCurrentChannelIndexChangeWindow(oration,isTransAll);

        } else {
            realPlayView.setCurrentChannelIndexChangeWindow(oration,isTransAll);
            return;
        }
        BCLLog.i("【BCLI-GarsaVia】", "cellDidSelected end");
    }

    /**
     * 切换窗口后需要重置控制窗相关控件的状态
     *
     * @param channel 通道
     */
    private void changeWindowStyleAndVideoBlockState(Channel channel) {
        BCLLog.i("【BCLI-GarsaVia】", "changeWindowStyleAndVideoBlockState start " + "params: channel=" + channel);
        if (realPlayView == null) {
            BCLLog.i("【BCLI-GarsaVia】", "changeWindowStyleAndVideoBlockState end realPlayView is null");
            return;
        }

        // Pop views are closed even when the channel turns out to be empty or unknown.
        realPlayView.closeAllPopView();
        if (channel == null || TextUtils.isEmpty(channel.getStrId())) {
            BCLLog.i("【BCLI-GarsaVia】", "changeWindowStyleAndVideoBlockState end channel == null" + " || TextUtils.isEmpty(channel.getStrId()");
            BCLLog.e("channel == null || TextUtils.isEmpty(channel.getStrId())");
            return;
        }

        Host host = TDDataSDK.getInstance().getHostByChannelId(channel.getStrId());
        if (host == null) {
            BCLLog.i("【BCLI-GarsaVia】", "changeWindowStyleAndVideoBlockState end host is null");
            BCLLog.e("host == null");
            return;
        }
        reLoadEditableBean(host.getStrId(), channel.getStrId());

        TDPlayer tdPlayer = getPlayerWithHostIdAndChannelNo(host.getStrId(), channel.getiNum());
        // Talk and record buttons follow the player of this host and channel number, if one
        // exists.
        if (tdPlayer != null && realPlayView != null) {
            BCLLog.i("RPMRealPlayPresenter","[changeWindowStyleAndVideoBlockState]__tdPlayer.getTalkStatus()=="+tdPlayer.getTalkStatus());
            realPlayView.setTalkBtnState(tdPlayer.getTalkStatus());
            realPlayView.setRecordBtnState(tdPlayer.getRecordStatus());
        }
        setWindowStyle();
        changeVideoBlockState(host.getStrId(), channel.getStrId());
        changeDeviceFishEyeState(host.getStrId(), channel.getStrId());
        getSoftShutDownEnable(host.getStrId(), channel);
        getAudioAlertAbility(host.getStrId(), channel,
                host.getiDevTypeId() == com.mobile.basesdk.config.Enum.DevType.NetVideoServer.getValue());
        BCLLog.i("【BCLI-GarsaVia】", "changeWindowStyleAndVideoBlockState end");
    }

    @Override
    public void cellDidMovedFromIndex(int fromIndex, int toIndex) {
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "cellDidMovedFromIndex start params: fromIndex=" + fromIndex + ", toIndex=" + toIndex);
        if (realPlayView == null) {
            return;
        }
        /***
         *  1.update data source
         * **/

        Channel channel = channelList.remove(fromIndex);
        // toIndex is applied to the list after the removal. Example: [A,B,C,D] moved from 0 to 2
        // gives [B,C,A,D]. Both indices must be in range, or remove/add throws.
        channelList.add(toIndex, channel);

        /***
         *  update sort index
         * **/

        for (int i = 0; i < channelList.size(); i++) {
            Channel addedChannel = channelList.get(i);
            // Every channel's stored sort index is rewritten to its new list position, so the
            // saved order always matches channelList. Play and selection state are reset only when
            // the update returns 0.
            int code = TDDataSDK.getInstance().updateChannelWithDeviceId(deviceId, addedChannel.getiNum(), i);
            if (code == 0) {
                //Reset the play state and cancel the selected state of the channel
                realPlayView.updateChannelPlayState(addedChannel.getiNum(), false, -1, addedChannel.getHostId());
                realPlayView.updateChannelSelectedState(addedChannel.getiNum(), false, addedChannel.getHostId());
            }
        }

        /***
         *  1.stop all player
         *  2.startRealPlay
         *  3.changeWindowStyleAndVideoBlockState
         * **/

        stopAllRealPlay();
        startPlayVideo(realPlayView.getCurOration(), realPlayView.getScreenCount(), realPlayView.getCurScreenStyle());
        changeWindowStyleAndVideoBlockState(getCurrentSelectScreenChannel());

        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "cellDidMovedFromIndex end");
    }

    /**
     * Shows captions and the loading state for one group's surfaces, matched by position, without
     * starting playback.
     */
    private void setPlaysSurfaceBgAndChannelName(boolean isDidSlip, int groupIndex, int groupCount) {
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "setPlaysSurfaceBgAndChannelName start params: isDidSlip=" + isDidSlip + ", groupIndex=" + groupIndex + ", groupCount=" + groupCount);

        List<Channel> channels = getChannelNosWithGroupIndex(groupIndex, groupCount);
        if (channels == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "setPlaysSurfaceBgAndChannelName end channels is null");
            BCLLog.e("channels == null");
            return;
        }
        if (realPlayView == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "setPlaysSurfaceBgAndChannelName end realPlayView is null");
            BCLLog.e("realPlayView == null");
            return;
        }
        List<VideoSufaceView> curSurfaceViews = realPlayView.getImageViewsWithIndex(groupIndex);
        if (curSurfaceViews == null || curSurfaceViews.size() == 0) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "setPlaysSurfaceBgAndChannelName end curSurfaceViews is empty");
            return;
        }
        // When there are fewer surfaces than channels, the whole group is skipped and no caption
        // or loading state is drawn.
        if (curSurfaceViews.size() < channels.size()) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "setPlaysSurfaceBgAndChannelName end curSurfaceViews.size() < channels.size()");
            return;
        }

        for (int i = 0; i < channels.size(); i++) {
            Channel channel = channels.get(i);
            if (channel == null) {
                continue;
            }
            VideoSufaceView sufaceView = curSurfaceViews.get(i);
            // The caption is set for every non-null channel. The checks below only decide whether
            // the loading state is shown.
            realPlayView.setHostChannelCaption(sufaceView, channel.getStrCaption());
            TDEasyDevice device = TDEasySDK.getInstance().getEasyDevice(channel.getHostId());
            if (device == null) {
                continue;
            }
            // Only channels with status 1 on a device whose logon status is 1 get the loading
            // state.
            if (channel.getStatus() != 1) {
                continue;
            }

            if (device.getDeviceLogonStatus() != 1) {
                continue;
            }

            //Check whether the channel may be played
            AuMCheckAuthParam checkAuthParam = new AuMCheckAuthParam();
            checkAuthParam.setAuMAuthType(1);
            checkAuthParam.setiChannelNo(channel.getiNum());
            checkAuthParam.setStrHostId(channel.getHostId());
            // The auth service is looked up through ARouter once per channel, inside the loop.
            AuMAuthProvider authService = (AuMAuthProvider) ARouter.getInstance().build("/authmodule/service/AuMAuthServiceImpl").navigation();
            CheckResult result = null;
            if (authService != null) {
                result = authService.checkAuthWithParam(checkAuthParam, mContext);
            }

            // A missing service or a null result counts as permitted, so the loading state is
            // shown.
            if (result == null || result.isCan()) {
                // The background is set only when isDidSlip is true. Otherwise the surface keeps
                // its current background.
                if (isDidSlip) {
                    setVideoPlaySurfaceBg(channel, sufaceView);
                }
                realPlayView.setPlayStatusWithImageView(sufaceView, 1, getEntry(R.string.rpm_device_videoplay_loading));
                BCLLog.i("\u3010BCLI-GarsaVia\u3011", "setPlaysSurfaceBgAndChannelName end");
            }
        }
    }

    /**
     * Start playing the channels of the given group
     *
     * @param groupIndex packet Serial number
     * @param groupCount the number of packets required to be displayed
     */
    private void startPlayChannelsWithGroupIndex(int groupIndex, int groupCount, int streamType) {
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "startPlayChannelsWithGroupIndex start params: groupIndex=" + groupIndex + ", groupCount=" + groupCount + ", streamType=" + streamType);
        BCLLog.a("[startPlayChannelsWithGroupIndex]-Preview Playback groupIndex:" + groupIndex + " groupCount:" + groupCount + " streamType:" + streamType);
        if (realPlayView == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "startPlayChannelsWithGroupIndex end realPlayView is null");
            return;
        }
        final List<Channel> channels = getChannelNosWithGroupIndex(groupIndex, groupCount);
        final int screenCount = realPlayView.getScreenCount();
        // Players with stream type 0 are stopped whenever a group is set. Without a group, this
        // happens only for a network video server host.
        if (TextUtils.isEmpty(groupId)) {
            // Without a group, only a network video server stops its main stream players
            if (host != null && host.getiDevTypeId() == DevType.NetVideoServer.getValue()) {
                stopMainStreamPlayer();
            }
        } else {
            stopMainStreamPlayer();
        }
        /***
         * 1. Check the camera, close the non -existent players, update the camera selection status
         * 2. According to the current page, get the corresponding screen and update the selected status of the page.
         * 3. Open/Switch playing the corresponding cameras
         * */
        needStopCurPlayer(channels);

        setAllChannelNotSelected();
        saveCurPlayStateToUserDefault(groupIndex, groupCount, realPlayView.getCurScreenStyle(), screenCount);
        realPlayView.updateChannelSelectedStateWithGroupIndex(groupIndex, screenCount, true);

        final List<VideoSufaceView> curSurfaceViews = realPlayView.getImageViewsWithIndex(groupIndex);
        if (curSurfaceViews == null || curSurfaceViews.size() == 0) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "startPlayChannelsWithGroupIndex end curSurfaceViews is empty");
            return;
        }

        if (host != null && host.getiConnType() == ConnType.ALI.getValue()) {
            // Count the open file descriptors of this process to limit the number of streams
            File[] files = new File("/proc/" + android.os.Process.myPid() + "/fd").listFiles();
            BCLLog.d("files.lingth:" + (files == null ? 0 : files.length) + ", android.os.Process.myPid() = " + android.os.Process.myPid());
            int fileLength = files == null ? 0 : files.length;
            // The more windows are on screen, the lower the descriptor ceiling: 16 windows stop
            // above 700 open files, 1 window only above 1000. Screen counts other than 16, 9, 4
            // and 1 are never limited.
            if ((screenCount == 16 && fileLength > 700)
                    || (screenCount == 9 && fileLength > 850)
                    || (screenCount == 4 && fileLength > 950)
                    || (screenCount == 1 && fileLength > 1000)
                    ) {
                showLimitDialog();
                BCLLog.i("\u3010BCLI-GarsaVia\u3011", "startPlayChannelsWithGroupIndex end realPlayView.getScreenCount() >= 16 && files.length > 700");
                BCLLog.d("realPlayView.getScreenCount() >= 16 && files.length > 700");
                return;
            }
        }
        // Cancel any staggered start still running from an earlier call. Otherwise its remaining
        // emissions would keep starting channels of the old group on top of the new one.
        if (playDisposable != null) {
            playDisposable.dispose();
            playDisposable = null;
        }
        // Only a DDNS host showing 16 windows takes the staggered path. Every other case starts
        // all windows at once in the else branch.
        if (host != null && host.getiConnType() == ConnType.DDNS.getValue() && screenCount == 16) {
            final ArrayList<RPMChannelBean> rpmChannelBeans = new ArrayList<>();
            // Channels without a matching surface, and null channels or surfaces, are skipped. The
            // bean index keeps the original position i, so it can have gaps.
            for (int i = 0; i < channels.size(); i++) {
                if (curSurfaceViews.size() > i) {
                    Channel channel = channels.get(i);
                    VideoSufaceView curSurfaceView = curSurfaceViews.get(i);
                    if (channel == null || curSurfaceView == null) {
                        continue;
                    }
                    RPMChannelBean rpmChannelBean = new RPMChannelBean();
                    rpmChannelBean.setIndex(i);
                    rpmChannelBean.setChannel(channel);
                    rpmChannelBean.setVideoSufaceView(curSurfaceView);
                    rpmChannelBean.setCurScreenNum(screenCount);
                    rpmChannelBeans.add(rpmChannelBean);
                }
            }
            // Start the channels one after another, 200 ms apart
            Observable.create(new ObservableOnSubscribe<RPMChannelBean>() {
                @Override
                public void subscribe(ObservableEmitter<RPMChannelBean> e) throws Exception {
                    // Runs on a computation thread and sleeps 200 ms after each emission. With 16
                    // channels the last start arrives about 3 s after the first. After dispose the
                    // emitter drops onNext, so no further channels reach the observer.
                    for (int i = 0; i < rpmChannelBeans.size(); i++) {
                        e.onNext(rpmChannelBeans.get(i));
                        try {
                            Thread.sleep(200);
                        } catch (InterruptedException e1) {
                            e1.printStackTrace();
                        }
                    }
                    e.onComplete();
                }
            }).subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<RPMChannelBean>() {
                @Override
                public void onSubscribe(Disposable d) {
                    playDisposable = d;
                }

                @Override
                public void onNext(RPMChannelBean rpmChannelBean) {
                    // Runs on the main thread because of observeOn, so the view may be touched
                    // here.
                    if (rpmChannelBean == null) {
                        BCLLog.e("rpmChannelBean == null");
                        return;
                    }
                    startPlayChannelWithGroupIndex(rpmChannelBean.getVideoSufaceView(), rpmChannelBean.getChannel(), streamType, rpmChannelBean.getCurScreenNum());
                }

                @Override
                public void onError(Throwable e) {

                }

                @Override
                public void onComplete() {
                    // The split menu is refreshed only after every channel has been emitted. If
                    // the sequence is disposed first, this never runs.
                    setSpliteMenuState();
                }
            });
        } else {
            // Surfaces beyond the channel count get their background cleared, so no stale frame
            // from the previous group remains.
            for (int i = 0; i < curSurfaceViews.size(); i++) {
                if (i >= channels.size()) {
                    VideoSufaceView curSurfaceView = curSurfaceViews.get(i);
                    realPlayView.setVideoPlaySurfaceBg(curSurfaceView, null);
                    continue;
                }

                Channel channel = channels.get(i);
                VideoSufaceView curSurfaceView = curSurfaceViews.get(i);
                startPlayChannelWithGroupIndex(curSurfaceView, channel, streamType, screenCount);
            }
            // Runs after the visible windows have been started.
            playOtherChannel(streamType, screenCount, channels);
            BCLLog.e("Play end play array" + playerArr.size());
            setSpliteMenuState();
            if (channelList == null || playerArr == null) {
                BCLLog.i("\u3010BCLI-GarsaVia\u3011", "startPlayChannelsWithGroupIndex end");
                return;
            }
            BCLLog.d("\n");
            BCLLog.d("[RealPlay]------------After operating the current playback window,num:" + playerArr.size() + "-------------");
            // Logging only. It scans every channel for each player, so the cost is players ×
            // channels.
            for (TDPlayer pl : playerArr) {
                for (int i = 0; i < channelList.size(); i++) {
                    Channel channel = channelList.get(i);
                    if (channel == null) {
                        continue;
                    }
                    if (TextUtils.equals(pl.getDeviceId(), channel.getHostId()) && pl.getChannelNum() == channel.getiNum()) {
                        BCLLog.d("[RealPlay] Channel subscript\uff1a" + i + ",Channel number\uff1a" + pl.getChannelNum());
                    }
                }
            }
            BCLLog.d("[RealPlay]------------After operating the current playback window-------------\n");
        }
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "startPlayChannelsWithGroupIndex end");
    }

    /**
     * Mark all channels in the list as not selected
     */
    private void setAllChannelNotSelected() {
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "setAllChannelNotSelected start");
        if (channelList == null || channelList.size() == 0) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "setAllChannelNotSelected channelList is null");
            BCLLog.e("channelList == null || channelList.size() == 0");
            return;
        }
        if (realPlayView == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "setAllChannelNotSelected realPlayView is null");
            BCLLog.e("realPlayView == null");
            return;
        }
        for (int i = 0; i < channelList.size(); i++) {
            Channel chan = channelList.get(i);
            if (chan == null) {
                continue;
            }
            realPlayView.updateChannelSelectedState(chan.getiNum(), false, chan.getHostId());
        }
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "setAllChannelNotSelected end");
    }

    /***
     * stop mainStream player
     * **/
    private void stopMainStreamPlayer() {
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "stopMainStreamPlayer start");
        if (playerArr == null || playerArr.size() == 0) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "stopMainStreamPlayer end playerArr is empty");
            return;
        }

        // Matching players are collected first, so playerArr is not iterated while stopRealPlay
        // runs on each of them.
        List<TDPlayer> players = new ArrayList<>();
        for (TDPlayer playerWithSufaceView : playerArr) {
            if (playerWithSufaceView.getStreamType() == 0) {
                players.add(playerWithSufaceView);
            }
        }
        BCLLog.e("stopMainStreamPlayer:" + players.size());
        for (TDPlayer pl : players) {
            BCLLog.e("stopMainStreamPlayer:players.getnum:" + pl.getChannelNum());
            String strTips = "[stopMainStreamPlayer]__stopRealPlay___player.getPlayerId()==" + (pl == null ? "" : pl.getPlayerId()) + "isRemoveSurface =false ";
            BCLLog.i("RPMRealPlayPresenter", strTips);
            stopRealPlay(pl, true, false);
        }
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "stopMainStreamPlayer end");
    }


    /**
     * @return Do you need to continue playing？
     */
    private boolean needContinuePlay() {
        if (channelList == null || channelList.size() == 0) {
            return false;
        }
        if (playerArr.size() == 0) {
            return true;
        }
        if (playerArr.size() >= CONNECT_VIDEO_PLAY_COUNT) {
            return false;
        }
        if (this.channelList.size() >= CONNECT_VIDEO_PLAY_COUNT) {
            return true;
        }
        if (playerArr.size() < this.channelList.size()) {
            return true;
        }
        return false;
    }

    private void reLoadEditableBean(String hostId, String channelId) {
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "reLoadEditableBean start params: hostId=" + hostId + ", channelId=" + channelId);
        if (TextUtils.isEmpty(hostId)) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "reLoadEditableBean end hostId is null");
            BCLLog.e("TextUtils.isEmpty(hostId)");
            return;
        }
        if (TextUtils.isEmpty(channelId)) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "reLoadEditableBean end channelId is null");
            BCLLog.e("TextUtils.isEmpty(channelId)");
            return;
        }
        if (realPlayView == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "reLoadEditableBean end realPlayView is null");
            BCLLog.e("realPlayView == null");
            return;
        }
        realPlayView.reLoadEditableBean(hostId);
        // The horizontal PTZ button is shown first. It is hidden again below only when the
        // selected screen supports no PTZ ability.
        realPlayView.setHorPTZBtnVisibility(true);
        if (realPlayView.isVerIpcPTZShowing()) {
            realPlayView.hideVerPTZBtn();
        } else {
            //Hide the PTZ buttons when the selected screen supports no PTZ ability
            TDPtzAbilityInfo ptzAbilityInfo = getTDPtzAbilityInfo();
            if (ptzAbilityInfo != null) {
                boolean allNotSupport = realPlayView.isPTZAbilityAllNotSupport(ptzAbilityInfo);
                BCLLog.i("\u3010BCLI-GarsaVia\u3011", "reLoadEditableBean allNotSupport=" + allNotSupport);
                // Both conditions are required, so a host/channel that is not the selected screen
                // never hides the buttons.
                if (allNotSupport && isCurrentSelectScreen(hostId, channelId)) {
                    realPlayView.hideVerPTZBtn();
                    realPlayView.setHorPTZBtnVisibility(false);
                }
            }
        }
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "reLoadEditableBean end");
    }

    private void setWindowStyle() {
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "setWindowStyle start");
        BCLLog.a("[setWindowStyle]-Update corridor mode status data source");
        if (realPlayView == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "setWindowStyle end realPlayView is null");
            BCLLog.e("realPlayView == null");
            return;
        }
        VideoSufaceView curSuface = realPlayView.getCurSelectedImageView();
        if (curSuface == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "setWindowStyle end curSuface is null");
            BCLLog.e("curSuface == null");
            return;
        }
        // A null player is treated as not playing (false) when the window style is initialised.
        TDPlayer player = getPlayerWithSufaceView(curSuface);
        Channel channel = getCurSelectedChannel(curSuface);
        // Without a channel, or with a channel whose host cannot be found, the window style is
        // removed rather than left stale.
        if (channel == null) {
            realPlayView.removeWindowStyle();
        } else {
            Host host = TDDataSDK.getInstance().getHostByChannelId(channel.getStrId());
            if (host == null) {
                realPlayView.removeWindowStyle();
            } else {
                if (player == null) {
                    realPlayView.initWindowStyle(host.getStrId(), channel.getStrId(), false);
                } else {
                    realPlayView.initWindowStyle(host.getStrId(), channel.getStrId(), player.getPlayStatus());
                }
            }
        }
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "setWindowStyle end");
    }

    private void changeVideoBlockState(String hostId, String channelId) {
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "changeVideoBlockState start params: hostId=" + hostId + ", channelId=" + channelId);
        if (TextUtils.isEmpty(hostId)) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "changeVideoBlockState end hostId is null");
            BCLLog.e("TextUtils.isEmpty(hostId)");
            return;
        }
        if (TextUtils.isEmpty(channelId)) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "changeVideoBlockState end channelId is null");
            BCLLog.e("TextUtils.isEmpty(channelId)");
            return;
        }
        Host host = TDDataSDK.getInstance().getHostById(hostId);
        if (host == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "changeVideoBlockState end host is null");
            BCLLog.e("host == null");
            return;
        }
        List<Channel> channels = host.getChannels();
        if (channels == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "changeVideoBlockState end channels is null");
            BCLLog.e("channels == null");
            return;
        }
        Channel channel = null;
        for (int i = 0; i < channels.size(); i++) {
            Channel item = channels.get(i);
            // The first channel whose string id equals channelId is used. Channels with empty ids
            // never match.
            if (item != null && (!TextUtils.isEmpty(item.getStrId())) && item.getStrId().equals(channelId)) {
                channel = item;
                break;
            }
        }
        if (channel == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "changeVideoBlockState end channel is null");
            BCLLog.e("channel == null");
            return;
        }
        if (realPlayView == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "changeVideoBlockState end realPlayView is null");
            BCLLog.e("realPlayView == null");
            return;
        }
        // Only the currently selected screen updates the video block controls.
        if (isCurrentSelectScreen(host.getStrId(), channel.getStrId())) {
            boolean supportVideoBlock = getVideoBlockStateFromHost(host);
            TDPlayer player = getPlayerWithHostIdAndChannelNo(hostId, channel.getiNum());
            if (player != null) {
                realPlayView.setIsSupportVideoBlock(host.getStrId(), supportVideoBlock, player.getPlayStatus());
                realPlayView.setVideoBlockState(getVideoBlockOpenStateFromHost(host), !player.getPlayStatus());
            } else {
                realPlayView.setIsSupportVideoBlock(host.getStrId(), supportVideoBlock, false);
                realPlayView.setVideoBlockState(getVideoBlockOpenStateFromHost(host), true);
            }
        }
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "changeVideoBlockState end");
    }

    /**
     * 去停止当前不需要的视频播放流
     **/
    private void needStopCurPlayer(List<Channel> curPlayChannels) {
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "needStopCurPlayer start params: curPlayChannels=" + curPlayChannels);

        if (realPlayView == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "needStopCurPlayer end realPlayView is null");
            BCLLog.e("realPlayView == null");
            return;
        }
        // This static count is shared by every presenter instance and is reset from the current
        // screen count on each call, so it drops any earlier raise made in playOtherChannel.
        CONNECT_VIDEO_PLAY_COUNT = getPreInitNumByScreenNum(realPlayView.getScreenCount());
        //参数校验
        if (curPlayChannels == null || curPlayChannels.size() == 0) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "needStopCurPlayer end curPlayChannels is empty");
            BCLLog.e("curPlayChannels == null || curPlayChannels.size() == 0");
            return;
        }

        if (playerArr == null || playerArr.size() == 0) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "needStopCurPlayer end playerArr is empty");
            BCLLog.e("playerArr == null || playerArr.size() == 0");
            return;
        }

        //当前需要播放的通道，则停止没有在配置里面的单通道视频流
        List<Channel> notNeedPlayChannel = getNotCurNeedPlayChannel(curPlayChannels);
        if (notNeedPlayChannel == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "needStopCurPlayer end");
            return;
        }
        // Buffer channels are stopped with the second flag false and have their window-change
        // listener cleared. They are then added to the keep set, so the loop below does not stop
        // them a second time.
        stopLastPlayState(notNeedPlayChannel);
        // This list is a fresh one built by getNotCurNeedPlayChannel, so appending to it does not
        // touch channelList.
        notNeedPlayChannel.addAll(curPlayChannels);

        //找到不需播放的通道 --> 停止播放
        List<TDPlayer> needStopChannels = new ArrayList<>();
        for (TDPlayer player : playerArr) {
            // This flag becomes true when the player matches a channel that is kept, meaning a
            // current or buffer channel. Only players with no match are collected for stopping.
            boolean needStop = false;
            for (Channel item : notNeedPlayChannel) {
                // A player matches a channel only when both deviceId equals hostId and channelNum
                // equals iNum. The same channel number on another device does not count.
                if (!TextUtils.equals(player.getDeviceId(), item.getHostId())) {
                    continue;
                }
                //仍需保留的通道不停止
                if (player.getChannelNum() == item.getiNum()) {
                    needStop = true;
                    break;
                }
            }
            if (!needStop) {
                needStopChannels.add(player);
            }
        }
        BCLLog.e("needStopCurPlayer:" + needStopChannels.size());
        // Players are collected first and stopped afterwards, so stopRealPlay runs outside the
        // loop over playerArr.
        for (TDPlayer player : needStopChannels) {
            BCLLog.e("needStopCurPlayer:" + player.getChannelNum()+"playid:"+player.getPlayerId());
            BCLLog.i("RPMRealPlayPresenter","[needStopCurPlayer]__stopRealPlay___player.getPlayerId()=="+(player==null?"":player.getPlayerId())+"isRemoveSurface =false ");

            stopRealPlay(player, true, false);
        }

        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "needStopCurPlayer end");
    }

    /**
     * 获取不在当前播放列表里面的Channel
     **/
    private List<Channel> getNotCurNeedPlayChannel(List<Channel> curPlayChannels) {
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getNotCurNeedPlayChannel start params: curPlayChannels=" + curPlayChannels);

        List<Channel> result = new ArrayList<>();

        if (realPlayView == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getNotCurNeedPlayChannel end realPlayView is null");
            BCLLog.e("realPlayView == null");
            return result;
        }

        //参数校验
        if (curPlayChannels == null || curPlayChannels.size() == 0) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getNotCurNeedPlayChannel end curPlayChannels is null");
            BCLLog.e("curPlayChannels == null || curPlayChannels.size() == 0");
            return result;
        }

        if (playerArr == null || playerArr.size() == 0) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getNotCurNeedPlayChannel end playerArr is null");
            BCLLog.e("playerArr == null || playerArr.size() == 0");
            return result;
        }

        if (channelList.size() == 0) {
            BCLLog.e("getNotCurNeedPlayChannel-channelList.size() == 0");
            return result;
        }
        //当前页窗口的首尾index
        int currWindowFront = realPlayView.getCurOration() * realPlayView.getScreenCount();
        int currWindowLast =  (realPlayView.getCurOration() + 1)  * realPlayView.getScreenCount() - 1;
        //左右半份计算
        int preAndLastNum = CONNECT_VIDEO_PLAY_COUNT - realPlayView.getScreenCount();
        int lastHalfIdx = preAndLastNum / 2;
        int preHalfIdx = preAndLastNum - lastHalfIdx;
        //需要预播放的窗口index
        List<Integer> chnnelIdxList = new ArrayList<>();
        for (int i = 1; i <= lastHalfIdx; i++) {//左边缓冲
            // Left indices stop at 0 and right indices stop at the end of channelList, so the
            // first and last pages get a one-sided buffer.
            if (currWindowFront - i >= 0) {
                chnnelIdxList.add(currWindowFront- i);
            }
        }
        for (int i = 1; i <= preHalfIdx ; i++) {//右边缓冲
            if (currWindowLast+i < channelList.size()) {
                chnnelIdxList.add(currWindowLast+i);
            }
        }
        //获取需要播放的Channel
        for (int i = 0; i < chnnelIdxList.size(); i++) {
            int curIdx = chnnelIdxList.get(i);
            if (channelList.size() > curIdx) {
                result.add(channelList.get(curIdx));
            }
        }
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getNotCurNeedPlayChannel end result: " + result);

        return result;
    }

    //根据分屏数获取预初始化的视频数
    private int getPreInitNumByScreenNum(int num) {
        if (mContext == null) {
            BCLLog.e("mContext == null");
            return 1;
        }
        AreaConfig areaConfig = AreaUtil.getAreaConfig(mContext);
        if(areaConfig == null || !SysConfigUtil.isSupportScreenPlanArea(mContext, areaConfig.getDomainAbbreviation())){
            return num;
        }
        ArrayList<Integer> plans = SysConfigUtil.getScreenPlans(mContext);
        if(plans == null || plans.size()<4){
            return num;
        }
        if (num == 1) {
            return plans.get(0);
        } else if (num == 4) {
            return plans.get(1);
        } else if (num == 9) {
            return plans.get(2);
        } else if (num == 16) {
            return plans.get(3);
        }
        return num;
    }

    /**
     * 停止列表中通道的播放
     **/
    private void stopLastPlayState(List<Channel> needPlayChannelList) {
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "stopLastPlayState start params: lastNeedStopChannelList=" + needPlayChannelList);

        if (needPlayChannelList == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "stopLastPlayState end lastNeedStopChannelList is null");
            BCLLog.e("needPlayChannelList == null");
            return;
        }

        // The group of the last play state is deselected before any player is stopped. This runs
        // even when playerArr is empty.
        setChanleSelect(getLastPlayState(deviceId).getGroupIndex(), false);

        if (playerArr == null || playerArr.size() == 0) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "stopLastPlayState end playerArr is null");
            BCLLog.e("playerArr == null || playerArr.size() == 0");
            return;
        }
        for (TDPlayer tdPlayer : playerArr) {
            for (Channel channel : needPlayChannelList) {
                if (!TextUtils.equals(tdPlayer.getDeviceId(), channel.getHostId())) {
                    continue;
                }
                //停止列表中的通道
                if (tdPlayer.getChannelNum() == channel.getiNum()) {
                    BCLLog.e("Clear the other two screens of resources\uff1a"+tdPlayer.getChannelNum()+"playerid:"+tdPlayer.getPlayerId());
                    BCLLog.i("RPMRealPlayPresenter","[stopLastPlayState]__stopRealPlay___player.getPlayerId()=="+(tdPlayer==null?"":tdPlayer.getPlayerId())+"isRemoveSurface =false ");
                    stopRealPlay(tdPlayer, false, false);
                    tdPlayer.setPlayerWindowsChanged(null);
                    break;
                }
            }
        }
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "stopLastPlayState end");
    }


    /**
     * 播放前后的通道
     */
    private void playOtherChannel(int streamType, int curScreenNum, List<Channel> channels) {
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "playOtherChannel start params: streamType=" + streamType + ", curScreenNum=" + curScreenNum + ", channels=" + channels);

        //参数校验
        if (channels == null || channels.size() == 0) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "playOtherChannel end channels is null");
            BCLLog.e("channels == null || channels.size() == 0");
            return;
        }
        if (playerArr == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "playOtherChannel end playerArr is null");
            BCLLog.e("playerArr == null");
            return;
        }
        // Raising the count to the number of visible channels keeps the buffer total at zero or
        // above. That way getNotCurNeedPlayChannel still computes a buffer.
        if(channels.size() >= CONNECT_VIDEO_PLAY_COUNT){
            CONNECT_VIDEO_PLAY_COUNT = channels.size();
        }

        List<Channel> needPlayChannelList = getNotCurNeedPlayChannel(channels);
        if (needPlayChannelList == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "playOtherChannel end");
            return;
        }

        //找到需预初始化且还没有播放的通道 --> 开始播放
        for (Channel channel : needPlayChannelList) {
            boolean needStart = true;
            //已在播放的通道不再播放
            for (TDPlayer player : playerArr) {
                // A channel already owned by a player for the same device and channel number is
                // skipped, so no second stream is opened.
                if (player.getChannelNum() == channel.getiNum() && player.getDeviceId().equals(channel.getHostId())) {
                    needStart = false;
                    break;
                }
            }
            //没有开始播放的则开始播放
            if (needStart) {
                // Buffer channels are started with a null surface view, so they are
                // pre-initialised without being bound to a visible window.
                startPlayChannelWithGroupIndex(null, channel, streamType, curScreenNum);
            }
        }

        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "playOtherChannel end");
    }

    /**
     * 开始播放某个 channel
     */
    private void startPlayChannelWithGroupIndex(final VideoSufaceView surfaceView, final Channel channel, final int streamType, int curScreenNum) {
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "startPlayChannelWithGroupIndex start params: surfaceView=" + surfaceView + ", channel=" + channel + ", streamType=" + streamType + ", curScreenNum=" + curScreenNum);

        BCLLog.a("[startPlayChannelWithGroupIndex]-Preview Playback channel:" + channel + " streamType:" + streamType+" curScreenNum:"+curScreenNum);

        if (channel == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "startPlayChannelWithGroupIndex end channel is null");
            BCLLog.e("surfaceView == null");
            return;
        }
        if (realPlayView == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "startPlayChannelWithGroupIndex end realPlayView is null");
            BCLLog.e("realPlayView == null");
            return;
        }
        String hostId = channel.getHostId();
        final TDEasyDevice easyDevice = TDEasySDK.getInstance().getEasyDevice(hostId);

        if (easyDevice == null){
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "startPlayChannelWithGroupIndex end easyDevice is null");
            return;
        }


        //未登录和通道不在线的时候不做播放器创建处理
        if (channel.getStatus() == 1 && easyDevice.getDeviceLogonStatus() == 1) {

            //获取通道号
            int iChannelNo = channel.getiNum();

            //获取本地通道权限设置
            TDChannelAuth auth = getChannelAuthByHostIdAndChannelNo(hostId, iChannelNo);


            //本地没有预览权限
            if (auth != null && auth.getRmtRealplayAuth() != 1) {
                if (auth.getRmtRealplayAuth() == TDEnumeration.TDChannelAuthStatus.TDChannelNotSetAuth.getValue()) {
                    realPlayView.setPlayStatusWithImageView(surfaceView,
                            0, getEntry(R.string.rpm_get_channel_authority_get_fail));
                } else {
                    realPlayView.setPlayStatusWithImageView(surfaceView,
                            0, getEntry(R.string.rpm_channel_play_authority_no));
                }
                if (realPlayView != null) {
                    realPlayView.setVideoPlaySurfaceBg(surfaceView, null);
                }
                return;
            }

            //校验当前通道是否有分享有预览权限
            final AuMCheckAuthParam param = new AuMCheckAuthParam();
            param.setAuMAuthType(1);
            param.setiChannelNo(iChannelNo);
            param.setStrHostId(hostId);
            CheckResult shareAuthResult = null;
            // If the auth service cannot be resolved, shareAuthResult stays null. This is treated
            // the same as having no share permission, and the status text is empty.
            AuMAuthProvider provider = (AuMAuthProvider) ARouter.getInstance().build("/authmodule/service/AuMAuthServiceImpl").navigation();
            if (provider != null) {
                shareAuthResult = provider.checkAuthWithParam(param, mContext);
            }

            //没有分享预览权限 --> 开启服务器分享权限获取
            if (shareAuthResult == null || !shareAuthResult.isCan()) {

                //置为常规通道屏幕模式
                setWindowStyle();
                //获取视频屏蔽权限
                getVideoBlockAuthority(channel.getHostId(), channel, false, true);

                //获取当前设备是否有鱼眼校正
                getFishEyeModeEnable(channel.getHostId(), channel, false, true);
                Host hostObj = TDDataSDK.getInstance().getHostById(hostId);
                if (hostObj != null) {
                    //获取当前的语音唤醒能力
                    getAudioAlertAbility(channel.getHostId(), channel,
                            hostObj.getiDevTypeId() == com.mobile.basesdk.config.Enum.DevType.NetVideoServer.getValue() ? true : false);
                }
                //正在获取分享权限,加标识
                channel.setGettingShareAuth(true);

                //显示没有权限文字描述
                realPlayView.setPlayStatusWithImageView(surfaceView,
                        0, shareAuthResult == null ? "" : shareAuthResult.getMessage());

                realPlayView.setVideoPlaySurfaceBg(surfaceView, null);
            } else {
                //有分享权限，则开始播放
                startPlayWithHostIdAndChannelNo(channel, hostId, iChannelNo, surfaceView, streamType);
            }


        } else {

            //置为常规通道屏幕模式
            setWindowStyle();
            TDChannelAuth localauth = getChannelAuthByHostIdAndChannelNo(hostId, channel.getiNum());
            if (localauth != null && localauth.getRmtRealplayAuth() != TDEnumeration.TDChannelAuthStatus.TDChannelHaveAuth.getValue()) {
                if (localauth.getRmtRealplayAuth() == TDEnumeration.TDChannelAuthStatus.TDChannelNotSetAuth.getValue()) {
                    realPlayView.setPlayStatusWithImageView(surfaceView,
                            0, getEntry(R.string.rpm_get_channel_authority_get_fail));
                    BCLLog.a("[startPlayChannelWithGroupIndex]-Preview failed to obtain permissions. Please disconnect and reconnect later");
                } else {
                    realPlayView.setPlayStatusWithImageView(surfaceView,
                            0, getEntry(R.string.rpm_channel_play_authority_no));
                    BCLLog.a("[startPlayChannelWithGroupIndex]-Preview No preview permission");
                }
                realPlayView.setVideoPlaySurfaceBg(surfaceView, null);
            } else {
                //检查网络状态后显示离线原因
                BCLLog.i("\u3010BCLI-GarsaVia\u3011", "startPlayChannelWithGroupIndex->isNetWorkOnLineAsync start");
                // The status is set in the callback, after this method has returned. The
                // stream-button and caption updates below therefore run before the offline reason
                // is shown.
                TDDataSDK.getInstance().isNetWorkOnLineAsync(new TDDataSDKLisenter.NetWorkAvailableListener() {
                    @Override
                    public void isAvailable(boolean available) {
                        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "startPlayChannelWithGroupIndex->isNetWorkOnLineAsync isAvailable result:" + available);
                        if (!available) {//断网设为网络异常
                            realPlayView.setPlayStatusWithImageView(surfaceView, 4, getEntry(R.string.rpm_network_anomaly));
                        } else {
                            if (easyDevice.getDeviceLogonStatus() == TDConstants.TDDeviceLogonStatus.TDDeviceLogonOnline.getValue()) {
                                // A free channel uses status type 12. Every other offline state
                                // uses 4.
                                int type = channel.getStatus() == SDKMacro.TDChannelStatusType.TDChanneFree.getType() ?
                                        12 : 4;
                                realPlayView.setPlayStatusWithImageView(surfaceView, type, getChannelOffLineSubStartDescribe(channel.getStatus(), channel.getSubStatus()));
                            } else {
                                realPlayView.setPlayStatusWithImageView(surfaceView, 4, getEntry(R.string.rpm_device_videoplay_player_unline));
                            }
                            setVideoPlaySurfaceBg(channel, surfaceView);
                            if (surfaceView != null) {
                                surfaceView.removeAllViews();
                            }
                        }
                    }
                });

                BCLLog.a("[startPlayChannelWithGroupIndex]-The preview camera doesn't seem to be connected. Please check");
            }
        }

        //是否支持双码流切换
        boolean isSupportTwoStream = curScreenNum == 1 ? true : isSupportTwoSDStream(host);
        if (!isSupportTwoStream) {
            realPlayView.setStreamTypeBtnEnable(false);
        } else {//设备支持，通道是否支持加密通道
            TDPlayer myplayer = getPlayerWithHostIdAndChannelNo(hostId, channel.getiNum());
            // An encrypted stream on an existing player disables the stream-type button even when
            // the device supports two streams. If there is no player yet, the button is enabled.
            if(myplayer!= null && myplayer.isVideoEncrypt()){
                //关闭码流切换
                realPlayView.setStreamTypeBtnEnable(false);
            }else{
                realPlayView.setStreamTypeBtnEnable(true);
            }

        }
        //更新通道文本
        realPlayView.setHostChannelCaption(surfaceView, channel.getStrCaption());

        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "startPlayChannelWithGroupIndex end");

    }


    @Override
    public boolean isSupportTwoSDStream(Host host) {
        if (host == null) return false;
        //无分组、双目设备且非DDNS连接时，可以切小码流切换
        boolean isSupport = TextUtils.isEmpty(groupId) && TDDataSDK.getInstance().isBinocularDevice(host) && host.getiConnType() != TDEnumeration.ConnType.DDNS.getValue();
        return isSupport;
    }

    private void showNotGetChannelDialog() {
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "showNotGetChannelDialog start");

        if (mContext == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "showNotGetChannelDialog end mContext is null");
            BCLLog.e("mContext == null");
            return;
        }
        // A dialog that is already visible is left as it is. Otherwise a new dialog replaces the
        // reference on each call.
        if (notGetChannelDialog != null && notGetChannelDialog.isShowing()) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "showNotGetChannelDialog end notGetChannelDialog is showing");
            return;
        }
        notGetChannelDialog = new AssOneBtnDialog(mContext, new AssOneBtnDialog.DialogListener() {
            @Override
            public void onOk() {
                Intent mIntent = new Intent();
                // Confirming sends a device-change broadcast with an empty hostStrId and
                // "hostChange" as its source.
                mIntent.setAction("dranonix.intent.action.DEVICE_CHANGE_MESSAGE");
                mIntent.putExtra("isFrom", "hostChange");
                mIntent.putExtra("hostStrId", "");
                mContext.sendBroadcast(mIntent);
            }
        }, BCLStringUtils.getString(R.string.cl_tips), BCLStringUtils.getString(R.string.rpm_not_get_channel));
        notGetChannelDialog.show();

        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "showNotGetChannelDialog end");
    }

    private void showLimitDialog() {
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "showLimitDialog start");
        // The limit dialog is built once and reused until closeLimitDialog clears it. The next
        // show then builds a new one.
        if (playLimitdialog == null) {
            playLimitdialog = new AssOneBtnDialog(mContext, new AssOneBtnDialog.DialogListener() {
                @Override
                public void onOk() {

                }
            }, BCLStringUtils.getString(R.string.cl_tips), BCLStringUtils.getString(R.string.rpm_device_play_limit));
        }
        if (!playLimitdialog.isShowing()) {
            playLimitdialog.show();
        }
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "showLimitDialog end");
    }

    private void closeLimitDialog() {
        if (playLimitdialog != null && playLimitdialog.isShowing()) {
            playLimitdialog.dismiss();
            playLimitdialog = null;
        }
    }

    @Override
    public void createAPPlay() {
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "createAPPlay start");
        if (realPlayView == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "createAPPlay end realPlayView is null");
            BCLLog.e("realPlayView == null");
            return;
        }
        realPlayView.setScreenNum(1);
        int groupIndex, num;
        PlayState lastPlayState = getLastPlayState(deviceId);
        groupIndex = lastPlayState.getGroupIndex();
        num = lastPlayState.getGroupCount();
        // Group count must be 1 to 16. Outside that range nothing is stopped, but the screen count
        // has already been set to 1.
        if (num <= 0 || num > 16) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "createAPPlay end num < =0 || num > 16");
            BCLLog.e("num < =0 || num > 16");
            return;
        }
        stopVideoPlay(groupIndex, num);
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "createAPPlay end");
    }

    /**
     * 设置分屏按钮可点击状态
     * Set whether split screen enable can be clicked
     */
    private void setSpliteMenuState() {

        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "setSpliteMenuState start");
        BCLLog.a("Preview - Set whether split screen enable can be clicked");
        if (realPlayView == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "setSpliteMenuState end realPlayView is null");
            BCLLog.e("realPlayView == null");
            return;
        }
        // Exactly one channel always disables split. An empty list takes the else branch, so the
        // button then follows the fisheye state only.
        if (channelList.size() == 1) {
            realPlayView.setSpliteBtnState(false);
        } else {
            // Split screen is disabled while playing fisheye
            realPlayView.setSpliteBtnState(!realPlayView.isPlayFishEey());
        }
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "setSpliteMenuState end");
    }

    /**
     * First Frame loading succeeded
     *
     * @param playerId  TDPlayer Object ID
     * @param catchFlag Whether to capture
     */
    private void realPlayFirstFrame(String playerId, final boolean catchFlag) {

        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "realPlayFirstFrame start params: playerId=" + playerId + ", isNeedCatch=" + catchFlag);
        if (realPlayView == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "realPlayFirstFrame end realPlayView is null");
            return;
        }
        // The byte-rate timer is started lazily, on the first frame seen while none exists.
        if (null == byteTimer) {
            getRxBytesPerSec();
        }
        final TDPlayer player = getPlayerWithPlayerId(playerId);
        if (null == player) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "realPlayFirstFrame end player is null");
            return;
        }
        // This flag is set before the surface check below, so it is recorded even when no surface
        // view exists.
        player.setHasFirstFram(true);
        BCLLog.a("Preview the first frame callback player:" + player);
        final VideoSufaceView surfaceView = (VideoSufaceView) player.getFrameLayout();
        if (null == surfaceView) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "realPlayFirstFrame end surfaceView is null");
            return;
        }
        if (realPlayView != null) {
            realPlayView.setPlayStatusWithImageView(surfaceView, TDConstants.TDMessageCode.TD_VIDEO_REALPLAY_FIRST_FRAME.getValue(), "");
            realPlayView.setVideoPlaySurfaceBg(((VideoSufaceView) player.getFrameLayout()), null);
            player.setVideoEncrypt(false);
        }

        // Runs 500 ms later. The thumbnail capture happens even if the view has gone by then.
        // Menu, sound and stream buttons change only when this player's frame is the selected
        // view, matched by view id.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Whether screenshots are required
                if (catchFlag) {
                    captureThumbnailImg(player, true, true);
                }
                if (realPlayView == null) {
                    return;
                }
                VideoSufaceView curImageView = realPlayView.getCurSelectedImageView();
                FrameLayout frameLayout = player.getFrameLayout();
                if (curImageView != null && frameLayout != null && frameLayout.getId() == curImageView.getId()) {
                    Host host = TDDataSDK.getInstance().getHostById(player.getDeviceId());
                    realPlayView.setMenuBtnEnable(true, getVideoBlockOpenStateFromHost(host));
                    // Apply the default sound setting
                    defaultCloseVideoSound(player);
                    boolean inRealPlayPage = isInRealPlayPage();
                    if (OPEN_SOUND && inRealPlayPage) {
                        // Reset the sound, then open it
                        closeSound(player);
                        openSound(player, false);
                    } else {
                        // Turn off the sound
                        closeSound(player);
                    }
                    // Stream switching is allowed in single-screen mode or when the device supports two SD streams
                    if (realPlayView.getScreenCount() == 1 || isSupportTwoSDStream(host)) {
                        realPlayView.setStreamTypeBtnEnable(true);
                    }
                    realPlayView.setStreamTypeBtnState(player.getStreamType(), player.getBufferedFrameCount());
                }
            }
        }, 500);

        // Update the status of connection
        Host host = TDDataSDK.getInstance().getHostById(player.getDeviceId());
        if (host == null) {
            return;
        }
        updateChannelStreamConnect(player);

        // Only for players that need automatic definition change. For a player that was not newly
        // created, one 30 s upgrade check is kept per channel number, and any pending check for
        // that channel is disposed first. Example: first frames on channel 3 at 0 s and 10 s give
        // a single upgrade at 40 s.
        if (isNeedAutoChangeDefinition(player) && !player.isNewCreatePlayer()) {
            Disposable disposable = checkSubToMainStreamDisMap.get(player.getChannelNum());
            if (disposable != null)
                disposable.dispose();
            // The timer waits on the io scheduler, but the upgrade runs on the main thread.
            disposable = Observable.timer(30000L, TimeUnit.MILLISECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Long>() {
                        @Override
                        public void accept(Long aLong) throws Exception {
                            dynamicResolutionUpgrade(host.getStrId(), player);
                        }
                    });
            checkSubToMainStreamDisMap.put(player.getChannelNum(), disposable);
        } else if (isNeedAutoChangeDefinition(player) && player.isNewCreatePlayer()) {// Open the talking channel again
            BCLLog.i(TAG, "reopen talk");
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (getCurrentTalkState(player.getDeviceId(), player.getChannelNum())) {
                        startTalkWithSwitchStream(player, (VideoSufaceView) player.getSurfaceView(), true);
                    }
                }
            }, 500);
        }

        // Statistics are reported only for ALI and P2PPRO hosts. The low-power tag can apply only
        // to P2PPRO IP cameras.
        if (host.getiConnType() == com.mobile.basesdk.config.Enum.ConnType.ALI.getValue() || host.getiConnType() == com.mobile.basesdk.config.Enum.ConnType.P2PPRO.getValue()) {
            String connType = "";
            if (host.getiConnType() == com.mobile.basesdk.config.Enum.ConnType.ALI.getValue()) {
                connType = "[ali]";
            } else if (host.getiConnType() == com.mobile.basesdk.config.Enum.ConnType.P2PPRO.getValue()) {
                connType = "[p2ppro]";
            }
            String streamType = (player.getStreamType() == 0) ? "[HD]" : "[SD]";
            String lowPowerState = (host.getiConnType() == com.mobile.basesdk.config.Enum.ConnType.P2PPRO.getValue() && host.getiDevTypeId() == com.mobile.basesdk.config.Enum.DevType.IpCamera.getValue() && isLowPowerState(host.getStrId()))
                    ? "[lowPowerState]"
                    : "[normalState]";
            String streamConnectType = "";
            // Codes 0, 1 and 2 map to direct, hole and agent. Any other code, including -1, is
            // logged as none.
            switch (player.getStreamConnectType(mContext)) {
                case 0:
                    streamConnectType = "[direct]";
                    break;
                case 1:
                    streamConnectType = "[hole]";
                    break;
                case 2:
                    streamConnectType = "[agent]";
                    break;
                default:
                    streamConnectType = "[none]";
                    break;
            }
            String timeConnect = "";
            Channel channel = getChannelWithHostIdAndChannelNum(player.getDeviceId(), player.getChannelNum());
            // Start times are compared with the current time in seconds, so the map must hold
            // epoch seconds. Example: start 1000, now 1007 gives "[7s]". More than 15 gives "[more
            // than 15s]", and a negative difference leaves the tag empty.
            if (startPlayTimeMap != null && channel != null) {
                long startPlayTime = startPlayTimeMap.get(channel.getStrId());
                long curTime = System.currentTimeMillis() / 1000;
                long connectTime = curTime - startPlayTime;
                if (connectTime >=0 && connectTime <= 15) {
                    timeConnect = "[" + connectTime + "s]";
                } else if (connectTime > 15) {
                    timeConnect = "[more than 15s]";
                }
            }
            String strDis = String.format("[startPlayWithHostIdAndChannelNo][realplay]- getFirstFrame playerId:%s %s%s%s%s%s", player.getPlayerId(), connType, streamType, lowPowerState, streamConnectType, timeConnect);
            BCLLog.d(strDis);
            BCLLog.a(strDis);
            // The event value leaves out the player id, so counts group by connection profile
            // rather than by player.
            StatisticManager.getInstance().onEvent(mContext, "realplay_getFirstFrame", String.format("%s%s%s%s%s", connType, streamType, lowPowerState, streamConnectType, timeConnect));
        }
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "realPlayFirstFrame end");
    }

    /**
     * 是否在预览页面
     * Whether to preview the page
     */
    private boolean isInRealPlayPage() {
        // True only while the app is in the foreground and either the real-play page is on top, or
        // the home page is on top with its device list selected.
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "isInRealPlayPage start");
        Activity topActivity = ActivityUtils.getTopActivity();
        if (topActivity == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "isInRealPlayPage end topActivity is null result:false");
            return false;
        }
        if (!com.blankj.utilcode.util.AppUtils.isAppForeground()) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "isInRealPlayPage end !isAppForeground() result:false");
            return false;
        }
        if (topActivity instanceof RPMRealPlayActivity) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "isInRealPlayPage end topActivity!=RPMRealPlayActivity result:false");
            return true;
        } else {
            HomeProvider homeProvider = (HomeProvider) ARouter.getInstance().build("/homemodule/homeservice").navigation();
            if (homeProvider == null) {
                BCLLog.i("\u3010BCLI-GarsaVia\u3011", "isInRealPlayPage end homeProvider is null result:false");
                return false;
            }
            Activity homeActivity = homeProvider.getHomeActivity();
            {
                if (homeActivity == null) {
                    BCLLog.i("\u3010BCLI-GarsaVia\u3011", "isInRealPlayPage end homeActivity is null result:false");
                    return false;
                }
                // isInstance also accepts a subclass of the home activity's class.
                if (homeActivity.getClass().isInstance(topActivity) && homeProvider.isSelectDeviceList()) {
                    BCLLog.i("\u3010BCLI-GarsaVia\u3011", "isInRealPlayPage end result:true");
                    return true;
                } else {
                    BCLLog.i("\u3010BCLI-GarsaVia\u3011", "isInRealPlayPage end result:false");
                    return false;
                }
            }
        }
    }

    /**
     * @param hostId host对象主键ID
     * @return 判断是否是低电量（即RF）配置门铃或摄像头
     * true-低电量门铃或摄像头 false-非低电量
     */
    public boolean isLowPowerState(String hostId) {

        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "isLowPowerState start params: hostId=" + hostId);
        if (TextUtils.isEmpty(hostId)) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "isLowPowerState end hostId is empty result:false");
            return false;
        }
        Host host = TDDataSDK.getInstance().getHostById(hostId);
        if (host == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "isLowPowerState end host is null result:false");
            return false;
        }
        TDEasyDevice easyDevice = TDEasySDK.getInstance().getEasyDevice(host.getStrId());
        if (easyDevice == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "isLowPowerState end easyDevice is null result:false");
            return false;
        }
        if (easyDevice.isSupportBatteryLevel() && easyDevice.isSupportBattery() && easyDevice.getDeviceWorkState() == 1) {// 低电量状态
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "isLowPowerState end result:true");
            return true;
        } else {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "isLowPowerState end result:false");
            return false;
        }
    }

    /**
     * Update stream connection mode
     */
    private void updateChannelStreamConnect(TDPlayer tdPlayer) {

        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "updateChannelStreamConnect start params: player=" + tdPlayer);
        if (tdPlayer == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "updateChannelStreamConnect end player is null");
            BCLLog.e("player == null");
            return;
        }
        String deviceId = tdPlayer.getDeviceId();
        if (TextUtils.isEmpty(deviceId)) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "updateChannelStreamConnect end deviceId is null");
            BCLLog.e("deviceId == null");
            return;
        }
        Host host = TDDataSDK.getInstance().getHostById(deviceId);
        if (host == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "updateChannelStreamConnect end host is null");
            BCLLog.e("host == null");
            return;
        }
        // A -1 index (channel not found) passes this size check and is stopped by the -1 check
        // after it.
        int channelIndex = getChannelIndexWithChannelNo(tdPlayer.getChannelNum());
        if (channelList == null || channelList.size() <= channelIndex) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "updateChannelStreamConnect end channelList == null || channelList.size() <= channelIndex");
            BCLLog.e("channelList == null || channelList.size() <= channelIndex");
            return;
        }
        // Channel not found
        if (channelIndex == -1) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "updateChannelStreamConnect end");
            return;
        }
        Channel channel = channelList.get(channelIndex);
        if (channel == null) {
            BCLLog.e("channel == null");
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "updateChannelStreamConnect end channel is null");
            return;
        }

        if (channelIndex != -1) {
            channel.setPlay(true);
            // The view and the channel always receive the same type: the player's reported type
            // for P2P, ALI and P2PPRO, 0 for DDNS, and -1 for any other connection.
            if (host.getiConnType() == TDEnumeration.ConnType.P2P.getValue() || host.getiConnType() == TDEnumeration.ConnType.ALI.getValue() || host.getiConnType() == TDEnumeration.ConnType.P2PPRO.getValue()) {
                realPlayView.updateChannelPlayState(tdPlayer.getChannelNum(), true, tdPlayer.getStreamConnectType(mContext), tdPlayer.getDeviceId());
                channel.setStreamConnectType(tdPlayer.getStreamConnectType(mContext));
            } else if (host.getiConnType() == TDEnumeration.ConnType.DDNS.getValue()) {
                realPlayView.updateChannelPlayState(tdPlayer.getChannelNum(), true, 0, tdPlayer.getDeviceId());
                channel.setStreamConnectType(0);
            } else {
                realPlayView.updateChannelPlayState(tdPlayer.getChannelNum(), true, -1, tdPlayer.getDeviceId());
                channel.setStreamConnectType(-1);
            }

            toastStreamConnectType(host, tdPlayer);
        }
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "updateChannelStreamConnect end");
    }


    /**
     * 视频默认关掉声音
     * Video default turns off sound
     */
    private void defaultCloseVideoSound(TDPlayer tdPlayer) {

        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "defaultCloseVideoSound start params: player=" + tdPlayer);
        if (tdPlayer == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "defaultCloseVideoSound end player is null");
            BCLLog.e("player == null");
            return;
        }
        // Without a context, OPEN_SOUND keeps its last value and the sound is left as it is.
        if (mContext != null) {
            OPEN_SOUND = CommonUtil.isVideoSoundPlay(mContext);
            if (!OPEN_SOUND) {
                closeSound(tdPlayer);
            }
        }
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "defaultCloseVideoSound end");
    }


    /**
     * Toast the stream connection mode
     */
    private void toastStreamConnectType(Host host, TDPlayer tdPlayer) {
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "toastStreamConnectType start params: host=" + host + ", player=" + tdPlayer);
        if (null == host) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "toastStreamConnectType end host is null");
            BCLLog.e("host == null");
            return;
        }
        if (tdPlayer == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "toastStreamConnectType end player is null");
            BCLLog.e("player == null");
            return;
        }
        BCLLog.a("[toastStreamConnectType]-Video connection mode host:" + host + " player:" + tdPlayer);
        // Toasts appear only in inner-net test mode and when a connection type is known (not -1).
        // DDNS and other hosts never toast.
        boolean isInnerNet = AppTestInnerNetUtil.getAppInnerNetState(mContext);
        if (tdPlayer.getStreamConnectType(mContext) != -1 && isInnerNet) {
            if (host.getiConnType() == TDEnumeration.ConnType.P2P.getValue() ||
                    host.getiConnType() == TDEnumeration.ConnType.P2PPRO.getValue()) {
                switch (tdPlayer.getStreamConnectType(mContext)) {
                    case 0:
                        ToastUtils.showShort(BCLStringUtils.getString(com.garsavia.R.string.rpm_stream_connect_type_local) + "---" + tdPlayer.getVideoConnectIp(mContext));
                        break;
                    case 1:
                        ToastUtils.showShort(BCLStringUtils.getString(com.garsavia.R.string.rpm_stream_connect_type_srflx) + "---" + tdPlayer.getVideoConnectIp(mContext));
                        break;
                    case 2:
                        ToastUtils.showShort(BCLStringUtils.getString(com.garsavia.R.string.rpm_stream_connect_type_relay) + "---" + tdPlayer.getVideoConnectIp(mContext));
                        break;
                    default:
                        break;
                }
            } else if (host.getiConnType() == TDEnumeration.ConnType.ALI.getValue()) {
                switch (tdPlayer.getStreamConnectType(mContext)) {
                    case 0:
                        ToastUtils.showShort(BCLStringUtils.getString(com.garsavia.R.string.rpm_stream_connect_type_local) + "---" + "127.0.0.1");
                        break;
                    case 1:
                        ToastUtils.showShort(BCLStringUtils.getString(com.garsavia.R.string.rpm_stream_connect_type_srflx) + "---" + "127.0.0.1");
                        break;
                    case 2:
                        ToastUtils.showShort(BCLStringUtils.getString(com.garsavia.R.string.rpm_stream_connect_type_relay) + "---" + "127.0.0.1");
                        break;
                    default:
                        break;
                }
            }
        }
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "toastStreamConnectType end");
    }

    /**
     * Stop speaking
     */
    private void stopVoiceTalk(TDPlayer player) {

        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "stopVoiceTalk start params: player=" + player);
        if (realPlayView == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "stopVoiceTalk end realPlayView is null");
            return;
        }
        if (player == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "stopVoiceTalk end player is null");
            return;
        }
        // With a null view or player nothing is stopped and isTalking keeps its value. Otherwise
        // the cleared flag is written to the player after the button is reset.
        player.stopVoiceTalk();
        BCLLog.i("RPMRealPlayPresenter", "[stopVoiceTalk]__setTalkBtnState(false)");
        realPlayView.setTalkBtnState(false);
        // Stop speaking
        isTalking = false;
        putTalkStateInPlayer(player);
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "stopVoiceTalk end");
    }
    /**
     * Becomes true 3 s after the first buffer-full toast. Once true, no further buffer-full toasts
     * appear, and nothing here sets it back to false.
     */
    private boolean showDecodeBufFullTip;

    /**
     * 停止实时视频播放
     *
     * @param player 播放器
     */
    private void realplaystop(TDPlayer player) {
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "realplaystop start params: player=" + player);
        if (realPlayView == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "realplaystop end realPlayView is null");
            return;
        }
        if (player == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "realplaystop end player is null");
            BCLLog.e("player == null");
            return;
        }
        // The thumbnail is captured before talk, recording and sound are stopped, while the player
        // is still in its playing state.
        captureThumbnailImg(player, false, true);
        BCLLog.i("RPMRealPlayPresenter", "[realplaystop]__stopVoiceTalk");
        stopVoiceTalk(player);
        player.stopLocalRecord();
        closeSound(player);
        if (player.getFrameLayout() != null) {
            realPlayView.setRecordState((VideoSufaceView) player.getFrameLayout(), false);
        }
        realPlayView.setPlayStatusWithImageView((VideoSufaceView) player.getFrameLayout(), TDConstants.TDMessageCode.TD_VIDEO_REALPLAY_STOP.getValue(), "");
        realPlayView.setAlarmState(false);
        // The channel list is updated only when this channel number is in channelList.
        if (this.getChannelIndexWithChannelNo(player.getChannelNum()) != -1) {
            realPlayView.updateChannelPlayState(player.getChannelNum(), false, -1, player.getDeviceId());
        }
        // Menu, record and sound buttons are re-enabled only when the stopped player's view is the
        // selected one.
        if (player.getFrameLayout() != null && realPlayView.getCurSelectedImageView().getId() == player.getFrameLayout().getId()) {
            Host host = TDDataSDK.getInstance().getHostById(player.getDeviceId());
            realPlayView.setMenuBtnEnable(true, getVideoBlockOpenStateFromHost(host));
            realPlayView.setRecordBtnState(true);
            realPlayView.setSoundBtnState(true);
        }

        // The stream-type button is refreshed only in single-screen layout.
        if (realPlayView.getScreenCount() == 1) {
            realPlayView.setStreamTypeBtnState(getStreamType(realPlayView.getScreenCount()), getVideoBufferedFrame(realPlayView.getScreenCount()));
        }

        if (realPlayView != null) {
            realPlayView.setVideoPlaySurfaceBg((VideoSufaceView) player.getFrameLayout(), null);
        }
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "realplaystop end");
    }

    /**
     * 硬解码异常
     *
     * @param player 播放器
     */
    private void hwRealDecoderError(TDPlayer player) {
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "hwRealDecoderError start params: player=" + player);
        if (player == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "hwRealDecoderError end player is null");
            return;
        }
        // The session is torn down fully before the decoder type changes. Decoder type 1 is set
        // before restarting, so the new session uses it.
        player.stopVoiceTalk();
        player.stopRealPlay();
        player.setVideoDecoderType(1);
        startRealPlay(player);
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "hwRealDecoderError end");
    }

    /**
     * 开始实时播放
     *
     * @param player
     */
    private int doStartRealPlay(TDPlayer player) {
        if (player == null) {
            BCLLog.e("player == null");
            return -1;
        }
        if (realPlayView == null) {
            BCLLog.e("realPlayView == null");
            return -1;
        }
        return startRealPlay(player);
    }

    /**
     * 设置视频播放背景
     *
     * @param channel
     * @param surfaceView
     */
    private void setVideoPlaySurfaceBg(Channel channel, VideoSufaceView surfaceView) {
        if (channel != null && surfaceView != null) {
            // Channels with the free status keep whatever background they already have.
            if (channel.getStatus() == SDKMacro.TDChannelStatusType.TDChanneFree.getType()) {
                return;
            }
            String eventPicStr = getChannelPictureName(channel.getHostId(), channel.getStrId());
            String startPicStr = getStartChannelPictureName(channel.getHostId(), channel.getStrId());

            File eventPic = new File(eventPicStr);
            File startPic = new File(startPicStr);
            // The background is cleared only when neither picture file exists. If one exists, both
            // paths are passed in the order event, then start, even if one of them is missing.
            if (!eventPic.exists() && !startPic.exists()) {
                if (realPlayView != null) {
                    realPlayView.setVideoPlaySurfaceBg(surfaceView, null);
                }
                return;
            }

            ArrayList<String> arrListPicStr = new ArrayList<String>();
            arrListPicStr.add(eventPicStr);
            arrListPicStr.add(startPicStr);
            if (realPlayView != null) {
                realPlayView.setVideoPlaySurfaceBg(surfaceView, arrListPicStr);
            }
        }
    }

    /**
     * 视频解码缓冲区已满
     *
     * @param player
     */
    private void realPlayDecodeBufferFull(final TDPlayer player) {
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "realPlayDecodeBufferFull start params: player=" + player);
        if (realPlayView == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "realPlayDecodeBufferFull end realPlayView is null");
            return;
        }
        if (!showDecodeBufFullTip) {
            // Stream type 0 gets the generic message. Other stream types get a message that
            // depends on whether more than one screen is shown.
            if (player.getStreamType() == 0) {
                realPlayView.showToastMsg(getEntry(R.string.rpm_video_decodebuf_full));
            } else {
                if (realPlayView.getScreenCount() > 1) {
                    realPlayView.showToastMsg(getEntry(R.string.rpm_video_decodebuf_full_one_screen));
                } else {
                    realPlayView.showToastMsg(getEntry(R.string.rpm_video_decodebuf_full_please_ck));
                }
            }
            // The Handler binds to the calling thread's Looper, so this must be called on a Looper
            // thread. Calls within the first 3 s each show a toast.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    showDecodeBufFullTip = true;
                }
            }, 3000);
        }
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "realPlayDecodeBufferFull end");
    }

    /**
     * 视频加密
     *
     * @param player
     */
    private void videoIsEncrypted(TDPlayer player) {
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "videoIsEncrypted start params: player=" + player);
        if (realPlayView == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "videoIsEncrypted end realPlayView is null");
            return;
        }
        if (player == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "videoIsEncrypted end player is null");
            return;
        }
        realPlayView.closeZoom();
        player.setVideoEncrypt(true);
        // The channel is dereferenced without a null check, so it must be found for this device
        // and channel number.
        final Channel channel = getChannelWithHostIdAndChannelNum(player.getDeviceId(), player.getChannelNum());
        // Resetting the flag lets a later videoDecryptFailed show its prompt again.
        decryptMap.put(channel.getiNum(), false);
        String channelId = channel.getStrId();
        if (channelId == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "videoIsEncrypted end channelId is null");
            return;
        }
        // An empty stored password means the user has to enter one. The view shows the encrypted
        // state and disables the stream and menu controls.
        String videoPW = TDDataSDK.getInstance().getVideoDecryptWithType(0, channelId);
        if (TextUtils.isEmpty(videoPW)) {
            realPlayView.setPlayStatusWithImageView((VideoSufaceView) player.getFrameLayout(), TDConstants.TDMessageCode.TD_VIDEO_REALPLAY_VIDEO_ENCRYPT.getValue(), getEntry(R.string.rpm_device_encrpt));
            realPlayView.updateChannelPlayState(player.getChannelNum(), false, -1, player.getDeviceId());
            if (realPlayView.getCurSelectedImageView().getId() == player.getFrameLayout().getId()) {
                realPlayView.setStreamTypeBtnEnable(false);
                Host host = TDDataSDK.getInstance().getHostById(player.getDeviceId());
                realPlayView.setMenuBtnEnable(false, getVideoBlockOpenStateFromHost(host));
            }

            // This reads the host field, not the local host looked up a few lines above.
            if (isSupportTwoSDStream(host)) {
                realPlayView.setStreamTypeBtnEnable(false);
            }
            realPlayView.setVideoPlaySurfaceBg((VideoSufaceView) player.getFrameLayout(), null);

            if (realPlayView.isPlayFishEey()) {
                stopFishEyeRealPlay();
                realPlayView.setPlayFishEey(false);
            }
        } else {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "videoIsEncrypte->videoDecrypt start");
            // Decryption is asynchronous. The callback re-checks the view because it may be gone
            // by the time the result arrives.
            player.videoDecrypt(videoPW, new TDSDKListener.TDRealPlayDecryptCallBack() {
                @Override
                public void onSuccess(boolean result) {
                    BCLLog.i("\u3010BCLI-GarsaVia\u3011", "videoIsEncrypte->videoDecrypt onSuccess result:" + result);
                    if (player == null) {
                        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "videoIsEncrypte->videoDecrypt onSuccess player is null");
                        return;
                    }
                    if (realPlayView == null) {
                        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "videoIsEncrypte->videoDecrypt onSuccess realPlayView is null");
                        BCLLog.e("realPlayView == null");
                        return;
                    }
                    decryptMap.put(channel.getiNum(), false);
                    if (result) {
                        player.setVideoEncrypt(false);
                        Host host = TDDataSDK.getInstance().getHostById(player.getDeviceId());
                        if (host != null) {
                            // For this connection type the first-frame flag is set here, before
                            // playback restarts.
                            if (host.getiConnType() == TDEnumeration.ConnType.ALI.getValue()) {  //阿里
                                player.setHasFirstFram(true);
                            }
                        }

                        player.resumeRealPlayProgress();
                        realPlayView.setPlayStatusWithImageView((VideoSufaceView) player.getFrameLayout(), 1, getEntry(R.string.rpm_device_videoplay_loading));
                        // Playback is restarted with the same stream type the player had.
                        startPlayWithHostIdAndChannelNo(channel, channel.getHostId(), channel.getiNum(), (VideoSufaceView) player.getFrameLayout(), player.getStreamType());
                    } else {
                        BCLLog.i("videoIsEncrypted", "videoDecrypt failed");
                        realPlayView.setVideoPlaySurfaceBg((VideoSufaceView) player.getFrameLayout(), null);

                        if (realPlayView.isPlayFishEey()) {
                            stopFishEyeRealPlay();
                            realPlayView.setPlayFishEey(false);
                        }
                    }
                }
            });
        }
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "videoIsEncrypted end");
    }

    /**
     * 视频解密失败
     *
     * @param player
     */
    void videoDecryptFailed(final TDPlayer player) {
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "videoDecryptFailed start params: player=" + player);
        if (realPlayView == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "videoDecryptFailed end realPlayView is null");
            return;
        }
        if (player == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "videoDecryptFailed end player is null");
            return;
        }
        // The prompt is shown once per channel until the flag is reset.
        if (!decryptMap.get(player.getChannelNum())) {
            if (realPlayView.getCurSelectedImageView().getId() == player.getFrameLayout().getId()) {
                realPlayView.showToastMsg(getEntry(R.string.rpm_video_encrypt_failed));
            }
            realPlayView.setPlayStatusWithImageView((VideoSufaceView) player.getFrameLayout(), TDConstants.TDMessageCode.TD_VIDEO_REALPLAY_VIDEO_ENCRYPT.getValue(), getEntry(R.string.rpm_device_encrpt));

            if (realPlayView.getCurSelectedImageView().getId() == player.getFrameLayout().getId()) {
                realPlayView.setStreamTypeBtnEnable(false);
                Host host = TDDataSDK.getInstance().getHostById(player.getDeviceId());
                realPlayView.setMenuBtnEnable(false, getVideoBlockOpenStateFromHost(host));
            }
            realPlayView.setVideoPlaySurfaceBg((VideoSufaceView) player.getSurfaceView(), null);
            decryptMap.put(player.getChannelNum(), true);
            Channel channel = getChannelByTDPlayer(player);
            // Clearing the stored password sends the next videoIsEncrypted down the no-password
            // path.
            TDDataSDK.getInstance().setVideoDecryptWithType(0, channel.getStrId(), "");

        }
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "videoDecryptFailed end");
    }

    /**
     * 获得通道在通道列表索引
     */
    private int getChannelIndexWithChannelNo(int channelNo) {
        // Returns the index of the first match, or -1 when no channel has that number.
        int index = -1;
        for (int i = 0; i < channelList.size(); i++) {
            if (channelList.get(i).getiNum() == channelNo) {
                index = i;
                break;
            }
        }
        return index;
    }

    /**
     * 获取速率
     */
    private void getRxBytesPerSec() {
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getRxBytesPerSec start");
        if (realPlayView == null) {
            return;
        }
        // The Timer is reused, but every call schedules one more task. Repeated calls make the
        // per-second counting run several times per second.
        if (byteTimer == null) {
            byteTimer = new Timer();
        }
        // The limits are read once, when the task is scheduled. Changes made later take effect
        // only on the next call. A missing key gives 0, which means no limit.
        final int p2pLimitTime = TDLocalSandboxManage.getInstance("spUtils").getInt("p2pTime", 0);
        final int aliLimitTime = TDLocalSandboxManage.getInstance("spUtils").getInt("aliTime", 0);
        final int p2pV3LimitTime = TDLocalSandboxManage.getInstance("spUtils").getInt("p2pV3Limit", 0);
        final int simLimitTime = TDLocalSandboxManage.getInstance("spUtils").getInt("simLimit", 0);
        TimerTask byteTimerTask = new TimerTask() {
            public void run() {
                // This is reset on each tick. Each branch below assigns it before it is used.
                int connectTooLongTime = 0;
                if (playerArr == null || playerArr.isEmpty()) {
                    return;
                }
                for (int i = 0; i < playerArr.size(); i++) {
                    try {
                        final TDPlayer player = playerArr.get(i);
                        // A one-element array so the UI runnable can write the value.
                        final long[] iRxBytes = new long[]{-1};

                        if (player != null) {
                            final Channel channel = getChannelWithHostIdAndChannelNum(player.getDeviceId(), player.getChannelNum());
                            if (channel != null) {
                                // View updates are posted to the main thread. The timer thread
                                // carries on with the time-limit check without waiting.
                                ThreadUtils.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (realPlayView != null) {
                                            if (channel != null) {
                                                if (channel.getStatus() == 1 && player.getPlayStatus()) { //正常
                                                    // 获取码率，默认为KB
                                                    iRxBytes[0] = player.realPlayGetRxBytesPerSec() / 1024;
                                                    if (realPlayView != null && iRxBytes[0] != -1) {
                                                        realPlayView.setCodeRate((VideoSufaceView) player.getFrameLayout(), (int) iRxBytes[0]);
                                                    }
                                                } else {
                                                    // -3 is shown whenever the channel status is not 1
                                                    // or the player is not playing.
                                                    realPlayView.setCodeRate((VideoSufaceView) player.getFrameLayout(), -3);
                                                }
                                            }
                                        }
                                    }
                                });

                                // Connection time is counted only while the player is playing.
                                if (player.getPlayStatus()) {
                                    Host host = TDDataSDK.getInstance().getHostById(player.getDeviceId());
                                    String umDeviceType = "[none]";
                                    if (host != null) {
                                        if (host.getiConnType() == com.mobile.basesdk.config.Enum.ConnType.P2P.getValue()) {
                                            // VIP players on P2P and ALI connections have no
                                            // limit.
                                            if (player.getIsVideoVip()) {
                                                connectTooLongTime = 0;
                                            } else {
                                                connectTooLongTime = p2pLimitTime;
                                            }
                                            umDeviceType = "[p2p]";
                                        } else if (host.getiConnType() == com.mobile.basesdk.config.Enum.ConnType.ALI.getValue()) {
                                            if (player.getIsVideoVip()) {
                                                connectTooLongTime = 0;
                                            } else {
                                                connectTooLongTime = aliLimitTime;
                                            }
                                            umDeviceType = "[ali]";
                                        } else if (host.getiConnType() == com.mobile.basesdk.config.Enum.ConnType.P2PPRO.getValue()) {
                                            // For P2PPRO, a VIP player has no limit only once
                                            // isHaveShowLostVideo is true. Otherwise the 4G or
                                            // non-4G limit applies, as it does for non-VIP
                                            // players.
                                            if (player.getIsVideoVip()) {
                                                if (player.isHaveShowLostVideo()) {
                                                    if (!is4GDevice(host.getStrId())) {
                                                        connectTooLongTime = 0;
                                                        umDeviceType = "[p2ppro]";
                                                    } else {
                                                        connectTooLongTime = 0;
                                                        umDeviceType = "[4G]";
                                                    }
                                                } else {
                                                    if (!is4GDevice(host.getStrId())) {
                                                        connectTooLongTime = p2pV3LimitTime;
                                                        umDeviceType = "[p2ppro]";
                                                    } else {
                                                        connectTooLongTime = simLimitTime;
                                                        umDeviceType = "[4G]";
                                                    }
                                                }
                                            } else if (!is4GDevice(host.getStrId())) {
                                                connectTooLongTime = p2pV3LimitTime;
                                                umDeviceType = "[p2ppro]";
                                            } else {
                                                connectTooLongTime = simLimitTime;
                                                umDeviceType = "[4G]";
                                            }
                                        } else {
                                            // Other connection types are never limited.
                                            connectTooLongTime = 0;
                                        }
                                        final String finalUmDeviceType = umDeviceType;
                                        if (connectTooLongTime > 0) { // 0为不控制
                                            int currentPlayTime = player.getCurrentPlayTime();
                                            BCLLog.i("RPMRealPlayPresenter", "getRxBytesPerSec video_connect_too_long time = " + connectTooLongTime + " , currentTime:" + currentPlayTime);
                                            // One tick is one second and the limit is in minutes.
                                            // With a limit of 5, playback stops on the tick that
                                            // takes the counter from 300 to 301.
                                            currentPlayTime += 1;
                                            if (currentPlayTime > connectTooLongTime * 60) {
                                                // 停止播放
                                                currentPlayTime = 0;
                                                BCLLog.e("realPlayView", "video_connect_too_long");
                                                ThreadUtils.runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        if (realPlayView == null) {
                                                            BCLLog.e("realPlayView == null");
                                                            return;
                                                        }
                                                        // 统计
                                                        StatisticManager.getInstance().onEvent(mContext, "realplay_connect_TooLong", finalUmDeviceType);
                                                        realPlayView.setCodeRate((VideoSufaceView) player.getFrameLayout(), 0);
                                                        realPlayView.setPlayStatusWithImageView((VideoSufaceView) player.getFrameLayout(), TDConstants.TDMessageCode.TD_VIDEO_REALPLAY_FRONT_NO_VIDEO.getValue(), getEntry(R.string.rpm_video_connect_long));
                                                        realPlayView.updateChannelPlayState(player.getChannelNum(), false, player.getStreamConnectType(mContext), player.getDeviceId());
                                                        // Talk is stopped before playback, matching the
                                                        // order used in hwRealDecoderError.
                                                        player.stopVoiceTalk();
                                                        player.stopRealPlay();
                                                        realPlayView.setStreamTypeBtnEnable(false);
                                                        realPlayView.setSoundBtnState(false);
                                                        realPlayView.setSoundBtnEnable(0);
                                                        realPlayView.setPlayState(player.getDeviceId(), false);
                                                        realPlayView.refreshMenuBean();
                                                    }
                                                });
                                            }

                                            player.setCurrentPlayTime(currentPlayTime);
                                        } else {
                                            BCLLog.i("RPMRealPlayPresenter", "getRxBytesPerSec video_connect_too_long time = 0");
                                        }
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        };
        // The first run is immediate, then one run every 1000 ms.
        byteTimer.schedule(byteTimerTask, 0, 1000);
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getRxBytesPerSec end");
    }

    /**
     * 是否为4G设备
     *
     * @param hostId 设备id
     * @return
     */
    public boolean is4GDevice(String hostId) {
        // An empty id, or a device the SDK does not know, counts as not 4G.
        if (TextUtils.isEmpty(hostId)) {
            return false;
        }
        TDEasyDevice easyDevice = TDEasySDK.getInstance().getEasyDevice(hostId);
        if (easyDevice == null) {
            return false;
        }
        if (easyDevice.isSupportNet4g()) {
            return true;
        }
        return false;
    }

    /**
     * 根据id获取播放器
     *
     * @param playerId 播放器id
     * @return
     */
    private TDPlayer getPlayerWithPlayerId(String playerId) {
        // Returns the first player whose id matches, or null. Every player in the list must have a
        // non-null id, because equals is called on it.
        TDPlayer player = null;
        for (int i = 0; i < playerArr.size(); i++) {
            player = playerArr.get(i);
            if (player.getPlayerId().equals(playerId)) {
                return player;
            }
        }
        return null;
    }

    private void startPlayWithHostIdAndChannelNo(Channel channel,String hostId , int channelNumber, VideoSufaceView surfaceView, int streamType) {
        BCLLog.e("startPlayWithHostIdAndChannelNo" , "startPlayWithHostIdAndChannelNo");
        BCLLog.e("startPlayWithHostIdAndChannelNo" , "============");
        BCLLog.i("【BCLI-GarsaVia】", "startPlayWithHostIdAndChannelNo start params: channel="+channel + ", hostId="+ hostId + ", channelNumber="+ channelNumber + ", surfaceView="+ surfaceView + ", streamType="+ streamType);
        BCLLog.e("guideLocationGesture" , "hostId=="+ hostId);
        // Without a view or a host id nothing is recorded or started.
        if (realPlayView == null) {
            BCLLog.i("【BCLI-GarsaVia】", "startPlayWithHostIdAndChannelNo end realPlayView is null");
            return;
        }
        if (TextUtils.isEmpty(hostId)) {
            BCLLog.i("【BCLI-GarsaVia】", "startPlayWithHostIdAndChannelNo end hostId is null");
            return;
        }
        if(channel!=null){
            // 播放开始前记录播放开始时间
            if(startPlayTimeMap!=null){
                // The start time is stored in whole seconds under the channel string id, and is
                // skipped when the map has not been created.
                startPlayTimeMap.put(channel.getStrId() , System.currentTimeMillis() / 1000);
            }

            // 统计ali、p2ppro通道的开流事件
            Host host = TDDataSDK.getInstance().getHostById(hostId);
            if (host != null){
                if(host.getiConnType() == ConnType.ALI.getValue() || host.getiConnType() == ConnType.P2PPRO.getValue()){
                    String connType = "";
                    if(host.getiConnType()== ConnType.ALI.getValue()){
                        connType = "[ali]";
                    }else if(host.getiConnType() == ConnType.P2PPRO.getValue()){
                        connType = "[p2ppro]";
                    }
                    // 高清与流畅
                    String resolution = "";
                    // Stream type 0 is logged as HD and every other value as SD; the attempt count
                    // is always logged as zero.
                    if(streamType==0){
                        resolution = "[HD]";
                    }else{
                        resolution = "[SD]";
                    }
                    String times = "[0times]";
                    BCLLog.d(String.format("[startPlayWithHostIdAndChannelNo][realplay]- startPlayWithHostIdAndChannelNo playerId:%s %s%s%s",channel.getStrId(),connType,resolution,times));
                    BCLLog.a(String.format("[startPlayWithHostIdAndChannelNo][realplay]- startPlayWithHostIdAndChannelNo playerId:%s %s%s%s",channel.getStrId(),connType,resolution,times));
                    StatisticManager.getInstance().onEvent(mContext,"realplay_startPlay",String.format("%s%s%s",connType,resolution,times));
                }
            }
        }
          // 通道升级提示方案
        CheckUpdateProvider provider = (CheckUpdateProvider)ARouter.getInstance().build("/branevio/checkupdate/provider/CheckUpdateProviderImpl").navigation();
        // A channel that must be upgraded first shows status 13 and the upgrade view, and returns
        // before any player is looked up or created.
        if (provider!=null&&channel!=null&&provider.channelIsFocusUpdate(hostId,channelNumber)) {
            realPlayView.setPlayStatusWithImageView(surfaceView, 13,getEntry(R.string.rpm_channel_use_after_update));
            provider.showNewChannelUpdateView(hostId,channelNumber, channel.getStrCaption());
            return;
        }

        TDPlayer player = getPlayerWithHostIdAndChannelNo(hostId, channelNumber);
        if (player != null) {
            BCLLog.e("startPlayWithHostIdAndChannelNo" , "====player != null========");
            BCLLog.e("startPlayWithHostIdAndChannelNo" , "====player != null========");
            BCLLog.e("startPlayWithHostIdAndChannelNo" , "startPlayWithHostIdAndChannelNo player.getIsVideoVip() = " + player.getIsVideoVip());
            BCLLog.e("startPlayWithHostIdAndChannelNo" , "startPlayWithHostIdAndChannelNo player.getIsPlayByVipModeSuccess() = " + player.getIsPlayByVipModeSuccess());
            // 播放窗口变化时重新绑定窗口
            if(player.getFrameLayout()==null||player.getFrameLayout().getId()!=surfaceView.getId()){
                if(!player.isVideoEncrypt()){
                    setVideoPlaySurfaceBg(channel,surfaceView);
                }
                player.setPlayerWindowsChanged(surfaceView);
            }
            // 高清时(IPC或单画面)更新缓冲帧数
            if((host!= null && host.getiDevTypeId() == DevType.IpCamera.getValue() && streamType == 0)||(realPlayView.getScreenCount() ==1&& streamType==0)){
                if (player.getBufferedFrameCount() != getVideoBufferedFrame(realPlayView.getScreenCount())){
                    player.setVideoBufferedFrameCount(getVideoBufferedFrame(realPlayView.getScreenCount()));
                }
                // 更新码流按钮状态及缓冲帧数
                realPlayView.setStreamTypeBtnState(streamType,getVideoBufferedFrame(realPlayView.getScreenCount()));
            }
            // 码流类型不一致时切换码流
            if (streamType != player.getStreamType()) {
                CGIDefinition.DefinitionPara definitionPara  = RPMLocalConfigUtil.getCurrentSelectDefinitionPara(player.getDeviceId(), player.getChannelNum(), groupId);
                setStreamType(surfaceView,streamType,player.getBufferedFrameCount(),definitionPara);
                BCLLog.i("【BCLI-GarsaVia】", "startPlayWithHostIdAndChannelNo end streamType != player.getStreamType()");
                return;
            }
            // 根据连接类型设置vip标识
            Host hostById = TDDataSDK.getInstance().getHostById(hostId);
            if(hostById!=null) {
                // P2P and ALI show the VIP sign as the player reports it, while P2PPRO also needs
                // VIP playback to have succeeded. Other connection types leave the sign as it is,
                // and an unknown host hides it.
                if (hostById.getiConnType() == ConnType.P2P.getValue() || hostById.getiConnType() == ConnType.ALI.getValue()) {
                    BCLLog.e("startPlayWithHostIdAndChannelNo" , "host.getiConnType() ==  P2P || ALI");
                    realPlayView.setVideoVipSignVisible((VideoSufaceView) player.getFrameLayout(), player.getIsVideoVip());
                } else if (hostById.getiConnType() == ConnType.P2PPRO.getValue()) {
                    BCLLog.e("startPlayWithHostIdAndChannelNo" , "host.getiConnType() ==  P2PPRO");
                    if(player.getIsVideoVip() && player.getIsPlayByVipModeSuccess()){
                        realPlayView.setVideoVipSignVisible((VideoSufaceView) player.getFrameLayout(), true);
                    }else{
                        realPlayView.setVideoVipSignVisible((VideoSufaceView) player.getFrameLayout(), false);
                    }
                }
            } else{
                realPlayView.setVideoVipSignVisible((VideoSufaceView) player.getFrameLayout(), false);
            }

            // 视频加密时不支持播放
            if (player.isVideoEncrypt()) {
                realPlayView.setPlayStatusWithImageView((VideoSufaceView) player.getFrameLayout(), TDConstants.TDMessageCode.TD_VIDEO_REALPLAY_VIDEO_ENCRYPT.getValue(), getEntry(R.string.rpm_device_encrpt));
                realPlayView.setStreamTypeBtnEnable(false);
                realPlayView.setVideoPlaySurfaceBg((VideoSufaceView)player.getSurfaceView(), null);
                BCLLog.i("【BCLI-GarsaVia】", "startPlayWithHostIdAndChannelNo end player.isVideoEncrypt()");
                return;
            }
            TDEasyDevice easyDevice = TDEasySDK.getInstance().getEasyDevice(hostId);
            // Work state 1 is treated as asleep and shows the wake-up prompt (status 11) instead
            // of loading (status 1).
            if (easyDevice != null && easyDevice.getDeviceWorkState() == 1) {              // 设备休眠时提示唤醒
                realPlayView.setPlayStatusWithImageView(surfaceView, 11, getEntry(R.string.rpm_realplay_video_wakeup));
            } else {
                realPlayView.setPlayStatusWithImageView(surfaceView, 1, getEntry(R.string.rpm_device_videoplay_loading));
            }

            // When the first frame has already arrived, only connection types other than P2P,
            // P2PPRO and DDNS take audio focus and report the first frame after 500 ms. Those
            // three, or a null host, report it at once, but only for the selected window.
            if (player.isHasFirstFrame()) {
                BCLLog.e("startPlayWithHostIdAndChannelNo" , "====player.isHasFirstFrame()========");
                FrameLayout cur = player.getFrameLayout();
                // 获取当前选中窗口
                VideoSufaceView curSelectedImageView  = realPlayView.getCurSelectedImageView();
                if (hostById!=null && hostById.getiConnType() != ConnType.P2P.getValue() && hostById.getiConnType()!=ConnType.P2PPRO.getValue() && hostById.getiConnType() != ConnType.DDNS.getValue()) {
                    if (curSelectedImageView != null && cur != null  && cur.getId() == curSelectedImageView.getId()&&OPEN_SOUND) {
                        player.audioFocus(); // 只有当前选中窗口才获取音频焦点
                    }
                    // The timer callback runs on the main thread and fires for this player whether
                    // or not its window is selected.
                    Observable.timer(500, TimeUnit.MILLISECONDS)
                            .observeOn(AndroidSchedulers.mainThread())
                            .doOnComplete(new Action() {
                                @Override
                                public void run() throws Exception {
                                    realPlayFirstFrame(player.getPlayerId(), false);
                                }
                            })
                            .subscribe();
                } else {
                    realPlayView.setVideoPlaySurfaceBg(surfaceView,null);
                    if(curSelectedImageView!=null&&cur!=null){
                        if (cur.getId() == curSelectedImageView.getId()) {
                            realPlayFirstFrame(player.getPlayerId(), false);
                        }
                    }
                }
            }
            // 根据通道的窗口样式设置画面显示模式
            if(channel!=null){
                // Window style 0 maps to content mode 1 and style 1 to mode 2; any other style
                // leaves the player's mode unchanged.
                int windowStyle = WindowStyleUtil.getWindowStyleByChannelId(channel.getStrId());
                if(windowStyle==0){
                    player.setPlayerContentMode(1);
                }else if(windowStyle==1){
                    player.setPlayerContentMode(2);
                }
            }

        } else {

            BCLLog.e("startPlayWithHostIdAndChannelNo" , "====player == null========");
            TDChannelAuth channelAuth = getChannelAuthByHostIdAndChannelNo(hostId, channelNumber);
            // A permission value of 1 allows live view; any other value stops here before a player
            // is created. A null permission record lets playback go ahead.
            if (channelAuth != null && channelAuth.getRmtRealplayAuth() != 1) {
                //确定设备当前的状态
                if (channelAuth.getRmtRealplayAuth() == TDEnumeration.TDChannelAuthStatus.TDChannelNotSetAuth.getValue()) { //未获取权限
                    realPlayView.setPlayStatusWithImageView(surfaceView, 0, getEntry(R.string.rpm_get_channel_authority_get_fail));
                } else {
                    realPlayView.setPlayStatusWithImageView(surfaceView, 0, getEntry(R.string.rpm_channel_play_authority_no));
                }
                BCLLog.i("【BCLI-GarsaVia】", "startPlayWithHostIdAndChannelNo end channelAuth.getRmtRealplayAuth()!=1");
                return;
            }

            setVideoPlaySurfaceBg(channel,surfaceView);
            TDPlayer newPlayer = TDEasySDK.getInstance().createPlayer(hostId, channelNumber, streamType);

            newPlayer.setUpdateLoadingProgressListener(this);
            if((host!= null && host.getiDevTypeId() == DevType.IpCamera.getValue() && streamType == 0)
                    ||(realPlayView.getScreenCount() ==1&& streamType==0)){
                if (newPlayer.getBufferedFrameCount() != getVideoBufferedFrame(realPlayView.getScreenCount())){
                    newPlayer.setVideoBufferedFrameCount(getVideoBufferedFrame(realPlayView.getScreenCount()));
                }
                // 更新码流按钮状态及缓冲帧数
                realPlayView.setStreamTypeBtnState(streamType,getVideoBufferedFrame(realPlayView.getScreenCount()));
            }
            BCLLog.a("Actively create a player hostId:" + hostId + " channelNumber:" +channelNumber + " streamType:" +streamType);
            // With no context the player keeps its default sound setting; it is only muted when
            // the sound-play setting is off.
            if (mContext != null && !CommonUtil.isVideoSoundPlay(mContext)) {
                newPlayer.setPlayerDefaultMute(true);
                BCLLog.a("[startPlayWithHostIdAndChannelNo]-Set default on/off audio");
            }
            //读取配置开启硬解软解
            newPlayer.setVideoDecoderType(RPMLocalConfigUtil.getCurrentDecoderType(mContext));
            newPlayer.initWithFatherView(surfaceView);
            newPlayer.setHandler(realPlayHandler);
            // The player is added to the list before it is started, so the next lookup by host and
            // channel reuses it even when the start below fails.
            playerArr.add(newPlayer);

            // 非DDNS设备在显示小窗口的画面样式下刷新小窗口
            if ((host!= null && host.getiConnType() != ConnType.DDNS.getValue())
                    && (ScreenUtils.isShowSmallWindowScreen(realPlayView.getScreenCount() ,realPlayView.getCurScreenStyle()))) {
                realPlayView.refreshSmallWindow();
            }

            // 记录解密状态
            decryptMap.put(channelNumber , false);
            int result = doStartRealPlay(newPlayer);
            // 对于ali和p2ppro，支持实时位置功能的ipc设备，才调用接口
            if(host!=null){
                if((host.getiConnType()==ConnType.ALI.getValue()||host.getiConnType()==ConnType.P2PPRO.getValue())&&host.getiDevTypeId() == DevType.IpCamera.getValue()){
                    // Fewer than two channels includes an empty list here, while
                    // checkIsSupportRealTimePosAbility needs at least one channel.
                    if(channelList!=null && channelList.size()<2){// 单通道支持实时位置功能
                        isSupportRealTimePosAbility();
                    }
                }
            }

            BCLLog.a("[startPlayWithHostIdAndChannelNo]-Add to Playgroup player:" + newPlayer);
            // 0 means the start was accepted. An already-playing result leaves the window status
            // untouched, and any other failure shows status 3 and clears the background.
            if (result == 0) {
                TDEasyDevice easyDevice = TDEasySDK.getInstance().getEasyDevice(hostId);
                if (easyDevice != null && easyDevice.getDeviceWorkState() == 1) {              // 设备休眠时提示唤醒
                    realPlayView.setPlayStatusWithImageView(surfaceView, 11, getEntry(R.string.rpm_realplay_video_wakeup));
                } else {
                    realPlayView.setPlayStatusWithImageView(surfaceView, 1, getEntry(R.string.rpm_device_videoplay_loading));
                }
                BCLLog.a("[startPlayWithHostIdAndChannelNo]-Refresh window playback status Loading...");
            } else if(result == TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue()) {
                realPlayView.setPlayStatusWithImageView(surfaceView, 4, getEntry(R.string.rpm_device_videoplay_player_unline));
                BCLLog.a("[startPlayWithHostIdAndChannelNo]-Refresh window playback status The camera doesn't seem to be connected. Please check");
            } else if(result == TDConstants.TDMessageCode.TD_SDK_DEVICE_ALREADY_PLAY.getValue()) {
                BCLLog.a("[startPlayWithHostIdAndChannelNo]-Refresh window playback status Playing");
            } else {
                realPlayView.setPlayStatusWithImageView(surfaceView, 3, getEntry(R.string.rpm_device_videoplay_play_video_failed));
                realPlayView.setVideoPlaySurfaceBg(surfaceView,null);
                BCLLog.a("[startPlayWithHostIdAndChannelNo]-Refresh window playback status Playback failed");
            }
        }
        BCLLog.i("【BCLI-GarsaVia】", "startPlayWithHostIdAndChannelNo end");
    }

    /**
     * <p>Description 检测当前选中窗口的通道是否支持实时位置功能</p>
     *
     */
    @Override
    public void checkIsSupportRealTimePosAbility(){
        BCLLog.i("【BCLI-GarsaVia】", "checkIsSupportRealTimePosAbility start");
        if(realPlayView == null){
            BCLLog.i("【BCLI-GarsaVia】", "checkIsSupportRealTimePosAbility end realPlayView is null");
            BCLLog.e("realPlayView == null");
            return;
        }
        VideoSufaceView currentSurfaceView = realPlayView.getCurSelectedImageView();
        // When no player is bound to the selected window there is nothing to check.
        TDPlayer player = getPlayerWithSufaceView(currentSurfaceView);
        if(player == null){
            return;
        }
        Host host =   TDDataSDK.getInstance().getHostById(player.getDeviceId());
        // 对于ali和p2ppro，支持实时位置功能的ipc设备，才调用接口
        if(host!=null){
            if((host.getiConnType()==ConnType.ALI.getValue()||host.getiConnType()==ConnType.P2PPRO.getValue())&&host.getiDevTypeId() == DevType.IpCamera.getValue()){
                // The ability query only runs for ALI or P2PPRO IPC hosts with at least one
                // channel loaded.
                if(channelList!=null && channelList.size()>0 ){
                    isSupportRealTimePosAbility();
                }
            }
        }
        BCLLog.i("【BCLI-GarsaVia】", "checkIsSupportRealTimePosAbility end ");
    }

    /**
     * Returns -1 when the view, the player or the channel is missing, and otherwise the result of
     * player.startRealPlay, where 0 counts as success. The ability queries below run before the
     * stream starts.
     */
    private int startRealPlay(TDPlayer player) {
        if (realPlayView == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "startRealPlay end realPlayView is null");
            BCLLog.e("realPlayView == null");
            return -1;
        }
        if (player == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "startRealPlay end player is null");
            BCLLog.e("player == null");
            return -1;
        }
        BCLLog.e("\u3010BCLI-GarsaVia\u3011", "startRealPlay");
        BCLLog.e("\u3010BCLI-GarsaVia\u3011", "startRealPlay player.getIsVideoVip() = " + player.getIsVideoVip());
        BCLLog.e("\u3010BCLI-GarsaVia\u3011", "startRealPlay player.getIsPlayByVipModeSuccess() = " + player.getIsPlayByVipModeSuccess());
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "startRealPlay start params: player=" + player);
        Channel channel = getChannelWithHostIdAndChannelNum(player.getDeviceId(), player.getChannelNum());
        if (channel == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "startRealPlay end channel is null");
            BCLLog.e("channel == null");
            return -1;
        }
        Host host =  TDDataSDK.getInstance().getHostById(player.getDeviceId());

        // The editable state and menu buttons are refreshed only when this channel is on the
        // selected screen.
        if (host != null && isCurrentSelectScreen(host.getStrId(), channel.getStrId())) {
            reLoadEditableBean(host.getStrId(), channel.getStrId());
            realPlayView.setMenuBtnEnable(false, getVideoBlockOpenStateFromHost(host));
        }
        setWindowStyle();
        getVideoBlockAuthority(player.getDeviceId(), channel, false, true);

        getFishEyeModeEnable(player.getDeviceId(), channel, false, true);

        //获取PTZ能力
        if (!isClosePtzPop) {
            getGroupPtzAbilityInfo(player.getDeviceId(), channel);
        }

        //软关机处理
        getSoftShutDownEnable(player.getDeviceId(), channel);
        //音频报警能力
        if (host != null)
            getAudioAlertAbility(player.getDeviceId(), channel, host.getiDevTypeId() == com.mobile.basesdk.config.Enum.DevType.NetVideoServer.getValue());
        else
            getAudioAlertAbility(player.getDeviceId(), channel, false);

        realPlayView.dismissSwitchSDView((VideoSufaceView) player.getFrameLayout());

        // The VIP sign is hidden first so that hosts other than P2P and ALI never show it. Those
        // two types may turn it back on below.
        realPlayView.setVideoVipSignVisible((VideoSufaceView) player.getFrameLayout(), false);
        player.setHaveShowLongNoFrame(false);
        BCLLog.d(String.format("[startPlayWithHostIdAndChannelNo][realplay]- player.startRealPlay playerId:%s,channel:%s", player.getPlayerId(), channel));
        BCLLog.a(String.format("[startPlayWithHostIdAndChannelNo][realplay]- player.startRealPlay playerId:%s,channel:%s", player.getPlayerId(), channel));

        //是否开启视频VIP
        int windowSize = realPlayView.getScreenCount();
        int index = ((VideoSufaceView) player.getFrameLayout()).getCurIndex();
        boolean isOpenVideoVip = false;
        User user = LoginUtils.getUserInfo(mContext);
        if (user == null) {
            BCLLog.i("RPMRealPlayPresenter", "startRealPlay user is null");
            isOpenVideoVip = false;
        } else if (user.getVideoVipWindowCount() > 0) {
            int videoVipWindowCount = user.getVideoVipWindowCount();
            if (windowSize <= videoVipWindowCount) {
                isOpenVideoVip = true;
                BCLLog.i("RPMRealPlayPresenter", "startRealPlay user isOpenVideoVip true");
            } else {
                // When the layout has more windows than the VIP quota, only the first windows by
                // index get VIP. With a quota of 4 in a 9-window layout, indexes 0 to 3 are VIP
                // and 4 to 8 are not. When the layout fits the quota, every window is VIP.
                if (index > videoVipWindowCount - 1) {
                    isOpenVideoVip = false;
                    BCLLog.i("RPMRealPlayPresenter", "startRealPlay user isOpenVideoVip false");
                } else {
                    isOpenVideoVip = true;
                    BCLLog.i("RPMRealPlayPresenter", "startRealPlay user isOpenVideoVip true");
                }
            }
        } else {
            isOpenVideoVip = false;
            BCLLog.i("RPMRealPlayPresenter", "startRealPlay user isOpenVideoVip false");
        }
        // The VIP flag is set before player.startRealPlay is called.
        player.setVideoVip(isOpenVideoVip);
        //P2P和ALI设备显示视频VIP标识
        if (host != null && (host.getiConnType() == com.mobile.basesdk.config.Enum.ConnType.P2P.getValue() ||
                host.getiConnType() == com.mobile.basesdk.config.Enum.ConnType.ALI.getValue()))
            realPlayView.setVideoVipSignVisible((VideoSufaceView) player.getFrameLayout(), isOpenVideoVip);
        int ret = player.startRealPlay();
        // Audio focus is taken only for ALI and P2PPRO hosts, only when this player's view is the
        // selected one, and only when OPEN_SOUND is set.
        if (host != null && (host.getiConnType() == com.mobile.basesdk.config.Enum.ConnType.ALI.getValue() ||
                host.getiConnType() == com.mobile.basesdk.config.Enum.ConnType.P2PPRO.getValue())) {
            VideoSufaceView imageView = realPlayView.getCurSelectedImageView();
            FrameLayout frameLayout = player.getFrameLayout();
            if (imageView != null && frameLayout != null) {
                if (frameLayout.getId() == imageView.getId()) {
                    if (OPEN_SOUND) {
                        player.audioFocus();
                    }
                }
            }
        }
        //此处设置显示比例
        int window_style = WindowStyleUtil.getWindowStyleByChannelId(channel.getStrId());
        // Window style 0 maps to content mode 1 and style 1 to mode 2. Any other style leaves the
        // player's mode unchanged.
        if (window_style == 0) {
            player.setPlayerContentMode(1);
        } else if (window_style == 1) {
            player.setPlayerContentMode(2);
        }
        // Fish-eye playback is started only when the player reports 0 from startRealPlay.
        if (ret == 0 && realPlayView.isPlayFishEey()) {
            doFishEyeRealPlay();
        }
        // The device queries started here may store the selection only later in their callbacks.
        // If nothing is stored yet, the selection read below is null and the label and definition
        // steps are skipped.
        getDefinitionPara(player.getDeviceId(), channel, player.getStreamType());

        CGIDefinition.DefinitionPara definitionPara = RPMLocalConfigUtil.getCurrentSelectDefinitionPara(player.getDeviceId(), player.getChannelNum(), groupId);
        boolean isAutoLevel = false;
        if (definitionPara != null) {
            // Level id -1 marks automatic definition switching.
            if (definitionPara.getLevelId() == -1) {
                isAutoLevel = true;
            }

            int currentPlayLevel = RPMLocalConfigUtil.getCurrentSelectLevel(player.getDeviceId(), player.getChannelNum(), groupId);
            int videoStream = player.getStreamType();
            // The label is "mainStream" plus the saved level, for example "mainStream2", and just
            // "subStream" for stream type 1.
            String resolution = "mainStream" + currentPlayLevel;
            if (videoStream == 1)
                resolution = "subStream";

            realPlayView.setrVideoStream("Current resolution\uff1a" + resolution);
            // Only the main stream applies the saved definition level to the player.
            if (videoStream == 0) {
                setVideoDefinitionPara(currentPlayLevel, player, isAutoLevel);
            }
        }
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "startRealPlay end result:" + ret);
        return ret;
    }


    /**
     * 请求该设备下是否有音频报警能力
     */
    private void getAudioAlertAbility(final String hostId, final Channel channel, boolean isSupportAlert) {
        if (mContext == null) {
            BCLLog.e("\u3010BCLI-GarsaVia\u3011", "mContext == null");
            return;
        }

        if (realPlayView == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getAudioAlertAbility end realPlayView is null");
            BCLLog.e("realPlayView == null");
            return;
        }

        if (TextUtils.isEmpty(hostId)) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getAudioAlertAbility end hostId is null");
            BCLLog.e("TextUtils.isEmpty(hostId)");
            return;
        }

        if (channel == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getAudioAlertAbility end channel is null");
            BCLLog.e("channel == null");
            return;
        }
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getAudioAlertAbility start params: hostId=" + hostId + ", channel=" + channel);

        /**********************判断权限**********************/
        final Host host = TDDataSDK.getInstance().getHostById(hostId);
        // When the host is not found, the permission check is skipped and the ability query still
        // runs.
        if (host != null) {
            AuMAuthProvider provider = (AuMAuthProvider) ARouter.getInstance().build("/authmodule/service/AuMAuthServiceImpl").navigation();
            boolean haveRemotePermission = false;
            // If the auth provider cannot be found, the permission stays false, so shared hosts
            // hide the button.
            if (provider != null)
                haveRemotePermission = provider.checkHostHaveRemotePermission(mContext, host);
            if (host.isShare() && !haveRemotePermission) {
                if (isCurrentSelectScreen(hostId, channel.getStrId())) {
                    realPlayView.setAudioAlertBtnShow(false, false);
                }
                BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getAudioAlertAbility end host.isShare() and no haveRemotePermission");
                return;
            }
        }

        TDEasyDevice easyDevice = TDEasySDK.getInstance().getEasyDevice(hostId);
        if (easyDevice == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getAudioAlertAbility end device is null");
            return;
        }
        // The callback may run after this method returns. The view and the selected screen are
        // checked again because either may have changed in the meantime.
        TDCommonAbilityManager.getInstance().getIsSupportAudioAlertAbility(easyDevice, host, channel, isSupportAlert, new TDCommonAbilityManager.TDGetAbilityObjectCallBack() {
            @Override
            public void isSupport(boolean isSupport) {
                BCLLog.i("\u3010BCLI-GarsaVia\u3011", "startTalkWithType->getIsSupportSettingTalkParam end result:" + isSupport);
                // Without a host the button is left untouched, even when the ability is supported.
                if (host == null) {
                    BCLLog.e("host == null");
                    return;
                }

                if (realPlayView == null) {
                    BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getAudioAlertAbility end realPlayView is null");
                    BCLLog.e("realPlayView == null");
                    return;
                }
                if (channel != null && isCurrentSelectScreen(hostId, channel.getStrId())) {
                    if (isSupport) {
                        boolean videoBlockOpenFromHost = getVideoBlockOpenStateFromHost(host);
                        TDPlayer player = getPlayerWithHostIdAndChannelNo(hostId, channel.getiNum());
                        if (player != null) {
                            //播放中且未开启视频遮挡时按钮可用
                            realPlayView.setAudioAlertBtnShow(true, !videoBlockOpenFromHost && player.getPlayStatus());
                        } else {
                            realPlayView.setAudioAlertBtnShow(true, false);
                        }
                    } else {
                        realPlayView.setAudioAlertBtnShow(false, false);
                    }
                }
            }
        });
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getAudioAlertAbility end");
    }

    /**
     * 获取清晰度能力集合
     */
    private void getDefinitionPara(final String hostId, final Channel channel, final int videoStream) {
        if (mContext == null) {
            BCLLog.e("\u3010BCLI-GarsaVia\u3011", "mContext == null");
            return;
        }
        if (realPlayView == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getDefinitionPara end realPlayView is null");
            BCLLog.e("realPlayView == null");
            return;
        }
        if (TextUtils.isEmpty(hostId)) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getDefinitionPara end hostId is null");
            BCLLog.e("TextUtils.isEmpty(hostId)");
            return;
        }
        if (channel == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getDefinitionPara end channel is null");
            BCLLog.e("channel == null");
            return;
        }
        TDEasyDevice easyDevice = TDEasySDK.getInstance().getEasyDevice(hostId);

        if (easyDevice == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getDefinitionPara end device is null");
            return;
        }
        // Only devices added as P2PPRO go on to query definitions.
        if (easyDevice.getAddType() != com.mobile.basesdk.config.Enum.ConnType.P2PPRO.getValue()) { //仅P2PPRO设备获取清晰度
            return;
        }

        if (easyDevice.getiDevTypeId() == TDEnumeration.DevType.NetVideoServer.getValue()) { //NetVideoServer设备不获取
            return;
        }
        // A work state of 1 is low-power mode, and no definitions are fetched in it.
        if (easyDevice.getDeviceWorkState() == 1) { //低功耗模式不获取
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getDefinitionPara end WORK_STATE_LOW_POWER");
            return;
        }
        // 0 stops here and 1 reuses the cached list. Any other value falls through to ask the
        // device, and its success callback stores the flag so that later calls take one of the
        // first two branches.
        int definitionSupported = RPMLocalConfigUtil.isAutoResolutionSwitchSupported(hostId, channel.getiNum()); //0 不支持 ； 1 支持
        if (definitionSupported == 0) { //不支持自动切换清晰度 直接返回
            return;
        } else if (definitionSupported == 1) {  //支持自动切换清晰度 使用本地保存的清晰度列表
            List definitionParaList = RPMLocalConfigUtil.getDefinitionParaList(hostId, channel.getiNum());
            // The cached list is placed in the map before a default stream is picked from it.
            definitionParaListMap.put(hostId + "_" + channel.getiNum(), definitionParaList);
            getVideoStream(hostId, channel.getiNum(), videoStream, definitionParaList);
            return;
        }
        // Errors are ignored and no flag is stored, so the next play asks the device again.
        easyDevice.getDefinitionParaList(channel.getiNum(), new TDSDKListener.TDGetDefinitionParaCallBack() {
            @Override
            public void onSuccess(int cmdId, CGIDefinition cgiDefinition) {
                if (cgiDefinition == null) {
                    return;
                }
                // The list is cached even when the device reports no level option. Only a present
                // option fills the map and picks a default stream.
                RPMLocalConfigUtil.setDefinitionParaList(hostId, channel.getiNum(), cgiDefinition.getDefinitionParaList());

                if (cgiDefinition.getDefinitionLevel() == null) {
                    // Storing 0 makes every later call for this channel return early at the
                    // supported check.
                    RPMLocalConfigUtil.setAutoDefinitionSupported(hostId, channel.getiNum(), 0); //设置为不支持

                } else {
                    String opt = cgiDefinition.getDefinitionLevel().getOpt();  //获取自动切换开关选项
                    boolean support = !BCLStringUtils.isEmpty(opt);
                    RPMLocalConfigUtil.setAutoDefinitionSupported(hostId, channel.getiNum(), support ? 1 : 0); //设置是否支持

                    definitionParaListMap.put(hostId + "_" + channel.getiNum(), cgiDefinition.getDefinitionParaList());
                    getVideoStream(hostId, channel.getiNum(), videoStream, cgiDefinition.getDefinitionParaList());
                }
            }

            @Override
            public void onError(int i) {

            }
        });
    }

    private void getVideoStream(final String hostId, final int channelNum, int videoStream, final List<CGIDefinition.DefinitionPara> defParaList) {
        if (realPlayView == null) {
            BCLLog.e("realPlayView == null");
            return;
        }
        if (hostId == null) {
            return;
        }
        // A default is only chosen when no selection is stored yet, so a saved choice is never
        // overwritten here.
        CGIDefinition.DefinitionPara definitionPara = RPMLocalConfigUtil.getCurrentSelectDefinitionPara(hostId, channelNum, groupId);
        if (definitionPara != null) {
            // A stored selection ends the method here before any device lookup.
            BCLLog.e("CurrentSelectDefinitionPara != null");
            return;
        }
        TDEasyDevice tdDevice = TDEasySDK.getInstance().getEasyDevice(hostId);
        if (tdDevice == null) {
            BCLLog.e("tdDevice == null");
            return;
        }
        // The sub stream always defaults to level 0 without asking the device for its resolution.
        if (videoStream == 1) {
            CGIDefinition.DefinitionPara defaultPar = new CGIDefinition.DefinitionPara();
            defaultPar.setLevelId(0);
            RPMLocalConfigUtil.setCurrentDefinitionPara(hostId, channelNum, groupId, defaultPar); //设置默认清晰度
            RPMLocalConfigUtil.setCurrentSelectLevel(hostId, channelNum, 0, groupId);
            return;
        }
        tdDevice.getVideoStream(channelNum, videoStream, new TDSDKListener.TDGetVideoStreamCallBack() {
            @Override
            public void onSuccess(int i, CGIStreamingChannel cgiStreamingChannel) {
                BCLLog.e("getVideoStream--onsuccess:" + cgiStreamingChannel);
                if (cgiStreamingChannel == null) {
                    return;
                }

                CGIStreamingChannel.Video video = cgiStreamingChannel.getVideo();
                if (video == null) {
                    return;
                }
                // The stream's pixel area is compared against each definition's width × height.
                int resolution = video.getVideoResolutionWidth() * video.getVideoResolutionHeight();
                CGIDefinition.DefinitionPara defaultPar;
                // 2073600 is 1920 × 1080, so any stream smaller than 1080P gets level 0 as its
                // default.
                if (resolution < 2073600) { //小于1080P
                    defaultPar = new CGIDefinition.DefinitionPara();
                    defaultPar.setLevelId(0);
                    RPMLocalConfigUtil.setCurrentDefinitionPara(hostId, channelNum, groupId, defaultPar); //设置默认清晰度
                    RPMLocalConfigUtil.setCurrentSelectLevel(hostId, channelNum, 0, groupId);

                } else { //大于等于1080P
                    if (defParaList != null && !defParaList.isEmpty()) {
                        // The first entry whose pixel area is at least the stream's area is
                        // stored, so list order decides the pick. A 2560 × 1440 stream (3,686,400)
                        // skips a 1920 × 1080 entry and takes the first entry of 2560 × 1440 or
                        // larger. If no entry is large enough, nothing is stored.
                        for (CGIDefinition.DefinitionPara definitionPara : defParaList) {
                            if (definitionPara != null) {
                                int rate = definitionPara.getVideoWidth() * definitionPara.getVideoHeight();
                                if (resolution <= rate) {
                                    //设置清晰度
                                    RPMLocalConfigUtil.setCurrentDefinitionPara(hostId, channelNum, groupId, definitionPara);
                                    //设置清晰度级别
                                    RPMLocalConfigUtil.setCurrentSelectLevel(hostId, channelNum, definitionPara.getLevelId(), groupId);
                                    return;
                                }
                            }
                        }
                    }
                }
            }

            // On error nothing is stored, so the next call finds no selection and queries again.
            @Override
            public void onError(int i) {

            }
        });
    }

    /**
     * 根据报警通道获取对应的报警铃声信息
     *
     * @param channel     报警通道
     * @param useDefault  不使用设备的报警铃声
     */
    private void getAudioAlertInfo(final Channel channel, final boolean useDefault) {
        if (channel == null) {
            BCLLog.e("channel == null");
            return;
        }

        if (realPlayView == null) {
            BCLLog.e("realPlayView == null");
            return;
        }

        TDPlayer tdPlayer = this.getPlayerWithSufaceView(realPlayView.getCurSelectedImageView());
        if (tdPlayer == null) {
            BCLLog.e("tdPlayer == null");
            return;
        }

        // This local shadows the tdDevice field. saveAudioInfoToLocal checks and keys on the
        // field, not on this device.
        final TDEasyDevice tdDevice = TDEasySDK.getInstance().getEasyDevice(tdPlayer.getDeviceId());
        if (tdDevice == null) {
            BCLLog.e("tdDevice == null");
            return;
        }

        boolean enableIntelAlarm = tdDevice.isEnableIntelAlarm(channel.getStrId(), channel.getiNum());

        // Either case stores the default tone without asking the device for its speech list.
        if (useDefault || !enableIntelAlarm) {
            alertAudioName = "custom0";
            this.saveAudioInfoToLocal(channel, alertAudioName);
            return;
        }

        if (tdDevice == null) {
            BCLLog.e("tdDevice == null");
            return;
        }
        tdDevice.getSpeechList(channel.getiNum(), new TDSDKListener.TDGetSpeechListCallBack() {
            @Override
            public void onSuccess(final List<Speech> cusList, final List<Speech> fixList) {
                // With no host the callback returns before fixedList is updated, so the previous
                // fixed list stays.
                if (host == null) {
                    BCLLog.e("host == null");
                    return;
                }
                fixedList = fixList;
                // fixedList is updated first. An empty custom list then stores nothing, and the
                // saved tone keeps its old value.
                if (channel == null || cusList == null || cusList.isEmpty()) {
                    return;
                }

                // Fixed tones are numbered first and custom tones after them, starting at 1, and
                // the device's sound_number is matched against these ids. For example, with 3
                // fixed and 2 custom tones, the fixed tones get ids 1–3 and the custom tones 4 and
                // 5, so a sound_number of 4 picks the first custom tone. setId changes the Speech
                // objects handed to the callback, including those kept in fixedList.
                final List<Speech> speechList = new ArrayList<>();
                if (fixList != null) {
                    speechList.addAll(fixList);
                }
                speechList.addAll(cusList);
                // 按顺序为铃声编号，从1开始
                for (int i = 0; i < speechList.size(); i++) {
                    Speech item = speechList.get(i);
                    if (item != null) {
                        item.setId(i + 1);
                    }
                }
                if (tdDevice == null) {
                    BCLLog.e("tdDevice == null");
                    return;
                }
                if (speechList.size() == 0) {
                    BCLLog.e("speechList == null");
                    return;
                }
                tdDevice.getSmartAlarmEnable(channel.getiNum(), 1, new TDSDKListener.TDGetSmartAlarmEnableCallBack() {
                    @Override
                    public void onSuccess(SmartAlarmEnable smartAlarmEnable) {
                        // A missing result, a sound_number of 0, or sound disabled all fall back
                        // to the default tone.
                        if (smartAlarmEnable == null || smartAlarmEnable.getSound_number() == 0 || smartAlarmEnable.getSound_enable() != 1) {
                            alertAudioName = "custom0";
                            saveAudioInfoToLocal(channel, alertAudioName);
                            return;
                        }

                        // If no id matches, alertAudioName keeps whatever an earlier call left in
                        // it. saveAudioInfoToLocal replaces it with "custom0" only when it is
                        // empty.
                        int sound_number = smartAlarmEnable.getSound_number();
                        if (speechList != null && speechList.size() > 0) {
                            for (Speech speech : speechList) {
                                if (speech != null && speech.getId() == sound_number) {
                                    alertAudioName = speech.getName();
                                    break;
                                }
                            }
                        }
                        if (channel != null) {
                            saveAudioInfoToLocal(channel, alertAudioName);
                        }
                    }

                    @Override
                    public void onError(int errorCode) {
                        // Nothing is stored on error, so the saved tone keeps its previous value.
                        BCLLog.e("getSmartAlarmEnable onError, errorCode = " + errorCode);
                    }
                });
            }

            @Override
            public void onError(int errorCode) {
                BCLLog.e("getSpeechList onError, errorCode = " + errorCode);
            }
        });
    }

    /**
     * 获取本地保存的音频信息
     *
     * @param strId 主机的StrId
     * @param iNum  通道号
     * @return 本地保存的音频信息
     */
    private String getAudioInfoFromLocal(String strId, int iNum) {
        if (TextUtils.isEmpty(strId)) {
            return "";
        }
        if (iNum == -1) {
            return "";
        }
        // The key is "_AlertAudioName_" + strId + "_" + iNum. Every writer in this class must
        // build the same string. Empty strId, iNum of -1, or no stored entry all give "".
        String audio = TDLocalSandboxManage.getInstance("spUtils").getString("_AlertAudioName_" + strId + "_" + iNum, "");

        if (TextUtils.isEmpty(audio)) {
            return "";
        }
        String audioName = GsonUtils.fromJson(audio, new TypeToken<String>() {
        }.getType());
        return audioName;
    }

    /**
     * 内部方法 将音频信息保存到本地
     *
     * @param channel   当前选中的通道
     * @param audioName 音频名称
     */
    private void saveAudioInfoToLocal(final Channel channel, String audioName) {
        // The key uses the device ID of the tdDevice field, not channel.getStrId(). An empty or
        // null name is stored as "custom0".
        if (tdDevice == null) {
            return;
        }
        if (channel == null) {
            return;
        }
        if (TextUtils.isEmpty(audioName)) {
            audioName = "custom0";
        }

        String strId = tdDevice.getDeviceId();
        TDLocalSandboxManage.getInstance("spUtils").put("_AlertAudioName_" + strId + "_" + channel.getiNum(), audioName);
    }

    /**
     * 根据获取的用户音频和固定音频刷新列表并且保存
     *
     * @param channel     当前选中通道
     * @param customSpeechList 用户自定义音频列表
     */
    private void refreshSpeechListAndSaveAudioInfoToLocal(final Channel channel, final List<Speech> customSpeechList) {
        if (tdDevice == null) {
            return;
        }
        if (channel == null) {
            return;
        }
        // This must use the same order as getAudioAlertInfo, fixed then custom, so that one
        // sound_number names the same tone on both paths.
        final List<Speech> speechList = new ArrayList<>();
        if (fixedList != null) {
            speechList.addAll(fixedList);
        }
        if (customSpeechList != null) {
            speechList.addAll(customSpeechList);
        }

        // 按顺序为铃声编号，从1开始
        for (int i = 0; i < speechList.size(); i++) {
            Speech speech = speechList.get(i);
            if (speech != null) {
                speech.setId(i + 1);
            }
        }

        // The ID is read now, so the async callback writes under the device that was current when
        // the call was made.
        final String strId = tdDevice.getDeviceId();

        // With no tones at all, the default is stored without asking the device.
        if (speechList.size() == 0) {
            alertAudioName = "custom0";
            TDLocalSandboxManage.getInstance("spUtils").put("_AlertAudioName_" + strId + "_" + channel.getiNum(), alertAudioName);
        } else {
            if (tdDevice.isEnableIntelAlarm(channel.getStrId(), channel.getiNum())) {
                tdDevice.getSmartAlarmEnable(channel.getiNum(), 1, new TDSDKListener.TDGetSmartAlarmEnableCallBack() {
                    @Override
                    public void onSuccess(SmartAlarmEnable smartAlarmEnable) {
                        // This path checks only sound_number. It does not check sound_enable the
                        // way getAudioAlertInfo does.
                        if (smartAlarmEnable == null || smartAlarmEnable.getSound_number() == 0) {
                            if (channel != null) {
                                alertAudioName = "custom0";
                                TDLocalSandboxManage.getInstance("spUtils").put("_AlertAudioName_" + strId + "_" + channel.getiNum(), alertAudioName);
                            }
                            return;
                        }
                        // As above, a sound_number with no matching id leaves the earlier
                        // alertAudioName in place. These direct writes do not replace an empty
                        // name with "custom0".
                        int sound_number = smartAlarmEnable.getSound_number();
                        if (speechList != null && speechList.size() > 0) {
                            for (Speech speech : speechList) {
                                if (speech != null && speech.getId() == sound_number) {
                                    alertAudioName = speech.getName();
                                    break;
                                }
                            }
                        }
                        if (channel != null) {
                            TDLocalSandboxManage.getInstance("spUtils").put("_AlertAudioName_" + strId + "_" + channel.getiNum(), alertAudioName);
                        }
                    }

                    @Override
                    public void onError(int errorCode) {
                        if (channel != null) {
                            alertAudioName = "custom0";
                            TDLocalSandboxManage.getInstance("spUtils").put("_AlertAudioName_" + strId + "_" + channel.getiNum(), alertAudioName);
                        }
                    }
                });
            } else {
                if (channel != null) {
                    alertAudioName = "custom0";
                    TDLocalSandboxManage.getInstance("spUtils").put("_AlertAudioName_" + strId + "_" + channel.getiNum(), alertAudioName);
                }
            }
        }
    }

    /**
     * 获取设备的所有通道的报警铃列表
     *
     * @param channel 当前选中的通道
     */
    private void getSpeechList(final Channel channel) {
        if (channel == null) {
            return;
        }
        if (tdDevice == null) {
            return;
        }
        tdDevice.getSpeechList(channel.getiNum(), new TDSDKListener.TDGetSpeechListCallBack() {
            @Override
            public void onSuccess(final List<Speech> cusList, List<Speech> offList) {
                if (host == null) {
                    BCLLog.e("host == null");
                    return;
                }

                // fixedList is replaced before the empty check, so a later refresh uses these
                // fixed tones even when nothing is saved here.
                fixedList = offList;
                if (channel == null || cusList == null || cusList.isEmpty()) {
                    return;
                }
                refreshSpeechListAndSaveAudioInfoToLocal(channel, cusList);
            }

            @Override
            public void onError(int errorCode) {
                BCLLog.e("getSpeechList onError, errorCode = " + errorCode);
            }
        });
    }

    /**
     * 获取用户是否支持客户自定义铃音
     *
     * @param channel     当前通道
     * @param tdDevice    当前操作的主机
     * @param customSpeechList 用用户自定义铃音列表
     */
    private void getCustomAlertToneEnable(final Channel channel, final TDEasyDevice tdDevice, final List<Speech> customSpeechList) {
        if (channel == null) {
            return;
        }
        if (tdDevice == null) {
            refreshSpeechListAndSaveAudioInfoToLocal(channel, customSpeechList);
            return;
        }
        tdDevice.getCustomAlertToneEnable(new TDSDKListener.TDGetAbilityObjectCallBack() {
            @Override
            public void onSuccess(int ability) {
                if (ability == 1) {
                    getCustomAlertRealNameByList(channel, tdDevice, customSpeechList);
                } else {
                    refreshSpeechListAndSaveAudioInfoToLocal(channel, customSpeechList);
                }
            }

            @Override
            public void onError(int errorCode) {
                refreshSpeechListAndSaveAudioInfoToLocal(channel, customSpeechList);
            }
        });

    }

    /**
     * 根据list中的element逐个获取用户自定义名称
     *
     * @param channel     当前通道
     * @param tdDevice    当前操作的主机
     * @param customSpeechList 用户自定义音频铃音列表
     */
    private void getCustomAlertRealNameByList(final Channel channel, final TDEasyDevice tdDevice, final List<Speech> customSpeechList) {

        if (channel == null) {
            return;
        }

        if (customSpeechList == null) {
            BCLLog.e("list == null");
            return;
        }

        if (tdDevice == null) {
            refreshSpeechListAndSaveAudioInfoToLocal(channel, customSpeechList);
            return;
        }

        // The counter is shared state, so it is reset here before the chain starts. Two chains
        // running at once would step on each other's index.
        getCustomNameCount = 0;
        getCustomAlertRealName(channel, tdDevice, customSpeechList);
    }

    /**
     * 根据index逐个调取查询自定义铃音名称的接口
     *
     * @param channel     当前通道
     * @param tdDevice    当前操作的主机
     * @param customSpeechList 用户自定义铃音列表
     */
    private void getCustomAlertRealName(final Channel channel, final TDEasyDevice tdDevice, final List<Speech> customSpeechList) {
        if (channel == null) {
            BCLLog.e("channel == null");
            return;
        }
        if (customSpeechList == null) {
            BCLLog.e("list == null");
            refreshSpeechListAndSaveAudioInfoToLocal(channel, null);
            return;
        }
        if (tdDevice == null) {
            BCLLog.e("easyDevice == null");
            refreshSpeechListAndSaveAudioInfoToLocal(channel, customSpeechList);
            return;
        }

        customNameNeedDealCount = customSpeechList.size();
        // An empty list, or a counter already at the end, returns here without refreshing or
        // saving anything.
        if (customSpeechList.size() <= getCustomNameCount) {
            BCLLog.e("list.size() <= getCustomNameCount");
            return;
        }
        Speech speech = customSpeechList.get(getCustomNameCount);
        if (speech == null) {
            BCLLog.e("speech == null");
            refreshSpeechListAndSaveAudioInfoToLocal(channel, customSpeechList);
            return;
        }

        // The position sent is 1-based, one more than the list index.
        tdDevice.getCustomAlertRealName(speech.getChannelNum(), getCustomNameCount + 1, 1, new TDSDKListener.TDCustomAlertRealNameListener() {
            @Override
            public void onSuccess(String name) {
                if (customSpeechList == null || customSpeechList.size() <= getCustomNameCount) {
                    BCLLog.e("list == null || list.size() <= getCustomNameCount");
                    refreshSpeechListAndSaveAudioInfoToLocal(channel, customSpeechList);
                    return;
                }
                Speech speech = customSpeechList.get(getCustomNameCount);
                if (speech == null) {
                    BCLLog.e("speech == null");
                    refreshSpeechListAndSaveAudioInfoToLocal(channel, customSpeechList);
                    return;
                }
                speech.setSupportCustom(true);
                speech.setCustomName(name);
                // The counter is raised before the comparison. The refresh runs exactly when the
                // last entry has been named.
                getCustomNameCount++;
                if (getCustomNameCount == customNameNeedDealCount) {
                    refreshSpeechListAndSaveAudioInfoToLocal(channel, customSpeechList);
                } else {
                    getCustomAlertRealName(channel, tdDevice, customSpeechList);
                }
            }

            @Override
            public void onError(int errorCode) {
                // On any failure the refresh still runs. Entries named so far keep their custom
                // names, and the rest are left as they were.
                refreshSpeechListAndSaveAudioInfoToLocal(channel, customSpeechList);
            }
        });
    }

    /**
     * 关闭或者打开声音
     *
     * @param surfaceView 当前选中的视图
     */
    @Override
    public void openOrCloseSound(VideoSufaceView surfaceView) {
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "openOrCloseSound start params: surfaceView=" + surfaceView);
        BCLLog.a("[openOrCloseSound]-Click the sound switch button");
        TDPlayer tdPlayer = getPlayerWithSufaceView(surfaceView);

        if (tdPlayer == null) {
            return;
        }

        // Only the selected player may keep sound on. It is toggled, and every other player that
        // has sound is closed.
        for (TDPlayer t : playerArr) {
            if (t == tdPlayer) {
                if (t.getOpenSoundStatus()) {
                    closeSound(t);
                    OPEN_SOUND = false;
                } else {
                    openSound(t, true);
                    OPEN_SOUND = true;
                }
                putSoundStateInPlayer(t);
            } else {
                //其他播放器的声音关闭
                if (t.getOpenSoundStatus()) {
                    closeSound(t);
                }
            }
        }
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "openOrCloseSound end");
    }

    /**
     * 对讲按钮事件
     *
     * @param hor 横屏标识
     */
    @Override
    public void startTalk(VideoSufaceView surfaceView, boolean hor) {
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "startTalk start params: surfaceView=" + surfaceView + ", hor=" + hor);
        if (realPlayView == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "startTalk end realPlayView is null");
            return;
        }
        Channel channel = getCurSelectedChannel(surfaceView);

        if (channel == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "startTalk end channel is null");
            return;
        }
        Host host = TDDataSDK.getInstance().getHostById(channel.getHostId());
        if (host == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "startTalk end host is null");
            return;
        }
        BCLLog.a("[startTalk]-Open intercom");
        TDEasyDevice tdDevice = TDEasySDK.getInstance().getEasyDevice(host.getStrId());
        // The order matters. The admin check for NetVideoServer over DDNS runs before the vertical
        // talk view is shown. A NetVideoServer on an AP sub-connection falls through to the
        // permission dialog.
        if (host.getiDevTypeId() == TDEnumeration.DevType.NetVideoServer.getValue() && host.getiConnType() == com.mobile.basesdk.config.Enum.ConnType.DDNS.getValue() && tdDevice != null && !tdDevice.isAdminAuth()) {
            realPlayView.showToastMsg(BCLStringUtils.getString(com.garsavia.R.string.rpm_current_user_is_not_admin));
        } else if (host.getiDevTypeId() == TDEnumeration.DevType.NetVideoServer.getValue() && host.getiSubConnType() != com.mobile.basesdk.config.Enum.SubConnType.AP.getValue()) {
            realPlayView.showVerTalkView(true, hor);
        } else {
            // Device types not listed here, when not on an AP sub-connection, get no response to
            // the talk button.
            if (host.getiDevTypeId() == TDEnumeration.DevType.IpCamera.getValue() || host.getiDevTypeId() == TDEnumeration.DevType.SmartCamera.getValue() || host.getiSubConnType() == com.mobile.basesdk.config.Enum.SubConnType.AP.getValue()) {
                realPlayView.showGetAudioPermissionDialog(surfaceView, true, hor);
            }
        }
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "startTalk end");
    }

    private void setAudioSpeakerphoneOn(boolean isOpen) {
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "setAudioSpeakerphoneOn start params: isOpen=" + isOpen);
        // AudioManager is fetched lazily, so mContext must be set before the first call.
        if (audioManager == null) {
            audioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        }
        audioManager.setMode(AudioManager.MODE_NORMAL);
        audioManager.setSpeakerphoneOn(isOpen);

        // 三星机型上将媒体音量调到最大
        if (SystemUtil.isSamsung()) {
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC), Integer.MIN_VALUE);
        }
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "setAudioSpeakerphoneOn end");
    }


    /**
     * 停止请求视频流 stopRealPlay
     *
     * @param isNeedStop 是否至停止拉流
     */
    private void stopRealPlay(TDPlayer tdPlayer, final boolean isNeedStop, final boolean isRemoveSurface) {
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "stopRealPlay start params: player=" + tdPlayer + ", isNeedStop=" + isNeedStop + ", isRemoveSurface=" + isRemoveSurface);
        if (realPlayView == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "stopRealPlay end realPlayView is null");
            return;
        }
        if (tdPlayer == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "stopRealPlay end player is null");
            return;
        }

        // The thumbnail is captured before talk, sound, recording and the stream are stopped.
        captureThumbnailImg(tdPlayer, false, true);
        BCLLog.i("RPMRealPlayPresenter", "[stopRealPlay]__stopVoiceTalk");
        BCLLog.i("RPMRealPlayPresenter", "[stopRealPlay]__isNeedStop===" + isNeedStop);
        BCLLog.i("RPMRealPlayPresenter", "[stopRealPlay]__player.getPlayerId()===" + tdPlayer.getPlayerId());

        tdPlayer.stopVoiceTalk();
        tdPlayer.closeSound();

        realPlayView.closeZoom();

        if (tdPlayer.getRecordStatus()) {
            stopRecord(tdPlayer, false);
        }
        // With isNeedStop false the stream keeps running and the player stays in playerArr. Only
        // the UI is reset.
        if (isNeedStop) {
            tdPlayer.stopRealPlay();
        }
        realPlayView.closeAllPopView();
        realPlayView.setPlayStatusWithImageView((VideoSufaceView) tdPlayer.getFrameLayout(), TDConstants.TDMessageCode.TD_VIDEO_REALPLAY_STOP.getValue(), "");
        realPlayView.setHostChannelCaption((VideoSufaceView) tdPlayer.getFrameLayout(), "");
        dismissVideoBlockView((VideoSufaceView) tdPlayer.getFrameLayout());
        Channel channel = getChannelByTDPlayer(tdPlayer);
        if (channel != null) {
            realPlayView.updateChannelSelectedState(channel.getiNum(), false, channel.getHostId());
            realPlayView.updateChannelPlayState(channel.getiNum(), false, -1, channel.getHostId());

            String logMsg = String.format("[stopRealPlay][realplay]- player.stopRealPlay playerId:%s,channel:%s", tdPlayer.getPlayerId(), channel);
            BCLLog.d(logMsg);
            BCLLog.a(logMsg);
        }
        realPlayView.setCodeRate((VideoSufaceView) tdPlayer.getFrameLayout(), -3);
        if (tdPlayer.getFrameLayout() != null) {
            realPlayView.setRecordState((VideoSufaceView) tdPlayer.getFrameLayout(), false);
        }

        VideoSufaceView imgView = realPlayView.getCurSelectedImageView();
        if (tdPlayer.getFrameLayout() != null) {
            // The toolbar buttons are reset only when the stopped player belongs to the currently
            // selected view.
            if (imgView != null && imgView.getId() == tdPlayer.getFrameLayout().getId()) {
                realPlayView.setStreamTypeBtnState(getStreamType(realPlayView.getScreenCount()), getVideoBufferedFrame(realPlayView.getScreenCount()));
                realPlayView.setRecordBtnState(false);
                realPlayView.setMenuBtnEnable(false, false);
                realPlayView.setTalkBtnState(false);
            }
            // Hiding and reshowing the frame makes it go through layout and drawing again.
            tdPlayer.getFrameLayout().setVisibility(View.GONE);
            tdPlayer.getFrameLayout().setVisibility(View.VISIBLE);
        }
        tdPlayer.refreshSufaceView();
        // The remove-surface flag is set on the player before it is destroyed and dropped from
        // playerArr.
        if (isNeedStop) {
            tdPlayer.setRemoveSurfacce(isRemoveSurface);
            TDEasySDK.getInstance().destroyPlayer(tdPlayer);
            playerArr.remove(tdPlayer);
        }
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "stopRealPlay end");
    }

    /**
     * 挂断对讲
     *
     * @param surfaceView 当前选中的视图
     */
    @Override
    public void stopTalk(VideoSufaceView surfaceView) {
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "stopTalk start params: surfaceView=" + surfaceView);
        TDPlayer tdPlayer = getPlayerWithSufaceView(surfaceView);
        if (tdPlayer == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "stopTalk end tdPlayer is null");
            return;
        }
        BCLLog.i("RPMRealPlayPresenter", "[stopTalk]__stopVoiceTalk");
        //真正去停止对讲请求
        stopVoiceTalk(tdPlayer);

        // The speakerphone is turned off before sound is restored according to OPEN_SOUND.
        setAudioSpeakerphoneOn(false);

        if (OPEN_SOUND) {
            openSound(tdPlayer, false);
        } else {
            closeSound(tdPlayer);
        }
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "stopTalk end");
    }

    /**
     * 切换码流
     *
     * @param surfaceView
     * @param streamType
     * @param bufferFrameCount
     */
    @Override
    public void setStreamType(final VideoSufaceView surfaceView, final int streamType, final int bufferFrameCount, final CGIDefinition.DefinitionPara definitionSelect) {
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "setStreamType start params: surfaceView=" + surfaceView + ", streamType=" + streamType + ", bufferFrameCount=" + bufferFrameCount);

        if (realPlayView == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "setStreamType end realPlayView is null");
            return;
        }

        if (surfaceView == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "setStreamType end surfaceView is null");
            return;
        }

        final TDPlayer tdPlayer = getPlayerWithSufaceView(surfaceView);
        if (tdPlayer == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "setStreamType end tdPlayer is null");
            return;
        }

        // A level id of -1 means automatic, matching the "Automatic" label below. Any other
        // selection, or null, turns automatic switching off on the player.
        if (definitionSelect != null && definitionSelect.getLevelId() == -1) {
            tdPlayer.setAutoSwitchResolution(true);
        } else {
            tdPlayer.setAutoSwitchResolution(false);
        }

        // A full stream restart happens only when the stream type or the buffered frame count
        // differs from the player's. Otherwise only the definition level is handled, and the
        // stream keeps playing.
        if (streamType != tdPlayer.getStreamType() || bufferFrameCount != tdPlayer.getBufferedFrameCount()) {
            //抓取缩略图
            captureThumbnailImg(tdPlayer, false, true);

            //关闭录象
            if (tdPlayer.getRecordStatus()) {
                stopRecord(tdPlayer, false);
            }

            //关闭声音
            if (tdPlayer.getOpenSoundStatus()) {
                tdPlayer.closeSound();
            }

            //关闭电子放大
            realPlayView.closeZoom();

            //如果是鱼眼在播放状态，则停止
            if (realPlayView.isPlayFishEey()) {
                // Fisheye playback is stopped before the stream restarts. It is started again at
                // the end of this branch once the new stream is running.
                FishEyePlayerManage.getInstance().stopRealPlay(tdPlayer.getPlayerId());
            }

            final Host host = TDDataSDK.getInstance().getHostById(tdPlayer.getDeviceId());
            if (host == null) {
                BCLLog.i("\u3010BCLI-GarsaVia\u3011", "setStreamType end host is null");
                return;
            }
            Channel channel = getChannelByTDPlayer(tdPlayer);
            setVideoPlaySurfaceBg(channel, surfaceView);
            // For ALI connections the running stream is not stopped, but startRealPlay below is
            // still called with the new settings.
            if (host.getiConnType() != com.mobile.basesdk.config.Enum.ConnType.ALI.getValue()) {
                tdPlayer.stopRealPlay();
            }

            this.localVideoStream = streamType;
            this.localufferFrameCount = bufferFrameCount;
            // The settings are saved under the group id when one is set, otherwise under the
            // host's string id. Loading must use the same key.
            if (!TextUtils.isEmpty(groupId)) {
                RPMLocalConfigUtil.saveVideoStream(mContext, groupId, localVideoStream);
                RPMLocalConfigUtil.saveVideoBufferedFrame(mContext, groupId, bufferFrameCount);
            } else {
                RPMLocalConfigUtil.saveVideoStream(mContext, host.getStrId(), streamType);
                RPMLocalConfigUtil.saveVideoBufferedFrame(mContext, host.getStrId(), bufferFrameCount);
            }
            tdPlayer.setVideoStream(streamType);
            tdPlayer.setVideoBufferedFrameCount(bufferFrameCount);

            tdPlayer.startRealPlay();

            // A definition level is applied only to the main stream (type 0) and only for positive
            // level ids. It runs after startRealPlay so it targets the restarted stream.
            if (streamType == 0 && definitionSelect != null && definitionSelect.getLevelId() > 0) {
                setVideoDefinitionPara(definitionSelect.getLevelId(), tdPlayer, false);
            }

            if (definitionSelect != null) {
                realPlayView.setrVideoStream("Manual switch to" + (this.localVideoStream == 0 ? "mainStream" + definitionSelect.getLevelId() : "subStream"));
            }
            realPlayView.setStreamTypeBtnState(streamType, bufferFrameCount);

            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "setStreamType end");
            if (realPlayView.isPlayFishEey()) {
                doFishEyeRealPlay();
            }
        } else {
            if (definitionSelect != null) {
                // Nothing happens when the saved level for this device, channel and group already
                // equals the selected one.
                if (RPMLocalConfigUtil.getCurrentSelectLevel(tdPlayer.getDeviceId(), tdPlayer.getChannelNum(), groupId) == definitionSelect.getLevelId()) {
                    return;
                }
                if (definitionSelect.getLevelId() > 0) {
                    setVideoDefinitionPara(definitionSelect.getLevelId(), tdPlayer, false);
                    realPlayView.setrVideoStream("Manual switch to mainStream" + definitionSelect.getLevelId());
                } else if (definitionSelect.getLevelId() == -1) {
                    realPlayView.setrVideoStream("Manual switch to Automatic");
                    // Any pending 30 s timer for this channel number is disposed before a new one
                    // is stored. This leaves at most one upgrade check per channel number in the
                    // map.
                    Disposable disposable = checkSubToMainStreamDisMap.get(tdPlayer.getChannelNum());
                    if (disposable != null) {
                        disposable.dispose();
                    }
                    // After 30000 ms this calls dynamicResolutionUpgrade on the main thread with
                    // the host looked up before the stream check.
                    disposable = Observable.timer(30000L, TimeUnit.MILLISECONDS)
                            .subscribeOn(Schedulers.io())//
                            .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Long>() {
                                @Override
                                public void accept(Long aLong) throws Exception {
                                    dynamicResolutionUpgrade(host.getStrId(), tdPlayer);
                                }
                            });
                    checkSubToMainStreamDisMap.put(tdPlayer.getChannelNum(), disposable);
                }
            }
        }
    }

    /**
     * 抓取图片按钮的点击事件
     *
     * @param surfaceView
     */
    @Override
    public void catchPicture( final VideoSufaceView surfaceView) {
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "catchPicture start params: surfaceView=" + surfaceView);
        BCLLog.a("[catchPicture]-Click the capture button");

        if (realPlayView == null) {
            BCLLog.e("mView == null");
            return;
        }

        realPlayView.showGetPicturePermissionDialog(surfaceView);
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "catchPicture end");
    }


    @Override
    public void startCaptureWithType( VideoSufaceView surfaceView) {
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "startCaptureWithType start params: surfaceView=" + surfaceView);
        if (realPlayView == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "startCaptureWithType end realPlayView is null");
            BCLLog.e("realPlayView == null");
            return;
        }

        if (surfaceView == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "startCaptureWithType end surfaceView is null");
            BCLLog.e("surfaceView == null");
            return;
        }

        int screenNum = getScreenShotsNumber();
        List<VideoSufaceView> views;
        int viewSize;
        SystemConfig sysConfig = TDDataSDK.getInstance().getSystemConfig();
        if (sysConfig == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "startCaptureWithType end sysConfig is null");
            return;
        }
        // With split_snap on, every selected view is captured once. Otherwise only the clicked
        // view is used, and it is captured screenNum times.
        if (sysConfig.split_snap == 1) {
            views = realPlayView.getCurSelectedImageViews();
            viewSize = 1;
        } else {
            views = new ArrayList<>();
            views.add(surfaceView);
            viewSize = screenNum;
        }

        if (views == null || views.isEmpty()) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "startCaptureWithType end views is null");
            BCLLog.e("catchPicture:mView.getCurSelectedImageViews()views == null || views.isEmpty()");
            return;
        }
        int successNum = 0;
        boolean isGetPicPBoolean = false;
        int failNum = 0;
        int failAsDecodeNum = 0;
        for (int i = 0; i < views.size(); i++) {
            int result = 0;
            int capture = sysConfig.split_snap == 1 ? 1 : screenNum;
            for (int tmp = 0; tmp < capture; tmp++) {
                // Only the result of the last capture on each view reaches the switch below. A
                // thumbnail is shown only when one picture is taken from one view. With split_snap
                // on, that means exactly one selected view. With it off, views holds just
                // surfaceView, so screenNum must be 1. For example, split_snap off with
                // screenshots_number 3 takes three pictures from the same view, shows no
                // thumbnail, and plays the animation only on the first.
                result = catchRealPictureBySurfaceView(views.get(i), views.size() == viewSize && (capture == 1 ? true : false), tmp == 0 ? true : false);//点击抓拍只弹一次莲子动画
            }
            switch (result) {
                case CATCH_PIC_SUCCESS:
                    ++successNum;
                    break;
                case CATCH_PIC_ERROR_NOT_PLAY:
                    ++failNum;
                    break;
                case CATCH_PIC_ERROR_HARD_DECODE:
                    ++failAsDecodeNum;
                    break;
                case CATCH_PIC_ERROR_NO_AUTH:
                    isGetPicPBoolean = true;
                    break;
            }
        }

        // The sound and vibration run once per click if at least one view succeeded.
        if (successNum != 0) {
            playCatchPictureSound();
            //抓拍时震动一下
            FileUtils.setVibrator(mContext);
        }
        // A permission denial on any view takes precedence over the failure toasts. Both failure
        // toasts compare their counts with screenNum, not with the number of views.
        if (isGetPicPBoolean) {
            realPlayView.showToastMsg(BCLStringUtils.getString(R.string.cl_no_capture_permision));
        } else if (failNum == screenNum) {
            realPlayView.showToastMsg(BCLStringUtils.getString(R.string.rpm_device_videoplay_nostartplay));
        } else if (failAsDecodeNum + failNum == screenNum) {
            realPlayView.showToastMsg(BCLStringUtils.getString(R.string.rpm_tip_decode_hard_no_support));
        }
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "startCaptureWithType end");
    }

    /**
     * Returns 0 when the view or system config is missing. With split_snap on this is the number
     * of screens, otherwise the configured shots per click.
     */
    private int getScreenShotsNumber() {
        if (realPlayView == null) return 0;
        int screenNum;
        SystemConfig sysConfig = TDDataSDK.getInstance().getSystemConfig();
        if (sysConfig == null) {
            BCLLog.e("systemConfig == null");
            return 0;
        }
        if (sysConfig.split_snap == 1) {//开启分屏抓拍
            screenNum = realPlayView.getScreenCount();
        } else {
            screenNum = sysConfig.getScreenshots_number();
        }
        return screenNum;
    }

    /**
     * 抓拍图片
     *
     * @param surfaceView
     * @param isShowThumbnail
     * @param isShowCatchAnimate 点击抓拍是否展示抓拍动画
     */
    private int catchRealPictureBySurfaceView(VideoSufaceView surfaceView, boolean isShowThumbnail, boolean isShowCatchAnimate) {
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "catchRealPictureBySurfaceView start params: surfaceView=" + surfaceView + ", isShowThumbnail=" + isShowThumbnail + ", isShowCatchAnimate=" + isShowCatchAnimate);
        TDPlayer player = getPlayerWithSufaceView(surfaceView);
        if (player == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "catchRealPictureBySurfaceView end player is null");
            BCLLog.e("player == null");
            return CATCH_PIC_ERROR_NOT_PLAY;
        }

        Host host = TDDataSDK.getInstance().getHostById(player.getDeviceId());
        if (host == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "catchRealPictureBySurfaceView end host is null");
            BCLLog.e("catchRealPictureBySurfaceView:host == null");
            return CATCH_PIC_ERROR_NOT_PLAY;
        }

        if (!player.getPlayStatus()) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "catchRealPictureBySurfaceView end getPlayStatus:false");
            BCLLog.e("catchRealPictureBySurfaceView:getPlayStatus:false");
            return CATCH_PIC_ERROR_NOT_PLAY;
        }

        // Frames from decoder type 0 on non-ALI connections cannot be captured, so they count as
        // decode failures (CATCH_PIC_ERROR_HARD_DECODE). ALI connections skip this check.
        if ((player.getDecoderType() == 0 && host.getiConnType() != TDEnumeration.ConnType.ALI.getValue())) {
            //硬解画面无法抓拍
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "catchRealPictureBySurfaceView end capture hard decoding does not support capture");
            BCLLog.a("[catchPicture]-One-screen capture hard decoding does not support capture and electronic amplification");
            return CATCH_PIC_ERROR_HARD_DECODE;
        }

        boolean isCan = checkVideoCaptureAuth(player.getDeviceId(), player.getChannelNum());

        if (!isCan) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "catchRealPictureBySurfaceView end isCan=" + isCan);
            return CATCH_PIC_ERROR_NO_AUTH;
        }

        catchRealPicture(player, getChannelWithHostIdAndChannelNum(player.getDeviceId(), player.getChannelNum()), isShowThumbnail, isShowCatchAnimate);
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "catchRealPictureBySurfaceView end result:0");
        return CATCH_PIC_SUCCESS;
    }

    /**
     * 检查抓拍权限
     *  @param hostId             设备Id
     * @param iChannelNo         通道号
     */
    private boolean checkVideoCaptureAuth(String hostId, int iChannelNo) {
       // Any missing input, missing auth provider or null result is treated as no permission.
       BCLLog.i("\u3010BCLI-GarsaVia\u3011", "checkVideoCaptureAuth start params: hostId=" + hostId + ", iChannelNo=" + iChannelNo);

        if(TextUtils.isEmpty(hostId)){
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "checkVideoCaptureAuth end hostId is null result:false");
            return false;
        }

        if(mContext==null){
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "checkVideoCaptureAuth end mContext is null result:false");
            return false;
        }

        AuMCheckAuthParam auMCheckAuthParam = new AuMCheckAuthParam();
        auMCheckAuthParam.setAuMAuthType(4);
        auMCheckAuthParam.setiChannelNo(iChannelNo);
        auMCheckAuthParam.setStrHostId(hostId);
        // The auth provider is resolved through ARouter by path. A null provider gives a null
        // result and therefore false.
        AuMAuthProvider mAuthProvider = (AuMAuthProvider) ARouter.getInstance().build("/authmodule/service/AuMAuthServiceImpl")
                .navigation();
        CheckResult checkResult = mAuthProvider != null ? mAuthProvider.checkAuthWithParam(auMCheckAuthParam, mContext) : null;

        if(checkResult==null){
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "checkVideoCaptureAuth end checkResult is null result:false");
            BCLLog.e("checkVideoCaptureAuth:checkResult == null");
            return false;
        }

       if (!checkResult.isCan()) {
           BCLLog.i("\u3010BCLI-GarsaVia\u3011", "checkVideoCaptureAuth end checkResult.isCan()=" + checkResult.isCan() + "  result:false");
           BCLLog.a("[catchPicture]-No permission to capture:" + checkResult.getMessage());
           return false;
       }

       BCLLog.i("\u3010BCLI-GarsaVia\u3011", "checkVideoCaptureAuth end result:true");
       return true;
    }


    @Override
    public void capturePresetPicture( VideoSufaceView surfaceView, int order, int viewIndex) {
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "capturePresetPicture start params: surfaceView=" + surfaceView + ", oritation=" + order + ", position=" + viewIndex);
        if (realPlayView == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "capturePresetPicture end realPlayView is null");
            return;
        }
        TDPlayer player = getPlayerWithSufaceView(surfaceView);
        if (player == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "capturePresetPicture end tdPlayer is null");
            BCLLog.e("player == null");
            realPlayView.showToastMsg(BCLStringUtils.getString(R.string.rpm_device_videoplay_nostartplay));
            return;
        }
        if (!player.getPlayStatus()) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "capturePresetPicture end getPlayStatus()=" + player.getPlayStatus());
            BCLLog.e("playFd == -1");
            realPlayView.showToastMsg(BCLStringUtils.getString(R.string.rpm_device_videoplay_nostartplay));
            return;
        }
        Channel channel = getChannelWithHostIdAndChannelNum(player.getDeviceId(), player.getChannelNum());
        if (channel == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "capturePresetPicture end channel is null");
            return;
        }
        // One timestamp is used for both the file name and the label, so they always match.
        Client_DVR_TIME time = getCurrentTime();
        // mkdir creates only the last path element, so PRESET_PICTURE_PATH must already exist. Its
        // return value is not checked, and a failure shows up as a nonzero capturePicture result.
        File directory = new File(AppMacro.PRESET_PICTURE_PATH + player.getDeviceId() + "/");
        if (!directory.exists()) {
            directory.mkdir();
        }
        String presetPicPath = getCapturePresetPictureName(player.getDeviceId(), time, channel.getHostId(), channel.getStrId());
        if (presetPicPath.isEmpty()) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "capturePresetPicture end presetPicPath is empty");
            return;
        }
        Host host = TDDataSDK.getInstance().getHostById(channel.getHostId());
        if (host == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "capturePresetPicture end host is null");
            return;
        }
        String deviceName = host.getStrCaption();

        // The label has the form deviceName-channelName(hour:minute:second:millisecond).
        String showName = deviceName + "-"
                + channel.getStrCaption() + "("
                + intFormat(time.hour)
                + ":"
                + intFormat(time.minute)
                + ":"
                + intFormat(time.second)
                + ":"
                + intFormat(time.millisecond)
                + ")";

        // The preset view is refreshed only when the SDK returns 0. Any other code is logged and
        // nothing is shown.
        int result =  player.capturePicture(presetPicPath);
        if (result != 0) {
            BCLLog.e("sdkRealplayCapturePic failed");
            BCLLog.a("[catchRealPicture]-Capture failed ret:" + result);
        } else {
            realPlayView.refreshRPMPresetView(presetPicPath, showName, order, viewIndex);
        }
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "capturePresetPicture end");
    }

    //抓拍图片名称拼接
    private String getCapturePresetPictureName(String deviceId, Client_DVR_TIME time,String hostId, String channelId){
        // The year is appended as is, and the other fields go through intFormat before being
        // joined with no separators.
        String fullName = time.year
                + intFormat(time.month)
                + intFormat(time.day)
                + intFormat(time.hour)
                + intFormat(time.minute)
                + intFormat(time.second)
                + intFormat(time.millisecond);

        // The file name is hostId-channelId-timestamp-v.jpg, stored under a folder named after the
        // device id.
        String picName = hostId + "-" + channelId + "-" + fullName + "-v.jpg";
        return AppMacro.PRESET_PICTURE_PATH + deviceId + "/" + picName;
    }

    private String getPictureName(Client_DVR_TIME time, String hostId, String channelId) {
        // intFormat only pads values below 10, so the name is not fixed width. Month 3 gives "03"
        // and millisecond 7 gives "07", but millisecond 450 gives "450". Names sort correctly only
        // when the millisecond part has the same width.
        String fileName = time.year + intFormat(time.month) + intFormat(time.day) + intFormat(time.hour) + intFormat(time.minute) + intFormat(time.second) + intFormat(time.millisecond);
        fileName = AppMacro.PICTURE_PATH + hostId + "-" + channelId + "-" + fileName + "-v.jpg";
        return fileName;
    }

    private String getChannelPictureName(String hostId, String channelId) {
        // A non-empty groupId is added as a prefix, so the same channel gets separate images per
        // group.
        if (TextUtils.isEmpty(this.groupId)) {
            return AppMacro.CHANNEL_IMAGE_PATH + hostId + "-" + channelId + "-v.jpg";
        } else {
            return AppMacro.CHANNEL_IMAGE_PATH + this.groupId + "-" + hostId + "-" + channelId + "-v.jpg";
        }
    }

    private String getStartChannelPictureName(String hostId, String channelId) {
        if (TextUtils.isEmpty(this.groupId)) {
            return AppMacro.CHANNEL_IMAGE_PATH + hostId + "-" + channelId + "-start-v.jpg";
        } else {
            return AppMacro.CHANNEL_IMAGE_PATH + this.groupId + "-" + hostId + "-" + channelId + "-start-v.jpg";
        }
    }

    private void playCatchPictureSound() {
        BCLLog.i("【BCLI-GarsaVia】", "playCatchPictureSound start");
        AudioManager audioManager = (AudioManager) this.mContext.getSystemService(Context.AUDIO_SERVICE);
        if (audioManager == null) {
            return;
        }

        // Stream type 1 is the system stream. The shutter sound plays only when that volume is
        // above zero.
        int ringerMode = audioManager.getStreamVolume(1);
        // The player is created once and reused. If create returns null, no sound plays, and
        // creation is retried on the next call.
        if (this.mediaAudioPlayer == null) {
            this.mediaAudioPlayer = MediaPlayer.create(this.mContext, R.raw.rm_zhuatu);
        }

        if (this.mediaAudioPlayer != null && ringerMode > 0) {
            // A capture during playback rewinds the running sound instead of starting a second
            // one.
            if (this.mediaAudioPlayer.isPlaying()) {
                this.mediaAudioPlayer.seekTo(0);
            } else {
                this.mediaAudioPlayer.start();
            }
        }

        BCLLog.i("【BCLI-GarsaVia】", "playCatchPictureSound end");
    }

    private void catchRealPicture(TDPlayer tdPlayer, Channel channel, boolean isShowThumbnail, boolean isShowCatchAnimate) {
        BCLLog.i("【BCLI-GarsaVia】", "catchRealPicture start params: tdPlayer=" + tdPlayer + ", channel=" + channel + ", isShowThumbnail=" + isShowThumbnail + ", isShowCatchAnimate=" + isShowCatchAnimate);
        if (this.realPlayView == null) {
            BCLLog.i("【BCLI-GarsaVia】", "catchRealPicture end realPlayView is null");
            return;
        }

        boolean playStatus = tdPlayer.getPlayStatus();
        if (!playStatus) {
            BCLLog.i("【BCLI-GarsaVia】", "catchRealPicture end getPlayStatus=" + tdPlayer.getPlayStatus());
            BCLLog.e("playFd == -1");
        } else if (channel == null) {
            BCLLog.i("【BCLI-GarsaVia】", "catchRealPicture end channel is null");
        } else {
            Client_DVR_TIME currentTime = this.getCurrentTime();
            this.pic_path = this.getPictureName(currentTime, channel.getHostId(), channel.getStrId());
            if (this.pic_path.isEmpty()) {
                BCLLog.i("【BCLI-GarsaVia】", "catchRealPicture end pic_path is empty");
            } else {
                Host host = TDDataSDK.getInstance().getHostById(channel.getHostId());
                if (host == null) {
                    BCLLog.i("【BCLI-GarsaVia】", "catchRealPicture end host is null");

                } else {
                    GroupInfo groupInfo = realPlayView.getGroupInfo();
                    if (groupInfo != null) {
                        // The group name is used instead of the host caption when a group is
                        // shown. Hour 9, minute 5, second 3 and millisecond 7 give
                        // "(09:05:03:07)".
                        this.mPic_name = groupInfo.getGroup_name() + "-" + channel.getStrCaption() + "(" + this.intFormat(currentTime.hour) + ":" + this.intFormat(currentTime.minute) + ":" + this.intFormat(currentTime.second) + ":" + this.intFormat(currentTime.millisecond) + ")";
                    } else {
                        this.mPic_name = host.getStrCaption() + "-" + channel.getStrCaption() + "(" + this.intFormat(currentTime.hour) + ":" + this.intFormat(currentTime.minute) + ":" + this.intFormat(currentTime.second) + ":" + this.intFormat(currentTime.millisecond) + ")";
                    }


                    int ret = tdPlayer.capturePicture(this.pic_path);
                    if (ret != 0) {
                        BCLLog.e("sdkRealplayCapturePic failed");
                        BCLLog.a("[catchRealPicture]-Capture failed ret:" + ret);
                    } else {
                        if (isShowThumbnail) {
                            String strCurrentTime = currentTime.client_DVR_TIME_To_String1();
                            if (TextUtils.isEmpty(strCurrentTime)) {
                                strCurrentTime = TimeUtils.getNowString();
                            }

                            // This assumes the time string has a date and a time separated by a
                            // space. times[1] is read without a length check.
                            String[] times = strCurrentTime.split(" ");
                            String date = times[0];
                            String sTime = times[1];
                            this.realPlayView.showCatchPictureView(this.pic_path, this.mPic_name, date, sTime);
                            // HIDE_CAPTURE_VIEW reaches realPlayHandler 3000 ms after the thumbnail is
                            // shown.
                            this.realPlayHandler.sendEmptyMessageDelayed(HIDE_CAPTURE_VIEW, 3000L);
                        }

                        if (isShowCatchAnimate) {
                            this.realPlayView.catchEffectOnView();
                        }

                        // The thumbnail and capture animation are shown before the file is
                        // checked. The record entry, album copy and scan broadcast need a file
                        // that exists and is larger than zero bytes.
                        if (!FileUtils.isFileExists(this.pic_path)) {
                            BCLLog.e("!isFileExists(pic_path)");
                            BCLLog.i("【BCLI-GarsaVia】", "catchRealPicture end !isFileExists(pic_path)");
                            return;
                        } else {
                            int fileSize = FileUtils.getFileSize(this.pic_path);
                            if (fileSize <= 0) {
                                BCLLog.i("【BCLI-GarsaVia】", "catchRealPicture end fileSize <= 0");
                                return;
                            } else {
                                // Pictures are added with file type 1. Recordings use 0 in
                                // stopRecord. Start and end time are the same capture instant.
                                TDDataSDK.getInstance().addRecordFile(this.mPic_name, this.pic_path, currentTime, currentTime, fileSize, channel.getStrId(), 1, this.pic_path);
                                String tmp;
                                if (groupInfo != null) {
                                    // The album name uses the wall-clock millis, not the capture
                                    // time used in the record entry.
                                    tmp = groupInfo.getGroup_name() + "-" + channel.getStrCaption() + "-" + System.currentTimeMillis();
                                    this.savePictureAlbum(this.pic_path, tmp);
                                } else {
                                    tmp = host.getStrCaption() + "-" + channel.getStrCaption() + "-" + System.currentTimeMillis();
                                    this.savePictureAlbum(this.pic_path, tmp);
                                }

                                BCLLog.a("[catchRealPicture]-Captured successfully");
                                BCLLog.i("【BCLI-GarsaVia】", "catchRealPicture send scan broadcast");
                                // The media scanner broadcast lets gallery apps pick up the new
                                // JPEG.
                                Intent intent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
                                intent.setData(Uri.fromFile(new File(this.pic_path)));
                                this.mContext.sendBroadcast(intent);
                            }
                        }
                    }
                    BCLLog.i("【BCLI-GarsaVia】", "catchRealPicture end");
                }
            }
        }
    }

    private void catchRealPictureWithChannel(TDPlayer tdPlayer, Channel channel, boolean isShowThumbnail, boolean isShowCatchAnimate, boolean isThumb) {
        if (channel == null) {
            BCLLog.e("channel == null");
        } else {
            // The path is fixed per host, channel and group, so each thumbnail capture overwrites
            // the previous one. With an empty groupId, host "h1" and channel "c2", the name is
            // CHANNEL_IMAGE_PATH + "h1-c2-start-v.jpg".
            this.catchRealPictureWithChannel(tdPlayer, channel, isShowThumbnail, isShowCatchAnimate, this.getStartChannelPictureName(channel.getHostId(), channel.getStrId()), isThumb);
        }
    }

    private void catchRealPictureWithChannel(TDPlayer tdPlayer, Channel channel, boolean isShowThumbnail, boolean isShowCatchAnimate, String catchPath, boolean isThumb) {
        BCLLog.i("【BCLI-GarsaVia】", "catchRealPictureWithChannel start params: tdPlayer=" + tdPlayer + ", channel=" + channel + ", isShowThumbnail=" + isShowThumbnail+", isShowCatchAnimate="+isShowCatchAnimate+", catchPath="+catchPath+", isThumb="+isThumb);
        boolean playStatus = tdPlayer.getPlayStatus();
        if (!playStatus) {
            BCLLog.i("【BCLI-GarsaVia】", "catchRealPictureWithChannel end tdPlayer.getPlayStatus()=" + tdPlayer.getPlayStatus());
            BCLLog.e("playFd == -1");
        } else if (this.realPlayView == null) {
            BCLLog.i("【BCLI-GarsaVia】", "catchRealPictureWithChannel end realPlayView is null");
            BCLLog.e("realPlayView == null");
        } else if (channel == null) {
            BCLLog.i("【BCLI-GarsaVia】", "catchRealPictureWithChannel end channel is null");
        } else if (channel.getHostId() == null) {
        } else if (catchPath.isEmpty()) {
            BCLLog.i("【BCLI-GarsaVia】", "catchRealPictureWithChannel end catchPath is empty");
        } else {
            int ret;
            // isThumb chooses the SDK's thumbnail capture over a full picture. Both return 0 on
            // success.
            if (isThumb) {
                ret = tdPlayer.captureThumbPicture(catchPath);
            } else {
                ret = tdPlayer.capturePicture(catchPath);
            }

            if (ret != 0) {
                BCLLog.e("sdkRealplayCapturePic failed");
            } else {
                int fileSize = FileUtils.getFileSize(catchPath);
                if (fileSize <= 0) {
                    BCLLog.i("【BCLI-GarsaVia】", "catchRealPictureWithChannel end fileSize <= 0");
                    return;
                } else {
                    // A channel number of -1 skips the thumbnail update. The stored thumbnail is
                    // keyed by the player's device id and channel number, not by the channel's own
                    // ids.
                    if (channel.getiNum() != -1) {
                        channel.setStrThumbnailPath(catchPath);
                        TDDataSDK.getInstance().updateChannelThumbnail(tdPlayer.getDeviceId(), tdPlayer.getChannelNum(), channel.getStrThumbnailPath());
                        // The view update is posted to the UI thread. realPlayView is checked
                        // again there because it may be cleared before the runnable runs.
                        ThreadUtils.runOnUiThread(new Runnable() {
                            public void run() {
                                if (RPMRealPlayPresenter.this.realPlayView != null) {
                                    RPMRealPlayPresenter.this.realPlayView.updateChannelImage(channel.getiNum(), channel.getStrThumbnailPath(), true, channel.getHostId());
                                }

                            }
                        });
                    }
                }
            }
            BCLLog.i("【BCLI-GarsaVia】", "catchRealPictureWithChannel end");
        }
    }

    @Override
    public void startOrStopRecord(VideoSufaceView surfaceView) {
        BCLLog.i("【BCLI-GarsaVia】", "startOrStopRecord start params: surfaceView="+surfaceView);
        TDPlayer tdPlayer;
        BCLLog.a("[startOrStopRecord]-Click the video button");
        AuMCheckAuthParam param = new AuMCheckAuthParam();
        param.setAuMAuthType(5);
        Channel channel = this.getCurSelectedChannel(surfaceView);
        if (channel == null) {
            return;
        }
        param.setiChannelNo(channel.getiNum());
        param.setStrHostId(channel.getHostId());
        AuMAuthProvider auMAuthProvider = (AuMAuthProvider) ARouter.getInstance().build("/authmodule/service/AuMAuthServiceImpl").navigation();
        CheckResult checkResult = null;
        if (auMAuthProvider != null) {
            checkResult = auMAuthProvider.checkAuthWithParam(param, this.mContext);
        }

        // Only an explicit denial blocks recording. A missing auth provider or a null result lets
        // the toggle go ahead.
        if (checkResult != null && !checkResult.isCan()) {
            ToastUtils.showShort(checkResult.getMessage());
            BCLLog.i("【BCLI-GarsaVia】", "startOrStopRecord end checkResult.isCan()="+checkResult.isCan());
            BCLLog.a("[startOrStopRecord]-No video permission:" + checkResult.getMessage());
            return;
        } else {
             tdPlayer = this.getPlayerWithSufaceView(surfaceView);
            if (tdPlayer == null) {
                BCLLog.i("【BCLI-GarsaVia】", "startOrStopRecord end tdPlayer is null");
                return;
            } else {
                // The player's own record status decides between starting and stopping, so one
                // button both starts and stops.
                if (!tdPlayer.getRecordStatus()) {
                    this.startRecord(tdPlayer);
                } else {
                    this.stopRecord(tdPlayer, true);
                }
            }
        }
        BCLLog.i("【BCLI-GarsaVia】", "startOrStopRecord end");
    }

    private void startRecord(TDPlayer tdPlayer) {
        // Starting goes through the view's record-permission dialog with this player. With no
        // view, nothing happens.
        if (this.realPlayView == null) {
        } else {
            this.realPlayView.showGetRecordPermissionDialog(tdPlayer);
        }
    }

    @Override
    public void startRecordWithType(TDPlayer tdPlayer) {
        BCLLog.i("【BCLI-GarsaVia】", "startRecordWithType start params: tdPlayer="+tdPlayer);
        if (this.realPlayView == null) {
            BCLLog.i("【BCLI-GarsaVia】", "startRecordWithType end realPlayView is null");
        } else {
             Channel channel = this.getChannelByTDPlayer(tdPlayer);
            if (channel == null) {
                BCLLog.i("【BCLI-GarsaVia】", "startRecordWithType end channel is null");
            } else {
                Client_DVR_TIME currentTime = this.getCurrentTime();
                String recordName = this.getRecordFileName(channel.getHostId(), this.getCurrentTime(), channel.getHostId(), channel.getStrId());
                int ret = tdPlayer.startLocalRecord(recordName);
                if (ret != 0) {
                    BCLLog.a("[startRecord]-Recording failed ret:" + ret);
                    this.realPlayView.showToastMsg(BCLStringUtils.getString(R.string.rpm_device_videoplay_record_failed));
                    this.realPlayView.setRecordBtnState(false);
                    if (tdPlayer != null && tdPlayer.getFrameLayout() != null) {
                        this.realPlayView.setRecordState((VideoSufaceView) tdPlayer.getFrameLayout(), false);
                    }

                } else {
                    BCLLog.a("[startRecord]-Recording succeeded");
                    this.realPlayView.setRecordBtnState(true);
                    if (tdPlayer != null && tdPlayer.getFrameLayout() != null) {
                        this.realPlayView.setRecordState((VideoSufaceView) tdPlayer.getFrameLayout(), true);
                    }
                }

                String imagePath = this.getRecordFileImageName(channel.getHostId(), channel.getStrId());
                if (tdPlayer.capturePicture(imagePath) != 0) {
                    BCLLog.e("sdkRealplayCapturePic failed");
                    BCLLog.e("surfaceViewEx == null");
                    // When the cover capture fails, imagePath holds a marker string instead of a
                    // path: "HW" for decoder type 0, otherwise empty. stopRecord later checks and
                    // deletes this value as if it were a file path.
                    if (tdPlayer.getDecoderType() == 0) {
                        imagePath = "HW";
                    } else {
                        imagePath = "";
                    }
                }

                // The channel carries the recording state from start to stop. stopRecord reads
                // back the image path, file name and start time set here. These are stored even
                // when startLocalRecord failed.
                channel.setImagePath(imagePath);
                channel.setRecordFileName(recordName);
                channel.setRecordStartTime(currentTime);
                BCLLog.i("【BCLI-GarsaVia】", "startRecordWithType end");
            }
        }
    }

    private void stopRecord(TDPlayer tdPlayer, boolean isShowRecordPicture) {
        BCLLog.i("【BCLI-GarsaVia】", "stopRecord start params: tdPlayer="+tdPlayer+", isShowRecordPicture="+isShowRecordPicture);
        String title;
        if (tdPlayer == null || this.realPlayView == null) {
            BCLLog.i("【BCLI-GarsaVia】", "stopRecord end tdPlayer == null || realPlayView == null");
            return;
        }

        Channel channel = this.getChannelWithHostIdAndChannelNum(tdPlayer.getDeviceId(), tdPlayer.getChannelNum());
        if (channel == null) {
            BCLLog.i("【BCLI-GarsaVia】", "stopRecord end tdPlayer channel is null");
            return;
        }
        int ret = tdPlayer.stopLocalRecord();
        // If stopping fails, the UI is put back into the recording state, but the code below still
        // measures, lists and saves the file.
        if (ret != 0) {
            this.realPlayView.showToastMsg(BCLStringUtils.getString(R.string.rpm_device_videoplay_stop_record_failed));
            BCLLog.a("[startRecord]-Failed to stop recording");
            if (tdPlayer.getSurfaceView().getId() == this.realPlayView.getCurSelectedImageView().getId()) {
                this.realPlayView.setRecordBtnState(true);
            }

            if (tdPlayer.getFrameLayout() != null) {
                this.realPlayView.setRecordState((VideoSufaceView) tdPlayer.getFrameLayout(), true);
            }
        } else {
            if (tdPlayer.getFrameLayout().getId() == this.realPlayView.getCurSelectedImageView().getId()) {
                this.realPlayView.setRecordBtnState(false);
                BCLLog.a("[startRecord]-Recording stopped successfully");
            }
            if (tdPlayer.getFrameLayout() != null) {
                this.realPlayView.setRecordState((VideoSufaceView) tdPlayer.getFrameLayout(), false);
            }
        }

        String imagePath = channel.getImagePath();
        String recordName = channel.getRecordFileName();
        String channelId = channel.getStrId();
        Client_DVR_TIME recordStartTime = channel.getRecordStartTime();
        // By this point the recording is already stopped and the UI already updated. Without a
        // start time, nothing is saved or listed.
        if (recordStartTime == null) {
            BCLLog.e("recordStartTime == null");
            BCLLog.i("【BCLI-GarsaVia】", "stopRecord end tdPlayer recordStartTime is null");
            return;
        }
        Host host = TDDataSDK.getInstance().getHostById(channel.getHostId());
        if (host == null) {
            BCLLog.e("host == null");
        } else {
            GroupInfo groupInfo = realPlayView.getGroupInfo();
            if (groupInfo != null) {
                // Recording titles stop at seconds, while picture names include milliseconds.
                title = groupInfo.getGroup_name() + "-" + channel.getStrCaption() + "(" + this.intFormat(recordStartTime.hour) + ":" + this.intFormat(recordStartTime.minute) + ":" + this.intFormat(recordStartTime.second) + ")";
            } else {
                title = host.getStrCaption() + "-" + channel.getStrCaption() + "(" + this.intFormat(recordStartTime.hour) + ":" + this.intFormat(recordStartTime.minute) + ":" + this.intFormat(recordStartTime.second) + ")";
            }


            Client_DVR_TIME currentTime = getCurrentTime();
            if (!FileUtils.isFileExists(imagePath)) {
                BCLLog.e("!isFileExists(imagePath)");
            }

            int recordFileSize = FileUtils.getFileSize(recordName);
            // Recordings of 20 bytes or fewer count as empty: the video and its cover image are
            // both deleted, and nothing is added to the record list or the album. A 20-byte file
            // is dropped and a 21-byte file is kept.
            if (recordFileSize <= 20) {
                FileUtils.deleteFiles(recordName);
                FileUtils.deleteFiles(imagePath);
                BCLLog.i("【BCLI-GarsaVia】", "stopRecord end recordFileSize <= 20");
                return;
            }

            // Listing needs a non-empty channel id, but the album save below runs either way.
            if (channelId != null && !"".equals(channelId)) {
                TDDataSDK.getInstance().addRecordFile(title, recordName, recordStartTime, currentTime, recordFileSize, channelId, 0, imagePath);
            }

            // The decrypt key of type 0 for this channel is passed along with the album copy.
            String key = TDDataSDK.getInstance().getVideoDecryptWithType(0, channel.getStrId());
            if (groupInfo != null) {
                this.saveRecorderAlbum(recordName, groupInfo.getGroup_name() + "-" + channel.getStrCaption() + "-" + System.currentTimeMillis(), isShowRecordPicture, key);
            } else {
                this.saveRecorderAlbum(recordName, host.getStrCaption() + "-" + channel.getStrCaption() + "-" + System.currentTimeMillis(), isShowRecordPicture, key);
            }

            if (ret != 0) {
                BCLLog.e("addRecordFile failed");
            }

            if (isShowRecordPicture) {
                RecodeFile recodeFile = new RecodeFile();
                recodeFile.setStrChannelId(channelId);
                recodeFile.setStrSavePath(recordName);
                recodeFile.setiFileType(0);
                recodeFile.setStrFileName(title);
                recodeFile.setStrImage(imagePath);
                String strStartTime = recordStartTime.client_DVR_TIME_To_String1();
                if (TextUtils.isEmpty(strStartTime)) {
                    strStartTime = TimeUtils.getNowString();
                }

                // A string that does not split into date and time leaves both fields blank instead
                // of failing.
                String[] times = strStartTime.split(" ");
                if (times != null && times.length >= 2) {
                    recodeFile.setStrStartDate(times[0]);
                    recodeFile.setStrStartTime(times[1]);
                } else {
                    recodeFile.setStrStartDate("");
                    recodeFile.setStrStartTime("");
                }

                String strEndTime = currentTime.client_DVR_TIME_To_String1();
                if (TextUtils.isEmpty(strEndTime)) {
                    strEndTime = TimeUtils.getNowString();
                }

                String[] enTimes = strEndTime.split(" ");
                if (enTimes != null && enTimes.length >= 2) {
                    recodeFile.setStrEndDate(enTimes[0]);
                    recodeFile.setStrEndTime(enTimes[1]);
                } else {
                    recodeFile.setStrEndDate("");
                    recodeFile.setStrEndTime("");
                }

                this.realPlayView.showRecordPictureView(imagePath, recodeFile);
            }
            BCLLog.i("【BCLI-GarsaVia】", "stopRecord end");
        }
    }

    // Pads single-digit values with a leading zero.
    private String intFormat(int num) {
        return (num > 9 ? "" : "0") + num;
    }

    private String getRecordFileImageName(String hostId, String channelId) {
        Date currentTime = new Date();
        // Unlike getPictureName, this pattern pads every field, milliseconds to three digits.
        // Millisecond 7 gives "007", so the name always holds 17 digits before "-r.jpg".
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmssSSS");
        String dateString = formatter.format(currentTime);
        String fileName = AppMacro.IMAGE_PATH + hostId + "-" + channelId + "-" + dateString + "-r.jpg";
        return fileName;
    }

    /**
     * Builds the path as RECORDFILE_PATH + device-channel-timestamp + extension. Returns "" when
     * hostId is empty or no host matches, so callers must treat "" as no file name.
     */
    private String getRecordFileName(String hostId, Client_DVR_TIME time, String deviceName, String channelName) {
        if (TextUtils.isEmpty(hostId)) {
            return "";
        }
        Host host = TDDataSDK.getInstance().getHostById(hostId);
        if (host == null) {
            return "";
        }
        // java.util.Date counts years from 1900 and months from 0, while Client_DVR_TIME months
        // are 1-based. A month of 1 becomes 0, January.
        Date date = new Date(time.year - 1900, time.month - 1, time.day, time.hour, time.minute, time.second);
        // The 14-digit stamp uses the default time zone, and for one device and channel the names
        // sort in time order.
        String strTime = new SimpleDateFormat("yyyyMMddHHmmss").format(date);
        // Ali-connected devices record as mp4, all others as sdv
        if (host.getiConnType() == TDEnumeration.ConnType.ALI.getValue()) {
            return AppMacro.RECORDFILE_PATH + deviceName + "-" + channelName + "-" + strTime + ".mp4";
        }
        return AppMacro.RECORDFILE_PATH + deviceName + "-" + channelName + "-" + strTime + ".sdv";
    }

    private Client_DVR_TIME getCurrentTime() {
        TimeShow timeShow = new TimeShow();
        Client_DVR_TIME time = new Client_DVR_TIME();
        time.day = timeShow.getDay();
        // Adds 1 so the month is 1-based, matching the subtraction in getRecordFileName.
        time.month = timeShow.getMonth() + 1;
        time.year = timeShow.getYear();
        time.hour = timeShow.getHour();
        time.minute = timeShow.getMinute();
        time.second = timeShow.getSecond();
        time.millisecond = timeShow.getMilliSecond();
        return time;
    }

    @Override
    public void controlPTZ(VideoSufaceView surfaceView, int oritation) {
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "controlPTZ start params: surfaceView=" + surfaceView + ", oritation=" + oritation);
        if (realPlayView == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "controlPTZ end realPlayView is null");
            return;
        }
        TDPlayer td = getPlayerWithSufaceView(surfaceView);
        if (td == null) {
            return;
        }
        if (!td.getPlayStatus()) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "controlPTZ end not start playing ");
            realPlayView.showToastMsg(BCLStringUtils.getString((R.string.rpm_device_videoplay_nostartplay)));
            return;
        }
        // Stored before sending, so the callbacks record the most recent request, which may be
        // newer than the one they answer.
        currenntOritation = oritation;
        // isHaveResponse starts false, so the first command goes through the synchronous branch
        // below. That branch and both callbacks set it true, so later commands use the callback
        // path. While a callback-path request is pending the flag is false again, and a command
        // arriving then is sent synchronously.
        if (isHaveResponse) {
            // Repeats of the last sent direction are dropped. Only a new direction, or PTZ_STOP,
            // reaches the device.
            if (lastOritation != oritation || oritation == RPMVerPTZView.PTZ_STOP) {
                isHaveResponse = false;
                BCLLog.i("\u3010BCLI-GarsaVia\u3011", "controlPTZ->td.controlPTZ start" + " params: oritation=" + oritation + ", speed=" + getSpeed(td.getDeviceId()));
                td.controlPTZ(oritation, getSpeed(td.getDeviceId()), new TDSDKListener.TDPTZControlCallBack() {
                    @Override
                    public void onSuccess(boolean result) {
                        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "controlPTZ->td.controlPTZ onSuccess" + " result:" + result);
                        if (realPlayView == null) {
                            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "controlPTZ->td.controlPTZ onSuccess realPlayView is null");
                            return;
                        }
                        // When the view is gone the callback returns before this point, so the
                        // flag stays false and later commands take the synchronous branch.
                        lastOritation = currenntOritation;
                        isHaveResponse = true;
                        if (!result) {
                            // A false result resends the latest requested direction, not
                            // necessarily the one this request carried.
                            td.controlPTZ(currenntOritation, getSpeed(td.getDeviceId()));
                        }
                    }

                    @Override
                    public void onError(int errorCode) {
                        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "controlPTZ->td.controlPTZ onError" + " result:" + errorCode);
                        BCLLog.e("sdkPTZControl return errorCode:" + errorCode);
                        if (realPlayView == null) {
                            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "controlPTZ->td.controlPTZ onError realPlayView is null");
                            return;
                        }
                        if (errorCode == TDConstants.TDMessageCode.TD_DEVICE_PTZ_LOWER.getValue()) {
                            realPlayView.showToastMsg(TDConstants.TDMessageCode.TD_DEVICE_PTZ_LOWER.getName());
                        }
                        // Unlike onSuccess, this resends the direction captured when the request
                        // was made.
                        td.controlPTZ(oritation, getSpeed(td.getDeviceId()));
                        lastOritation = currenntOritation;
                        isHaveResponse = true;
                    }
                });
            }
        } else {
            if (lastOritation != oritation || oritation == RPMVerPTZView.PTZ_STOP) {
                int nResult = td.controlPTZ(oritation, getSpeed(td.getDeviceId()));
                if (nResult == TDConstants.TDMessageCode.TD_DEVICE_PTZ_LOWER.getValue()) {
                    realPlayView.showToastMsg(TDConstants.TDMessageCode.TD_DEVICE_PTZ_LOWER.getName());
                }
                lastOritation = currenntOritation;
                isHaveResponse = true;
            }
        }
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "controlPTZ end");
    }

    @Override
    public void controlZoom(VideoSufaceView surfaceView, int oritation) {
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "controlZoom start params: surfaceView=" + surfaceView + ", oritation=" + oritation);
        if (realPlayView == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "controlZoom end realPlayView is null");
            return;
        }
        TDPlayer td = getPlayerWithSufaceView(surfaceView);
        if (td != null) {
            if (!td.getPlayStatus()) {
                BCLLog.i("\u3010BCLI-GarsaVia\u3011", "controlZoom end not start playing");
                realPlayView.showToastMsg(BCLStringUtils.getString((R.string.rpm_device_videoplay_nostartplay)));
                return;
            }
            // Zoom has no duplicate filter, so every call is sent. Only the two result codes below
            // produce a message; other failures are silent.
            int nResult = td.controlZoom(oritation, getSpeed(td.getDeviceId()));
            if (nResult == TDConstants.TDMessageCode.TD_DEVICE_PTZ_LOWER.getValue()) {
                realPlayView.showToastMsg(BCLStringUtils.getString(R.string.rpm_device_videoplay_ptz_lower));
            }
            //未开启预览
            else if (nResult == TDConstants.TDMessageCode.TD_SDK_DEVICE_VIDEO_NOT_PLAY.getValue()) {
                realPlayView.showToastMsg(BCLStringUtils.getString(R.string.rpm_device_videoplay_nostartplay));
            }
        } else {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "controlZoom end td is null");
        }
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "controlZoom end");
    }


    private void dealTDDevicePositionCallback(VideoSufaceView surfaceView, int errorType, TDPtzPosInfo position) {
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "dealTDDevicePositionCallback start params: " + "surfaceView=" + surfaceView + ", cmd=" + errorType + ", position=" + position);
        // errorType carries a command code here; -1 means there is nothing to update.
        if (errorType == -1) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "dealTDDevicePositionCallback end cmd=-1");
            return;
        }
        if (position == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "dealTDDevicePositionCallback end position=null");
            BCLLog.e("dealTDDevicePositionCallback:position == null");
            return;
        }
        // -1 is passed for an axis not read for this code. Codes 103–104 read pan only, 101–102
        // tilt only, 105–109 both, and any other code passes -1 for both.
        int x = -1;
        int y = -1;
        switch (errorType) {
            case 103:
            case 104:
                x = position.getUsPanPosition();
                break;

            case 101:
            case 102:
                y = position.getUsTiltPosition();
                break;

            case 105:
            case 106:
            case 107:
            case 108:
            case 109:
                x = position.getUsPanPosition();
                y = position.getUsTiltPosition();
                break;
        }
        if (realPlayView != null && surfaceView != null) {
            realPlayView.resetDevicePosition(surfaceView, x, y, errorType);
        }
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "dealTDDevicePositionCallback end");
    }


    /**
     * Sets or calls a preset on the channel shown in surfaceView.
     */
    @Override
    public void controlPreset(VideoSufaceView surfaceView, int oritation, int position, boolean isSetPreset) {
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "controlPreset start params: surfaceView=" + surfaceView + ", oritation=" + +oritation + ", position=" + position + ", isSetting=" + isSetPreset);
        if (realPlayView == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "controlPreset end realPlayView is null");
            return;
        }
        Channel channel = getCurSelectedChannel(surfaceView);
        if (channel == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "controlPreset end channel is null");
            return;
        }
        Host host = TDDataSDK.getInstance().getHostById(channel.getHostId());
        if (host == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "controlPreset end host is null");
            return;
        }
        // Only hosts both configured and currently connected over P2P need the Wg version check.
        // All other connection types send the preset at once.
        if (host.getiConnType() == com.mobile.basesdk.config.Enum.ConnType.P2P.getValue() && host.getiCurConntype() == com.mobile.basesdk.config.Enum.ConnType.P2P.getValue()) {
            TDEasyDevice easyDevice = TDEasySDK.getInstance().getEasyDevice(host.getStrId());
            if (easyDevice == null) {
                BCLLog.i("\u3010BCLI-GarsaVia\u3011", "controlPreset end easyDevice is null");
                return;
            }
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "controlPreset->getWgVersion start");
            easyDevice.getWgVersion(new TDSDKListener.TDGetDeviceWgVersionCallBack() {
                @Override
                public void onSuccess(String result) {
                    BCLLog.i("\u3010BCLI-GarsaVia\u3011", "controlPreset->getWgVersion onSuccess" + " result:" + result);
                    // Presets need a Wg version that passes check 1008. A failed version query is
                    // treated as unsupported too.
                    boolean isNew = CheckWgVersionUtil.isNewWgVersion(1008, result);
                    if (!isNew) {
                        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "controlPreset->getWgVersion onSuccess device not support");
                        realPlayView.showToastMsg(BCLStringUtils.getString(R.string.rpm_device_not_support));
                    } else {
                        dealControlPreset(surfaceView, oritation, position, isSetPreset);
                    }
                }

                @Override
                public void onError(int errorCode) {
                    BCLLog.i("\u3010BCLI-GarsaVia\u3011", "controlPreset->getWgVersion onError" + " result:" + errorCode);
                    realPlayView.showToastMsg(BCLStringUtils.getString(R.string.rpm_device_not_support));
                }
            });
            // The command runs later in the callback, so the end log below is written only on the
            // non-P2P path.
            return;
        } else {
            dealControlPreset(surfaceView, oritation, position, isSetPreset);
        }
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "controlPreset end");
    }


    /**
     * Requires an active stream. The command is sent synchronously with the speed for this device.
     */
    private void dealControlPreset(VideoSufaceView surfaceView, int oritation, int position, boolean isSetPreset) {
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "dealControlPreset start params: surfaceView=" + surfaceView + ", oritation=" + +oritation + ", position=" + position + ", isSetting=" + isSetPreset);
        if (realPlayView == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "dealControlPreset end realPlayView is null");
            BCLLog.e("realPlayView == null");
            return;
        }
        TDPlayer td = getPlayerWithSufaceView(surfaceView);
        if (td == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "dealControlPreset end tdPlayer is null");
            return;
        }
        if (!td.getPlayStatus()) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "dealControlPreset end not start playing");
            realPlayView.showToastMsg(BCLStringUtils.getString(R.string.rpm_device_videoplay_nostartplay));
            return;
        }
        int success = td.controlPreset(oritation, getSpeed(td.getDeviceId()), position);
        if (success != 0) {
            BCLLog.e("sdkPTZControl return -1");
            // Any nonzero result counts as failure. The message depends on whether a preset was
            // being set or called.
            ToastUtils.showShort(BCLStringUtils.getString(isSetPreset ? R.string.rpm_ptz_set_preset_failed : R.string.rpm_ptz_call_preset_failed));
            return;
        }
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "dealControlPreset end");
    }


    @Override
    public void controlCruise(VideoSufaceView surfaceView, int oritation, int position, boolean isSetCruise) {
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "controlCruise start params: surfaceView=" + surfaceView + ", oritation=" + +oritation + ", position=" + position + ", isStart=" + isSetCruise);
        if (realPlayView == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "controlCruise end realPlayView is null");
            return;
        }
        Channel channel = getCurSelectedChannel(surfaceView);
        if (channel == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "controlCruise end channel is null");
            return;
        }
        Host host = TDDataSDK.getInstance().getHostById(channel.getHostId());
        if (host == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "controlCruise end host is null");
            BCLLog.e("host == null");
            return;
        }
        if (host.getiConnType() == com.mobile.basesdk.config.Enum.ConnType.P2P.getValue() && host.getiCurConntype() == com.mobile.basesdk.config.Enum.ConnType.P2P.getValue()) {
            TDEasyDevice easyDevice = TDEasySDK.getInstance().getEasyDevice(host.getStrId());
            if (easyDevice == null) {
                BCLLog.i("\u3010BCLI-GarsaVia\u3011", "controlCruise end easyDevice is null");
                return;
            }
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "controlCruise->getWgVersion start");
            easyDevice.getWgVersion(new TDSDKListener.TDGetDeviceWgVersionCallBack() {
                @Override
                public void onSuccess(String result) {
                    BCLLog.i("\u3010BCLI-GarsaVia\u3011", "controlCruise->getWgVersion onSuccess" + " result:" + result);
                    // Cruise uses check 1009 instead of the preset's 1008; otherwise the flow
                    // matches controlPreset.
                    boolean isNew = CheckWgVersionUtil.isNewWgVersion(1009, result);
                    if (!isNew) {
                        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "controlCruise->getWgVersion onSuccess device not support");
                        realPlayView.showToastMsg(BCLStringUtils.getString(R.string.rpm_device_not_support));
                    } else {
                        dealControlCruise(surfaceView, oritation, position, isSetCruise);
                    }
                }

                @Override
                public void onError(int errorCode) {
                    BCLLog.i("\u3010BCLI-GarsaVia\u3011", "controlCruise->getWgVersion onError" + " result:" + errorCode);
                    realPlayView.showToastMsg(BCLStringUtils.getString(R.string.rpm_device_not_support));
                }
            });
            return;
        } else {
            dealControlCruise(surfaceView, oritation, position, isSetCruise);
        }

        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "controlCruise end");
    }

    /**
     * Starts or stops cruise on the playing channel, choosing the DDNS or P2P call by connection
     * type.
     */
    private void dealControlCruise(VideoSufaceView surfaceView, int oritation, int position, boolean isSetCruise) {
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "dealControlCruise start params: surfaceView=" + surfaceView + ", oritation=" + +oritation + ", position=" + position + ", isStart=" + isSetCruise);
        if (realPlayView == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "dealControlCruise end realPlayView is null");
            BCLLog.e("realPlayView == null");
            return;
        }

        TDPlayer td = getPlayerWithSufaceView(surfaceView);
        if (td == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "dealControlCruise end td is null");
            return;
        }

        if (!td.getPlayStatus()) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "dealControlCruise end not start playing");
            realPlayView.showToastMsg(BCLStringUtils.getString(R.string.rpm_device_videoplay_nostartplay));
            return;
        }
        // The player's device id serves as the host id for this lookup and for getEasyDevice
        // below.
        Host host = TDDataSDK.getInstance().getHostById(td.getDeviceId());
        if (host == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "dealControlCruise end host is null");
            return;
        }
        // DDNS on either the configured or the current connection uses the synchronous call with
        // no progress bar. A nonzero result is only logged.
        if (host.getiCurConntype() == com.mobile.basesdk.config.Enum.ConnType.DDNS.getValue() || host.getiConnType() == com.mobile.basesdk.config.Enum.ConnType.DDNS.getValue()) {
            int nRet = td.setDDNSCruise(position, isSetCruise);
            if (nRet != 0) {
                BCLLog.e("sdkPTZControl return -1");
            }
        } else {
            realPlayView.showProgressBar();
            Channel channel = getCurSelectedChannel(surfaceView);
            if (channel == null) {
                BCLLog.i("\u3010BCLI-GarsaVia\u3011", "dealControlCruise end channel is null");
                return;
            }
            // The P2P call addresses the channel by its number on the device.
            int channelNo = channel.getiNum();
            TDEasyDevice tdDevice = TDEasySDK.getInstance().getEasyDevice(td.getDeviceId());
            if (tdDevice == null) {
                BCLLog.i("\u3010BCLI-GarsaVia\u3011", "dealControlCruise end tdDevice is null");
                return;
            }
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "dealControlCruise->setP2PCruise start params: channelNo=" +channelNo + ", position=" + position + ", isStart=" + isSetCruise);
            // Both callbacks hide the progress bar. The toast reports start or stop according to
            // isSetCruise.
            tdDevice.setP2PCruise(channelNo, position, isSetCruise, new TDSDKListener.TDSetCruiseCallBack() {
                @Override
                public void onSuccess(int result) {
                    BCLLog.i("\u3010BCLI-GarsaVia\u3011", "dealControlCruise->setP2PCruise onSuccess" + " result:" + result);
                    ToastUtils.showShort(BCLStringUtils.getString(isSetCruise ? R.string.rpm_ptz_start_cruise_success : R.string.rpm_ptz_stop_cruise_success));
                    realPlayView.hideProgressBar();
                }

                @Override
                public void onError(int errorCode) {
                    BCLLog.i("\u3010BCLI-GarsaVia\u3011", "dealControlCruise->setP2PCruise onError" + " result:" + errorCode);
                    ToastUtils.showShort(BCLStringUtils.getString(isSetCruise ? R.string.rpm_ptz_start_cruise_failed : R.string.rpm_ptz_stop_cruise_failed));
                    realPlayView.hideProgressBar();
                }
            });
            realPlayView.showProgressBar();
        }

        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "dealControlCruise end");
    }

    /**
     * 获取当前选中的通道
     */
    private Channel getCurrentSelectScreenChannel() {
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getCurrentSelectScreenChannel start");
        if (realPlayView == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getCurrentSelectScreenChannel end realPlayView is null");
            return null;
        }
        VideoSufaceView videoSufaceView = realPlayView.getCurSelectedImageView();
        if (videoSufaceView == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getCurrentSelectScreenChannel end videoSufaceView is null");
            return null;
        }
        // The flat channel index is page times screens per page plus the slot on the page; with
        // page 2, 4 screens and slot 1 it is 2 * 4 + 1 = 9. Returns null when the list is shorter
        // than that.
        int index = realPlayView.getCurOration() * realPlayView.getScreenCount() + videoSufaceView.getCurIndex();
        if (channelList != null && channelList.size() > index) {
            Channel channel = channelList.get(index);
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getCurrentSelectScreenChannel end result:" + channel);
            return channelList.get(index);
        } else {
            BCLLog.e("channelList == null || channelList.size() <= channelIndex");
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getCurrentSelectScreenChannel end channelList == null || channelList.size() <= channelIndex");
        }
        return null;
    }

    /***
     * 获取当前要预览的通道状态
     */
    public void getChannelStatus() {
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getChannelStatus start");
        if (realPlayView == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getChannelStatus end realPlayView is null");
            BCLLog.e("realPlayView == null");
            return;
        }
        // Only an NVR that is not in AP mode is polled. Any other host gets a single fixed entry
        // at once, without a timer.
        if (host != null) {
            if (host.getiDevTypeId() == com.mobile.basesdk.config.Enum.DevType.NetVideoServer.getValue() &&
                    host.getiSubConnType() != com.mobile.basesdk.config.Enum.SubConnType.AP.getValue()) {
                channelStatusTimers();
            } else {
                List<TDChannelStatus> staticList = new ArrayList<>();
                TDChannelStatus sta = getIPCChannelStatus();
                sta.setHostId(host.getStrId());
                staticList.add(sta);
                realPlayView.updateChannelOnLineStatus(staticList);
            }
        } else if (!TextUtils.isEmpty(groupId)) {
            // With no host but a group id, the devices are polled instead.
            channelStatusTimers();
        }
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getChannelStatus end");
    }

    /**
     * Fixed entry for a single-channel device: channel 1 with status 1, which the offline checks
     * below treat as online.
     */
    private TDChannelStatus getIPCChannelStatus() {
        TDChannelStatus sta = new TDChannelStatus();
        sta.setChannelNo(1);
        sta.setStatus(1);
        sta.setSubStatus(1);
        return sta;
    }

    /**
     * Each call adds one more task to the shared timer. stopTimer cancels the timer and clears the
     * field, so the next call builds a new Timer, since a cancelled Timer cannot take new tasks.
     */
    private void channelStatusTimers() {
        if (channeltimer == null) {
            channeltimer = new Timer();
        }
        TimerTask TimerTask = new TimerTask() {
            @Override
            public void run() {
                ChannelStatus();
            }
        };
        // Runs at once and then every 5000 ms on the timer thread, not the UI thread.
        channeltimer.schedule(TimerTask, 0, 5000);
    }

    /***
     * 获取通道状态
     */
    private void ChannelStatus() {
        // A single device takes precedence; deviceMap is polled only when tdDevice is null.
        if (tdDevice != null) {
            getChannelsByTdDevice(tdDevice);
        } else if (deviceMap != null) {
            Collection<TDEasyDevice> tdDevices = deviceMap.values();
            if (tdDevices != null && !tdDevices.isEmpty()) {
                for (TDEasyDevice device : tdDevices) {
                    getChannelsByTdDevice(device);
                }
            }
        }

    }

    /**
     * 获取通道状态
     *
     * @param device
     */
    private void getChannelsByTdDevice(TDEasyDevice device) {
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getChannelsByTdDevice start params: device=" + device);
        if (device == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getChannelsByTdDevice end device is null");
            return;
        }
        String deviceId = device.getDeviceId();
        if (TextUtils.isEmpty(deviceId)) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getChannelsByTdDevice deviceId is null");
            return;
        }
        // This local host hides the field and is looked up fresh for each device on each poll.
        Host host = TDDataSDK.getInstance().getHostById(deviceId);
        if (host == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getChannelsByTdDevice host is null");
            return;
        }
        final List<TDChannelStatus> status = new ArrayList<>();
        //IPC 直接根据登录状态获取在线状态
        if (host.getiDevTypeId() != com.mobile.basesdk.config.Enum.DevType.NetVideoServer.getValue()
                || host.getiSubConnType() == com.mobile.basesdk.config.Enum.SubConnType.AP.getValue()) {
            // For IPC or AP hosts, logon status 1 or 10 counts as online and any other value as
            // offline. The raw logon status is kept as the sub status.
            int onLineStatus = device.getDeviceLogonStatus();
            List<Channel> channels = host.getChannels();
            if (channels != null) {
                for (int i = 0; i < channels.size(); i++) {
                    Channel channel = channels.get(i);
                    if (channel != null) {
                        TDChannelStatus status1 = new TDChannelStatus();
                        status1.setHostId(host.getStrId());
                        status1.setChannelNo(channel.getiNum());
                        if (onLineStatus != 1 &&
                                onLineStatus != 10) {
                            status1.setStatus(SDKMacro.TDChannelStatusType.TDChanneOffLine.getType());
                        } else {
                            status1.setStatus(SDKMacro.TDChannelStatusType.TDChanneOnLine.getType());
                        }
                        status1.setSubStatus(onLineStatus);
                        channel.setStatus(status1.getStatus());
                        channel.setSubStatus(status1.getSubStatus());
                        // channelList is matched by position and only updated when the entry at
                        // the same index has the same id.
                        if (channelList != null && channelList.size() > i) {
                            Channel channel1 = channelList.get(i);
                            if (channel1 != null && TextUtils.equals(channel1.getStrId(), channel.getStrId())) {
                                channel1.setStatus(status1.getStatus());
                                channel1.setSubStatus(status1.getSubStatus());
                            }
                        }
                        status.add(status1);
                    }
                }
            }
            // The view is touched only on the UI thread, because this runs on the timer thread.
            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (realPlayView == null) return;
                    realPlayView.updateChannelOnLineStatus(status);
                    for (int i = 0; i < status.size(); i++) {
                        TDChannelStatus sta = status.get(i);
                        if (sta != null) {
                            if (sta.getStatus() != 1) {
                                notifyPlayerDeviceOffLineHandler(sta);
                            }
                        }
                    }

                }
            });
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getChannelsByTdDevice end host.getiDevTypeId()!=nvr||host.getiSubConnType()==AP");
            return;
        }
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getChannelsByTdDevice->getChannelsStatus start");
        // The NVR query answers asynchronously, so the status list is filled in the callback and
        // not before this method returns.
        device.getChannelsStatus(new TDSDKListener.TDGetChannelsStatusCallback() {
            @Override
            public void onSuccess(final List<TDChannelStatus> result) {
                BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getChannelsByTdDevice->getChannelsStatus onSuccess result:" + result);
                if (result == null) return;
                status.clear();
                // A null map means an empty result; then no channel and no view is updated.
                HashMap<Integer, TDChannelStatus> statusHashMap = formatChannelStatusMap(deviceId, result);
                if (statusHashMap == null) return;
                for (int i = 0; i < channelList.size(); i++) {
                    Channel channel = channelList.get(i);
                    // Only channels of this device are updated, so other devices' channels in the
                    // same list keep their state.
                    if (channel != null && TextUtils.equals(deviceId, channel.getHostId())) {
                        TDChannelStatus sta = statusHashMap.get(channel.getiNum());
                        if (sta != null) {
                            status.add(sta);
                            if (sta.getStatus() != 1) {
                                // A stop and notify is sent only when the sub status changed since
                                // the last poll, so a channel that stays offline is not handled
                                // again every 5 s. This compare must run before the sub status is
                                // written below.
                                if (channel.getSubStatus() != sta.getSubStatus()) {
                                    notifyPlayerDeviceOffLineHandler(sta);
                                }
                            }
                            if (channel.getStatus() != sta.getStatus()) {
                                channel.setStatus(sta.getStatus());
                            }
                            channel.setSubStatus(sta.getSubStatus());
                        }
                    }
                }
                if (realPlayView == null) return;
                realPlayView.updateChannelOnLineStatus(status);
            }

            @Override
            public void onError(int errorCode) {
                BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getChannelsByTdDevice->getChannelsStatus onError result:" + errorCode);
                if (realPlayView != null) {
                    BCLLog.e("tag---", "onError: Get failed");
                    // Errors are shown only when the network is down. Every channel in
                    // channelList, of any host, is then reported with a fresh status object.
                    if (!NetworkUtils.isConnected(mContext)) {
                        status.clear();
                        for (int i = 0; i < channelList.size(); i++) {
                            TDChannelStatus sta = new TDChannelStatus();
                            sta.setChannelNo(channelList.get(i).getiNum());
                            sta.setHostId(channelList.get(i).getHostId());
                            status.add(sta);
                        }
                        realPlayView.updateChannelOnLineStatus(status);
                    }
                } else {
                    BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getChannelsByTdDevice->getChannelsStatus onError realPlayView is null");
                    BCLLog.e("realPlayView == null");
                }
            }
        });
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getChannelsByTdDevice end");
    }

    /**
     * 发送消息 通知页面更新
     *
     * @param sta
     */
    private void notifyPlayerDeviceOffLineHandler(TDChannelStatus sta) {
        // The handler is null after onDetach, so offline notices that arrive later are dropped.
        if (updateViewHandler != null) {
            Message msg = updateViewHandler.obtainMessage();
            // Goes through the handler so the player is stopped and the view updated in the
            // handler's callback.
            msg.what = whatNotifyPlayerDeviceOffLine;
            msg.obj = sta;
            updateViewHandler.sendMessage(msg);
        }
    }

    /**
     * 通道掉线 停止预览并通知页面更新
     */
    private void notifyPlayerDeviceOffLine(TDChannelStatus sta) {
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "notifyPlayerDeviceOffLine start params: sta=" + sta);
        if (sta == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "notifyPlayerDeviceOffLine end sta is null");
            return;
        }
        // Stops here if the view is already detached.
        RPMRealPlayViewContract playView = realPlayView;
        if (playView == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "notifyPlayerDeviceOffLine end realPlayView is null");
            return;
        }
        playView.getCurSelectedImageViews();
        TDPlayer player = getPlayerWithHostIdAndChannelNo(sta.getHostId(), sta.getChannelNo());
        if (player == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "notifyPlayerDeviceOffLine end player is null");
            return;
        }

        // Talk, sound and recording are ended before the stream itself is stopped. Sound is closed
        // only for the player shown in the selected view.
        if (isTalking && player.getTalkStatus()) {
            BCLLog.i("RPMRealPlayPresenter", "[notifyPlayerDeviceOffLine]__stopVoiceTalk");
            stopVoiceTalk(player);
        }
        if (player.getFrameLayout() != null && player.getFrameLayout().getId() == realPlayView.getCurSelectedImageView().getId()) {
            closeSound(player);
        }
        if (player.getRecordStatus()) {
            stopRecord(player, false);
        }

        player.stopRealPlay();
        //更新流速
        realPlayView.setCodeRate((VideoSufaceView) player.getFrameLayout(), -3);
        //更新录像状态
        if (player.getFrameLayout() != null) {
            realPlayView.setRecordState((VideoSufaceView) player.getFrameLayout(), false);
        }
        VideoSufaceView currentView = realPlayView.getCurSelectedImageView();
        VideoSufaceView videoSufaceView = (VideoSufaceView) player.getFrameLayout();
        //判断是否为当前选中的画面
        if (currentView != null && videoSufaceView != null && currentView.getId() == videoSufaceView.getId()) {
            realPlayView.setStreamTypeBtnState(getStreamType(realPlayView.getScreenCount()),getVideoBufferedFrame(realPlayView.getScreenCount()));
            realPlayView.setRecordBtnState(false);
            realPlayView.setMenuBtnEnable(false, false);
        }
        if (realPlayView != null) {
            // A free channel gets a different play state than the other offline states, with text
            // built from status and sub status.
            realPlayView.setPlayStatusWithImageView(videoSufaceView,
                    sta.getStatus() == SDKMacro.TDChannelStatusType.TDChanneFree.getType() ? 12 : 4,
                    getChannelOffLineSubStartDescribe(sta.getStatus(), sta.getSubStatus()));
        }
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "notifyPlayerDeviceOffLine end");
    }

    /**
     * 将通道状态列表转换为以通道号为键的Map
     */
    private HashMap<Integer, TDChannelStatus> formatChannelStatusMap(String deviceId, List<TDChannelStatus> statusList) {
        if (statusList == null || statusList.isEmpty() || TextUtils.isEmpty(deviceId)) {
            return null;
        }
        // This local map hides the deviceMap field. If a channel number repeats, the last entry
        // wins.
        HashMap<Integer, TDChannelStatus> deviceMap = new HashMap<>();
        for (TDChannelStatus status : statusList) {
            if (status == null) continue;
            // The host id is set on each entry because notifyPlayerDeviceOffLine finds the player
            // by host id and channel number.
            status.setHostId(deviceId);
            deviceMap.put(status.getChannelNo(), status);
        }
        return deviceMap;
    }


    /**
     * onDetach回调时调用
     * 取消注册广播
     * 停止定时器
     */
    @Override
    public void onDetach() {
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "onDetach start");
        if (realPlayView != null) {
            //清除占位图
            realPlayView.clearPlaceInfo();
        }
        if (playDisposable != null) {
            playDisposable.dispose();
        }
        // unregisterReceiver throws when the receiver is not registered. The exception is caught
        // so the rest of the teardown still runs.
        try {
            if (broadcastReceiver != null && mContext != null) {
                mContext.unregisterReceiver(broadcastReceiver);
                broadcastReceiver = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (cloudDeviceUpdateBroadcast != null) {
            try {
                if (mContext != null) {
                    mContext.unregisterReceiver(cloudDeviceUpdateBroadcast);
                    cloudDeviceUpdateBroadcast = null;
                }
            } catch (Exception e) {
                BCLLog.e(e.getMessage());
            }
        }
        // Timers are stopped before the view is cleared. A poll already running checks for a null
        // view before it touches it.
        stopTimer();
        realPlayView = null;
        if (updateViewHandler != null) {
            // Pending offline messages are removed so none reach the handler callback after
            // detach.
            updateViewHandler.removeCallbacksAndMessages(null);
            updateViewHandler = null;
        }
        if (mSubscribe != null) {
            mSubscribe.dispose();
        }
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "onDetach end");
    }

    /**
     * 停止所有计时器
     */
    @Override
    public void stopTimer() {
        // Fields are set to null after cancel so channelStatusTimers can start a new timer later.
        if (channeltimer != null) {
            channeltimer.cancel();
            channeltimer = null;
        }

        if (byteTimer != null) {
            byteTimer.cancel();
            byteTimer = null;
        }

        // Both maps are emptied after disposing, so a later stop does not visit the same entries
        // again.
        if (checkSubToMainStreamDisMap != null) {
            for (Map.Entry<Integer, Disposable> entry : checkSubToMainStreamDisMap.entrySet()) {
                Disposable disposable = entry.getValue();
                if (disposable != null && !disposable.isDisposed()) {
                    disposable.dispose();
                }
            }
            checkSubToMainStreamDisMap.clear();
        }
        if (checUpDisposableMap != null) {
            for (Map.Entry<Integer, Disposable> entry : checUpDisposableMap.entrySet()) {
                Disposable disposable = entry.getValue();
                if (disposable != null && !disposable.isDisposed()) {
                    disposable.dispose();
                }
            }
            checUpDisposableMap.clear();
        }
        closeLimitDialog();
    }

    @Override
    public boolean isChannelEmpty() {
        if (channelList == null || channelList.size() == 0)
            return true;
        return false;
    }


    /**
     * Syncs the sound, record, talk, stream type and menu buttons to the newly selected panel.
     * Sound is closed on the previous panel first.
     */
    @Override
    public void selectedPanelChanged(VideoSufaceView lastSuface, VideoSufaceView curSuface) {
        BCLLog.i("\u3010BCLI-GarsaVia\u3011","selectedPanelChanged start params: lastSuface="+lastSuface+", curSuface="+curSuface);
        if (realPlayView == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011","selectedPanelChanged end realPlayView is null");
            return;
        }

        // Reselecting the same panel changes nothing, so nothing is synced.
        if (lastSuface.getId() == curSuface.getId()) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011","selectedPanelChanged end lastSuface.getId() == curSuface.getId()");
            return;
        }

        TDPlayer lastPlayer = getPlayerWithSufaceView(lastSuface);
        TDPlayer curPlayer = getPlayerWithSufaceView(curSuface);


        // Sound is closed on the previously selected panel, so that only the selected panel can
        // play audio.
        if (lastPlayer != null) {

            //关闭声音
            if (lastPlayer.getOpenSoundStatus()) {
                closeSound(lastPlayer);
            }
        }

        if (curPlayer != null && curPlayer.getPlayStatus()) {
            //播放视频

            Host host = TDDataSDK.getInstance().getHostById(curPlayer.getDeviceId());
            realPlayView.setMenuBtnEnable(true,getVideoBlockOpenStateFromHost(host));
           realPlayView.setStreamTypeBtnState(curPlayer.getStreamType(), curPlayer.getBufferedFrameCount());

            // OPEN_SOUND decides whether a newly selected, playing panel gets sound. openSound is
            // called with showToast false, so a denied permission only resets the button and shows
            // no message.
            if (OPEN_SOUND) {
                curPlayer.audioFocus();
                //打开声音
                openSound(curPlayer, false);

            }else {
                closeSound(curPlayer);
            }

            //同步录像状态
            realPlayView.setRecordBtnState(curPlayer.getRecordStatus());

            if(curPlayer.getFrameLayout() != null){
                realPlayView.setRecordState((VideoSufaceView) curPlayer.getFrameLayout(),curPlayer.getRecordStatus());
            }

            //同步讲话按钮状态
            BCLLog.i("RPMRealPlayPresenter","[selectedPanelChanged]__isTalking=="+isTalking);
            BCLLog.i("RPMRealPlayPresenter","[selectedPanelChanged]__curPlayer.getTalkStatus()=="+curPlayer.getTalkStatus());
            // A presenter-wide talking flag wins over the player's own talk status, so the talk
            // button stays on while any talk is active.
            realPlayView.setTalkBtnState(isTalking?isTalking:curPlayer.getTalkStatus());

        } else {
            //未在播放
            realPlayView.setRecordBtnState(false);
            // With nothing playing, the stream type and buffered frame count shown are the
            // defaults for the current screen count.
            realPlayView.setStreamTypeBtnState(getStreamType(realPlayView.getScreenCount()), getVideoBufferedFrame(realPlayView.getScreenCount()));
            realPlayView.setMenuBtnEnable(false, false);
            // The talk button stays enabled while a talk is active, even if the selected panel is
            // idle.
            realPlayView.setTalkBtnEnable(isTalking);
            //没有视频播放的时候默认关闭声音
            realPlayView.setSoundBtnState(false);
        }

        VideoSufaceView selPanel = realPlayView.getCurSelectedImageView();
        if (selPanel != null) {
            // getCurOration() times the screen count plus the panel's index gives a flat channel
            // index. With getCurOration() at 2, four screens and panel index 1, that is 2*4+1 = 9.
            int channelIndex = realPlayView.getCurOration() * realPlayView.getScreenCount() + selPanel.getCurIndex();
            Channel channel = getChannelWithIndex(channelIndex);
            if (channel != null) {

                Host host = TDDataSDK.getInstance().getHostByChannelId(channel.getStrId());
                if (host != null) {
                    realPlayView.changeWindowStyle(host.getStrId(),
                            channel.getStrId());
                }

                changeWindowStyleAndVideoBlockState(channel);
            } else {
                //该窗口未绑定通道
                realPlayView.setAudioAlertBtnShow(false, false);
            }

        }


        // The host tested here is the field. The locals of the same name above are scoped to their
        // blocks. The stream type button is enabled only in single-screen mode or when that host
        // supports two SD streams, and never while the selected player's video is encrypted.
        if (realPlayView.getScreenCount() == 1 || isSupportTwoSDStream(host)){
            if (curPlayer != null && curPlayer.isVideoEncrypt()) {
                realPlayView.setStreamTypeBtnEnable(false);
            } else {
                realPlayView.setStreamTypeBtnEnable(true);
            }
        } else {
            realPlayView.setStreamTypeBtnEnable(false);
        }

        BCLLog.i("\u3010BCLI-GarsaVia\u3011","selectedPanelChanged end");
    }

    /**
     * 打开声音
     */
    private void openSound(TDPlayer tdPlayer, boolean showToast) {
        BCLLog.i("\u3010BCLI-GarsaVia\u3011","openSound start params: tdPlayer="+tdPlayer+", isShowDialog="+showToast);
        // Both the player and the view are required. Without them, no permission check is made and
        // the button is left unchanged.
        if (tdPlayer == null || realPlayView == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011","openSound end tdPlayer == null || realPlayView == null");
            return;
        }

        AuMCheckAuthParam checkAuthParam=new AuMCheckAuthParam();
        checkAuthParam.setAuMAuthType(8);
        // The channel number for the check comes from the currently selected surface, while the
        // device id comes from the player being opened.
        Channel channel = getCurSelectedChannel(realPlayView.getCurrentSufaceView());
        if (channel == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011","openSound end channel is null");
            return;
        }
        checkAuthParam.setiChannelNo(channel.getiNum());
        checkAuthParam.setStrHostId(tdPlayer.getDeviceId());
        AuMAuthProvider authProvider=(AuMAuthProvider) ARouter.getInstance().build("/authmodule/service/AuMAuthServiceImpl").navigation();

        CheckResult checkResult=null;
        if (authProvider!=null){
            checkResult=authProvider.checkAuthWithParam(checkAuthParam,mContext);
        }
        // Only an explicit denial blocks sound. If the auth provider cannot be resolved, or the
        // check returns null, sound is opened anyway.
        if (checkResult!=null &&!checkResult.isCan()){
            BCLLog.i("\u3010BCLI-GarsaVia\u3011","openSound end !checkResult.isCan()");
            realPlayView.setSoundBtnState(false);
            if (showToast){
                ToastUtils.showShort(checkResult.getMessage());
            }
            return;
        }


        int ret = tdPlayer.openSound();
        BCLLog.a("[openSound]-Turn on sound ret:" + ret);
        // An "already open" reply counts as success, so the button still shows sound on.
        if (ret == 0
                || ret == TDConstants.TDMessageCode.TD_SDK_DEVICE_ALREADY_OPEN_SOUND.getValue()) {
            //实际上是打开了
            realPlayView.setSoundBtnState(true);
        }
        BCLLog.i("\u3010BCLI-GarsaVia\u3011","openSound end");
    }

    /**
     * 关闭声音
     */
    private void closeSound(TDPlayer tdPlayer) {

        BCLLog.i("\u3010BCLI-GarsaVia\u3011","closeSound start params: tdPlayer="+tdPlayer);
        if (tdPlayer == null || realPlayView == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011","closeSound end tdPlayer == null || realPlayView == null");
            return;
        }

        int sError = tdPlayer.closeSound();
        BCLLog.a("[closeSound]-turn sound off ret:" + sError);
        if (sError == 0) {
            //实际上是关闭了
            realPlayView.setSoundBtnState(false);
        } else {
            // When closing fails, the button is switched off only if the player reports sound as
            // not open. Otherwise it is left as it was.
            if (!tdPlayer.getOpenSoundStatus()) {
                realPlayView.setSoundBtnState(false);
            }
        }
        BCLLog.i("\u3010BCLI-GarsaVia\u3011","closeSound end");
    }

    /**
     * 保存播放器当前的声音状态
     */
    private void putSoundStateInPlayer(TDPlayer tdPlayer) {
        BCLLog.i("\u3010BCLI-GarsaVia\u3011","putSoundStateInPlayer start params: tdPlayer="+tdPlayer);

        if (tdPlayer == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011","putSoundStateInPlayer end tdPlayer is null");
            return;
        }
        // The map is created lazily by whichever put method runs first.
        if (mHolderSparseArray == null) {

            mHolderSparseArray = new HashMap<>();
        }
        // The key is device id, underscore, channel number. Device D1, channel 3 gives "D1_3". An
        // existing holder is reused, so sound and talk state for one channel share an entry. Each
        // put method updates only its own field.
        StateHolder holder = mHolderSparseArray.get(tdPlayer.getDeviceId() + "_" + tdPlayer.getChannelNum());
        if (holder == null) {
            holder = new StateHolder();
        }
        holder.setChannelNo(tdPlayer.getChannelNum());
        holder.setDeviceId(tdPlayer.getDeviceId());
        holder.setTempSoundState(tdPlayer.getOpenSoundStatus());
        mHolderSparseArray.put(tdPlayer.getDeviceId() + "_" + tdPlayer.getChannelNum(), holder);

        BCLLog.i("\u3010BCLI-GarsaVia\u3011","putSoundStateInPlayer end");
    }

    /**
     * 保存播放器当前的对讲状态
     */
    private void putTalkStateInPlayer(TDPlayer tdPlayer) {
        BCLLog.i("\u3010BCLI-GarsaVia\u3011","putTalkStateInPlayer start params: tdPlayer="+tdPlayer);
        if (tdPlayer == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011","putTalkStateInPlayer end tdPlayer is null");
            return;
        }
        if (mHolderSparseArray == null) {
            mHolderSparseArray = new HashMap<>();
        }
        // Same key and holder as putSoundStateInPlayer. Only the talking field is changed here.
        StateHolder holder = mHolderSparseArray.get(tdPlayer.getDeviceId() + "_" + tdPlayer.getChannelNum());
        if (holder == null) {
            holder = new StateHolder();
        }
        holder.setChannelNo(tdPlayer.getChannelNum());
        holder.setDeviceId(tdPlayer.getDeviceId());
        holder.setTalking(tdPlayer.getTalkStatus());
        mHolderSparseArray.put(tdPlayer.getDeviceId() + "_" + tdPlayer.getChannelNum(), holder);

        BCLLog.i("\u3010BCLI-GarsaVia\u3011","putTalkStateInPlayer end");
    }



    /**
     * 单独设备解密
     */
    private void stanDardVideoDecrypt(final String password) {

        // The password is only ever logged in its AES-encrypted form.
        BCLLog.i("\u3010BCLI-GarsaVia\u3011","videoDecrypt start params: pwd="+TDDataSDK.getInstance().getAesEncrypt(password));

        if(realPlayView == null){
            BCLLog.i("\u3010BCLI-GarsaVia\u3011","videoDecrypt end realPlayView is null result:false");
            return;
        }
        VideoSufaceView imageView = realPlayView.getCurSelectedImageView();
        if(imageView == null){
            BCLLog.i("\u3010BCLI-GarsaVia\u3011","videoDecrypt end imageView is null result:false");
            return;
        }
        final TDPlayer player = getPlayerWithSufaceView(imageView);
        if (player == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011","videoDecrypt end player is null result:false");
            return;
        }

        String deviceId = player.getDeviceId();

        Host host = TDDataSDK.getInstance().getHostById(deviceId);

        if (host == null) {
            return;
        }

        // ALI connections skip the play handle check. For other connection types, a play fd of -1
        // means the stream never started, so there is nothing to decrypt.
        if (host.getiConnType() == TDEnumeration.ConnType.ALI.getValue()) {
            if (player == null) {
                realPlayView.showToastMsg(getEntry(com.garsavia.R.string.rpm_device_videoplay_nostartplay));
                return;
            }
        } else if (player.getPlayFd() == -1) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011","videoDecrypt end player.getPlayFd()=-1 result:false");
            realPlayView.showToastMsg(getEntry(com.garsavia.R.string.rpm_device_videoplay_nostartplay));
            return;
        }

        final Channel channel = getChannelWithHostIdAndChannelNum(player.getDeviceId(), player.getChannelNum());
        if (channel == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011","videoDecrypt end channel is null result:false");
            return;
        }
        BCLLog.i("\u3010BCLI-GarsaVia\u3011","videoDecrypt->player.videoDecrypt start params: pwd="+TDDataSDK.getInstance().getAesEncrypt(password));

        player.videoDecrypt(password, new TDSDKListener.TDRealPlayDecryptCallBack() {

            @Override
            public void onSuccess(boolean result) {
                BCLLog.i("\u3010BCLI-GarsaVia\u3011","videoDecrypt->player.videoDecrypt onSuccess result:"+result);

            // The entry is reset to false as soon as the callback arrives, whatever the result. It
            // is keyed by channel number alone, so equal numbers on different devices share one
            // entry.
            decryptMap.put(channel.getiNum(), false);

            if (result) {



                if (player == null) {
                    return;
                }
                //更新SDK内视频是否加密的缓存
                player.setVideoEncrypt(false);

                //解密成功之后，开启播放
                Host host = TDDataSDK.getInstance().getHostById(player.getDeviceId());
                if (host != null &&
                        host.getiConnType() == TDEnumeration.ConnType.ALI.getValue()) {
                    // For ALI hosts, the player is marked as having its first frame again after
                    // decryption.
                    player.setHasFirstFram(true);
                }
                player.resumeRealPlayProgress();
                //更新sdk内加密的缓存
                TDDataSDK.getInstance().setVideoDecryptWithType(0, channel.getStrId(), password);
                realPlayView.setPlayStatusWithImageView((VideoSufaceView) player.getFrameLayout(),
                        1,
                        BCLStringUtils.getString(com.garsavia.R.string.rpm_device_videoplay_loading));

                // Playback restarts on the same surface with the player's current stream type.
                startPlayWithHostIdAndChannelNo(channel, channel.getHostId(), channel.getiNum(), (VideoSufaceView) player.getFrameLayout(), player.getStreamType());

            }

            }
        });

        // These lookups run right after the decrypt request is issued. They do not wait for its
        // callback.
        getVideoBlockAuthority(player.getDeviceId(), channel,false,true);
        getFishEyeModeEnable(player.getDeviceId(), channel,false,true);

        BCLLog.i("\u3010BCLI-GarsaVia\u3011","videoDecrypt end result:true");
    }

    /**
     * 枪球联动解密
     */
    private void gunBallVideoDecrypt(final Host host, final String password) {
        if (realPlayView == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011","gunBallVideoDecrypt end realPlayView == null");
            return;
        }

        if (host == null || TextUtils.isEmpty(password)) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011","gunBallVideoDecrypt end host == null || TextUtils.isEmpty(password)");
            return;
        }
        final List<Channel> channels = host.getChannels();

        if (channels == null || channels.size() == 0) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011","gunBallVideoDecrypt end channels == null || channels.size() == 0");
            return;
        }

        List<TDPlayer> channelsTDPlayer = new ArrayList<>();

        for (Channel channel : channels) {
            if (channel == null) {
                continue;
            }

            TDPlayer tdPlayer = getPlayerWithHostIdAndChannelNo(host.getStrId(), channel.getiNum());

            if (tdPlayer != null) {
                channelsTDPlayer.add(tdPlayer);
            }
        }

        // No channel of this host is playing, so nothing is decrypted.
        if(channelsTDPlayer.size()==0){
            BCLLog.i("\u3010BCLI-GarsaVia\u3011","gunBallVideoDecrypt end channelsTDPlayer == null || channelsTDPlayer.size() == 0");
            return;
        }

        BCLLog.i("\u3010BCLI-GarsaVia\u3011","videoDecrypt->player.videoDecrypt start params: pwd="+TDDataSDK.getInstance().getAesEncrypt(password));
        // Each player is decrypted in its own inner stream, subscribed on the computation
        // scheduler. Restarting playback touches the view, so it is moved to the main thread in
        // doOnNext.
        Observable.fromIterable(channelsTDPlayer).flatMap(new Function<TDPlayer, ObservableSource<?>>() {
            @Override
            public ObservableSource<?> apply(final TDPlayer tdPlayer) throws Exception {

                return Observable.create(new ObservableOnSubscribe<TDPlayer>() {
                    @Override
                    public void subscribe(final ObservableEmitter<TDPlayer> decryptEmitter) throws Exception {
                        if (decryptEmitter == null) {
                            return;
                        }
                        if (tdPlayer == null) {
                            decryptEmitter.onError(new Throwable());
                            return;
                        }
                        if (channels == null || channels.size() == 0) {
                            decryptEmitter.onError(new Throwable());
                            return;
                        }

                        tdPlayer.videoDecrypt(password, new TDSDKListener.TDRealPlayDecryptCallBack() {


                            @Override
                            public void onSuccess(boolean result) {
                                BCLLog.i("\u3010BCLI-GarsaVia\u3011","videoDecrypt->player.videoDecrypt onSuccess result:"+result);
                            // As in single-device decryption, the entry is cleared on every
                            // callback, keyed only by channel number.
                            decryptMap.put(tdPlayer.getChannelNum(), false);

                            if (result) {

                                if (tdPlayer == null) {
                                    decryptEmitter.onError(new Throwable());
                                    return;
                                }

                                if (realPlayView == null) {
                                    decryptEmitter.onError(new Throwable());
                                    return;
                                }

                                if (channels == null) {
                                    decryptEmitter.onError(new Throwable());
                                    return;
                                }
                                // Only a true result emits. A false result emits nothing, so that
                                // panel is not restarted and no error toast is shown for it.
                                decryptEmitter.onNext(tdPlayer);

                                //更新sdk內是否加密的缓存
                                tdPlayer.setVideoEncrypt(false);
                                //解密成功之后，开启播放
                                Host host = TDDataSDK.getInstance().getHostById(tdPlayer.getDeviceId());

                                if (host != null &&
                                        host.getiConnType() == TDEnumeration.ConnType.ALI.getValue()) {
                                    tdPlayer.setHasFirstFram(true);
                                }

                            }
                            }
                        });
                    }
                }).subscribeOn(Schedulers.computation())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnNext(new Consumer<TDPlayer>() {
                            @Override
                            public void accept(TDPlayer tdPlayer) throws Exception {

                                if (tdPlayer == null) {
                                    BCLLog.i("\u3010BCLI-GarsaVia\u3011","videoDecrypt end tdPlayer ==  null result:false");
                                    return;
                                }

                                BCLLog.e("\u3010BCLI-GarsaVia\u3011","videoDecrypt doOnNext.current tdPlayer channelNum = " + tdPlayer.getChannelNum());
                                // This runs on the main thread, once per player that decrypted
                                // successfully. Progress is resumed before the loading state is
                                // shown and playback is restarted.
                                tdPlayer.resumeRealPlayProgress();

                                final Channel channel = getChannelWithHostIdAndChannelNum(tdPlayer.getDeviceId(), tdPlayer.getChannelNum());
                                if (channel == null) {
                                    BCLLog.i("\u3010BCLI-GarsaVia\u3011","videoDecrypt end channel is null result:false");
                                    return;
                                }

                                //更新sdk内加密的缓存
                                TDDataSDK.getInstance().setVideoDecryptWithType(0, channel.getStrId(), password);
                                realPlayView.setPlayStatusWithImageView((VideoSufaceView) tdPlayer.getFrameLayout(),
                                        1,
                                        BCLStringUtils.getString(com.garsavia.R.string.rpm_device_videoplay_loading));
                                startPlayWithHostIdAndChannelNo(channel, channel.getHostId(), channel.getiNum(), (VideoSufaceView) tdPlayer.getFrameLayout(), tdPlayer.getStreamType());
                                getVideoBlockAuthority(tdPlayer.getDeviceId(),channel,false,true);
                                getFishEyeModeEnable(tdPlayer.getDeviceId(),channel,false,true);
                                BCLLog.i("\u3010BCLI-GarsaVia\u3011","videoDecrypt end result:true");
                            }
                        });

            }
        }).subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnError(new Consumer<Throwable>() {
                    // This runs on the main thread. flatMap ends the whole stream on the first
                    // inner error, so one failing player shows a single failure toast for the
                    // batch.
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        BCLLog.e("\u3010BCLI-GarsaVia\u3011","videoDecrypt end Observable.fromIterable error,throwable = " + throwable.getMessage());
                        if (realPlayView != null) {
                            realPlayView.showToastMsg(getEntry(com.garsavia.R.string.rpm_video_encrypt_failed));
                        }
                    }
                })
                .doOnComplete(new Action() {
                    @Override
                    public void run() throws Exception {
                        BCLLog.e("\u3010BCLI-GarsaVia\u3011","videoDecrypt end Observable.fromIterable doOnComplete()");
                    }
                })
                .subscribe();
    }

    @Override
    public void videoDecrypt(String passWord) {
        BCLLog.i("【BCLI-GarsaVia】", "videoDecrypt start params: pwd=" + TDDataSDK.getInstance().getAesEncrypt(passWord));
        if (realPlayView == null) {
            BCLLog.i("【BCLI-GarsaVia】", "videoDecrypt end realPlayView is null result:false");
            return ;
        }
        VideoSufaceView imageView = realPlayView.getCurSelectedImageView();
        if(imageView==null){
            BCLLog.i("【BCLI-GarsaVia】", "videoDecrypt end imageView is null result:false");
            return ;
        }
        TDPlayer player =  getPlayerWithSufaceView(imageView);
        if(player==null){
            BCLLog.i("【BCLI-GarsaVia】", "videoDecrypt end player is null result:false");
            return ;
        }
        String sdkDeviceId = player.getDeviceId();
        Host host = TDDataSDK.getInstance().getHostById(sdkDeviceId);
        // An unknown host ends decryption without a log line, unlike the other early returns.
        if(host==null){
            return ;
        }
        // Gun-ball hosts are decrypted with the host passed along. The standard path gets only the
        // password.
        if(host.isGunballProduct()){
            //枪球解密
            gunBallVideoDecrypt(host, passWord);
        }else {  //标准解密
            stanDardVideoDecrypt(passWord);
        }
    }

    /**
     * 播放视频
     * @param surfaceView 需要播放视频的窗口
     */
    @Override
    public void retryStartPlay(final VideoSufaceView surfaceView) {
        BCLLog.i("【BCLI-GarsaVia】", "retryStartPlay start params: surfaceView=" + surfaceView);
        if (surfaceView == null || realPlayView == null) {
            BCLLog.i("【BCLI-GarsaVia】", "retryStartPlay end surfaceView == null || realPlayView == null");
            return;
        }
        final Channel channel = getCurSelectedChannel(surfaceView);
        if (channel == null){
            BCLLog.i("【BCLI-GarsaVia】", "retryStartPlay end channel is null");
            return;
        }

        CheckUpdateProvider provider = (CheckUpdateProvider) ARouter.getInstance()
                .build("/branevio/checkupdate/provider/CheckUpdateProviderImpl")
                .navigation();
        // A channel that needs a forced update shows the update view and never reaches the
        // authority, network or online checks.
        if ((provider != null
                && provider.channelIsFocusUpdate(channel.getHostId(), channel.getiNum()))) {
            provider.showNewChannelUpdateView(channel.getHostId(), channel.getiNum(), channel.getStrCaption());
            return;
        }

        //判断是否有权限播放
        TDChannelAuth channelAuth = getChannelAuthByHostIdAndChannelNo(channel.getHostId(), channel.getiNum());
        // Only a real-play value of 1 allows playing. A null auth also lets play continue, because
        // the check needs a non-null object. The not-set value gets its own message, separate from
        // a plain refusal.
        if (channelAuth != null && channelAuth.getRmtRealplayAuth() != 1) {
            if(channelAuth.getRmtRealplayAuth() == TDEnumeration.TDChannelAuthStatus.TDChannelNotSetAuth.getValue()){
                realPlayView.setPlayStatusWithImageView(surfaceView, 0, getEntry(R.string.rpm_get_channel_authority_get_fail));
            }else {
                realPlayView.setPlayStatusWithImageView(surfaceView, 0, getEntry(R.string.rpm_channel_play_authority_no));
            }
            if (realPlayView != null) {
                realPlayView.setVideoPlaySurfaceBg(surfaceView, null);
            }
            BCLLog.i("【BCLI-GarsaVia】", "retryStartPlay end channelAuth.getRmtRealplayAuth() != 1");
            return;
        }

        // 判断网络状况，设置显示内容
        if (mContext != null && !NetworkUtils.isConnected( mContext)) {
            BCLLog.i("【BCLI-GarsaVia】", "retryStartPlay end Network connection unavailable");
            realPlayView.showToastMsg(BCLStringUtils.getString(R.string.rpm_device_no_network_tip));
            return;
        }

        //通道是否在线
        if (channel.getStatus() != 1) {
            if(channel.getStatus() != 2){
                realPlayView.showToastMsg(getChannelOffLineSubStartDescribe(channel.getStatus(), channel.getSubStatus()));
            }
            BCLLog.i("【BCLI-GarsaVia】", "retryStartPlay end channel.getStatus()!=1");
            return;
        }
        realPlayView.setPlayStatusWithImageView(surfaceView, 1, getEntry(R.string.rpm_device_videoplay_loading));
        TDPlayer player = getPlayerWithSufaceView(surfaceView);
        // No player is bound to this window yet, so the start is deferred by 3000 ms. The runnable
        // reads the screen count when it runs, not now, and returns if the view was detached
        // during the delay.
        if (player == null){
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (null == realPlayView){
                        BCLLog.e("realPlayView == null");
                        return;
                    }
                    int getScreenCount = realPlayView.getScreenCount();
                    startPlayChannelWithGroupIndex(surfaceView, channel, getStreamType(realPlayView.getScreenCount()), getScreenCount);
                }
            }, 3000);
        }else {
            // The existing player is stopped first so the restart never runs on top of a live
            // stream.
            player.stopRealPlay();
            int result = doStartRealPlay(player);
            if (result == 0) {
                realPlayView.setPlayStatusWithImageView(surfaceView, 1, getEntry(R.string.rpm_device_videoplay_loading));
            } else {
                // On failure the player is stopped, destroyed and dropped from playerArr, so it is
                // no longer found for this window. The message below still carries that player
                // object to the handler.
                player.stopRealPlay();
                TDEasySDK.getInstance().destroyPlayer(player);
                playerArr.remove(player);
                if (result == TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue()){
                    Message message = updateViewHandler.obtainMessage();
                    message.what = whatSurfaceViewChangeChannelNotOnline;
                    message.obj = player;
                    // The not-online case is reported after 3000 ms through the UI handler, using
                    // the what value 2. Every other failure shows the failed status at once.
                    updateViewHandler.sendMessageDelayed(message, 3000);
                } else {
                    realPlayView.setPlayStatusWithImageView(surfaceView, 3, getEntry(R.string.rpm_device_videoplay_play_video_failed));
                }
                realPlayView.setCodeRate(surfaceView, -3);
            }
            realPlayView.setHostChannelCaption(surfaceView,channel.getStrCaption());
        }
        BCLLog.i("【BCLI-GarsaVia】", "retryStartPlay end");
    }

    /**
     * 通道权限
     * @return 设备的通道权限，主机id为空或设备不存在时返回空权限对象
     */
    private TDChannelAuth getChannelAuthByHostIdAndChannelNo(String hostId, int channelNo) {
        if (TextUtils.isEmpty(hostId)) {
            return new TDChannelAuth();
        }
        TDEasyDevice easyDevice = TDEasySDK.getInstance().getEasyDevice(hostId);
        if (easyDevice == null) {
            return new TDChannelAuth();
        }
        TDChannelAuth channelAuth = easyDevice.getChannelAuth(channelNo);
        return channelAuth;
    }

    /**
     * 保存当前播放状态到UserDefault
     * @param groupIndex  当前页数
     * @param groupCount  窗口数
     * @param screenStyle 显示风格
     * @param lastCount 上次窗口数
     */
    public void saveCurPlayStateToUserDefault(int groupIndex, int groupCount, int screenStyle, int lastCount) {
        BCLLog.i("【BCLI-GarsaVia】", "saveCurPlayStateToUserDefault start params: groupIndex=" + groupIndex + ", groupCount=" + groupCount + ", screenStyle=" + screenStyle + ", lastCount=" + lastCount);
        if (channelList == null) {
            BCLLog.i("【BCLI-GarsaVia】", "saveCurPlayStateToUserDefault end channelList is null");
            BCLLog.e("channelList == null");
            return;
        }
        PlayState playState = new PlayState();
        // A non-empty device id takes priority as the saved key, and the group id is used
        // otherwise.
        if (!TextUtils.isEmpty(deviceId)) {
            playState.setId(deviceId);
        } else {
            playState.setId(groupId);
        }
        playState.setGroupIndex(groupIndex);
        playState.setGroupCount(groupCount);
        playState.setScreenStyle(screenStyle);

        PlayState lastPlayState = getLastPlayState(deviceId);
        if (lastPlayState != null) {
            if(channelList.size()==1){
                playState.setLastCount(1);
            }else {
                // lastCount keeps the most recent multi-window count for leaving single view. If
                // the previous state had 9 windows, lastCount becomes 9. If the previous state was
                // a single window that remembered 4, the 4 is carried over.
                playState.setLastCount(lastPlayState.getGroupCount() == 1 ? lastPlayState.getLastCount() : lastPlayState.getGroupCount());
            }
            playState.setClickDownUp(lastPlayState.isClickDownUp());
        } else {
            if(channelList.size()==1){
                playState.setLastCount(1);
            }else {
                // With no earlier state and more than one channel, the remembered multi-window
                // count starts at 4.
                playState.setLastCount(4);
            }
        }

        playState.setGroupChannelCount(channelList.size());
        SavePlayStatusUtils.saveLastPlayStatusInfo( mContext, playState);
        BCLLog.i("【BCLI-GarsaVia】", "saveCurPlayStateToUserDefault end ");
    }

    @Override
    public void setClosePtzPopMark(boolean isClosePtzPop) {
        this.isClosePtzPop = isClosePtzPop;
    }

    /**
     * 控制按钮, 窗口分组方式
     * @param num 窗口数目
     */
    @Override
    public void onClickSplitBtn(int num) {
        BCLLog.i("【BCLI-GarsaVia】", "onClickSplitBtn start params: num=" + num);
        if (realPlayView == null) {
            BCLLog.i("【BCLI-GarsaVia】", "onClickSplitBtn end realPlayView is null");
            return;
        }

        // 单通道不处理
        if(channelList.size()==1){
            BCLLog.i("【BCLI-GarsaVia】", "onClickSplitBtn end channelList.size()=1");
            return;
        }

        // 如果是选择同样的窗口数目,并且窗口风格也没改变,就不处理
        if ((num == realPlayView.getScreenCount()) && (realPlayView.getScreenStyle() == realPlayView.getCurScreenStyle())) {
            BCLLog.i("【BCLI-GarsaVia】", "onClickSplitBtn end getScreenStyle() == getCurScreenStyle()");
            return;
        }

        VideoSufaceView surface = realPlayView.getCurSelectedImageView();
        if (null == surface){
            BCLLog.i("【BCLI-GarsaVia】", "onClickSplitBtn end surface is null");
            return;
        }


        realPlayView.dismissSwitchSDView(surface);

        // Fisheye playback is stopped when going to one window, keyed by the player id of the
        // selected window.
        if(num ==1 && realPlayView.isPlayFishEey()){
            TDPlayer tdPlayer = getPlayerWithSufaceView(surface);
            if (tdPlayer != null)
                FishEyePlayerManage.getInstance().stopRealPlay(tdPlayer.getPlayerId());
        }

        // The global channel index is the window slot plus the page times the windows per page.
        // With 4 windows, page 2 and slot 1, that gives 1 + 2 * 4 = 9. Past the last channel it is
        // clamped to the last one, so a short final page still selects a real channel.
        int index = surface.getCurIndex() + realPlayView.getCurOration() * realPlayView.getScreenCount();
        if (index > channelList.size() - 1) {
            index = channelList.size() - 1;
        }
        //更新当前点击的通道
        changeWindowStyleAndVideoBlockState(getChannelWithIndex(index));
        // The new page is the old global index divided by the new window count, so the selected
        // channel stays visible. For index 9, switching to 1 window gives page 9, and switching to
        // 4 windows gives page 2.
        int groupIndex = index / num;
        if(host!=null) {
            // For non-DDNS hosts, every stream is stopped before a small-window layout is started.
            if(host.getiConnType()!= com.mobile.basesdk.config.Enum.ConnType.DDNS.getValue()&&ScreenUtils.isShowSmallWindowScreen(num,realPlayView.getScreenStyle())){
                stopAllRealPlay();
            }
        }
        // 设备处于关机状态时不开始播放
        if(host != null) {
            TDEasyDevice easyDevice = TDEasySDK.getInstance().getEasyDevice(host.getStrId());
            // This return comes after the selected channel was updated and streams may have been
            // stopped. The layout change is kept, but nothing starts playing.
            if (easyDevice != null && easyDevice.getDeviceWorkState() == 2) {
                BCLLog.i("【BCLI-GarsaVia】", "easyDevice.getDeviceWorkState() == UIMacro.WORK_STATE_SHUT_DOWN");
                return;
            }
        }
        startPlayVideo(groupIndex, num, realPlayView.getScreenStyle());
        BCLLog.i("【BCLI-GarsaVia】", "onClickSplitBtn end");
    }

    /**
     * 获取当前选中的通道
     * @param surfaceView 控制器，播放窗口
     * @return 获取当前选中播放窗口的通道号
     */
    @Override
    public Channel getCurSelectedChannel(VideoSufaceView surfaceView) {
        BCLLog.i("【BCLI-GarsaVia】", "getCurSelectedChannel start params: surfaceView=" + surfaceView);
        if (surfaceView == null || realPlayView == null) {
            BCLLog.i("【BCLI-GarsaVia】", "getCurSelectedChannel end surfaceView == null || realPlayView == null result:null");
            return null;
        }

        if (channelList == null) {
            BCLLog.i("【BCLI-GarsaVia】", "getCurSelectedChannel end channelList is null result:null");
            return null;
        }

        // Same index formula as the split button, but here an index past the end returns null
        // instead of being clamped. A slot on a short last page therefore has no channel.
        int index = surfaceView.getCurIndex() + realPlayView.getCurOration() * realPlayView.getScreenCount();
        if (index > channelList.size() - 1) {
            BCLLog.i("【BCLI-GarsaVia】", "getCurSelectedChannel end index > channelList.size() - 1 result:null");
            return null;
        }
        BCLLog.a("[getCurSelectedChannel]-Get the channel number of the currently selected window channel:" + channelList.get(index));
        BCLLog.i("【BCLI-GarsaVia】", "getCurSelectedChannel end result:" + channelList.get(index));
        return channelList.get(index);
    }

    /**
     * 开启/关闭对讲功能
     * @param surface 播放窗口
     * @param isLand 是否横屏
     */
    @Override
    public void startOrStopTalk(final VideoSufaceView surface, boolean isLand) {
        BCLLog.i("【BCLI-GarsaVia】", "startOrStopTalk start params: surfaceView=" + surface + ", isHor=" + isLand);
        BCLLog.a("[startOrStopTalk]-Click the intercom button");
        if (realPlayView == null) {
            BCLLog.i("【BCLI-GarsaVia】", "startOrStopTalk end realPlayView is null");
            return;
        }

        CheckResult checkResult = null;
        AuMCheckAuthParam authParam = new AuMCheckAuthParam();
        authParam.setAuMAuthType(3);
        Channel curSelectedChannel = getCurSelectedChannel(surface);
        if (null == curSelectedChannel) {
            BCLLog.i("【BCLI-GarsaVia】", "startOrStopTalk end channel is null");
            return;
        }
        authParam.setiChannelNo(curSelectedChannel.getiNum());
        authParam.setStrHostId(curSelectedChannel.getHostId());

        AuMAuthProvider authProvider = (AuMAuthProvider) ARouter.getInstance().build("/authmodule/service/AuMAuthServiceImpl").navigation();
        if (null != authProvider) {
            checkResult = authProvider.checkAuthWithParam(authParam,mContext);
        }
        // A missing auth provider leaves checkResult null, and the talk toggle then goes ahead
        // without a permission check.
        if (null != checkResult) {
            if (!checkResult.isCan()) {
                ToastUtils.showShort(checkResult.getMessage());
                BCLLog.i("【BCLI-GarsaVia】", "startOrStopTalk end !checkResult.isCan()");
                BCLLog.a("[startOrStopTalk]-Failed to obtain permissions:" + checkResult.getMessage());
                return;
            }
        }

        TDPlayer tdPlayer = getPlayerWithSufaceView(surface);
        if (tdPlayer == null) {
            BCLLog.i("【BCLI-GarsaVia】", "startOrStopTalk end tdPlayer is null");
            BCLLog.e("tdPlayer == null");
            return;
        }
        // If the selected window's player is talking and the holder map exists, only the first
        // holder marked as talking is stopped, and the method returns. When no holder is marked,
        // nothing is stopped. When the map is null, the code falls through to the normal toggle
        // below.
        if(tdPlayer.getTalkStatus()){
            if(mHolderSparseArray!=null){
                Collection<StateHolder> holders=  mHolderSparseArray.values();
                if(holders==null){
                    BCLLog.i("【BCLI-GarsaVia】", "startOrStopTalk end values is null");
                    return ;
                }
                for(StateHolder holder:holders){
                    if(holder.isTalking()){
                        int channelNo = holder.getChannelNo();
                        TDPlayer player = getPlayerWithHostIdAndChannelNo(holder.getDeviceId(),channelNo);
                        if(player!=null){
                            stopTalk((VideoSufaceView) player.getFrameLayout());
                            Host host = TDDataSDK.getInstance().getHostById(player.getDeviceId());
                            realPlayView.setMenuBtnEnable((getPlayerWithSufaceView(surface)!=null&&getPlayerWithSufaceView(surface).getPlayStatus()), getVideoBlockOpenStateFromHost(host));
                        }
                        break;
                    }
                }
                BCLLog.i("【BCLI-GarsaVia】", "startOrStopTalk end tdPlayer.getTalkStatus()=" + tdPlayer.getTalkStatus());
                return;
            }
        }
        //正常对讲逻辑
        if (tdPlayer.getTalkStatus()) {
            stopTalk(surface);
        } else {
            startTalk(surface,isLand);
        }
        BCLLog.i("【BCLI-GarsaVia】", "startOrStopTalk end");
    }

    /**
     * Entry point for voice talk. Depending on the host's connection and device type, it first
     * runs an ability probe or a talk-parameter step. Every path then ends in the private
     * overload, except the two paths that refuse talk and show a message.
     */
    @Override
    public void startTalkWithType(final VideoSufaceView surfaceView, final boolean isChannelTalk, final boolean isHor){
        BCLLog.i("【BCLI-GarsaVia】","startTalkWithType start params: surfaceView="+surfaceView+", isChannelTalk="+isChannelTalk+", isHor="+isHor);
        final TDPlayer tdPlayer = getPlayerWithSufaceView(surfaceView);
        if (tdPlayer == null) return;
        // A local copy for the synchronous checks. The callbacks below re-read the field instead,
        // because the view can be detached before they run.
        final RPMRealPlayViewContract realPlayView = this.realPlayView;
        if (realPlayView == null) return;
        // Shown before any probe. The private overload hides it once talk succeeds or fails, and
        // the refusal branches hide it themselves.
        realPlayView.showProgressBar();
        final Channel channel = getCurSelectedChannel(surfaceView);
        if (channel == null) {
            BCLLog.i("【BCLI-GarsaVia】","startTalkWithType end channel is null");
            return;
        }
        Host host = TDDataSDK.getInstance().getHostById(channel.getHostId());
        if (host == null) {
            BCLLog.i("【BCLI-GarsaVia】","startTalkWithType end host is null");
            return;
        }
        // DDNS IP or smart cameras: ask the device for its talk ability on this channel before
        // opening talk.
        if (host.getiConnType() == com.mobile.basesdk.config.Enum.ConnType.DDNS.getValue() && (host.getiDevTypeId() == com.mobile.basesdk.config.Enum.DevType.IpCamera.getValue() || host.getiDevTypeId() == com.mobile.basesdk.config.Enum.DevType.SmartCamera.getValue())) {
            TDEasyDevice easyDevice = TDEasySDK.getInstance().getEasyDevice(host.getStrId());
            if (easyDevice == null) {
                BCLLog.i("【BCLI-GarsaVia】","startTalkWithType end easyDevice is null");
                return;
            }
            BCLLog.i("【BCLI-GarsaVia】","startTalkWithType->getDeviceTalkAbility start params: channelNo="+tdPlayer.getChannelNum());
            easyDevice.getDeviceTalkAbility(tdPlayer.getChannelNum(), new TDSDKListener.TDGetDeviceTalkAbilityListener() {
                @Override
                public void onSuccess(int result, int[] auth) {
                    BCLLog.i("【BCLI-GarsaVia】","startTalkWithType->getDeviceTalkAbility onSuccess result:ret="+result+",auths="+auth);
                    // A non-zero result or an error from the query does not block talk. Only an
                    // explicit refusal in the returned ability does.
                    if (result == 0) {
                        if (RPMRealPlayPresenter.this.realPlayView == null) {
                            BCLLog.i("【BCLI-GarsaVia】","startTalkWithType->getDeviceTalkAbility onSuccess realPlayView is null");
                            BCLLog.e("realPlayView == null");
                            return;
                        }

                        if (auth == null || auth.length == 0) {
                            BCLLog.i("【BCLI-GarsaVia】","startTalkWithType->getDeviceTalkAbility onSuccess auths is null");
                            RPMRealPlayPresenter.this.startTalkWithType(tdPlayer, surfaceView, isChannelTalk, isHor);
                        } else {
                            // A first entry of 2 is the only value that stops talk here. A null or
                            // empty array is treated the same as permission.
                            if (auth[0] == 2) {
                                RPMRealPlayPresenter.this.realPlayView.hideProgressBar();
                                RPMRealPlayPresenter.this.realPlayView.showToastMsg(TDConstants.TDMessageCode.TD_VIDEO_NOT_SUPPORT_TALK.getName());
                            } else {
                                RPMRealPlayPresenter.this.startTalkWithType(tdPlayer, surfaceView, isChannelTalk, isHor);
                            }
                        }
                    } else {
                        RPMRealPlayPresenter.this.startTalkWithType(tdPlayer, surfaceView, isChannelTalk, isHor);
                    }
                }

                @Override
                public void onError(int error) {
                    BCLLog.i("【BCLI-GarsaVia】","startTalkWithType->getDeviceTalkAbility onError result:"+error);
                    RPMRealPlayPresenter.this.startTalkWithType(tdPlayer, surfaceView, isChannelTalk, isHor);
                }
            });
            // Talk starts later from the callback, so this branch leaves at once and skips the
            // trailing log.
            BCLLog.i("【BCLI-GarsaVia】","startTalkWithType end getiConnType=DDNS getiDevTypeId()=IpCamera||SmartCamera");
            // ALI or P2PPRO IP cameras. This branch and the next use the tdDevice and deviceId
            // fields, not the host looked up from the channel.
            return;
        } else if (((host.getiConnType() == com.mobile.basesdk.config.Enum.ConnType.ALI.getValue() || host.getiConnType() == com.mobile.basesdk.config.Enum.ConnType.P2PPRO.getValue()) && host.getiDevTypeId() == com.mobile.basesdk.config.Enum.DevType.IpCamera.getValue())) {
            BCLLog.i("【BCLI-GarsaVia】","startTalkWithType->getIsSupportSettingTalkParam start params: easyDevice="+tdDevice+", devId="+deviceId+", channelNum="+tdPlayer.getChannelNum());
            TDCommonAbilityManager.getInstance().getIsSupportSettingTalkParam(tdDevice, deviceId, tdPlayer.getChannelNum(), new TDCommonAbilityManager.TDGetAbilityObjectCallBack() {// 设置对讲参数
                @Override
                public void isSupport(boolean isSupport) {
                    BCLLog.i("【BCLI-GarsaVia】","startTalkWithType->getIsSupportSettingTalkParam end result:"+isSupport);
                    if (isSupport) {
                        BCLLog.i("【BCLI-GarsaVia】","getIsSupportSettingTalkParam->setTalkParam start channelNo="+tdPlayer.getChannelNum());
                        // Setting the talk parameters is best effort. Success and error both go on
                        // to start talk.
                        tdDevice.setTalkParam(tdPlayer.getChannelNum(), new TDSDKListener.TDSetTalkParamCallBack() {
                            @Override
                            public void onSuccess(int result) {
                                BCLLog.i("【BCLI-GarsaVia】","getIsSupportSettingTalkParam->setTalkParam onSuccess result:"+result);
                                RPMRealPlayPresenter.this.startTalkWithType(tdPlayer, surfaceView, isChannelTalk, isHor);
                            }

                            @Override
                            public void onError(int error) {
                                BCLLog.i("【BCLI-GarsaVia】","getIsSupportSettingTalkParam->setTalkParam onError result:"+error);
                                RPMRealPlayPresenter.this.startTalkWithType(tdPlayer, surfaceView, isChannelTalk, isHor);
                            }
                        });
                    } else {
                        RPMRealPlayPresenter.this.startTalkWithType(tdPlayer, surfaceView, isChannelTalk, isHor);
                    }
                }
            });
        } else if (host.getiConnType() == com.mobile.basesdk.config.Enum.ConnType.P2PPRO.getValue() && host.getiDevTypeId() == com.mobile.basesdk.config.Enum.DevType.NetVideoServer.getValue() && isChannelTalk) {
            // P2PPRO network video servers with channel talk. Talk is refused outright when the
            // channel does not allow it.
            TDCommonAbilityManager.getInstance().getIsSupportTalkEnableWithChannelNo(tdDevice, tdPlayer.getChannelNum(), new TDCommonAbilityManager.TDGetAbilityObjectCallBack() {
                @Override
                public void isSupport(boolean isSupport) {
                    BCLLog.i("【BCLI-GarsaVia】","startTalkWithType->getIsSupportSettingTalkParam end result:"+isSupport);
                    if (isSupport) {
                        BCLLog.i("【BCLI-GarsaVia】","getIsSupportSettingTalkParam->setTalkParam start channelNo="+tdPlayer.getChannelNum());
                        // Guard before setTalkParam, because this runs later on the callback and
                        // the field may have changed by then.
                        if (tdDevice == null || tdPlayer == null) {
                            BCLLog.e("tdDevice == null || tdPlayer == null");
                            return;
                        }

                        tdDevice.setTalkParam(tdPlayer.getChannelNum(), new TDSDKListener.TDSetTalkParamCallBack() {
                            @Override
                            public void onSuccess(int result) {
                                BCLLog.i("【BCLI-GarsaVia】","getIsSupportSettingTalkParam->setTalkParam onSuccess result:"+result);
                                RPMRealPlayPresenter.this.startTalkWithType(tdPlayer, surfaceView, isChannelTalk, isHor);
                            }

                            @Override
                            public void onError(int error) {
                                BCLLog.i("【BCLI-GarsaVia】","getIsSupportSettingTalkParam->setTalkParam onError result:"+error);
                                RPMRealPlayPresenter.this.startTalkWithType(tdPlayer, surfaceView, isChannelTalk, isHor);
                            }
                        });
                    } else {
                        if (RPMRealPlayPresenter.this.realPlayView!=null){
                            RPMRealPlayPresenter.this.realPlayView.hideProgressBar();
                        }
                        // Uses a global toast rather than the view, so the message still appears
                        // if the view is gone.
                        ToastUtils.showShort(BCLStringUtils.getString(com.garsavia.R.string.rpm_device_channel_videoplay_talkdisable));
                    }
                }
            });
        } else {
            // All other device types start talk right away, with no probe.
            startTalkWithType(tdPlayer, surfaceView, isChannelTalk, isHor);
        }

        // For the asynchronous branches, this logs before their callbacks have run.
        BCLLog.i("【BCLI-GarsaVia】","startTalkWithType end");
    }

    /**
     * Opens the talk session on the player and, on success, sets the button, sound and talk
     * status. The host is looked up again from the player's device id.
     */
    private void startTalkWithType(final TDPlayer tdPlayer, final VideoSufaceView surfaceView, final boolean isChannelTalk, final boolean isHor) {
        BCLLog.i("【BCLI-GarsaVia】","startTalkWithType start params: tdPlayer="+tdPlayer+", surfaceView="+surfaceView+", isChannelTalk="+isChannelTalk+", isHor="+isHor);
        if (realPlayView == null) {
            BCLLog.i("【BCLI-GarsaVia】","startTalkWithType end realPlayView is null");
            BCLLog.e("realPlayView == null");
            return;
        }

        if (tdPlayer == null) {
            BCLLog.i("【BCLI-GarsaVia】","startTalkWithType end tdPlayer is null");
            realPlayView.hideProgressBar();
            return;
        }

        final String deviceId = tdPlayer.getDeviceId();
        final Host host = TDDataSDK.getInstance().getHostById(deviceId);
        if (host == null) {
            BCLLog.i("【BCLI-GarsaVia】","startTalkWithType end host is null");
            return;
        }

        BCLLog.i("【BCLI-GarsaVia】","startTalkWithType->startVoiceTalk start params: isChannelTalk="+isChannelTalk);
        // Every exit of the callback below on a non-null view hides the progress bar started by
        // the caller.
        tdPlayer.startVoiceTalk(isChannelTalk, new TDSDKListener.TDOpenTalkCallback() {
            @Override
            public void onSuccess() {
                if (host == null) {
                    BCLLog.e("host == null");
                    return;
                }
                BCLLog.i("【BCLI-GarsaVia】","startTalkWithType->startVoiceTalk onSuccess");
                if (realPlayView == null) {
                    BCLLog.i("【BCLI-GarsaVia】","startTalkWithType->startVoiceTalk onSuccess realPlayView is null");
                    BCLLog.e("realPlayView == null");
                    return;
                }
                realPlayView.hideProgressBar();
                // Set only on success, so a failed start leaves the flag unchanged.
                isTalking = true;
                BCLLog.i("RPMRealPlayPresenter", "[startTalkWithType]__setTalkBtnState(true)");
                realPlayView.setTalkBtnState(true);
                RPMRealPlayPresenter.this.putTalkStateInPlayer(tdPlayer);
                // Sound was already on: turn it off during talk, except on ALI or P2PPRO hosts,
                // smart cameras, and smart IPCs reached over DDNS, which keep playing audio.
                if (tdPlayer.getOpenSoundStatus()) {// 开启过声音
                    if (!(host
                            .getiConnType() == TDEnumeration.ConnType.ALI.getValue()
                            || host.getiConnType() == TDEnumeration.ConnType.P2PPRO.getValue())
                            && host.getiDevTypeId() != TDEnumeration.DevType.SmartCamera.getValue()
                            && !(host.getSmartIpcType() == 1 && host.getiCurConntype() == TDEnumeration.ConnType.DDNS.getValue()))
                        RPMRealPlayPresenter.this.closeSound(tdPlayer);
                } else {// 未开启过声音
                    // Sound was off: smart cameras and smart IPCs over DDNS turn it on, provided
                    // OPEN_SOUND allows it.
                    if ((host.getiDevTypeId() == TDEnumeration.DevType.SmartCamera
                            .getValue() || (host.getSmartIpcType() == 1
                            && host.getiCurConntype() == TDEnumeration.ConnType.DDNS.getValue()))
                            && OPEN_SOUND) {
                        RPMRealPlayPresenter.this.openSound(tdPlayer, false);
                    }
                    // ALI and P2PPRO hosts turn sound on whatever their device type, and
                    // OPEN_SOUND is not consulted here.
                    if (host.getiConnType() == TDEnumeration.ConnType.ALI.getValue()
                            || host.getiConnType() == TDEnumeration.ConnType.P2PPRO.getValue()) {
                        RPMRealPlayPresenter.this.openSound(tdPlayer, false);
                    }
                }
                // Plain devices always get setVoiceTalkStatus(true, true). Smart cameras and smart
                // IPCs depend on the stored intercom type.
                if (host.getiDevTypeId() != TDEnumeration.DevType.SmartCamera.getValue() && host.getSmartIpcType() != 1) {
                    tdPlayer.setVoiceTalkStatus(true, true);
                } else {
                    if (TDLinkIntercomUtil.getIntercomType(mContext)) {
                        tdPlayer.setVoiceTalkStatus(true, true);
                    } else {
                        // When the intercom type is false, the separate smart-talk view is shown
                        // for the current orientation, and the first flag passed to the player is
                        // false.
                        realPlayView.showSmartTalkView(isHor);
                        tdPlayer.setVoiceTalkStatus(false, true);
                    }
                }
            }

            @Override
            public void onError(int error) {
                BCLLog.i("【BCLI-GarsaVia】","startTalkWithType->startVoiceTalk onError result:"+error);
                if (realPlayView == null) {
                    BCLLog.i("【BCLI-GarsaVia】","startTalkWithType->startVoiceTalk onError realPlayView is null");
                    BCLLog.e("realPlayView == null");
                    return;
                }

                realPlayView.hideProgressBar();
                // The player's talk is stopped before the reason is reported, so a failed start
                // does not leave a session open.
                RPMRealPlayPresenter.this.stopVoiceTalk(tdPlayer);
                if (error == TDConstants.TDMessageCode.TD_SDK_DEVICE_OTHERDEVICE_TALK.getValue()) {
                    realPlayView.showToastMsg(BCLStringUtils.getString(com.garsavia.R.string.rpm_device_videoplay_other_device_talk));
                } else if (error == TDConstants.TDMessageCode.TD_SDK_DEVICE_ALREADY_TALK.getValue()) {
                    realPlayView.showToastMsg(TDConstants.TDMessageCode.TD_SDK_DEVICE_ALREADY_TALK.getName());      // 已经在语音对讲了
                } else if (error == TDConstants.TDMessageCode.TD_VIDEO_START_TALK_FULL_SESSION.getValue()) {
                    realPlayView.showToastMsg(BCLStringUtils.getString(com.garsavia.R.string.rpm_device_videoplay_talk_already));         // 对讲请求超过最大值
                } else if (error == TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_TALK.getValue()) {
                    realPlayView.showToastMsg(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_TALK.getName());              // 设备不支持语音对讲
                } else if (error == TDConstants.TDMessageCode.TD_VIDEO_NOT_SUPPORT_TALK.getValue() || error == TDConstants.TDMessageCode.TD_DEVICE_NOT_HAVE_AUTH.getValue()) {
                    realPlayView.showToastMsg(BCLStringUtils.getString(com.garsavia.R.string.rpm_device_videoplay_talkdisable));                                  // 没有权限，参数设置没有通道对讲的权限或者没有设备对讲的权限
                } else if (error == TDConstants.TDMessageCode.TD_DEVICE_NOT_SET_AUTH.getValue()) {
                    realPlayView.showToastMsg(TDConstants.TDMessageCode.TD_DEVICE_NOT_SET_AUTH.getName());
                } else if (error == TDConstants.TDDeviceLogonStatus.TDDeviceLogonBusy.getValue()) {
                    realPlayView.showToastMsg(TDConstants.TDMessageCode.TD_VIDEO_REALPLAY_DEVICE_BUSY.getName());
                } else if (error == 3) {
                    // 此错误码不做提示
                } else {
                    realPlayView.showToastMsg(TDConstants.TDMessageCode.TD_VIDEO_START_TALK_FAILED.getName());                   // 语音对讲请求失败
                }
            }
        });
        BCLLog.i("【BCLI-GarsaVia】","startTalkWithType end");
    }

    /**
     * Variant used together with stream switching. Unlike the private overload, it does not set
     * the talk button state, always passes (true, true) to the player, and shows no message on
     * failure.
     */
    public void startTalkWithSwitchStream(final TDPlayer tdPlayer, final VideoSufaceView surfaceView, final boolean isChannelTalk) {
        BCLLog.i(TAG,"startTalkWithSwitchStream start params: tdPlayer="+tdPlayer+", surfaceView="+surfaceView+", isChannelTalk="+isChannelTalk);
        if (realPlayView == null) {
            BCLLog.i("【BCLI-GarsaVia】","startTalkWithSwitchStream end realPlayView is null");
            BCLLog.e("realPlayView == null");
            return;
        }

        if (tdPlayer == null) {
            BCLLog.i("【BCLI-GarsaVia】","startTalkWithSwitchStream end tdPlayer is null");
            realPlayView.hideProgressBar();
            return;
        }

        final String deviceId = tdPlayer.getDeviceId();

        final Host host = TDDataSDK.getInstance().getHostById(deviceId);
        if (host == null) {
            BCLLog.i("【BCLI-GarsaVia】","startTalkWithSwitchStream end host is null");
            return;
        }
        BCLLog.i("【BCLI-GarsaVia】","startTalkWithSwitchStream->startVoiceTalk start params: isChannelTalk="+isChannelTalk);
        tdPlayer.startVoiceTalk(isChannelTalk, new TDSDKListener.TDOpenTalkCallback() {

            @Override
            public void onSuccess() {
                if (host == null) {
                    BCLLog.e("host == null");
                    return;
                }
                BCLLog.e(TAG, "startTalkWithSwitchStream success");
                BCLLog.i("【BCLI-GarsaVia】","startTalkWithSwitchStream->startVoiceTalk onSuccess");
                if (realPlayView == null) {
                    BCLLog.i("【BCLI-GarsaVia】","startTalkWistartTalkWithSwitchStreamthType->startVoiceTalk onSuccess realPlayView is null");
                    BCLLog.e("realPlayView == null");
                    return;
                }
                realPlayView.hideProgressBar();
                isTalking = true;
                BCLLog.i("RPMRealPlayPresenter", "[startTalkWithType]__setTalkBtnState(true)");
                // Same sound rules as startTalkWithType. Only the smart-intercom branch is left
                // out.
                RPMRealPlayPresenter.this.putTalkStateInPlayer(tdPlayer);
                if (tdPlayer.getOpenSoundStatus()) {// 开启过声音
                    if (!(host
                            .getiConnType() == TDEnumeration.ConnType.ALI.getValue()
                            || host.getiConnType() == TDEnumeration.ConnType.P2PPRO.getValue())
                            && host.getiDevTypeId() != TDEnumeration.DevType.SmartCamera.getValue()
                            && !(host.getSmartIpcType() == 1 && host.getiCurConntype() == TDEnumeration.ConnType.DDNS.getValue()))
                        RPMRealPlayPresenter.this.closeSound(tdPlayer);
                } else {// 未开启过声音
                    if ((host.getiDevTypeId() == TDEnumeration.DevType.SmartCamera
                            .getValue() || (host.getSmartIpcType() == 1
                            && host.getiCurConntype() == TDEnumeration.ConnType.DDNS.getValue()))
                            && OPEN_SOUND) {
                        RPMRealPlayPresenter.this.openSound(tdPlayer, false);
                    }
                    if (host.getiConnType() == TDEnumeration.ConnType.ALI.getValue()
                            || host.getiConnType() == TDEnumeration.ConnType.P2PPRO.getValue()) {
                        RPMRealPlayPresenter.this.openSound(tdPlayer, false);
                    }
                }
                tdPlayer.setVoiceTalkStatus(true, true);
            }

            @Override
            public void onError(int error) {
                BCLLog.e(TAG, "startTalkWithType->startVoiceTalk onError result:"+error);
                if (realPlayView == null) {
                    BCLLog.i("【BCLI-GarsaVia】","startTalkWithType->startVoiceTalk onError realPlayView is null");
                    BCLLog.e("realPlayView == null");
                    return;
                }

                realPlayView.hideProgressBar();
                // Errors only stop the talk and hide the progress bar. No reason is shown to the
                // user.
                RPMRealPlayPresenter.this.stopVoiceTalk(tdPlayer);

            }
        });
        BCLLog.i("【BCLI-GarsaVia】","startTalkWithType end");
    }

    /**
     * Only the selected index is used. Both lists are ignored, and realPlayView must be attached
     * because it is read without a null check.
     */
    @Override
    public void screenDidSelected(int index, List<VideoSufaceView> allList, List<VideoSufaceView> showList) {
        setPlaysSurfaceBgAndChannelName(true, index, realPlayView.getScreenCount());
    }

    @Override
    public void screenDidSlip(int newOration, List<VideoSufaceView> oldImageViews, List<VideoSufaceView> newImageViews) {
        BCLLog.i("【BCLI-GarsaVia】", "screenDidSlip start params: oritation=" + newOration + ", oldImageViews=" + oldImageViews + ", newImageViews=" + newImageViews);
        if (this.realPlayHandler != null) {
            // A null object matches every message, so this drops all pending SCREEN_SLIP messages
            // queued before the slide, and none of them fire against the new page.
            this.realPlayHandler.removeMessages(SCREEN_SLIP, null);
        }

        if (this.realPlayView == null) {
            BCLLog.i("【BCLI-GarsaVia】", "screenDidSlip end realPlayView is null");
            BCLLog.e("realPlayView == null");
        } else {
            List<Channel> channels = this.getChannelNosWithGroupIndex(newOration, this.realPlayView.getScreenCount());
            // An empty page starts nothing. The "no channel" dialog is shown only for ALI
            // connections.
            if (channels != null && channels.size() != 0) {
                this.startPlayChannelsWithGroupIndex(newOration, this.realPlayView.getScreenCount(), this.getStreamType(this.realPlayView.getScreenCount()));
                VideoSufaceView videoSufaceView = this.realPlayView.getCurSelectedImageView();
                if (videoSufaceView != null) {
                    // The channel index is global across pages: page times screens per page plus
                    // the cell index. For example, page 2 with 4 screens and cell 1 gives channel
                    // 9. It reads getCurOration from the view, not newOration.
                    this.changeWindowStyleAndVideoBlockState(this.getChannelWithIndex(this.realPlayView.getCurOration() * this.realPlayView.getScreenCount() + videoSufaceView.getCurIndex()));
                }

                BCLLog.i("【BCLI-GarsaVia】", "screenDidSlip end");
            } else {
                // The host may be null before a device is bound, so it is checked before reading
                // the connection type.
                if (this.host != null && this.host.getiConnType() == com.mobile.basesdk.config.Enum.ConnType.ALI.getValue()) {
                    this.showNotGetChannelDialog();
                }

                BCLLog.i("【BCLI-GarsaVia】", "screenDidSlip end channels is empty");
            }

        }
    }

    /**
     * The search is linear, and both channel number and host id must match. TextUtils.equals
     * treats two null ids as equal. With duplicates the first match wins, and it returns null on
     * an empty list or no match.
     */
    public Channel getChannelWithHostIdAndChannelNum(String strHostId, int channelNum) {
        if (this.channelList != null && this.channelList.size() > 0) {
            for (int i = 0; i < this.channelList.size(); ++i) {
                Channel channel = this.channelList.get(i);
                if (channelNum == channel.getiNum() && TextUtils.equals(strHostId, channel.getHostId())) {
                    return channel;
                }
            }
        }

        return null;
    }

    private void captureThumbnailImg(TDPlayer player, boolean isSlide, boolean isPlatformScreen) {
        BCLLog.i("【BCLI-GarsaVia】", "captureThumbnailImg start params: player=" + player + ", isStart=" + isSlide + ", isThumb=" + isPlatformScreen);
        if (player == null) {
            BCLLog.e("player == null");
        } else {
            Channel channel = this.getChannelByTDPlayer(player);
            if (channel == null) {
                BCLLog.e("channel == null");
            } else {
                // A sliding capture lets the callee pick the file name. Otherwise the name is
                // built from the host and channel ids.
                if (isSlide) {
                    this.catchRealPictureWithChannel(player, channel, false, false, isPlatformScreen);
                } else {
                    this.catchRealPictureWithChannel(player, channel, false, false, this.getChannelPictureName(channel.getHostId(), channel.getStrId()), isPlatformScreen);
                }

                BCLLog.i("【BCLI-GarsaVia】", "captureThumbnailImg end");
            }
        }
    }


    /**
     * A player maps to a channel by its device id and channel number, so channels with equal pairs
     * are indistinguishable.
     */
    private Channel getChannelByTDPlayer(TDPlayer player) {
        if (player == null) {
            return null;
        } else {
            Channel channel = null;
            channel = this.getChannelWithHostIdAndChannelNum(player.getDeviceId(), player.getChannelNum());
            return channel;
        }
    }

    @Override
    public void updateLoadingProgress(String strId, int iCn, int progress) {
        // Progress for a channel with no player is only logged. The view receives the value as a
        // string.
        TDPlayer player = this.getPlayerWithHostIdAndChannelNo(strId, iCn);
        if (player == null) {
            BCLLog.e("updateLoadingProgress:player == null");
        } else {
            if (this.realPlayView != null) {
                this.realPlayView.setPlayStatusWithImageView((VideoSufaceView) player.getSurfaceView(), TDConstants.TDMessageCode.TD_VIDEO_REALPLAY_UPDATE_LOADING_STAGE.getValue(), progress + "");
            }

        }
    }

    private void getSoftShutDownState(String strId) {
        BCLLog.i("【BCLI-GarsaVia】", "getSoftShutDownState start params: hostId=" + strId);
        TDEasyDevice device = TDEasySDK.getInstance().getEasyDevice(strId);
        if (device == null) {
            BCLLog.i("【BCLI-GarsaVia】", "getSoftShutDownState end device is null");
            BCLLog.e("tdDevice == null");
        } else {
            BCLLog.i("【BCLI-GarsaVia】", "getSoftShutDownState->getSoftShutDownState start");
            device.getSoftShutDownState(new TDSDKListener.TDGetOnLineStateCallBack() {
                @Override
                public void onSuccess(int online) {
                    BCLLog.i("【BCLI-GarsaVia】", "getSoftShutDownState->getSoftShutDownState onSuccess result:" + online);
                    // The callback can arrive after the view is detached, so the view is checked
                    // again here.
                    if (RPMRealPlayPresenter.this.realPlayView == null) {
                        BCLLog.i("【BCLI-GarsaVia】", "getSoftShutDownState->getSoftShutDownState onSuccess realPlayView is null");
                    } else {
                        // The click flag is cleared in both callbacks, but only while a view is
                        // still attached.
                        RPMRealPlayPresenter.this.isClickShutDown = false;
                        // Only a state of 2 is treated as a completed shutdown and returns to the
                        // list. Any other value is reported as a failure.
                        if (online == 2) {
                            RPMRealPlayPresenter.this.realPlayView.shutDownSuccessToList(strId);
                        } else {
                            ToastUtils.showShort(BCLStringUtils.getString(com.garsavia.R.string.rpm_shut_down_failed));
                            RPMRealPlayPresenter.this.realPlayView.hideProgressBar();
                        }

                    }
                }

                @Override
                public void onError(int error) {
                    BCLLog.i("【BCLI-GarsaVia】", "getSoftShutDownState->getSoftShutDownState onError result:" + error);
                    if (RPMRealPlayPresenter.this.realPlayView == null) {
                        BCLLog.i("【BCLI-GarsaVia】", "getSoftShutDownState->getSoftShutDownState onError realPlayView is null");
                    } else {
                        RPMRealPlayPresenter.this.isClickShutDown = false;
                        ToastUtils.showShort(BCLStringUtils.getString(com.garsavia.R.string.rpm_shut_down_failed));
                        RPMRealPlayPresenter.this.realPlayView.hideProgressBar();
                    }
                }
            });
        }
    }

    private void dealTDDevicePosition(TDPlayer player, Message msg) {
        BCLLog.i("【BCLI-GarsaVia】", "dealTDDevicePosition start params: player=" + player + ", msg=" + msg);
        if (player != null && msg != null) {
            TDPtzPosInfo position = null;

            try {
                // A missing key or wrong type throws inside the try and leaves position null, so
                // nothing is drawn.
                position = (TDPtzPosInfo) msg.getData().get("position");
                BCLLog.d("onPTZControl:dealTDDevicePosition:" + GsonUtils.toJson(position));
            } catch (Exception e) {
                BCLLog.i("【BCLI-GarsaVia】", "dealTDDevicePosition exception:" + e.getMessage());
                BCLLog.e("dealTDDevicePosition---" + e.getMessage());
            }

            // Position updates are dropped while the player is not playing.
            if (!player.getPlayStatus()) {
                BCLLog.i("【BCLI-GarsaVia】", "dealTDDevicePosition end !player.getPlayStatus()");
            } else {
                if (position != null) {
                    VideoSufaceView sufaceView = (VideoSufaceView) player.getSurfaceView();
                    if (sufaceView != null) {
                        // The current orientation is passed so the callback can place the position
                        // for the layout in use.
                        this.dealTDDevicePositionCallback(sufaceView, this.currenntOritation, position);
                    }
                }

                BCLLog.i("【BCLI-GarsaVia】", "dealTDDevicePosition end");
            }
        } else {
            BCLLog.i("【BCLI-GarsaVia】", "dealTDDevicePosition end player == null || msg == null");
        }
    }

    private void setNewStageInfo(TDPlayer player, Message msg) {
        BCLLog.i("【BCLI-GarsaVia】", "setNewStageInfo start params: player=" + player + ", msg=" + msg);
        RealPlayStageInfo info = null;

        // A null message or player throws inside the try. The stage info is applied only if it was
        // read before the throw.
        try {
            info = (RealPlayStageInfo) msg.getData().get("StageInfo");
            BCLLog.e("setNewStageInfo---id:" + player.getDeviceId() + "cn:" + player.getChannelNum() + "----:playerId:" + player.getPlayerId() + "----" + GsonUtils.toJson(info));
        } catch (Exception e) {
            BCLLog.i("【BCLI-GarsaVia】", "setNewStageInfo exception:" + e.getMessage());
            BCLLog.e("setNewStageInfo---" + e.getMessage());
        }

        if (info != null) {
            this.dealNewStageInfo(player, info);
        }

        BCLLog.i("【BCLI-GarsaVia】", "setNewStageInfo end");
    }

    private void dealNewStageInfo(TDPlayer player, RealPlayStageInfo info) {
        // The player is null-checked here because setNewStageInfo can reach this with a null
        // player.
        if (player != null && info != null) {
            player.updateNewStageInfo(info);
        }
    }


    private String getEntry(int tableId) {
        return BCLStringUtils.getString(tableId);
    }

    /**
     * Rules for choosing the stream. The local setting applies to a group or a NetVideoServer only
     * at one screen, and to an IpCamera at any screen count.
     */
    private int getStreamType(int screenCount) {
        if (!TextUtils.isEmpty(this.groupId) && screenCount == 1) {
            return this.localVideoStream;
        } else if (this.host != null && this.host.getiDevTypeId() == TDEnumeration.DevType.NetVideoServer.getValue() && screenCount == 1) {
            return this.localVideoStream;
        } else if (this.host != null && this.host.getiDevTypeId() == TDEnumeration.DevType.IpCamera.getValue()) {
            return this.localVideoStream;
        } else {
            // This is the fallback when no branch above applies. It returns 0 only when the
            // one-screen flag (default 1) is 1 and a single screen is shown. For example, flag 1
            // with 1 screen gives 0, and any multi-screen layout gives 1.
            return RPMLocalConfigUtil.getDefaultOneScreenStreamFlagInfo(this.mContext, 1) == 1 && screenCount == 1 ? 0 : 1;
        }
    }

    /**
     * This follows the same rules as getStreamType, except that every other case uses a fixed 5
     * frames.
     */
    private int getVideoBufferedFrame(int screenCount) {
        if (!TextUtils.isEmpty(this.groupId) && screenCount == 1) {
            return this.localufferFrameCount;
        } else if (this.host != null && this.host.getiDevTypeId() == TDEnumeration.DevType.NetVideoServer.getValue() && screenCount == 1) {
            return this.localufferFrameCount;
        } else {
            return this.host != null && this.host.getiDevTypeId() == TDEnumeration.DevType.IpCamera.getValue() ? this.localufferFrameCount : 5;
        }
    }

    /**
     * The checks run in order and stop at the first failure, so a device with no host never
     * reaches the authority check. The toasts for "not playing" and "no authority" appear only
     * when showTips is false.
     */
    public boolean hasPTZAuth(Boolean showTips) {
        BCLLog.i("【BCLI-GarsaVia】", "hasPTZAuth start params: isAutoOpenPTZ=" + showTips);
        if (this.realPlayView == null) {
            BCLLog.i("【BCLI-GarsaVia】", "hasPTZAuth end realPlayView is null result:false");
            return false;
        } else {
            VideoSufaceView selectImageView = this.realPlayView.getCurrentSufaceView();
            if (selectImageView == null) {
                BCLLog.i("【BCLI-GarsaVia】", "hasPTZAuth end currentSufaceView is null result:false");
                return false;
            } else {
                TDPlayer tdPlayer = this.getPlayerWithSufaceView(this.realPlayView.getCurSelectedImageView());
                if (tdPlayer == null) {
                    BCLLog.i("【BCLI-GarsaVia】", "hasPTZAuth end tdPlayer is null result:false");
                    return false;
                } else {
                    TDEasyDevice tdDevice = TDEasySDK.getInstance().getEasyDevice(tdPlayer.getDeviceId());
                    if (tdDevice == null) {
                        BCLLog.i("【BCLI-GarsaVia】", "hasPTZAuth end tdDevice is null result:false");
                        return false;
                    } else {
                        Host host = TDDataSDK.getInstance().getHostById(tdPlayer.getDeviceId());
                        if (host == null) {
                            BCLLog.i("【BCLI-GarsaVia】", "hasPTZAuth end host is null result:false");
                            this.realPlayView.showToastMsg(BCLStringUtils.getString(com.garsavia.R.string.rpm_device_not_support));
                            return false;
                        } else if (host.getiDevTypeId() == com.mobile.basesdk.config.Enum.DevType.SmartCamera.getValue()) {
                            BCLLog.i("【BCLI-GarsaVia】", "hasPTZAuth end SmartCamera result:false");
                            this.realPlayView.showToastMsg(BCLStringUtils.getString(com.garsavia.R.string.rpm_device_not_support));
                            return false;
                        } else if (this.getCurrentPlayVideoEncrypt(selectImageView)) {
                            BCLLog.i("【BCLI-GarsaVia】", "hasPTZAuth end isVideoEncrypt result:false");
                            return false;
                        } else if (this.getVideoBlockOpenStateFromHost(host)) {
                            BCLLog.i("【BCLI-GarsaVia】", "hasPTZAuth end isOpenVideoBlock result:false");
                            return false;
                        } else if (!tdPlayer.getPlayStatus()) {
                            if (!showTips) {
                                this.realPlayView.showToastMsg(BCLStringUtils.getString(com.garsavia.R.string.rpm_device_videoplay_nostartplay));
                            }

                            BCLLog.i("【BCLI-GarsaVia】", "hasPTZAuth end !tdPlayer.getPlayStatus() result:false");
                            return false;
                        } else {
                            Channel channel = this.getCurrentSelectScreenChannel();
                            if (channel != null && this.realPlayView.isAppSupportFishEyeMode() && channel.isSupportFishEye()) {
                                // With showTips true, the fish-eye toast is skipped while fish-eye
                                // playback is already active. With showTips false, it is always
                                // shown.
                                if (showTips) {
                                    if (!this.realPlayView.isPlayFishEey()) {
                                        this.realPlayView.showToastMsg(BCLStringUtils.getString(com.garsavia.R.string.rpm_no_support_ptz));
                                    }
                                } else {
                                    this.realPlayView.showToastMsg(BCLStringUtils.getString(com.garsavia.R.string.rpm_no_support_ptz));
                                }

                                BCLLog.i("【BCLI-GarsaVia】", "hasPTZAuth end fishEye result:false");
                                return false;
                            } else {
                                AuMCheckAuthParam checkAuthParam = new AuMCheckAuthParam();
                                checkAuthParam.setAuMAuthType(6);
                                checkAuthParam.setiChannelNo(tdPlayer.getChannelNum());
                                checkAuthParam.setStrHostId(host.getStrId());
                                // The auth service is looked up by route path at each call and may
                                // be absent.
                                AuMAuthProvider provider = (AuMAuthProvider) ARouter.getInstance().build("/authmodule/service/AuMAuthServiceImpl").navigation();
                                CheckResult checkResult = null;
                                if (provider != null) {
                                    checkResult = provider.checkAuthWithParam(checkAuthParam, this.mContext);
                                }

                                // A missing auth provider or a null result counts as allowed. Only
                                // an explicit negative result blocks PTZ.
                                if (checkResult != null && !checkResult.isCan()) {
                                    if (!showTips) {
                                        ToastUtils.showShort(checkResult.getMessage());
                                    }

                                    BCLLog.i("【BCLI-GarsaVia】", "hasPTZAuth end !checkResult.isCan() result:false");
                                    return false;
                                } else {
                                    BCLLog.i("【BCLI-GarsaVia】", "hasPTZAuth end result:true");
                                    return true;
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 显示和隐藏云台
     */
    @Override
    public void onClickPTZBtn(boolean isVertical) {
        BCLLog.i("【BCLI-GarsaVia】", "onClickPTZBtn start params: isVer=" + isVertical);
        if (this.realPlayView == null) {
            BCLLog.i("【BCLI-GarsaVia】", "onClickPTZBtn end realPlayView is null");
        } else {
            // In landscape the zoom is closed first. If a landscape PTZ panel was open, closing it
            // is the whole action, so the button toggles.
            if (!isVertical) {
                this.realPlayView.closeZoom();
                if (this.realPlayView.closeShowingHorPtz()) {
                    BCLLog.i("【BCLI-GarsaVia】", "onClickPTZBtn end isShowing");
                    return;
                }
            }

            // In portrait with the two up-down screen layout, PTZ is refused when twice the width
            // exceeds the height plus the action bar. For example, width 1080, height 2000 and
            // action bar 150 give 2160 > 2150, so it is refused.
            if (isVertical && ScreenUtils.isShowTwoUpDownScreen(this.realPlayView.getScreenCount(), this.realPlayView.getCurScreenStyle()) && ScreenUtils.getScreenWidth(this.mContext) * 2 > ScreenUtils.getScreenHeight(this.mContext) + BarUtils.getActionBarHeight()) {
                ToastUtils.showShort(BCLStringUtils.getString(com.garsavia.R.string.rpm_mode_not_support_ptz));
                BCLLog.i("【BCLI-GarsaVia】", "onClickPTZBtn end phone does not support");
            } else {
                // Passing false lets hasPTZAuth show its own toasts for this user action.
                if (!this.hasPTZAuth(false)) {
                    BCLLog.i("【BCLI-GarsaVia】", "onClickPTZBtn end !hasPTZAuth");
                    return;
                } else if (this.getTDPtzAbilityInfo() != null) {
                    this.get3DPresetCruiseAuthority();
                } else {
                    this.get3DPresetCruiseAuthority();
                    this.getPTZPathResetAuthority();
                    this.getFocusEnable();
                    this.getWiperEnable();
                }

                TDPlayer tdPlayer = this.getPlayerWithSufaceView(this.realPlayView.getCurSelectedImageView());
                if (tdPlayer == null) {
                    BCLLog.i("【BCLI-GarsaVia】", "onClickPTZBtn end tdPlayer is null");
                } else {
                    TDEasyDevice tdDevice = TDEasySDK.getInstance().getEasyDevice(tdPlayer.getDeviceId());
                    Host host = TDDataSDK.getInstance().getHostById(tdPlayer.getDeviceId());
                    if (host == null) {
                        BCLLog.i("【BCLI-GarsaVia】", "onClickPTZBtn end host is null");
                    } else if (host.getiConnType() != com.mobile.basesdk.config.Enum.ConnType.ALI.getValue() && host.getiConnType() != com.mobile.basesdk.config.Enum.ConnType.P2PPRO.getValue()) {
                        if (tdDevice != null) {
                            List<TDChannelAuth> channelAuths = tdDevice.getChannelAuths();
                            TDEasyDevice deviceAuth;
                            // Channel authorities are not loaded yet. They are requested and the
                            // user is told to wait, so PTZ opens only on a later tap.
                            if (channelAuths == null) {
                                deviceAuth = TDEasySDK.getInstance().getEasyDevice(host.getStrId());
                                if (deviceAuth != null) {
                                    deviceAuth.getChannelAuth();
                                }

                                // The toast is shown even when the device lookup for the refresh
                                // returns null.
                                this.realPlayView.showToastMsg(BCLStringUtils.getString(com.garsavia.R.string.rpm_channel_authority_getting_auth));
                                BCLLog.i("【BCLI-GarsaVia】", "onClickPTZBtn end channelAuths is null");
                                return;
                            } else {
                                Channel channel = this.getCurrentSelectScreenChannel();
                                if (channel != null) {
                                    Iterator<TDChannelAuth> iterator = channelAuths.iterator();

                                    // There is no break, so every entry with a matching channel
                                    // number acts. Values other than the three listed are ignored.
                                    while (iterator.hasNext()) {
                                        TDChannelAuth channelAuth = iterator.next();
                                        if (channelAuth.getiNum() == channel.getiNum()) {
                                            if (channelAuth.getRmtPtzcontrolAuth() == TDEnumeration.TDChannelAuthStatus.TDChannelHaveAuth.getValue()) {
                                                this.realPlayView.closeZoom();
                                                if (isVertical) {
                                                    this.realPlayView.showVerPTZView();
                                                } else {
                                                    this.realPlayView.showHorPTZView();
                                                }
                                            } else if (channelAuth.getRmtPtzcontrolAuth() == TDEnumeration.TDChannelAuthStatus.TDChannelNoAuth.getValue()) {
                                                this.realPlayView.showToastMsg(BCLStringUtils.getString(com.garsavia.R.string.rpm_channel_PTZ_authority_no));
                                            } else if (channelAuth.getRmtPtzcontrolAuth() == TDEnumeration.TDChannelAuthStatus.TDChannelNotSetAuth.getValue()) {
                                                this.realPlayView.showToastMsg(BCLStringUtils.getString(com.garsavia.R.string.rpm_channel_authority_getting_auth));
                                            }
                                        }
                                    }
                                }
                            }
                        }

                        BCLLog.i("【BCLI-GarsaVia】", "onClickPTZBtn end");
                    } else {
                        this.realPlayView.closeZoom();
                        if (isVertical) {
                            this.realPlayView.showVerPTZView();
                        } else {
                            this.realPlayView.showHorPTZView();
                        }

                        BCLLog.i("【BCLI-GarsaVia】", "onClickPTZBtn end getiConnType is ALI||P2PPRO");
                    }
                }
            }
        }
    }

    @Override
    public void onClickFishEyeBtn(boolean vertical_or_Horizontal) {
        BCLLog.i("【BCLI-GarsaVia】", "onClickFishEyeBtn start params: isVer=" + vertical_or_Horizontal);
        if (realPlayView == null) {
            BCLLog.i("【BCLI-GarsaVia】", "onClickFishEyeBtn end realPlayView is null");
            BCLLog.e("realPlayView == null");
            return;
        }
        VideoSufaceView currentSufaceView = realPlayView.getCurrentSufaceView();
        if (currentSufaceView == null) {
            BCLLog.i("【BCLI-GarsaVia】", "onClickFishEyeBtn end currentSufaceView is null");
            BCLLog.e("currentSufaceView == null");
            return;
        }
        // The player comes from the selected image view. The current surface view checked above is
        // used only as a guard at this point.
        TDPlayer player = getPlayerWithSufaceView(realPlayView.getCurSelectedImageView());
        if (player == null) {
            BCLLog.i("【BCLI-GarsaVia】", "onClickFishEyeBtn end tdPlayer is null");
            BCLLog.e("tdPlayer == null");
            return;
        }
        TDEasyDevice tdDevice = TDEasySDK.getInstance().getEasyDevice(player.getDeviceId());
        if (tdDevice == null) {
            BCLLog.i("【BCLI-GarsaVia】", "onClickFishEyeBtn end tdDevice is null");
            BCLLog.e("tdDevice == null");
            return;
        }
        Host host = TDDataSDK.getInstance().getHostById(player.getDeviceId());
        if (host == null) {
            BCLLog.i("【BCLI-GarsaVia】", "onClickFishEyeBtn end host is null");
            realPlayView.showToastMsg(BCLStringUtils.getString(R.string.rpm_device_not_support));
            return;
        }
        int iDevTypeId = host.getiDevTypeId();
        // Smart cameras do not support the fish-eye view
        if (iDevTypeId == com.mobile.basesdk.config.Enum.DevType.SmartCamera.getValue()) {
            BCLLog.i("【BCLI-GarsaVia】", "onClickFishEyeBtn end getiDevTypeId()=SmartCamera");
            realPlayView.showToastMsg(BCLStringUtils.getString(R.string.rpm_device_not_support));
            return;
        }
        if (!player.getPlayStatus()) {
            BCLLog.i("【BCLI-GarsaVia】", "onClickFishEyeBtn end !tdPlayer.getPlayStatus()");
            realPlayView.showToastMsg(BCLStringUtils.getString(R.string.rpm_device_videoplay_nostartplay));
            return;
        }
        // An encrypted real-play stream is refused before any stream switch or zoom change.
        if (player.isRealPlayEncrypt()) {
            realPlayView.showToastMsg(BCLStringUtils.getString(R.string.rpm_device_not_support_fish_with_encrypt));
            return;
        }
        // Fish-eye is offered only on ALI connections. Every other connection type gets the
        // not-supported toast.
        if (host.getiConnType() == com.mobile.basesdk.config.Enum.ConnType.ALI.getValue()) {
            if (!realPlayView.isPlayFishEey()) {
                realPlayView.closeZoom();
                // Only stream type 0 goes straight into fish-eye play. Any other stream is first
                // switched to type 0. The fish-eye flag and the saved screen count are set before
                // that switch.
                if (player.getStreamType() != 0) {
                    realPlayView.setPlayFishEey(true);
                    realPlayView.setLastScreenCount();
                    VideoSufaceView surfaceView = realPlayView.getCurrentSufaceView();
                    if (surfaceView == null) {
                        BCLLog.i("【BCLI-GarsaVia】", "onClickFishEyeBtn end surfaceView is null");
                        BCLLog.e("surfaceView == null");
                        return;
                    }
                    setStreamType(surfaceView, 0, 5, null);
                } else {
                    doFishEyeRealPlay();
                }
            }
            // The vertical or horizontal fish-eye view is shown even when fish-eye play was
            // already active. Only the playback start is skipped in that case.
            if (vertical_or_Horizontal) {
                realPlayView.showVerFishEyeView();
            } else {
                realPlayView.showHorFishEyeView();
            }
            // Because of this return, the end log below is written only for hosts that are not on
            // an ALI connection.
            return;
        } else {
            realPlayView.showToastMsg(BCLStringUtils.getString(R.string.rpm_device_not_support));
        }
        BCLLog.i("【BCLI-GarsaVia】", "onClickFishEyeBtn end");
    }

    @Override
    public void get3DPresetCruiseAuthority() {
        BCLLog.i("【BCLI-GarsaVia】", "get3DPresetCruiseAuthority start");
        if (realPlayView == null) {
            BCLLog.i("【BCLI-GarsaVia】", "get3DPresetCruiseAuthority end realPlayView is null");
            BCLLog.e("realPlayView == null");
            return;
        }
        // If ability info is already available, it sets the buttons directly without querying the
        // device. The P2P check and the device query below run only when it is null.
        TDPtzAbilityInfo tdPtzAbilityInfo = getTDPtzAbilityInfo();
        if (tdPtzAbilityInfo != null) {
            realPlayView.setLastScreenCount();
            int screenCount = realPlayView.getScreenCount();
            int curScreenStyle = realPlayView.getCurScreenStyle();
            if (screenCount > 1) {
                Channel curSelectedChannel = getCurSelectedChannel(realPlayView.getCurrentSufaceView());
                if (host != null && host.isGunballProduct() && curSelectedChannel != null) {
                    // iNum is one-based, so this maps the current channel to its zero-based list
                    // position. It stays the target only when no listed channel supports any PTZ
                    // ability.
                    int targetIndex = curSelectedChannel.getiNum() - 1;
                    if (realPlayView.getChannelBeanList() != null && !realPlayView.getChannelBeanList().isEmpty()) {
                        // Select the last channel that supports any PTZ ability
                        for (int i = 0; i < realPlayView.getChannelBeanList().size(); i++) {
                            TDPtzAbilityInfo ptzAbilityInfo = mTDPtzAbilityMap.get(realPlayView.getChannelBeanList().get(i).getiNum());
                            if (realPlayView.isPTZAbilityAllNotSupport(ptzAbilityInfo)) {
                                continue;
                            } else {
                                targetIndex = i;
                            }
                        }
                    }
                    changeSelectedChannel(targetIndex, true);
                }
            }
            // The cached path keeps only the two up-down layout. The query path at 177 also keeps
            // the small-window layout.
            if (!ScreenUtils.isShowTwoUpDownScreen(screenCount, curScreenStyle)) {
                onClickSplitBtn(1);
            }
            realPlayView.setPresetBtnEnable(tdPtzAbilityInfo.isD3(), tdPtzAbilityInfo.isPreset(), tdPtzAbilityInfo.isCruise());
            BCLLog.i("【BCLI-GarsaVia】", "get3DPresetCruiseAuthority end getTDPtzAbilityInfo!=null");
            return;
        }
        TDPlayer player = getPlayerWithSufaceView(realPlayView.getCurSelectedImageView());
        if (player == null) {
            BCLLog.i("【BCLI-GarsaVia】", "get3DPresetCruiseAuthority end player is null");
            return;
        } else {
            if (!player.getPlayStatus()) {
                BCLLog.i("【BCLI-GarsaVia】", "get3DPresetCruiseAuthority end not start playing");
                realPlayView.showToastMsg(BCLStringUtils.getString(R.string.rpm_device_videoplay_nostartplay));
                return;
            }
        }
        TDEasyDevice tdDevice = TDEasySDK.getInstance().getEasyDevice(player.getDeviceId());
        if (tdDevice == null) {
            BCLLog.i("【BCLI-GarsaVia】", "get3DPresetCruiseAuthority end tdDevice is null");
            return;
        }
        TDDeviceAuth auth = tdDevice.getDeviceAuth();
        Host host = TDDataSDK.getInstance().getHostById(player.getDeviceId());
        if (host == null) {
            BCLLog.i("【BCLI-GarsaVia】", "get3DPresetCruiseAuthority end host is null");
            return;
        }
        // On a P2P connection, a device without new ability retrieval gets all three buttons
        // disabled, with no query.
        if (host.getiConnType() == com.mobile.basesdk.config.Enum.ConnType.P2P.getValue() && !auth.isNewAbilityGetEnable()) {
            BCLLog.i("【BCLI-GarsaVia】", "get3DPresetCruiseAuthority end getiConnType()=P2P && !isNewAbilityGetEnable()");
            realPlayView.setPresetBtnEnable(false, false, false);
            return;
        }
        realPlayView.setLastScreenCount();
        int screenCount = realPlayView.getScreenCount();
        int curScreenStyle = realPlayView.getCurScreenStyle();
        if (!ScreenUtils.isShowSmallWindowScreen(screenCount, curScreenStyle)
                && !ScreenUtils.isShowTwoUpDownScreen(screenCount, curScreenStyle)) {
            onClickSplitBtn(1);
        }
        TDEasyDevice device = TDEasySDK.getInstance().getEasyDevice(player.getDeviceId());
        if (device == null) {
            BCLLog.i("【BCLI-GarsaVia】", "get3DPresetCruiseAuthority end device is null");
            return;
        }
        BCLLog.i("【BCLI-GarsaVia】", "get3DPresetCruiseAuthority->get3DPresetCruiseEnable start params:channelNum=" + player.getChannelNum());
        device.get3DPresetCruiseEnable(player.getChannelNum(), new TDSDKListener.TDGet3DPresetCruiseAuthorityListener() {
            @Override
            public void onSuccess(int iAuthority, int[] iValues) {
                BCLLog.i("【BCLI-GarsaVia】", "get3DPresetCruiseAuthority->get3DPresetCruiseEnable onSuccess result:ret=" + iAuthority + ",auths=" + iValues);
                if (realPlayView == null) {
                    BCLLog.i("【BCLI-GarsaVia】", "get3DPresetCruiseAuthority->get3DPresetCruiseEnable onSuccess end realPlayView is null");
                    return;
                }
                boolean thrEnable = false;
                boolean presetEnable = false;
                boolean cruiseEnable = false;
                boolean checkPreset = false;
                boolean checkCruise = false;
                if (iAuthority == 0) {
                    // Index 0: 3D, index 1: preset, index 2: cruise; other values need a further check
                    for (int i = 0; i < iValues.length; i++) {
                        int val = iValues[i];
                        switch (i) {
                            case 0:
                                thrEnable = val == 1;
                                break;
                            case 1:
                                if (val == 0) {
                                    presetEnable = false;
                                } else if (val == 1) {
                                    presetEnable = true;
                                } else {
                                    checkPreset = true;
                                }
                                break;
                            case 2:
                                if (val == 0) {
                                    cruiseEnable = false;
                                } else if (val == 1) {
                                    cruiseEnable = true;
                                } else {
                                    if (val == -1 || val == 2) {
                                        // This relies on index 1 being handled before index 2, so
                                        // presetEnable already holds its final value here. If the
                                        // preset also needs a check, that value is still false.
                                        cruiseEnable = presetEnable;
                                    }
                                    checkCruise = true;
                                }
                                break;
                        }
                    }
                }
                // If either check flag is set, the button states come from
                // checkPreSettingCruiseAuth and are not set here.
                if (checkPreset || checkCruise) {
                    checkPreSettingCruiseAuth(thrEnable, presetEnable, cruiseEnable, checkPreset, checkCruise);
                } else {
                    realPlayView.setPresetBtnEnable(thrEnable, presetEnable, cruiseEnable);
                }
            }

            @Override
            public void onError(int errCode) {
                BCLLog.i("【BCLI-GarsaVia】", "get3DPresetCruiseAuthority->get3DPresetCruiseEnable onError result:" + errCode);
                if (realPlayView == null) {
                    BCLLog.i("【BCLI-GarsaVia】", "get3DPresetCruiseAuthority->get3DPresetCruiseEnable onError realPlayView is null");
                    BCLLog.e("realPlayView == null");
                    return;
                }
                realPlayView.setPresetBtnEnable(false, false, false);
            }
        });
        BCLLog.i("【BCLI-GarsaVia】", "get3DPresetCruiseAuthority end");
    }

    @Override
    public void startTalkToSmart(VideoSufaceView surfaceView) {
        BCLLog.i("【BCLI-GarsaVia】", "startTalkToSmart start params: surfaceView=" + surfaceView);
        if (realPlayView == null) {
            BCLLog.i("【BCLI-GarsaVia】", "startTalkToSmart end realPlayView is null");
            BCLLog.e("realPlayView == null");
            return;
        }
        TDPlayer player = getPlayerWithSufaceView(surfaceView);
        if (player == null) {
            BCLLog.i("【BCLI-GarsaVia】", "startTalkToSmart end tdPlayer is null");
            return;
        }
        if (!player.getPlayStatus()) {
            BCLLog.i("【BCLI-GarsaVia】", "startTalkToSmart end not start playing");
            realPlayView.showToastMsg(BCLStringUtils.getString(R.string.rpm_device_videoplay_nostartplay));
            return;
        }
        // Talk is turned on before the host lookup, so it stays on even when the host is missing
        // and the sound is left as it was.
        player.setVoiceTalkStatus(true, false);
        Host host = TDDataSDK.getInstance().getHostById(player.getDeviceId());
        if (host == null) {
            BCLLog.i("【BCLI-GarsaVia】", "startTalkToSmart end host is null");
            return;
        }
        // This uses the current connection type (getiCurConntype with TDEnumeration), not the
        // configured one that the fish-eye and PTZ paths check. Sound is muted during talk only on
        // DDNS.
        if (host.getiCurConntype() == TDEnumeration.ConnType.DDNS.getValue()) {
            closeSound(player);
        }
        BCLLog.i("【BCLI-GarsaVia】", "startTalkToSmart end");
    }

    @Override
    public void endTalkToSmart(VideoSufaceView surfaceView) {
        BCLLog.i("【BCLI-GarsaVia】", "endTalkToSmart start params: surfaceView=" + surfaceView);
        if (realPlayView == null) {
            BCLLog.i("【BCLI-GarsaVia】", "endTalkToSmart end realPlayView is null");
            BCLLog.e("realPlayView == null");
            return;
        }
        TDPlayer player = getPlayerWithSufaceView(surfaceView);
        if (player == null) {
            BCLLog.i("【BCLI-GarsaVia】", "endTalkToSmart end tdPlayer is null");
            return;
        }
        if (!player.getPlayStatus()) {
            BCLLog.i("【BCLI-GarsaVia】", "endTalkToSmart end not start playing");
            realPlayView.showToastMsg(BCLStringUtils.getString(R.string.rpm_device_videoplay_nostartplay));
            return;
        }
        // The mirror of startTalkToSmart: talk is turned off before the host lookup. Sound comes
        // back only on DDNS.
        player.setVoiceTalkStatus(false, true);
        Host host = TDDataSDK.getInstance().getHostById(player.getDeviceId());
        if (host == null) {
            BCLLog.i("【BCLI-GarsaVia】", "endTalkToSmart end host is null");
            return;
        }
        // 对讲完成，判断之前是否打开了声音，如果打开了，则继续打开声音
        if (host.getiCurConntype() == TDEnumeration.ConnType.DDNS.getValue() && OPEN_SOUND) {
            openSound(player, false);
        }
        BCLLog.i("【BCLI-GarsaVia】", "endTalkToSmart end");
    }

    @Override
    public void onSmartTalkViewDismiss() {
        BCLLog.i("【BCLI-GarsaVia】", "onSmartTalkViewDismiss start");
        if (realPlayView == null) {
            BCLLog.i("【BCLI-GarsaVia】", "onSmartTalkViewDismiss end realPlayView is null");
            return;
        }
        Channel channel = getCurSelectedChannel(realPlayView.getCurrentSufaceView());
        if (channel == null) {
            BCLLog.i("【BCLI-GarsaVia】", "onSmartTalkViewDismiss end channel is null");
            return;
        }
        Host host = TDDataSDK.getInstance().getHostById(channel.getHostId());
        if (host == null || this.realPlayView == null) {
            BCLLog.i("【BCLI-GarsaVia】", "onSmartTalkViewDismiss end host is null");
            return;
        }
        // Only a smart camera whose smart IPC type is 1 has its talk button reset. Other hosts
        // keep their button state.
        if (host.getiDevTypeId() == TDEnumeration.DevType.SmartCamera.getValue()
                && host.getSmartIpcType() == 1) {
            // 取消点选状态
            BCLLog.i("RPMRealPlayPresenter", "[onSmartTalkViewDismiss]__setTalkBtnState(false)==");
            this.realPlayView.setTalkBtnState(false);
        }
        BCLLog.i("【BCLI-GarsaVia】", "onSmartTalkViewDismiss end");
    }

    @Override
    public void onClickSet3DPoint(VideoSufaceView curSelectedImageView, int cnt, LocationPoint[] points) {
        BCLLog.i("【BCLI-GarsaVia】", "onClickSet3DPoint start params: curSelectedImageView=" + curSelectedImageView + ", pointCount=" + cnt + ", points=" + points);
        if (realPlayView == null) {
            BCLLog.i("【BCLI-GarsaVia】", "onClickSet3DPoint end realPlayView is null");
            BCLLog.e("realPlayView == null");
            return;
        }
        // When no video is playing anywhere, this returns without a message, unlike the
        // not-playing toasts elsewhere.
        if (!hasPlayVideo()) {
            BCLLog.i("【BCLI-GarsaVia】", "onClickSet3DPoint end !hasPlayVideo()");
            return;
        }
        TDPlayer player = getPlayerWithSufaceView(curSelectedImageView);
        if (player == null) {
            BCLLog.i("【BCLI-GarsaVia】", "onClickSet3DPoint end tdPlayer is null");
            return;
        }
        LocationConfig locationConfig = new LocationConfig();
        locationConfig.setChnNum(player.getChannelNum());
        locationConfig.setResult(0);
        // cnt is passed on as given. It is not checked against points.length.
        locationConfig.setPointCount(cnt);
        locationConfig.setSites(points);
        BCLLog.i("【BCLI-GarsaVia】", "onClickSet3DPoint->set3DLocation start params: channelNum=" + player.getChannelNum() + ", locationConfig=" + locationConfig);
        // The progress bar shown on onStart is hidden on either success or error, so a failed
        // locate does not leave it visible.
        player.set3DLocation(player.getChannelNum(), locationConfig, new TDSDKListener.TDSet3DCallBack() {
            @Override
            public void onStart() {
                BCLLog.i("【BCLI-GarsaVia】", "onClickSet3DPoint->set3DLocation onStart");
                if (realPlayView == null) {
                    BCLLog.i("【BCLI-GarsaVia】", "onClickSet3DPoint->set3DLocation onStart realPlayView is null");
                    BCLLog.e("realPlayView == null");
                    return;
                }
                realPlayView.showProgressBar();
            }

            @Override
            public void onSuccess() {
                BCLLog.i("【BCLI-GarsaVia】", "onClickSet3DPoint->set3DLocation onSuccess");
                if (realPlayView == null) {
                    BCLLog.i("【BCLI-GarsaVia】", "onClickSet3DPoint->set3DLocation onSuccess realPlayView is null");
                    BCLLog.e("realPlayView == null");
                    return;
                }
                realPlayView.hideProgressBar();
            }

            @Override
            public void onError(int errCode) {
                BCLLog.i("【BCLI-GarsaVia】", "onClickSet3DPoint->set3DLocation onError result:" + errCode);
                if (realPlayView == null) {
                    BCLLog.i("【BCLI-GarsaVia】", "onClickSet3DPoint->set3DLocation onError realPlayView is null");
                    BCLLog.e("realPlayView == null");
                    return;
                }
                realPlayView.hideProgressBar();
            }
        });
        BCLLog.i("【BCLI-GarsaVia】", "onClickSet3DPoint end");
    }

    @Override
    public void doubleClickPanel(VideoPanel panelStyle) {
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "doubleClickPanel start params: panel=" + panelStyle);

        if (null == realPlayView) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "doubleClickPanel end realPlayView is null");
            return;
        }
        // With a single channel there is no other layout to switch to, so the double click is
        // ignored.
        if (channelList.size() == 1) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "doubleClickPanel end channelList.size() == 1");
            return;
        }

        PlayState playState = getLastPlayState(deviceId);
        VideoSufaceView videoView = realPlayView.getCurSelectedImageView();
        // The channel index is the page times the windows per page plus the window's position on
        // that page. For example, page 2 with 4 windows and window 1 gives 2 * 4 + 1 = 9.
        int channelIndex = (realPlayView.getCurOration() * realPlayView.getScreenCount())+ videoView.getCurIndex();

        // An index past the end of the list means an empty window on the last page. For example,
        // with 6 channels and 4 windows, page 1 window 3 gives 7, which is greater than 5, so a
        // toast is shown instead.
        if (channelIndex > channelList.size() - 1) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "doubleClickPanel end channelIndex > channelList.size() - 1");
            realPlayView.showToastMsg(getEntry(R.string.rpm_panel_channel_notfound));
            return;
        }
        BCLLog.d("DoubleClickPanel current window subscript:" + realPlayView.getCurrentSufaceView().getCurIndex());
        BCLLog.d("doubleClickPanel:" + realPlayView.getScreenCount());

        Channel channel = getChannelWithIndex(channelIndex);
        if (channel == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "doubleClickPanel end channel is null");
            return;
        }

        // The thumbnail is captured before the layout change and restart, while this channel's
        // player still exists.
        TDPlayer player = getPlayerWithHostIdAndChannelNo(channel.getHostId(), channel.getiNum());
        if (player != null){
            // 保存界面缩略图
            captureThumbnailImg(player, false, true);
        }

        // With several windows, the selected channel is zoomed to one window. Otherwise the window
        // count saved in the play state is restored.
        if (realPlayView.getScreenCount() > 1) {

            realPlayView.changeScreenWindowStyle(1);
            startPlayVideo(channelIndex, 1, realPlayView.getCurScreenStyle());
            realPlayView.setLastScreenCount();
            changeWindowStyleAndVideoBlockState(channel);
            // The PTZ auto-open check runs 200 ms later on the main thread, after the
            // single-window switch and playback start above have been issued.
            Observable.timer(200, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).doOnComplete(new Action() {
                @Override
                public void run() throws Exception {
                    getPTZAutoOpenAbility();
                }
            }).subscribe();
        } else {
            realPlayView.resetChannelPtzAbility(false);
            realPlayView.removePTZView();
            // 恢复为双击ImageView开启播放时窗口数量
            realPlayView.changeScreenWindowStyle(playState.getLastCount());
            // The page to restore is the channel index divided by the restored window count. For
            // example, channel 9 with 4 windows opens page 2, so the zoomed channel stays visible.
            startPlayVideo(channelIndex/playState.getLastCount(), playState.getLastCount(),
                    playState.getScreenStyle(mContext,isMoreForceUpDown(), isSupportScreenStyle()));
            realPlayView.setLastScreenCount();
            changeWindowStyleAndVideoBlockState(channel);
        }
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "doubleClickPanel end");

    }

    /**
     * description 检查控制预置点和巡航的权限
     */
    private void checkPreSettingCruiseAuth(boolean bl3D, boolean blPreset, boolean blCruise, boolean isNeedCheckPreset, boolean isNeedCheckCruise) {
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "checkPreSettingCruiseAuth start params: bl3D=" + bl3D + ", blPreset=" + blPreset + ", blCruise=" + blCruise + ", isNeedCheckPreset=" + isNeedCheckPreset + ", isNeedCheckCruise=" + isNeedCheckCruise);
        if (null == realPlayView) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "checkPreSettingCruiseAuth end realPlayView is null");
            return;
        }

        Channel channel = getCurSelectedChannel(realPlayView.getCurSelectedImageView());
        if (null == channel) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "checkPreSettingCruiseAuth end channel is null");
            return;
        }

        Host host = TDDataSDK.getInstance().getHostById(channel.getHostId());
        if (null == host) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "checkPreSettingCruiseAuth end host is null");
            // When the host is unknown, buttons that need a check are disabled and the others keep
            // the values passed in.
            realPlayView.setPresetBtnEnable(bl3D, isNeedCheckPreset ? false : blPreset, isNeedCheckCruise ? false : blCruise);
            return;
        }

        // For P2P hosts the buttons are set asynchronously in the callback, and this method
        // returns before the callback runs.
        if (host.getiConnType() == com.mobile.basesdk.config.Enum.ConnType.P2P.getValue()) {
            TDEasyDevice easyDevice = TDEasySDK.getInstance().getEasyDevice(host.getStrId());
            // Without an easy device the buttons are left as they are.
            if (null == easyDevice) {
                BCLLog.i("\u3010BCLI-GarsaVia\u3011", "checkPreSettingCruiseAuth end easyDevice is null");
                return;
            }

            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "checkPreSettingCruiseAuth->getWgVersion start");
            // P2P设备需要通过查询WG版本来确定是否支持预置点和巡航的使能情况
            easyDevice.getWgVersion(new TDSDKListener.TDGetDeviceWgVersionCallBack() {
                @Override
                public void onSuccess(String wgVersion) {
                    BCLLog.i("\u3010BCLI-GarsaVia\u3011", "checkPreSettingCruiseAuth->getWgVersion onSuccess result:" + wgVersion);
                    // The callback can arrive after the view is gone, so the view is checked again
                    // here.
                    if (realPlayView == null) {
                        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "checkPreSettingCruiseAuth->getWgVersion onSuccess realPlayView is null");
                        BCLLog.e("realPlayView == null");
                        return;
                    }

                    // Devices that fail the version check get the same state as an error. Buttons
                    // that need a check are disabled, and the rest keep the values passed in.
                    if (!CheckWgVersionUtil.isNewWgVersion(1008, wgVersion)) {
                        realPlayView.setPresetBtnEnable(bl3D, isNeedCheckPreset ? false : blPreset, isNeedCheckCruise ? false : blCruise);

                        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "checkPreSettingCruiseAuth->getWgVersion onSuccess !CheckWgVersionUtil.isNewWgVersion");
                        return;
                    }

                    // A passing version forces the checked buttons on.
                    realPlayView.setPresetBtnEnable(bl3D, isNeedCheckPreset ? true : blPreset, isNeedCheckPreset ? true : blCruise);
                }

                @Override
                public void onError(int result) {
                    BCLLog.i("\u3010BCLI-GarsaVia\u3011", "checkPreSettingCruiseAuth->getWgVersion onError result:" + result);
                    if (realPlayView == null) {
                        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "checkPreSettingCruiseAuth->getWgVersion onError realPlayView is null");
                        BCLLog.e("realPlayView == null");
                        return;
                    }

                    realPlayView.setPresetBtnEnable(bl3D, isNeedCheckPreset ? false : blPreset, isNeedCheckCruise ? false : blCruise);
                }
            });
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "checkPreSettingCruiseAuth end getiConnType()=P2P");
            return;
        }

        // Hosts that are not P2P skip the version query.
        realPlayView.setPresetBtnEnable(bl3D, isNeedCheckPreset ? true : blPreset, isNeedCheckPreset ? true : blCruise);
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "checkPreSettingCruiseAuth end");
    }

    /**
     * description 为AP设备添加默认通道
     */
    private long addAPChannels(String hostId){
        List<Channel> chcount = TDDataSDK.getInstance().getAllChannels(hostId);
        // A host that already has channels is left unchanged and 0 is returned. Otherwise one
        // default channel is added and the result of addChannels is returned.
        if (chcount != null && chcount.size() > 0) {
            return 0;
        }
        Channel[] channels = new Channel[1];
        Channel channel = new Channel();
        channel.setStrId(hostId);
        channel.setStrCaption("Channel1");
        // The default channel uses number 0 and index 0 and starts with status and sub-status 1.
        channel.setiNum(0);
        channel.setStatus(1);
        channel.setSubStatus(1);
        channel.setIndex(0);
        channels[0] = channel;
        return TDDataSDK.getInstance().addChannels(hostId, channels);
    }

    /**
     * description 更新Host对象中对应通道的昵称
     */
    private void updateHostChannels(Host host, Channel newChannel) {
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "updateHostChannels start params: host=" + host + ", newChannel=" + newChannel);
        if (host == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "updateHostChannels end host is null");
            BCLLog.e("host == null");
            return;
        }

        if (newChannel == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "updateHostChannels end newChannel is null");
            BCLLog.e("newChannel == null");
            return;
        }

        List<Channel> curChannels = host.getChannels();
        // A host without a channel list is left unchanged.
        if (curChannels == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "updateHostChannels end channels is null");
            BCLLog.e("channels == null");
            return;
        }

        // Every channel whose number matches gets the new caption, so duplicates are all renamed.
        // Other fields are not touched.
        for (Channel curChannel : curChannels) {
            if (curChannel == null) {
                continue;
            }

            if (curChannel.getiNum() != newChannel.getiNum()) {
                continue;
            }

            curChannel.setStrCaption(newChannel.getStrCaption());
        }
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "updateHostChannels end");
    }

    private void onUpdateShareChannelChange(){
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "onUpdateShareChannelChange start");
        if (null == realPlayView) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "onUpdateShareChannelChange end realPlayView is null");
            BCLLog.e("realPlayView == null");
            return;
        }

        // All players are stopped before the channel list is cleared and prepared again.
        stopAllRealPlay();
        channelList.clear();
        prepareForStartRealPlay();
        // A single channel forces a one-window layout. Otherwise the current window count is kept.
        if (channelList.size() == 1) {
            realPlayView.setScreenNum(1);
        } else {
            realPlayView.setScreenNum(realPlayView.getScreenCount());
        }
        startRealPlay(true);
        setSpliteMenuState();
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "onUpdateShareChannelChange end");
    }

    private void refreshGroupList() {
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "refreshGroupList start");
        if (null == realPlayView) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "refreshGroupList end realPlayView is null");
            return;
        }

        User user = LoginUtils.getUserInfo(mContext);
        if (null == user) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "refreshGroupList end user is null");
            BCLLog.e("user == null");
            return;
        }

        int sortType = AppUtils.getDevSortType(mContext);

        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "refreshGroupList->getGroupList start params: userId=" + user.getStrId() + ", loginId=" + user.getLoginId() + ", sortType=" + sortType + ", needRefresh=true");
        TDDataSDK.getInstance().getGroupList(user.getStrId(), user.getLoginId(), sortType, true, new TDDataSDKLisenter.GetFavoriteGroupListListener() {
            @Override
            public void onSuccess(List<?> result) {
                BCLLog.i("\u3010BCLI-GarsaVia\u3011", "refreshGroupList->getGroupList onSuccess result:" + result);

                // A successful refresh restarts playback first and then posts the favourite-list
                // event with fromWeb set to false. A failure is only logged.
                onUpdateShareChannelChange();

                RefreshFavouriteGroupList refreshFavouriteGroupList = new RefreshFavouriteGroupList();
                refreshFavouriteGroupList.setFromWeb(false);
                EventBus.getDefault().post(refreshFavouriteGroupList);
            }

            @Override
            public void onFailed(List<?> result, int ret) {
                BCLLog.i("\u3010BCLI-GarsaVia\u3011", "refreshGroupList->getGroupList onFailed result:groupList=" + result + ",ret=" + ret);
            }
        });
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "refreshGroupList end");
    }

    //设备上线开启或者重试视频
    private void startRealPlayOnHostOnline(String hostId) {
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "startRealPlayOnHostOnline start params: hostId=" + hostId);
        if (TextUtils.isEmpty(hostId)) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "startRealPlayOnHostOnline end hostId is empty");
            return;
        }

        if (null == realPlayView) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "startRealPlayOnHostOnline end realPlayView is null");
            return;
        }
        getChannelStatus();
        PlayState playState = getLastPlayState(deviceId);
        // Without a saved play state, page 0 is used.
        int groupIndex = 0;
        if (playState != null){
            groupIndex = playState.getGroupIndex();
        }
        List<VideoSufaceView> imageViews = realPlayView.getImageViewsWithIndex(groupIndex);
        if (imageViews == null || imageViews.size() == 0) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "startRealPlayOnHostOnline end views is empty");
            return;
        }
        for (VideoSufaceView imageView : imageViews) {
            Channel channel = getCurSelectedChannel(imageView);
            if (null == channel) {
                continue;
            }

            // Only windows showing a channel of the host that came online are retried.
            if (!TextUtils.equals(channel.getHostId(), hostId)) {
                continue;
            }

            retryStartPlay(imageView);
        }
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "startRealPlayOnHostOnline end");
    }

    @Override
    public void noNetwork() {
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "noNetwork start");
        if (realPlayView == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "noNetwork end realPlayView is null");
            return;
        }
        if (realPlayView.isPlayFishEey()) {
            stopFishEyeRealPlay();
        }
        // The channels are read before the async call, so the callback works on the page shown
        // when noNetwork was called.
        final List<Channel> channels = getChannelNosWithGroupIndex(realPlayView.getCurOration(),realPlayView.getScreenCount());

        TDDataSDK.getInstance().isNetWorkOnLineAsync(new TDDataSDKLisenter.NetWorkAvailableListener() {
            @Override
            public void isAvailable(boolean result) {
                if (realPlayView == null) {
                    BCLLog.i("\u3010BCLI-GarsaVia\u3011", "noNetwork end realPlayView is null");
                    return;
                }
                if (channels == null || channels.size() == 0) {
                    BCLLog.i("\u3010BCLI-GarsaVia\u3011", "noNetwork end channels is empty");
                    return;
                }
                ArrayList<TDChannelStatus> channelStatuses = new ArrayList<>();
                for (int i = 0; i < channels.size(); i++) {
                    Channel channel = channels.get(i);
                    if (channel == null) {
                        continue;
                    }
                    TDChannelStatus channelStatus = new TDChannelStatus();
                    channelStatus.setChannelNo(channel.getiNum());
                    // Every channel on the page is reported offline with status 0, whatever the
                    // network result is.
                    channelStatus.setStatus(0);
                    channelStatus.setSubStatus(0);
                    channelStatus.setHostId(channel.getHostId());
                    channelStatuses.add(channelStatus);
                    realPlayView.updateChannelPlayState(channel.getiNum(), false, -1, channel.getHostId());
                    TDPlayer player = getPlayerWithHostIdAndChannelNo(channel.getHostId(), channel.getiNum());
                    if (player == null) {
                        // Channels without a player are still marked offline above. Only the
                        // teardown below is skipped.
                        continue;
                    }
                    BCLLog.i("\u3010BCLI-GarsaVia\u3011", "noNetwork->isNetWorkOnLineAsync start");
                    BCLLog.i("\u3010BCLI-GarsaVia\u3011", "noNetwork->isNetWorkOnLineAsync isAvailable result:" + result);
                    // Without a network the window shows the network-anomaly text with status 4.
                    if (!result) {
                        realPlayView.setPlayStatusWithImageView((VideoSufaceView) player.getFrameLayout(), 4,
                                getEntry(R.string.rpm_network_anomaly));
                    } else {
                        TDEasyDevice easyDevice = null;
                        if (channel != null){
                            easyDevice = TDEasySDK.getInstance().getEasyDevice(channel.getHostId());
                        }
                        // With a network, a known device that is not logged on shows the
                        // device-offline text.
                        if (easyDevice != null && easyDevice.getDeviceLogonStatus() != TDConstants.TDDeviceLogonStatus.TDDeviceLogonOnline.getValue()) {
                            realPlayView.setPlayStatusWithImageView((VideoSufaceView) player.getFrameLayout(), 4,
                                    getEntry(R.string.rpm_device_videoplay_player_unline));
                        } else {
                            // Otherwise a free channel gets status 12, and any other channel gets
                            // status 4 with the text for its sub-status.
                            realPlayView.setPlayStatusWithImageView((VideoSufaceView) player.getFrameLayout(),
                                    channel.getStatus() == SDKMacro.TDChannelStatusType.TDChanneFree.getType() ? 12 : 4,
                                    getChannelOffLineSubStartDescribe(channel.getStatus(), channel.getSubStatus()));
                        }
                    }
                    // Talk is stopped first, then the player is stopped, destroyed and dropped
                    // from playerArr. A later start needs a new player.
                    stopTalk((VideoSufaceView) player.getFrameLayout());
                    player.stopRealPlay();
                    TDEasySDK.getInstance().destroyPlayer(player);
                    if (playerArr != null) {
                        playerArr.remove(player);
                    }
                }
                //设置按钮为不可点击状态
                realPlayView.setRecordBtnState(false);
                realPlayView.setStreamTypeBtnState(getStreamType(realPlayView.getScreenCount()), getVideoBufferedFrame(realPlayView.getScreenCount()));
                realPlayView.setMenuBtnEnable(false, false);
                realPlayView.updateChannelOnLineStatus(channelStatuses);
                BCLLog.i("\u3010BCLI-GarsaVia\u3011", "noNetwork end");
            }
        });
    }

    private void registWifiBroad() {
        wifiBroadcastReceiver = new WifiBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        intentFilter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
        // The overload with flags exists only from API 33 (TIRAMISU). There the receiver is
        // registered as exported, and older versions use the two-argument call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            mContext.registerReceiver(wifiBroadcastReceiver, intentFilter, Context.RECEIVER_EXPORTED);
        } else {
            mContext.registerReceiver(wifiBroadcastReceiver, intentFilter);
        }
    }

    private void showNoPermissionDialog(String noPermissionDesc){
        // The OK button adds no action, so the dialog only shows the permission text.
        AssOneBtnDialog dialog = new AssOneBtnDialog(mContext, new AssOneBtnDialog.DialogListener() {
            @Override
            public void onOk() {

            }
        }, BCLStringUtils.getString(R.string.cl_tips),noPermissionDesc);
        dialog.show();
    }

    @Override
    public void onClickSetting(String hostId) {
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "onClickSetting start params: hostId=" + hostId);
        Host host = TDDataSDK.getInstance().getHostById(hostId);
        if (null == host) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "onClickSetting end host is null");
            return;
        }

        if (null == realPlayView) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "onClickSetting end realPlayView is null");
            BCLLog.e("realPlayView == null");
            return;
        }
        // AP hosts open settings with this preset value whatever their device type. Later branches
        // overwrite it, and a type that matches neither SmartCamera nor IpCamera gets
        // NetVideoServer.
        int devTypeId = 4;
        if (host.getiSubConnType() == SubConnType.AP.getValue()) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "onClickSetting end getiSubConnType=AP");
            realPlayView.jumpToDevSetting(devTypeId, hostId, host.getStrProductId());
            return;
        }

        // Any connect status other than 1 opens settings with -1, before ownership or admin rights
        // are even looked at.
        if(host.getConnectStatus() != 1) {
            realPlayView.jumpToDevSetting(-1, hostId, host.getStrProductId());
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "onClickSetting end host.getConnectStatus() != UIMacro.VIEW_DEV_STATUS_READY_TO_PLAY");
            return;
        }

        // 跳转到设置页面
        if (host.getStrOwnerId().equals("THIS_OWNER_ID_MEANS_THE_HOST_ADDED_BY_SHARED") || host.isShare()) {
            // Only shared hosts get this permission check. When the auth service cannot be
            // resolved, permission is granted by default.
            AuMAuthProvider authService = (AuMAuthProvider) ARouter.getInstance()
                    .build("/authmodule/service/AuMAuthServiceImpl").navigation();
            boolean havePermission = false;
            if (null != authService) {
                havePermission = authService.checkHostHaveRemotePermission(mContext, host);
            } else {
                havePermission = true;
            }

            // A shared host keeps its type only for IpCamera or NetVideoServer and only with
            // remote permission. Every other case passes -1.
            if (havePermission) {
                if (host.getiDevTypeId() == TDEnumeration.DevType.IpCamera.getValue()) {
                    realPlayView.jumpToDevSetting(TDEnumeration.DevType.IpCamera.getValue(), hostId, host.getStrProductId());
                } else if (host.getiDevTypeId() == TDEnumeration.DevType.NetVideoServer.getValue()) {
                    realPlayView.jumpToDevSetting(TDEnumeration.DevType.NetVideoServer.getValue(), hostId, host.getStrProductId());
                } else {
                    realPlayView.jumpToDevSetting(-1, hostId, host.getStrProductId());
                }
            } else {
                realPlayView.jumpToDevSetting(-1, hostId, host.getStrProductId());
            }
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "onClickSetting end host is share");
            return;
        }

        // From here on the host is not shared. A device that is missing or lacks admin auth falls
        // back to -1.
        TDEasyDevice easyDevice = TDEasySDK.getInstance().getEasyDevice(host.getStrId());
        if (null == easyDevice || !easyDevice.isAdminAuth()) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "onClickSetting end !isAdminAuth()");
            realPlayView.jumpToDevSetting(-1, hostId, host.getStrProductId());
            return;
        }

        // A bind status of 2 also falls back to -1, even for an admin.
        if (host.getBindStatus() == 2) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "onClickSetting end host.getBindStatus() == UIMacro.BIND_STATUS_OHTER_BOUND");
            realPlayView.jumpToDevSetting(-1, hostId, host.getStrProductId());
            return;
        }

        if (host.getiDevTypeId() == TDEnumeration.DevType.SmartCamera.getValue()) {
            devTypeId = TDEnumeration.DevType.SmartCamera.getValue();
        } else if(host.getiDevTypeId() == TDEnumeration.DevType.IpCamera.getValue()){
            if (host.getiSubConnType() != SubConnType.AP.getValue()) {
                devTypeId = TDEnumeration.DevType.IpCamera.getValue();
            }
        }else{
            devTypeId = TDEnumeration.DevType.NetVideoServer.getValue();
        }

        realPlayView.jumpToDevSetting(devTypeId, hostId, host.getStrProductId());
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "onClickSetting end");
    }

    @Override
    public void jumpShare(String strId) {
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "jumpShare start params: strId=" + strId);
        Host host = TDDataSDK.getInstance().getHostById(strId);
        if (null == host) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "jumpShare end host is null");
            return;
        }

        if (null == realPlayView) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "jumpShare end realPlayView is null");
            BCLLog.e("realPlayView == null");
            return;
        }

        // Sharing is refused for ACTIVE hosts. This differs from checkIsCanShowShare, which hides
        // the button for AP and DDNS hosts instead.
        if (host.getiSubConnType() == SubConnType.ACTIVE.getValue()) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "jumpShare end host.getiSubConnType()=ACTIVE");
            realPlayView.showToastMsg(BCLStringUtils.getString(R.string.rpm_active_mode_cannot_share));
            return;
        }

        // A missing device counts as no admin rights, so the user gets the same message.
        TDEasyDevice easyDevice = TDEasySDK.getInstance().getEasyDevice(host.getStrId());
        if (null == easyDevice || !easyDevice.isAdminAuth() ) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "jumpShare end !isAdminAuth()");
            realPlayView.showToastMsg(BCLStringUtils.getString(R.string.rpm_current_user_is_not_admin));
            return;
        }

        if (TDDataSDK.getInstance().isLogin() || TDDataSDK.getInstance().isALiLogin()) {
            // The bind-status rule applies only under isLogin. A session that is only isALiLogin
            // skips it.
            if (host.getBindStatus() != 1
                    && TDDataSDK.getInstance().isLogin()) {
                BCLLog.i("\u3010BCLI-GarsaVia\u3011", "jumpShare end host.getBindStatus() != UIMacro.BIND_STATUS_BOUND");
                realPlayView.showToastMsg(BCLStringUtils.getString(R.string.rpm_share_device_not_mine_message));
                return;
            }

            // A null channel list passes. Only a non-null empty list blocks sharing.
            if (host.getChannels() != null && host.getChannels().size() <= 0) {
                // 设备没有通道，不能分享
                BCLLog.i("\u3010BCLI-GarsaVia\u3011", "jumpShare end host.getChannels().size()<=0");
                realPlayView.showToastMsg(BCLStringUtils.getString(R.string.rpm_share_device_no_channel_message));
                return;
            }
            //先关闭实时视频
            EventBus.getDefault().post(new CLStopPlayMessage());
            ARouter.getInstance()
                    .build("/sharemodule/sharedevice/SMShareDeviceController")
                    .withSerializable("host", host)
                    .navigation();
        } else {
            // Without any login, sharing goes through the unlogged share route, and the view
            // navigates instead of the router.
            realPlayView.jumpShareSuccess("/sharewechat/share/SMShareDeviceUnLoginedActivity", host.getStrId(), false);
        }
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "jumpShare end");
    }

    /**
     * Decides only whether the share entry is visible. jumpShare still applies its own admin, bind
     * and channel checks when tapped.
     */
    @Override
    public boolean checkIsCanShowShare(Host host) {
        if ( null == host) {
            return false;
        }
        if(host.getiSubConnType() == SubConnType.AP.getValue()) {
            return false;
        }
        if (host.getStrOwnerId().equals("THIS_OWNER_ID_MEANS_THE_HOST_ADDED_BY_SHARED") || host.isShare()) {
            return false;
        }
        if(host.getiConnType() == ConnType.DDNS.getValue()){
            return false;
        }

        if ( host.getBindStatus() == 2) {
            return false;
        }
        return true;
    }

    @Override
    public boolean isAdminAuthChange(Host host) {
        if(null == host){
            return false;
        }

        TDEasyDevice easyDevice = TDEasySDK.getInstance().getEasyDevice(host.getStrId());
        if (null == easyDevice) {
            return false;
        }

        return easyDevice.isAdminAuthChange();
    }

    @Override
    public void setAdminAuthChangeState(Host host, boolean change) {
        if(null == host){
            return ;
        }

        TDEasyDevice easyDevice = TDEasySDK.getInstance().getEasyDevice(host.getStrId());
        if (null == easyDevice) {
            return ;
        }

        easyDevice.setAdminAuthChange(change);
    }

    @Override
    public boolean isShowRealPlayLoading() {
        AppConfigInfo configInfo = AppConfigUtil.getInstance().getAppConfigInfo();
        if(configInfo != null){
            FunctionStatus functionStatus = configInfo.getFunctionStatus();
            if(functionStatus != null){
                return functionStatus.getSupportRealPlayLoading() == 1;
            }
        }
        return false;
    }

    @Override
    public void stopRealPlayProgress(VideoSufaceView sufaceView) {
        TDPlayer player = getPlayerWithSufaceView(sufaceView);
        if (null == player) {
            return;
        }

        player.stopRealPlayProgress();
    }

    @Override
    public void getFavoriteGroupList(final String hostId, final int channelNo, final String channelName) {
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getFavoriteGroupList start params: hostId=" + hostId
                + ", channelNo=" + channelNo
                + ", channelName=" + channelName);
        if (null == mContext) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getFavoriteGroupList end mContext is null");
            BCLLog.e("mContext == null");
            return;
        }

        if (null == realPlayView) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getFavoriteGroupList end realPlayView is null");
            BCLLog.e("realPlayView == null");
            return;
        }

        if(TextUtils.isEmpty(hostId)){
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getFavoriteGroupList end hostId is null");
            BCLLog.e("TextUtils.isEmpty(hostId)");
            return;
        }

        User user = LoginUtils.getUserInfo(mContext);
        if (null == user) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getFavoriteGroupList end user is null");
            BCLLog.e("user == null");
            return;
        }

        int devSortType = AppUtils.getDevSortType(mContext);
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getFavoriteGroupList->getGroupList start params: userId=" + user.getStrId()
                + ", loginId=" + user.getLoginId()
                + ", sortType=" + devSortType
                + ", needRefresh=" + true);
        // The true argument asks for a fresh list each time, so the dialog reflects groups changed
        // elsewhere.
        TDDataSDK.getInstance().getGroupList(user.getStrId(),
                user.getLoginId(),
                devSortType,
                true,
                new TDDataSDKLisenter.GetFavoriteGroupListListener() {
                    @Override
                    public void onSuccess(List<?> result) {
                        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getFavoriteGroupList->getGroupList onSuccess result:" + result);
                        // The callback runs later, and the view may be gone by then, so it is
                        // checked again here and in onFailed.
                        if(null != realPlayView){
                            realPlayView.showAddFavoriteDialog(hostId, channelNo, channelName, result);
                        }
                    }

                    @Override
                    public void onFailed(List<?> result, int errorCode) {
                        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getFavoriteGroupList->getGroupList onFailed result:groupList=" + result + ",ret=" + errorCode);
                        if(null != realPlayView){
                            realPlayView.showToastMsg(BCLStringUtils.getString(R.string.rm_get_favorite_list_fail));
                        }
                    }
                });
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getFavoriteGroupList end");
    }

    @Override
    public void addChannelToFavorite(final String hostId, final int channelNo, final GroupInfo groupInfo) {
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "addChannelToFavorite start params: hostId=" + hostId
                + ", channelNo=" + channelNo
                + ", groupInfo=" + groupInfo);
        if (null == mContext) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "addChannelToFavorite end mContext is null");
            BCLLog.e("mContext == null");
            return;
        }

        if (null == realPlayView) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "addChannelToFavorite end realPlayView is null");
            BCLLog.e("realPlayView == null");
            return;
        }

        if(TextUtils.isEmpty(hostId)){
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "addChannelToFavorite end hostId is null");
            BCLLog.e("TextUtils.isEmpty(hostId)");
            return;
        }

        if(null == groupInfo) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "addChannelToFavorite end groupInfo is null");
            BCLLog.e("groupInfo == null");
            return;
        }

        User user = LoginUtils.getUserInfo(mContext);
        if (null == user) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "addChannelToFavorite end user is null");
            BCLLog.e("user == null");
            return;
        }

        realPlayView.showProgressBar();
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "addChannelToFavorite->addGroup start params: userId=" + user.getStrId()
                + ", loginId=" + user.getLoginId()
                + ", groupInfo=" + groupInfo);
        TDDataSDK.getInstance().addGroup(user.getStrId(), user.getLoginId(), groupInfo, new TDDataSDKLisenter.listener() {
            @Override
            public void onSuccess(String result) {
                BCLLog.i("\u3010BCLI-GarsaVia\u3011", "addChannelToFavorite->addGroup onSuccess result:" + result);
                if(null == realPlayView){
                    BCLLog.i("\u3010BCLI-GarsaVia\u3011", "addChannelToFavorite->addGroup onSuccess realPlayView is null");
                    return;
                }
                // Marks the favorite group list for reload from the server, so other screens pick
                // up the new entry.
                AppUtils.setNeedRefreshFavoriteGroupListFromWeb(mContext, true);
                realPlayView.hideProgressBar();
                ToastUtils.showShort(BCLStringUtils.getString(R.string.rpm_add_success));
                // addFavoriteComplete runs on both success and failure. Only success dismisses the
                // dialog, so after an error the user can pick again.
                realPlayView.addFavoriteComplete();
                realPlayView.dismissAddFavoriteDialog();
            }

            @Override
            public void onFailed(int errorCode) {
                BCLLog.i("\u3010BCLI-GarsaVia\u3011", "addChannelToFavorite->addGroup onFailed result:" + errorCode);
                if(null == realPlayView){
                    BCLLog.i("\u3010BCLI-GarsaVia\u3011", "addChannelToFavorite->addGroup onFailed realPlayView is null");
                    return;
                }
                realPlayView.hideProgressBar();
                // -47 shows the "already exists" message and -48 the limit message. Any other code
                // shows the generic add-failure text.
                if(errorCode == -47){
                    ToastUtils.showShort(BCLStringUtils.getString(R.string.rpm_favorite_exist));
                } else if(errorCode == -48){
                    ToastUtils.showShort(BCLStringUtils.getString(R.string.rpm_most_add_favorite));
                } else {
                    ToastUtils.showShort(BCLStringUtils.getString(R.string.rpm_add_fail));
                }
                realPlayView.addFavoriteComplete();
            }
        });
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "addChannelToFavorite end");
    }

    @Override
    public void updateChannelToFavorite(final String hostId, final int channelNo, final GroupInfo groupInfo) {
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "updateChannelToFavorite start params: hostId=" + hostId
                + ", channelNo=" + channelNo
                + ", groupInfo=" + groupInfo);
        if (null == mContext) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "updateChannelToFavorite end mContext is null");
            BCLLog.e("mContext == null");
            return;
        }

        if (null == realPlayView) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "updateChannelToFavorite end realPlayView is null");
            BCLLog.e("realPlayView == null");
            return;
        }

        if(TextUtils.isEmpty(hostId)){
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "updateChannelToFavorite end hostId is null");
            BCLLog.e("TextUtils.isEmpty(hostId)");
            return;
        }

        if(null == groupInfo) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "updateChannelToFavorite end groupInfo is null");
            BCLLog.e("groupInfo == null");
            return;
        }

        if(groupInfo.getGroup_channels() == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "updateChannelToFavorite end group_channels is null");
            BCLLog.e("group_channels == null");
            return;
        }

        User user = LoginUtils.getUserInfo(mContext);
        if (null == user) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "updateChannelToFavorite end user is null");
            BCLLog.e("user == null");
            return;
        }
        realPlayView.showProgressBar();
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "updateChannelToFavorite->updateGroup start params: userId=" + user.getStrId()
                + ", loginId=" + user.getLoginId()
                + ", groupInfo=" + groupInfo);
        TDDataSDK.getInstance().updateGroup(user.getStrId(), user.getLoginId(), groupInfo, new TDDataSDKLisenter.listener() {
            @Override
            public void onSuccess(String result) {
                BCLLog.i("\u3010BCLI-GarsaVia\u3011", "updateChannelToFavorite->updateGroup onSuccess result:" + result);
                if(null == realPlayView){
                    BCLLog.i("\u3010BCLI-GarsaVia\u3011", "updateChannelToFavorite->updateGroup onSuccess realPlayView is null");
                    return;
                }
                // Sets the same reload flag as the add path, so other screens refresh after an
                // update too.
                AppUtils.setNeedRefreshFavoriteGroupListFromWeb(mContext, true);
                realPlayView.hideProgressBar();
                // The success text is the same string used for adding.
                ToastUtils.showShort(BCLStringUtils.getString(R.string.rpm_add_success));
                realPlayView.addFavoriteComplete();
                // This closes the select-favorite dialog, not the add dialog that
                // addChannelToFavorite closes.
                realPlayView.dismissSelectFavoriteDialog();
            }

            @Override
            public void onFailed(int errorCode) {
                BCLLog.i("\u3010BCLI-GarsaVia\u3011", "updateChannelToFavorite->updateGroup onFailed result:" + errorCode);
                if(null == realPlayView){
                    BCLLog.i("\u3010BCLI-GarsaVia\u3011", "updateChannelToFavorite->updateGroup onFailed realPlayView is null");
                    return;
                }
                realPlayView.hideProgressBar();
                // -49 shows the "does not exist" message and -47 the "already exists" message.
                // Anything else shows the generic add-failure text.
                if(errorCode == -49){
                    ToastUtils.showShort(BCLStringUtils.getString(R.string.rpm_favorite_not_exist));
                }else if(errorCode == -47){
                    ToastUtils.showShort(BCLStringUtils.getString(R.string.rpm_favorite_exist));
                }else{
                    ToastUtils.showShort(BCLStringUtils.getString(R.string.rpm_add_fail));
                }
                realPlayView.addFavoriteComplete();
            }
        });
    }

    @Override
    public void hideRealPlayProgress(VideoSufaceView sufaceView) {
        TDPlayer player = getPlayerWithSufaceView(sufaceView);
        if (null != player) {
            player.hideRealPlayProgress();
        }
        // The 3D view is closed even when no player is found for the surface.
        if(null != realPlayView){
            realPlayView.close3DView();
        }
    }


    @Override
    public void onClickPlayback() {
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "onClickPlayback start");

        // The click is counted before any check, so aborted attempts are also recorded.
        StatisticManager.getInstance().onEvent(mContext, "realplay_onClickPlaybackBtn");
        if (mContext == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "onClickPlayback end mContext is null");
            BCLLog.e("mContext == null");
            return;
        }

        if (realPlayView == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "onClickPlayback end realPlayView is null");
            BCLLog.e("realPlayView == null");
            return;
        }

        VideoSufaceView currentSufaceView = realPlayView.getCurrentSufaceView();
        if (currentSufaceView == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "onClickPlayback end currentSufaceView is null");
            BCLLog.e("currentSufaceView == null");
            return;
        }

        Channel channel = getCurSelectedChannel(currentSufaceView);
        if (channel == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "onClickPlayback end channel is null");
            BCLLog.e("channel == null");
            return;
        }

        String hostId = channel.getHostId();
        if (hostId == null || TextUtils.isEmpty(hostId)) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "onClickPlayback end hostId is null");
            BCLLog.e("hostId == null || TextUtils.isEmpty(hostId)");
            return;
        }

        Host host = TDDataSDK.getInstance().getHostById(hostId);
        if (host == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "onClickPlayback end host is null");
            BCLLog.e("host == null");
            return;
        }

        TDEasyDevice easyDevice =  TDEasySDK.getInstance().getEasyDevice(hostId);
        // A missing easy-device entry is reported to the user the same way as an offline device.
        if (easyDevice == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "onClickPlayback end easyDevice is null");
            ToastUtils.showShort(BCLStringUtils.getString(com.garsavia.R.string.rpm_device_notonline));
            return;
        }

        // An offline device is blocked only when the app lacks cloud support. With cloud support,
        // playback opens even while the device is not logged on.
        if (easyDevice.getDeviceLogonStatus() != 1 && !PayCloudUtils.isAppSupportCloud()) {
            ToastUtils.showShort(BCLStringUtils.getString(com.garsavia.R.string.rpm_device_notonline));
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "onClickPlayback end Device is offline");
            return;
        }

        AuMCheckAuthParam checkAuthParam = new AuMCheckAuthParam();
        checkAuthParam.setAuMAuthType(2);
        checkAuthParam.setiChannelNo(channel.getiNum());
        checkAuthParam.setStrHostId(hostId);
        // If the auth service cannot be resolved, or it returns no result, the permission check is
        // skipped and playback proceeds. Only an explicit isCan() == false blocks navigation.
        AuMAuthProvider auMAuthService = (AuMAuthProvider) ARouter.getInstance().build("/authmodule/service/AuMAuthServiceImpl").navigation();
        CheckResult checkResult = null;
        if (null != auMAuthService) {
            checkResult = auMAuthService.checkAuthWithParam(checkAuthParam, mContext);
        }
        if (null != checkResult) {
            if (!checkResult.isCan()) {
                ToastUtils.showShort(checkResult.getMessage());
                BCLLog.i("\u3010BCLI-GarsaVia\u3011", "onClickPlayback end !checkResult.isCan()");
                BCLLog.a("[onClicPlayBack]-No permission:" + checkResult.getMessage());
                return;
            }
        }

        // For AP sub-connection hosts, the receiver is unregistered before leaving for playback.
        if (host.getiSubConnType() == com.mobile.basesdk.config.Enum.SubConnType.AP.getValue()) {
            unregisterReceiver();
        }

        CheckUpdateProvider service = (CheckUpdateProvider) ARouter.getInstance().build(
                "/branevio/checkupdate/provider/CheckUpdateProviderImpl").navigation();
        // A forced channel update takes priority. The update view is shown and the method returns
        // without posting the stop-play message, navigating or logging the end line.
        if (service != null && service.channelIsFocusUpdate(host.getStrId(), channel.getiNum())) {
            service.showNewChannelUpdateView(channel.getHostId(), channel.getiNum(), channel.getStrCaption());
            return;
        } else {
            // 发送实时预览销毁通知
            EventBus.getDefault().post(new CLStopPlayMessage());
            //回放页面样式选择
            String ARouterPath;
            String statisticParams = "";
            // The professional playback style needs both the app-level flag and the locally stored
            // user choice. Either one being false falls back to the standard style.
            if (AppConfigUtil.getInstance().isSupportNewPlayBackStyle() && CWLocalConfigUtil.getPlayBackStyle(mContext)) {
                //使用新版专业版样式回放
                ARouterPath = "/dradatro/newplayback/view/PBMNewPlaybackActivity";
                statisticParams = "current is professional";
            } else {
                //标准版样式 回放
                ARouterPath = "/dradatro/playback/view/PlaybackActivity";
                statisticParams = "current is standard";
            }
            StatisticManager.getInstance().onEvent(mContext, "playback_currentMode", statisticParams);
            // The playback activity receives the host id and the channel number, not the channel
            // id.
            ARouter.getInstance().build(ARouterPath)
                    .withString("hostId", hostId)
                    .withInt("channelNumber", channel.getiNum())
                    .withTransition(AnimConfig.SLIDE_IN_FROM_RIGHT, AnimConfig.SLIDE_NO_ANIM)
                    .navigation(mContext);
        }
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "onClickPlayback end");
    }

    @Override
    public void changePlaceType(FishEyeSDKMacro.FishEyePlaceType newPlaceType, FishEyeSDKMacro.FishEyeShowType showType) {
        // Nothing is done when both the place type and the show type already match, so the fisheye
        // view is not changed to the same mode again.
        if (FishEyePlayerManage.getInstance().getPlaceType() == newPlaceType
                && FishEyePlayerManage.getInstance().getShowType() == showType) {
            BCLLog.e("newPlaceType == this.placeType  && showType == this.showType");
            return;
        }
        FishEyePlayerManage.getInstance().changePlaceType(newPlaceType, showType);
    }

    private void doFishEyeRealPlay() {
        if (realPlayView == null) {
            BCLLog.e("realPlayView == null");
            return;
        }

        // Only 0 counts as success. Any other code, including -1 from local checks, leaves touch,
        // split and fisheye flags untouched.
        if (startFishEyeRealPlay() == 0) {
            realPlayView.setPlayFishEey(true);
            realPlayView.setPanelInterceptTouch(true);
            // Fisheye plays in a single-screen layout, and the split button stays disabled until
            // stopFishEyeRealPlay restores the last split.
            onClickSplitBtn(1);
            realPlayView.setSpliteBtnState(false);
        }
    }

    /**
     * Returns -1 for any local precondition failure, otherwise the code from
     * FishEyePlayerManage.startRealPlay. An existing player for the host and channel is reused;
     * only when none exists is one created, with a stream type derived from the current screen
     * count.
     */
    private int startFishEyeRealPlay() {
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "startFishEyeRealPlay start");

        if (realPlayView == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "startFishEyeRealPlay end realPlayView is null");
            BCLLog.e("realPlayView == null");
            return -1;
        }

        Channel channel = getCurrentSelectScreenChannel();
        if (channel == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "startFishEyeRealPlay end channel is null");
            BCLLog.e("channel == null");
            return -1;
        }

        String hostId = channel.getHostId();
        if (TextUtils.isEmpty(hostId)) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "startFishEyeRealPlay end hostId is null");
            BCLLog.e("hostId == null");
            return -1;
        }

        TDPlayer player = getPlayerWithHostIdAndChannelNo(hostId, channel.getiNum());
        if (player == null) {
            player = TDEasySDK.getInstance().createPlayer(hostId, channel.getiNum(),
                    getStreamType(realPlayView.getScreenCount()));
            if (player == null) {
                BCLLog.i("\u3010BCLI-GarsaVia\u3011", "startFishEyeRealPlay end player is null");
                return -1;
            }
        }

        VideoSufaceView surfaceView = realPlayView.getCurrentSufaceView();
        if (surfaceView == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "startFishEyeRealPlay end surfaceView is null");
            BCLLog.e("surfaceView == null");
            return -1;
        }
        // An encrypted real-play stream is not opened in fisheye mode. A player created just above
        // is not released on this path.
        if (player.isRealPlayEncrypt()) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "startFishEyeRealPlay end player.isRealPlayEncrypt()");
            return -1;
        }

        // If either the place type or the show type is unset, the view falls back to ceiling
        // placement with the fish show type. Otherwise the last chosen pair is reused, so
        // reopening fisheye keeps the previous view mode.
        if (FishEyePlayerManage.getInstance().getPlaceType()==null||FishEyePlayerManage.getInstance().getShowType()==null){
            FishEyePlayerManage.getInstance().createVideoView(surfaceView, FishEyeSDKMacro.FishEyePlaceType.PLACE_CEILING, FishEyeSDKMacro.FishEyeShowType.TYPE_FISH, null);
        }else {
            FishEyePlayerManage.getInstance().createVideoView(surfaceView, FishEyePlayerManage.getInstance().getPlaceType(), FishEyePlayerManage.getInstance().getShowType(), null);
        }

        
        int result = FishEyePlayerManage.getInstance().startRealPlay(player.getPlayerId());

        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "startFishEyeRealPlay end result:" + result);

        return result;
    }

    @Override
    public void stopFishEyeRealPlay() {
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "stopFishEyeRealPlay start");
        if (realPlayView == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "stopFishEyeRealPlay end realPlayView is null");
            BCLLog.e("realPlayView == null");
            return;
        }
        Channel channel = getCurrentSelectScreenChannel();
        if (channel == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "stopFishEyeRealPlay end channel is null");
            BCLLog.e("channel == null");
            return;
        }

        String hostId = channel.getHostId();
        if (TextUtils.isEmpty(hostId)) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "stopFishEyeRealPlay end hostId is null");
            BCLLog.e("hostId == null");
            return;
        }

        TDPlayer player = getPlayerWithHostIdAndChannelNo(hostId, channel.getiNum());
        if (player == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "stopFishEyeRealPlay end player is null");
            BCLLog.e("player == null");
            return;
        }
        setSpliteMenuState();
        FishEyePlayerManage.getInstance().stopRealPlay(player.getPlayerId());

        realPlayView.setPanelInterceptTouch(false);

        realPlayView.setPlayFishEey(false);

        realPlayView.hideFishEyeView();

        realPlayView.setLastScreenSplit();

        // This is read after setLastScreenSplit, so the player is rebound to the surface that is
        // current in the restored layout. If it is null, fisheye is already stopped and the UI
        // reset, but the player is left unbound.
        VideoSufaceView surfaceView = realPlayView.getCurrentSufaceView();
        if (surfaceView == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "stopFishEyeRealPlay end surfaceView is null");
            BCLLog.e("surfaceView == null");
            return;
        }

        player.setPlayerWindowsChanged(surfaceView);
        BCLLog.e("startFishEyeRealPlay "+player.getSurfaceView().getId());
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "stopFishEyeRealPlay end");

    }

    /**
     * channelId is matched against Channel.getStrId(), not the channel number. The fisheye button
     * is refreshed only when the matched channel is the one in the selected screen. Otherwise
     * nothing changes.
     */
    private void changeDeviceFishEyeState(String hostId, String channelId) {
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "changeDeviceFishEyeState start params: hostId=" + hostId
                + ", channelId=" + channelId);

        if (TextUtils.isEmpty(hostId)) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "changeDeviceFishEyeState end hostId is null");
            BCLLog.e("TextUtils.isEmpty(hostId)");
            return;
        }
        if (TextUtils.isEmpty(channelId)) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "changeDeviceFishEyeState end channelId is null");
            BCLLog.e("TextUtils.isEmpty(channelId)");
            return;
        }
        Host host = TDDataSDK.getInstance().getHostById(hostId);

        if (host == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "changeDeviceFishEyeState end host is null");
            BCLLog.e("host == null");
            return;
        }

        List<Channel> channels = host.getChannels();
        if (channels == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "changeDeviceFishEyeState end channels is null");
            BCLLog.e("channels == null");
            return;
        }

        Channel tempChannel = null;

        // tempChannel is cleared on every null, empty-id or non-matching entry. After the loop it
        // is non-null only on a match, and the first match wins when ids repeat.
        for (int i = 0; i < channels.size(); i++) {
            tempChannel = channels.get(i);
            if (tempChannel == null || TextUtils.isEmpty(tempChannel.getStrId())) {
                tempChannel = null;
                continue;
            }
            if (tempChannel.getStrId().equals(channelId)) {
                break;
            } else {
                tempChannel = null;
            }
        }

        if (tempChannel == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "changeDeviceFishEyeState end channel is null");
            BCLLog.e("channel == null");
            return;
        }

        if (realPlayView == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "changeDeviceFishEyeState end realPlayView is null");
            BCLLog.e("realPlayView == null");
            return;
        }
        if (isCurrentSelectScreen(host.getStrId(), tempChannel.getStrId())) {
            setCurDeviceFishEyeIsSupport(host.getStrId());
        }

        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "changeDeviceFishEyeState end");
    }

    /**
     * 设置通道鱼眼状态到内存
     */
    private void setFishEyeStateToHost(Channel channel, boolean fishEyeState){
        if (channel==null){
            BCLLog.e("channel == null");
            return;
        }

        channel.setSupportFishEye(fishEyeState);
    }

    /**
     * 获取鱼眼状态
     */
    private boolean getFishEyeStateFromHost(Channel channel){
        if (channel==null){
            BCLLog.e("host == null");
            return false;
        }

        return channel.isSupportFishEye();
    }


    /**
     * 设置当前的鱼眼状态
     * @param iotId 设备id
     */
    private void setCurDeviceFishEyeIsSupport(String iotId) {
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "setCurDeviceFishEyeIsSupport start params: iotId=" + iotId);

        if (TextUtils.isEmpty(iotId)) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "setCurDeviceFishEyeIsSupport end iotId is null");
            BCLLog.e("iotId == null");
            return;
        }

        if (realPlayView == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "setCurDeviceFishEyeIsSupport end realPlayView is null");
            BCLLog.e("realPlayView == null");
            return;
        }

        Channel channel = getCurrentSelectScreenChannel();

        if (channel == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "setCurDeviceFishEyeIsSupport end channel is null");
            BCLLog.e("channel == null");
            return;
        }

        String hostId = channel.getHostId();
        if (TextUtils.isEmpty(hostId)) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "setCurDeviceFishEyeIsSupport end hostId is null");
            BCLLog.e("TextUtils.isEmpty(hostId)");
            return;
        }
        Host host = TDDataSDK.getInstance().getHostById(hostId);
        if (host == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "setCurDeviceFishEyeIsSupport end host is null");
            BCLLog.e("host == null");
            return;
        }

        // Fisheye is offered only for ALI-connected IP cameras and network video servers. Every
        // other host gets (false, false).
        if (host.getiConnType() == com.mobile.basesdk.config.Enum.ConnType.ALI.getValue()) {
            if (host.getiDevTypeId() == TDEnumeration.DevType.IpCamera.getValue() || host.getiDevTypeId() == TDEnumeration.DevType.NetVideoServer.getValue()) {
                boolean isSupportFishEye = getFishEyeStateFromHost(channel);
                TDPlayer player = getPlayerWithHostIdAndChannelNo(hostId, channel.getiNum());
                // The second argument is the player's play status. When no player exists yet, true
                // is passed.
                if (player != null) {
                    realPlayView.setIsSupportFishEye(isSupportFishEye, player.getPlayStatus());
                } else {
                    realPlayView.setIsSupportFishEye(isSupportFishEye, true);
                }
            } else {
                realPlayView.setIsSupportFishEye(false, false);
            }
        } else {
            realPlayView.setIsSupportFishEye(false, false);
        }

        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "setCurDeviceFishEyeIsSupport end");
    }
    @Override
    public void openChannelAndVideoGuide() {
        mSubscribe=Single.create(new SingleOnSubscribe<Object>() {
            @Override
            public void subscribe(SingleEmitter<Object> e) throws Exception {
                e.onSuccess(1);
            }
        }).delay(1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        if (realPlayView == null) {
                            BCLLog.e("realPlayView == null");
                            return;
                        }
                        Channel channel = getCurrentSelectScreenChannel();
                        if (channel == null) {
                            BCLLog.e("channel == null");
                            return;
                        }
                        String hostId = channel.getHostId();
                        if (TextUtils.isEmpty(hostId)) {
                            BCLLog.e("TextUtils.isEmpty(hostId)");
                            return;
                        }
                        Host host = TDDataSDK.getInstance().getHostById(hostId);
                        if (host == null) {
                            BCLLog.e("host == null");
                            return;
                        }
                        // The channel guide appears only when deviceId is set and the selected
                        // host has more than one channel.
                        if (deviceId != null) {
                            if (TDDataSDK.getInstance().getAllChannels(host.getStrId()) != null) {
                                if (TDDataSDK.getInstance().getAllChannels(host.getStrId()).size() > 1) {
                                    if (realPlayView != null) {
                                        realPlayView.channelGuide();
                                    }
                                }
                            }
                        }
                    }
                });
    }

    @Override
    public void isSupportRealTimePosAbility() {
        BCLLog.i("【BCLI-GarsaVia】", "isSupportRealTimePosAbility start");
        if (realPlayView == null) {
            BCLLog.i("【BCLI-GarsaVia】", "isSupportRealTimePosAbility end realPlayView is null");
            BCLLog.e("realPlayView == null");
            return;
        }
        final TDPlayer tdPlayer = getPlayerWithSufaceView(realPlayView.getCurrentSufaceView());
        if (tdPlayer == null) {
            BCLLog.i("【BCLI-GarsaVia】", "isSupportRealTimePosAbility end tdPlayer is null");
            return;
        }
        TDEasyDevice easyDevice = TDEasySDK.getInstance().getEasyDevice(tdPlayer.getDeviceId());
        if (easyDevice == null) {
            BCLLog.i("【BCLI-GarsaVia】", "isSupportRealTimePosAbility end device is null");
            return;
        }
        // 低功耗状态下不查询
        if (easyDevice.getDeviceWorkState() == 1) {
            BCLLog.i("【BCLI-GarsaVia】", "isSupportRealTimePosAbility end WORK_STATE_LOW_POWER");
            return;
        }
        BCLLog.i("【BCLI-GarsaVia】", "isSupportRealTimePosAbility->device.isSupportRealTimePosAbility params: channelNo=" + tdPlayer.getChannelNum());
        // This is asynchronous. The result is written to the player captured above, even if the
        // selected view changes before the callback fires.
        easyDevice.isSupportRealTimePosAbility(tdPlayer.getChannelNum(), new TDSDKListener.TDGetSupportRealTimePosCallBack() {
            @Override
            public void onSuccess(boolean isSupport) {
                BCLLog.i("【BCLI-GarsaVia】", "isSupportRealTimePosAbility->device.isSupportRealTimePosAbility onSuccess result:" + isSupport);
                tdPlayer.setSupportRealTimePosAbility(isSupport);
            }

            @Override
            public void onError(int i, String s) {
                BCLLog.i("【BCLI-GarsaVia】", "isSupportRealTimePosAbility->device.isSupportRealTimePosAbility onError result:errorCode=" + i + ",errorMes=" + s);
            }
        });
        BCLLog.i("【BCLI-GarsaVia】", "isSupportRealTimePosAbility end");
    }

    @Override
    public void hideDevicePosition() {
        BCLLog.i("【BCLI-GarsaVia】", "hideDevicePosition start");
        if (realPlayView == null) {
            BCLLog.i("【BCLI-GarsaVia】", "hideDevicePosition end realPlayView is null");
            return;
        }
        // 双目IPC在对应分屏样式下，隐藏所有选中画面的位置信息
        if (host != null && host.getiDevTypeId() == TDEnumeration.DevType.IpCamera.getValue()
                && TDDataSDK.getInstance().isBinocularDevice(host) && realPlayView.getScreenStyle() == 2) {
            List<VideoSufaceView> videoSufaceViews = realPlayView.getCurSelectedImageViews();
            if (videoSufaceViews == null) {
                return;
            }
            for (int i = 0; i < videoSufaceViews.size(); i++) {
                VideoSufaceView videoSufaceView = videoSufaceViews.get(i);
                if (videoSufaceView != null) {
                    // Hiding goes through the same position callback path, with (-1, -1) as the
                    // position.
                    dealTDDevicePositionCallback(videoSufaceView, 100, new TDPtzPosInfo(-1, -1));
                }
            }
        } else {
            dealTDDevicePositionCallback(realPlayView.getCurrentSufaceView(), 100, new TDPtzPosInfo(-1, -1));
        }
        BCLLog.i("【BCLI-GarsaVia】", "hideDevicePosition end");
    }

    /**
     * A null ability is ignored completely. Otherwise the view receives it before the auth check,
     * which may then hide PTZ again.
     */
    private void setTDPtzAbilityInfo(final String strHostId, final int iChannelNo, TDPtzAbilityInfo tdPtzAbilityInfo) {
        if (tdPtzAbilityInfo != null) {
            BCLLog.i("setTDPtzAbilityInfo:" + GsonUtils.toJson(tdPtzAbilityInfo));
            if (realPlayView != null) {
                realPlayView.setTDPtzAbilityInfo(tdPtzAbilityInfo);
            }
            //ptz权限
            checkAuthPTZ(strHostId, iChannelNo, tdPtzAbilityInfo);
        }
    }

    @Override
    public void onDeviceEncrypt(DeviceIsEncryptMessage deviceIsEncryptMessage) {
        if (deviceIsEncryptMessage == null) {
            BCLLog.e("deviceIsEncryptMessage == null");
            return;
        }
        // The player is found by the message's host id and channel number. A message with no
        // matching player still calls videoIsEncrypted.
        videoIsEncrypted(getPlayerWithHostIdAndChannelNo(deviceIsEncryptMessage.getHostId(), deviceIsEncryptMessage.getiNum()));
    }

    public void checkAuthPTZ(String strHostId, int channelNum, TDPtzAbilityInfo tdPtzAbilityInfo) {
        BCLLog.i("【BCLI-GarsaVia】", "checkAuthPTZ start params: hostId=" + strHostId + ", channelNum=" + channelNum + ", abilityInfo=" + tdPtzAbilityInfo);
        if (realPlayView == null) {
            BCLLog.e("realPlayView == null");
            BCLLog.i("【BCLI-GarsaVia】", "checkAuthPTZ end realPlayView is null");
            return;
        }
        if (TextUtils.isEmpty(strHostId)) {
            BCLLog.i("【BCLI-GarsaVia】", "checkAuthPTZ end hostId is null");
            BCLLog.e("TextUtils.isEmpty(hostId)");
            return;
        }

        Host host = TDDataSDK.getInstance().getHostById(strHostId);
        if (host == null) {
            BCLLog.i("【BCLI-GarsaVia】", "checkAuthPTZ end host is null");
            BCLLog.e("host == null");
            return;
        }
        // Smart cameras return here before any auth check, so their PTZ visibility is not changed
        // by this method.
        if (host.getiDevTypeId() == com.mobile.basesdk.config.Enum.DevType.SmartCamera.getValue()) {
            BCLLog.i("【BCLI-GarsaVia】", "checkAuthPTZ end getiDevTypeId=SmartCamera");
            return;
        }
        // Two checks with the same host and channel, differing only in auth type. Both must pass
        // below.
        AuMCheckAuthParam checkAuthWithPTZ = new AuMCheckAuthParam();
        checkAuthWithPTZ.setAuMAuthType(6);
        checkAuthWithPTZ.setiChannelNo(channelNum);
        checkAuthWithPTZ.setStrHostId(host.getStrId());
        AuMCheckAuthParam checkAuthWithPTZPresent = new AuMCheckAuthParam();
        checkAuthWithPTZPresent.setAuMAuthType(1);
        checkAuthWithPTZPresent.setiChannelNo(channelNum);
        checkAuthWithPTZPresent.setStrHostId(host.getStrId());

        // The auth service is looked up by route path. If it resolves to null, neither check is
        // run.
        AuMAuthProvider authProvider = (AuMAuthProvider) ARouter.getInstance().build("/authmodule/service/AuMAuthServiceImpl").navigation();
        CheckResult checkResult = null;
        CheckResult checkResultPreView = null;
        if (authProvider != null) {
            checkResult = authProvider.checkAuthWithParam(checkAuthWithPTZ, mContext);
            checkResultPreView = authProvider.checkAuthWithParam(checkAuthWithPTZPresent, mContext);
        }

        // PTZ is hidden if either check denies. A null result, including when no provider was
        // found, counts as allowed. So with no provider, both checks pass.
        if (!(checkResult == null ? true : checkResult.isCan()) || !(checkResultPreView == null ? true : checkResultPreView.isCan())) {
            realPlayView.setPTZVisibility(false, tdPtzAbilityInfo, false);
            realPlayView.showVerPtzBtn(false);
            BCLLog.i("【BCLI-GarsaVia】", "checkAuthPTZ end !checkResult.isCan() || !checkResultPreView.isCan()");
            return;
        }
        final Channel channel = getCurrentSelectScreenChannel();
        // Fish-eye skipping needs both the app's fish-eye mode and channel support. With either
        // missing, the channel goes on to the auth check.
        if (channel != null && realPlayView.isAppSupportFishEyeMode() && channel.isSupportFishEye()) {
            //鱼眼通道不处理
            BCLLog.i("【BCLI-GarsaVia】", "checkAuthPTZ end channel.isSupportFishEye()");
            return;
        }
        // When channel auths are not loaded yet, a refresh is only requested and not awaited. The
        // method returns without changing PTZ visibility.
        List<TDChannelAuth> tdChannelAuths = tdDevice.getChannelAuths();
        if (tdChannelAuths == null) {
            final TDEasyDevice tdEasyDevice = TDEasySDK.getInstance().getEasyDevice(host.getStrId());
            if (tdEasyDevice != null) {
                //这里刷新一下
                tdEasyDevice.getChannelAuth();
            }
            BCLLog.i("【BCLI-GarsaVia】", "checkAuthPTZ end tdEasyDevice is null");
            return;
        }
        if (channel == null) {
            BCLLog.i("【BCLI-GarsaVia】", "checkAuthPTZ end channel is null");
            BCLLog.e("channel == null");
            return;
        }

        // Only entries whose channel number matches the selected channel count. With no match, or
        // without PTZ auth, visibility is left as it was, not hidden. If several entries match,
        // the last one decides.
        for (TDChannelAuth tdChannelAuth : tdChannelAuths) {
            if (tdChannelAuth == null) {
                continue;
            }
            if (tdChannelAuth.getiNum() != channel.getiNum()) {
                continue;
            }
            boolean ptzAuth = tdChannelAuth.getRmtPtzcontrolAuth() == TDEnumeration.TDChannelAuthStatus.TDChannelHaveAuth.getValue();
            if (ptzAuth) {
                boolean isAllAbilityNotSupport = realPlayView.isPTZAbilityAllNotSupport(tdPtzAbilityInfo);
                realPlayView.setPTZVisibility(!isAllAbilityNotSupport, tdPtzAbilityInfo, false);
            }
        }
        BCLLog.i("【BCLI-GarsaVia】", "checkAuthPTZ end");

    }

    @Override
    public TDPtzAbilityInfo getTDPtzAbilityInfo() {
        // A non-empty group id selects the cached group map. Otherwise the ability comes from the
        // current single-device play.
        if (!TextUtils.isEmpty(groupId)) {
            return getCurrentGroupRealPlayPtzAbility();
        } else {
            return getCurrentRealPlayPtzAbility();
        }
    }

    @Override
    public void reCheckIpcPTZAbility() {
        initIPCVerPTZ();
    }

    @Override
    public void unregisterDevicceReceiver() {
        // The field is cleared after unregistering, so a second call does nothing.
        // unregisterReceiver throws if the receiver is not registered, and that is caught here.
        try {
            if (deviceStatueBroadcast != null && mContext != null) {
                mContext.unregisterReceiver(deviceStatueBroadcast);
                deviceStatueBroadcast = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The hint flag is set on the shared executor before the record task is queued, so the task
     * sees this call's setting.
     */
    private void saveRecorderAlbum(String fileName, String destPath, boolean showHint, String hintContent) {
        RecordSingleThreadExecutor.getInstance().isShowVideoSaveHint(showHint);
        RecordSingleThreadExecutor.getInstance().saveRecordRunnable(fileName, destPath, hintContent);
    }

    private void savePictureAlbum(String scaleImagePath, String dstPath) {
        AlbumDownloadUtil.getInstance().savePictureAlbum(mContext, scaleImagePath, dstPath);
    }

    @Override
    public void getPTZAutoOpenAbility() {
        BCLLog.i("【BCLI-GarsaVia】", "getPTZAutoOpenAbility start");
        if (realPlayView == null) {
            BCLLog.i("【BCLI-GarsaVia】", "getPTZAutoOpenAbility end realPlayView is null");
            BCLLog.e("realPlayView == null");
            return;
        }
        if (mContext == null) {
            BCLLog.i("【BCLI-GarsaVia】", "getPTZAutoOpenAbility end mContext is null");
            BCLLog.e("mContext == null");
            return;
        }
        //必须全屏打开，必须是有ptz权限
        if (!realPlayView.isFullScreen()) {
            BCLLog.i("【BCLI-GarsaVia】", "getPTZAutoOpenAbility end !realPlayView.isFullScreen()");
            return;
        }

        // The argument true is passed to the permission check. The method stops here without PTZ
        // permission.
        if (!hasPTZAuth(true)) {
            BCLLog.i("【BCLI-GarsaVia】", "getPTZAutoOpenAbility end !hasPTZAuth(true)");
            return;
        }
        TDPtzAbilityInfo tdPtzAbilityInfo = getTDPtzAbilityInfo();
        if (tdPtzAbilityInfo != null) {
            get3DPresetCruiseAuthority();
        } else {
            get3DPresetCruiseAuthority();
            getPTZPathResetAuthority();
            getFocusEnable();
            getWiperEnable();
        }
        BCLLog.i("【BCLI-GarsaVia】", "getPTZAutoOpenAbility end");
    }

    @Override
    public void isRemoteVideoSurface(VideoSufaceView videoSufaceView, boolean hideVideo) {
        // A null view is ignored. A view without a player is skipped silently.
        if (videoSufaceView == null) return;
        TDPlayer tdPlayer = getPlayerWithSufaceView(videoSufaceView);
        if (tdPlayer != null) {
            tdPlayer.removeOrAddVideoSurface(hideVideo);
        }
    }

    /**
     * 获取组设备的PTZ能力
     *
     * @param hostId
     * @param channel
     */
    private void getGroupPtzAbilityInfo(final String hostId, final Channel channel) {
        BCLLog.i("【BCLI-GarsaVia】", "getGroupPtzAbilityInfo start params: hostId=" + hostId + ", channel=" + channel);
        if (TextUtils.isEmpty(groupId)) {
            BCLLog.i("【BCLI-GarsaVia】", "getGroupPtzAbilityInfo end groupId is null");
            return;
        }
        if (TextUtils.isEmpty(hostId) || channel == null) {
            BCLLog.i("【BCLI-GarsaVia】", "getGroupPtzAbilityInfo end channel is null");
            return;
        }

        Host host = TDDataSDK.getInstance().getHostById(hostId);
        if (host == null) {
            BCLLog.i("【BCLI-GarsaVia】", "getGroupPtzAbilityInfo end host is null");
            return;
        }

        // Only IP cameras connected through ALI or P2PPRO go on. Every other device ends here, and
        // the map keeps no entry for it.
        if (!(host.getiDevTypeId() == com.mobile.basesdk.config.Enum.DevType.IpCamera.getValue()
                && (host.getiConnType() == com.mobile.basesdk.config.Enum.ConnType.ALI.getValue()
                || host.getiConnType() == com.mobile.basesdk.config.Enum.ConnType.P2PPRO.getValue()))) {
            // P2P设备和阿里设备
            BCLLog.i("【BCLI-GarsaVia】", "getGroupPtzAbilityInfo end");
            return;
        }

        if (host.getChannels() == null) {
            BCLLog.i("【BCLI-GarsaVia】", "getGroupPtzAbilityInfo end allChannels is null");
            return;
        }

        final TDEasyDevice easyDevice = TDEasySDK.getInstance().getEasyDevice(host.getStrId());
        if (easyDevice == null) {
            BCLLog.i("【BCLI-GarsaVia】", "getGroupPtzAbilityInfo end easyDevice is null");
            return;
        }

        // Low-power devices are not queried, so their channels stay absent from the map.
        if (easyDevice.getDeviceWorkState() == 1){
            BCLLog.i("【BCLI-GarsaVia】", "getGroupPtzAbilityInfo end WORK_STATE_LOW_POWER");
            return;

        }
        BCLLog.i("【BCLI-GarsaVia】", "getGroupPtzAbilityInfo->isSupportGetAllPTZAbility start params: channelNo="+ channel.getiNum());
        // This is a two-step asynchronous lookup: a support query, then the fetch. The map gets an
        // entry only when support is reported. On error, nothing is stored and no button changes.
        easyDevice.isSupportGetAllPTZAbility(channel.getiNum(), new TDSDKListener.TDGetSupportGetAllPTZAbilityCallBack() {
            @Override
            public void onSuccess(boolean is) {
                BCLLog.i("【BCLI-GarsaVia】", "getGroupPtzAbilityInfo->isSupportGetAllPTZAbility onSuccess result:" + is);
                if (is) {
                    getGroupPTZAbility(easyDevice, channel.getiNum());
                }
            }

            @Override
            public void onError(int i, String s) {
                BCLLog.i("【BCLI-GarsaVia】", "getGroupPtzAbilityInfo->isSupportGetAllPTZAbility onError result:errorCode="+ i + ",errorMes=" + s);
            }
        });

        BCLLog.i("【BCLI-GarsaVia】", "getGroupPtzAbilityInfo end");

    }

    private void getGroupPTZAbility(TDEasyDevice tdEasyDevice, final int channelNum) {
        BCLLog.i("【BCLI-GarsaVia】", "getGroupPTZAbility start params: device=" + tdEasyDevice + ", channelNum=" +channelNum);
        // Negative channel numbers are rejected before any device call.
        if (tdEasyDevice == null || channelNum < 0) {
            BCLLog.i("【BCLI-GarsaVia】", "getGroupPTZAbility end device == null || channelNum < 0");
            BCLLog.e("getAllPTZAbility:device == null || channelNum < 0");
            return;
        }

        final String hostId = tdEasyDevice.getDeviceId();
        BCLLog.i("【BCLI-GarsaVia】", "getGroupPtzAbilityInfo->getAllPTZAbility start params: channelNo="+ channelNum);
        tdEasyDevice.getAllPTZAbility(channelNum, new TDSDKListener.TDGetAllPTZAbilityCallBack() {
            @Override
            public void onSuccess(TDPtzAbilityInfo tdPtzAbilityInfo) {
                BCLLog.i("【BCLI-GarsaVia】", "getGroupPtzAbilityInfo->getAllPTZAbility onSuccess result:" + tdPtzAbilityInfo);
                if (realPlayView == null) {
                    BCLLog.i("【BCLI-GarsaVia】", "getGroupPtzAbilityInfo->getAllPTZAbility onSuccess realPlayView is null");
                    return;
                }
                if (ptzAbilityMap != null) {
                    // The entry for this host and channel is overwritten on each successful fetch.
                    // The horizontal button is shown first and hidden again only in the
                    // all-unsupported case below.
                    ptzAbilityMap.put(hostId +String.valueOf(channelNum), tdPtzAbilityInfo);
                    boolean isAllNotSupport = realPlayView.isPTZAbilityAllNotSupport(tdPtzAbilityInfo);
                    realPlayView.setHorPTZBtnVisibility(true);
                    //能力全不支持且为当前选中画面时隐藏PTZ按钮
                    if (isAllNotSupport) {
                        if (realPlayView == null) {
                            return;
                        }
                        VideoSufaceView currentSurfaceView = realPlayView.getCurrentSufaceView();
                        if (currentSurfaceView == null) {
                            BCLLog.i("【BCLI-GarsaVia】", "getGroupPtzAbilityInfo->getAllPTZAbility onSuccess currentSurfaceView is null");
                            return;
                        }
                        Channel channel = getCurSelectedChannel(currentSurfaceView);
                        if (channel == null) {
                            BCLLog.i("【BCLI-GarsaVia】", "getGroupPtzAbilityInfo->getAllPTZAbility onSuccess channel is null");
                            return;
                        }
                        // The view may have moved to another screen while the request ran. Buttons
                        // are hidden only if this result still belongs to the selected screen.
                        if (isCurrentSelectScreen(hostId, channel.getStrId())) {
                            realPlayView.hideVerPTZBtn();
                            realPlayView.setHorPTZBtnVisibility(false);
                        }
                    }
                }
            }

            @Override
            public void onError(int i, String s) {
                BCLLog.i("【BCLI-GarsaVia】", "getGroupPtzAbilityInfo->getAllPTZAbility onError result:errorCode" + i + ",errorMes=" + s);
            }
        });
        BCLLog.i("【BCLI-GarsaVia】", "getGroupPtzAbilityInfo end");
    }

    @Override
    public TDPtzAbilityInfo getCurrentGroupRealPlayPtzAbility() {
        BCLLog.i("【BCLI-GarsaVia】", "getCurrentGroupRealPlayPtzAbility start");
        if (realPlayView == null) {
            BCLLog.i("【BCLI-GarsaVia】", "getCurrentGroupRealPlayPtzAbility end realPlayView is null");
            BCLLog.e("realPlayView == null");
            return null;
        }
        if (ptzAbilityMap == null) {
            BCLLog.i("【BCLI-GarsaVia】", "getCurrentGroupRealPlayPtzAbility end ptzAbilityMap is null");
            BCLLog.e("ptzAbilityMap == null");
            return null;
        }
        VideoSufaceView currentSurfaceView = realPlayView.getCurrentSufaceView();
        if (currentSurfaceView == null) {
            BCLLog.i("【BCLI-GarsaVia】", "getCurrentGroupRealPlayPtzAbility end currentSufaceView is null");
            BCLLog.e("currentSufaceView == null");
            return null;
        }
        Channel channel = getCurSelectedChannel(currentSurfaceView);
        if (channel == null) {
            BCLLog.i("【BCLI-GarsaVia】", "getCurrentGroupRealPlayPtzAbility end channel is null");
            BCLLog.e("channel == null");
            return null;
        }
        final String hostId = channel.getHostId();

        // A channel with no cached entry returns null, the same as a failed lookup. Callers cannot
        // tell "not fetched yet" from "not supported".
        TDPtzAbilityInfo tdPtzAbilityInfo = null;
        if (ptzAbilityMap.containsKey(hostId +String.valueOf(channel.getiNum()))) {
            tdPtzAbilityInfo = ptzAbilityMap.get(hostId +String.valueOf(channel.getiNum()));
            BCLLog.i("【BCLI-GarsaVia】", "getCurrentGroupRealPlayPtzAbility end result:"+String.valueOf(tdPtzAbilityInfo));
            return tdPtzAbilityInfo;
        }
        BCLLog.i("【BCLI-GarsaVia】", "getCurrentGroupRealPlayPtzAbility end  result:null");
        return null;
    }

    public TDPtzAbilityInfo getCurrentRealPlayPtzAbility() {
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getCurrentRealPlayPtzAbility start");
        if (null == realPlayView) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getCurrentRealPlayPtzAbility end realPlayView is null result:null");
            BCLLog.e("realPlayView == null");
            return null;
        }
        TDPtzAbilityInfo mAbility = null;
        if (mTDPtzAbilityMap == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getCurrentRealPlayPtzAbility end mTDPtzAbilityMap is null result:null");
            BCLLog.e("mTDPtzAbilityMap == null");
            return null;
        }

        VideoSufaceView videoSufaceView = realPlayView.getCurrentSufaceView();

        if (videoSufaceView == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getCurrentRealPlayPtzAbility end currentSufaceView is null result:null");
            BCLLog.e("currentSufaceView == null");
            return null;
        }
        Channel channel = getCurSelectedChannel(videoSufaceView);

        if (null == channel) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getCurrentRealPlayPtzAbility end channel is null result:null");
            BCLLog.e("channel == null");
            return null;
        }

        // The map is keyed by channel number (getiNum), not by channel id.
        if (mTDPtzAbilityMap.containsKey(channel.getiNum())) {
            mAbility = mTDPtzAbilityMap.get(channel.getiNum());
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getCurrentRealPlayPtzAbility end result:" + mTDPtzAbilityMap.get(channel.getiNum()));
        }

        // 枪球设备多画面时，当前通道的ptz能力全部不支持，则取其他通道的ptz能力
        /**
         * host.isGunballProduct() == true 表示设备是枪球设备
         * getScreenCount() > 1 表示现在显示了至少2个画面
         * isPTZAbilityAllNotSupport(ptzAbilityInfo) 是指当前取到的某个通道ptz能力是不支持所有参数
         */
        if (null != host && host.isGunballProduct() && realPlayView.getScreenCount() > 1
                && realPlayView.isPTZAbilityAllNotSupport(mAbility)) {
            List<Channel> channelList = host.getChannels();
            if (null != channelList && !channelList.isEmpty()) {
                for (Channel ipcChannel : channelList) {
                    if (null != ipcChannel) {
                        if (ipcChannel.getiNum() != channel.getiNum()) {
                            // If no other channel qualifies, the loop leaves mAbility holding the
                            // lookup for the last other channel checked, which may be null, rather
                            // than the selected channel's value.
                            mAbility = mTDPtzAbilityMap.get(ipcChannel.getiNum());
                            if (!realPlayView.isPTZAbilityAllNotSupport(mAbility)) {
                                return mAbility;
                            }
                        }
                    }
                }
            }
        }

        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getCurrentRealPlayPtzAbility end result:null");
        return mAbility;
    }

    @Override
    public void send3DPointDelayMessage(final VideoSufaceView surfaceView) {
        if (null == surfaceView) {
            BCLLog.e("surfaceView == null");
            return;
        }
        final TDPlayer td = getPlayerWithSufaceView(surfaceView);
        if (null == td) {
            return;
        }
        // Marks the 3D-positioning state before the device is told to enter it.
        currenntOritation = 109;
        td.sendDevice3DPoint(true);
        // Handler() binds to the calling thread's Looper, so this must run on a thread that has
        // one. After 2.5 s the position overlay is hidden and 3D point mode is turned off again.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (td != null) {
                    hideDevicePosition();
                    td.sendDevice3DPoint(false);
                }
            }
        }, 2500);
    }

    @Override
    public boolean hasPlayVideo() {
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "hasPlayVideo start");
        if (null == realPlayView) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "hasPlayVideo end realPlayView is null result:false");
            BCLLog.e("realPlayView == null");
            return false;
        }
        VideoSufaceView curSelectedImageView = realPlayView.getCurSelectedImageView();
        TDPlayer tdPlayer = getPlayerWithSufaceView(curSelectedImageView);
        if (tdPlayer == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "hasPlayVideo end tdPlayer is null result:false");
            BCLLog.e("tdPlayer == null");
            return false;
        }
        String deviceId = tdPlayer.getDeviceId();
        TDEasyDevice tdDevice = TDEasySDK.getInstance().getEasyDevice(deviceId);
        if (tdDevice == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "hasPlayVideo end tdDevice is null result:false");
            BCLLog.e("tdDevice == null");
            return false;
        }
        // host may be null here; it is passed on to the block check as is.
        Host host = TDDataSDK.getInstance().getHostById(tdPlayer.getDeviceId());
        //视频加密则不允许播放
        if (getCurrentPlayVideoEncrypt(realPlayView.getCurrentSufaceView())) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "hasPlayVideo end isVideoEncrypt result:false");
            return false;
        }

        //镜头遮挡开启，则不允许播放
        if (getVideoBlockOpenStateFromHost(host)) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "hasPlayVideo end isOpenVideoBlock result:false");
            return false;
        }
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "hasPlayVideo end result:true");
        return tdPlayer.getPlayStatus();
    }

    @Override
    public boolean getVideoPTZAuthority() {
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getVideoPTZAuthority start");
        if (null == realPlayView) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getVideoPTZAuthority end realPlayView is null result:false");
            BCLLog.e("realPlayView == null");
            return false;
        }

        TDPlayer tdPlayer = getPlayerWithSufaceView(realPlayView.getCurSelectedImageView());
        if (tdPlayer == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getVideoPTZAuthority end tdPlayer is null result:false");
            BCLLog.e("tdPlayer == null");
            return false;
        }

        String deviceId = tdPlayer.getDeviceId();

        TDEasyDevice tdDevice = TDEasySDK.getInstance().getEasyDevice(deviceId);
        if (tdDevice == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getVideoPTZAuthority end tdDevice is null result:false");
            BCLLog.e("tdDevice == null");
            return false;
        }
        Host curHost = TDDataSDK.getInstance().getHostById(tdPlayer.getDeviceId());
        if (curHost == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getVideoPTZAuthority end host is null result:false");
            BCLLog.e("host == null");
            return false;
        }

        AuMCheckAuthParam videoPtzParam = new AuMCheckAuthParam();
        videoPtzParam.setAuMAuthType(6);
        videoPtzParam.setiChannelNo(tdPlayer.getChannelNum());
        videoPtzParam.setStrHostId(curHost.getStrId());
        AuMCheckAuthParam videoPlayParam = new AuMCheckAuthParam();
        videoPlayParam.setAuMAuthType(1);
        videoPlayParam.setiChannelNo(tdPlayer.getChannelNum());
        videoPlayParam.setStrHostId(curHost.getStrId());
        //1:(视频权限)AT_PREVIEW, 6:(云台权限)AT_PTZ
        AuMAuthProvider authProvider = (AuMAuthProvider) ARouter.getInstance().build("/authmodule/service/AuMAuthServiceImpl").navigation();
        CheckResult ptzCanResult = null;
        CheckResult playerResult = null;
        // With no provider, or a null result, that check does not block; only an explicit isCan()
        // == false denies.
        if (null != authProvider) {
            ptzCanResult = authProvider.checkAuthWithParam(videoPtzParam, mContext);
            playerResult = authProvider.checkAuthWithParam(videoPlayParam, mContext);
        }

        // 有任一无权限则不允许操作
        if ((ptzCanResult != null && !ptzCanResult.isCan()) ||
                (playerResult != null && !playerResult.isCan())) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getVideoPTZAuthority end !isCan() result:false");
            return false;
        } else {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getVideoPTZAuthority end result:true");
            return true;
        }
    }

    @Override
    public boolean isCurrentChannelFishEye() {
        if (null == realPlayView) {
            BCLLog.e("realPlayView == null");
            return false;
        }
        Channel channel = getCurrentSelectScreenChannel();
        // Fish-eye needs a selected channel that supports it and app support for the mode; either
        // alone is not enough.
        boolean isFishEye = null != channel && realPlayView.isAppSupportFishEyeMode() && channel.isSupportFishEye();
        return isFishEye;
    }

    @Override
    public void playAlertAudio() {
        if (null == realPlayView) {
            BCLLog.e("realPlayView == null");
            return;
        }
        TDPlayer tdPlayer = getPlayerWithSufaceView(realPlayView.getCurSelectedImageView());
        if (tdPlayer == null) {
            return;
        }
        // Alert audio is only sent while the selected player is streaming; otherwise a toast
        // explains why.
        if (!tdPlayer.getPlayStatus()) {
            realPlayView.showToastMsg(BCLStringUtils.getString(com.garsavia.R.string.rpm_device_videoplay_nostartplay));
            return;
        }
        Channel channel = getChannelByTDPlayer(tdPlayer);
        if (null == channel) {
            return;
        }
        String strDeviceId = tdPlayer.getDeviceId();
        TDEasyDevice tdEasyDevice = TDEasySDK.getInstance().getEasyDevice(strDeviceId);
        if (null == tdEasyDevice) {
            BCLLog.e("tdDevice == null");
            return;
        }
        //获取音频列表
        Host host = TDDataSDK.getInstance().getHostByChannelId(channel.getStrId());
        if (host != null) {
            // Network video servers get a different audio-list query; a missing host is treated as
            // a non-server device.
            getAudioAlertInfo(channel, host.getiDevTypeId() == com.mobile.basesdk.config.Enum.DevType.NetVideoServer.getValue());
        } else {
            getAudioAlertInfo(channel, false);
        }
        String alertAudioName = getAudioInfoFromLocal(tdEasyDevice.getDeviceId(), channel.getiNum());
        // With no stored audio name, "custom0" is played.
        if (TextUtils.isEmpty(alertAudioName)) {
            BCLLog.e("alertAudioName == null");
            alertAudioName = "custom0";
        }
        realPlayView.showProgressBar();
        tdEasyDevice.playSpeech(channel.getiNum(), alertAudioName,
                new TDSDKListener.TDPlaySpeechCallBack() {
                    @Override
                    public void onSuccess(int result) {
                        // The callback can arrive after realPlayView has been cleared, so each
                        // result checks it before touching the view.
                        if (null == realPlayView) {
                            return;
                        }
                        realPlayView.hideProgressBar();
                        ToastUtils.showShort(BCLStringUtils.getString(com.garsavia.R.string.rpm_camera_is_playing_record));
                    }

                    @Override
                    public void onError(int errorCode) {
                        if (null == realPlayView) {
                            return;
                        }
                        realPlayView.hideProgressBar();
                        ToastUtils.showShort(BCLStringUtils.getString(com.garsavia.R.string.rpm_camera_is_playing_record_fail) + "(" + errorCode + ")");
                    }
                });

    }

    @Override
    public void setDeviceSoftShutSown(final boolean isShutDown) {
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "setDeviceSoftShutSown start params: isShutDown=" + isShutDown);
        if (null == realPlayView) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "setDeviceSoftShutSown end realPlayView is null");
            BCLLog.e("realPlayView == null");
            return;
        }
        final Channel channel = getCurSelectedChannel(realPlayView.getCurrentSufaceView());
        if (null == channel) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "setDeviceSoftShutSown end channel is null");
            BCLLog.e("channel == null");
            return;
        }
        TDEasyDevice tdDevice = TDEasySDK.getInstance().getEasyDevice(channel.getHostId());
        if (tdDevice == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "setDeviceSoftShutSown end device is null");
            BCLLog.e("tdDevice == null");
            return;
        }

        realPlayView.showProgressBar();
        realPlayView.setProgressContent(BCLStringUtils.getString(com.garsavia.R.string.dm_device_power_off));
        // Set before the request so isClickShutDown() reports true while it is in flight; both
        // failure paths reset it, and success leaves it set.
        isClickShutDown = true;
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "setDeviceSoftShutSown->setDeviceSoftShutDown start params: isShutDown=" + isShutDown);
        tdDevice.setDeviceSoftShutDown(isShutDown, new TDSDKListener.TDSetShutDownCallBack() {
            @Override
            public void onSuccess(boolean result) {
                BCLLog.i("\u3010BCLI-GarsaVia\u3011", "setDeviceSoftShutSown->setDeviceSoftShutDown onSuccess result:" + result);
                // The same guard applies here, since the device answers asynchronously.
                if (null == realPlayView) {
                    BCLLog.i("\u3010BCLI-GarsaVia\u3011", "setDeviceSoftShutSown->setDeviceSoftShutDown onSuccess realPlayView is null");
                    BCLLog.e("realPlayView == null");
                    return;
                }
                if (result) {
                    if (isShutDown) {
                        if (null != playerArr && playerArr.size() > 0) {
                            // On a confirmed shutdown every player is stopped, not only the one
                            // showing the selected channel, walking from the last entry to the
                            // first.
                            for (int i = playerArr.size() - 1; i >= 0; i--) {
                                TDPlayer player = playerArr.get(i);
                                if (player != null) {
                                    player.stopRealPlay();
                                }
                            }
                        }
                    }
                    Message message = updateViewHandler.obtainMessage();
                    message.what = MSG_NO_REVICE_SHUTDOWN;
                    message.obj = channel.getHostId();
                    // The 20 s delayed message (MSG_NO_REVICE_SHUTDOWN, obj = host id) is the only follow-up after
                    // a successful call, and the progress bar stays up until then;
                    // removeShutDownMsg cancels it. It is also scheduled when powering on
                    // (isShutDown false).
                    updateViewHandler.sendMessageDelayed(message, 20000);
                } else {
                    isClickShutDown = false;
                    ToastUtils.showShort(BCLStringUtils.getString(com.garsavia.R.string.rpm_shut_down_failed));
                    realPlayView.hideProgressBar();
                }
            }

            @Override
            public void onError(int errorCode) {
                BCLLog.i("\u3010BCLI-GarsaVia\u3011", "setDeviceSoftShutSown->setDeviceSoftShutDown onError result:" + errorCode);
                if (null == realPlayView) {
                    BCLLog.i("\u3010BCLI-GarsaVia\u3011", "setDeviceSoftShutSown->setDeviceSoftShutDown onError realPlayView is null");
                    BCLLog.e("realPlayView == null");
                    return;
                }
                isClickShutDown = false;
                ToastUtils.showShort(BCLStringUtils.getString(com.garsavia.R.string.rpm_shut_down_failed));
                realPlayView.hideProgressBar();
            }
        });
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "setDeviceSoftShutSown end");
    }

    @Override
    public void showBatteryLevelPromptHint(BatteryLevelChangeEvent batteryLevelChangeEvent) {
        if (null == realPlayView) {
            BCLLog.e("realPlayView == null");
            return;
        }
        if (null == batteryLevelChangeEvent) {
            BCLLog.e("batteryLevelChangeEvent != null");
            return;
        }
        // Events in state 1 are ignored, as are all events while a group is open (groupId not
        // empty).
        if (batteryLevelChangeEvent.getState() == 1) {
            return;
        }
        if (!TextUtils.isEmpty(groupId)) {
            return;
        }
        String deviceSN = batteryLevelChangeEvent.getDeviceSN();
        if (TextUtils.isEmpty(deviceSN)) {
            BCLLog.e("TextUtils.isEmpty(deviceSN)");
            return;
        }
        TDPlayer tdPlayer = getPlayerWithSufaceView(realPlayView.getCurSelectedImageView());
        if (tdPlayer == null) return;
        if (!tdPlayer.getPlayStatus()) return;

        Host host = TDDataSDK.getInstance().getHostById(tdPlayer.getDeviceId());
        if (host == null) {
            BCLLog.e("host == null");
            return;
        }
        // Only events for the host behind the selected, playing player count.
        if (!deviceSN.equals(host.getStrId())) return;
        int level = batteryLevelChangeEvent.getLevel();
        boolean isRemindBattery = AppUtils.getBatteryLevelPrompt(mContext, deviceSN);
        // The prompt shows at most once per drop below 20 %. Example: 15 shows it and sets the
        // flag, 12 stays silent, 25 clears the flag, and a later 18 shows it again.
        if (level < 20) {
            if (!isRemindBattery) {
                realPlayView.showBatteryLevelPromptDialog(deviceSN, tdPlayer.getChannelNum());
                AppUtils.setBatteryLevelPrompt(mContext, deviceSN, true);
            }
        } else {
            AppUtils.setBatteryLevelPrompt(mContext, deviceSN, false);
        }
    }

    @Override
    public boolean isSupportSmallScreenUpDown() {
        if (null == host) {
            return false;
        }
        // Hosts connected through DDNS never count as binocular, whatever the data SDK reports.
        boolean isBinocularDevice = (host.getiConnType() != com.mobile.basesdk.config.Enum.ConnType.DDNS.getValue()) && TDDataSDK.getInstance().isBinocularDevice(host);
        return isBinocularDevice;
    }

    @Override
    public boolean isBinocularDevice() {
        if (null == host) {
            return false;
        }
        // Same rule as isSupportSmallScreenUpDown: DDNS connections are excluded.
        boolean isBinocularDevice = (host.getiConnType() != com.mobile.basesdk.config.Enum.ConnType.DDNS.getValue()) && TDDataSDK.getInstance().isBinocularDevice(host);
        return isBinocularDevice;
    }

    @Override
    public void resetPanelToViewFront(VideoSufaceView videoSurfaceView) {
        if (null == videoSurfaceView) {
            return;
        }
        TDPlayer tdPlayer = getPlayerWithSufaceView(videoSurfaceView);
        if (null == tdPlayer) {
            BCLLog.e("tdPlayer == null");
            return;
        }
        // Passing null first and then the same surface forces the player to rebind to it, even
        // though the surface itself is unchanged.
        tdPlayer.setPlayerWindowsChanged(null);
        tdPlayer.setPlayerWindowsChanged(videoSurfaceView);
    }

    @Override
    public boolean isClickShutDown() {
        return isClickShutDown;
    }

    @Override
    public void setClickShutDown(boolean clickShutDown) {
        isClickShutDown = clickShutDown;
    }

    @Override
    public void removeShutDownMsg() {
        if (null != updateViewHandler) {
            // A null object makes this remove every pending MSG_NO_REVICE_SHUTDOWN message, whichever host id it
            // carries.
            updateViewHandler.removeMessages(MSG_NO_REVICE_SHUTDOWN, null);
        }
    }

    @Override
    public void deviceWakeupReGetAbility(String deviceId) {
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "deviceWakeupReGetAbility start params: deviceId=" + deviceId);
        initIPCVerPTZ();
        checkIsSupportRealTimePosAbility();
        // After a wake-up every open player re-queries block, fish-eye, group PTZ and definition
        // settings for its channel; channel may be null and is passed on unchanged.
        for (TDPlayer player : playerArr) {
            Channel channel = getChannelByTDPlayer(player);
            getVideoBlockAuthority(deviceId, channel, false, true);
            getFishEyeModeEnable(deviceId, channel, false, true);
            getGroupPtzAbilityInfo(deviceId, channel);
            getDefinitionPara(deviceId, channel, player.getStreamType());
        }
        // Manual time checking needs both a context and the current host.
        if (mContext != null && host != null) {
            // 手动对时校验
            ManualTimeManager.getInstance().checkAndShowManualTime(mContext, host);
        }
        //检测SD卡格式
        CheckSDFormatProvider checkSDFormatProvider = (CheckSDFormatProvider)
                ARouter.getInstance().build("/torreza/checksd/provider/CheckSDFormatProviderImpl").navigation();
        if (checkSDFormatProvider != null) {
            // The host is cleared first so the SD format check runs again for it instead of being
            // skipped as already done.
            checkSDFormatProvider.clearCheckHost(host);
            checkSDFormatProvider.setSDFormatCheck(host);
        }
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "deviceWakeupReGetAbility end");
    }

    @Override
    public void onClickScreenStyleBtn(int screenStyle) {
        if (TextUtils.isEmpty(deviceId)) {
            return;
        }
        PlayState playState = getLastPlayState(deviceId);
        // Only style 2 sets the click-up/down flag; every other style clears it. The state is
        // saved right away so it persists.
        if (screenStyle == 2) {
            playState.setClickDownUp(true);
        } else {
            playState.setClickDownUp(false);
        }
        SavePlayStatusUtils.saveLastPlayStatusInfo(mContext, playState);
    }

    @Override
    public boolean isViewAttach() {
        return false;
    }

    @Override
    public boolean isMoreLocalUpDownScreen(boolean hasRace) {
        // Without a device id there is no saved play state to consult.
        if (TextUtils.isEmpty(deviceId)) {
            return false;
        }
        PlayState lastPlayState = getLastPlayState(deviceId);
        if (lastPlayState == null) {
            BCLLog.e("lastPlayState == null");
            return false;
        }

        // Two up/down screens are decided from the last saved play state of this device, not from
        // the live layout.
        if (ScreenUtils.isShowTwoUpDownScreen(lastPlayState.getGroupCount(), lastPlayState.getScreenStyle(mContext, isMoreForceUpDown(hasRace), TextUtils.isEmpty(groupId)))) {
            return true;
        }
        return false;
    }

    @Override
    public boolean hasGestureGuide() {
        if (realPlayView == null) {
            BCLLog.e("realPlayView == null");
            return false;
        }
        VideoSufaceView surfaceView = realPlayView.getCurrentSufaceView();
        if (surfaceView == null) {
            BCLLog.e("surfaceView == null");
            return false;
        }
        TDPlayer tdPlayer = getPlayerWithSufaceView(surfaceView);
        if (tdPlayer == null) {
            return false;
        }
        // This local host belongs to the player's own device and shadows the field. The answer
        // follows the selected view, not the presenter's host.
        Host host = TDDataSDK.getInstance().getHostById(tdPlayer.getDeviceId());
        if (host == null) {
            return false;
        }
        boolean channelEncrypt = getCurrentPlayVideoEncrypt(surfaceView);
        boolean isVideoBlockOpen = getVideoBlockOpenStateFromHost(host);
        boolean connTypeDDNS = host.getiConnType() == TDEnumeration.ConnType.DDNS.getValue();

        // Any one of an encrypted channel, an open video block or a DDNS connection suppresses the
        // guide.
        if (channelEncrypt || isVideoBlockOpen || connTypeDDNS) {
            return false;
        }

        return true;
    }

    /**
     * Forced up/down screen for the current orientation of the view.
     *
     * @return true if the "more" panel forces the up/down screen
     */
    private boolean isMoreForceUpDown() {
        if (realPlayView == null) {
            return false;
        }
        // The view's landscape flag is passed as hasRace, so in landscape this is always false.
        return isMoreForceUpDown(realPlayView.isHor());
    }

    /**
     * The screen style is supported only for binocular devices in real-time play.
     *
     * @return true if the screen style is supported
     */
    private boolean isSupportScreenStyle() {
        if (host == null) {
            return false;
        }
        // Both conditions must hold, and a missing host counts as unsupported.
        boolean isbinocular = TDDataSDK.getInstance().isBinocularDevice(host);
        boolean isRealTime = TextUtils.isEmpty(groupId);
        if (isbinocular && isRealTime) {
            return true;
        }
        return false;
    }

    /**
     * Force up/down screen only in real-time play, in portrait style, with the "more" panel clicked.
     *
     * @return true if the style forces the up/down screen
     */
    private boolean isMoreForceUpDown(boolean hasRace) {
        if (realPlayView == null) {
            return false;
        }
        // Forcing needs the more panel open, no race, and real-time play, which means an empty
        // groupId.
        return realPlayView.isOnClickMore() && !hasRace && TextUtils.isEmpty(groupId);
    }

    @Override
    public boolean offVideoBlockIsOpenPTZ() {
        // PTZ with the video block off applies only to real-time play.
        if (!TextUtils.isEmpty(groupId)) {
            return false;
        }
        if (realPlayView == null) {
            BCLLog.e("realPlayView == null");
            return false;
        }
        // Only a single-screen layout qualifies. Any split layout returns false before a player is
        // looked up.
        if (realPlayView.getScreenCount() != 1) {
            return false;
        }

        TDPlayer tdPlayer = getPlayerWithSufaceView(realPlayView.getCurSelectedImageView());
        if (tdPlayer == null) {
            BCLLog.e("tdPlayer == null");
            return false;
        }
        Host host = TDDataSDK.getInstance().getHostById(tdPlayer.getDeviceId());
        if (host == null) {
            BCLLog.e("host == null");
            return false;
        }
        if (host.getChannels() == null) {
            BCLLog.e("host == null");
            return false;
        }

        boolean isBinocular = TDDataSDK.getInstance().isBinocularDevice(host);
        // A shared host that sees fewer channels than the device reports cannot use PTZ. For
        // example, a share of 2 of 4 channels gives 2 != 4.
        boolean isShareWithoutAllChannels = host.isShare() && host.getChannels().size() != host.getiChannelCount();
        return !isBinocular && !isShareWithoutAllChannels;
    }

    @Override
    public void vp_onClickSwitchSD(VideoSufaceView surfaceView) {
        // The event is counted even when there is no view or player and no switch happens.
        StatisticManager.getInstance().onEvent(mContext, "realplay_WeakNetChangeSD");
        if (realPlayView == null) {
            BCLLog.e("realPlayView == null");
            return;
        }
        TDPlayer tdPlayer = getPlayerWithSufaceView(surfaceView);
        if (tdPlayer == null) {
            return;
        }

        CGIDefinition.DefinitionPara definitionPara = new CGIDefinition.DefinitionPara();
        definitionPara.setLevelId(0);
        // The view's stream-type handler performs the switch with level 0. The prompt on this
        // surface is dismissed only after that.
        realPlayView.st_onClickStreamTypeBtn(1, 5, definitionPara);
        realPlayView.dismissSwitchSDView(surfaceView);

    }

    @Override
    public void setStreamVolume() {
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "setStreamVolume start");
        if (audioManager == null) {
            // The AudioManager is fetched once and reused, so mContext must be set before the
            // first call.
            audioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        }
        // Music volume is touched only while audio is in communication mode. In any other mode the
        // user's music level is left as it is.
        if (audioManager.getMode() != AudioManager.MODE_IN_COMMUNICATION) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "setStreamVolume end getMode() != AudioManager.MODE_IN_COMMUNICATION");
            return;
        }
        int mCurrentMusicVolume;

        // Map the voice-call volume onto the music stream's scale
        int mVoiceMaxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL);
        int mMusicMaxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        int mCurrentVoiceVolume = audioManager.getStreamVolume(AudioManager.STREAM_VOICE_CALL);
        // Integer arithmetic rescales the voice-call level onto the music range and truncates
        // toward zero. With voice 3 of max 5 and music max 15 the result is 3 * 15 / 5 = 9. With
        // voice 2 of max 7 it is 30 / 7 = 4.
        mCurrentMusicVolume = mCurrentVoiceVolume * mMusicMaxVolume / mVoiceMaxVolume;
        BCLLog.e("TAG", "currentVolume=" + mCurrentMusicVolume + "mMusicMaxVolume=" + mMusicMaxVolume);
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, mCurrentMusicVolume, Integer.MIN_VALUE);
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "setStreamVolume end");
    }

    @Override
    public boolean checkIsShareNoPTZPermission() {
        if (realPlayView == null) {
            BCLLog.e("realPlayView == null");
            return false;
        }
        // Without PTZ ability info there is nothing to restrict, so the auth check is skipped.
        if (getTDPtzAbilityInfo() == null) {
            return false;
        }
        if (!TextUtils.isEmpty(groupId)) {
            return false;
        }
        if (host == null || !host.isShare()) {
            return false;
        }
        VideoSufaceView view = realPlayView.getCurrentSufaceView();
        if (view == null) {
            return false;
        }
        Channel channel = getCurSelectedChannel(view);
        if (channel == null) {
            return false;
        }
        AuMCheckAuthParam checkAuthParam = new AuMCheckAuthParam();
        checkAuthParam.setAuMAuthType(6);
        checkAuthParam.setiChannelNo(channel.getiNum());
        checkAuthParam.setStrHostId(host.getStrId());
        AuMAuthProvider provider = (AuMAuthProvider) ARouter.getInstance().build("/authmodule/service/AuMAuthServiceImpl")
                .navigation();
        CheckResult checkResult = null;
        if (null != provider) {
            checkResult = provider.checkAuthWithParam(checkAuthParam, mContext);
        }
        // True only when a provider exists and explicitly denies. A missing provider or a null
        // result is treated as not denied.
        if (checkResult != null && !checkResult.isCan()) {
            return true;
        }
        return false;
    }

    @Override
    public void getCloudOrderInfo() {
        if (host != null) {
            List<HostPayState.ChannelPayState> cloudOrders = CloudOrderUtils.getInstance().getHostCloudOrder(host.getStrId());
            // A null or empty order list leaves the view's current cloud info untouched.
            if (cloudOrders == null || cloudOrders.isEmpty()) {
                return;
            }
            if (realPlayView != null) {
                realPlayView.updateCloudInfoList(cloudOrders);
            }
        }
    }

    @Override
    public boolean isCurrentSurfacePlaying() {
        if (realPlayView == null) {
            return false;
        }
        // The selected view, not the current surface, decides the playing state.
        VideoSufaceView surfaceView = realPlayView.getCurSelectedImageView();
        TDPlayer tdPlayer = getPlayerWithSufaceView(surfaceView);
        if (tdPlayer == null) {
            return false;
        }
        return tdPlayer.getPlayStatus();
    }

    @Override
    public void deletePreset(final int presetId) {
        if (realPlayView == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "deletePreset end realPlayView is null");
            BCLLog.e("realPlayView == null");
            return;
        }
        VideoSufaceView surfaceView = realPlayView.getCurrentSufaceView();

        Channel channel = getCurSelectedChannel(surfaceView);
        if (channel == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "deletePreset end channel is null");
            BCLLog.e("channel == null");
            return;
        }

        TDEasyDevice tdEasyDevice = TDEasySDK.getInstance().getEasyDevice(channel.getHostId());
        // When no device is found, nothing happens: no progress bar is shown and no callback ever
        // reports back.
        if (tdEasyDevice != null) {
            // The progress bar is shown before the request and hidden in both callbacks.
            realPlayView.showProgressBar();
            tdEasyDevice.deletePreset(channel.getiNum(), presetId, new TDSDKListener.TDDeletePTZPresetCallback() {
                @Override
                public void onSuccess() {
                    // The view may be gone by the time the callback fires. In that case the result
                    // is dropped and the progress bar is not hidden.
                    if (realPlayView == null) {
                        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "deletePreset onSuccess realPlayView is null");
                        BCLLog.e("realPlayView == null");
                        return;
                    }
                    realPlayView.onDeletePresetSuccess(true, presetId);
                    realPlayView.hideProgressBar();
                }

                @Override
                public void onError(int i) {
                    if (realPlayView == null) {
                        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "deletePreset onSuccess realPlayView is null");
                        BCLLog.e("realPlayView == null");
                        return;
                    }
                    // A failure reports preset 0 rather than the preset that was requested.
                    realPlayView.onDeletePresetSuccess(false, 0);
                    realPlayView.hideProgressBar();
                }
            });
        }
    }

    /**
     * Maps a channel status to display text. Online gives an empty string and free gives the free
     * text. Every other status is described by its sub-status, falling back to the generic offline
     * text.
     */
    private String getChannelOffLineSubStartDescribe(int statusType, int subStatusType) {

        BCLLog.e("getChannelOffLineSubStartDescribe", "============getChannelOffLineSubStartDescribe==========");
        if (statusType == SDKMacro.TDChannelStatusType.TDChanneOnLine.getType()) {
            return "";
        } else if (statusType == SDKMacro.TDChannelStatusType.TDChanneFree.getType()) {
            BCLLog.e("getChannelOffLineSubStartDescribe", "============TDChanneFree");
            return getEntry(R.string.rpm_video_channel_free);
        } else {
            BCLLog.e("getChannelOffLineSubStartDescribe", "============NotOnline");

            if (subStatusType == SDKMacro.TDChannelSubStatusType.TDChanneSubNameOrPasswordErr.getType()) {
                return getEntry(R.string.rpm_video_name_pass_err);
            } else if (subStatusType == SDKMacro.TDChannelSubStatusType.TDChanneSubIPBlocked.getType()) {
                return getEntry(R.string.rpm_video_ip_blocked);
            } else if (subStatusType == SDKMacro.TDChannelSubStatusType.TDChanneSubAccountLocked.getType()) {
                return getEntry(R.string.rpm_video_account_locked);
            } else if (subStatusType == SDKMacro.TDChannelSubStatusType.TDChanneSubNetErr.getType()) {
                return getEntry(R.string.rpm_video_network_err);
            } else {
                return getEntry(R.string.rpm_device_videoplay_player_unline);
            }
        }
    }

    @Override
    public List<CGIDefinition.DefinitionPara> getDefinitionParaList(VideoSufaceView surfaceView) {
        if (surfaceView == null) {
            return Collections.emptyList();
        }
        Channel channel = getCurSelectedChannel(surfaceView);
        if (channel == null) {
            return Collections.emptyList();
        }

        // The key is host id, "_" and channel number, for example "abc_3". An unknown key returns
        // null, not the empty list returned for a missing view or channel, so callers must handle
        // both.
        return definitionParaListMap.get(channel.getHostId() + "_" + channel.getiNum());
    }

    @Override
    public CGIDefinition.DefinitionPara getCurrentDefinitionPara(VideoSufaceView surfaceView) {
        if (surfaceView == null) {
            return null;
        }
        Channel channel = getCurSelectedChannel(surfaceView);
        if (channel == null) {
            return null;
        }

        return RPMLocalConfigUtil.getCurrentSelectDefinitionPara(channel.getHostId(), channel.getiNum(), groupId);
    }

    @Override
    public void setCurrentDefinitionPara(VideoSufaceView surfaceView, CGIDefinition.DefinitionPara definitionPara) {
        if (surfaceView == null) {
            return;
        }
        TDPlayer tdPlayer = getPlayerWithSufaceView(surfaceView);
        if (tdPlayer == null) {
            return;
        }
        // The definition is saved before the null and -1 check below. A null or -1 parameter is
        // therefore still stored, and only the level update is skipped.
        RPMLocalConfigUtil.setCurrentDefinitionPara(tdPlayer.getDeviceId(), tdPlayer.getChannelNum(), groupId, definitionPara);

        if (definitionPara == null || definitionPara.getLevelId() == -1) {
            return;
        }
        RPMLocalConfigUtil.setCurrentSelectLevel(tdPlayer.getDeviceId(), tdPlayer.getChannelNum(), definitionPara.getLevelId(), groupId);
    }

    /**
     * Routes player messages by msg.what to the matching stop, error or status handling.
     */
    private class RealPlayHandelerCallBack implements Handler.Callback {
        @Override
        public boolean handleMessage(Message msg) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "RealPlayHandelerCallBack handleMessage start params: msg=" + msg);
            // Without a view nothing can be shown, so every message is left unhandled.
            if (realPlayView == null) {
                return false;
            }

            // The player id travels in obj; a lookup with an id not in playerArr yields null,
            // which most branches check before use.
            String playId = (String) msg.obj;
            BCLLog.d("TD_VIDEO_LOST_VIDEO_FRAME", "what : " + msg.what);
            if (msg.what == TDConstants.TDMessageCode.TD_VIDEO_REALPLAY_FIRST_FRAME.getValue()) {
                //	 * 实况播放已经渲染第一帧
                realPlayFirstFrame(playId, true);
            } else if (msg.what == TDConstants.TDMessageCode.TD_VIDEO_REALPLAY_STOP.getValue()) {
                //	 * 实况播放异常停止
                realplaystop(getPlayerWithPlayerId(playId));
            } else if (msg.what == TDConstants.TDMessageCode.TD_VIDEO_REALPLAY_FRONT_NO_VIDEO.getValue()) {
                //	 * 前端没有视频信号
                TDPlayer tdPlayer = getPlayerWithPlayerId(playId);
                // Talk and playback are stopped before the SDK player is destroyed, then the
                // surface shows the no-signal state with a zero code rate.
                if (tdPlayer != null) {
                    tdPlayer.stopVoiceTalk();
                    tdPlayer.stopRealPlay();
                    TDEasySDK.getInstance().destroyPlayer(tdPlayer);
                    // The player is destroyed and dropped from playerArr, but its frame layout is
                    // still read below to update that surface.
                    playerArr.remove(tdPlayer);
                    realPlayView.setPlayStatusWithImageView((VideoSufaceView) tdPlayer.getFrameLayout(),
                            TDConstants.TDMessageCode.TD_VIDEO_REALPLAY_FRONT_NO_VIDEO.getValue(),
                            getEntry(R.string.rpm_device_videoplay_no_video_signal));
                    realPlayView.setCodeRate((VideoSufaceView) tdPlayer.getFrameLayout(), 0);
                    realPlayView.setVideoPlaySurfaceBg((VideoSufaceView) tdPlayer.getFrameLayout(), null);
                }
            } else if (msg.what == TDConstants.TDMessageCode.TD_VIDEO_REALPLAY_DEVICE_BUSY.getValue()) {
                //	 * 前端设备繁忙/无可用连接
                TDPlayer tdPlayer = getPlayerWithPlayerId(playId);
                if (tdPlayer != null) {
                    tdPlayer.stopVoiceTalk();
                    tdPlayer.stopRealPlay();
                    TDEasySDK.getInstance().destroyPlayer(tdPlayer);
                    playerArr.remove(tdPlayer);
                    realPlayView.setPlayStatusWithImageView((VideoSufaceView) tdPlayer.getFrameLayout(),
                            TDConstants.TDMessageCode.TD_VIDEO_REALPLAY_DEVICE_BUSY.getValue(),
                            getEntry(R.string.rpm_device_remoteplay_connect_full));
                    realPlayView.setCodeRate((VideoSufaceView) tdPlayer.getFrameLayout(), 0);
                    realPlayView.setVideoPlaySurfaceBg((VideoSufaceView) tdPlayer.getFrameLayout(), null);
                }
            } else if (msg.what == TDConstants.TDMessageCode.TD_VIDEO_REALPLAY_HW_REAL_DECODER_ERROR.getValue()) {
                //	 * 硬解异常
                hwRealDecoderError(getPlayerWithPlayerId(playId));
            } else if (msg.what == TDConstants.TDMessageCode.TD_VIDEO_REALPLAY_VIDEO_ENCRYPT.getValue()) {
                //	 * 视频帧数据被加密以及当前没有解密密钥
                BCLLog.d("TD_VIDEO_LOST_VIDEO_FRAME", "TD_VIDEO_REALPLAY_VIDEO_ENCRYPT");
                TDPlayer tdPlayer = getPlayerWithPlayerId(playId);
                videoIsEncrypted(tdPlayer);
            } else if (msg.what == TDConstants.TDMessageCode.TD_VIDEO_REALPLAY_VIDEO_DECRYPT_FAILED.getValue()) {
                //	 * 视频帧数据解密失败
                BCLLog.d("TD_VIDEO_LOST_VIDEO_FRAME", "TD_VIDEO_REALPLAY_VIDEO_DECRYPT_FAILED");
                if (getPlayerWithPlayerId(playId) != null) {
                    videoDecryptFailed(getPlayerWithPlayerId(playId));
                }
            } else if (msg.what == TDConstants.TDMessageCode.TD_VIDEO_PLAYER_PLAY_ERROR.getValue()) {
                //	 * 阿里播放器错误
                int errorCode = msg.arg1;
                // The error code travels in arg1 and is posted to the EventBus subscribers; no
                // player lookup is made.
                EventBus.getDefault().post(new TDAliPlayerPlayErrorMessage(errorCode));
            } else if (msg.what == TDConstants.TDMessageCode.TD_VIDEO_LOST_VIDEO_FRAME.getValue()) {
                TDPlayer curTDPlayer = getPlayerWithPlayerId(playId);
                if (curTDPlayer != null && !curTDPlayer.isHaveShowLostVideo()) {
                    // Stream type 0 is labelled HD and any other value SD, as in the statistics
                    // below.
                    if (curTDPlayer.getStreamType() == 0) {
                        realPlayView.showToastMsg(BCLStringUtils.getString(R.string.rpm_video_net_is_bad));
                    } else {
                        realPlayView.showToastMsg(BCLStringUtils.getString(R.string.rpm_video_net_is_bad_one_screen));
                    }
                    // Marks the player so the frame-loss toast appears only once for it.
                    curTDPlayer.setHaveShowLostVideo(true);
                }
            } else if (msg.what == TDConstants.TDMessageCode.TD_VIDEO_REALPLAY_UPDATE_LOADING_STAGE.getValue()) {
                TDPlayer player = getPlayerWithPlayerId(playId);
                if (player != null) {
                    setNewStageInfo(player, msg);
                }
            } else if (msg.what == TDConstants.TDMessageCode.TD_VIDEO_REALPLAY_UPDATE_DEVICE_POSITION.getValue()) {
                TDPlayer player = getPlayerWithPlayerId(playId);
                if (player != null) {
                    dealTDDevicePosition(player, msg);
                }
            } else if (msg.what == TDConstants.TDMessageCode.TD_VIDEO_REALPLAY_STOP_PLAY.getValue()) {
                TDPlayer player = getPlayerWithPlayerId(playId);
                if (player != null) {
                    //实时播放按键停止
                    stopTalk((VideoSufaceView) player.getFrameLayout());
                }
            } else if (msg.what == TDConstants.TDMessageCode.TD_VIDEO_REALPLAY_VIDEO_SIZE_NO_SUPPORT.getValue()) {
                //视频分辨率不支持，解码故障：不做处理
            } else if (msg.what == TDConstants.TDMessageCode.TD_VIDEO_REALPLAY_OVER_RELAY_MAX_COUNT.getValue()) {
                //转发过多，超过最大连接数量
                TDPlayer player = getPlayerWithPlayerId(playId);
                if (player != null) {
                    // The talk button is reset first because talk is stopped along with playback.
                    realPlayView.setTalkBtnState(false);
                    player.stopVoiceTalk();
                    player.stopRealPlay();
                    TDEasySDK.getInstance().destroyPlayer(player);
                    playerArr.remove(player);
                    realPlayView.setPlayStatusWithImageView((VideoSufaceView) player.getFrameLayout(),
                            TDConstants.TDMessageCode.TD_VIDEO_REALPLAY_OVER_RELAY_MAX_COUNT.getValue(),
                            getEntry(R.string.rpm_play_failed_watch_maximum));
                    realPlayView.setCodeRate((VideoSufaceView) player.getFrameLayout(), 0);
                }
            } else if (msg.what == TDConstants.TDMessageCode.TD_PRO_VIDEO_PLAYER_PLAY_ERROR.getValue()) {
                //提供给P2PPro
                TDPlayer player = getPlayerWithPlayerId(playId);
                if (player != null) {
                    player.stopVoiceTalk();
                    player.stopRealPlay();
                    // Unlike the other failure branches, this one stops the player but does not
                    // destroy it or take it out of playerArr.
                    realPlayView.setPlayStatusWithImageView((VideoSufaceView) player.getFrameLayout(), 3, getEntry(R.string.rpm_device_videoplay_play_video_failed));
                    realPlayView.setVideoPlaySurfaceBg((VideoSufaceView) player.getFrameLayout(), null);
                }
            } else if (msg.what == TDConstants.TDMessageCode.TD_VIDEO_LONG_NO_FRAME.getValue()) {
                //多少秒没有视频数据
                TDPlayer player = getPlayerWithPlayerId(playId);
                if (player != null) {
                    BCLLog.e(TAG, "TD_VIDEO_LONG_NO_FRAME playid:" + playId + " ,chaNo:" + player.getChannelNum());
                    if (isNeedAutoChangeDefinition(player)) {
                        downscaleResolution(player);
                        // The key is real device id, channel and message code joined by "_", so
                        // each error kind on a channel keeps its own last-seen time; the
                        // frame-loss and buffer-full branches below use the same format.
                        String key = player.getRealDeviceId() + "_" + player.getChannelNum() + "_" + msg.what;
                        mErrorTimeMap.put(key, System.currentTimeMillis());

                        for (TDPlayer cachePlayer : playerArr) {
                            if (cachePlayer == null) {
                                continue;
                            }
                            // A new player on a different channel is only logged and left in
                            // place.
                            if (cachePlayer.isNewCreatePlayer() && cachePlayer.getChannelNum() != player.getChannelNum()) {
                                BCLLog.e(TAG, "TD_VIDEO_LONG_NO_FRAME destroyPlayer::error");
                            }
                            // Only the first newly created player on the same channel is
                            // destroyed.
                            if (cachePlayer.isNewCreatePlayer() && cachePlayer.getChannelNum() == player.getChannelNum()) {
                                TDEasySDK.getInstance().destroyPlayer(cachePlayer);
                                // The list is changed while the for-each walks it, so the break
                                // right after remove is needed; going on would throw
                                // ConcurrentModificationException.
                                playerArr.remove(cachePlayer);
                                BCLLog.e(TAG, "TD_VIDEO_LONG_NO_FRAME destroyPlayer:" + player.getChannelNum());
                                break;
                            }
                        }

                    } else {
                        // These literal toasts appear only when the app's inner-net test state is
                        // on.
                        if (AppTestInnerNetUtil.getAppInnerNetState(mContext)) {
                            realPlayView.showToastMsg("No stream received within 8 seconds");
                        }
                        if (!player.isHaveShowLongNoFrame()) {
                            // The prompt is offered only when the stalled player belongs to the
                            // currently selected surface.
                            TDPlayer curTDPlayer = getPlayerWithSufaceView(realPlayView.getCurSelectedImageView());
                            if (curTDPlayer != null && TextUtils.equals(player.getPlayerId(), curTDPlayer.getPlayerId())) {
                                if (player.getStreamType() == 0) {
                                    //当前是多目模式且预览屏幕大于2
                                    if (realPlayView.getScreenCount() == 2 && realPlayView.getScreenStyle() == 1) {
                                        // Returning here leaves handleMessage at once, so in these
                                        // multi-screen layouts the once-only flag stays unset, the
                                        // counter reset, the disposal of the channel checks and
                                        // the ALI/P2PPRO statistics below are all skipped, and no
                                        // end log is written.
                                        return false;
                                    }
                                    if (realPlayView.getScreenCount() > 2) {
                                        return false;
                                    }

                                    realPlayView.showSwitchSDView((VideoSufaceView) player.getFrameLayout(), BCLStringUtils.getString(R.string.rpm_long_no_frame_worn));
                                } else if (player.getStreamType() == 1) {
                                    //当前SD模式下，弹出提示
                                    realPlayView.showToastMsg(BCLStringUtils.getString(R.string.rpm_video_net_is_bad_one_screen));
                                }
                                // Set only once the prompt was handled, so each player shows it at
                                // most once.
                                player.setHaveShowLongNoFrame(true);
                            }
                        }
                    }

                    if (longNoFrameTimeMap != null) {
                        longNoFrameTimeMap.put(player.getPlayerId(), 0);
                    }
                    // The pending checks are kept per channel number; each is disposed and then
                    // removed so a later lookup finds none.
                    Disposable disposable = checkSubToMainStreamDisMap.get(player.getChannelNum());
                    if (disposable != null) {
                        disposable.dispose();
                        checkSubToMainStreamDisMap.remove(player.getChannelNum());
                    }
                    Disposable disposable1 = checUpDisposableMap.get(player.getChannelNum());
                    if (disposable1 != null) {
                        disposable1.dispose();
                        checUpDisposableMap.remove(player.getChannelNum());
                    }

                    // Reconnect statistics and the soft shut-down call apply only to ALI and
                    // P2PPRO connections of the field host.
                    if (host != null && (host.getiConnType() == ConnType.ALI.getValue() || host.getiConnType() == ConnType.P2PPRO.getValue())) {
                        if (longNoFrameTimeMap != null) {
                            // The entry for this player id was put just above, so unboxing here
                            // never meets null.
                            int longNoFrameTime = longNoFrameTimeMap.get(player.getPlayerId());
                            longNoFrameTimeMap.put(player.getPlayerId(), ++longNoFrameTime);
                        }
                        TDEasyDevice easyDevice = TDEasySDK.getInstance().getEasyDevice(host.getStrId());
                        // The callbacks only log, so the outcome does not change playback here.
                        if (easyDevice != null && easyDevice.getPowerLdpEnable()) {
                            easyDevice.setDeviceSoftShutDown(false, new TDSDKListener.TDSetShutDownCallBack() {
                                @Override
                                public void onSuccess(boolean isOpening) {
                                    BCLLog.a("REALPLAY LONG NOFRAME OVER MAX COUNT open device success");
                                }

                                @Override
                                public void onError(int errorCode) {
                                    BCLLog.a("REALPLAY LONG NOFRAME OVER MAX COUNT open device failed");
                                }
                            });
                        }

                        // This local shadows the host field: it is looked up by the player's own
                        // device id and only picks the connection label, while the field decided
                        // whether this block runs.
                        Host host = TDDataSDK.getInstance().getHostById(player.getDeviceId());
                        String type = "";
                        if (host != null) {
                            if (host.getiConnType() == ConnType.ALI.getValue()) {
                                type = "[ali]";
                            } else if (host.getiConnType() == ConnType.P2PPRO.getValue()) {
                                type = "[p2ppro]";
                            }
                        }

                        String streamtype = "";
                        if (player.getStreamType() == 0) {
                            streamtype = "[HD]";
                        } else {
                            streamtype = "[SD]";
                        }

                        String totalCount = "";
                        if (longNoFrameTimeMap != null) {
                            int longNoFrameTime = longNoFrameTimeMap.get(player.getPlayerId());
                            // Counts 1 to 5 are written out, larger ones collapse: with "[ali]",
                            // "[HD]" and a count of 3 the statistic value is "[ali][HD][3times]",
                            // and with 7 it ends in "[more than 5 times]".
                            if (longNoFrameTime <= 5) {
                                totalCount = String.format("[%dtimes]", longNoFrameTime);
                            } else {
                                totalCount = "[more than 5 times]";
                            }
                        }
                        // The same text goes to two log levels.
                        BCLLog.d(String.format("[startPlayWithHostIdAndChannelNo][realplay]- longNoFrame playerId:%s %s%s%s", player.getPlayerId(), type, streamtype, totalCount));
                        BCLLog.a(String.format("[startPlayWithHostIdAndChannelNo][realplay]- longNoFrame playerId:%s %s%s%s", player.getPlayerId(), type, streamtype, totalCount));
                        StatisticManager.getInstance().onEvent(mContext, "realplay_longNoFrame", String.format("%s%s%s", type, streamtype, totalCount));
                    }
                }
            } else if (msg.what == TDConstants.TDMessageCode.TD_VIDEO_REALPLAY_BY_VIDEO_VIP_MODE_PLAY_FAILED.getValue()) {
                TDPlayer player = getPlayerWithPlayerId(playId);
                if (player != null) {
                    BCLLog.e("RPMRealPlayPresenter", "TD_VIDEO_REALPLAY_BY_VIDEO_VIP_MODE_PLAY_FAILED");
                    // The player flag and the VIP sign on its surface are kept in step.
                    player.setPlayByVipModeSuccess(false);
                    realPlayView.setVideoVipSignVisible((VideoSufaceView) player.getFrameLayout(), false);
                }
            } else if (msg.what == TDConstants.TDMessageCode.TD_VIDEO_REALPLAY_BY_VIDEO_VIP_MODE_PLAY_SUCCESS.getValue()) {
                TDPlayer player = getPlayerWithPlayerId(playId);
                if (player != null) {
                    BCLLog.e("RPMRealPlayPresenter", "TD_VIDEO_REALPLAY_BY_VIDEO_VIP_MODE_PLAY_SUCCESS");
                    player.setPlayByVipModeSuccess(true);
                    realPlayView.setVideoVipSignVisible((VideoSufaceView) player.getFrameLayout(), true);
                }
            } else if (msg.what == TDConstants.TDMessageCode.TD_VIDEO_LOST_VIDEO_FRAME_EX.getValue()) {
                TDPlayer player = getPlayerWithPlayerId(playId);
                if (player != null) {
                    BCLLog.e(TAG, "TD_VIDEO_LOST_VIDEO_FRAME_EX:" + playId + " ,channelNo:" + player.getChannelNum());
                    if (AppTestInnerNetUtil.getAppInnerNetState(mContext)) {
                        realPlayView.showToastMsg("Dropped 3 frames within 10 seconds");
                    }
                    if (isNeedAutoChangeDefinition(player)) {
                        downscaleResolution(player);
                    }
                    String key = player.getRealDeviceId() + "_" + player.getChannelNum() + "_" + msg.what;
                    mErrorTimeMap.put(key, System.currentTimeMillis());
                }
            } else if (msg.what == TDConstants.TDMessageCode.TD_VIDEO_REALPLAY_DECODE_BUFFER_FULL.getValue()) {
                TDPlayer player = getPlayerWithPlayerId(playId);
                if (player != null) {
                    BCLLog.e(TAG, "TD_VIDEO_REALPLAY_DECODE_BUFFER_FULL playerid:" + playId + " ,channelNo:" + player.getChannelNum());
                    if (AppTestInnerNetUtil.getAppInnerNetState(mContext)) {
                        realPlayView.showToastMsg("Buffer full");
                    }
                    if (isNeedAutoChangeDefinition(player)) {
                        downscaleResolution(player);
                    }

                    realPlayDecodeBufferFull(getPlayerWithPlayerId(playId));

                    String key = player.getRealDeviceId() + "_" + player.getChannelNum() + "_" + msg.what;
                    mErrorTimeMap.put(key, System.currentTimeMillis());
                }
            }

            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "RealPlayHandelerCallBack handleMessage end msg=" + msg);
            // Returning false leaves the message unconsumed, so the Handler's own handleMessage
            // still runs after this callback.
            return false;
        }
    }

    private class UpdateViewHandlerCallBack implements Handler.Callback {

        @Override
        public boolean handleMessage(Message msg) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "UpdateViewHandlerCallBack handleMessage start params: msg=" + msg);
            if (msg.what == whatNotifyPlayerDeviceOffLine) {
                if (msg.obj instanceof TDChannelStatus) {
                    TDChannelStatus channelStatus = (TDChannelStatus) msg.obj;
                    notifyPlayerDeviceOffLine(channelStatus);
                }
            } else if (msg.what == whatSurfaceViewChangeChannelNotOnline) {
                if (msg.obj != null && msg.obj instanceof TDPlayer) {
                    TDPlayer player = (TDPlayer) msg.obj;
                    if (realPlayView == null) {
                        BCLLog.e("realPlayView == null");
                        return false;
                    }

                    // Only players that are not playing get the offline mark, with status code 4.
                    if (player != null && !player.getPlayStatus()) {
                        realPlayView.setPlayStatusWithImageView((VideoSufaceView) player.getSurfaceView(), 4,
                                getEntry(com.garsavia.R.string.rpm_device_videoplay_player_unline));
                    }
                }
            } else if (msg.what == MSG_NO_REVICE_SHUTDOWN) {
                // For MSG_NO_REVICE_SHUTDOWN, obj must be the host id as a String, or the cast throws
                // ClassCastException.
                String hostIdSoftShutDown = (String) msg.obj;
                getSoftShutDownState(hostIdSoftShutDown);
            }
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "UpdateViewHandlerCallBack handleMessage end  msg=" + msg);
            // Returning false lets the Handler's own handleMessage run after this callback.
            return false;
        }
    }

    private class UpdateChannelListBroadCast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "UpdateChannelListBroadCast onReceive start params: context=" + context + ", intent=" + intent);
            // -1 matches neither type 3 nor type 4, so an intent without "Type" only passes the
            // filters.
            int iResult = intent.getIntExtra("Type", -1);
            String objectUserID = intent.getStringExtra("HostId");
            if ((objectUserID == null) ||
                    !(TextUtils.equals(objectUserID, deviceId) || (deviceMap == null) || deviceMap.containsKey(objectUserID))) {
                return;
            }
            if (realPlayView == null) {
                BCLLog.i("\u3010BCLI-GarsaVia\u3011", "UpdateChannelListBroadCast onReceive realPlayView is null");
                return;
            }

            // Type 3 copies the current channel captions into the displayed channels and players.
            if (iResult == 3) {
                if (!TextUtils.isEmpty(objectUserID)) {
                    //获取本机名称
                    Host host = TDDataSDK.getInstance().getHostById(objectUserID);
                    // This local list and the local host above shadow the fields, so the field
                    // list is reached through RPMRealPlayPresenter.this and updateHostChannels
                    // gets the freshly looked-up host.
                    List<Channel> channelList = TDDataSDK.getInstance().
                            getAllChannels(objectUserID);

                    //PRO版本和P2P版本需要同步通道名
                    if (host != null && (host.getiConnType() == com.mobile.basesdk.config.Enum.ConnType.P2P.getValue() ||
                            host.getiConnType() == com.mobile.basesdk.config.Enum.ConnType.P2PPRO.getValue())) {
                        // Names are synced only for P2P and P2PPRO hosts, and before the loop
                        // below copies captions into the displayed channels.
                        TDDataSDK.getInstance().syncChannelName(objectUserID, channelList);
                    }

                    for (int i = channelList.size() - 1; i >= 0; i--) {
                        Channel iamgeChannel = channelList.get(i);
                        for (int j = RPMRealPlayPresenter.this.channelList.size() - 1; j >= 0; j--) {
                            Channel channel = RPMRealPlayPresenter.this.channelList.get(j);
                            // A displayed channel matches on both channel number and host id,
                            // since several hosts may share channel numbers.
                            if (iamgeChannel.getiNum() == channel.getiNum()
                                    && TextUtils.equals(channel.getHostId(), objectUserID)) {
                                if (groupChannels != null) {
                                    Host temp = TDDataSDK.getInstance().getHostById(channel.getHostId());
                                    if (temp.getiDevTypeId() == TDEnumeration.DevType.IpCamera.getValue()) {
                                        channel.setStrCaption(temp.getStrCaption());
                                        continue;
                                    }
                                    // In group mode the caption is host plus channel caption, e.g.
                                    // host "Gate" and channel "Cam2" give "Gate-Cam2".
                                    channel.setStrCaption(temp.getStrCaption() + "-" + iamgeChannel.getStrCaption());
                                } else {
                                    channel.setStrCaption(iamgeChannel.getStrCaption());
                                    updateHostChannels(host, channel);
                                }

                                realPlayView.updateChannelName(channel.getiNum(), channel.getStrCaption(), channel.getHostId());
                                TDPlayer tPlayer = getPlayerWithHostIdAndChannelNo(channel.getHostId(), channel.getiNum());
                                if (tPlayer != null) {
                                    realPlayView.setHostChannelCaption((VideoSufaceView) tPlayer.getFrameLayout(), channel.getStrCaption());
                                }
                                // Stops at the first displayed channel matching this incoming
                                // channel.
                                break;
                            }
                        }

                    }
                }
            } else if (iResult == 4) {//自定义组更新
                // With a group open the group list is reloaded; otherwise only the single-device
                // host posts a web-sourced favourite refresh.
                if (!TextUtils.isEmpty(groupId)) {
                    refreshGroupList();
                } else if (!TextUtils.isEmpty(objectUserID) && objectUserID.equals(deviceId)) {
                    //更新主页面的自定义组信息
                    RefreshFavouriteGroupList refreshFavouriteGroupList = new RefreshFavouriteGroupList();
                    refreshFavouriteGroupList.setFromWeb(true);
                    EventBus.getDefault().post(refreshFavouriteGroupList);
                    onUpdateShareChannelChange();//云分享更新频道改变时的处理
                }
            }
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "UpdateChannelListBroadCast onReceive end intent=" + intent);
        }
    }

    private class DeviceStatueBroadcast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "DeviceStatueBroadcast onReceive start params: context=" + context + ", intent=" + intent);
            if (intent == null) {
                return;
            }
            String action = intent.getAction();
            if (action == null) {
                return;
            }
            if (realPlayView == null) {
                BCLLog.i("\u3010BCLI-GarsaVia\u3011", "DeviceStatueBroadcast onReceive end realPlayView is null");
                BCLLog.e("realPlayView == null");
                return;
            }
            if (action.equals("dranonix.intent.action.DEVICE_MESSAGE")) {
                String hostId = intent.getStringExtra("deviceId");
                // -100 is the fallback when "event" is absent, so it is treated as a missing
                // status.
                int loginStatus = intent.getIntExtra("event", -100);
                if (loginStatus == -100 || hostId == null) {
                    BCLLog.i("\u3010BCLI-GarsaVia\u3011", "DeviceStatueBroadcast onReceive end loginStatus == -100 || hostId == null");
                    return;
                }

                // With no deviceId the host must be in deviceMap when one exists; with both null
                // every host passes.
                if (deviceId == null) {
                    if (deviceMap != null && !deviceMap.containsKey(hostId)) {
                        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "DeviceStatueBroadcast onReceive end deviceId=null && deviceMap != null && !deviceMap.containsKey(hostId)");
                        return;
                    }
                } else {
                    if (!TextUtils.equals(hostId, deviceId)) {
                        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "DeviceStatueBroadcast onReceive end !TextUtils.equals(hostId, deviceId)");
                        return;
                    }
                }
                BCLLog.i(BCLStringUtils.format("loginStatus:%d,hostId:%s", loginStatus, hostId));
                if (loginStatus == TDConstants.TDDeviceLogonStatus.TDDeviceLogonOnline.getValue()) {
                    if (host != null) {
                        // tdDevice is fetched again by deviceId before restarting, so playback
                        // uses the device object current after logon.
                        tdDevice = TDEasySDK.getInstance().getEasyDevice(deviceId);
                        startRealPlay(true);
                    } else if (deviceMap != null) {
                        //多设备时更新对应设备并开始播放
                        TDEasyDevice easyDevice = TDEasySDK.getInstance().getEasyDevice(hostId);
                        deviceMap.put(hostId, easyDevice);
                        startRealPlayOnHostOnline(hostId);
                    }
                } else if (loginStatus == TDConstants.TDDeviceLogonStatus.TDDeviceLogonOffline.getValue()) {
                    // Offline status is acted on only in single-device mode.
                    if (host != null) {
                        noNetwork();
                    }
                } else {//重新连接
                    // Any other status counts as reconnecting; traffic is bound to WiFi only when
                    // the current network is unavailable.
                    if (!WifiSupportUtil.isCurrentNetworkAvailable(mContext)) {
                        WifiSupportUtil.bindWIFIToNetwork(mContext);
                    }
                }
            }
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "DeviceStatueBroadcast onReceive end");
        }
    }

    /**
     * 创建一个广播接收器。用户接收wifi状态修改的广播
     */
    public class WifiBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Same string as WifiManager.WIFI_STATE_CHANGED_ACTION.
            if ("android.net.wifi.WIFI_STATE_CHANGED".equals(intent.getAction())) {
                int wifiState = intent.getIntExtra(
                        WifiManager.EXTRA_WIFI_STATE, 0);
                if (wifiState == WifiManager.WIFI_STATE_ENABLED) {
                    if (!isDealWifiChange) {
                        // Stopped before starting so only one auto timer runs.
                        stopAutoTimer();
                        startAutoTimer();
                    }
                }
            }

            // Same string as WifiManager.NETWORK_STATE_CHANGED_ACTION.
            if ("android.net.wifi.STATE_CHANGE".equals(intent.getAction())) {
                Parcelable parcelableExtra = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                if (null != parcelableExtra) {
                    NetworkInfo networkInfo = (NetworkInfo) parcelableExtra;
                    NetworkInfo.State state = networkInfo.getState();
                    WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                    if (wifiManager == null) {
                        return;
                    }
                    WifiInfo connectedWifiInfo = wifiManager.getConnectionInfo();
                    boolean isConnected = state == NetworkInfo.State.CONNECTED;
                    // getSSID returns the name in double quotes for UTF-8 SSIDs, so strSSID "Cam"
                    // is compared as "\"Cam\"".
                    if (isConnected && connectedWifiInfo.getSSID().equals("\"" + strSSID + "\"")) {
                        if (!isDealWifiChange) {
                            // Set before the login so broadcasts arriving during it do not start
                            // another.
                            isDealWifiChange = true;
                            stopAutoTimer();
                            loginDDNSHost();
                        }
                    }
                }
            }
        }
    }

    private class CloudDeviceUpdateBroadcast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "CloudDeviceUpdateBroadcast onReceive start params: context=" + context + ", intent=" + intent);
            String action = intent.getAction();
            if (action == null) {
                BCLLog.e("action= null");
                return;
            }
            if (action.equals("dranonix.intent.action.UPLOAD_RESPONSE_DEVICE_MESSAGE")) {
                intent.getIntArrayExtra("DEVICE_UPLOAD_CHN");
                String upDeviceId = intent.getStringExtra("DEVICE_UPLOAD_ID");
                // Only the single device named by deviceId triggers the channel update check.
                if (deviceId == null || !deviceId.equals(upDeviceId)) {
                    BCLLog.e("deviceId == null || !deviceId.equals(upDeviceId)");
                    return;
                }
                checkChannelUpdateInfo(channelList, deviceId);
            }
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "CloudDeviceUpdateBroadcast onReceive end intent=" + intent);
        }
    }
    //endregion

}
