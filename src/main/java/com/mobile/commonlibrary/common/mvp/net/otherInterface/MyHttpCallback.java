package com.mobile.commonlibrary.common.mvp.net.otherInterface;

import org.json.JSONException;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The steps of a request of {@link com.mobile.commonlibrary.common.mvp.net.OkHttpTool}: before it
 * goes, a failure to reach the server, an error answer, or the answer read as T (on the main thread).
 */
public interface MyHttpCallback<T> {
    void onBeforeRequest(Request request);

    void onFailure(Call call, IOException e);

    void onError(Response response, int errorCode);

    void onSuccess(Response response, T result) throws JSONException;
}
