package com.mobile.commonlibrary.common.utils;

import com.mobile.commonlibrary.common.bean.DownloadPic;

import java.util.HashMap;
import java.util.Map;

/**
 * The pictures of playback downloaded in this session, and the screen told of them.
 */
public class DownloadImageManager {
    private static final DownloadImageManager INSTANCE = new DownloadImageManager();
    private final Map<String, String> downloadPicCache = new HashMap<>();
    private DownloadDelegate downloadDelegate;

    /** A screen that shows the pictures downloaded. */
    public interface DownloadDelegate {
        void onResourceReady(DownloadPic resource);
    }

    public static DownloadImageManager getInstance() {
        return INSTANCE;
    }

    public void setDownloadDelegate(DownloadDelegate delegate) {
        this.downloadDelegate = delegate;
    }

    public synchronized void clearDownloadPicCache() {
        downloadPicCache.clear();
    }
}
