/*
 * Stands in for the alibaba push SDK, a push service that can't be had here: a plain stand-in
 * that takes a vendor's push token and keeps it, as no server is told here.
 */
package com.alibaba.sdk.android.push.register;

import android.content.Context;
import android.util.Log;

public final class ThirdPushManager {
    private ThirdPushManager() {
    }

    /** The vendors whose tokens may be reported, with the keyword each is reported under. */
    public enum ThirdPushReportKeyword {
        OPPO("oppo"), HONOR("honor");

        public final String thirdTokenKeyword;

        ThirdPushReportKeyword(String keyword) {
            thirdTokenKeyword = keyword;
        }
    }

    public static void reportToken(Context context, String keyword, String token, String version) {
        Log.d("ThirdPushManager", "token of " + keyword + " (" + version + "): " + token);
    }
}
