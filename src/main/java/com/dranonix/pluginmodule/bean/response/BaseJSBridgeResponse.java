package com.dranonix.pluginmodule.bean.response;

/**
 * The answer a plug-in gives its web page: a status code ("API-COMMON-INF-OK" ...), a message and
 * the content of the answer.
 */
public class BaseJSBridgeResponse {
    private String statusCode;
    private String statusMessage;
    private Object content;

    public String getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(String statusCode) {
        this.statusCode = statusCode;
    }

    public String getStatusMessage() {
        return statusMessage;
    }

    public void setStatusMessage(String statusMessage) {
        this.statusMessage = statusMessage;
    }

    public Object getContent() {
        return content;
    }

    public void setContent(Object content) {
        this.content = content;
    }
}
