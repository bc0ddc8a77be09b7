/*
 * Turns a PluginFileInfo into a LoadedPluginInfo. load rejects a null record, an empty path or a
 * missing file, then hands off to loadPlugin. loadPlugin checks the file's MD5 against the
 * recorded one, builds a DexClassLoader over the APK, and wraps it in a PluginContext. Each
 * failing step returns null and reports an error code with the time elapsed since startTime. An
 * MD5 mismatch also clears the stored plugin records.
 */
package com.tencent.ysdk.framework.dynamic.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.tencent.ysdk.framework.YSDKInitProvider;
import com.tencent.ysdk.framework.dynamic.context.PluginContext;
import com.tencent.ysdk.framework.dynamic.utils.MD5;
import com.tencent.ysdk.innerapi.DynamicInnerApi;
import com.tencent.ysdk.libware.file.Logger;

import dalvik.system.DexClassLoader;

import java.io.File;
import java.util.HashMap;

/**
 * 具体执行插件加载逻辑的类。
 */
public class PluginLoader {

	public static final String TAG = "YSDK_PLUGIN";

	public static void deletePluginInfo(Context context, @NonNull PluginFileInfo pluginInfo) {
		SharedPreferences sharedPreferences = context
				.getSharedPreferences("sp_preload_plugin", Context.MODE_PRIVATE);
		// The preload record is cleared regardless of its version.
		sharedPreferences.edit().clear().commit();
		sharedPreferences = context
				.getSharedPreferences("sp_download_plugin", Context.MODE_PRIVATE);
		PluginFileInfo downloadPlugin = new PluginFileInfo().readFromSp(sharedPreferences);
		// The download record is cleared only when it has the same version code as the plugin
		// being rejected, so a downloaded record with a different version is kept.
		if (downloadPlugin == null
				|| downloadPlugin.getVersionCode() != pluginInfo.getVersionCode()) {
			return;
		}
		sharedPreferences.edit().clear().commit();
	}

	public static LoadedPluginInfo load(Context context, PluginFileInfo pluginFileInfo,
			boolean isPreload) {

		Logger.d(TAG, "LoadedPluginInfo load enter...");
		// startTime is passed on to loadPlugin so that the reported loadTime covers the checks
		// here plus hashing and class loader setup.
		long startTime = System.currentTimeMillis();
		if (pluginFileInfo == null) {
			// A null record and an empty path share code 1001.
			reportLoadFailedEvent(System.currentTimeMillis() - startTime, isPreload, 1001);
			return null;
		}
		if (TextUtils.isEmpty(pluginFileInfo.getFilePath())) {
			Logger.e(TAG, "LoadedPluginInfo load return null. packageName=" +
					"com.tencent.ysdkcore" + ". filePath=" + pluginFileInfo.getFilePath());
			reportLoadFailedEvent(System.currentTimeMillis() - startTime, isPreload, 1001);
			return null;
		}
		File apkFile = new File(pluginFileInfo.getFilePath());
		if (!apkFile.exists()) {
			reportLoadFailedEvent(System.currentTimeMillis() - startTime, isPreload, 1002);
			Logger.e(TAG, "LoadedPluginInfo load return null. Plugin file not exist!");
			return null;
		}
		return loadPlugin(context, pluginFileInfo, isPreload, apkFile, startTime);
	}

	public static LoadedPluginInfo loadPlugin(Context context, PluginFileInfo pluginFileInfo,
			boolean isPreload, File apkFile, long startTime) {
		String fileMd5 = MD5.getFileMD5(apkFile);
		// The comparison ignores case. An empty or null digest also fails with code 1003.
		if (TextUtils.isEmpty(fileMd5) || !fileMd5.equalsIgnoreCase(pluginFileInfo.getFileMd5())) {
			Logger.e(TAG,
					"LoadedPluginInfo callable return null. local file MD5 not match! localMd5="
							+
							fileMd5 + ". serverMd5=" + pluginFileInfo.getFileMd5());
			// This clears the preference records, so a later PluginManager.load finds no preload
			// record and returns false.
			deletePluginInfo(context, pluginFileInfo);
			Logger.e(TAG, "delete plugin file. filepath:" + pluginFileInfo.getFilePath());
			reportLoadFailedEvent(System.currentTimeMillis() - startTime, isPreload, 1003);
			return null;
		}
		DexClassLoader loader = null;
		// The application context, not the caller's context, is used for both the PluginContext
		// and the returned LoadedPluginInfo.
		Context baseContext = context.getApplicationContext();
		//创建classloader
		try {
			// Arguments are the APK path, the optimized dex directory, the native lib directory,
			// and the host class loader as parent. With standard parent delegation, the parent is
			// asked first for each class.
			loader = new DexClassLoader(
					pluginFileInfo.getFilePath(),
					pluginFileInfo.getDexPath(), pluginFileInfo.getLibPath(), context.getClassLoader());
		} catch (Throwable throwable) {
			Logger.e(TAG,
					"LoadedPluginInfo callable return null. Create classloader exception!");
			reportLoadFailedEvent(System.currentTimeMillis() - startTime, isPreload, 1004);
			return null;
		}
		//创建PluginContext上下文
		PluginContext pluginContxt;
		// A failure in either the class loader or the context step reports code 1004.
		try {
			pluginContxt = new PluginContext(baseContext, pluginFileInfo, loader);
		} catch (Throwable throwable) {
			Logger.e(TAG,
					"LoadedPluginInfo callable return null. Create pluginContext exception!");
			reportLoadFailedEvent(System.currentTimeMillis() - startTime, isPreload, 1004);
			return null;
		}
		long endTime = System.currentTimeMillis();
		Logger.d(TAG, "Load plugin end. cost time: " + (endTime - startTime) + "ms");
		return new LoadedPluginInfo(baseContext, pluginContxt, loader, pluginFileInfo);
	}

	/**
	 * Every report carries loadResult -1. plugin_ver is the version PluginManager currently keeps,
	 * or -1 if none, not the version that failed.
	 */
	public static void reportLoadFailedEvent(long loadTime, boolean isPreload, int errorCode) {
		//1001:pluginFileInfo==null或者文件路径为空
		//1002:apkFile不存在
		//1003:md5校验失败
		//1004:创建ClassLoader或PluginContext异常
		HashMap<String, String> statData = new HashMap<>();
		statData.put("loadResult", String.valueOf(-1));
		statData.put("loadTime", String.valueOf(loadTime));
		statData.put("isPreload", String.valueOf(isPreload));
		statData.put("errorCode", String.valueOf(errorCode));
		statData.put("plugin_ver",
				String.valueOf(PluginManager.getInstance().getLoadedPluginVersion()));
		// Non-preload failures go to YSDKInitProvider.addStatList, and preload failures go to
		// DynamicInnerApi.reportApiEventWithDeviceInfo.
		if (!isPreload) {//非预加载
			YSDKInitProvider.addStatList("YSDK_PLUGIN_LOAD", -1, "loadFailed", statData);
		} else {//预加载
			DynamicInnerApi
					.reportApiEventWithDeviceInfo("YSDK_PLUGIN_LOAD", -1, "loadFailed", statData);
		}
	}
}
