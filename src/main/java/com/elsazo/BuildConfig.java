package com.elsazo;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean(null);
  public static final String LIBRARY_PACKAGE_NAME = "com.elsazo";
  public static final String BUILD_TYPE = "release";
  // Field from default config.
  public static final Integer app_version_type = 4;
  // Field from default config.
  public static final String app_barcode = "download1.jsp";
  // Field from product flavor: easymobile
  public static final String FLAVOR_dranonixInfo = "easymobile";
  // Field from product flavor: internal
  public static final String FLAVOR_market = "internal";
  // Field from product flavor: easymobileInternal
  public static final String FLAVOR = "easymobileInternal";
}
