package com.dradatro.newplayback.presenter;

import android.content.Context;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.pellarel.handler.WeakNetworkStatisticalHandler;
import com.pellarel.videoscreen.view.VideoSufaceView;
import com.mobile.basesdk.bean.Client_DVR_TIME;
import com.mobile.basesdk.config.TDConstants;
import com.mobile.common.vo.RecodeFile;
import com.mobile.commonlibrary.common.common.AppMacro;
import com.mobile.commonlibrary.common.utils.DownloadImageManager;
import com.mobile.commonlibrary.common.utils.FileUtils;
import com.mobile.opensdk.bean.GroupInfo;
import com.mobile.opensdk.sdk.TDPlayer;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.dradatro.R;
import com.dradatro.newplayback.contract.PlaybackNewContract;
import com.dradatro.newplayback.manager.PBMNewPlaybackModelManager;
import com.dradatro.newplayback.manager.PBMPlaybackImageDownloadManager;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Playback presenter. It records and snapshots per surface view, tracks Wi-Fi changes, reports
 * network speed and play errors to the weak-network handler, and reorders channel cells.
 */
public class PBMNewPlaybackPresenter implements PlaybackNewContract.PlaybackPresenter,
        WeakNetworkStatisticalHandler.NetworkSpeedProvider, WeakNetworkStatisticalHandler.VideoPlayErrorProvider,
        PBMNewPlaybackModelManager.PlayBackModelManagerDelegate,
        PBMPlaybackImageDownloadManager.PlayBackImgDownloadManagerDelegate, DownloadImageManager.DownloadDelegate {

    private PlaybackNewContract.PlaybackView mView;

    /**
     * When true, recording starts and stops on every selected view; when false, only on the view
     * passed in.
     */
    private boolean isSyncPlaying;// 是同步回放

    private String deviceId;

    private Host mHost;

    private WifiBroadcastReceiver wifiBroadcastReceiver;
    private PBMNewPlaybackModelManager playbackModelManager;
    private Handler sHandler;


    /**
     * start recordding
     *
     * @param surfaceView 屏幕中的某一个画面
     */
    public void startRecordWithType(VideoSufaceView surfaceView) {
        // A recording is reported as started if at least one view returns 0; the record state is
        // set off only when every view fails.
        if (null == mView) {
            BCLLog.e("mView == null");
            return;
        }

        // 列出所有要录像的 surfaceView
        mView.getCurSelectedImageViews();
        List<VideoSufaceView> surfaceViews;
        if (isSyncPlaying) {
            surfaceViews = mView.getCurSelectedImageViews();
        } else {
            surfaceViews = new ArrayList<>();
            surfaceViews.add(surfaceView);
        }
        if (surfaceViews == null || surfaceViews.isEmpty()) {
            BCLLog.e("startRecordWithType:mView.getCurSelectedImageViews()views == null || views.isEmpty()");
            return;
        }
        BCLLog.d("sysplay screenSize=" + surfaceViews.size());

        // 注意：同步或者异步播放，操作批量录像
        // 循环每个画面录像，只要有一个成功即视为成功
        int successCount = 0;
        for (int i = 0; i < surfaceViews.size(); i++) {

            int ret = recordBySurfaceView(surfaceViews.get(i));

            if (ret == 0) {
                successCount++;
            }
        }
        if (successCount == 0) {
            mView.showToast(BCLStringUtils.getString(R.string.pbm_rm_device_videoplay_record_failed));
            mView.setRecordState(null, false);
            BCLLog.a("[startRecord]- sysplay Recording failed ");
        } else {
            mView.setRecordState(null, true);
            BCLLog.a("[startRecord]- sysplay Recording succeeded");
        }
    }

    /**
     * Returns -1 when the player, host or channel is missing. Otherwise it returns the
     * capturePicture result, which overwrites the startLocalRecord result, so 0 means the snapshot
     * succeeded.
     */
    private int recordBySurfaceView(VideoSufaceView surfaceView) {
        if (surfaceView == null) {
            return -1;
        }
        TDPlayer player = playbackModelManager.getPlayerWithSufaceView(surfaceView);
        if (player == null) {
            return -1;
        }
        // The host is also read in stopRecordBySurfaceView for the record and album names, so
        // recording never starts without it.
        if (mHost == null) {
            return -1;
        }
        String playDeviceId = player.getDeviceId();
        BCLLog.d("sysplay record playDeviceId=" + playDeviceId + " mHost=" + mHost.getStrId() + " surfaceView=" + surfaceView);

        Channel channel = playbackModelManager.getChannelWithChannelNum(player.getChannelNum());
        if (channel == null) {
            BCLLog.e("channel == null");
            return -1;
        }

        // 开始录像
        Client_DVR_TIME startTime = getCurrentTime();
        String sdvFileName = getRecordFileName(getCurrentTime(), player.getDeviceId(),
                channel.getStrId());
        // ALI connections record to an mp4 name instead of sdv.
        boolean isAliLive =
                mHost != null && mHost.getiConnType() == com.mobile.basesdk.config.Enum.ConnType.ALI.getValue();
        if (isAliLive) {
            sdvFileName = sdvFileName.replace("sdv", "mp4");
        }

        // start recoder
        int ret = player.startLocalRecord(sdvFileName);
        if (ret != 0) {
            BCLLog.a("[startRecord]-Recording failed ret:" + ret);
            if (mView != null) {
                mView.setVideoSufaceViewRecordState((VideoSufaceView) player.getFrameLayout(), false);
            }
        } else if (mView != null) {
            BCLLog.a("[startRecord]-Recording succeeded");
            mView.setVideoSufaceViewRecordState((VideoSufaceView) player.getFrameLayout(), true);
            mView.showToast(BCLStringUtils.getString(R.string.pbm_record_worn));
        }

        // 抓拍
        String imagePath = getRecordFileImageName(player.getDeviceId(), channel.getStrId());

        ret = player.capturePicture(imagePath);
        if (ret != 0) {
            BCLLog.e("sdkRealplayCapturePic failed");
            BCLLog.e("surfaceViewEx == null");
            imagePath = player.getDecoderType() == 0 ? "HW" : "";
        }
        // The stop step reads these three values back from the channel, so they must be set for it
        // to index the file.
        channel.setImagePath(imagePath);
        channel.setRecordFileName(sdvFileName);
        channel.setRecordStartTime(startTime);
        return ret;
    }

    /**
     * Builds IMAGE_PATH + "<deviceId>-<channelId>-<17-digit yyyyMMddHHmmssSSS>-r.jpg", so
     * snapshots taken within the same millisecond collide.
     */
    private String getRecordFileImageName(String deviceId, String channelId) {
        Date date = new Date();

        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmssSSS");
        String szFileTime = dateFormat.format(date);

        String pathName = AppMacro.IMAGE_PATH + deviceId + "-" + channelId + "-" + szFileTime + "-r" + ".jpg";

        return pathName;
    }

    /**
     * The Date constructor counts years from 1900 and months from 0, hence the offsets; month 1
     * becomes 0. The result is RECORDFILE_PATH + "<deviceId>-<channelId>-<yyyyMMddHHmmss>.sdv".
     */
    private String getRecordFileName(Client_DVR_TIME cTime, String deviceId, String channelId) {
        int years = cTime.year - 1900;
        int month = cTime.month - 1;
        Date date = new Date(years, month, cTime.day, cTime.hour, cTime.minute, cTime.second);
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
        String szTime = format.format(date);
        String pathName = AppMacro.RECORDFILE_PATH + deviceId + "-" + channelId + "-" + szTime + ".sdv";
        return pathName;
    }

    /**
     * @param surfaceView   屏幕中的某一个画面
     * @param showThumbnail 是否显示预览图
     */
    private void stopRecord(VideoSufaceView surfaceView, boolean showThumbnail) {
        if (null == mView) {
            BCLLog.e("mView == null");
            return;
        }

        // 列出所有要录像的 当前选中屏幕
        List<VideoSufaceView> surfaceViews;
        if (isSyncPlaying) {
            surfaceViews = mView.getCurSelectedImageViews();
        } else {
            surfaceViews = new ArrayList<>();
            surfaceViews.add(surfaceView);
        }
        if (surfaceViews == null || surfaceViews.isEmpty()) {
            BCLLog.e("stopRecord View.getCurSelectedImageViews()views == null || views.isEmpty()");
            return;
        }

        int successCount = 0;

        for (int index = 0; index < surfaceViews.size(); index++) {
            // A thumbnail is shown only when exactly one view is stopped; with several synced
            // views none is shown.
            int ret = stopRecordBySurfaceView(surfaceViews.get(index), surfaceViews.size() == 1 ? showThumbnail : false);
            BCLLog.d("sysplay index=" + index + " ret=" + ret);
            // Only the SDK record-failed code counts as failure; the -1 early returns count as
            // stopped.
            if (ret != TDConstants.TDMessageCode.TD_SDK_DEVICE_VIDEO_RECORD_FAILED.getValue()) {
                successCount++;
            }
        }

        // Every view must stop, otherwise the record state stays on.
        if (successCount != surfaceViews.size()) {
            mView.showToast(BCLStringUtils.getString(R.string.pbm_rm_device_videoplay_stop_record_failed));
            mView.setRecordState(null, true);
            BCLLog.a("[startRecord]-Failed to sysplay stop recording");
        } else {
            mView.setRecordState(null, false);
            BCLLog.a("[startRecord]-Recording sysplay stopped successfully");
        }
    }

    private int stopRecordBySurfaceView(VideoSufaceView surfaceView, boolean showThumbnail) {
        if (mView == null) {
            return -1;
        }
        if (playbackModelManager == null) {
            return -1;
        }
        TDPlayer player = playbackModelManager.getPlayerWithSufaceView(surfaceView);
        if (player == null) {
            return -1;
        }
        Channel channel = playbackModelManager.getChannelWithChannelNum(player.getChannelNum());
        if (channel == null) {
            return -1;
        }

        int ret = player.stopLocalRecord();
        BCLLog.d("sysplay stop ret=" + ret);
        // A failed stop leaves this view marked as recording.
        if (ret == TDConstants.TDMessageCode.TD_SDK_DEVICE_VIDEO_RECORD_FAILED.getValue()) {
            BCLLog.a("[startRecord]-Failed to sysplay stop recording");
            mView.setRecordState((VideoSufaceView) player.getFrameLayout(), true);
        } else {
            mView.setRecordState((VideoSufaceView) player.getFrameLayout(), false);
            BCLLog.a("[startRecord]-Recording sysplay stopped successfully");
        }

        String playImgPath = channel.getImagePath();
        String fileName = channel.getRecordFileName();  //保存到文件的录像名称及路径
        String channelId = channel.getStrId();     //通道编号
        Client_DVR_TIME listDvrTime = channel.getRecordStartTime();      //录像开始时间

        // A null start time means recordBySurfaceView never stored one for this channel.
        if (listDvrTime == null) {
            BCLLog.e("recordStartTime == null");
            return -1;
        }

        String recordName = "";
        GroupInfo groupInfo = mView.getGroupInfo();
        if (groupInfo != null) {
            // The name is "<group or host caption>-<channel caption>(h:m:s)", with each time part
            // passed through intFormat.
            recordName = groupInfo.getGroup_name() + "-" + channel.getStrCaption() + "(" + intFormat(listDvrTime.hour) + ":" + intFormat(listDvrTime.minute) + ":" + intFormat(listDvrTime.second) + ")";
        } else {
            recordName = mHost.getStrCaption() + "-" + channel.getStrCaption() + "(" + intFormat(listDvrTime.hour) + ":" + intFormat(listDvrTime.minute) + ":" + intFormat(listDvrTime.second) + ")";
        }

        Client_DVR_TIME stopDvrTime = getCurrentTime();

        //判断抓拍图片文件是否存在
        boolean isFilesExists = FileUtils.isFileExists(playImgPath);
        // Without the snapshot the method returns before indexing or saving, and the video file
        // stays on disk.
        if (!isFilesExists) {
            BCLLog.e("!isFileExists(imagePath)");
            return -1;
        }

        int size = FileUtils.getFileSize(fileName);
        // Files of 20 bytes or less are treated as empty: the video and the snapshot are deleted
        // and nothing is indexed. The stop result is still returned, so the caller counts this
        // view as stopped.
        if (size <= 20) {
            FileUtils.deleteFiles(fileName);
            FileUtils.deleteFiles(playImgPath);
            return ret;
        }

        //录像建立索引
        if (channelId != null && !"".equals(channelId)) {
            TDDataSDK.getInstance().addRecordFile(recordName, fileName, listDvrTime, stopDvrTime, size, channelId, 0, playImgPath);
        }

        String decryptKey = TDDataSDK.getInstance().getVideoDecryptWithType(2, channelId);
        //保存录像到系统相册
        if (groupInfo != null) {
            // The millisecond suffix keeps album names apart when the same channel is saved more
            // than once.
            saveRecorderAlbum(fileName, groupInfo.getGroup_name() + "-" + channel.getStrCaption() + "-" + System.currentTimeMillis(), showThumbnail, decryptKey);
        } else {
            saveRecorderAlbum(fileName, mHost.getStrCaption() + "-" + channel.getStrCaption() + "-" + System.currentTimeMillis(), showThumbnail, decryptKey);
        }

        if (ret != 0) {
            BCLLog.e("addRecordFile failed");
        }

        if (showThumbnail) {
            RecodeFile recodeFile = new RecodeFile();
            recodeFile.setStrChannelId(channelId);
            recodeFile.setStrSavePath(fileName);
            recodeFile.setiFileType(0);
            recodeFile.setStrFileName(recordName);
            recodeFile.setStrImage(playImgPath);
            String startTimeStr = listDvrTime.client_DVR_TIME_To_String1();
            // TimeUtils.getNowString gives "yyyy-MM-dd HH:mm:ss", so the split below still yields
            // a date and a time.
            if (TextUtils.isEmpty(startTimeStr)) {
                startTimeStr = TimeUtils.getNowString();
            }
            // The date and time are split on the first space; if fewer than two parts come back,
            // both fields are left empty.
            String[] strings = startTimeStr.split(" ");
            if (strings != null && strings.length >= 2) {
                recodeFile.setStrStartDate(strings[0]);
                recodeFile.setStrStartTime(strings[1]);
            } else {
                recodeFile.setStrStartDate("");
                recodeFile.setStrStartTime("");
            }
            String endTimeStr = stopDvrTime.client_DVR_TIME_To_String1();
            if (TextUtils.isEmpty(endTimeStr)) {
                endTimeStr = TimeUtils.getNowString();
            }
            String[] strings2 = endTimeStr.split(" ");
            if (strings2 != null && strings2.length >= 2) {
                recodeFile.setStrEndDate(strings2[0]);
                recodeFile.setStrEndTime(strings2[1]);
            } else {
                recodeFile.setStrEndDate("");
                recodeFile.setStrEndTime("");
            }
            mView.showRecordPictureView(playImgPath, recodeFile);
        }

        return ret;
    }

    public void removeMessage() {
        // Drops only pending messages with what == 5; sHandler must already be set.
        sHandler.removeMessages(5);
    }

    private void registWifiBroad() {
        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }
        wifiBroadcastReceiver = new WifiBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        // This string equals WifiManager.NETWORK_STATE_CHANGED_ACTION.
        intentFilter.addAction("android.net.wifi.STATE_CHANGE");
        intentFilter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
        // RECEIVER_NOT_EXPORTED exists only from API 33; it keeps other apps from delivering to
        // this receiver.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            mView.getActivity().registerReceiver(wifiBroadcastReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            mView.getActivity().registerReceiver(wifiBroadcastReceiver, intentFilter);
        }
    }

    /**
     * Restarts playback from the start time stored for the view's channel; nothing happens if no
     * player or start time is found.
     */
    public void rePlayBack(VideoSufaceView surfaceView) {
        TDPlayer player = playbackModelManager.getPlayerWithSufaceView(surfaceView);
        if (player == null) {
            BCLLog.e("player == null");
            return;
        }
        Calendar startCalendar = playbackModelManager.getStartTime(player.getChannelNum());
        if (startCalendar == null) {
            return;
        }
        rePlayBack(player, startCalendar, false, true);
    }

    @Override
    public int getNetworkSpeed() {
        // With no view, MAX_VALUE is reported, so a missing view never reads as a slow network.
        int networkSpeed = Integer.MAX_VALUE;
        if (mView != null) {
            networkSpeed = mView.getNetworkSpeed();
        }
        return networkSpeed;
    }

    /**
     * Returned as-is to the weak-network handler and may be null.
     */
    public Map<Integer, Integer> videoPlayError;

    @Override
    public Map<Integer, Integer> getVideoPlayError() {
        return videoPlayError;
    }

    /**
     * remove-then-add moves one cell and shifts those between: [A,B,C,D] moved 0→2 becomes
     * [B,C,A,D]. Both indices must be in range or the list throws.
     */
    public void cellDidMovedFromIndex(int fromIndex, int toIndex) {

        if (null == mView) {
            return;
        }

        List<Channel> channelList = playbackModelManager.channelList;
        if (channelList == null) {
            return;
        }

        //画面直接交换数据
        channelList.add(toIndex, channelList.remove(fromIndex));

        // Every position is renumbered and stored, because any cell between fromIndex and toIndex
        // has shifted.
        for (int i = 0; i < channelList.size(); i++) {
            Channel channel = channelList.get(i);
            if (channel != null) {
                channel.setIndex(i);
                TDDataSDK.getInstance().updateChannelWithDeviceId(deviceId, channel.getiNum(), i);
            }
        }

        int curOration = mView.getCurOration();
        int screenCount = mView.getScreenCount();
        // With 4 screens, index 5 is row 1; screenCount must not be 0.
        int fromRow = fromIndex / screenCount;
        int toRow = toIndex / screenCount;
        //当前显示的所在的行是否在移动的范围内，需要重新回放
        if ((fromRow >= curOration || toRow >= curOration) && (fromRow <= curOration || toRow <= curOration)) {
            //需要做停止播放旧画面，配置旧的padding，设置新的Adapter数据源
            for (int i = 0; i < channelList.size(); i++) {
                // Play and selected flags are cleared for all channels before the group is
                // restarted.
                Channel channel = channelList.get(i);
                if (channel != null) {
                    mView.updateChannelPlayState(channel.getiNum(), false);
                    mView.updateChannelSelectedState(channel.getiNum(), false);
                }
            }

            //开始回放新的画面，重新刷新数据（重新设置新的数据源）
            int groupIndex = fromIndex;

            //只能被移动的行播放，即不变  或者 换到当前行播放
            if (groupIndex != curOration) {
                if (curOration != toIndex) {
                    groupIndex = curOration;
                }
            } else {
                groupIndex = toIndex;
            }

            stopPlayback();
            startPlayChannelsWithGroupIndex(groupIndex, mView.getScreenCount(), 0);
        }
    }

}
