package com.garsavia.realply.prenster;
import android.content.Context;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ToastUtils;
import com.pellarel.common.util.CWLocalConfigUtil;
import com.pellarel.videoscreen.view.VideoSufaceView;
import com.mobile.basesdk.bean.RealPlayProgressInfo;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.commonlibrary.business.authModule.provider.AuMAuthProvider;
import com.mobile.commonlibrary.business.deviceConfigModule.provider.CheckUpdateProvider;
import com.mobile.commonlibrary.common.bean.AuMCheckAuthParam;
import com.mobile.commonlibrary.common.bean.CheckResult;
import com.mobile.commonlibrary.common.common.AnimConfig;
import com.mobile.commonlibrary.common.eventbus.CLStopPlayMessage;
import com.mobile.commonlibrary.common.flavors.util.AppConfigUtil;
import com.mobile.commonlibrary.common.utils.PayCloudUtils;
import com.mobile.easysdk.sdk.TDEasyDevice;
import com.mobile.easysdk.sdk.TDEasySDK;
import com.mobile.fisheyesdk.FishEyePlayerManage;
import com.mobile.fisheyesdk.FishEyeSDKMacro;
import com.mobile.opensdk.sdk.TDPlayer;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.garsavia.realply.contract.RPMRealPlayViewContract;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;
import com.dranonix.statisticmodule.manager.StatisticManager;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

/**
 * @ClassName: RPMRealPlayPresenter
 * @Description: 实时预览Presenter类
 */


public class RPMRealPlayPresenter implements com.garsavia.realply.contract.RPMRealPlayPresenter,
        RealPlayProgressInfo.OnUpdateProgressListener {

    private Context mContext;
    /**
     * Holds the pending delayed guide check from openChannelAndVideoGuide.
     */
    public Disposable mSubscribe;
    private String deviceId;

    private RPMRealPlayViewContract realPlayView;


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
                boolean isSA1 = getFishEyeStateFromHost(channel);
                TDPlayer player = getPlayerWithHostIdAndChannelNo(hostId, channel.getiNum());
                // The second argument is the player's play status. When no player exists yet, true
                // is passed.
                if (player != null) {
                    realPlayView.setIsSupportFishEye(isSA1, player.getPlayStatus());
                } else {
                    realPlayView.setIsSupportFishEye(isSA1, true);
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
}
