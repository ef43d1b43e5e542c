/*
 * Stands in for the NoHttp library (com.yanzhenjie.nohttp), which no registry here serves:
 * the HTTP methods that the app's requests name.
 */
package com.yanzhenjie.nohttp;

public enum RequestMethod {
    GET, POST
}
