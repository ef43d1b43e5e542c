package com.garsavia.realply.prenster;

import android.content.Context;
import android.text.TextUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.pellarel.channelmanager.bean.ChannelBean;
import com.mobile.basesdk.bean.RealPlayProgressInfo;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.commonlibrary.business.realPlayModule.bean.PlayState;
import com.mobile.commonlibrary.common.bean.HostPayState;
import com.mobile.commonlibrary.common.common.AppMacro;
import com.mobile.commonlibrary.common.mvp.net.otherInterface.MyHttpCallback;
import com.mobile.commonlibrary.common.utils.WifiSupportUtil;
import com.mobile.easysdk.sdk.TDEasyDevice;
import com.mobile.easysdk.sdk.TDEasySDK;
import com.mobile.opensdk.sdk.TDPlayer;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.garsavia.realply.contract.RPMRealPlayViewContract;
import com.garsavia.realply.model.RPMModel;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 * @des 预览
 */
public class RPMRealPlayPresenter implements com.garsavia.realply.contract.RPMRealPlayPresenter,
        RealPlayProgressInfo.OnUpdateProgressListener {
    private RPMRealPlayViewContract realPlayView;
    private boolean isDealWifiChange = false;
    private TDEasyDevice tdDevice;
    private Host host;//设备实体类
    private List<Channel> channelList = new ArrayList<>();//通道
    private boolean isConnectWifi = false;// true:连接wifi false:未连接wifi
    private String deviceId;//设备ID
    private RPMModel mRPMModel = new RPMModel();

    // 近距离 连接wifi
    private ArrayList<TDEasyDevice> newDeviceList; // 连接wifi后的设备集合
    private WifiBroadcastReceiver wifiBroadcastReceiver;
    /**
     * Retry count for failed getVideoBlockEnable calls, shared by all hosts and channels. It
     * returns to 0 only when the retries run out.
     */
    private int videoBlockEnableFailTimes = 0;
    private Context mContext;


    /**
     * Destroys the nearby Wi-Fi devices and, for AP or unknown hosts, tears down the close-range
     * Wi-Fi state: flags, timer, receivers, cached channels and tdDevice.
     */
    @Override
    public void unregisterReceiver() {
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "unregisterReceiver start");
        if (newDeviceList != null) {
            for (TDEasyDevice controlDevice : newDeviceList) {
                TDEasySDK.getInstance().destroyEasyDevice(controlDevice);
            }
            newDeviceList.clear();
        }

        // The devices in newDeviceList are destroyed for every host. The remaining teardown runs
        // only when host is null or its sub-connection type is AP. Any other host returns here
        // with the Wi-Fi flags, timer, receivers and tdDevice left as they are.
        if (host != null && host.getiSubConnType() != com.mobile.basesdk.config.Enum.SubConnType.AP.getValue()) {
            return;
        }

        isDealWifiChange = false;
        isConnectWifi = false;
        stopAutoTimer();
        unregisterDevicceReceiver();

        // Context.unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered. The field is cleared only when unregistering succeeds.
        try {
            if (wifiBroadcastReceiver != null) {
                mContext.unregisterReceiver(wifiBroadcastReceiver);
                wifiBroadcastReceiver = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (channelList != null && channelList.size() > 0) {
            channelList.clear();
        }

        if (tdDevice != null) {
            TDEasySDK.getInstance().destroyEasyDevice(tdDevice);
            tdDevice = null;
        }
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "unregisterReceiver end");
    }

    @Override
    public void connectWifi() {
        // The receiver is registered before the Wi-Fi check, so it is registered whether Wi-Fi is
        // on or off. The dialog is shown only when Wi-Fi is off.
        registWifiBroad();
        if (!WifiSupportUtil.isOpenWifi(mContext)) {
            // WIFI未打开,提示打开wifi
            if (realPlayView != null) {
                realPlayView.showNoWifiDialog();
            }
        }
    }


    @Override
    public void getCloudRecordOrderInfo(String channelIds, String pkuType, List<ChannelBean> channelBeanList) {
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getCloudRecordOrderInfo start"
                + " params: channelIds=" + channelIds
                + ", pkuType=" + pkuType
                + ", channelBeanList=" + channelBeanList);
        mRPMModel.getCloudOrderInfo(channelIds, pkuType, new MyHttpCallback<List<HostPayState.ChannelPayState>>() {
            @Override
            public void onFailure(Call call, IOException e) {
                BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getCloudRecordOrderInfo onFailure"
                        + " result:" + e.getMessage());
            }

            @Override
            public void onSuccess(Response response, List<HostPayState.ChannelPayState> channelPayStates) {
                BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getCloudRecordOrderInfo onSuccess"
                        + " result:" + GsonUtils.toJson(channelPayStates));
                // A null or empty result leaves the view's cloud info unchanged. Failures and
                // error codes are only logged.
                if (channelPayStates != null && !channelPayStates.isEmpty()) {
                    if (realPlayView != null) {
                        realPlayView.updateCloudInfoList(channelPayStates);
                    }
                }
            }

            @Override
            public void onError(Response response, int errorCode) {
                BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getCloudRecordOrderInfo onError"
                        + " result:" + errorCode);
            }

            @Override
            public void onBeforeRequest(Request request) {
            }
        });
    }

    /**
     * Returns the cover image path for the first channel of the device's current play group. It
     * returns "" when there is no saved play state, no channels, an empty group or an empty
     * channel strId.
     */
    @Override
    public String getChannelStrId(String currentDeviceId, boolean isPlay) {
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getChannelStrId start"
                + " params: currentDeviceId=" + currentDeviceId
                + ", isPlay=" + isPlay);
        PlayState lastPlayState = getLastPlayState(currentDeviceId);
        if (lastPlayState == null) {
            BCLLog.e("lastPlayState == null");
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getChannelStrId end lastPlayState is null");
            return "";
        }

        List<Channel> channels = new ArrayList<>();

        // The cached channelList is used only for the device this presenter holds, and only when
        // it is non-empty. Otherwise the channels come from the host in TDDataSDK.
        if (deviceId != null && deviceId.equals(currentDeviceId) && channelList.size() != 0) {
            channels = channelList;
        } else {
            Host host = TDDataSDK.getInstance().getHostById(currentDeviceId);
            if (host != null) {
                channels = host.getChannels();
            }
        }

        // Channels are paged by play group. For example, groupIndex 2 with groupCount 4 gives
        // start 8 and indices 8 to 11. With only 10 channels, just indices 8 and 9 are taken, and
        // a start at or past the end leaves the list empty.
        int start = lastPlayState.getGroupIndex() * lastPlayState.getGroupCount();
        int count = lastPlayState.getGroupCount();

        List<Channel> list = new ArrayList<>();
        if (channels == null || channels.size() == 0) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getChannelStrId end channels is null");
            return "";
        } else
            for (int index = start; index < (channels.size() > (start + count) ? (start + count) : channels.size()); index++) {
                list.add(channels.get(index));
            }

        if (list.size() == 0) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getChannelStrId end list is null");
            return "";
        }

        // Only the first channel of the current group names the image. For device d1 and channel
        // strId c3, the name is CHANNEL_IMAGE_PATH followed by "d1-c3-v.jpg".
        Channel channel = list.get(0);
        // A null first channel falls through to the "" return instead of building a path.
        if (channel != null && !channel.getStrId().isEmpty()) {
            String filePath = AppMacro.CHANNEL_IMAGE_PATH + currentDeviceId + "-" + channel.getStrId() + "-v" + ".jpg";
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getChannelStrId end result:" + filePath);
            return filePath;
        } else {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getChannelStrId end channel.getStrId() is null");
            return "";
        }
    }

    @Override
    public void getFocusEnable() {
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getFocusEnable start");

        if (realPlayView == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getFocusEnable end realPlayView is null");
            BCLLog.e("realPlayView == null");
            return;
        }
        TDPlayer player = getPlayerWithSufaceView(realPlayView.getCurSelectedImageView());
        if (player == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getFocusEnable end player is null");
            return;
        }

        if (!player.getPlayStatus()) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getFocusEnable end !player.getPlayStatus()");
            realPlayView.showToastMsg(BCLStringUtils.getString(com.garsavia.R.string.rpm_device_videoplay_nostartplay));
            return;
        }
        Host host = TDDataSDK.getInstance().getHostById(player.getDeviceId());
        if (host == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getFocusEnable end host is null");
            return;
        }

        // Focus ability is queried only for IP cameras on a non-P2P connection. Any other host
        // returns without touching the view or the progress bar.
        if (host.getiConnType() == com.mobile.basesdk.config.Enum.ConnType.P2P.getValue()) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getFocusEnable end getiConnType=P2P");
            return;
        }

        if (host.getiDevTypeId() != com.mobile.basesdk.config.Enum.DevType.IpCamera.getValue()) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getFocusEnable end getiConnType=IpCamera");
            return;
        }

        // The progress bar is shown only after all local checks pass. A missing device and both
        // callbacks hide it again.
        realPlayView.showProgressBar();

        TDEasyDevice device = TDEasySDK.getInstance().getEasyDevice(player.getDeviceId());
        if (device == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getFocusEnable end device is null");
            realPlayView.hideProgressBar();
            return;
        }
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getFocusEnable->getFocusingEnable start");
        device.getFocusingEnable(new TDSDKListener.TDGetAbilityObjectCallBack() {
            @Override
            public void onSuccess(int result) {
                BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getFocusEnable->getFocusingEnable onSuccess"
                        + " result:" + result);
                if (realPlayView == null) {
                    BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getFocusEnable->getFocusingEnable onSuccess"
                            + " realPlayView is null");
                    BCLLog.e("realPlayView == null");
                    return;
                }
                // Only a result of exactly 1 enables focus. Any other value, or an error, disables
                // it.
                realPlayView.setFocusEnable(result == 1);
                realPlayView.hideProgressBar();
            }

            @Override
            public void onError(int errorCode) {
                BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getFocusEnable->getFocusingEnable onError"
                        + " result" + errorCode);
                if (realPlayView == null) {
                    BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getFocusEnable->getFocusingEnable onError"
                            + " realPlayView is null");
                    BCLLog.e("realPlayView == null");
                    return;
                }
                realPlayView.setFocusEnable(false);
                realPlayView.hideProgressBar();
            }
        });
    }

    @Override
    public void getWiperEnable() {
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getWiperEnable start");

        if (realPlayView == null) {
            BCLLog.e("realPlayView == null");
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getWiperEnable end realPlayView is null");
            return;
        }
        // Unlike focus, wiper ability is queried without checking play status, connection type or
        // device type. The player is taken from the current surface view, not the selected image
        // view.
        TDPlayer tdPlayer = getPlayerWithSufaceView(realPlayView.getCurrentSufaceView());
        if (tdPlayer == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getWiperEnable end tdPlayer is null");
            return;
        }

        realPlayView.showProgressBar();
        TDEasyDevice device = TDEasySDK.getInstance().getEasyDevice(tdPlayer.getDeviceId());
        if (device == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getWiperEnable end device is null");
            realPlayView.hideProgressBar();
            return;
        }

        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getWiperEnable->device.getWiperEnable start");
        device.getWiperEnable(new TDSDKListener.TDGetAbilityObjectCallBack() {
            @Override
            public void onSuccess(int result) {
                BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getWiperEnable->device.getWiperEnable onSuccess"
                        + " result:" + result);
                if (realPlayView == null) {
                    BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getWiperEnable->device.getWiperEnable onSuccess"
                            + " realPlayView is null");
                    BCLLog.e("realPlayView == null");
                    return;
                }
                // Only a result of exactly 1 enables the wiper. Any other value, or an error,
                // disables it.
                realPlayView.setWiperEnable(result == 1);
                realPlayView.hideProgressBar();
            }

            @Override
            public void onError(int errorCode) {
                BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getWiperEnable->device.getWiperEnable onError"
                        + " result:" + errorCode);
                if (realPlayView == null) {
                    BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getWiperEnable->device.getWiperEnable onError"
                            + " realPlayView is null");
                    BCLLog.e("realPlayView == null");
                    return;
                }
                realPlayView.setWiperEnable(false);
                realPlayView.hideProgressBar();
            }
        });
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getWiperEnable end");
    }

    /**
     * Asks the device whether it supports video block, then updates the selected screen and the
     * host. Failed queries are retried as shown below, and hosts that are missing or not
     * ALI/P2PPRO are marked unsupported without a query.
     */
    @Override
    public void getVideoBlockAuthority(String hostId, Channel channel, boolean isShowProgressBar, boolean isStartPlay) {
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getVideoBlockAuthority start"
                + " params: hostId=" + hostId
                + ", channel=" + channel
                + ", isShowProgressBar=" + isShowProgressBar
                + ", isStartPlay=" + isStartPlay);
        if (realPlayView == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getVideoBlockAuthority end realPlayView is null");
            BCLLog.e("realPlayView == null");
            return;
        }

        if (TextUtils.isEmpty(hostId)) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getVideoBlockAuthority end hostId is null");
            BCLLog.e("TextUtils.isEmpty(hostId)");
            return;
        }

        if (channel == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getVideoBlockAuthority end channel is null");
            BCLLog.e("channel == null");
            return;
        }
        Host host = TDDataSDK.getInstance().getHostById(hostId);
        // && binds tighter than ||, so this branch runs when the host is missing, or when its
        // connection type is neither ALI nor P2PPRO. Only those two connection types go on to
        // query the device.
        if (host == null || host.getiConnType() != com.mobile.basesdk.config.Enum.ConnType.ALI.getValue()
                && host.getiConnType() != com.mobile.basesdk.config.Enum.ConnType.P2PPRO.getValue()) {
            if (isCurrentSelectScreen(hostId, channel.getStrId())) {
                realPlayView.setIsSupportVideoBlock(hostId, false, false);
            }
            setVideoBlockStateToHost(host, false);
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getVideoBlockAuthority end host is not ALI,P2PPRO");
            return;
        }
        if (isShowProgressBar) {
            realPlayView.showProgressBar();
        }

        TDEasyDevice finalDevice = TDEasySDK.getInstance().getEasyDevice(hostId);
        if (finalDevice == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getVideoBlockAuthority end device is null");
            realPlayView.hideProgressBar();
            return;
        }
        // 1: low-power work state
        if (finalDevice.getDeviceWorkState() == 1) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getVideoBlockAuthority end WORK_STATE_LOW_POWER");
            return;
        }

        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getVideoBlockAuthority->getVideoBlockEnable");
        finalDevice.getVideoBlockEnable(new TDSDKListener.TDGetAbilityObjectCallBack() {
            @Override
            public void onSuccess(int ready) {
                BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getVideoBlockAuthority->getVideoBlockEnable onSuccess"
                        + " result:" + ready);
                if (realPlayView == null) {
                    BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getVideoBlockAuthority->getVideoBlockEnable onSuccess"
                            + " realPlayView is null");
                    BCLLog.e("realPlayView == null");
                    return;
                }

                // Only 1 means supported. Support is stored on the host whichever channel asked.
                // The view flag changes only when this host and channel are the selected screen,
                // and its play flag follows the player's status, or false when there is no player.
                if (ready == 1) {
                    if (isCurrentSelectScreen(hostId, channel.getStrId())) {
                        TDPlayer player = getPlayerWithHostIdAndChannelNo(hostId, channel.getiNum());
                        if (player != null) {
                            realPlayView.setIsSupportVideoBlock(hostId, true, player.getPlayStatus());
                        } else {
                            realPlayView.setIsSupportVideoBlock(hostId, true, false);
                        }
                    }
                    setVideoBlockStateToHost(host, true);
                    // The block state is read only when a player exists for this host and channel
                    // number.
                    TDPlayer player = getPlayerWithHostIdAndChannelNo(hostId, channel.getiNum());
                    if (player != null) {
                        getVideoBlockState(hostId, channel, finalDevice, isStartPlay, player);
                    }
                } else {
                    if (isCurrentSelectScreen(hostId, channel.getStrId())) {
                        realPlayView.setIsSupportVideoBlock(hostId, false, false);
                    }
                    setVideoBlockStateToHost(host, false);
                    realPlayView.hideProgressBar();
                }
            }

            @Override
            public void onError(int errorCode) {
                BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getVideoBlockAuthority->getVideoBlockEnable onError"
                        + " result:" + errorCode);
                if (realPlayView == null) {
                    BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getVideoBlockAuthority->getVideoBlockEnable onError"
                            + " realPlayView is null");
                    BCLLog.e("realPlayView == null");
                    return;
                }
                // 失败时500ms后重试,最多3次
                if (videoBlockEnableFailTimes < 3) {
                    Observable.timer(500, TimeUnit.MILLISECONDS)
                            .subscribeOn(AndroidSchedulers.mainThread())
                            .doOnComplete(new Action() {
                                @Override
                                public void run() throws Exception {
                                    videoBlockEnableFailTimes += 1;
                                    // The retry re-enters the whole method, so the view, hostId,
                                    // channel, host type and device are all checked again, and the
                                    // progress bar may be shown again.
                                    getVideoBlockAuthority(hostId, channel, isShowProgressBar, isStartPlay);
                                }
                            })
                            .subscribe();
                } else {
                    videoBlockEnableFailTimes = 0;
                    if (realPlayView == null) {
                        BCLLog.e("realPlayView == null");
                        return;
                    }
                    if (isCurrentSelectScreen(hostId, channel.getStrId())) {
                        realPlayView.setIsSupportVideoBlock(hostId, false, false);
                    }
                    setVideoBlockStateToHost(host, false);
                    realPlayView.hideProgressBar();
                }
            }
        });
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getVideoBlockAuthority end");
    }
}
