package com.garsavia.realply.prenster;
import android.content.Context;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ToastUtils;
import com.pellarel.videoscreen.view.VideoSufaceView;
import com.mobile.basesdk.bean.RealPlayProgressInfo;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.basesdk.config.Enum.ConnType;
import com.mobile.basesdk.config.Enum.DevType;
import com.mobile.commonlibrary.business.authModule.provider.AuMAuthProvider;
import com.mobile.easysdk.sdk.TDEasyDevice;
import com.mobile.easysdk.sdk.TDEasySDK;
import com.mobile.opensdk.sdk.TDPlayer;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.garsavia.R;
import com.garsavia.realply.common.util.WindowStyleUtil;
import com.garsavia.realply.contract.RPMRealPlayViewContract;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 实时预览模块的presenter
 */
public class RPMRealPlayPresenter implements com.garsavia.realply.contract.RPMRealPlayPresenter,
        RealPlayProgressInfo.OnUpdateProgressListener {
    private RPMRealPlayViewContract realPlayView;
    private List<Channel> channelList = new ArrayList<>();
    private int videoBlockStateFailTimes = 0;//获取视频遮蔽状态失败的次数
    private int fishEyeEnableFailTimes = 0;//设置获取鱼眼模式失败的次数
    private Context mContext;

    /**
     * 获取实时预览页面当前选中窗口设备是否支持软关机
     *
     * @param hostId
     * @param channel
     */
    private void getSoftShutDownEnable(final String hostId, final Channel channel) {
        // Only P2PPRO IP cameras report soft shutdown support. Shared hosts without remote
        // permission are always reported as unsupported.
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getSoftShutDownEnable start params: hostId=" + hostId + ", channel=" + channel);
        if (realPlayView == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getSoftShutDownEnable end realPlayView is null");
            BCLLog.e("realPlayView == null");
            return;
        }
        if (TextUtils.isEmpty(hostId)) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getSoftShutDownEnable end hostId is null");
            BCLLog.e("TextUtils.isEmpty(hostId)");
            return;
        }
        if (channel == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getSoftShutDownEnable end channel is null");
            BCLLog.e("channel == null");
            return;
        }
        Host host = TDDataSDK.getInstance().getHostById(hostId);
        if (host != null) {
            boolean isAccessDevice = false;
            // If no provider is found, isAccessDevice stays false, so any shared host is treated
            // as having no remote permission.
            AuMAuthProvider provider= (AuMAuthProvider) ARouter.getInstance().build("/authmodule/service/AuMAuthServiceImpl").navigation();
            if(provider!=null){
                isAccessDevice=provider.checkHostHaveRemotePermission(mContext, host);
            }
            if (host.isShare() && !isAccessDevice) {//没有远程权限的分享设备
                //不支持软关机
                if (isCurrentSelectScreen(hostId, channel.getStrId())) {
                    realPlayView.setIsSupportSoftShutdown(hostId, false, false);
                }
                BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getSoftShutDownEnable end host.isShare()");
                return;
            }
        }
        // A host missing from the data SDK skips the share check and falls through to the device
        // check.
        TDEasyDevice tdDevice = TDEasySDK.getInstance().getEasyDevice(hostId);
        if (tdDevice == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getSoftShutDownEnable end device is null");
            return;
        }
        if (tdDevice.getiDevTypeId() == DevType.IpCamera.getValue() && tdDevice.getAddType() == ConnType.P2PPRO.getValue()) {
            boolean isEnable = tdDevice.getSoftShutdownEnable();
            //是否是当前选中窗口
            if (isCurrentSelectScreen(hostId, channel.getStrId())) {
                // When no player is bound to this host and channel number, the play state is
                // passed as false.
                TDPlayer player = getPlayerWithHostIdAndChannelNo(hostId, channel.getiNum());
                if (player != null) {
                    realPlayView.setIsSupportSoftShutdown(hostId, isEnable, player.getPlayStatus());
                } else {
                    realPlayView.setIsSupportSoftShutdown(hostId, isEnable, false);
                }
            }
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getSoftShutDownEnable end");
        } else {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "not p2ppro IPC");
        }

    }

    /**
     * 获取设备是否支持鱼眼模式
     *
     * @param hostId            实时预览页面当前选中窗口设备channel的hostid
     * @param channel           实时预览页面当前选中窗口设备的channel
     * @param isShowProgressBar 是否显示loading的progressBar
     * @param isStartPlay       是否开始播放
     */
    @Override
    public void getFishEyeModeEnable(final String hostId, final Channel channel, final boolean isShowProgressBar, final boolean isStartPlay) {
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getFishEyeModeEnable start params: hostId=" + hostId + ", channel=" + channel + ", isShowProgressBar=" + isShowProgressBar + ", isStartPlay=" + isStartPlay);
        if (realPlayView == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getFishEyeModeEnable end realPlayView is null");
            BCLLog.e("realPlayView == null");
            return;
        }
        if (TextUtils.isEmpty(hostId)) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getFishEyeModeEnable end hostId is null");
            BCLLog.e("TextUtils.isEmpty(hostId)");
            return;
        }
        if (channel == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getFishEyeModeEnable end channel is null");
            BCLLog.e("channel == null");
            return;
        }
        // A missing host, or any connection type other than ALI or P2PPRO, is reported as
        // unsupported without asking the device.
        Host host = TDDataSDK.getInstance().getHostById(hostId);
        //只有ALI和P2PPRO连接方式的设备可以获取鱼眼模式
        if (host == null || (host.getiConnType() != ConnType.ALI.getValue() && host.getiConnType() != ConnType.P2PPRO.getValue())) {
            //不支持获取鱼眼模式
            if (isCurrentSelectScreen(hostId, channel.getStrId())) {
                realPlayView.setIsSupportFishEye(false, false);
            }
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getFishEyeModeEnable end getiConnType is not ALI,P2PPRO");
            // The unsupported result is stored on the channel even when this window is not the
            // selected one.
            setFishEyeStateToHost(channel, false);
            return;
        }
        // The progress bar is shown only after the connection-type check, so the early return
        // above never has to hide it.
        if (isShowProgressBar) {
            realPlayView.showProgressBar();
        }
        TDEasyDevice tdDevice = TDEasySDK.getInstance().getEasyDevice(hostId);
        if (tdDevice == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getFishEyeModeEnable end device is null");
            realPlayView.hideProgressBar();
            return;
        }
        int workState = tdDevice.getDeviceWorkState();
        // Work state 1 returns without querying the device and without hiding the progress bar.
        if (workState == 1) {//低功耗时不进行操作
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getFishEyeModeEnable end WORK_STATE_LOW_POWER");
            return;
        }
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getFishEyeModeEnable->" + "getFishEyeModeEnable start params: channelNum=" + channel.getiNum());
        tdDevice.getFishEyeModeEnable(channel.getiNum(), new TDSDKListener.TDGetAbilityObjectCallBack() {
            @Override
            public void onSuccess(int i) {
                BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getFishEyeModeEnable->" + "getFishEyeModeEnable onSuccess result:" + i);
                if (realPlayView == null) {
                    BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getFishEyeModeEnable->" + "getFishEyeModeEnable realPlayView is null");
                    BCLLog.e("realPlayView == null");
                    return;
                }
                if (i == 1) {//支持鱼眼模式
                    //是否是当前选中窗口
                    if (isCurrentSelectScreen(hostId, channel.getStrId())) {
                        // Only ALI hosts update the fish-eye view here. P2PPRO hosts still get the
                        // channel flag set to true below.
                        if (host.getiConnType() == ConnType.ALI.getValue()) {
                            TDPlayer player = getPlayerWithHostIdAndChannelNo(hostId, channel.getiNum());
                            if (player != null) {
                                realPlayView.setIsSupportFishEye(true, player.getPlayStatus());
                            } else {
                                realPlayView.setIsSupportFishEye(true, false);
                            }
                        }
                    }
                    // The flag is stored on the channel whether or not this window is the selected
                    // one.
                    setFishEyeStateToHost(channel, true);
                } else {//不支持鱼眼模式
                    //不支持获取鱼眼模式
                    if (isCurrentSelectScreen(hostId, channel.getStrId())) {
                        realPlayView.setIsSupportFishEye(false, false);
                    }
                    setFishEyeStateToHost(channel, false);
                    realPlayView.hideProgressBar();
                }
            }

            @Override
            public void onError(int i) {
                BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getFishEyeModeEnable->" + "getFishEyeModeEnable onError result:" + i);
                if (realPlayView == null) {
                    BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getFishEyeModeEnable->" + "getFishEyeModeEnable realPlayView is null");
                    BCLLog.e("realPlayView == null");
                    return;
                }
                // This counter is one field shared by every channel and host, so retries for
                // different windows add to the same count.
                if (fishEyeEnableFailTimes < 3) {//获取失败后，延迟500毫秒再调用，最多重试3次
                    Observable.timer(500, TimeUnit.MILLISECONDS).subscribeOn(AndroidSchedulers.mainThread())
                            .doOnComplete(new Action() {
                                @Override
                                public void run() throws Exception {
                                    // The counter goes up when the timer fires, before the new
                                    // request. Failures one to three each schedule a retry, and
                                    // the fourth failure gives up. That makes at most four
                                    // requests with three 500 ms waits, about 1.5 s of delay.
                                    fishEyeEnableFailTimes++;
                                    getFishEyeModeEnable(hostId, channel, isShowProgressBar, isStartPlay);
                                }
                            })
                            .subscribe();
                } else {
                    // The counter is set back to zero only here, after the retries are used up.
                    fishEyeEnableFailTimes = 0;
                    //不支持获取鱼眼模式
                    if (isCurrentSelectScreen(hostId, channel.getStrId())) {
                        realPlayView.setIsSupportFishEye(false, false);
                    }
                    setFishEyeStateToHost(channel, false);
                    realPlayView.hideProgressBar();
                }
            }
        });
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getFishEyeModeEnable end");
    }

    /**
     * 是否是当前选择的窗口
     *
     * @param hostId
     * @param channelId
     * @return
     */
    private boolean isCurrentSelectScreen(String hostId, String channelId) {
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "isCurrentSelectScreen start params: hostId=" + hostId + ", channelId=" + channelId);
        if (TextUtils.isEmpty(hostId)) {
            BCLLog.e("TextUtils.isEmpty(hostId)");
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "isCurrentSelectScreen end result:false host is null");
            return false;
        }
        if (TextUtils.isEmpty(channelId)) {
            BCLLog.e("TextUtils.isEmpty(channelId)");
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "isCurrentSelectScreen end result:false channelId is null");
            return false;
        }
        // Both ids must match: hostId must own channelId, and channelId must be the channel in the
        // selected window.
        Channel curSelectChannel = getCurrentSelectScreenChannel();
        if (curSelectChannel == null) {
            BCLLog.e("channel == null");
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "isCurrentSelectScreen end result:false channel is null");
            return false;
        }
        // The owning host is looked up from the channel id, not from hostId, so a channel of
        // another host returns false.
        Host host = TDDataSDK.getInstance().getHostByChannelId(channelId);
        if (host == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "isCurrentSelectScreen end result:false host is null");
            BCLLog.e("host == null");
            return false;
        }
        if (hostId.equals(host.getStrId()) && channelId.equals(curSelectChannel.getStrId())) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "isCurrentSelectScreen end result:true");
            return true;
        }
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "isCurrentSelectScreen end result:false");
        return false;
    }

    /**
     * 设置设备在内存中的视频遮蔽状态
     *
     * @param host
     * @param isVideoBlock
     */
    private void setVideoBlockStateToHost(final Host host, boolean isVideoBlock) {
        if (host == null) return;
        host.setSupportVideoBlock(isVideoBlock);
    }

    /**
     * 获取设备内存中的遮蔽状态
     *
     * @param host
     * @return
     */
    private boolean getVideoBlockStateFromHost(final Host host) {
        if (host == null) {
            BCLLog.e("host == null");
            return false;
        }
        return host.isSupportVideoBlock();
    }

    /**
     * 设置设备内存中的视频遮蔽开关状态
     *
     * @param host
     * @param isVideoBlock
     */
    private void setVideoBlockOpenStateToHost(final Host host, boolean isVideoBlock) {
        if (host == null) {
            BCLLog.e("host == null");
            return;
        }
        host.setOpenVideoBlock(isVideoBlock);
    }

    /**
     * 获取设备内存中的视频遮蔽开关状态
     *
     * @param host
     * @return
     */
    private boolean getVideoBlockOpenStateFromHost(final Host host) {
        if (host == null) {
            BCLLog.e("host == null");
            return false;
        }
        return host.isOpenVideoBlock();
    }

    /**
     * 使用设备id筛选channel列表
     *
     * @param deviceId
     * @return
     */
    private List<Channel> filterChannelListByDeviceId(String deviceId) {
        // This returns null only when channelList is null. Otherwise it returns a new list, which
        // is empty when nothing matches.
        if (channelList == null) {
            return null;
        }
        List<Channel> chennels = new ArrayList<>();
        for (Channel channel : channelList) {
            if (channel == null) continue;
            // TextUtils.equals accepts nulls, so a null deviceId matches only channels whose host
            // id is also null.
            if (TextUtils.equals(deviceId, channel.getHostId())) {
                chennels.add(channel);
            }
        }
        return chennels;
    }

    /**
     * 获取设备视频遮蔽功能状态
     *
     * @param hostId
     * @param channel
     * @param tdDevice
     * @param isStartPlay
     * @param player
     */
    private void getVideoBlockState(final String hostId, final Channel channel, final TDEasyDevice tdDevice, final boolean isStartPlay, final TDPlayer player) {
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getVideoBlockState start params: hostId=" + hostId + ", channel=" + channel + ", tdDevice=" + tdDevice + ", isStartPlay=" + isStartPlay + ", player=" + player);
        if (tdDevice == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getVideoBlockState end tdDevice is null");
            BCLLog.e("tdDevice == null");
            return;
        }
        // A player is required because both callbacks cast its surface view to VideoSufaceView.
        if (player == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getVideoBlockState end player is null");
            return;
        }
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getVideoBlockState->" + "tdDevice.getVideoBlockState start");
        tdDevice.getVideoBlockState(new TDSDKListener.TDGetVideoBlockCallBack() {
            @Override
            public void onSuccess(boolean isVideoBlock) {
                BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getVideoBlockState->" + "tdDevice.getVideoBlockState onSuccess result:" + isVideoBlock);
                if (realPlayView == null) {
                    BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getVideoBlockState->" + "tdDevice.getVideoBlockState onSuccess realPlayView is null");
                    BCLLog.e("realPlayView == null");
                    return;
                }
                // The host is read again when the callback runs, not captured when the request is
                // sent.
                Host host = TDDataSDK.getInstance().getHostById(hostId);
                setVideoBlockState(isVideoBlock, isStartPlay, (VideoSufaceView) player.getSurfaceView(), host);
                realPlayView.hideProgressBar();
            }

            @Override
            public void onError(int i) {
                BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getVideoBlockState->" + "tdDevice.getVideoBlockState onError result:" + i);
                if (realPlayView == null) {
                    BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getVideoBlockState->" + "tdDevice.getVideoBlockState onError realPlayView is null");
                    BCLLog.e("realPlayView == null");
                    return;
                }
                if (videoBlockStateFailTimes < 3) {//获取失败后，延迟500毫秒再调用，最多重试3次
                    Observable.timer(500, TimeUnit.MILLISECONDS).subscribeOn(AndroidSchedulers.mainThread())
                            .doOnComplete(new Action() {
                                @Override
                                public void run() throws Exception {
                                    // This works like the fish-eye retry: at most four requests
                                    // and three 500 ms waits before the state is taken as not
                                    // blocked.
                                    videoBlockStateFailTimes++;
                                    getVideoBlockState(hostId, channel, tdDevice, isStartPlay, player);
                                }
                            })
                            .subscribe();
                } else {
                    videoBlockStateFailTimes = 0;
                    Host host = TDDataSDK.getInstance().getHostById(hostId);
                    // When every attempt fails, the state is applied as not blocked, using the
                    // host looked up when the callback runs.
                    setVideoBlockState(false, isStartPlay, (VideoSufaceView) player.getSurfaceView(), host);
                    realPlayView.hideProgressBar();
                }
            }
        });
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getVideoBlockState end");
    }

    /**
     * 点击设备视频遮蔽开关
     */
    @Override
    public void onClickVideoBlock(VideoSufaceView view, boolean isOpen) {
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "onClickVideoBlock start params: surfaceView=" + view + ", isOpen=" + isOpen);
        if (realPlayView == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "onClickVideoBlock end realPlayView is null");
            BCLLog.e("realPlayView == null");
            return;
        }
        // Zoom is closed before the request so the result is applied to an unzoomed window.
        realPlayView.closeZoom();
        // The channel comes from the view's current surface view, not from the view argument.
        Channel channel = getCurSelectedChannel(realPlayView.getCurrentSufaceView());
        if (channel == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "onClickVideoBlock end channel is null");
            BCLLog.e("channel == null");
            return;
        }
        TDEasyDevice tdDevice = TDEasySDK.getInstance().getEasyDevice(channel.getHostId());
        if (tdDevice == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "onClickVideoBlock end device is null");
            BCLLog.e("tdDevice == null");
            return;
        }
        final int channelNo = channel.getiNum();
        realPlayView.showProgressBar();
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "onClickVideoBlock->" + "setVideoBlockState start params: channelNo=" + channelNo + ", isOpen=" + isOpen);
        tdDevice.setVideoBlockState(channelNo, isOpen, new TDSDKListener.TDSetVideoBlockCallBack() {
            @Override
            public void onSuccess(boolean isSuccess) {
                BCLLog.i("\u3010BCLI-GarsaVia\u3011", "onClickVideoBlock->" + "setVideoBlockState onSuccess result:" + isSuccess);
                if (realPlayView == null) {
                    BCLLog.i("\u3010BCLI-GarsaVia\u3011", "onClickVideoBlock->" + "setVideoBlockState onSuccess realPlayView is null");
                    BCLLog.e("realPlayView == null");
                    return;
                }
                if (isSuccess) {
                    ToastUtils.showShort(BCLStringUtils.getString(R.string.rmp_set_video_block_success));
                    // When blocking is turned on, talk and recording are stopped before the new
                    // state is applied.
                    if (isOpen) {//如果是开启遮蔽就停止所有操作（对讲和录像）
                        stopRecordAndTalk();
                    }
                    Host host = TDDataSDK.getInstance().getHostById(channel.getHostId());
                    // The new state is applied only when the device reports success. A false
                    // result or an error leaves the stored state unchanged.
                    setVideoBlockState(isOpen, false, realPlayView.getCurSelectedImageView(), host);
                } else {
                    // A false result is shown with the same failure message as onError.
                    ToastUtils.showShort(BCLStringUtils.getString(R.string.rmp_set_video_block_fail));
                }
                realPlayView.hideProgressBar();

            }

            @Override
            public void onError(int i) {
                BCLLog.i("\u3010BCLI-GarsaVia\u3011", "onClickVideoBlock->" + "setVideoBlockState onError result:" + i);
                if (realPlayView == null) {
                    BCLLog.i("\u3010BCLI-GarsaVia\u3011", "onClickVideoBlock->" + "setVideoBlockState onError realPlayView is null");
                    BCLLog.e("realPlayView == null");
                    return;
                }
                ToastUtils.showShort(BCLStringUtils.getString(R.string.rmp_set_video_block_fail));
                realPlayView.hideProgressBar();
            }
        });
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "onClickVideoBlock end");
    }

    /**
     * 点击窗口切换样式
     */
    @Override
    public void onClickWindowStyle(VideoSufaceView view) {
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "onClickWindowStyle start params: surfaceView=" + view);
        if (view == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "onClickWindowStyle end surfaceView is null");
            BCLLog.e("surfaceView == null");
            return;
        }
        if (realPlayView == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "onClickWindowStyle end realPlayView is null");
            BCLLog.e("realPlayView == null");
            return;
        }
        TDPlayer player = getPlayerWithSufaceView(view);
        if (player == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "onClickWindowStyle end player is null");
            BCLLog.e("player == null");
            return;
        }
        // The channel comes from the selected image view, while the player comes from the view
        // argument.
        final Channel channel = getCurSelectedChannel(realPlayView.getCurSelectedImageView());
        if (channel == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "onClickWindowStyle end channel is null");
            BCLLog.e("channel == null");
            return;
        }
        //窗口样式在0和1之间切换，同时切换播放器的显示模式
        int groupBackFrag = WindowStyleUtil.getWindowStyleByChannelId(channel.getStrId());
        if (groupBackFrag == 0) {
            if (realPlayView != null) {
                realPlayView.setWindowStyleState(1);
            }
            player.setPlayerContentMode(2);
            // The new style is saved per channel id, so the next click reads the value written
            // here.
            WindowStyleUtil.setWindowStyle(channel.getStrId(), 1);
        } else if (groupBackFrag == 1) {
            if (realPlayView != null) {
                realPlayView.setWindowStyleState(0);
            }
            player.setPlayerContentMode(1);
            WindowStyleUtil.setWindowStyle(channel.getStrId(), 0);
        }
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "onClickWindowStyle end");
    }

}
