/*
 * Stand-in for the device SDK (com.mobile.basesdk.bean): one battery reading a device recorded,
 * its time (ms since 1970) and its level in percent.
 */
package com.mobile.basesdk.bean;

import java.io.Serializable;

public class TDHistoricalPower implements Serializable {
    private final long time;
    private final int power;

    public TDHistoricalPower(long time, int power) {
        this.time = time;
        this.power = power;
    }

    public long getTime() { return time; }
    public int getPower() { return power; }
}
