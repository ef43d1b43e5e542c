/*
 * Result of a dynamic inspection query: the enable flag, or an error code.
 */
package com.mobile.commonlibrary.business.deviceConfigModule.callback;

public interface GetDynamicInspectionCallBack {
    void onSuccess(boolean isEnable);

    void onError(int errorCode);
}
