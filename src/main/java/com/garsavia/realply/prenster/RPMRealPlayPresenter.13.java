package com.garsavia.realply.prenster;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.FrameLayout;

import com.alibaba.android.arouter.launcher.ARouter;
import com.pellarel.videoscreen.view.VideoSufaceView;
import com.mobile.basesdk.bean.CGIDefinition;
import com.mobile.basesdk.bean.RealPlayProgressInfo;
import com.mobile.basesdk.bean.TDChannelAuth;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.basesdk.config.Enum.ConnType;
import com.mobile.basesdk.config.Enum.DevType;
import com.mobile.basesdk.config.TDConstants;
import com.mobile.commonlibrary.business.deviceConfigModule.provider.CheckUpdateProvider;
import com.mobile.commonlibrary.common.utils.CommonUtil;
import com.mobile.commonlibrary.common.utils.ScreenUtils;
import com.mobile.easysdk.sdk.TDEasyDevice;
import com.mobile.easysdk.sdk.TDEasySDK;
import com.mobile.opensdk.sdk.TDPlayer;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.garsavia.R;
import com.garsavia.realply.common.util.RPMLocalConfigUtil;
import com.garsavia.realply.common.util.WindowStyleUtil;
import com.garsavia.realply.contract.RPMRealPlayViewContract;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.statisticmodule.manager.StatisticManager;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

/**
 * <p>文件描述：实时预览的主逻辑类<p>
 */
public class RPMRealPlayPresenter implements com.garsavia.realply.contract.RPMRealPlayPresenter,RealPlayProgressInfo.OnUpdateProgressListener {
    private List<TDPlayer>  playerArr = new ArrayList<>() ;
    // 记录各通道是否已解密
    private Map<Integer,Boolean> decryptMap   =   new HashMap<>();

    private String groupId;
    private RPMRealPlayViewContract realPlayView;

    private Context mContext;

    private Host host;

    private ConcurrentHashMap<String, Long>  startPlayTimeMap;

    private List<Channel> channelList = new ArrayList<>();

    private boolean OPEN_SOUND = true;

    private Handler realPlayHandler = new Handler(new RealPlayHandelerCallBack());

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

}
