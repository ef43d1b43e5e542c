package com.mobile.commonlibrary.common.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import androidx.core.content.FileProvider;

import java.io.File;

/**
 * Shares a picture or a video with another app through the system's share sheet, as a content link
 * of the app's file provider.
 */
public class TDShareManager {
    private final Context context;
    private String saveAlbumFileName;

    public TDShareManager(Context context) {
        this.context = context;
    }

    /** The name the shared file goes under, where the receiving app asks for one. */
    public void setSaveAlbumFileName(String name) {
        this.saveAlbumFileName = name;
    }

    /** Offers a file (of a MIME type such as "image/*") to the apps that take it. */
    public void showSystemShareBord(String path, String type) {
        Intent send = new Intent(Intent.ACTION_SEND).setType(type)
                .putExtra(Intent.EXTRA_STREAM, uriOf(path))
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        if (saveAlbumFileName != null && !saveAlbumFileName.isEmpty()) {
            send.putExtra(Intent.EXTRA_TITLE, saveAlbumFileName);
        }
        context.startActivity(Intent.createChooser(send, null).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /** The file as the app's provider hands it to another app (its folder named in home_file_paths). */
    protected Uri uriOf(String path) {
        return FileProvider.getUriForFile(context, "com.mobile.EasyLive.FileProvider", new File(path));
    }
}
