package com.garsavia.realply.prenster;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.pellarel.videoscreen.view.VideoSufaceView;
import com.mobile.basesdk.bean.RealPlayProgressInfo;
import com.mobile.basesdk.bean.TDChannelStatus;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.basesdk.config.SDKMacro;
import com.mobile.commonlibrary.common.utils.NetworkUtils;
import com.mobile.easysdk.sdk.TDEasyDevice;
import com.mobile.opensdk.sdk.TDPlayer;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.garsavia.realply.contract.RPMRealPlayViewContract;
import com.dranonix.bclloglibrary.core.BCLLog;
import io.reactivex.disposables.Disposable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;

public class RPMRealPlayPresenter implements com.garsavia.realply.contract.RPMRealPlayPresenter, RealPlayProgressInfo.OnUpdateProgressListener {

    private Context mContext;
    private RPMRealPlayViewContract realPlayView;
    private String groupId;
    private Host host;
    private TDEasyDevice tdDevice;
    private HashMap<String, TDEasyDevice> deviceMap;
    private List<Channel> channelList = new ArrayList<>();
    private boolean isTalking = false;
    private BroadcastReceiver broadcastReceiver;
    private CloudDeviceUpdateBroadcast cloudDeviceUpdateBroadcast;
    private Disposable playDisposable;
    private Timer channeltimer;
    private Timer byteTimer;

    private ConcurrentHashMap<Integer, Disposable> checkSubToMainStreamDisMap;
    private ConcurrentHashMap<Integer, Disposable> checUpDisposableMap;
    public Disposable mSubscribe;
    //通道掉线处理
    private int whatNotifyPlayerDeviceOffLine = 1;
    private Handler updateViewHandler = new Handler(new UpdateViewHandlerCallBack());

    /**
     * 获取当前选中的通道
     */
    private Channel getCurrentSelectScreenChannel() {
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getCurrentSelectScreenChannel start");
        if (realPlayView == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getCurrentSelectScreenChannel end realPlayView is null");
            return null;
        }
        VideoSufaceView videoSufaceView = realPlayView.getCurSelectedImageView();
        if (videoSufaceView == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getCurrentSelectScreenChannel end videoSufaceView is null");
            return null;
        }
        // The flat channel index is page times screens per page plus the slot on the page; with
        // page 2, 4 screens and slot 1 it is 2 * 4 + 1 = 9. Returns null when the list is shorter
        // than that.
        int index = realPlayView.getCurOration() * realPlayView.getScreenCount() + videoSufaceView.getCurIndex();
        if (channelList != null && channelList.size() > index) {
            Channel channel = channelList.get(index);
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getCurrentSelectScreenChannel end result:" + channel);
            return channelList.get(index);
        } else {
            BCLLog.e("channelList == null || channelList.size() <= channelIndex");
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getCurrentSelectScreenChannel end channelList == null || channelList.size() <= channelIndex");
        }
        return null;
    }

    /***
     * 获取当前要预览的通道状态
     */
    public void getChannelStatus() {
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getChannelStatus start");
        if (realPlayView == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getChannelStatus end realPlayView is null");
            BCLLog.e("realPlayView == null");
            return;
        }
        // Only an NVR that is not in AP mode is polled. Any other host gets a single fixed entry
        // at once, without a timer.
        if (host != null) {
            if (host.getiDevTypeId() == com.mobile.basesdk.config.Enum.DevType.NetVideoServer.getValue() &&
                    host.getiSubConnType() != com.mobile.basesdk.config.Enum.SubConnType.AP.getValue()) {
                channelStatusTimers();
            } else {
                List<TDChannelStatus> staticList = new ArrayList<>();
                TDChannelStatus sta = getIPCChannelStatus();
                sta.setHostId(host.getStrId());
                staticList.add(sta);
                realPlayView.updateChannelOnLineStatus(staticList);
            }
        } else if (!TextUtils.isEmpty(groupId)) {
            // With no host but a group id, the devices are polled instead.
            channelStatusTimers();
        }
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getChannelStatus end");
    }

    /**
     * Fixed entry for a single-channel device: channel 1 with status 1, which the offline checks
     * below treat as online.
     */
    private TDChannelStatus getIPCChannelStatus() {
        TDChannelStatus sta = new TDChannelStatus();
        sta.setChannelNo(1);
        sta.setStatus(1);
        sta.setSubStatus(1);
        return sta;
    }

    /**
     * Each call adds one more task to the shared timer. stopTimer cancels the timer and clears the
     * field, so the next call builds a new Timer, since a cancelled Timer cannot take new tasks.
     */
    private void channelStatusTimers() {
        if (channeltimer == null) {
            channeltimer = new Timer();
        }
        TimerTask TimerTask = new TimerTask() {
            @Override
            public void run() {
                ChannelStatus();
            }
        };
        // Runs at once and then every 5000 ms on the timer thread, not the UI thread.
        channeltimer.schedule(TimerTask, 0, 5000);
    }

    /***
     * 获取通道状态
     */
    private void ChannelStatus() {
        // A single device takes precedence; deviceMap is polled only when tdDevice is null.
        if (tdDevice != null) {
            getChannelsByTdDevice(tdDevice);
        } else if (deviceMap != null) {
            Collection<TDEasyDevice> tdDevices = deviceMap.values();
            if (tdDevices != null && !tdDevices.isEmpty()) {
                for (TDEasyDevice device : tdDevices) {
                    getChannelsByTdDevice(device);
                }
            }
        }

    }

    /**
     * 获取通道状态
     *
     * @param device
     */
    private void getChannelsByTdDevice(TDEasyDevice device) {
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getChannelsByTdDevice start params: device=" + device);
        if (device == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getChannelsByTdDevice end device is null");
            return;
        }
        String deviceId = device.getDeviceId();
        if (TextUtils.isEmpty(deviceId)) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getChannelsByTdDevice deviceId is null");
            return;
        }
        // This local host hides the field and is looked up fresh for each device on each poll.
        Host host = TDDataSDK.getInstance().getHostById(deviceId);
        if (host == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getChannelsByTdDevice host is null");
            return;
        }
        final List<TDChannelStatus> status = new ArrayList<>();
        //IPC 直接根据登录状态获取在线状态
        if (host.getiDevTypeId() != com.mobile.basesdk.config.Enum.DevType.NetVideoServer.getValue()
                || host.getiSubConnType() == com.mobile.basesdk.config.Enum.SubConnType.AP.getValue()) {
            // For IPC or AP hosts, logon status 1 or 10 counts as online and any other value as
            // offline. The raw logon status is kept as the sub status.
            int onLineStatus = device.getDeviceLogonStatus();
            List<Channel> channels = host.getChannels();
            if (channels != null) {
                for (int i = 0; i < channels.size(); i++) {
                    Channel channel = channels.get(i);
                    if (channel != null) {
                        TDChannelStatus status1 = new TDChannelStatus();
                        status1.setHostId(host.getStrId());
                        status1.setChannelNo(channel.getiNum());
                        if (onLineStatus != 1 &&
                                onLineStatus != 10) {
                            status1.setStatus(SDKMacro.TDChannelStatusType.TDChanneOffLine.getType());
                        } else {
                            status1.setStatus(SDKMacro.TDChannelStatusType.TDChanneOnLine.getType());
                        }
                        status1.setSubStatus(onLineStatus);
                        channel.setStatus(status1.getStatus());
                        channel.setSubStatus(status1.getSubStatus());
                        // channelList is matched by position and only updated when the entry at
                        // the same index has the same id.
                        if (channelList != null && channelList.size() > i) {
                            Channel channel1 = channelList.get(i);
                            if (channel1 != null && TextUtils.equals(channel1.getStrId(), channel.getStrId())) {
                                channel1.setStatus(status1.getStatus());
                                channel1.setSubStatus(status1.getSubStatus());
                            }
                        }
                        status.add(status1);
                    }
                }
            }
            // The view is touched only on the UI thread, because this runs on the timer thread.
            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (realPlayView == null) return;
                    realPlayView.updateChannelOnLineStatus(status);
                    for (int i = 0; i < status.size(); i++) {
                        TDChannelStatus sta = status.get(i);
                        if (sta != null) {
                            if (sta.getStatus() != 1) {
                                notifyPlayerDeviceOffLineHandler(sta);
                            }
                        }
                    }

                }
            });
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getChannelsByTdDevice end host.getiDevTypeId()!=nvr||host.getiSubConnType()==AP");
            return;
        }
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getChannelsByTdDevice->getChannelsStatus start");
        // The NVR query answers asynchronously, so the status list is filled in the callback and
        // not before this method returns.
        device.getChannelsStatus(new TDSDKListener.TDGetChannelsStatusCallback() {
            @Override
            public void onSuccess(final List<TDChannelStatus> result) {
                BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getChannelsByTdDevice->getChannelsStatus onSuccess result:" + result);
                if (result == null) return;
                status.clear();
                // A null map means an empty result; then no channel and no view is updated.
                HashMap<Integer, TDChannelStatus> statusHashMap = formatChannelStatusMap(deviceId, result);
                if (statusHashMap == null) return;
                for (int i = 0; i < channelList.size(); i++) {
                    Channel channel = channelList.get(i);
                    // Only channels of this device are updated, so other devices' channels in the
                    // same list keep their state.
                    if (channel != null && TextUtils.equals(deviceId, channel.getHostId())) {
                        TDChannelStatus sta = statusHashMap.get(channel.getiNum());
                        if (sta != null) {
                            status.add(sta);
                            if (sta.getStatus() != 1) {
                                // A stop and notify is sent only when the sub status changed since
                                // the last poll, so a channel that stays offline is not handled
                                // again every 5 s. This compare must run before the sub status is
                                // written below.
                                if (channel.getSubStatus() != sta.getSubStatus()) {
                                    notifyPlayerDeviceOffLineHandler(sta);
                                }
                            }
                            if (channel.getStatus() != sta.getStatus()) {
                                channel.setStatus(sta.getStatus());
                            }
                            channel.setSubStatus(sta.getSubStatus());
                        }
                    }
                }
                if (realPlayView == null) return;
                realPlayView.updateChannelOnLineStatus(status);
            }

            @Override
            public void onError(int errorCode) {
                BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getChannelsByTdDevice->getChannelsStatus onError result:" + errorCode);
                if (realPlayView != null) {
                    BCLLog.e("tag---", "onError: Get failed");
                    Context context = mContext;
                    // Errors are shown only when the network is down. Every channel in
                    // channelList, of any host, is then reported with a fresh status object.
                    if (!NetworkUtils.isConnected(context)) {
                        status.clear();
                        for (int i = 0; i < channelList.size(); i++) {
                            TDChannelStatus sta = new TDChannelStatus();
                            sta.setChannelNo(channelList.get(i).getiNum());
                            sta.setHostId(channelList.get(i).getHostId());
                            status.add(sta);
                        }
                        realPlayView.updateChannelOnLineStatus(status);
                    }
                } else {
                    BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getChannelsByTdDevice->getChannelsStatus onError realPlayView is null");
                    BCLLog.e("realPlayView == null");
                }
            }
        });
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getChannelsByTdDevice end");
    }

    /**
     * 发送消息 通知页面更新
     *
     * @param sta
     */
    private void notifyPlayerDeviceOffLineHandler(TDChannelStatus sta) {
        // The handler is null after onDetach, so offline notices that arrive later are dropped.
        if (updateViewHandler != null) {
            Message msg = updateViewHandler.obtainMessage();
            // Goes through the handler so the player is stopped and the view updated in the
            // handler's callback.
            msg.what = whatNotifyPlayerDeviceOffLine;
            msg.obj = sta;
            updateViewHandler.sendMessage(msg);
        }
    }

    /**
     * 通道掉线 停止预览并通知页面更新
     */
    private void notifyPlayerDeviceOffLine(TDChannelStatus sta) {
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "notifyPlayerDeviceOffLine start params: sta=" + sta);
        if (sta == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "notifyPlayerDeviceOffLine end sta is null");
            return;
        }
        // Stops here if the view is already detached.
        RPMRealPlayViewContract playView = realPlayView;
        if (playView == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "notifyPlayerDeviceOffLine end realPlayView is null");
            return;
        }
        playView.getCurSelectedImageViews();
        TDPlayer player = getPlayerWithHostIdAndChannelNo(sta.getHostId(), sta.getChannelNo());
        if (player == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "notifyPlayerDeviceOffLine end player is null");
            return;
        }

        // Talk, sound and recording are ended before the stream itself is stopped. Sound is closed
        // only for the player shown in the selected view.
        if (isTalking && player.getTalkStatus()) {
            BCLLog.i("RPMRealPlayPresenter", "[notifyPlayerDeviceOffLine]__stopVoiceTalk");
            stopVoiceTalk(player);
        }
        if (player.getFrameLayout() != null && player.getFrameLayout().getId() == realPlayView.getCurSelectedImageView().getId()) {
            closeSound(player);
        }
        if (player.getRecordStatus()) {
            stopRecord(player, false);
        }

        player.stopRealPlay();
        //更新流速
        realPlayView.setCodeRate((VideoSufaceView) player.getFrameLayout(), -3);
        //更新录像状态
        if (player.getFrameLayout() != null) {
            realPlayView.setRecordState((VideoSufaceView) player.getFrameLayout(), false);
        }
        VideoSufaceView currentView = realPlayView.getCurSelectedImageView();
        VideoSufaceView videoSufaceView = (VideoSufaceView) player.getFrameLayout();
        //判断是否为当前选中的画面
        if (currentView != null && videoSufaceView != null && currentView.getId() == videoSufaceView.getId()) {
            realPlayView.setStreamTypeBtnState(getStreamType(realPlayView.getScreenCount()),getVideoBufferedFrame(realPlayView.getScreenCount()));
            realPlayView.setRecordBtnState(false);
            realPlayView.setMenuBtnEnable(false, false);
        }
        if (realPlayView != null) {
            // A free channel gets a different play state than the other offline states, with text
            // built from status and sub status.
            realPlayView.setPlayStatusWithImageView(videoSufaceView,
                    sta.getStatus() == SDKMacro.TDChannelStatusType.TDChanneFree.getType() ? 12 : 4,
                    getChannelOffLineSubStartDescribe(sta.getStatus(), sta.getSubStatus()));
        }
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "notifyPlayerDeviceOffLine end");
    }

    /**
     * 将通道状态列表转换为以通道号为键的Map
     */
    private HashMap<Integer, TDChannelStatus> formatChannelStatusMap(String deviceId, List<TDChannelStatus> statusList) {
        if (statusList == null || statusList.isEmpty() || TextUtils.isEmpty(deviceId)) {
            return null;
        }
        // This local map hides the deviceMap field. If a channel number repeats, the last entry
        // wins.
        HashMap<Integer, TDChannelStatus> deviceMap = new HashMap<>();
        for (TDChannelStatus status : statusList) {
            if (status == null) continue;
            // The host id is set on each entry because notifyPlayerDeviceOffLine finds the player
            // by host id and channel number.
            status.setHostId(deviceId);
            deviceMap.put(status.getChannelNo(), status);
        }
        return deviceMap;
    }


    /**
     * onDetach回调时调用
     * 取消注册广播
     * 停止定时器
     */
    @Override
    public void onDetach() {
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "onDetach start");
        if (realPlayView != null) {
            //清除占位图
            realPlayView.clearPlaceInfo();
        }
        if (playDisposable != null) {
            playDisposable.dispose();
        }
        // unregisterReceiver throws when the receiver is not registered. The exception is caught
        // so the rest of the teardown still runs.
        try {
            if (broadcastReceiver != null && mContext != null) {
                mContext.unregisterReceiver(broadcastReceiver);
                broadcastReceiver = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (cloudDeviceUpdateBroadcast != null) {
            try {
                if (mContext != null) {
                    mContext.unregisterReceiver(cloudDeviceUpdateBroadcast);
                    cloudDeviceUpdateBroadcast = null;
                }
            } catch (Exception e) {
                BCLLog.e(e.getMessage());
            }
        }
        // Timers are stopped before the view is cleared. A poll already running checks for a null
        // view before it touches it.
        stopTimer();
        realPlayView = null;
        if (updateViewHandler != null) {
            // Pending offline messages are removed so none reach the handler callback after
            // detach.
            updateViewHandler.removeCallbacksAndMessages(null);
            updateViewHandler = null;
        }
        if (mSubscribe != null) {
            mSubscribe.dispose();
        }
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "onDetach end");
    }

    /**
     * 停止所有计时器
     */
    @Override
    public void stopTimer() {
        // Fields are set to null after cancel so channelStatusTimers can start a new timer later.
        if (channeltimer != null) {
            channeltimer.cancel();
            channeltimer = null;
        }

        if (byteTimer != null) {
            byteTimer.cancel();
            byteTimer = null;
        }

        // Both maps are emptied after disposing, so a later stop does not visit the same entries
        // again.
        if (checkSubToMainStreamDisMap != null) {
            for (Map.Entry<Integer, Disposable> entry : checkSubToMainStreamDisMap.entrySet()) {
                Disposable disposable = entry.getValue();
                if (disposable != null && !disposable.isDisposed()) {
                    disposable.dispose();
                }
            }
            checkSubToMainStreamDisMap.clear();
        }
        if (checUpDisposableMap != null) {
            for (Map.Entry<Integer, Disposable> entry : checUpDisposableMap.entrySet()) {
                Disposable disposable = entry.getValue();
                if (disposable != null && !disposable.isDisposed()) {
                    disposable.dispose();
                }
            }
            checUpDisposableMap.clear();
        }
        closeLimitDialog();
    }

    @Override
    public boolean isChannelEmpty() {
        if (channelList == null || channelList.size() == 0)
            return true;
        return false;
    }
}
