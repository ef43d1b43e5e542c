package com.belrotor.manager.bean;

/**
 * One entry of the device list's add menu: its icon and its name.
 */
public class AddDevicePopBean {
    private final int iconRes;
    private final String name;

    public AddDevicePopBean(int iconRes, String name) {
        this.iconRes = iconRes;
        this.name = name;
    }

    public int getIconRes() {
        return iconRes;
    }

    public String getName() {
        return name;
    }
}
