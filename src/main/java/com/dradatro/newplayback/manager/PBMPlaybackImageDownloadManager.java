package com.dradatro.newplayback.manager;

import android.content.Context;

import com.blankj.utilcode.util.TimeUtils;
import com.mobile.basesdk.bean.TDHardPlayFile;
import com.mobile.commonlibrary.common.common.AppMacro;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * The snapshots of the records on the playback time line. A record's snapshot lives at
 * PLAYBACK_IMAGE_PATH + yyyyMMdd + "/" + device + "/" + channel + "/" + start time + ".jpg"; each
 * one found there is handed to the delegate, which shows it on its record.
 */
public class PBMPlaybackImageDownloadManager {

    /** Hears the path of each snapshot found. */
    public interface PlayBackImgDownloadManagerDelegate {
        void updatePlayBackImage(String imgPath);
    }

    private static final PBMPlaybackImageDownloadManager INSTANCE = new PBMPlaybackImageDownloadManager();

    private Host host;
    private String deviceId;
    private Context context;
    private PlayBackImgDownloadManagerDelegate delegate;
    private final List<Channel> channels = new ArrayList<>();
    private String startTime;
    private String stopTime;

    public static PBMPlaybackImageDownloadManager getInstance() {
        return INSTANCE;
    }

    public void init(Host host, String deviceId, Context context) {
        this.host = host;
        this.deviceId = deviceId;
        this.context = context;
    }

    public void setDelegate(PlayBackImgDownloadManagerDelegate delegate) {
        this.delegate = delegate;
    }

    /** Forgets the screen: no snapshot is handed on after this. */
    public void onDetach() {
        delegate = null;
        context = null;
        host = null;
        channels.clear();
    }

    /** The channels and the stretch of time ("yyyy-MM-dd HH:mm:ss") whose snapshots are wanted. */
    public void refreshListData(Host host, List<Channel> channels, int recordType, String startTime, String stopTime, boolean isRefresh) {
        this.host = host;
        if (isRefresh) {
            this.channels.clear();
        }
        if (channels != null) {
            this.channels.addAll(channels);
        }
        this.startTime = startTime;
        this.stopTime = stopTime;
    }

    /** Hands on the snapshots found of the channel's alarm records (all but the timed ones, type 2). */
    public void checkAlarmDownloadImage(int channelNo, List<TDHardPlayFile> files) {
        if (files == null) {
            return;
        }
        for (TDHardPlayFile file : files) {
            if (file != null && file.getRecordType() != 2) {
                report(file.getCalendarStartTime(), channelNo, file.getStrStartTime());
            }
        }
    }

    /** Hands on the snapshots found of the channel's records on the day of the time given. */
    public void getImageNames(Calendar time, int channelNo, String streamType) {
        if (time == null || deviceId == null) {
            return;
        }
        File dir = new File(dayDir(time, channelNo));
        File[] images = dir.listFiles((d, name) -> name.endsWith(".jpg"));
        if (images == null) {
            return;
        }
        for (File image : images) {
            if (delegate != null) {
                delegate.updatePlayBackImage(image.getAbsolutePath());
            }
        }
    }

    private void report(Calendar day, int channelNo, String imgName) {
        if (day == null || imgName == null || deviceId == null) {
            return;
        }
        String path = dayDir(day, channelNo) + "/" + imgName + ".jpg";
        if (new File(path).exists() && delegate != null) {
            delegate.updatePlayBackImage(path);
        }
    }

    private String dayDir(Calendar day, int channelNo) {
        return AppMacro.PLAYBACK_IMAGE_PATH + TimeUtils.date2String(day.getTime(), "yyyyMMdd") + "/" + deviceId + "/" + channelNo;
    }
}
