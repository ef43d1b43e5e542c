/*
 * Stands in for the aliyun IoT SDK (com.aliyun), a device platform that can't be had here: the
 * error of a failed call, its message and detail.
 */
package com.aliyun.alink.linksdk.tools;

public class AError {
    private String msg;
    private String subMsg;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getSubMsg() {
        return subMsg;
    }

    public void setSubMsg(String subMsg) {
        this.subMsg = subMsg;
    }
}
