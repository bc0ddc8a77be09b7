package com.braletor;

public final class BuildConfig {
    public static final String APPLICATION_ID = "com.gzjk.sjcs.mi";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "xiaomiCommgameJavanative";
    public static final int VERSION_CODE = 11;
    public static final String VERSION_NAME = "1.0";
    public static final boolean DEBUG = false;
    public static final String CLASS_NAME = "WXEntryActivity";
    public static final String CLASS_PATH = "com.gzjk.sjcs.mi.wxapi";
    public static final boolean RC = false;
    public static final String SUPER_CLASS_NAME = "";
    public static final String SUPER_CLASS_PATH = "";
    public static final String VENDOR = "xiaomi";
    public static final String FLAVOR_channel = "xiaomi";
    public static final String FLAVOR_game = "commgame";
    public static final String FLAVOR_gametype = "javanative";
}
