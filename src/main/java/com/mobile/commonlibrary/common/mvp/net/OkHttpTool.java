/*
 * Sends the cloud pages' HTTP requests through one shared OkHttp client and hands each outcome to
 * a MyHttpCallback. doGetJson and doPost build the URL with its query and the headers, then
 * enqueue runs onBeforeRequest on the calling thread and sends the call asynchronously. The
 * outcome is posted to the main looper: onFailure, onError, or onSuccess after parse reads the
 * body as the callback's type argument. cancel finds the queued or running calls whose request tag
 * equals the one given.
 */
package com.mobile.commonlibrary.common.mvp.net;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.mobile.commonlibrary.common.mvp.net.otherInterface.MyHttpCallback;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * HTTP of the cloud-storage pages (okhttp): GET and JSON POST with headers, answers read as the
 * type that the callback names (plain text for a String), handed back on the main thread;
 * requests can be cancelled by their tag.
 */
public class OkHttpTool {
    /**
     * Media type of the Gson-serialized body that doPost sends.
     */
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static OkHttpTool instance;
    /**
     * One client for every request, so all requests share its connection pool and dispatcher; a
     * connect or read that takes longer than 15 s ends in onFailure.
     */
    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS).readTimeout(15, TimeUnit.SECONDS).build();
    /**
     * Posting through this handler is why onFailure, onError and onSuccess run on the main thread,
     * while onBeforeRequest runs on the caller's thread.
     */
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Gson gson = new Gson();

    /**
     * Lazily creates the single instance; synchronized so two threads calling it first still share
     * one client.
     */
    public static synchronized OkHttpTool getInstance() {
        if (instance == null) {
            instance = new OkHttpTool();
        }
        return instance;
    }

    public OkHttpClient getOkHttpClient() {
        return client;
    }

    /**
     * Each value goes through String.valueOf, so a null value becomes the text "null"; the builder
     * encodes names and values, and HttpUrl.get throws IllegalArgumentException on a malformed
     * URL.
     */
    private static HttpUrl url(String url, Map<String, ?> query) {
        HttpUrl.Builder builder = HttpUrl.get(url).newBuilder();
        if (query != null) {
            for (Map.Entry<String, ?> e : query.entrySet()) {
                builder.addQueryParameter(e.getKey(), String.valueOf(e.getValue()));
            }
        }
        return builder.build();
    }

    /**
     * Entries with a null value are skipped, and header() replaces an earlier value of the same
     * name instead of adding a second one.
     */
    private static void headers(Request.Builder builder, Map<String, ?> headers) {
        if (headers != null) {
            for (Map.Entry<String, ?> e : headers.entrySet()) {
                if (e.getValue() != null) {
                    builder.header(e.getKey(), String.valueOf(e.getValue()));
                }
            }
        }
    }

    /** GET with headers and query parameters. */
    public <T> void doGetJson(String url, Map<String, ?> headers, Map<String, ?> params, MyHttpCallback<T> callback) {
        Request.Builder builder = new Request.Builder().url(url(url, params)).get();
        headers(builder, headers);
        enqueue(builder.build(), callback);
    }

    /** POST of a JSON body, with query parameters and headers, tagged for cancel. */
    public <T> void doPost(String url, Map<String, ?> query, Map<String, ?> body, Map<String, ?> headers, MyHttpCallback<T> callback, Object tag) {
        // Gson turns the map into the JSON body, so a null map is sent as the text "null"; the tag
        // is what cancel matches against later.
        Request.Builder builder = new Request.Builder().url(url(url, query))
                .post(RequestBody.create(JSON, gson.toJson(body))).tag(tag);
        headers(builder, headers);
        enqueue(builder.build(), callback);
    }

    /** Stops the requests made with a tag. */
    public void cancel(Object tag) {
        // Both lists are searched because a call may still wait in the dispatcher's queue or
        // already be running; a null tag cancels nothing.
        for (Call call : client.dispatcher().queuedCalls()) {
            if (tag != null && tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
        for (Call call : client.dispatcher().runningCalls()) {
            if (tag != null && tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
    }

    private <T> void enqueue(Request request, MyHttpCallback<T> callback) {
        if (callback != null) {
            callback.onBeforeRequest(request);
        }
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A cancelled call also arrives here, as OkHttp reports cancellation as an
                // IOException.
                if (callback != null) {
                    main.post(() -> callback.onFailure(call, e));
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (callback == null) {
                    return;
                }
                // Non-2xx answers go to onError with their status code; the response is closed
                // only after onError returns, so the callback can still read it.
                if (!response.isSuccessful()) {
                    main.post(() -> {
                        try {
                            callback.onError(response, response.code());
                        } finally {
                            response.close();
                        }
                    });
                    return;
                }
                // The whole body is read here on OkHttp's thread, which also closes it; a missing
                // body is read as empty text.
                String text = response.body() == null ? "" : response.body().string();
                try {
                    // When parsing throws, such as Gson on malformed JSON, onError gets the
                    // response's 2xx code, for example onError(response, 200).
                    T result = parse(text, callback);
                    main.post(() -> {
                        try {
                            // A JSONException thrown by onSuccess is turned into onError; any
                            // other exception is thrown on the main thread.
                            callback.onSuccess(response, result);
                        } catch (org.json.JSONException e) {
                            callback.onError(response, response.code());
                        }
                    });
                } catch (Exception e) {
                    main.post(() -> callback.onError(response, response.code()));
                }
            }
        });
    }

    /** Reads the answer as the type argument of the callback's MyHttpCallback. */
    @SuppressWarnings("unchecked")
    private <T> T parse(String text, MyHttpCallback<T> callback) {
        // No type found, or a String type, hands the raw text over unchanged; any other type goes
        // through Gson.
        Type type = answerType(callback.getClass());
        if (type == null || type == String.class) {
            return (T) text;
        }
        return gson.fromJson(text, type);
    }

    /**
     * Only the interfaces that the callback's own class declares are checked, so an anonymous
     * MyHttpCallback<List<Host>> yields List<Host> and an anonymous StringCallback yields String;
     * a class that inherits the interface from a superclass yields null.
     */
    private static Type answerType(Class<?> cls) {
        for (Type t : cls.getGenericInterfaces()) {
            if (t instanceof ParameterizedType && ((ParameterizedType) t).getRawType() == MyHttpCallback.class) {
                return ((ParameterizedType) t).getActualTypeArguments()[0];
            }
            if (t == com.mobile.commonlibrary.common.mvp.net.otherInterface.StringCallback.class) {
                return String.class;
            }
        }
        return null;
    }
}
