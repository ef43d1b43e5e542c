/*
 * Stand-in for the device SDK (com.mobile.basesdk.config): a plain replacement that lets the app's code run; no device is reached.
 */
package com.mobile.basesdk.config;

public class SDKMacro {
    /** as the live view reads a channel: 1 online, 0 offline (as it marks a channel without network), 2 no camera connected */
    public enum TDChannelStatusType {
        TDChanneFree(2), TDChanneOffLine(0), TDChanneOnLine(1);
        private final int value;
        TDChannelStatusType(int value) { this.value = value; }
        public int getValue() { return value; }
        public int getType() { return value; }
    }
    /** online 1 and plain offline 0, as the live view gives a channel its device's logon status (1 online, 0 offline) */
    public enum TDChannelSubStatusType {
        TDChanneSubAccountLocked(2), TDChanneSubFree(3), TDChanneSubIPBlocked(4), TDChanneSubNameOrPasswordErr(5), TDChanneSubNetErr(6), TDChanneSubOnLine(1), TDChanneSubVideoEncryption(7);
        private final int value;
        TDChannelSubStatusType(int value) { this.value = value; }
        public int getValue() { return value; }
        public int getType() { return value; }
    }
}
