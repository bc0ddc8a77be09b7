/*
 * Shared constants for the crash-dump collector: the properties asset and its key names, the
 * upload endpoint, the dump directory name, the multipart form field names, and the raw byte
 * sequences that the upload code writes into request bodies.
 */
package com.braletor.crashcollectlib.config;

import com.braletor.crashcollectlib.BuildConfig;

public class Constant {
    public static final String TRACK_SDK_CONFIG_FILE = "TrackSdkConfig.properties";
    public static final String APP_ID = "app_id";
    public static final String PLATFORM_ID = "platform_id";
    /**
     * Concatenated once when the class loads, so the host comes from the build configuration and
     * cannot change at runtime.
     */
    public static final String URL_UPLOAD = BuildConfig.API_HOST+"/v1/dmp/upload_dmp";
    public static final String CRASH_FILE_NAME_SPLIT = "_";
    public static final String CRASH_UPLOAD_FORM_FILE = "file";
    public static final String CRASH_UPLOAD_FORM_CONFIG = "config";
    public static final String CRASH_DUMP_DIR = ".crashDump";
    public static final String SO_BREAK_PAD = "breakpad-core";

    public static final byte[] BYTES_NEW_LINE = "\r\n".getBytes();
    public static final byte[] BYTES_CONTENT_TYPE_MULTIPART = "Content-Type: multipart/form-data".getBytes();
    public static final byte[] BYTES_CONTENT_TYPE_JSON = "Content-Type: application/json; charset=utf-8".getBytes();
}
