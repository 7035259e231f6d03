package com.zm.module_common;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean(null);
  public static final String LIBRARY_PACKAGE_NAME = "com.zm.module_common";
  public static final String BUILD_TYPE = "release";
  /**
   * @deprecated APPLICATION_ID is misleading in libraries. For the library package name use LIBRARY_PACKAGE_NAME
   */
  @Deprecated
  public static final String APPLICATION_ID = "com.wx.onehwifi";
  // Fields from build type: release
  public static final boolean IS_AD = false;
  public static final String INITWORK_HOST = "init-config.example";
}
