package com.garsavia.realply.prenster;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.pellarel.videoscreen.view.VideoSufaceView;
import com.mobile.basesdk.bean.RealPlayProgressInfo;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.basesdk.businness.sandbox.TDLocalSandboxManage;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.basesdk.config.SDKMacro;
import com.mobile.basesdk.config.TDConstants;
import com.mobile.easysdk.sdk.TDEasyDevice;
import com.mobile.easysdk.sdk.TDEasySDK;
import com.mobile.opensdk.sdk.TDPlayer;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.garsavia.R;
import com.garsavia.realply.contract.RPMRealPlayViewContract;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.statisticmodule.manager.StatisticManager;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Presenter for the real-time playback screen. It keeps one TDPlayer per playing view, a
 * per-channel flag for the decrypt-failure prompt, and the channel list used to look up channel
 * numbers.
 */
public class RPMRealPlayPresenter implements com.garsavia.realply.contract.RPMRealPlayPresenter, RealPlayProgressInfo.OnUpdateProgressListener {

    private Timer byteTimer;
    private Context mContext;
    private RPMRealPlayViewContract realPlayView;
    //设备实时播放器列表
    private List<TDPlayer> playerArr = new ArrayList<>();
    /**
     * Keyed by channel number. True means the decrypt-failure prompt for that channel has already
     * been shown. videoIsEncrypted and a finished decrypt attempt set it back to false.
     * videoDecryptFailed unboxes the value directly, so an entry must exist before it runs.
     */
    private Map<Integer, Boolean> decryptMap = new HashMap<Integer, Boolean>();
    /**
     * Becomes true 3 s after the first buffer-full toast. Once true, no further buffer-full toasts
     * appear, and nothing here sets it back to false.
     */
    private boolean showDecodeBufFullTip;
    private List<Channel> channelList = new ArrayList<>();
    private Host host;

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
        if (realPlayView.getCurSelectedImageView().getId() == player.getFrameLayout().getId()) {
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
}
