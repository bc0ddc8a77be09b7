package com.ixtenix.funnetworks;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.ixtenix.funnetworks";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "dummy";
  public static final int VERSION_CODE = -1;
  public static final String VERSION_NAME = "12.14.6-cn1";
}
