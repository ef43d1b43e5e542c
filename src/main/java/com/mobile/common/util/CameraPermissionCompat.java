/*
 * Checks camera access in two separate ways. One opens the default camera and writes its
 * parameters back. The other asks the Acp permission helper for the CAMERA permission and fills
 * the dialog texts from string resources. The two static methods share no state and can be called
 * in any order.
 */
package com.mobile.common.util;

import android.Manifest;
import android.content.Context;
import android.hardware.Camera;

import com.mobile.EasyLive.R;
import com.mylhyl.acp.Acp;
import com.mylhyl.acp.AcpListener;
import com.mylhyl.acp.AcpOptions;

import java.util.List;

public class CameraPermissionCompat {

    /**
     * Returns false if opening the camera or setting its parameters throws. Whenever a Camera
     * object was obtained, it is released afterwards, even when setParameters failed.
     */
    public static boolean cameraIsCanUse() {
        boolean canUse = true;
        Camera mCamera = null;
        try {
            mCamera = Camera.open();
            Camera.Parameters mParameters = mCamera.getParameters();
            mCamera.setParameters(mParameters);
        } catch (Exception e) {
            canUse = false;
        }
        if (mCamera != null) {
            try {
                mCamera.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return canUse;
    }

    public static Boolean isHasCameraPermission(Context context) {

        // A one-element array lets the anonymous listener write the result. It starts false, so
        // the method returns false unless onGranted has already run by the time of the return.
        final boolean[] isHasPermession = {false};

        Acp.getInstance(context).request(new AcpOptions.Builder()
                        .setPermissions(Manifest.permission.CAMERA)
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

                    @Override
                    public void onDenied(List<String> permissions) {
                        isHasPermession[0] = false;
                    }
                });
        return isHasPermession[0];
    }
}
