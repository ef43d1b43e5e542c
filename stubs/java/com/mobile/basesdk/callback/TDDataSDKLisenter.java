/*
 * Stand-in for the device SDK (com.mobile.basesdk.callback): a plain replacement that lets the app's code run; no device is reached.
 */
package com.mobile.basesdk.callback;

import java.util.List;

import com.mobile.basesdk.bean.PublicVisionEnableAndStatus;

public interface TDDataSDKLisenter {
    public interface AlarmEventListener {
        void onSuccess(String arg0);
        void onFailed(int arg0);
    }
    public interface GetCloudStorageStatus {
        void onSuccess(boolean arg0);
        void onFailed(String arg0);
    }
    public interface NetWorkAvailableListener {
        void isAvailable(boolean arg0);
    }
    public interface PublicVisionEnableAndStatusListener {
        void onSuccess(PublicVisionEnableAndStatus arg0);
        void onFailed(int arg0);
    }
    public interface SetCloudStorageStatus {
        void onSuccess();
        void onFailed(String arg0);
    }
    public interface UnRegisterAliUserListener {
        void onSuccess(boolean arg0);
        void onFailed(int arg0);
    }
    public interface VisitorUpgradeListener {
        void onSuccess(String arg0);
        void onFailed(int arg0);
    }
    public interface listener {
        void onSuccess(String arg0);
        void onFailed(int arg0);
    }
    public interface loginListener {
        void onSuccess(String arg0);
        void onFailed(String arg0);
    }
    public interface GetFavoriteGroupListListener {
        void onSuccess(List<?> arg0);
        void onFailed(List<?> arg0, int arg1);
    }
}
