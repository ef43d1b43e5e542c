package com.ixrovex.taskmanager;

import com.mobile.common.po.DownloadRecordInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The queue of downloads from devices' disks: each task waits here until it is done or removed.
 */
public class TIMDownloadDiskManager {

    private static final TIMDownloadDiskManager INSTANCE = new TIMDownloadDiskManager();

    private final List<DownloadRecordInfo> tasks = new ArrayList<>();

    public static TIMDownloadDiskManager getInstance() {
        return INSTANCE;
    }

    /** Queues the task. */
    public synchronized void startDownloadTaskInfo(DownloadRecordInfo downloadRecordInfo) {
        if (downloadRecordInfo != null && !tasks.contains(downloadRecordInfo)) {
            tasks.add(downloadRecordInfo);
        }
    }

    /** The number of tasks waiting. */
    public synchronized int getDownloadTaskSize() {
        return tasks.size();
    }
}
