package com.LorsaLix.ipcconfig.model;

/**
 * The work modes of a battery device: the number the screens pass around and the name the device
 * reports and takes.
 */
public enum P2PV3DCMTDDeviceWorkModeEnum {
    TDDeviceWorkMode_FullPower(0, "FullPower"),
    TDDeviceWorkMode_SmartPower(1, "SmartPower"),
    TDDeviceWorkMode_LowPower(2, "LowPower"),
    TDDeviceWorkMode_DynamicAov(3, "DynamicAov"),
    TDDeviceWorkMode_TimerLapsePhoto(4, "TimerLapsePhoto");

    private final int value;
    private final String name;

    P2PV3DCMTDDeviceWorkModeEnum(int value, String name) {
        this.value = value;
        this.name = name;
    }

    public int getValue() {
        return value;
    }

    public String getName() {
        return name;
    }
}
