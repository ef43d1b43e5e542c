/*
 * Stand-in for the device SDK (com.mobile.basesdk.bean): a plain replacement that lets the app's code run; no device is reached.
 * Connection, device and sub-connection types have the same values in TDEnumeration and
 * basesdk.config.Enum.
 */
package com.mobile.basesdk.bean;

import java.io.Serializable;

public class TDEnumeration implements Serializable {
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
    public enum RecordType {
        RecordAll(0), RecordCryDetectionAlarm(1), RecordIntelligentMotionAlarm(2), RecordIntelligentOrAlarm(3), RecordManual(4), RecordPort(5), RecordTime(6), RecordVideoLost(7), RecordVideoMove(8), RecordVideoShade(9);
        private final int value;
        RecordType(int value) { this.value = value; }
        public int getValue() { return value; }
        public int getType() { return value; }
    }
    public enum SearchType {
        SearchByDay(0), SearchByTime(1), SearchByUTCTime(2);
        private final int value;
        SearchType(int value) { this.value = value; }
        public int getValue() { return value; }
        public int getType() { return value; }
    }
    public enum TDChannelAuthStatus {
        TDChannelNoAuth(0), TDChannelHaveAuth(1), TDChannelNotSetAuth(2);
        private final int value;
        TDChannelAuthStatus(int value) { this.value = value; }
        public int getValue() { return value; }
        public int getType() { return value; }
    }
}
