/*
 * Stands in for the NoHttp library (com.yanzhenjie.nohttp), which no registry here serves: the
 * entry point that makes request queues and requests. The HTTP calls go through okhttp3.
 */
package com.yanzhenjie.nohttp;

import android.content.Context;

import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.RequestQueue;
import com.yanzhenjie.nohttp.rest.StringRequest;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public final class NoHttp {
    private static final int DEFAULT_THREAD_POOL_SIZE = 3;
    private static OkHttpClient client;

    private NoHttp() {
    }

    /** Sets up the shared HTTP client once, at the application's start. */
    public static void initialize(Context context) {
        getClient();
    }

    public static synchronized OkHttpClient getClient() {
        if (client == null) {
            client = new OkHttpClient.Builder()
                    .connectTimeout(10, TimeUnit.SECONDS)
                    .readTimeout(10, TimeUnit.SECONDS)
                    .writeTimeout(10, TimeUnit.SECONDS)
                    .build();
        }
        return client;
    }

    public static RequestQueue newRequestQueue() {
        return newRequestQueue(DEFAULT_THREAD_POOL_SIZE);
    }

    public static RequestQueue newRequestQueue(int threadPoolSize) {
        return new RequestQueue(threadPoolSize);
    }

    public static Request<String> createStringRequest(String url) {
        return new StringRequest(url);
    }

    public static Request<String> createStringRequest(String url, RequestMethod method) {
        return new StringRequest(url, method);
    }
}
