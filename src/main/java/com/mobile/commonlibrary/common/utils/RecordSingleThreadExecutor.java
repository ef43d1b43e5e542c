/*
 * Runs each album save as a task on one shared worker thread, so saves happen one at a time in the
 * order they were asked for. A save that copies without error posts its hint to the main thread as
 * a short toast, unless hints were turned off or no hint text was given.
 */
package com.mobile.commonlibrary.common.utils;

import android.os.Handler;
import android.os.Looper;

import com.blankj.utilcode.util.Utils;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Saves finished recordings to the album one after another, on one worker thread, and says so.
 */
public class RecordSingleThreadExecutor {
    private static final RecordSingleThreadExecutor INSTANCE = new RecordSingleThreadExecutor();
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Handler main = new Handler(Looper.getMainLooper());
    /**
     * Volatile because it is set on the caller's thread and read on the worker when a copy ends;
     * its value at that moment decides whether the hint shows.
     */
    private volatile boolean showVideoSaveHint = true;

    public static RecordSingleThreadExecutor getInstance() {
        return INSTANCE;
    }

    public void isShowVideoSaveHint(boolean show) {
        this.showVideoSaveHint = show;
    }

    /** Copies a recording to the album's path, then shows the hint. */
    public void saveRecordRunnable(String fileName, String destPath, String hintContent) {
        executor.execute(() -> {
            boolean saved;
            // Both streams close when the block ends, even when the copy throws.
            try (FileInputStream in = new FileInputStream(fileName);
                 FileOutputStream out = new FileOutputStream(destPath)) {
                saved = FileUtils.copyFile(in, out);
            } catch (Exception e) {
                // Any failure to open or copy counts as not saved, so no hint is shown.
                saved = false;
            }
            if (saved && showVideoSaveHint && hintContent != null) {
                // Toasts need the main looper, so the worker posts the hint there.
                main.post(() -> T.showShort(Utils.getApp(), hintContent));
            }
        });
    }
}
