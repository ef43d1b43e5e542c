/*
 * Stands in for the acp permission library (com.mylhyl.acp), which no registry here serves:
 * answers at once when every permission is held, else asks Android for the missing ones through
 * AcpActivity and answers the listener from the user's choice.
 */
package com.mylhyl.acp;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class Acp {
    private static Acp instance;

    private final Context context;
    private AcpOptions pendingOptions;
    private AcpListener pendingListener;

    private Acp(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized Acp getInstance(Context context) {
        if (instance == null) {
            instance = new Acp(context);
        }
        return instance;
    }

    public void request(AcpOptions options, AcpListener listener) {
        if (missing(options.permissions).isEmpty()) {
            listener.onGranted();
            return;
        }
        pendingOptions = options;
        pendingListener = listener;
        Intent intent = new Intent(context, AcpActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    List<String> missing(String[] permissions) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        return missing;
    }

    AcpOptions pendingOptions() {
        return pendingOptions;
    }

    /** Hands the outcome of the pending request to its listener, once. */
    void answer(List<String> denied) {
        AcpListener listener = pendingListener;
        pendingListener = null;
        pendingOptions = null;
        if (listener == null) {
            return;
        }
        if (denied.isEmpty()) {
            listener.onGranted();
        } else {
            listener.onDenied(denied);
        }
    }
}
