/*
 * Result of a port count query: the count on success, else an error code.
 */
package com.mobile.commonlibrary.business.deviceConfigModule.callback;

public interface GetPortCountCallback {
    void OnGetPortCountSuccess(int count);

    void OnGetPortCountFail(int errorCode);
}
