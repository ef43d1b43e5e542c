/*
 * Requests the RECORD_AUDIO permission through the Acp helper, with the same resource-based dialog
 * texts as the camera check, and reports whether the permission is held.
 */
package com.mobile.common.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import com.mobile.EasyLive.R;
import com.mylhyl.acp.Acp;
import com.mylhyl.acp.AcpListener;
import com.mylhyl.acp.AcpOptions;

import java.util.List;

public class CheckAudioPermission {

    public static Boolean isHasAudioRecordPermission(Context context) {

        // Seeded with the current grant state, so the returned value reflects the existing
        // permission unless a listener callback changes it before the return.
        final boolean[] isHasPermession = {context.checkCallingOrSelfPermission(Manifest.permission.RECORD_AUDIO)
                == PackageManager.PERMISSION_GRANTED};

        Acp.getInstance(context).request(new AcpOptions.Builder()
                        .setPermissions(Manifest.permission.RECORD_AUDIO)
                        .setDeniedMessage(context.getResources().getString(R.string.permission_reason))
                        .setDeniedCloseBtn(context.getResources().getString(R.string.permission_close))
                        .setDeniedSettingBtn(context.getResources().getString(R.string.permission_setting))
                        .setRationalMessage(context.getResources().getString(R.string.permission_refuse))
                        .setRationalBtn(context.getResources().getString(R.string.permission_reason_i_know))
                        .build(),
                new AcpListener() {
                    @Override
                    public void onGranted() {
                        isHasPermession[0] = true;
                    }

                    // Any denial clears the flag, whatever permissions list is passed.
                    @Override
                    public void onDenied(List<String> permissions) {
                        isHasPermession[0] = false;
                    }
                });
        return isHasPermession[0];
    }
}
