package com.dradatro.newplayback.presenter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Parcelable;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.pellarel.channelmanager.bean.CloudRecordInfo;
import com.pellarel.handler.WeakNetworkStatisticalHandler;
import com.pellarel.timeline.bean.TimeLineFileBean;
import com.pellarel.timeline.bean.TimeLineGridSectionBean;
import com.pellarel.videoscreen.view.VideoSufaceView;
import com.google.gson.reflect.TypeToken;
import com.mobile.basesdk.bean.DiskInfo;
import com.mobile.basesdk.bean.TDHardPlayFile;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.basesdk.config.Enum.StorageType;
import com.mobile.commonlibrary.business.renvoRo.provider.IVSMProvider;
import com.mobile.commonlibrary.common.mvp.base.BaseBean;
import com.mobile.commonlibrary.common.mvp.net.otherInterface.StringCallback;
import com.mobile.commonlibrary.common.utils.DownloadImageManager;
import com.mobile.commonlibrary.common.utils.PayCloudUtils;
import com.mobile.commonlibrary.common.utils.PayParamUtils;
import com.mobile.easysdk.sdk.TDEasyDevice;
import com.mobile.easysdk.sdk.TDEasySDK;
import com.mobile.opensdk.sdk.TDPlayer;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.dradatro.newplayback.contract.PlaybackNewContract;
import com.dradatro.newplayback.manager.PBMNewPlaybackModelManager;
import com.dradatro.newplayback.manager.PBMPlaybackImageDownloadManager;
import com.dranonix.bclloglibrary.core.BCLLog;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.Calendar;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Presenter for the new playback screen. Storage results go to the view through reloadUiStatus,
 * and every result path checks mView for null first.
 */
public class PBMNewPlaybackPresenter implements PlaybackNewContract.PlaybackPresenter,
        WeakNetworkStatisticalHandler.NetworkSpeedProvider, WeakNetworkStatisticalHandler.VideoPlayErrorProvider,
        PBMNewPlaybackModelManager.PlayBackModelManagerDelegate,
        PBMPlaybackImageDownloadManager.PlayBackImgDownloadManagerDelegate, DownloadImageManager.DownloadDelegate {

    private PBMNewPlaybackModelManager playbackModelManager;
    private PlaybackNewContract.PlaybackView mView;
    /**
     * 当前正在播放的文件信息
     */
    private TDHardPlayFile currentPlayFile;

    /**
     * Held without quotes. The receiver adds the quotes before comparing.
     */
    private String strSSID;
    /**
     * Set once the Wi-Fi named by strSSID is connected. While true, connect broadcasts are
     * ignored, and Wi-Fi being disabled sends the view back.
     */
    private boolean isDealWifiChange;

    /**
     * 当前选择的文件
     */
    private TimeLineFileBean curSelectFileBean;

    /**
     * Resolves SD-card playback status. Each failure path still reports status 0 so the view
     * always gets the file list and calendar back.
     */
    private void getSDDiskEnable(Host host, final List<TimeLineFileBean> lineFileBeans, final Calendar calendar) {
        if (host == null) {
            BCLLog.e("host == null");
            if (mView != null) {
                mView.reloadUiStatus(lineFileBeans, calendar, StorageType.PLAY_BACK.getValue(), 0);
            }
            return;
        }
        final TDEasyDevice easyDevice = TDEasySDK.getInstance().getEasyDevice(host.getStrId());
        if (easyDevice == null) {
            BCLLog.e("easyDevice == null");
            if (mView != null) {
                mView.reloadUiStatus(lineFileBeans, calendar, StorageType.PLAY_BACK.getValue(), 0);
            }
            return;
        }
        easyDevice.getSDDiskEnable(new TDSDKListener.TDSDDiskEnableCallBack() {
            @Override
            public void onSuccess(int nExist, int nCanUse, int totalUseSpace, int allSpace) {
                // Disk details are fetched only when the card both exists and is usable. Any other
                // answer or error reports status 0.
                if (nExist == 1 && nCanUse == 1) {
                    getSDDiskInfo(easyDevice, lineFileBeans, calendar);
                } else {
                    if (mView != null) {
                        mView.reloadUiStatus(lineFileBeans, calendar, StorageType.PLAY_BACK.getValue(), 0);
                    }
                }
            }

            @Override
            public void onError(int error_code) {
                if (mView != null) {
                    mView.reloadUiStatus(lineFileBeans, calendar, StorageType.PLAY_BACK.getValue(), 0);
                }
            }
        });
    }

    private void getSDDiskInfo(TDEasyDevice easyDevice, final List<TimeLineFileBean> lineFileBeans, final Calendar calendar) {
        if (easyDevice == null) {
            if (mView != null) {
                mView.reloadUiStatus(lineFileBeans, calendar, StorageType.PLAY_BACK.getValue(), 0);
            }
            return;
        }
        // Either login path is enough. With neither, the card is not queried and status 0 is
        // reported.
        if (!TDDataSDK.getInstance().isLogin() && !TDDataSDK.getInstance().isALiLogin()) {
            if (mView != null) {
                mView.reloadUiStatus(lineFileBeans, calendar, StorageType.PLAY_BACK.getValue(), 0);
            }
            return;
        }

        easyDevice.getSDDiskInfo(false, new TDSDKListener.TDGetSDDiskCallBack() {

            @Override
            public void onSuccess(DiskInfo diskInfo) {
                // With no view attached, nothing is reported, not even status 0.
                if (mView == null) {
                    BCLLog.e("mView == null");
                    return;
                }
                if (diskInfo == null) {
                    mView.reloadUiStatus(lineFileBeans, calendar, StorageType.PLAY_BACK.getValue(), 0);
                    return;
                }
                // No disks reports status 1. A positive disk id with format state 0 reports status
                // 2. Anything else reports 0.
                if (diskInfo.getDiskcnt() == 0) {
                    mView.reloadUiStatus(lineFileBeans, calendar, StorageType.PLAY_BACK.getValue(), 1);
                    return;
                }
                if (diskInfo.getDisk_id() > 0 && diskInfo.getFormatstate() == 0) {
                    mView.reloadUiStatus(lineFileBeans, calendar, StorageType.PLAY_BACK.getValue(), 2);
                } else {
                    mView.reloadUiStatus(lineFileBeans, calendar, StorageType.PLAY_BACK.getValue(), 0);
                }
            }

            @Override
            public void onError(int error_code) {
                if (mView != null) {
                    mView.reloadUiStatus(lineFileBeans, calendar, StorageType.PLAY_BACK.getValue(), 0);
                }
            }
        });
    }

    /**
     * 获取云存状态
     */
    public void getCloudStorageStatus(Host host, final List<TimeLineFileBean> lineFileBeans, final Calendar calendar,
                                      final String channID, String productType) {
        JSONArray channelIds = new JSONArray();
        channelIds.put(channID);
        // The provider is looked up by route path at call time and may be null.
        IVSMProvider provider = (IVSMProvider) ARouter.getInstance().build("/renvoro/manager/provider/VSMServiceProviderImpl").navigation();
        // If the provider cannot be found, no status is reported to the view at all.
        if (provider != null) {
            provider.getCloudOrderActiveSimple(productType, channelIds.toString(), new StringCallback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    if (mView != null) {
                        mView.reloadUiStatus(lineFileBeans, calendar, StorageType.CLOUD_PLAY.getValue(), 0);
                    }
                }

                @Override
                public void onSuccess(Response response, String strResult) throws JSONException {
                    Type type = new TypeToken<BaseBean<List<CloudRecordInfo>>>() {
                    }.getType();
                    BaseBean mBaseBean = GsonUtils.fromJson(strResult, type);
                    if (mBaseBean.isSuccess()) {
                        List<CloudRecordInfo> list = (List<CloudRecordInfo>) mBaseBean.getContent();
                        CloudRecordInfo mCloudRecordInfo = null;
                        if (list != null && !list.isEmpty()) {
                            // There is no break, so when several records match the channel, the
                            // last one wins.
                            for (CloudRecordInfo info : list) {
                                if (info == null) {
                                    continue;
                                }
                                if (TextUtils.equals(info.getDeviceId(), channID)) {
                                    mCloudRecordInfo = info;
                                }
                            }
                        }
                        if (mCloudRecordInfo != null) {
                            long expireTime = TimeUtils.string2Millis(mCloudRecordInfo.getEndTime());
                            long curTime = System.currentTimeMillis();
                            // A current time equal to the end time still counts as not expired.
                            if (curTime > expireTime) {  //过期
                                if (mView != null) {
                                    mView.reloadUiStatus(lineFileBeans, calendar, StorageType.CLOUD_PLAY.getValue(), 5);
                                }
                            } else {  //正常
                                if (mView != null) {
                                    mView.reloadUiStatus(lineFileBeans, calendar, StorageType.CLOUD_PLAY.getValue(), 0);
                                }
                            }
                        } else {
                            // Without a matching record, a shared host reports status 4 and any
                            // other host, including a null one, reports status 3.
                            if (host != null && host.isShare()) { //分享设备
                                if (mView != null) {
                                    mView.reloadUiStatus(lineFileBeans, calendar, StorageType.CLOUD_PLAY.getValue(), 4);
                                }
                            } else { //本地设备
                                if (mView != null) {
                                    mView.reloadUiStatus(lineFileBeans, calendar, StorageType.CLOUD_PLAY.getValue(), 3);
                                }
                            }
                        }

                    } else {
                        if (mView != null) {
                            mView.reloadUiStatus(lineFileBeans, calendar, StorageType.CLOUD_PLAY.getValue(), 0);
                        }
                    }
                }

                @Override
                public void onError(Response response, int errorCode) {
                    if (mView != null) {
                        mView.reloadUiStatus(lineFileBeans, calendar, StorageType.CLOUD_PLAY.getValue(), 0);
                    }
                }

                @Override
                public void onBeforeRequest(Request request) {

                }
            }, PBMNewPlaybackPresenter.this);
        }
    }


    /**
     * 查询通道的云存是否已过期
     */
    public void getCloudRecordInfo(String deviceId, final int channNum, final TDSDKListener.TDGetCloudRecordInfoCallBack callBack) {
        // Without a callback there is no one to report to, so nothing is requested.
        if (callBack == null) {
            return;
        }
        if (TextUtils.isEmpty(deviceId)) {
            callBack.onError(-1);
            return;
        }
        Host host = TDDataSDK.getInstance().getHostById(deviceId);
        if (host == null) {
            callBack.onError(-1);
            return;
        }
        // The request goes ahead if the device supports cloud storage or the network-error flag is
        // enabled. Only when both are false does it stop.
        if (!PayCloudUtils.isDeviceSupportCloud(host, false) && !PayParamUtils.isEnableCloudNetWorkError()) {
            callBack.onError(-1);
            return;
        }
        final JSONArray channelIds = new JSONArray();
        List<Channel> channels = host.getChannels();
        if (channels != null && channels.size() > 0) {
            for (Channel channel : channels) {
                // Only the first channel whose number matches is sent.
                if (channel.getiNum() == channNum) {
                    channelIds.put(channel.getStrId());
                    break;
                }
            }
        }
        IVSMProvider provider = (IVSMProvider) ARouter.getInstance().build("/renvoro/manager/provider/VSMServiceProviderImpl").navigation();
        if (provider != null) {
            // The product type is fixed here, unlike getCloudStorageStatus, which takes it from
            // the caller.
            provider.getCloudOrderActiveSimple("CLOUD_DISK", channelIds.toString(), new StringCallback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    if (callBack != null) {
                        callBack.onError(-1);
                    }
                }

                @Override
                public void onSuccess(Response response, String strResult) throws JSONException {
                    Type type = new TypeToken<BaseBean<List<CloudRecordInfo>>>() {
                    }.getType();
                    BaseBean mBaseBean = GsonUtils.fromJson(strResult, type);
                    if (mBaseBean.isSuccess()) {
                        List<CloudRecordInfo> list = (List<CloudRecordInfo>) mBaseBean.getContent();
                        CloudRecordInfo mCloudRecordInfo = null;
                        if (list != null && !list.isEmpty()) {
                            for (CloudRecordInfo info : list) {
                                if (info == null) {
                                    continue;
                                }
                                if (TextUtils.equals(info.getDeviceId(), channelIds.get(0).toString())) {
                                    mCloudRecordInfo = info;
                                }
                            }
                        }
                        if (mCloudRecordInfo != null) {
                            long expireTime = TimeUtils.string2Millis(mCloudRecordInfo.getEndTime());
                            long curTime = System.currentTimeMillis();
                            if (callBack != null) {
                                // true means expired. Every failure, including no matching record,
                                // is reported as error -1.
                                callBack.onSuccess(curTime > expireTime);
                            }
                        } else {
                            if (callBack != null) {
                                callBack.onError(-1);
                            }
                        }
                    } else {
                        if (callBack != null) {
                            callBack.onError(-1);
                        }
                    }

                }

                @Override
                public void onError(Response response, int errorCode) {
                    if (callBack != null) {
                        callBack.onError(-1);
                    }
                }

                @Override
                public void onBeforeRequest(Request request) {

                }
            }, PBMNewPlaybackPresenter.this);
        }
    }


    /**
     * 查找下一个播放文件
     */
    private void findNextPlayFile(int channelID, Calendar selCalendar) {
        if (mView == null) {
            return;
        }
        if (selCalendar == null) {
            return;
        }
        long selPlayTime = selCalendar.getTimeInMillis();
        boolean isShowGridTimeLine = mView.isShowGridTimeLine();
        TimeLineFileBean fileBean = null;
        boolean isExit = false;
        List<TimeLineGridSectionBean> gridSectionBeans = mView.getPlayFileListInTimeGrid();
        List<TimeLineFileBean> lineFileBeans = mView.getTimeLineFileList();
        // Grid search runs only if grid mode is shown and a file is already selected. Otherwise
        // the flat list is searched, even in grid mode.
        if (isShowGridTimeLine && curSelectFileBean != null) { //网格模式
            if (gridSectionBeans != null && gridSectionBeans.size() > 0) {
                for (TimeLineGridSectionBean gridSectionBean : gridSectionBeans) {
                    // Header sections carry no file, so they are skipped.
                    if (gridSectionBean.isHeader) {
                        continue;
                    }
                    fileBean = gridSectionBean.t;
                    long startTime = fileBean.getStartTime();
                    long endTime = fileBean.getEndTime();
                    // The range is half-open, so a time equal to one file's end matches the next
                    // file that starts there, not this one.
                    if (selPlayTime >= startTime && selPlayTime < endTime) {//时间在当前录像时间段内
                        isExit = true;
                        break;
                    }
                }
            }
        } else {//非网格模式
            if (lineFileBeans != null && lineFileBeans.size() > 0) {
                for (TimeLineFileBean bean : lineFileBeans) {
                    fileBean = bean;
                    long startTime = fileBean.getStartTime();
                    long endTime = fileBean.getEndTime();
                    if (selPlayTime >= startTime && selPlayTime < endTime) {//时间在当前录像时间段内
                        isExit = true;
                        break;
                    }
                }
            }
        }
        if (isExit) {
            long startTime = fileBean.getStartTime();
            long endTime = fileBean.getEndTime();
            long lastTime = currentPlayFile.getCalendarStartTime().getTimeInMillis();
            // The 10-second guard: if the matched file ends exactly where the playing file starts
            // and the selected time is within 10 s of that end, nothing is switched. For example,
            // an end of 10:05:00 with a selected time of 10:04:52 is 8 s away, so the method
            // returns.
            if (endTime == lastTime && (endTime - selPlayTime <= 10 * 1000)) {
                BCLLog.e("find file < 10s");
                return;
            }
            mView.setSeekBarTotalLength(startTime, endTime);
            // Offset into the file in whole seconds. Each time is truncated to seconds before
            // subtracting, so a selected time of 10:00:30.900 in a file starting at 10:00:00.500
            // gives 30.
            int off = (int) ((selPlayTime / 1000) - startTime / 1000);
            curSelectFileBean = fileBean;
            currentPlayFile = playbackModelManager.getHaldFileByPlayTime(channelID, selCalendar);
            // A negative offset leaves the clock and seek bar unchanged, but the file selection is
            // still updated.
            if (off >= 0) {
                mView.updateHorCurPlayTime(selCalendar);
                mView.setCurSeekBarValue(off);
            }
            mView.setSelectdGridFile(fileBean.getStartFormat(), fileBean.getEndFormat());
        } else {
            TimeLineFileBean nextFileBean = null;
            if (isShowGridTimeLine) {
                // In grid mode the first file is taken from index 1, and only when index 0 is a
                // header, so at least two sections are needed.
                if (gridSectionBeans != null && gridSectionBeans.size() > 1) {
                    TimeLineGridSectionBean firsSectionBean = gridSectionBeans.get(0);
                    if (firsSectionBean.isHeader) {
                        TimeLineGridSectionBean tempSection = gridSectionBeans.get(1);
                        nextFileBean = tempSection.t;
                    }
                }
            } else {
                if (lineFileBeans != null && lineFileBeans.size() > 0) {
                    nextFileBean = lineFileBeans.get(0);
                }
            }
            if (nextFileBean != null) {
                // If the first file's end is after the selected time, later recordings remain and
                // playback is not ended here.
                if (nextFileBean.getEndTime() > selPlayTime) {//还有后续录像文件
                    return;
                }
            }
            VideoSufaceView curSelectedImageView = mView.getCurSelectedImageView();
            if (curSelectedImageView == null) {
                return;
            }
            TDPlayer player = playbackModelManager.getPlayerWithSufaceView(curSelectedImageView);
            if (player == null) {
                return;
            }
            // The player is stopped before the current file and selection are cleared, then the
            // timer is cancelled and the view is told playback is complete.
            stopPlayerPlay(player);
            currentPlayFile = null;
            curSelectFileBean = null;
            cancelUpdateTimer();
            mView.updateChannelPlayState(player.getChannelNum(), false);
            mView.updatePlayComplete();
        }
    }

    /**
     * 网络切换的广播
     */
    public class WifiBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (mView == null) {
                BCLLog.e("mView == null");
                return;
            }
            if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(intent.getAction())) {
                // The default of 0 matches no case below, because 0 is WIFI_STATE_DISABLING. A
                // missing extra is therefore ignored.
                int wifiState = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, 0);
                switch (wifiState) {
                    case WifiManager.WIFI_STATE_DISABLED:
                        // Losing Wi-Fi leaves the screen only after the target network has been
                        // handled.
                        if (isDealWifiChange) {
                            stopAutoTimer();
                            mView.goBack();
                        }
                        break;
                    case WifiManager.WIFI_STATE_ENABLED:
                        if (!isDealWifiChange) {
                            // Stopping before starting means the timer is restarted rather than
                            // started on top of itself.
                            stopAutoTimer();
                            startAutoTimer();
                        }
                        break;
                }
            }

            // This is checked separately from the state action. An intent carries one action, so
            // at most one branch runs.
            if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(intent.getAction())) { //当 WiFi 连接状态发生变化时执行如下函数
                Parcelable parcelableExtra = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                if (null != parcelableExtra) {
                    //获取联网状态的NetWorkInfo对象
                    NetworkInfo networkInfo = (NetworkInfo) parcelableExtra;
                    //获取的State对象则代表着连接成功与否等状态
                    NetworkInfo.State state = networkInfo.getState();
                    //判断网络是否已经连接
                    boolean isConnected = state == NetworkInfo.State.CONNECTED;
                    //获取当前连接的 wifi 信息
                    WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                    WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                    String ssid = wifiInfo.getSSID();
                    // getSSID returns the name wrapped in double quotes, so strSSID is compared
                    // with quotes added.
                    if (isConnected && ssid.equals("\"" + strSSID + "\"")) { //wifi 已经连接
                        if (isDealWifiChange) {
                            return;
                        }
                        // The flag is set before login starts, so repeat connect broadcasts return
                        // early while it stays true.
                        isDealWifiChange = true;
                        stopAutoTimer();
                        loginDDNSHost();
                    }
                }
            }
        }
    }

}
