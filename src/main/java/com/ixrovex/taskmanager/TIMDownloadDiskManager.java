package com.ixrovex.taskmanager;

import com.mobile.common.po.DownloadRecordInfo;
import com.mobile.commonlibrary.common.common.TaskInfoConstant;
import com.mobile.easysdk.sdk.TDEasySDK;
import com.mobile.opensdk.sdk.TDPlayer;
import com.mobile.tddatasdk.sdk.TDDataSDK;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * The queue of downloads from devices' disks: the tasks are downloaded one after the other, each
 * through a player of its device and channel, and each waits here until it is done. A task done
 * is saved as succeeded.
 */
public class TIMDownloadDiskManager {

    private static final TIMDownloadDiskManager INSTANCE = new TIMDownloadDiskManager();

    private final List<DownloadRecordInfo> tasks = new ArrayList<>();
    private TDPlayer downloadPlayer;

    public static TIMDownloadDiskManager getInstance() {
        return INSTANCE;
    }

    /** Queues the task; it starts when the tasks before it are done. */
    public synchronized void startDownloadTaskInfo(DownloadRecordInfo downloadRecordInfo) {
        if (downloadRecordInfo != null && !tasks.contains(downloadRecordInfo)) {
            tasks.add(downloadRecordInfo);
            downloadNext();
        }
    }

    /** The number of tasks waiting. */
    public synchronized int getDownloadTaskSize() {
        return tasks.size();
    }

    private void downloadNext() {
        if (downloadPlayer != null || tasks.isEmpty()) {
            return;
        }
        final DownloadRecordInfo task = tasks.get(0);
        // begin and end are saved as text in the default time zone, as the task was made
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Calendar begin = Calendar.getInstance();
        Calendar end = Calendar.getInstance();
        try {
            begin.setTime(formatter.parse(task.getBeginTime()));
            end.setTime(formatter.parse(task.getEndTime()));
        } catch (ParseException e) {
            finish(task, false);
            return;
        }
        downloadPlayer = TDEasySDK.getInstance().createPlayer(task.getTransIotId(), task.getChannelNo(), task.getStreamType());
        int ret = downloadPlayer.startDownloadVideo(begin, end, task.getVideoFileDir(), (pos, total) -> {
            if (pos >= total) {
                finish(task, true);
            }
        });
        if (ret != 0) {
            finish(task, false);
        }
    }

    private synchronized void finish(DownloadRecordInfo task, boolean success) {
        if (success) {
            task.setSuccessStatus(TaskInfoConstant.TaskSuccessState.TASK_SUCCESS.getValue());
            TDDataSDK.getInstance().updateDownRecordCfg(task);
        }
        tasks.remove(task);
        if (downloadPlayer != null) {
            TDEasySDK.getInstance().destroyPlayer(downloadPlayer);
            downloadPlayer = null;
        }
        downloadNext();
    }
}
