package com.garsavia.realply.prenster;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import com.pellarel.videoscreen.view.VideoSufaceView;
import com.mobile.basesdk.bean.CGIDefinition;
import com.mobile.basesdk.bean.CGIDefinitionRequest;
import com.mobile.basesdk.bean.CGIStreamingChannel;
import com.mobile.basesdk.bean.RealPlayProgressInfo;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.easysdk.sdk.TDEasyDevice;
import com.mobile.easysdk.sdk.TDEasySDK;
import com.mobile.opensdk.sdk.TDPlayer;
import com.mobile.tddatasdk.bean.Host;
import com.garsavia.realply.common.util.RPMLocalConfigUtil;
import com.garsavia.realply.contract.RPMRealPlayViewContract;
import com.dranonix.bclloglibrary.core.BCLLog;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

/**
 * Presenter for live playback that steps the stream definition down or up per channel. Stream type
 * 0 is the main stream and 1 the sub-stream. Level ids grow as definition drops: level 1 is the
 * highest, 0 stands for the sub-stream and -1 for the automatic setting.
 */
public class RPMRealPlayPresenter implements com.garsavia.realply.contract.RPMRealPlayPresenter,
        RealPlayProgressInfo.OnUpdateProgressListener{
    private int decoderType = 1;
    private String groupId;

    private String TAG;
    /**
     * Every player this presenter starts is kept here. The sub-stream trial adds and removes
     * players as it creates and destroys them.
     */
    private List<TDPlayer> playerArr = new ArrayList<>();

    private String deviceId;
    private Context mContext;

    private Host host;

    /**
     * Last chosen stream, 0 main or 1 sub, saved per group or per device.
     */
    private int localVideoStream;
    /**
     * Buffered frame count applied when a player is restarted on the sub-stream.
     */
    private int localufferFrameCount;

    private Handler realPlayHandler = new Handler(new RealPlayHandelerCallBack());
    private ConcurrentHashMap<Integer, Disposable> checkSubToMainStreamDisMap;//子码流切主码流定时管理
    private ConcurrentHashMap<Integer, Disposable> checUpDisposableMap;//码流自动升档定时管理

    private ConcurrentHashMap<String, Boolean> currentTalkState;//切换前的对讲状态
    /**
     * Last error time in milliseconds. Keys begin with a player id, "_" and the channel number.
     * The 30-second checks below read it.
     */
    private ConcurrentHashMap<String, Long> mErrorTimeMap;

    private RPMRealPlayViewContract realPlayView;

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
                    RPMLocalConfigUtil.setCurrentSelectLevel(deviceId, currentPlayer.getChannelNum(), currentPlayLevel, groupId);
                }
                BCLLog.e(TAG, "setVideoDefinitionPara- success:" + currentPlayLevel);
            }

            @Override
            public void onError(int i) {
                BCLLog.e(TAG, "setVideoDefinitionPara- onError:" + i);
            }
        });
    }
}
