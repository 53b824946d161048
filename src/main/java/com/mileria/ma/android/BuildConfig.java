package com.mileria.ma.android;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.mileria.ma.android";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 50805;
  public static final String VERSION_NAME = "1.508.50805";
}
