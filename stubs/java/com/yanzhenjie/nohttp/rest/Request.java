/*
 * Stands in for the NoHttp library (com.yanzhenjie.nohttp): one HTTP request, its URL, method and
 * parameters. GET sends the parameters in the query string; POST sends them as a form, or as
 * multipart/form-data once a File is among them. The call itself is made by okhttp3.
 */
package com.yanzhenjie.nohttp.rest;

import com.yanzhenjie.nohttp.RequestMethod;

import java.io.File;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Keeps parameters in the order they were added and turns them into an okhttp3 request. GET puts
 * every non-File value into the query. POST builds a multipart body when any value is a File, else
 * a URL-encoded form. A null value is sent as an empty string.
 */
public abstract class Request<T> {
    private final String url;
    private final RequestMethod method;
    private final List<Map.Entry<String, Object>> params = new ArrayList<>();
    private Object cancelSign;
    private volatile boolean canceled;

    protected Request(String url, RequestMethod method) {
        this.url = url;
        // A null method falls back to GET.
        this.method = method == null ? RequestMethod.GET : method;
    }

    public String url() {
        return url;
    }

    public RequestMethod getRequestMethod() {
        return method;
    }

    public void add(String key, String value) {
        params.add(new AbstractMap.SimpleEntry<>(key, value));
    }

    public void add(String key, int value) {
        add(key, String.valueOf(value));
    }

    public void add(String key, long value) {
        add(key, String.valueOf(value));
    }

    public void add(String key, boolean value) {
        add(key, String.valueOf(value));
    }

    public void add(String key, File file) {
        params.add(new AbstractMap.SimpleEntry<>(key, file));
    }

    /** A sign that RequestQueue.cancelBySign matches this request by. */
    public void setCancelSign(Object sign) {
        this.cancelSign = sign;
    }

    Object getCancelSign() {
        return cancelSign;
    }

    public void cancel() {
        canceled = true;
    }

    public boolean isCanceled() {
        return canceled;
    }

    /** Turns the answer's body into the result that the listener gets. */
    protected abstract T parseResponse(String contentType, byte[] body);

    okhttp3.Request toOkHttpRequest() {
        HttpUrl httpUrl = HttpUrl.get(url);
        okhttp3.Request.Builder builder = new okhttp3.Request.Builder();
        // File parameters are dropped from a GET request.
        if (method == RequestMethod.GET) {
            HttpUrl.Builder urlBuilder = httpUrl.newBuilder();
            for (Map.Entry<String, Object> param : params) {
                Object value = param.getValue();
                if (!(value instanceof File)) {
                    urlBuilder.addQueryParameter(param.getKey(), value == null ? "" : value.toString());
                }
            }
            return builder.url(urlBuilder.build()).get().build();
        }
        boolean multipart = false;
        for (Map.Entry<String, Object> param : params) {
            multipart |= param.getValue() instanceof File;
        }
        RequestBody body;
        if (multipart) {
            MultipartBody.Builder form = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (Map.Entry<String, Object> param : params) {
                Object value = param.getValue();
                if (value instanceof File) {
                    File file = (File) value;
                    form.addFormDataPart(param.getKey(), file.getName(),
                            RequestBody.create(MediaType.get("application/octet-stream"), file));
                } else {
                    form.addFormDataPart(param.getKey(), value == null ? "" : value.toString());
                }
            }
            body = form.build();
        } else {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, Object> param : params) {
                Object value = param.getValue();
                form.add(param.getKey(), value == null ? "" : value.toString());
            }
            body = form.build();
        }
        return builder.url(httpUrl).post(body).build();
    }
}
