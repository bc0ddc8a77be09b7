package com.braletor;

public final class BuildConfig {

    public static final String APPLICATION_ID = "com.bradedex.ttqb.my";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "quickDdtomcatCocos2d";
    public static final String FLAVOR_channel = "quick";
    public static final String FLAVOR_game = "ddtomcat";
    public static final String FLAVOR_gametype = "cocos2d";
    public static final int VERSION_CODE = 2;
    public static final String VERSION_NAME = "1.1.0";

    public static final String VENDOR = "quick";
    public static final boolean RC = false;
    public static final String CLASS_PATH = "com.bradedex.ttqb.my.wxapi";
    public static final String CLASS_NAME = "WXEntryActivity";
    public static final String SUPER_CLASS_PATH = "";
    public static final String SUPER_CLASS_NAME = "";
    public static final boolean DEBUG = false;
}
