package com.braleria;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.braleria";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "easymobileInternal";
  public static final Integer app_version_type = 4;
  public static final String app_barcode = "download1.jsp";
  public static final String FLAVOR_market = "internal";
  public static final String FLAVOR_dranonixInfo = "easymobile";
}
