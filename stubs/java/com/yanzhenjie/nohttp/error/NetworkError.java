/*
 * Stands in for the NoHttp library (com.yanzhenjie.nohttp): the failure given to a listener when
 * the server could not be reached (connection refused, no route, the link broke).
 */
package com.yanzhenjie.nohttp.error;

import java.io.IOException;

public class NetworkError extends IOException {
    public NetworkError(String message, Throwable cause) {
        super(message, cause);
    }
}
