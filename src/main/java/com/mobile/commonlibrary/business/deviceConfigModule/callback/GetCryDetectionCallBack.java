/*
 * Result of a cry detection query: the enable flag, or an error code.
 */
package com.mobile.commonlibrary.business.deviceConfigModule.callback;

public interface GetCryDetectionCallBack {
    void onSuccess(boolean isEnable);

    void onError(int errorCode);
}
