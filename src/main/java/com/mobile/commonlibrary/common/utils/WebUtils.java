/*
 * Hands a non-empty address to any app that views it, starting that app in a new task.
 */
package com.mobile.commonlibrary.common.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens a web address in the phone's browser.
 */
public class WebUtils {

    public static void openWebWithUrlInBrowser(Context context, String url) {
        if (url == null || url.isEmpty()) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            T.showShort(context, url);
        }
    }
}
