package com.braletor;

public final class BuildConfig {
    public static final String APPLICATION_ID = "com.ixtenix.bradedex.talkingtomkarting.m4399";
    public static final String BUILD_TYPE = "release";
    public static final String CLASS_NAME = "WXEntryActivity";
    public static final String CLASS_PATH = "com.ixtenix.bradedex.talkingtomkarting.m4399.wxapi";
    public static final boolean DEBUG = false;
    public static final String FLAVOR = "m4399TomcarsUnity3d";
    public static final String FLAVOR_channel = "m4399";
    public static final String FLAVOR_game = "tomcars";
    public static final String FLAVOR_gametype = "unity3d";
    public static final boolean RC = false;
    public static final String SUPER_CLASS_NAME = "";
    public static final String SUPER_CLASS_PATH = "";
    public static final String VENDOR = "m4399";
    public static final int VERSION_CODE = 659;
    public static final String VERSION_NAME = "1.0.659.36";
}
