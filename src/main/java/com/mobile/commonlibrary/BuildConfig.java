package com.mobile.commonlibrary;

/**
 * 常量
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "easymobileInternal";
  public static final Integer app_version_type = 4;
  public static final String LIBRARY_PACKAGE_NAME = "com.mobile.commonlibrary";
  public static final String app_barcode = "download1.jsp";
  // Field from product flavor: easymobile
  public static final String FLAVOR_dranonixInfo = "easymobile";
  // Field from product flavor: internal
  public static final String FLAVOR_market = "internal";
}
