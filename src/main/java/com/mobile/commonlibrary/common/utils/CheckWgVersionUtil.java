package com.mobile.commonlibrary.common.utils;

/**
 * The feature modules' name for the app's check of a device's protocol version
 * ({@link com.mobile.common.util.CheckWgVersionUtil}).
 */
public class CheckWgVersionUtil extends com.mobile.common.util.CheckWgVersionUtil {
}
