package com.mobile.commonlibrary.common.bean;

import com.blankj.utilcode.util.TimeUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * The cloud-storage pay state of a host: one entry a channel, and the state worked out from them.
 */
public class HostPayState {
    private static final long DAY = 24L * 60 * 60 * 1000;
    public String hostId;
    public int state;
    public String stateTxt;
    public List<ChannelPayState> cPayDataList = new ArrayList<>();

    public HostPayState(String hostId) {
        this.hostId = hostId;
    }

    /**
     * A channel's cloud order: the days left until it ends (negative once it has ended). Two
     * entries are the same channel when host and device match.
     */
    public static class ChannelPayState {
        public String deviceId;
        public String hostId;
        public String startTime;
        public String endTime;
        public int days;

        public ChannelPayState(String deviceId, String hostId, String endTime) {
            this.deviceId = deviceId;
            this.hostId = hostId;
            this.endTime = endTime;
            long end = TimeUtils.string2Millis(endTime);
            this.days = end < 0 ? -1 : (int) Math.floorDiv(end - System.currentTimeMillis(), DAY);
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof ChannelPayState)) {
                return false;
            }
            ChannelPayState other = (ChannelPayState) o;
            return Objects.equals(deviceId, other.deviceId) && Objects.equals(hostId, other.hostId);
        }

        @Override
        public int hashCode() {
            return Objects.hash(deviceId, hostId);
        }
    }
}
