package com.garsavia.realply.prenster;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import com.pellarel.videoscreen.view.VideoSufaceView;
import com.mobile.basesdk.bean.RealPlayProgressInfo;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.basesdk.config.Enum.ConnType;
import com.mobile.basesdk.config.TDConstants;
import com.mobile.commonlibrary.common.eventbus.TDAliPlayerPlayErrorMessage;
import com.mobile.commonlibrary.common.utils.AppTestInnerNetUtil;
import com.mobile.easysdk.sdk.TDEasyDevice;
import com.mobile.easysdk.sdk.TDEasySDK;
import com.mobile.opensdk.sdk.TDPlayer;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.garsavia.R;
import com.garsavia.realply.contract.RPMRealPlayViewContract;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;
import com.dranonix.statisticmodule.manager.StatisticManager;
import io.reactivex.disposables.Disposable;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.greenrobot.eventbus.EventBus;

/**
 * Presenter for live play; keeps the live players in playerArr and reacts to their SDK messages.
 */
public class RPMRealPlayPresenter implements com.garsavia.realply.contract.RPMRealPlayPresenter, RealPlayProgressInfo.OnUpdateProgressListener {
    private String TAG;
    private Context mContext;
    private RPMRealPlayViewContract realPlayView;
    private List<TDPlayer> playerArr = new ArrayList<>();
    private Host host;
    /**
     * Keyed by channel number, as are checUpDisposableMap and checkSubToMainStreamDisMap.
     */
    private ConcurrentHashMap<Integer, Disposable> checkSubToMainStreamDisMap;
    private ConcurrentHashMap<Integer, Disposable> checUpDisposableMap;
    /**
     * Keyed by "realDeviceId_channel_messageCode", value is the last time in milliseconds.
     */
    private ConcurrentHashMap<String, Long> mErrorTimeMap;
    /**
     * Keyed by player id.
     */
    private ConcurrentHashMap<String, Integer> longNoFrameTimeMap;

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
}
