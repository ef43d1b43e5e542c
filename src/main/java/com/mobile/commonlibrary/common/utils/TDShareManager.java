package com.mobile.commonlibrary.common.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

/**
 * Shares a picture or a video with another app through the system's share sheet.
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
                .putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)))
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        if (saveAlbumFileName != null && !saveAlbumFileName.isEmpty()) {
            send.putExtra(Intent.EXTRA_TITLE, saveAlbumFileName);
        }
        context.startActivity(Intent.createChooser(send, null).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
