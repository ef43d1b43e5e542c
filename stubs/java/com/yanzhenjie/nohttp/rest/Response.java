/*
 * Stands in for the NoHttp library (com.yanzhenjie.nohttp): the outcome of one request, either
 * an HTTP answer (its code and parsed body) or the exception that kept it from coming.
 */
package com.yanzhenjie.nohttp.rest;

public class Response<T> {
    private final Request<T> request;
    private final int responseCode;
    private final T result;
    private final Exception exception;

    Response(Request<T> request, int responseCode, T result, Exception exception) {
        this.request = request;
        this.responseCode = responseCode;
        this.result = result;
        this.exception = exception;
    }

    public Request<T> request() {
        return request;
    }

    /** The HTTP status code, or -1 when no answer came. */
    public int responseCode() {
        return responseCode;
    }

    /** The parsed body, or null when no answer came. */
    public T get() {
        return result;
    }

    public Exception getException() {
        return exception;
    }

    /** True when an answer came with a 2xx code. */
    public boolean isSucceed() {
        return exception == null && responseCode >= 200 && responseCode < 300;
    }
}
