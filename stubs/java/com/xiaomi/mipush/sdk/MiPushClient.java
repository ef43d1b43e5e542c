/*
 * Stands in for the Xiaomi push SDK, a vendor push service that can't be had here: a plain
 * stand-in; no such service runs here, so turning push on or off changes nothing.
 */
package com.xiaomi.mipush.sdk;

import android.content.Context;

public final class MiPushClient {
    private MiPushClient() {
    }

    public static void enablePush(Context context) {
    }

    public static void disablePush(Context context) {
    }

    /** registers with the vendor's push service; none runs here, so no token comes back */
    public static void registerPush(Context context, String appId, String appKey) {
    }
}
