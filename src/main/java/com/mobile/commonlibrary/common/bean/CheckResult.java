package com.mobile.commonlibrary.common.bean;

/**
 * The answer of a permission check: whether the action may be done, else the message to show.
 */
public class CheckResult {
    private boolean can;
    private String message;

    public boolean isCan() {
        return can;
    }

    public void setCan(boolean can) {
        this.can = can;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
