/*
 * Stands in for the NoHttp library (com.yanzhenjie.nohttp): runs queued requests on a fixed
 * number of background threads and hands each outcome to its listener on the main thread.
 * A request canceled before its answer is handed on gets no further callback.
 */
package com.yanzhenjie.nohttp.rest;

import android.os.Handler;
import android.os.Looper;

import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.error.NetworkError;
import com.yanzhenjie.nohttp.error.TimeoutError;
import com.yanzhenjie.nohttp.error.UnKnownHostError;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.Call;
import okhttp3.ResponseBody;

/**
 * Runs each added request on daemon threads and posts onStart, then onSucceed or onFailed, then
 * onFinish to the main looper, skipping any request canceled by then. A timeout, an unknown host
 * or another I/O failure becomes TimeoutError, UnKnownHostError or NetworkError with code -1.
 */
public class RequestQueue {
    private final ExecutorService executor;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Set<Request<?>> pending = ConcurrentHashMap.newKeySet();

    public RequestQueue(int threadPoolSize) {
        // A zero or negative size becomes one thread, since Executors rejects sizes below one.
        executor = Executors.newFixedThreadPool(Math.max(1, threadPoolSize), runnable -> {
            Thread thread = new Thread(runnable, "RequestQueue");
            thread.setDaemon(true);
            return thread;
        });
    }

    public <T> void add(final int what, final Request<T> request, final OnResponseListener<T> listener) {
        pending.add(request);
        executor.execute(() -> {
            if (request.isCanceled()) {
                pending.remove(request);
                return;
            }
            post(request, () -> listener.onStart(what));
            final Response<T> response = execute(request);
            post(request, () -> {
                pending.remove(request);
                if (response.getException() == null) {
                    listener.onSucceed(what, response);
                } else {
                    listener.onFailed(what, response);
                }
                listener.onFinish(what);
            });
        });
    }

    private void post(final Request<?> request, final Runnable callback) {
        mainHandler.post(() -> {
            if (request.isCanceled()) {
                pending.remove(request);
            } else {
                callback.run();
            }
        });
    }

    private static <T> Response<T> execute(Request<T> request) {
        Call call = null;
        try {
            call = NoHttp.getClient().newCall(request.toOkHttpRequest());
            try (okhttp3.Response answer = call.execute()) {
                ResponseBody body = answer.body();
                byte[] bytes = body == null ? new byte[0] : body.bytes();
                String contentType = answer.header("Content-Type");
                return new Response<>(request, answer.code(), request.parseResponse(contentType, bytes), null);
            }
        } catch (SocketTimeoutException e) {
            return new Response<>(request, -1, null, new TimeoutError(e.getMessage(), e));
        } catch (UnknownHostException e) {
            return new Response<>(request, -1, null, new UnKnownHostError(e.getMessage(), e));
        } catch (IOException e) {
            return new Response<>(request, -1, null, new NetworkError(e.getMessage(), e));
        } catch (RuntimeException e) {
            // a malformed URL, or a body that the request could not parse
            return new Response<>(request, -1, null, e);
        }
    }

    /** Cancels every queued or running request that carries this sign. */
    public void cancelBySign(Object sign) {
        for (Request<?> request : pending) {
            if (sign != null && sign.equals(request.getCancelSign())) {
                request.cancel();
                pending.remove(request);
            }
        }
    }

    /** Stops the queue's threads once the requests that they hold are done. */
    public void stop() {
        executor.shutdown();
    }

    public void cancelAll() {
        for (Request<?> request : pending) {
            request.cancel();
        }
        pending.clear();
    }
}
