package com.mobile.commonlibrary.common.mvp.net;

/**
 * The outcome of a model's request: the answer, or the reason it failed.
 */
public interface NetCallback<T> {
    void onSuccessed(T result);

    void onFailed(String message);
}
