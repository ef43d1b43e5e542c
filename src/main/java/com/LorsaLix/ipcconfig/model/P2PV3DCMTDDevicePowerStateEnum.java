/*
 * Pairs each battery state with its int code from getValue: discharging 0, charging 1, fully
 * charged 2.
 */
package com.LorsaLix.ipcconfig.model;

/**
 * The battery states a device reports.
 */
public enum P2PV3DCMTDDevicePowerStateEnum {
    TDDevicePower_Discharging(0),
    TDDevicePower_Charging(1),
    TDDevicePower_Fully_Charged(2);

    private final int value;

    P2PV3DCMTDDevicePowerStateEnum(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
