/*
 * Stands in for the NoHttp library (com.yanzhenjie.nohttp): the callbacks of a queued request,
 * all called on the main thread: onStart, then onSucceed (an HTTP answer came, whatever its code)
 * or onFailed (no answer, see Response.getException), then onFinish.
 */
package com.yanzhenjie.nohttp.rest;

public interface OnResponseListener<T> {
    void onStart(int what);

    void onSucceed(int what, Response<T> response);

    void onFailed(int what, Response<T> response);

    void onFinish(int what);
}
