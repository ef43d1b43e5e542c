package com.mobile.mainframe.commontools.util;

/**
 * The app module's name for the Wi-Fi helpers of the feature modules
 * (com.mobile.commonlibrary.common.utils.WifiSupportUtil): one set of helpers under both names.
 */
public class WifiSupportUtil extends com.mobile.commonlibrary.common.utils.WifiSupportUtil {
}
