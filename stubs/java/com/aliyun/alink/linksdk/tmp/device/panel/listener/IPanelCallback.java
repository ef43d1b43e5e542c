/*
 * Stands in for the aliyun IoT panel SDK (com.aliyun), a device platform that can't be had here:
 * the answer to a panel call; on success the result is the answer's JSON text, else an AError.
 */
package com.aliyun.alink.linksdk.tmp.device.panel.listener;

public interface IPanelCallback {
    void onComplete(boolean success, Object result);
}
