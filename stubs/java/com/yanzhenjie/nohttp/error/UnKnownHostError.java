/*
 * Stands in for the NoHttp library (com.yanzhenjie.nohttp): the failure given to a listener when
 * the server's host name could not be resolved.
 */
package com.yanzhenjie.nohttp.error;

import java.io.IOException;

public class UnKnownHostError extends IOException {
    public UnKnownHostError(String message, Throwable cause) {
        super(message, cause);
    }
}
