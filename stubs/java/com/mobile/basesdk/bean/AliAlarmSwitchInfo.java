/*
 * Stand-in for the device SDK (com.mobile.basesdk.bean): a plain replacement that lets the app's code run; no device is reached.
 */
package com.mobile.basesdk.bean;

import java.io.Serializable;
import java.util.List;

public class AliAlarmSwitchInfo implements Serializable {
    private int offlineSwitch;
    public void setOfflineSwitch(int offlineSwitch) { this.offlineSwitch = offlineSwitch; }
    private String iotId;
    public void setIotId(String iotId) { this.iotId = iotId; }
    private String openId;
    public void setOpenId(String openId) { this.openId = openId; }
    private List<AliAlarmSwitchInfo.ChannelInfo> channelInfo;
    public void setChannelInfo(List<AliAlarmSwitchInfo.ChannelInfo> channelInfo) { this.channelInfo = channelInfo; }
    public static class ChannelInfo implements Serializable {
        private String iotId;
        public void setIotId(String iotId) { this.iotId = iotId; }
        private List<AliAlarmSwitchInfo.SwitchInfo> switchInfo;
        public void setSwitchInfo(List<AliAlarmSwitchInfo.SwitchInfo> switchInfo) { this.switchInfo = switchInfo; }
    }
    public static class SwitchInfo implements Serializable {
        private int alarmType;
        public void setAlarmType(int alarmType) { this.alarmType = alarmType; }
        private int notifyStatus;
        public void setNotifyStatus(int notifyStatus) { this.notifyStatus = notifyStatus; }
    }
}
