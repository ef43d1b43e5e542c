package com.mobile.mainframe.version;

/**
 * The app module's name for {@link com.mobile.commonlibrary.common.bean.AppVersionInfo}: the app's
 * version and the newest one offered, with its notes and file.
 */
public class AppVersionInfo extends com.mobile.commonlibrary.common.bean.AppVersionInfo {
}
