package com.garsavia.realply.prenster;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.FrameLayout;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.pellarel.videoscreen.view.VideoSufaceView;
import com.mobile.basesdk.bean.RealPlayProgressInfo;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.basesdk.config.TDConstants;
import com.mobile.commonlibrary.business.homeModule.provider.HomeProvider;
import com.mobile.commonlibrary.business.realPlayModule.bean.PlayState;
import com.mobile.commonlibrary.common.utils.AppTestInnerNetUtil;
import com.mobile.commonlibrary.common.utils.CommonUtil;
import com.mobile.easysdk.sdk.TDEasyDevice;
import com.mobile.easysdk.sdk.TDEasySDK;
import com.mobile.opensdk.sdk.TDPlayer;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.garsavia.realply.contract.RPMRealPlayViewContract;
import com.garsavia.realply.view.RPMRealPlayActivity;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;
import com.dranonix.statisticmodule.manager.StatisticManager;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

/**
 * Presenter for live preview of one device's channels. It tracks per-channel start times, pending
 * stream upgrades, talk and sound state.
 */
public class RPMRealPlayPresenter implements com.garsavia.realply.contract.RPMRealPlayPresenter, RealPlayProgressInfo.OnUpdateProgressListener {

    private RPMRealPlayViewContract realPlayView;
    private String TAG;
    private String deviceId;
    private Context mContext;
    private List<Channel> channelList = new ArrayList<>();
    // The time of each channel start playing
    private ConcurrentHashMap<String, Long> startPlayTimeMap;

    // Pending sub-to-main stream upgrade check per channel number
    private ConcurrentHashMap<Integer, Disposable> checkSubToMainStreamDisMap;
    private Timer byteTimer;
    // Bidirectional intercom status
    private boolean isTalking = false;
    // Whether video sound is turned on
    private boolean OPEN_SOUND = true;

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
}
