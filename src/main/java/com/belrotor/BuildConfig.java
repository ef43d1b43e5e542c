package com.belrotor;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "easymobileInternal";
  // Field from product flavor: easymobile
  public static final String FLAVOR_dranonixInfo = "easymobile";
  // Field from product flavor: internal
  public static final String FLAVOR_market = "internal";
  public static final String LIBRARY_PACKAGE_NAME = "com.belrotor";
  public static final String app_barcode = "download1.jsp";
  public static final Integer app_version_type = 4;
}
