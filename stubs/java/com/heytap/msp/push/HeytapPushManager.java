/*
 * Stands in for the OPPO (heytap) push SDK, a vendor push service that can't be had here: a plain
 * stand-in; no such service runs on this device, so push is never supported.
 */
package com.heytap.msp.push;

import android.content.Context;

public final class HeytapPushManager {
    private HeytapPushManager() {
    }

    public static boolean isSupportPush(Context context) {
        return false;
    }
}
