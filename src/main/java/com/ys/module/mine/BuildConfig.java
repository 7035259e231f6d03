package com.ys.module.mine;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.ys.module.mine";
  public static final String BUILD_TYPE = "release";
  public static final String DU_VERSION = "5.0.26";
  public static final String BH_VERSION = "1.9.0";
  public static final String JC_VERSION = "3.3.2";
  public static final String JP_VERSION = "4.8.1";
  public static final String AD_VERSION = "9.2.3.923";
  public static final String REPORT_VERSION = "5.0.2";
  public static final String DYN_VERSION = "2.0.6";
  public static final String SYH_VERSION = "5.1.0";
  public static final String LH_VERSION = "1.0.9";
}
