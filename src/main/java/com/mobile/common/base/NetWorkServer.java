/*
 * Process-wide holder of one NoHttp request queue that runs up to three requests at a time.
 * Requests added by any caller share this queue and can be cancelled by sign or all together.
 */
package com.mobile.common.base;

import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.RequestQueue;

public class NetWorkServer {
    private static NetWorkServer instance;
    private RequestQueue requestQueue;

    private NetWorkServer() {
        requestQueue = NoHttp.newRequestQueue(3);
    }

    public synchronized static NetWorkServer getInstance() {
        if (instance == null) {
            synchronized (NetWorkServer.class) {
                if (instance == null) {
                    instance = new NetWorkServer();
                }
            }
        }
        return instance;
    }

    /**
     * NoHttp passes what back to responseListener, so one listener can tell its requests apart.
     */
    public <T> void add(int what, Request<T> request, OnResponseListener responseListener) {
        requestQueue.add(what, request, responseListener);
    }

    public  void  cancelBySign(Object tag) {
        requestQueue.cancelBySign(tag);
    }

    public  void  cancelAll() {
        requestQueue.cancelAll();
    }
}
