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
    //endregion

}
