package com.vellafen.wupin;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.vellafen.wupin";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "C1002";
  public static final int VERSION_CODE = 466;
  public static final String VERSION_NAME = "4.6.6";
  public static final boolean LOG_DEBUG = false;
}
