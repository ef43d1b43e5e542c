/*
 * Stand-in for the device SDK (com.mobile.basesdk.config): a plain replacement that lets the app's code run; no device is reached.
 * Connection, device and sub-connection types have the same values in TDEnumeration and
 * basesdk.config.Enum; sub-connection types those of the app's com.mobile.common.macro.Enum.
 */
package com.mobile.basesdk.config;

public class Enum {
    public enum ConnType {
        ALI(0), DDNS(1), P2P(2), P2PPRO(3);
        private final int value;
        ConnType(int value) { this.value = value; }
        public int getValue() { return value; }
        public int getType() { return value; }
    }
    public enum DevType {
        IpCamera(0), NetVideoServer(1), SmartCamera(2), UnKnownType(3);
        private final int value;
        DevType(int value) { this.value = value; }
        public int getValue() { return value; }
        public int getType() { return value; }
    }
    public enum DevUpgradeStatus {
        WAITING(0), UPGRADING(1), UPGRADE_FAILED(2), UPGRADE_FAILED_NO_DISK_ERROR(3), UPGRADE_SUCCESS(4);
        private final int value;
        DevUpgradeStatus(int value) { this.value = value; }
        public int getValue() { return value; }
        public int getType() { return value; }
    }
    public enum StorageType {
        CLOUD_PLAY(1), PLAY_BACK(0);
        private final int value;
        StorageType(int value) { this.value = value; }
        public int getValue() { return value; }
        public int getType() { return value; }
    }
    public enum SubConnType {
        AP(0), IPDOMAIN(1), ACTIVE(2), MYVIDEO(3);
        private final int value;
        SubConnType(int value) { this.value = value; }
        public int getValue() { return value; }
        public int getType() { return value; }
    }
}
