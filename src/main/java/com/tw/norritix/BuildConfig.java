package com.tw.norritix;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "cn.elbefen.mia";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "ChiZiT";
  public static final int VERSION_CODE = 7;
  public static final String VERSION_NAME = "5.4.1.25.6";
  public static final String APP_NAME = "基层依法执业";
  public static final String GLOBAL_DOMAIN = "api.service.example";
  public static final boolean DEBUG_ON = true;
  public static final String PACKAGE_NAME = "cn.elbefen.mia";
  public static final String TENANT_ID = "1000";
}
