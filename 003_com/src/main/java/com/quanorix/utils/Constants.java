/*
 * Holds shared string constants: service endpoints, configuration and manifest-metadata key names,
 * and class names, method names and file-name parts kept as plain strings. Every field is static
 * and not final, so any code can reassign them at runtime.
 */
package com.quanorix.utils;

public class Constants {
	public static String baseUrl = "https://api.tracking-service.example/";
	public static String hotUpdatePath = "v2/hot-update";
	/**
	 * This is a separate literal, not baseUrl joined with hotUpdatePath, so changing either of
	 * those does not change it.
	 */
	public static String hotUpdateUrl = "https://api.tracking-service.example/hot-update";
	private static String signingSecret = "YOUR_SECRET_KEY";
	public static String httpGet = "GET";
	public static String keyAppId = "app_id";
	public static String keyAppKey = "app_key";
	public static String keyPlatformId = "platform_id";
	public static String keyChannel = "channel";
	public static String keyChannelId = "channel_id";
	public static String keyFilename = "filename";
	public static String keyStoreName = "store_name";
	public static String toolsDirSuffix = ".tools";
	public static String dexClassLoaderName = "dalvik.system.DexClassLoader";
	public static String loadClassMethodName = "loadClass";
	public static String trackSdkClassName = "com.evlato.sdk.TrackSDK";
	public static String trackGaClassName = "com.evlato.sdk.TrackGA";
	public static String googlePayManagerClassName = "com.evlato.sdk.api.GooglePayManager";
	public static String initMethodName = "init";
	public static String userCenterShareName = "UserCenterShare";
	public static String keyJarName = "jar_name";
	public static String keyPreJarName = "pre_jar_name";
	public static String sdkDirSuffix = ".bradedex";
	public static String trackSdkJarPrefix = "tracksdk_";
	public static String apkSuffix = ".apk";
	/**
	 * Computed once at class initialization as prefix, fixed version string and ".apk";
	 * reassigning trackSdkJarPrefix or apkSuffix later does not update it.
	 */
	public static String trackSdkJarFileName = trackSdkJarPrefix + "7.1.6" + apkSuffix;
	public static String trackSdkPackage = "com.evlato.sdk";
	public static String metaChannelKey = "BRADEDEX_CHANNEL";
	public static String metaAppIdKey = "BRADEDEX_APP_ID";
	public static String metaAppKeyKey = "BRADEDEX_APP_KEY";
}
