/*
 * Option messages of the push (the "optionProtocol" of a custom message) other than the device
 * call (10021), which JPushMyReceiver handles itself. A message that comes while the home is not
 * running is kept here as pending (the flag and the whole JSON text, a later one replacing it).
 */
package com.zenbeto.push.util;

import android.app.Activity;

import com.dranonix.bclloglibrary.core.BCLLog;

import org.json.JSONObject;

public class AppUtils {
    private static final String TAG = "PushAppUtils";

    /** A message came while the home was not running. */
    public static boolean isReceiveOptionMessage = false;
    /** The whole JSON text of that message. */
    public static String strOptionMessage = "";

    /**
     * Handles an option message on the top activity. The app knows no option command besides the
     * device call, so the command is only logged; the pending message counts as handled.
     */
    public static void dealOptionMessage(Activity activity, JSONObject extraJSONObject) {
        if (activity == null || extraJSONObject == null) {
            return;
        }
        isReceiveOptionMessage = false;
        strOptionMessage = "";
        BCLLog.d(TAG, "dealOptionMessage on " + activity.getClass().getSimpleName() + ": "
                + extraJSONObject.optString("optionProtocol"));
    }
}
