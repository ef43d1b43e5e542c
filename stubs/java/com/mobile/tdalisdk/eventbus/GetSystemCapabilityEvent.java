/*
 * Stand-in for the device SDK (com.mobile.tdalisdk.eventbus): a plain replacement that lets the app's code run; no device is reached.
 */
package com.mobile.tdalisdk.eventbus;

public class GetSystemCapabilityEvent {
    public int deviceId;
}
