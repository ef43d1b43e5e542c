/*
 * Stand-in for the device SDK (com.mobile.basesdk.config): a plain replacement that lets the app's code run; no device is reached.
 */
package com.mobile.basesdk.config;

public class SDKMacro {
    public enum TDChannelStatusType {
        TDChanneFree(0), TDChanneOffLine(1), TDChanneOnLine(2);
        private final int value;
        TDChannelStatusType(int value) { this.value = value; }
        public int getValue() { return value; }
        public int getType() { return value; }
    }
    public enum TDChannelSubStatusType {
        TDChanneSubAccountLocked(0), TDChanneSubFree(1), TDChanneSubIPBlocked(2), TDChanneSubNameOrPasswordErr(3), TDChanneSubNetErr(4), TDChanneSubOnLine(5), TDChanneSubVideoEncryption(6);
        private final int value;
        TDChannelSubStatusType(int value) { this.value = value; }
        public int getValue() { return value; }
        public int getType() { return value; }
    }
}
