package com.bravobex.mine.model;

/**
 * Function type constants of the mine page
 */
public class MMFunctionMacro {
    /**
     * Cloud Storage
     */
    public static final int FUNCTION_CLOUD_STORAGE = 0;

    /**
     * Video VIP membership
     */
    public static final int FUNCTION_VIDEO_VIP = 1;

    /**
     * Order management
     */
    public static final int FUNCTION_ORDER = 2;

    /**
     * Find password
     */
    public static final int FUNCTION_FIND_PWD = 3;


    /**
     * Device activation
     */
    public static final int FUNCTION_DEVICE_ACTIVES = 4;

    /**
     * Change IP
     */
    public static final int FUNCTION_CHANGE_IP = 5;

    /**
     * Device search
     */
    public static final int FUNCTION_DEVICE_SEARCH = 6;

    /**
     * WiFi configuration
     */
    public static final int FUNCTION_WIFI_SETTING = 7;

    /**
     * TV installation guide
     */
    public static final int FUNCTION_TV_INSTALL_GUIDE = 8;
}
