package com.mobile.EasyLive;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.dranonix.EasyMobile";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "easymobile";
  public static final int VERSION_CODE = 74;
  public static final String VERSION_NAME = "4.1.1";
  public static final String app_version = "easymobile";
  public static final String app_channel = "china";
  public static final Integer app_version_type = 7;
}
