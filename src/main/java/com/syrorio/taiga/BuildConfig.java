package com.syrorio.taiga;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.syrorio.mobilesecurity";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "normal";
  public static final int VERSION_CODE = 21067;
  public static final String VERSION_NAME = "1.11.67";
  public static final boolean REPORT_CRASH = true;
  public static final boolean IS_TABLET = false;
  public static final boolean WITH_SA = false;
  public static final boolean DEBUG_BUILD = false;
}
