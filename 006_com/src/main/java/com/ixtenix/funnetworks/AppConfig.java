/*
 * Keeps mutable static build and store settings, mostly public fields that other code may assign
 * directly, plus a build-type int that starts as UNKNOWN. setO7BuildType maps a build-type string
 * to DEVEL, PROD or RELEASE, and once set the type cannot change for the life of the process;
 * getO7BuildType and getO7BuildTypeName read it back. getSabretoothVersion derives its string from
 * a fixed constant.
 */
package com.ixtenix.funnetworks;

import com.google.common.base.Preconditions;

public abstract class AppConfig {
    public static boolean DEBUG = BuildConfig.DEBUG;

    //---
    // Sabretooth version
    //---
    private static final String SABRETOOTH_VERSION_NAME = "12.14.6-cn1";

    public static boolean isFreeVersion = true;

    /**
     * Set by the candy-run app at its start; nothing in this build reads it.
     */
    public static boolean RC = false;

    public static String BUILD_VENDOR = "unknown";
    public static String REMOTE_CONFIG_ID = "";

    //---
    // Sabretooth store group
    //---
    public static String STORE_GROUP = "googleplay";


    //---
    // O7 Build type
    //---
    private static final String BUILD_TYPE_NAME_UNKNOWN = "unknown";
    private static final String BUILD_TYPE_NAME_DEVEL = "devel";
    private static final String BUILD_TYPE_NAME_RELEASE = BuildConfig.BUILD_TYPE;
    private static final String BUILD_TYPE_NAME_PROD = "prod";

    public static final int DEVEL = 0;
    public static final int PROD = 1;
    public static final int RELEASE = 2;
    private static final int UNKNOWN = -1;

    public static String getStoreGroup() {
        return STORE_GROUP;
    }

    public static String getRemoteConfigId() {
        return REMOTE_CONFIG_ID;
    }

    public static int getO7BuildType() {
        return O7_BUILD_TYPE;
    }

    /**
     * RELEASE maps to BuildConfig.BUILD_TYPE, which the shown BuildConfig sets to "release"; any
     * other value, including UNKNOWN before setO7BuildType runs, gives "unknown".
     */
    public static String getO7BuildTypeName() {
        final String result;
        switch (O7_BUILD_TYPE) {
            case PROD:
                result = BUILD_TYPE_NAME_PROD;
                break;
            case RELEASE:
                result = BUILD_TYPE_NAME_RELEASE;
                break;
            case DEVEL:
                result = BUILD_TYPE_NAME_DEVEL;
                break;
            default:
                result = BUILD_TYPE_NAME_UNKNOWN;
        }
        return result;
    }

    private static int O7_BUILD_TYPE = UNKNOWN;

    /**
     * Only "debug", "prod" and "release" are accepted; any other string throws RuntimeException,
     * and null throws NullPointerException from equals.
     */
    public static void setO7BuildType(String buildType) {
        final int newO7BuildType;
        if (buildType.equals("debug")) {
            newO7BuildType = DEVEL;
        } else if (buildType.equals("prod")) {
            newO7BuildType = PROD;
        } else if (buildType.equals("release")) {
            newO7BuildType = RELEASE;
        } else {
            throw new RuntimeException("Unrecognized build type: " + buildType);
        }

        // A repeat call with the same type passes; switching, say from "debug" to "prod", makes
        // checkArgument throw IllegalArgumentException and keeps the old type.
        Preconditions.checkArgument((O7_BUILD_TYPE == UNKNOWN) || (O7_BUILD_TYPE == newO7BuildType), "O7_BUILD_TYPE was already set to " + getO7BuildTypeName());
        O7_BUILD_TYPE = newO7BuildType;
    }

    public static String getSabretoothVersion() {
        //Remove -SNAPSHOT from version name (if we are building internal snapshot build)
        final String sabretoothVersionName;
        sabretoothVersionName = SABRETOOTH_VERSION_NAME.replace("-SNAPSHOT", "");
        return sabretoothVersionName;
    }
}
