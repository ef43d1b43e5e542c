package com.dradatro;

import com.mobile.basesdk.config.Enum;
import com.mobile.basesdk.world.DeviceWorld;

import java.util.Calendar;

/**
 * The playback tests' device: a P2P host with two channels whose channel 1 has a record yesterday
 * from 10:00 to 10:30, in the sdk stand-in's world.
 */
public final class PlaybackRecords {

    private PlaybackRecords() {
    }

    /** adds the host and its record; answers the record's start */
    public static Calendar hostWithRecordYesterday(String hostId, String caption) {
        DeviceWorld.WHost h = new DeviceWorld.WHost();
        h.id = hostId;
        h.caption = caption;
        h.user = "admin";
        h.password = "secret";
        h.connType = Enum.ConnType.P2P.getValue();
        h.subConnType = Enum.SubConnType.IPDOMAIN.getValue();
        DeviceWorld.get().addHost(h, 2);
        Calendar start = Calendar.getInstance();
        start.add(Calendar.DAY_OF_MONTH, -1);
        start.set(Calendar.HOUR_OF_DAY, 10);
        start.set(Calendar.MINUTE, 0);
        start.set(Calendar.SECOND, 0);
        start.set(Calendar.MILLISECOND, 0);
        DeviceWorld.WRecord r = new DeviceWorld.WRecord();
        r.hostId = hostId;
        r.channel = 1;
        r.start = start.getTimeInMillis();
        r.end = start.getTimeInMillis() + 30 * 60 * 1000L;
        r.type = 6;
        DeviceWorld.get().addRecord(r);
        return start;
    }
}
