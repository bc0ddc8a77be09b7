package com.braletor;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.ixtenix.bradedex.talkingtomclub.huawei";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "huaweiv4TomparkUnity3d";
  public static final int VERSION_CODE = 400;
  public static final String VERSION_NAME = "0.0.11.69";
  public static final String FLAVOR_channel = "huaweiv4";
  public static final String FLAVOR_game = "tompark";
  public static final String FLAVOR_gametype = "unity3d";
  public static final boolean RC = false;
  public static final String CLASS_PATH = "com.ixtenix.bradedex.talkingtomclub.huawei.wxapi";
  public static final String CLASS_NAME = "WXEntryActivity";
  public static final String SUPER_CLASS_PATH = "";
  public static final String SUPER_CLASS_NAME = "";
  public static final String VENDOR = "huawei";
}
