package com.mobile.common.util;

/**
 * The app module's name for {@link com.mobile.commonlibrary.common.utils.DensityUtil}: the same rules,
 * reached from the app module's screens.
 */
public class DensityUtil extends com.mobile.commonlibrary.common.utils.DensityUtil {
}
