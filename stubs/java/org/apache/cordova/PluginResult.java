/*
 * Stands in for the cordova framework (org.apache.cordova): the answer of a plugin call, as
 * handed to the web page: whether it succeeded, and its message.
 */
package org.apache.cordova;

public class PluginResult {
    public enum Status {
        OK, ERROR, INVALID_ACTION
    }

    private final Status status;
    private final String message;

    public PluginResult(Status status) {
        this(status, "Invalid action");
    }

    public PluginResult(Status status, String message) {
        this.status = status;
        this.message = message;
    }

    public Status getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
