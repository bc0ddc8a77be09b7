// Stand-in for the channel SDK's plugin names (com.quanorix.utils, outside code).
package com.quanorix.utils;

public final class PluginConstants {
    public static final String PLUGIN_NAME = "quanorix_sdk";
    public static final String LOADER_CLASS_NAME = "java.lang.ClassLoader";
    public static final String LOADER_METHOD_NAME = "loadClass";
    public static final String TRACK_CLASS_NAME = "com.quanorix.sdk.Track";
    public static final String TRACK_GA_CLASS_NAME = "com.quanorix.sdk.TrackGA";
    public static final String INIT_METHOD_NAME = "init";
}
