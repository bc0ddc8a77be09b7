package com.braletor;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.ixtenix.bradedex.talkingtomsquad.aligames";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "ucTomfightUnity3d";
  public static final int VERSION_CODE = 31;
  public static final String VERSION_NAME = "1.6.1";
  public static final String CLASS_NAME = "WXEntryActivity";
  public static final String CLASS_PATH = "com.ixtenix.bradedex.talkingtomsquad.aligames.wxapi";
  public static final String SUPER_CLASS_NAME = "";
  public static final String SUPER_CLASS_PATH = "";
  public static final boolean RC = false;
  public static final String FLAVOR_channel = "uc";
  public static final String FLAVOR_game = "tomfight";
  public static final String FLAVOR_gametype = "unity3d";
  public static final String VENDOR = "uc";
}
