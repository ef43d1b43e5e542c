package com.garsavia.realply.prenster;
import android.content.Context;
import android.text.TextUtils;
import android.widget.FrameLayout;

import com.alibaba.android.arouter.launcher.ARouter;
import com.pellarel.videoscreen.view.VideoSufaceView;
import com.mobile.basesdk.bean.CGIDefinition;
import com.mobile.basesdk.bean.CGIStreamingChannel;
import com.mobile.basesdk.bean.RealPlayProgressInfo;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.commonlibrary.business.authModule.provider.AuMAuthProvider;
import com.mobile.commonlibrary.common.ability.TDCommonAbilityManager;
import com.mobile.commonlibrary.common.common.User;
import com.mobile.commonlibrary.common.utils.LoginUtils;
import com.mobile.easysdk.sdk.TDEasyDevice;
import com.mobile.easysdk.sdk.TDEasySDK;
import com.mobile.opensdk.sdk.TDPlayer;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.garsavia.realply.common.util.RPMLocalConfigUtil;
import com.garsavia.realply.common.util.WindowStyleUtil;
import com.garsavia.realply.contract.RPMRealPlayViewContract;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class RPMRealPlayPresenter implements com.garsavia.realply.contract.RPMRealPlayPresenter, RealPlayProgressInfo.OnUpdateProgressListener {

    private Context mContext;
    private RPMRealPlayViewContract realPlayView;
    /**
     * The map is keyed by hostId + "_" + channel number, for example "hostId_3", and holds the
     * definition list last cached for that channel.
     */
    private ConcurrentHashMap<String, List<CGIDefinition.DefinitionPara>> definitionParaListMap;

    private boolean OPEN_SOUND = true;
    //是否关闭转台PTZ
    boolean isClosePtzPop;

    private String groupId;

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

            int index1 = RPMLocalConfigUtil.getCurrentSelectLevel(player.getDeviceId(), player.getChannelNum(), groupId);
            int videoStream = player.getStreamType();
            // The label is "mainStream" plus the saved level, for example "mainStream2", and just
            // "subStream" for stream type 1.
            String resolution = "mainStream" + index1;
            if (videoStream == 1)
                resolution = "subStream";

            String s = "Current resolution\uff1a";
            realPlayView.setrVideoStream(s + resolution);
            // Only the main stream applies the saved definition level to the player.
            if (videoStream == 0) {
                setVideoDefinitionPara(index1, player, isAutoLevel);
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
}
