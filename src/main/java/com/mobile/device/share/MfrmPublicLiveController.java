/*
 * Logs into a shared or alarm-linked camera channel, plays its live stream on a surface view, and
 * offers sound, recording, snapshots and stream-quality switching, plus two-way talk for alarm
 * entries. The launch intent selects one of two modes through fromType. The public-share mode
 * performs its own host logon and waits for the SDK logon notification before playing. The
 * push-message mode reuses a logon already held by LogonController and plays at once. Native SDK
 * events arrive in MainNotifyFun, which starts, restarts or tears down playback and talk and keeps
 * the view's buttons in step, while playFd, logonFd and talkFd use -1 to mean no handle.
 */
package com.mobile.device.share;

import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.database.ContentObserver;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;

import com.mobile.EasyLive.R;
import com.mobile.common.base.BaseController;
import com.mobile.common.macro.AppMacro;
import com.mobile.common.macro.Enum.ConnType;
import com.mobile.common.macro.Enum.DevType;
import com.mobile.common.macro.UIMacro;
import com.mobile.common.po.Alarm;
import com.mobile.common.po.Client_DVR_TIME;
import com.mobile.common.po.LogonHostInfo;
import com.mobile.common.po.RealPlayInfo;
import com.mobile.common.po.TalkInfo;
import com.mobile.common.util.CheckAudioPermission;
import com.mobile.common.util.FileUtils;
import com.mobile.common.util.HwDecoderUtils;
import com.mobile.common.util.L;
import com.mobile.common.util.ScreenUtils;
import com.mobile.common.util.T;
import com.mobile.common.util.TDLinkIntercomUtil;
import com.mobile.common.vo.Channel;
import com.mobile.common.vo.Host;
import com.mobile.common.vo.SipInfo;
import com.mobile.common.vo.SurfaceViewEx;
import com.mobile.common.vo.SystemConfig;
import com.mobile.common.vo.TimeShow;
import com.mobile.common.youmeng.ViewMap;
import com.mobile.device.video.MdlgVideoEncryptController;
import com.mobile.init.InitApplication;
import com.mobile.jni.BusinessJNIAPI;
import com.mobile.mainframe.main.AreaUtils;
import com.mobile.wiget.business.BusinessController;
import com.mobile.wiget.business.LogonController;
import com.umeng.analytics.MobclickAgent;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.RequestQueue;
import com.yanzhenjie.nohttp.rest.Response;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Serves as the view's click delegate, the NoHttp response listener and the decrypt-dialog
 * delegate, and is registered as BusinessController's main notify listener so SDK events reach
 * MainNotifyFun.
 */
public class MfrmPublicLiveController extends BaseController implements MfrmPublicLiveView.MfrmPublicLiveViewDelegate, OnResponseListener<String>, MdlgVideoEncryptController.MdlgVideoDecryptDelegate {
    /**
     * Request queue for the snapshot upload; it is created only in the public-share branch of
     * onCreateFunc, which is also the only mode whose notify path reaches uploadImage.
     */
    private RequestQueue queue;
    /**
     * Values of the "fromType" intent extra; the extra defaults to -1, and with any other value
     * neither mode branch runs anywhere in the class.
     */
    private final static int FROM_PUBLICMANAGER_VIEW = 1;
    private final static int FROM_PUSHMESSAGE_VIEW = 2;
    /**
     * Message codes handled by InnerHandler; the bar and speed timers send these instead of
     * changing views from their own threads.
     */
    private final int WHAT_HIDE_TITLEBOTTOM_LAND = 101;
    private final int WHAT_SHOW_TITLEBOTTOM_LAND = 102;
    private final int WHAT_HIDE_TITLEBOTTOM_PORT = 103;
    private final int WHAT_SHOW_TITLEBOTTOM_PORT = 104;
    private final int WHAT_GET_SPEED = 105;
    private final int WHAT_UPLOAD_IMAGE = 106;
    /**
     * Compared with the "stop_video" int of a local broadcast to stop playback without closing the
     * screen.
     */
    private static final int STOP_VIDEO_PLAY = 11;
    // 检测公共视界的账号和密码
    private final static int CHECK_USERNAME_PASSWORD = 5;
    /**
     * Sent 10 seconds after a smart-camera talk start; unless notify 17 or 18 cancelled the timer
     * first, InnerHandler treats the talk as failed.
     */
    private final static int HANDLE_CLOSE_CIRCLE = 10;

    /**
     * Launch mode: 1 for the public-share screen, 2 for the push-message screen, -1 when the extra
     * is missing.
     */
    private int fromType = 0;

    /**
     * Created only in push-message mode, so onDestroy checks it for null before unregistering.
     */
    private BroadcastReceiver broadcastReceiver;

    private RotationObserver mRotationObserver;

    private Handler handler;

    private MfrmPublicLiveView mfrmPublicLiveView;
    private SurfaceView surfaceView;

    private String hostId;
    private int channelNum;

    /**
     * Logon handle; in public-share mode this class owns it and logs it off in onFinish, in
     * push-message mode it is borrowed from LogonController and only forgotten.
     */
    private int logonFd = -1;

    /**
     * Set when notify 3 arrives for logonFd; public-share playback start, pause and the playback
     * screen all wait on it.
     */
    private boolean loginHasBack = false;

    /**
     * Live play handle; startPlay writes it directly and stopPlay resets it to -1.
     */
    private int playFd = -1;
    private String username;
    private String password;
    /**
     * 是否录像开关标识
     */
    private boolean isRecorderOn = false;
    /**
     * 是否高码流开关标识
     */
    private boolean isMainRateOn = false;

    private boolean isTalkOn = false;
    /**
     * Becomes true when notify 40 reports data on playFd and is cleared again on a quality switch;
     * voice, record, snapshot and talk actions refuse to run while it is false.
     */
    private boolean frameHasBack = false;
    MediaPlayer mediaAudioPlayer = null;
    /**
     * 是否 是横竖屏
     */
    private boolean isLand;

    private Timer orientationTimer;
    private Timer titleBottomTimer;
    private Timer speedTimer;


    private String shareName;
    private String sipServerId;
    /**
     * Stream type used by the last startPlay (0 when main rate is on, 1 otherwise); notify 40
     * re-derives isMainRateOn from it so the rate icon matches the requested stream.
     */
    private int currentStream = 1;

    private MdlgVideoEncryptController mdlgVideoDecrypt;
    /**
     * Prevents a second decrypt dialog while one is open; both dialog callbacks clear it.
     */
    private boolean isDecryptDialog;// 是否在加密密码输入框

    private Alarm alarm = null;

    private Host alarmHost;
    private Channel alarmChannel;

    /**
     * Decoder type handed to startPlay, re-read from HwDecoderUtils in every onResume; 0 makes
     * startPlay cycle the surface view's visibility first.
     */
    private int decoderType = 1;

    /**
     * Talk session handle; -1 when no talk is open, and talk start counts only a value above 0 as
     * success.
     */
    private int talkFd = -1;

    /**
     * Cancel sign attached to every upload request so onDestroy can cancel them all with one
     * cancelBySign call.
     */
    private Object cancelObject = new Object();

    /**
     * Scheduled only for smart-camera talk; cancelled by talk notifies 17 and 18, by onPause in
     * push-message mode, and by its own message.
     */
    private Timer closeCircleProgressBarTimer;// 关闭进度条
    /**
     * Read from the "haveImage" extra with default true; while true, uploadImage returns at once,
     * so a snapshot is uploaded only when the launcher passes false.
     */
    private boolean haveImage;

    /**
     * Reads the launch extras for the chosen mode. Public-share mode needs hostId, channelNum,
     * credentials and shareName, and toasts and finishes if any is missing; sipServerId is not
     * checked here, but logonHost needs it. Push-message mode resolves the alarm's host and
     * channel through LogonController.
     */
    @Override
    protected void getBundleData() {
        Intent intent = getIntent();
        fromType = intent.getIntExtra("fromType", -1);
        if (fromType == FROM_PUBLICMANAGER_VIEW) {//公共视界管理界面跳过来
            hostId = intent.getStringExtra("hostId");
            channelNum = intent.getIntExtra("channelNum", -1);
            username = intent.getStringExtra("username");
            password = intent.getStringExtra("password");
            shareName = intent.getStringExtra("shareName");
            sipServerId = intent.getStringExtra("sipServerId");
            haveImage = intent.getBooleanExtra("haveImage", true);
            if (null == hostId || channelNum == -1 || null == username || null == password || null == shareName) {
                T.showShort(this, R.string.get_data_fail);
                onFinish();
            }
        } else if (fromType == FROM_PUSHMESSAGE_VIEW) {//推送消息界面跳过来
            Bundle bundle = getIntent().getExtras();
            if (bundle == null) {
                L.e("bundle == null");
                return;
            }
            alarm = (Alarm) bundle.getSerializable("Alarm");
            if (alarm != null) {
                alarmHost = LogonController.getInstance().getHostById(alarm.getStrHostId());
                // Uses the first linked-video channel when the alarm lists any, otherwise the
                // alarm's own channel; e.g. a linked list [3] gives 3, and an empty list with
                // iChannelNum 1 gives 1.
                channelNum = alarm.getArrayLinkVideo().size() == 0 ? alarm.getiChannelNum()
                        : alarm.getArrayLinkVideo().get(0).intValue();
                if (alarmHost != null) {
                    // 获取通道
                    hostId = alarmHost.getStrId();
                    // Scans the host's channels for the matching number, skipping null entries.
                    // Without a match a no-authority toast is shown and alarmChannel stays null,
                    // which later stops decryption, talk start and channel-named records.
                    List<Channel> list = alarmHost.getChannels();
                    for (Channel channel : list) {
                        if (channel != null) {
                            if (channel.getiNum() == channelNum) {
                                alarmChannel = channel;
                                break;
                            }
                        }
                    }
                    if (alarmChannel == null) {
                        T.showShort(InitApplication.getInstance(), R.string.no_authority);
                        return;
                    }
                    shareName = alarmChannel.getStrCaption();
                }
            }
        }
    }

    /**
     * Builds the view, keeps the screen on, forces portrait for the first two seconds and
     * schedules the first auto-hide of the bars, then starts the logon or playback for the chosen
     * mode.
     */
    @Override
    protected void onCreateFunc(Bundle paramBundle) {
        setContentView(R.layout.layout_public_live_controller);
        mfrmPublicLiveView = (MfrmPublicLiveView) findViewById(R.id.layout_publicLive_view);
        mfrmPublicLiveView.setDelegate(this);
        mfrmPublicLiveView.initData(fromType);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        handler = new InnerHandler();
        setDelayOrientationPort();
        setdelayTitleBottomPort();
        // Registered before logonHost runs, so the notification for the new logon handle can reach
        // MainNotifyFun.
        BusinessController.getInstance().setMainNotifyListener(this);
        // Only created here; onResume registers it, so changes to the rotation setting are
        // followed only while the screen is visible.
        mRotationObserver = new RotationObserver(new Handler());
        mfrmPublicLiveView.updateStatus(getResources().getString(R.string.share_live_islogin));
        surfaceView = mfrmPublicLiveView.getSurfaceView();
        // Shutter sound for manual snapshots; released in onDestroy.
        mediaAudioPlayer = MediaPlayer.create(this, R.raw.zhuatu);
        if (fromType == FROM_PUBLICMANAGER_VIEW) {
            mfrmPublicLiveView.setTitle(shareName);
            mfrmPublicLiveView.setRemotePlayBtnOnShow(false);
            mfrmPublicLiveView.setTalkBtnOnShow(false);
            // The logon is asynchronous: only the handle is known here, and playback starts when
            // notify 3 for that handle arrives, or in onResume once loginHasBack is set.
            logonFd = logonHost(hostId, username, password);
            queue = NoHttp.newRequestQueue();
        } else if (fromType == FROM_PUSHMESSAGE_VIEW) {
            mfrmPublicLiveView.setRemotePlayBtnOnShow(false);
            mfrmPublicLiveView.setTalkBtnOnShow(true);

            // Reuses the existing logon for the alarm's host and starts play at once; onResume
            // then stops that play and restarts it with the freshly read decoder type. With no
            // logon (-1) the screen toasts and finishes once the receiver is registered.
            logonFd = LogonController.getInstance().getLogonFd(alarm.getStrHostId());
            if (playFd == -1) {
                playFd = startPlay(mfrmPublicLiveView.getSurfaceView(), decoderType);
            }
            // Reacts to device-list changes. Type 1 lists the channels removed from sharing and
            // finishes only if the playing channel is among them. Type 2 finishes when the alarm's
            // host is no longer known to LogonController. Otherwise a "stop_video" value of
            // STOP_VIDEO_PLAY stops playback but keeps the screen.
            broadcastReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    Bundle bundle = intent.getExtras();
                    if (bundle == null) {
                        return;
                    }
                    // 删除了共享的设备
                    if (bundle.getInt("type") == 1) {
                        String hostId = bundle.getString("hostId");
                        @SuppressWarnings("unchecked")
                        List<Channel> deleteChannel = (List<Channel>) bundle.getSerializable("deleteChannel");
                        if (TextUtils.isEmpty(hostId)) {
                            return;
                        }
                        String alarmHostId = alarm.getStrHostId();
                        if (hostId.equals(alarmHostId)) {// 是主机被取消共享了
                            // e.g. channelNum 2 with removed channels numbered 0 and 2 finishes on
                            // the second entry, while removing only channel 0 leaves playback
                            // running.
                            for (int i = 0; i < deleteChannel.size(); i++) {
                                Channel deleteChannel2 = deleteChannel.get(i);
                                // 删除的通道是当前播放的通道
                                if (channelNum == deleteChannel2.getiNum()) {
                                    T.showShort(InitApplication.getInstance(), "device_not_share_3");
                                    onFinish();
                                    return;
                                }
                            }
                        }
                        // 删除一些通道,不做任何操作
                    }
                    // 删除的是设备
                    else if (bundle.getInt("type") == 2) {
                        Host h = LogonController.getInstance().getHostById(alarm.getStrHostId());
                        if (h == null) {
                            T.showShort(InitApplication.getInstance(), "device_not_share_3");
                            onFinish();
                        }
                    } else if (bundle.getInt("stop_video") == STOP_VIDEO_PLAY) {
                        stopVideoPlay(alarmHost);
                    }
                }
            };
            // 注册广播接收者
            LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(InitApplication.getInstance());
            IntentFilter filter = new IntentFilter("com.mobile.device.device");
            lbm.registerReceiver(broadcastReceiver, filter);
            if (logonFd == -1) {
                T.showShort(this, R.string.device_videoplay_player_unline);
                onFinish();
            }
        }
    }

    /**
     * Restarts playback each time the screen becomes visible. Any existing play is stopped, then a
     * new one starts with the current decoder type if the logon is usable; public-share mode also
     * needs loginHasBack. It also starts the speed poll and reports the page to analytics.
     */
    @Override
    protected void onResume() {
        super.onResume();
        this.decoderType = HwDecoderUtils.getCurrentDecoderType(this);
        if (null != mRotationObserver) {
            mRotationObserver.startObserver();
        }
        if (AreaUtils.isCN()) {
            mfrmPublicLiveView.setAreaView(true);
        } else {
            mfrmPublicLiveView.setAreaView(false);
        }
        mfrmPublicLiveView.updateStatus(getResources().getString(R.string.device_videoplay_loading));
        if (playFd != -1) {
            stopPlay(playFd);
        }
        if (fromType == FROM_PUBLICMANAGER_VIEW) {
            MobclickAgent.onPageStart("公共视界-预览");
            MobclickAgent.onResume(this);
            if (logonFd != -1 && loginHasBack) {
                playFd = startPlay(mfrmPublicLiveView.getSurfaceView(), decoderType);
            }
        } else if (fromType == FROM_PUSHMESSAGE_VIEW) {
            MobclickAgent.onPageStart("报警视频-预览");
            MobclickAgent.onResume(this);
            if (logonFd != -1) {
                playFd = startPlay(mfrmPublicLiveView.getSurfaceView(), decoderType);
            }
        }
        // 获取速度
        if (speedTimer != null) {
            speedTimer.cancel();
            speedTimer = null;
        }
        // Any previous poller was cancelled just above, so only one timer sends WHAT_GET_SPEED; it
        // fires first after 100 ms and then every 1000 ms until onPause or onFinish cancels it.
        speedTimer = new Timer();
        speedTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (handler != null) {
                    handler.sendEmptyMessage(WHAT_GET_SPEED);
                }
            }
        }, 100, 1000);
    }

    /**
     * Undoes what onResume set up. Recording stops before playback because stopRecorder needs a
     * live playFd; then play stops, the speed poll ends and the buttons are disabled.
     * stopVideoPlay and notify 21 call this directly to stop the stream while the screen stays
     * open.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (mRotationObserver != null) {
            mRotationObserver.stopObserver();
        }
        if (isRecorderOn && playFd != -1) {
            stopRecorder();
        }
        if (fromType == FROM_PUBLICMANAGER_VIEW) {
            MobclickAgent.onPageEnd("公共视界-预览");
            MobclickAgent.onPause(this);
            // In public-share mode the stop is skipped until the logon has reported back.
            if (playFd != -1 && loginHasBack) {
                stopPlay(playFd);
            }
        } else if (fromType == FROM_PUSHMESSAGE_VIEW) {
            MobclickAgent.onPageEnd("报警视频-预览");
            MobclickAgent.onPause(this);
            mfrmPublicLiveView.previewCircle.hideProgressBar();
            // The talk timeout is cancelled here as well, so it cannot fire after the screen has
            // paused.
            if (closeCircleProgressBarTimer != null) {
                closeCircleProgressBarTimer.cancel();
                closeCircleProgressBarTimer = null;
            }
            if (isTalkOn) {
                closeTalk();
            }
            if (alarmHost != null
                    && alarmHost.getiDevTypeId() == DevType.SmartCamera.getValue()) {
                if (mfrmPublicLiveView != null) {
                    if (mfrmPublicLiveView.isTianTalkShow()) {
                        mfrmPublicLiveView.closeTianTalkView();
                    }
                }
            }
            if (playFd != -1) {
                stopPlay(playFd);
            }
        }
        if (speedTimer != null) {
            speedTimer.cancel();
            speedTimer = null;
        }
        mfrmPublicLiveView.setButtonsUnClickAble();
    }

    /**
     * Common exit used by back actions, error notifies and broadcast removals. Detaching the
     * notify listener first means no later notify can restart play while the screen closes.
     */
    private void onFinish() {
        BusinessController.getInstance().setMainNotifyListener(null);
        if (orientationTimer != null) {
            orientationTimer.cancel();
            orientationTimer = null;
        }
        if (titleBottomTimer != null) {
            titleBottomTimer.cancel();
            titleBottomTimer = null;
        }
        if (speedTimer != null) {
            speedTimer.cancel();
            speedTimer = null;
        }
        // With the handler cleared, the bar and speed timer tasks that check it for null send
        // nothing after this point.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        // Recording must stop before playback, since both use the same playFd.
        if (isRecorderOn && playFd != -1) {
            stopRecorder();
        }
        if (playFd != -1) {
            stopPlay(playFd);
        }
        // Only the public-share mode owns its logon, so only it logs off, on a one-shot Timer
        // thread; push-message mode just drops its borrowed handle.
        if (fromType == FROM_PUBLICMANAGER_VIEW) {
            new Timer().schedule(new TimerTask() {
                @Override
                public void run() {
                    if (logonFd != -1) {
                        BusinessController.getInstance().sdkLogoffHost(logonFd);
                        logonFd = -1;
                    }
                }
            }, 0);
        } else if (fromType == FROM_PUSHMESSAGE_VIEW) {
            logonFd = -1;
        }
        finish();
    }

    /**
     * Releases what onFinish leaves: the local receiver, the rotation observer, pending upload
     * requests matched by cancelObject, and the shutter MediaPlayer.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(InitApplication.getInstance());
        if (broadcastReceiver != null) {
            lbm.unregisterReceiver(broadcastReceiver);
        }
        if (mRotationObserver != null) {
            mRotationObserver.stopObserver();
        }
        if (queue != null) {
            queue.cancelBySign(cancelObject);
        }
        if (mediaAudioPlayer != null) {
            mediaAudioPlayer.release();
            mediaAudioPlayer = null;
        }
    }

    /**
     * 开始播放请求
     *
     * @param surfaceView
     * @param type
     * @return 播放句柄
     */
    private int startPlay(SurfaceView surfaceView, int type) {
        // For decoder type 0 the surface view is set to GONE and then back to VISIBLE before the
        // request is built.
        if (type == 0) {
            if (surfaceView.getVisibility() != View.GONE) {
                surfaceView.setVisibility(View.GONE);
            }
            if (surfaceView.getVisibility() != View.VISIBLE) {
                surfaceView.setVisibility(View.VISIBLE);
            }
        }
        // Builds the real-play request from the current channel and rate toggle and passes it to
        // the SDK. The handle is stored in playFd here as well as returned, so callers that ignore
        // the result still see it; -1 brings a toast, and the stream counts as playing only when
        // notify 40 reports data.
        RealPlayInfo rpi = new RealPlayInfo();
        // 设置播放码流
        rpi.factory_index = type;
        rpi.m_iDecode_type = type;
        // Stream type 0 when the main-rate toggle is on, 1 otherwise; currentStream keeps it for
        // notify 40.
        rpi.m_iStream_type = isMainRateOn ? 0 : 1;
        currentStream = rpi.m_iStream_type;
        rpi.m_lHwnd = surfaceView.getId();
        // The SDK receives channelNum plus one; e.g. channel 0 is requested as 1.
        rpi.m_iChannel = channelNum + 1;
        rpi.m_count = 0;
        playFd = BusinessController.getInstance().sdkRealplayStart(logonFd, rpi, surfaceView);
        if (playFd == -1) {
            T.showShort(this, R.string.share_live_startPlay_failed);
        }
        return playFd;
    }

    /**
     * 结束播放
     *
     * @param playFd
     */
    private void stopPlay(int playFd) {
        // In push-message mode any open talk and the smart-camera talk view are closed before the
        // SDK stream is stopped; in every mode the field is then reset to -1.
        if (fromType == FROM_PUSHMESSAGE_VIEW) {
            if (isTalkOn) {
                closeTalk();
            }
            if (alarmHost != null && alarmHost.getiDevTypeId() == DevType.SmartCamera.getValue()) {
                if (mfrmPublicLiveView != null) {
                    if (mfrmPublicLiveView.isTianTalkShow()) {
                        mfrmPublicLiveView.closeTianTalkView();
                    }
                }
            }
        }
        BusinessController.getInstance().sdkRealplayStop(playFd);
        this.playFd = -1;
    }

    /**
     * 请求登录
     *
     * @param username
     * @param password
     * @return
     */
    private int logonHost(String id, String username, String password) {
        // Starts a P2P logon through the SIP server recorded for sipServerId and returns the SDK
        // handle, whose result arrives later as a notify. If no SipInfo exists for that id, it
        // toasts and returns -1, and no playback will start.
        LogonHostInfo lhi = new LogonHostInfo();
        lhi.username = username;
        lhi.password = password;
        lhi.type = ConnType.P2P.getValue();
        SipInfo sipInfo = LogonController.getInstance().getSipInfoWithServerId(sipServerId);
        if (sipInfo != null) {
            int serverFd = sipInfo.getServerFd();
            return BusinessController.getInstance().sdkLogonHostByType(serverFd, id, 5, 0,
                    lhi);
        } else {
            T.showShort(this, getResources().getString(R.string.share_live_logonHost_failed));
            return -1;
        }
    }

    /**
     * Stops the stream through onPause's teardown but keeps the screen open, showing 0KB/s and an
     * offline status; it does nothing when the host or the view is null.
     */
    public void stopVideoPlay(Host host) {
        if (host == null || mfrmPublicLiveView == null) {
            return;
        }
        onPause();
        mfrmPublicLiveView.updateSpeed("0KB/s");
        mfrmPublicLiveView.updateStatus(getResources().getString(R.string.device_videoplay_player_unline));
    }

    /**
     * Dispatches SDK notifications by code. Codes tied to one session compare fd with logonFd or
     * playFd, so events for other sessions are ignored; the remaining codes act whatever fd
     * carries.
     */
    @Override
    public void MainNotifyFun(int fd, int notifyCode, String strNotifyInfo, int iHandle, Object obj) {
        switch (notifyCode) {
            case 3:
                // Logon for this screen has reported back; play starts here only if onResume has
                // not already started it.
                if (logonFd == fd) {
                    loginHasBack = true;
                    if (playFd == -1) {
                        playFd = startPlay(surfaceView, decoderType);
                    }
                }
                break;
            case 4:
                if (logonFd == fd) {
                    // Status text "486" or "406" gets the connection-full toast and any other text
                    // the offline toast; both then finish the screen.
                    if (strNotifyInfo != null && !"".equals(strNotifyInfo) && ("486".equals(strNotifyInfo) || "406".equals(strNotifyInfo))) {
                        T.showShort(this, R.string.device_remoteplay_connect_full);
                    } else {
                        T.showShort(this, R.string.device_videoplay_player_unline);
                    }
                    onFinish();
                }
                break;
            case 5:
                // Looks up the host for the current mode and stops playback while the screen stays
                // open.
                if (fromType == FROM_PUBLICMANAGER_VIEW) {
                    Host host = LogonController.getInstance().getHostById(hostId);
                    stopVideoPlay(host);
                } else if (fromType == FROM_PUSHMESSAGE_VIEW) {
                    stopVideoPlay(alarmHost);
                }
                break;
            // 登录关闭
            case 14:
                // Tears down talk state only; playback keeps running.
                if (fromType == FROM_PUSHMESSAGE_VIEW) {
                    if (isTalkOn) {
                        closeTalk();
                    }
                    if (alarmHost != null
                            && alarmHost.getiDevTypeId() == DevType.SmartCamera.getValue()) {
                        if (mfrmPublicLiveView != null) {
                            if (mfrmPublicLiveView.isTianTalkShow()) {
                                mfrmPublicLiveView.closeTianTalkView();
                            }
                        }
                    }
                }
                break;
            // 播放很久没有反应
            case 53:
            case 54:
                // Stops the stream and, while the logon is still valid, restarts it, always with
                // decoder type 1 rather than the decoderType field.
                if (playFd != -1) {
                    stopPlay(playFd);
                }
                mfrmPublicLiveView.updateStatus(getResources().getString(R.string.device_videoplay_loading));
                if (logonFd != -1) {
                    if (fromType == FROM_PUSHMESSAGE_VIEW) {
                        if (isTalkOn) {
                            closeTalk();
                        }
                        if (alarmHost != null && alarmHost.getiDevTypeId() == DevType.SmartCamera.getValue()) {
                            if (mfrmPublicLiveView != null) {
                                if (mfrmPublicLiveView.isTianTalkShow()) {
                                    mfrmPublicLiveView.closeTianTalkView();
                                }
                            }
                        }
                    }
                    playFd = startPlay(mfrmPublicLiveView.getSurfaceView(), 1);
                }
                break;
            case 40:
                // First data for the current play handle: the status text is cleared and live
                // sound is opened, and in public-share mode a successful sound open also triggers
                // the one-time share snapshot. Every control icon is then reset and the buttons
                // are enabled.
                if (fd == playFd) {
                    frameHasBack = true;// 播放是不是有数据了
                    mfrmPublicLiveView.updateStatus("");
                    int iRet = BusinessController.getInstance().sdkRealplayOpenSound(playFd);
                    if (iRet != 0) {
                        T.showShort(this, R.string.share_channel_open_voice_open_failed);
                    } else {
                        isVoiceOn = true;
                        mfrmPublicLiveView.setVoiceImage(isVoiceOn);
                        if (fromType == FROM_PUBLICMANAGER_VIEW) {
                            catchPicture();
                        }
                    }
                    mfrmPublicLiveView.setVoiceImage(isVoiceOn);
                    // currentStream 1 shows the sub-stream icon, 0 the main-stream icon.
                    if (currentStream == 1) {
                        isMainRateOn = false;
                    } else {
                        isMainRateOn = true;
                    }
                    mfrmPublicLiveView.setRateImage(isMainRateOn);
                    mfrmPublicLiveView.setCapPicImage(frameHasBack);// 抓图
                    mfrmPublicLiveView.setRecorderImage(false);
                    mfrmPublicLiveView.setTalkImage(false);
                    mfrmPublicLiveView.setButtonsClickAble();
                }
                break;
            case 26:
                //视频被加密
                this.videoIsEncrypted(fd);
                break;
            case 27:
                //视频解密失败
                this.videoDecryptFailed();
                break;
            // Codes 48 and 47 for this logon each show their own toast and finish the screen.
            case 48:
                if (logonFd == fd) {
                    T.showShort(this, R.string.device_state_locked);
                    onFinish();
                }
                break;
            case 47:
                if (logonFd == fd) {
                    T.showShort(this, R.string.share_video_longoninfo_error);
                    onFinish();
                }
                break;
            case 18:
                // Talk start failed: the 10-second timeout is cancelled, talk and speaker mode are
                // reset, and live sound is reopened if it had been closed for talking.
                if (closeCircleProgressBarTimer != null) {
                    closeCircleProgressBarTimer.cancel();
                    closeCircleProgressBarTimer = null;
                }
                T.showShort(this, getResources().getString(R.string.device_videoplay_talk_failed));
                isTalkOn = false;
                sdkStopTalk(talkFd);
                talkFd = -1;
                AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
                audioManager.setMode(AudioManager.MODE_NORMAL);
                audioManager.setSpeakerphoneOn(false);
                mfrmPublicLiveView.setTalkImage(isTalkOn);
                if (frameHasBack && playFd != -1) {
                    if (!isVoiceOn) {
                        int iRet = BusinessController.getInstance().sdkRealplayOpenSound(playFd);
                        if (iRet != 0) {
                            T.showShort(this, R.string.share_channel_open_voice_open_failed);
                        } else {
                            isVoiceOn = true;
                        }
                        mfrmPublicLiveView.setVoiceImage(isVoiceOn);
                    }
                }
                mfrmPublicLiveView.previewCircle.hideProgressBar();
                break;
            case 17:
                // Talk start succeeded, so the timeout is cancelled. Smart-camera hosts use
                // UIMacro.TALK_MODEL and show the hold-to-talk view only in model 0 (half circle
                // in portrait, horizontal in landscape), while other hosts always get control
                // values 1 and 1.
                if (closeCircleProgressBarTimer != null) {
                    closeCircleProgressBarTimer.cancel();
                    closeCircleProgressBarTimer = null;
                }
                mfrmPublicLiveView.previewCircle.hideProgressBar();
                // Without an alarm host, as in public-share mode, there is nothing further to
                // configure.
                if (alarmHost == null) {
                    return;
                }
                if (alarmHost.getiDevTypeId() == DevType.SmartCamera.getValue() || alarmHost.getSmartIpcType() == 1) {
                    if (UIMacro.TALK_MODEL == 0) {
                        if (ScreenUtils.getScreenHeight(this) > ScreenUtils.getScreenWidth(this)) {
                            mfrmPublicLiveView.showTianTalkView(true);// 显示半圆
                        } else {
                            mfrmPublicLiveView.showHorTianTalk();
                        }
                    }
                    BusinessController.getInstance().sdkTalkControl(talkFd, UIMacro.TALK_MODEL, 1);
                } else {
                    BusinessController.getInstance().sdkTalkControl(talkFd, 1, 1);
                }
                break;
            // No signal: playback is torn down through onPause while the screen stays open with a
            // no-signal status.
            case 21:
                //视频无信号
                onPause();
                mfrmPublicLiveView.updateSpeed("0KB/s");
                mfrmPublicLiveView.updateStatus(getResources().getString(R.string.device_videoplay_no_video_signal));
                break;
            default:
                break;
        }

    }

    /**
     * 视频加密
     */
    public void videoIsEncrypted(int fd) {
        // Acts only when an alarm channel is known. A password already stored for the channel's id
        // is applied silently; with none stored, the decrypt dialog opens, and
        // onClickDialogConfirm applies and stores what the user enters.
        if (alarmChannel == null)
            return;
        if (!isDecryptDialog) {
            String guardId = alarmChannel.getStrId();
            String devVideoPwd = BusinessController.getInstance().getVideoDecrypt(0, guardId);
            if (devVideoPwd == null || "".equals(devVideoPwd)) {
                isDecryptDialog = true;
                mdlgVideoDecrypt = new MdlgVideoEncryptController(this);
                mdlgVideoDecrypt.setDecryptDelegate(this);
                mdlgVideoDecrypt.showDialog();
            } else {
                int iRtn = BusinessController.getInstance().sdkVideoDecrypt(fd, devVideoPwd);
                if (iRtn != 0) {
                    L.e("devVideoPwd !=0");
                }
            }
        }
    }

    /**
     * 解密失败
     */
    public void videoDecryptFailed() {
        // Shows a failure toast and reopens the password dialog unless one is already open; with
        // no alarm channel it does nothing.
        if (alarmChannel == null)
            return;
        if (!isDecryptDialog) {
            T.showShort(this, R.string.video_encrypt_failed);
            isDecryptDialog = true;
            mdlgVideoDecrypt = new MdlgVideoEncryptController(this);
            mdlgVideoDecrypt.setDecryptDelegate(this);
            mdlgVideoDecrypt.showDialog();
        }
    }

    /**
     * Switches the view layout and fullscreen flag to match the orientation and restarts the bar
     * auto-hide for the new layout. Landscape is also chosen when the measured width exceeds the
     * height; a configuration that passes neither test leaves the layout unchanged.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (titleBottomTimer != null) {
            titleBottomTimer.cancel();
            titleBottomTimer = null;
        }
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE
                || ScreenUtils.getScreenWidth(this) > ScreenUtils.getScreenHeight(this)) {
            mfrmPublicLiveView.toLand();
            toggleFullscreen(true);
            isLand = true;
            setdelayTitleBottomLand();
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            mfrmPublicLiveView.toPort();
            toggleFullscreen(false);
            isLand = false;
            setdelayTitleBottomPort();
        }
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Sets or clears only the FLAG_FULLSCREEN bit, leaving the other window flags as they are.
     */
    private void toggleFullscreen(boolean fullscreenOption) {
        WindowManager.LayoutParams attrs = getWindow().getAttributes();
        if (fullscreenOption) {
            attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        } else {
            attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
        }
        getWindow().setAttributes(attrs);
    }

    /**
     * Both modes finish through onFinish; push-message mode also plays the zoom transition.
     */
    @Override
    public void onClickBack() {
        if (fromType == FROM_PUBLICMANAGER_VIEW) {
            onFinish();
        } else if (fromType == FROM_PUSHMESSAGE_VIEW) {
            onFinish();
            overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
        }
    }

    /**
     * A tap on the video toggles the bars of the current layout; showing them also schedules a
     * hide 2 seconds later, while hiding needs no timer.
     */
    @Override
    public void onClickPlayview() {
        if (isLand) {
            if (mfrmPublicLiveView.isLandTitleBottomOnShow()) {
                mfrmPublicLiveView.setLandTitleBottomOnShow(false);
            } else {
                mfrmPublicLiveView.setLandTitleBottomOnShow(true);
                setdelayTitleBottomLand();
            }
        } else {
            if (mfrmPublicLiveView.isPortTitleBottomOnShow()) {
                mfrmPublicLiveView.setPortTitleBottomOnShow(false);
            } else {
                mfrmPublicLiveView.setPortTitleBottomOnShow(true);
                setdelayTitleBottomPort();
            }
        }
    }

    /**
     * Both delay helpers share titleBottomTimer, so scheduling one cancels any pending hide from
     * the other; the hide fires once after 2000 ms through InnerHandler.
     */
    private void setdelayTitleBottomLand() {
        if (titleBottomTimer != null) {
            titleBottomTimer.cancel();
            titleBottomTimer = null;
        }
        titleBottomTimer = new Timer();
        titleBottomTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (handler != null) {
                    handler.sendEmptyMessage(WHAT_HIDE_TITLEBOTTOM_LAND);
                }
            }
        }, 2000);
    }

    /**
     * Portrait counterpart of the landscape helper; onCreateFunc calls it so the bars hide 2
     * seconds after the screen opens.
     */
    private void setdelayTitleBottomPort() {
        if (titleBottomTimer != null) {
            titleBottomTimer.cancel();
            titleBottomTimer = null;
        }
        titleBottomTimer = new Timer();
        titleBottomTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (handler != null) {
                    handler.sendEmptyMessage(WHAT_HIDE_TITLEBOTTOM_PORT);
                }
            }
        }, 2000);
    }

    /**
     * Shows the received bytes per second for the current play in whole kilobytes by integer
     * division, e.g. 153600 becomes "150KB/s" and 1000 becomes "0KB/s". A reading of -1, or no
     * play, leaves the last text in place.
     */
    private void updateSpeed() {
        if (playFd != -1) {
            int speed = BusinessJNIAPI.GetInstance().buss_sdk_realplay_get_rx_bytes_per_sec(playFd);
            if (speed != -1) {
                mfrmPublicLiveView.updateSpeed(speed / 1024 + "KB/s");
            }
        }
    }

    /**
     * Rotation button: forces landscape, then hands control back to the sensor after the delay.
     */
    @Override
    public void onClick2Land() {
        setDelayOrientationLand();
        MobclickAgent.onEvent(this, "android_rotate_btn_2land", ViewMap.view(MfrmPublicLiveController.class));
    }

    /**
     * Forces landscape at once, then after 2000 ms returns orientation to the sensor if system
     * auto-rotate is on; with auto-rotate off the forced landscape stays.
     */
    private void setDelayOrientationLand() {
        if (null != orientationTimer) {
            orientationTimer.cancel();
            orientationTimer = null;
        }
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        orientationTimer = new Timer();
        orientationTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (ScreenUtils.isScreenAutoRotate(getApplicationContext())) {
                    // 延时两秒后,调用系统的屏幕旋转
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                }
            }
        }, 2000);
    }

    /**
     * Same as the landscape helper but forcing portrait; onCreateFunc also uses it so the screen
     * starts in portrait.
     */
    private void setDelayOrientationPort() {
        if (null != orientationTimer) {
            orientationTimer.cancel();
            orientationTimer = null;
        }
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        orientationTimer = new Timer();
        orientationTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (ScreenUtils.isScreenAutoRotate(getApplicationContext())) {
                    // 延时两秒后,调用系统的屏幕旋转
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                }
            }
        }, 2000);
    }

    /**
     * 是否声音开关标识
     */
    private boolean isVoiceOn = false;

    /**
     * Needs a play handle and received frames. isVoiceOn and its icon change only when the SDK
     * returns 0, so a failed toggle leaves both as they were; the flag is also changed by talk
     * start and stop and by notify 40.
     */
    @Override
    public void onClickVoice() {
        MobclickAgent.onEvent(this, "android_voice_btn_click", ViewMap.view(MfrmPublicLiveController.class));
        if (playFd == -1) {
            T.showLong(this, getResources().getString(R.string.share_channel_play_not_start));
            return;
        } else {
            if (!frameHasBack) {
                T.showLong(this, getResources().getString(R.string.share_channel_play_not_start));
                return;
            }
        }
        if (isVoiceOn) {
            int iRet = BusinessController.getInstance().sdkRealplayCloseSound(playFd);
            if (iRet != 0) {
                T.showShort(this, R.string.share_channel_open_voice_close_failed);
            } else {
                isVoiceOn = false;
                mfrmPublicLiveView.setVoiceImage(isVoiceOn);
            }
        } else {
            int iRet = BusinessController.getInstance().sdkRealplayOpenSound(playFd);
            if (iRet != 0) {
                T.showShort(this, R.string.share_channel_open_voice_open_failed);
            } else {
                isVoiceOn = true;
                mfrmPublicLiveView.setVoiceImage(isVoiceOn);
            }
        }
    }

    /**
     * Toggles recording once frames have arrived; stopRecorder and startRecorder keep isRecorderOn
     * in step with the SDK result.
     */
    @Override
    public void onClickRecorder() {
        MobclickAgent.onEvent(this, "android_record_btn_click", ViewMap.view(MfrmPublicLiveController.class));
        if (!frameHasBack) {
            T.showLong(this, getResources().getString(R.string.share_channel_play_not_start));
            return;
        }
        if (isRecorderOn) {
            stopRecorder();
        } else {
            startRecorder();
        }
    }

    /**
     * Toggles talk; startTalk makes its own checks, and closeTalk restores live sound.
     */
    @Override
    public void onClickTalk() {
        MobclickAgent.onEvent(this, "alarm_talk_click", ViewMap.view(MfrmPublicLiveController.class));
        if (isTalkOn) {
            closeTalk();
        } else {
            startTalk();
        }
    }

    /**
     * Ends the talk session (sdkStopTalk ignores -1), returns audio to normal mode with the
     * speaker off and, when the stream is playing with sound off, reopens the live sound that talk
     * start had closed.
     */
    private void closeTalk() {
        sdkStopTalk(talkFd);
        talkFd = -1;
        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        audioManager.setMode(AudioManager.MODE_NORMAL);
        audioManager.setSpeakerphoneOn(false);
        isTalkOn = false;
        mfrmPublicLiveView.setTalkImage(isTalkOn);
        if (frameHasBack && playFd != -1 && !isVoiceOn) {
            int iRet = BusinessController.getInstance().sdkRealplayOpenSound(playFd);
            if (iRet != 0) {
                T.showShort(this, R.string.share_channel_open_voice_open_failed);
            } else {
                isVoiceOn = true;
            }
            mfrmPublicLiveView.setVoiceImage(isVoiceOn);
        }
    }

    /**
     * Talk needs microphone permission, received frames, a play handle and an alarm host, and is
     * offered only on P2P hosts. Smart cameras and smart IPC type 1 use talk type 1 when currently
     * on DDNS and 2 otherwise; IP cameras need talk enabled, and network video servers need the
     * channel's front-talk permission equal to 1.
     */
    private void startTalk() {
        if (!CheckAudioPermission.isHasAudioRecordPermission(this)) {
            T.showShort(this, getResources().getString(R.string.microphone_permission_limit));
            return;
        }
        if (!frameHasBack) {
            T.showShort(this, getResources().getString(R.string.share_channel_play_not_start));
            return;
        }
        if (playFd == -1) {
            T.showShort(this, getResources().getString(R.string.share_channel_play_not_start));
            return;
        }
        if (alarmHost == null) {
            return;
        }
        if (alarmHost.getiConnType() == ConnType.P2P.getValue()) {
            if (alarmHost.getiDevTypeId() == DevType.SmartCamera.getValue() || alarmHost.getSmartIpcType() == 1) {// 是球机透传
                int talkType = 2;
                if (alarmHost.getiCurConntype() == ConnType.DDNS.getValue()) {// 是否是DDNS
                    talkType = 1;
                    startTalkSDK(talkType);
                } else {
                    startTalkSDK(talkType);
                }
                // Only a positive handle gets the progress circle and the 10000 ms timeout; notify
                // 17 or 18 cancels it, otherwise HANDLE_CLOSE_CIRCLE ends the talk.
                if (talkFd > 0) {
                    mfrmPublicLiveView.previewCircle.showProgressBar();

                    // 关闭进度条
                    if (closeCircleProgressBarTimer != null) {
                        closeCircleProgressBarTimer.cancel();
                        closeCircleProgressBarTimer = null;
                    }
                    closeCircleProgressBarTimer = new Timer();
                    TimerTask timerTask = new TimerTask() {

                        @Override
                        public void run() {
                            Message msg = new Message();
                            msg.what = HANDLE_CLOSE_CIRCLE;
                            handler.sendMessage(msg);
                        }
                    };
                    closeCircleProgressBarTimer.schedule(timerTask, 10000);
                }
            } else if (alarmHost.getiDevTypeId() == DevType.IpCamera.getValue()) {// 单品
                if (alarmHost.isTalkEnable()) {
                    int talkType = 2;
                    startTalkSDK(talkType);
                } else {
                    T.showShort(this, getResources().getString(R.string.device_videoplay_talkdisable));
                }
            } else if (alarmHost.getiDevTypeId() == DevType.NetVideoServer.getValue()) {// NVR对讲
                if (alarmChannel == null) {
                    L.e("channel == null");
                    return;
                }
                if (alarmChannel.getRmtFrontTalkAuth() != 1) {
                    T.showShort(this, R.string.device_videoplay_talkdisable);
                } else {
                    int talkType = 2;
                    startTalkSDK(talkType);
                }
            }
        }
    }

    /**
     * Opens talk on the host's current logon and sets the shared static UIMacro.TALK_MODEL, which
     * notify 17 and the hold-to-talk callbacks read later. The model is 0 only for smart-camera
     * hosts whose TDLinkIntercomUtil intercom setting is false, and 1 in every other case.
     */
    public void startTalkSDK(int talkType) {
        if (alarmChannel == null) {
            L.e("channel == null");
            return;
        }
        int fd = LogonController.getInstance().getLogonFd(alarmHost.getStrId());
        if (fd == -1) {
            T.showShort(this, getResources().getString(R.string.device_videoplay_talk_failed));
            L.e("logonFd == -1");
            return;
        }
        // 选中对讲的通道
        int channelNum = -1;
        // Talk type 2 addresses the alarm channel's number; any other type passes -1, which
        // sdkStartTalk treats as talking to the whole host.
        if (talkType == 2) {
            channelNum = alarmChannel.getiNum();
        }
        boolean intercomType = false;
        if (alarmHost.getiDevTypeId() == DevType.SmartCamera.getValue() || alarmHost.getSmartIpcType() == 1) {
            intercomType = TDLinkIntercomUtil.getIntercomType(this);
        } else {
            UIMacro.TALK_MODEL = 1;
        }
        if (intercomType) {
            UIMacro.TALK_MODEL = 1;
        } else {
            // 是否是TDLink
            if (alarmHost.getiDevTypeId() == DevType.SmartCamera.getValue() || alarmHost.getSmartIpcType() == 1) {
                UIMacro.TALK_MODEL = 0;
            } else {
                UIMacro.TALK_MODEL = 1;
            }
        }
        // On a positive handle the phone switches to communication mode with the speaker on. Smart
        // cameras on talk type 1 keep live sound on and return early; in every other case live
        // sound is closed during talk, and closeTalk reopens it.
        talkFd = sdkStartTalk(fd, channelNum, alarmHost);
        if (talkFd > 0) {
            isTalkOn = true;
            L.e("talkFd > 0");
            AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
            audioManager.setSpeakerphoneOn(true);
            mfrmPublicLiveView.setTalkImage(isTalkOn);
            if (alarmHost.getiDevTypeId() == DevType.SmartCamera.getValue() || alarmHost.getSmartIpcType() == 1) {
                if (talkType == 1) {
                    int iRet = BusinessController.getInstance().sdkRealplayOpenSound(playFd);
                    if (iRet != 0) {
                        T.showShort(this, R.string.share_channel_open_voice_open_failed);
                    } else {
                        isVoiceOn = true;
                        mfrmPublicLiveView.setVoiceImage(isVoiceOn);
                    }
                    return;
                }
            }
            if (frameHasBack && playFd != -1) {
                int iRet = BusinessController.getInstance().sdkRealplayCloseSound(playFd);
                if (iRet != 0) {
                    L.e("audio close failed");
                } else {
                    isVoiceOn = false;
                    mfrmPublicLiveView.setVoiceImage(isVoiceOn);
                }
            }
        } else {
            // A failed start leaves isTalkOn false and resets audio to normal mode.
            T.showShort(this, getResources().getString(R.string.device_videoplay_talk_failed));
            AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            audioManager.setMode(AudioManager.MODE_NORMAL);
            audioManager.setSpeakerphoneOn(false);
        }
    }

    /**
     * Fills the talk audio format from the matching channel, or from the host when channelNum is
     * -1, replacing zero values with 1 channel, 16 bits and 8000 samples per second; e.g. a
     * channel reporting 0 bits at 16000 Hz gives 16 bits at 16000 Hz. Returns -1 without calling
     * the SDK when the logon or host is missing.
     */
    private int sdkStartTalk(int logonFd, int channelNum, Host host) {
        if (logonFd != -1 && null != host) {
            TalkInfo lti = new TalkInfo();
            lti.factory_index = 1;
            lti.m_blCapture = 1;
            lti.m_blPlay = 1;
            if (host.isOneHoleEnable()) {
                lti.one_hole_enable = 1;
            } else {
                lti.one_hole_enable = 0;
            }
            if (channelNum != -1) {
                Channel channel = null;
                List<Channel> chnlList = host.getChannels();
                for (Channel chan : chnlList) {
                    if (chan != null && chan.getiNum() == channelNum) {
                        channel = chan;
                        break;
                    }
                }
                // 设置通道数
                lti.channels = channel.getChannelAudioSample() != 0 ? channel
                        .getChannelAudioSample() : 1;
                // 设置单位采样比特
                lti.bit_per_sample = channel.getBit_per_sample() != 0 ? channel
                        .getBit_per_sample() : 16;
                // 设置采样率
                lti.samples_per_sec = channel.getSamples_per_sec() != 0 ? channel
                        .getSamples_per_sec() : 8000;
            } else {
                lti.channels = host.getChannelAudioSample() != 0 ? host
                        .getChannelAudioSample() : 1;
                // 设置单位采样比特
                lti.bit_per_sample = host.getBit_per_sample() != 0 ? host
                        .getBit_per_sample() : 16;
                // 设置采样率
                lti.samples_per_sec = host.getSamples_per_sec() != 0 ? host
                        .getSamples_per_sec() : 8000;
            }
            // sdk开始对讲
            return BusinessController.getInstance().sdkStartTalkByType(logonFd,
                    channelNum, lti, 0, null);
        } else {
            L.e("logonFd == -1 || null == host");
            return -1;
        }
    }

    /**
     * Skips the SDK call for -1, so callers can use it whether or not a talk is open.
     */
    private void sdkStopTalk(int fd) {
        if (fd == -1) {
            L.e("talkFd == -1");
            return;
        }
        BusinessController.getInstance().sdkStopTalk(fd);
    }

    /**
     * Shared by startRecorder and stopRecorder: the .sdv path, the preview image path and the
     * start time used for the record's display name and database entry.
     */
    private String recordFileName;
    private String recordImagePath;
    private Client_DVR_TIME recordStartTime;

    /**
     * Starts SDK recording to a timestamped path and then captures a preview image. If the capture
     * fails, the image path is emptied, or set to the marker "HW" when the surface uses decode
     * type 0, and stopRecorder stores whatever value remains.
     */
    private void startRecorder() {
        recordStartTime = getCurrentTime();
        recordFileName = getRecordFileName(getCurrentTime(), hostId, channelNum + "");
        int iRes = BusinessController.getInstance().sdkStartRecord(playFd, recordFileName);
        if (iRes == -1) {
            T.showLong(this, getResources().getString(R.string.device_videoplay_record_failed));
            return;
        }
        isRecorderOn = true;
        mfrmPublicLiveView.setRecorderImage(isRecorderOn);
        // 获取图片路径
        recordImagePath = getRecordFileImageName(hostId, "" + channelNum);
        // 抓图,获取录像回放的预览图片
        int iRet = BusinessController.getInstance().sdkRealplayCapturePic(playFd, 0, recordImagePath);
        if (iRet != 0) {
            recordImagePath = "";
            L.e("sdkRealplayCapturePic failed");
            // 判断视频窗口是否是硬解
            int realPlayId = mfrmPublicLiveView.getSurfaceView().getId();
            SurfaceViewEx surfaceViewEx = BusinessController.getInstance().getSurfaceViewEx(realPlayId);
            if (surfaceViewEx == null) {
                L.e("surfaceViewEx == null");
            } else {
                if (surfaceViewEx.getDecodeType() == 0) {
                    recordImagePath = "HW";
                }
            }
        }
    }

    /**
     * On an SDK failure isRecorderOn stays true, so onPause and onFinish will try stopping again.
     * On success the file is either discarded or stored with a display name: the share name in
     * public-share mode, or the host caption plus an optional channel caption in push-message
     * mode, followed by the start time.
     */
    private void stopRecorder() {
        int flag = BusinessController.getInstance().sdkStopRecord(playFd);
        if (flag != 0) {
            L.e("sdkStopRecord failed");
            T.showLong(this, getResources().getString(R.string.device_videoplay_stop_record_failed));
        } else {
            isRecorderOn = false;
            mfrmPublicLiveView.setRecorderImage(isRecorderOn);
            // 获取录像参数
            String fileName;
            String imagePath = recordImagePath;
            String fileP = recordFileName;
            if (recordStartTime == null) {
                L.e("recordStartTime == null");
                return;
            }
            if (fromType == FROM_PUBLICMANAGER_VIEW) {
                fileName = shareName + "(" + intFormat(recordStartTime.hour) + ":"
                        + intFormat(recordStartTime.minute) + ":"
                        + intFormat(recordStartTime.second) + ")";
            } else if (fromType == FROM_PUSHMESSAGE_VIEW) {
                // e.g. host "Gate", channel "Cam1" and a start at 9:05:30 give
                // "Gate-Cam1(09:05:30)".
                fileName = alarmHost.getStrCaption() + (alarmChannel != null ? "-" + alarmChannel.getStrCaption() : "") + "("
                        + intFormat(recordStartTime.hour) + ":"
                        + intFormat(recordStartTime.minute) + ":"
                        + intFormat(recordStartTime.second) + ")";
            } else {
                fileName = "";
            }
            // 获取通道ID
            String channelId = "";
            if (fromType == FROM_PUSHMESSAGE_VIEW && alarmChannel != null) {
                channelId = alarmChannel.getStrId();
            } else {
                channelId = channelNum + "";
            }

            Client_DVR_TIME endTime = getCurrentTime();
            if (!FileUtils.isFileExists(imagePath)) {
                L.e("!isFileExists(imagePath)");
            }
            // Files whose FileUtils size is 40 or less are deleted along with their preview, while
            // larger ones are added to the record database as type 0; e.g. 40 is discarded and 41
            // kept.
            int recordFileSize = FileUtils.getFileSize(fileP);
            // 录像文件足够大时添加到数据库里面
            if (recordFileSize <= 40) {
                // 录像文件过小时，删除这段录像
                FileUtils.deleteFiles(fileP);
                // 删除预览图
                FileUtils.deleteFiles(imagePath);
            } else {
                if (!TextUtils.isEmpty(channelId)) {
                    //type 0 录像
                    int iRet = BusinessController.getInstance().addRecordFile(fileName, fileP, recordStartTime, endTime,
                            recordFileSize, channelId, 0, imagePath);
                    if (iRet != 0) {
                        L.e("addRecordFile failed");
                    }
                }
            }
        }
    }

    /**
     * Pads single digits with a leading zero: 7 becomes "07", while 12 and 123 stay unchanged.
     */
    private String intFormat(int number) {
        return (number > 9 ? "" : "0") + number;
    }

    /**
     * Copies the current time from TimeShow, storing its month plus one; getRecordFileName
     * subtracts that one again when it builds a Date.
     */
    private Client_DVR_TIME getCurrentTime() {
        TimeShow t = new TimeShow();
        Client_DVR_TIME startTime = new Client_DVR_TIME();
        startTime.day = t.getDay();
        startTime.month = t.getMonth() + 1;
        startTime.year = t.getYear();
        startTime.hour = t.getHour();
        startTime.minute = t.getMinute();
        startTime.second = t.getSecond();
        startTime.millisecond = t.getMilliSecond();
        return startTime;
    }

    /**
     * The Date constructor used here takes the year minus 1900 and a zero-based month. The result
     * is formatted as 14 digits (yyyyMMddHHmmss), so hostId "H1" and channel "0" give
     * RECORDFILE_PATH + "H1-0-" + those digits + ".sdv".
     */
    private String getRecordFileName(Client_DVR_TIME time, String hostId,
                                     String channelId) {
        SimpleDateFormat sdf;
        Date date;
        String dateString;
        date = new Date(time.year - 1900, time.month - 1, time.day,
                time.hour, time.minute, time.second);
        sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        dateString = sdf.format(date);
        String path = AppMacro.RECORDFILE_PATH + hostId + "-" + channelId + "-" + dateString + ".sdv";
        return path;
    }

    /**
     * The preview name uses the moment of this call rather than the record start time, and ends in
     * "-r.jpg".
     */
    private String getRecordFileImageName(String hostId, String channelId) {
        SimpleDateFormat sdf;
        Date date;
        String dateString;
        date = new Date();
        sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        dateString = sdf.format(date);
        return AppMacro.IMAGE_PATH + hostId + "-" + channelId + "-" + dateString + "-r.jpg";
    }

    /**
     * Concatenates the year with padded fields, so only the millisecond changes width: 5 ms gives
     * "05" and 250 ms gives "250".
     */
    private String getPictureName(Client_DVR_TIME time, String hostId, String channelId) {
        String dateString = "" + time.year
                + intFormat(time.month)
                + intFormat(time.day)
                + intFormat(time.hour)
                + intFormat(time.minute)
                + intFormat(time.second)
                + intFormat(time.millisecond);
        return AppMacro.PICTURE_PATH + hostId + "-" + channelId + "-" + dateString + "-v.jpg";
    }

    /**
     * 抓图，用于刚进入视频的抓图，保留一张图片
     */
    private void catchPicture() {
        // Captures one frame to a fixed path per host and channel under SHARE_IMAGE_PATH, so each
        // capture replaces the last. On success the media scanner is asked to index the file,
        // which is then handed to uploadImage; only notify 40 in public-share mode calls this.
        if (frameHasBack) {
            String path = AppMacro.SHARE_IMAGE_PATH + hostId + "-" + channelNum + ".jpg";
            if (path.isEmpty()) {
                return;
            }
            int iRet = BusinessController.getInstance().sdkRealplayCapturePic(playFd, 0, path);
            if (iRet != 0) {
                L.e("sdkRealplayCapturePic failed");
            } else {
                //提醒相册更新
                Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                File file = new File(path);
                Uri contentUri = Uri.fromFile(file);
                mediaScanIntent.setData(contentUri);
                sendBroadcast(mediaScanIntent);
                uploadImage(file);
            }
        }
    }

    /**
     * Posts the snapshot as a form with hostId, channelNum, single=true and the file to the share
     * path under WEB_SERVICE_URL. It is skipped when haveImage is true or when the file is absent
     * or empty, and the request carries cancelObject so onDestroy can cancel it.
     */
    private void uploadImage(File file) {
        if (haveImage) {
            return;
        }
        if (file.exists() && FileUtils.getFileSize(file.getAbsolutePath()) >= 1) {
            String url = "";
            try {
                // An empty shared base address is filled with a default before the path is
                // appended, which also changes AppMacro.WEB_SERVICE_URL for the rest of the app.
                if (TextUtils.isEmpty(AppMacro.WEB_SERVICE_URL)) {
                    AppMacro.WEB_SERVICE_URL = "http://p2p.vendor.example:7000";
                }
                url = AppMacro.WEB_SERVICE_URL + "/wsp2p/rest/public/shareChannelForPt";
                Request<String> request = NoHttp.createStringRequest(url, RequestMethod.POST);
                request.add("hostId", hostId);
                request.add("channelNum", channelNum);
                request.add("single", true);
                request.add("file", file);
                request.setCancelSign(cancelObject);
                queue.add(WHAT_UPLOAD_IMAGE, request, this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Manual snapshot: it needs received frames and a surface that is not hardware-decoded, and
     * decode type 0 is refused with a toast. Each capture is made by clickCapture.
     */
    @Override
    public void onClickPicture() {
        MobclickAgent.onEvent(this, "android_capture_btn_click", ViewMap.view(MfrmPublicLiveController.class));
        if (!frameHasBack) {
            T.showLong(this, getResources().getString(R.string.share_channel_play_not_start));
            return;
        }
        if (mfrmPublicLiveView == null) {
            L.e("mfrmPublicLiveView == null");
            return;
        }
        SystemConfig config = BusinessController.getInstance().getSystemConfig();
        // 判断视频窗口是否是硬解
        int realPlayId = mfrmPublicLiveView.getSurfaceView().getId();
        SurfaceViewEx surfaceViewEx = BusinessController.getInstance().getSurfaceViewEx(realPlayId);
        if (surfaceViewEx == null) {
            L.e("surfaceViewEx == null");
            return;
        }
        if (surfaceViewEx.getDecodeType() == 0) {
            T.showShort(this, R.string.tip_decode_hard_no_support);
            return;
        }
        if (config.split_snap == 1) {
            clickCapture();
        } else {
            int num = config.getScreenshots_number();
            // With split_snap not 1, getScreenshots_number frames are taken in a row, e.g. 3 gives
            // three captures and 0 none; the shutter sound and vibration still follow.
            for (int i = 0; i < num; i++) {
                clickCapture();
            }
        }
        this.playCatchPictureSound();
        FileUtils.setVibrator(this);
    }

    /**
     * Saves one frame, checks that the file exists and is not empty, and records it as type 1 with
     * the same start and end time and the picture as its own preview. It then flashes the view and
     * asks the media scanner to index the file; any failure returns before the record is added.
     */
    private void clickCapture() {
        String fileName;
        Client_DVR_TIME captureTime = getCurrentTime();
        String pic_path = getPictureName(captureTime, hostId, "" + channelNum);
        if (pic_path.isEmpty()) {
            return;
        }
        if (fromType == FROM_PUBLICMANAGER_VIEW) {
            fileName = shareName + "(" + intFormat(captureTime.hour) + ":"
                    + intFormat(captureTime.minute) + ":"
                    + intFormat(captureTime.second) + ")";
        } else if (fromType == FROM_PUSHMESSAGE_VIEW) {
            fileName = alarmHost.getStrCaption() + (alarmChannel != null ? "-" + alarmChannel.getStrCaption() : "") + "("
                    + intFormat(captureTime.hour) + ":"
                    + intFormat(captureTime.minute) + ":"
                    + intFormat(captureTime.second) + ")";
        } else {
            fileName = "";
        }
        int iRet = BusinessController.getInstance().sdkRealplayCapturePic(playFd, 0, pic_path);
        if (iRet != 0) {
            T.showShort(this, R.string.device_video_catchpicture_fail);
            L.e("sdkRealplayCapturePic failed");
            return;
        } else {
            if (!FileUtils.isFileExists(pic_path)) {
                L.e("!isFileExists(pic_path)");
                return;
            }
        }
        int fileSize = FileUtils.getFileSize(pic_path);
        if (fileSize <= 0) {
            return;
        }
        // 获取通道ID
        String strHostChannelId = "";
        if (fromType == FROM_PUSHMESSAGE_VIEW && alarmChannel != null) {
            strHostChannelId = alarmChannel.getStrId();
        } else {
            strHostChannelId = channelNum + "";
        }
        //type 1 普通抓图
        BusinessController.getInstance().addRecordFile(fileName, pic_path, captureTime, captureTime,
                fileSize, strHostChannelId, 1, pic_path);
        mfrmPublicLiveView.showFlashViewAnimator();
        // 提醒相册更新
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        File file = new File(pic_path);
        Uri contentUri = Uri.fromFile(file);
        mediaScanIntent.setData(contentUri);
        sendBroadcast(mediaScanIntent);
    }

    /**
     * 播放拍照声音
     */
    private void playCatchPictureSound() {
        // Plays the shutter only when the system stream volume is above zero; if the sound is
        // still playing from a previous shot it is rewound to the start rather than started again.
        AudioManager mAudioManager = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);
        int current = mAudioManager.getStreamVolume(AudioManager.STREAM_SYSTEM);
        if (mediaAudioPlayer == null || current <= 0) {
        } else {
            if (mediaAudioPlayer.isPlaying()) {
                mediaAudioPlayer.seekTo(0);
            } else {
                mediaAudioPlayer.start();
            }
        }
    }

    /**
     * The stream type is fixed when startPlay builds its request, so switching quality stops
     * recording and playback and starts a new play. frameHasBack is cleared so the controls stay
     * gated until notify 40 confirms the new stream.
     */
    @Override
    public void onClickRate() {
        MobclickAgent.onEvent(this, "android_quality_toggle_click", ViewMap.view(MfrmPublicLiveController.class));
        if (isMainRateOn) {
            isMainRateOn = false;
        } else {
            isMainRateOn = true;
        }
        if (isRecorderOn) {
            stopRecorder();
        }
        if (playFd != -1) {
            stopPlay(playFd);
        }
        frameHasBack = false;
        mfrmPublicLiveView.updateStatus(getResources().getString(R.string.device_videoplay_loading));
        if (playFd == -1) {
            startPlay(mfrmPublicLiveView.getSurfaceView(), decoderType);
        }
        mfrmPublicLiveView.setRateImage(isMainRateOn);
    }

    /**
     * Opens the playback screen with the credentials in a Public object plus the current logon
     * handle; nothing happens before the logon has reported back, and an invalid handle gets an
     * offline toast.
     */
    @Override
    public void onClickPlayback() {
        if (loginHasBack) {
            Intent intent = new Intent(this, MfrmPublicPlayBackController.class);
            Public p = new Public();
            p.setHostId(hostId);
            p.setChannelNum(channelNum);
            p.setUserName(username);
            p.setPassword(password);
            p.setShareName(shareName);
            Bundle bundle = new Bundle();
            bundle.putSerializable("newPublic", p);
            if (logonFd == -1) {
                T.showShort(this, R.string.device_videoplay_player_unline);
                return;
            } else {
                bundle.putInt("logonFd", logonFd);

                bundle.putString("shareName", shareName);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        }
    }

    /**
     * Rotation button: forces portrait, then hands control back to the sensor after the delay.
     */
    @Override
    public void onClick2Port() {
        setDelayOrientationPort();
        MobclickAgent.onEvent(this, "android_rotate_btn_2port", ViewMap.view(MfrmPublicLiveController.class));
    }

    /**
     * 静音球机关闭对讲
     */
    @Override
    public void onTouchTianTalkClose() {
        // Closes talk only when one is open, the host is a SmartCamera and UIMacro.TALK_MODEL is
        // 0.
        if (talkFd == -1) {
            return;
        }
        if (alarmHost == null) {
            return;
        }
        if (alarmHost.getiDevTypeId() == DevType.SmartCamera.getValue()) {
            if (UIMacro.TALK_MODEL == 0) {
                closeTalk();
            }
        }
    }

    /**
     * 按住
     */
    @Override
    public void onTouchTianTalkDown() {
        // Sends control values 1 and 0 for the open talk. On a DDNS connection live sound is
        // closed while the button is held, and onTouchTianTalkCannel reopens it.
        if (talkFd == -1) {
            return;
        }
        BusinessController.getInstance().sdkTalkControl(talkFd, 1, 0);
        if (alarmHost == null) {
            return;
        }
        if (alarmHost.getiCurConntype() == ConnType.DDNS.getValue()) {
            int iRet = BusinessController.getInstance().sdkRealplayCloseSound(playFd);
            if (iRet != 0) {
                T.showShort(this, R.string.share_channel_open_voice_close_failed);
            } else {
                isVoiceOn = false;
                mfrmPublicLiveView.setVoiceImage(isVoiceOn);
            }
        }
    }

    /**
     * 取消
     */
    @Override
    public void onTouchTianTalkCannel() {
        // Sends control values 0 and 1 and, on a DDNS connection, reopens the live sound that the
        // press closed.
        if (talkFd == -1) {
            return;
        }
        BusinessController.getInstance().sdkTalkControl(talkFd, 0, 1);
        if (alarmHost == null) {
            return;
        }
        if (alarmHost.getiCurConntype() == ConnType.DDNS.getValue()) {
            int iRet = BusinessController.getInstance().sdkRealplayOpenSound(playFd);
            if (iRet != 0) {
                T.showShort(this, R.string.share_channel_open_voice_open_failed);
            } else {
                isVoiceOn = true;
                mfrmPublicLiveView.setVoiceImage(isVoiceOn);
            }
        }
    }

    /**
     * Back in landscape rotates to portrait instead of leaving. In portrait it goes through
     * onFinish so logoff and teardown run, and other keys get the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isLand) {
                onClick2Port();
                return true;
            } else {
                onFinish();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Created in onCreateFunc on the main thread, so messages sent from the Timer threads are
     * handled on the main looper, where the view may be changed.
     */
    private class InnerHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case WHAT_HIDE_TITLEBOTTOM_LAND:
                    mfrmPublicLiveView.setLandTitleBottomOnShow(false);
                    break;
                case WHAT_SHOW_TITLEBOTTOM_LAND:
                    mfrmPublicLiveView.setLandTitleBottomOnShow(true);
                    break;
                case WHAT_HIDE_TITLEBOTTOM_PORT:
                    mfrmPublicLiveView.setPortTitleBottomOnShow(false);
                    break;
                case WHAT_SHOW_TITLEBOTTOM_PORT:
                    mfrmPublicLiveView.setPortTitleBottomOnShow(true);
                    break;
                case WHAT_GET_SPEED:
                    updateSpeed();
                    break;
                // Talk timeout: no result notify arrived within 10 seconds, so talk is stopped and
                // reset as in notify 18, except that live sound is not reopened.
                case HANDLE_CLOSE_CIRCLE:
                    if (closeCircleProgressBarTimer != null) {
                        closeCircleProgressBarTimer.cancel();
                        closeCircleProgressBarTimer = null;
                    }
                    T.showShort(MfrmPublicLiveController.this, getResources().getString(R.string.device_videoplay_talk_failed));
                    isTalkOn = false;
                    sdkStopTalk(talkFd);
                    mfrmPublicLiveView.setTalkImage(isTalkOn);

                    talkFd = -1;
                    AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
                    audioManager.setMode(AudioManager.MODE_NORMAL);
                    audioManager.setSpeakerphoneOn(false);
                    mfrmPublicLiveView.previewCircle.hideProgressBar();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onStart(int what) {

    }

    @Override
    public void MessageNotify(long msgFd, String jsonMsg, int headType, int msgType) {

    }

    @Override
    public void onSucceed(int what, Response<String> response) {

    }

    @Override
    public void onFailed(int what, Response<String> response) {

    }

    @Override
    public void onFinish(int what) {

    }

    /**
     * Follows the system auto-rotate setting while registered: when it is on, the activity uses
     * sensor rotation, and when it is off, NOSENSOR makes the sensor ignored. It is registered in
     * onResume and removed in onPause and onDestroy.
     */
    private class RotationObserver extends ContentObserver {
        /**
         * Taken when the observer is constructed in onCreateFunc, once the activity has a context.
         */
        ContentResolver mResolver = getContentResolver();

        public RotationObserver(Handler handler) {
            super(handler);
        }

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            if (ScreenUtils.isScreenAutoRotate(InitApplication
                    .getInstance().getApplicationContext())) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
            }
        }

        public void startObserver() {
            // Watches only the exact ACCELEROMETER_ROTATION setting (descendants false); onChange
            // then reapplies the orientation mode.
            mResolver.registerContentObserver(
                    Settings.System
                            .getUriFor(Settings.System.ACCELEROMETER_ROTATION),
                    false, this);
        }

        public void stopObserver() {
            mResolver.unregisterContentObserver(this);
        }

    }

    /**
     * Clears the guard so the next encrypted-stream or decrypt-failure notify can open a fresh
     * dialog.
     */
    @Override
    public void onClickDialogCancel() {
        isDecryptDialog = false;
        if (mdlgVideoDecrypt.isShowing()) {
            mdlgVideoDecrypt.dismiss();
        }
    }

    /**
     * Applies the entered password to the current play; on success it is stored under the alarm
     * channel's id, so videoIsEncrypted can apply it without asking next time. The dialog closes
     * and the guard clears in either case.
     */
    @Override
    public void onClickDialogConfirm(String mValue) {
        if (alarmChannel == null) {
            return;
        }
        int iRtn = BusinessController.getInstance().sdkVideoDecrypt(playFd, mValue);
        if (iRtn == 0) {
            BusinessController.getInstance().setVideoDecrypt(0, alarmChannel.getStrId(), mValue);
        } else {
            L.e("devVideoPwd != 0");
        }
        isDecryptDialog = false;
        if (mdlgVideoDecrypt.isShowing()) {
            mdlgVideoDecrypt.dismiss();
        }
    }
}
