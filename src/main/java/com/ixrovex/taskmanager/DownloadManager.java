package com.ixrovex.taskmanager;

import java.util.UUID;

/**
 * Hands out the ids of download tasks.
 */
public class DownloadManager {

    private static final DownloadManager INSTANCE = new DownloadManager();

    public static DownloadManager getInstance() {
        return INSTANCE;
    }

    /** A new id, different from every id given before. */
    public String getDownFileId() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
