package com.braletor.ads;

public final class BuildConfig {
    public static final String APPLICATION_ID = "com.braletor.ads";
    public static final String BASE_URL = "https://api.adserver.example";
    public static final String BUILD_TYPE = "release";
    public static final boolean DEBUG = false;
    public static final String FLAVOR = "ad4399";
    public static final int VERSION_CODE = 1;
    public static final String VERSION_NAME = "1.0";
}
