package com.mobile.commonlibrary.common.utils;

import java.util.TimeZone;

/**
 * Defaults of a share's permissions.
 */
public class AuthDefaultUtil {

    /** The phone's time zone, as a share's times are meant in it. */
    public static String getCurrentTimeZone() {
        return TimeZone.getDefault().getID();
    }
}
