package com.garsavia.realply.prenster;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ToastUtils;
import com.pellarel.common.util.CWLocalConfigUtil;
import com.pellarel.videoscreen.view.VideoSufaceView;
import com.mobile.basesdk.bean.RealPlayProgressInfo;
import com.mobile.basesdk.bean.TDPtzAbilityInfo;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.commonlibrary.business.authModule.provider.AuMAuthProvider;
import com.mobile.commonlibrary.common.bean.AuMCheckAuthParam;
import com.mobile.commonlibrary.common.bean.CheckResult;
import com.mobile.commonlibrary.common.common.AnimConfig;
import com.mobile.commonlibrary.common.eventbus.CLStopPlayMessage;
import com.mobile.commonlibrary.common.flavors.util.AppConfigUtil;
import com.mobile.commonlibrary.common.utils.PayCloudUtils;
import com.mobile.easysdk.sdk.TDEasyDevice;
import com.mobile.easysdk.sdk.TDEasySDK;
import com.mobile.opensdk.bean.GroupChannel;
import com.mobile.opensdk.bean.GroupInfo;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.garsavia.realply.common.util.RPMLocalConfigUtil;
import com.garsavia.realply.contract.RPMRealPlayViewContract;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;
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
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.greenrobot.eventbus.EventBus;

public class RPMRealPlayPresenter implements com.garsavia.realply.contract.RPMRealPlayPresenter, RealPlayProgressInfo.OnUpdateProgressListener {

    private Context mContext;
    private ArrayList<TDEasyDevice> newDeviceList;
    private Host host;
    private ConcurrentHashMap<String, TDPtzAbilityInfo> ptzAbilityMap;
    private BroadcastReceiver broadcastReceiver;
    private RPMRealPlayViewContract realPlayView;
    private DeviceStatueBroadcast deviceStatueBroadcast;
    private HashMap<String, TDEasyDevice> deviceMap;
    private ArrayList<GroupChannel> groupChannels;
    private String groupId;
    private int localVideoStream;
    private int localufferFrameCount;
    private int defaultSpeed = 3;
    private int aliSpeed = 90;

    private ConcurrentHashMap<Integer, TDPtzAbilityInfo> mTDPtzAbilityMap;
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
}
