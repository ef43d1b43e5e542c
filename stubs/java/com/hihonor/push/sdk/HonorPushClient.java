/*
 * Stands in for the Honor push SDK, a vendor push service that can't be had here: a plain
 * stand-in; no such service runs on this device, so push is never supported.
 */
package com.hihonor.push.sdk;

import android.content.Context;

public final class HonorPushClient {
    private static final HonorPushClient INSTANCE = new HonorPushClient();

    private HonorPushClient() {
    }

    public static HonorPushClient getInstance() {
        return INSTANCE;
    }

    public boolean checkSupportHonorPush(Context context) {
        return false;
    }
}
