/*
 * A tips dialog whose message names the device's Wi-Fi, plus a helper that opens the system Wi-Fi
 * settings from a fragment.
 */
package com.mobile.commonlibrary.common.widget.dialog;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import androidx.fragment.app.Fragment;

import com.mobile.commonlibrary.R;
import com.mobile.tddatasdk.bean.Host;

/**
 * Asks the user to join the device's own Wi-Fi by hand, and opens the system Wi-Fi screen.
 */
public class ChangeWifiDialog extends AssAlertDialog {

    private ChangeWifiDialog(Context context, String message) {
        // No listener is given, so both buttons only dismiss until setListener is called.
        super(context, null, context.getString(R.string.cl_tips), message);
    }

    public static ChangeWifiDialog createDialog(Context context, Host host) {
        // A null host leaves the name empty in the message.
        String name = host == null ? "" : host.getStrCaption();
        return new ChangeWifiDialog(context, context.getString(R.string.cl_change_wifi_content, name));
    }

    public static void openSystemChangeWifiActivity(Fragment fragment) {
        fragment.startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
    }
}
