/*
 * Stands in for the NoHttp library (com.yanzhenjie.nohttp): the failure given to a listener when
 * the connection or the answer took longer than the request's time limit.
 */
package com.yanzhenjie.nohttp.error;

import java.io.IOException;

public class TimeoutError extends IOException {
    public TimeoutError(String message, Throwable cause) {
        super(message, cause);
    }
}
