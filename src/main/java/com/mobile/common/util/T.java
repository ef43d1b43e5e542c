package com.mobile.common.util;

/**
 * The app module's name for {@link com.mobile.commonlibrary.common.utils.T}: the same rules,
 * reached from the app module's screens.
 */
public class T extends com.mobile.commonlibrary.common.utils.T {
}
