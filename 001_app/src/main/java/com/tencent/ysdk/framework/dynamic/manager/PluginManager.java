/*
 * Decides whether a recorded plugin may be loaded and keeps the one loaded for real use. load
 * reads the preload record from sp_preload_plugin and passes it to loadPlugin. loadPlugin checks
 * the host version range and requires a version above LOCAL_PLUGIN_VERSION before calling
 * PluginLoader.load. Only non-preload successes are kept in mLoadedPluginInfo, which
 * getLoadedPluginVersion and PluginLoader's failure reports read. The static helpers build
 * per-version directories under a cached base directory.
 */
package com.tencent.ysdk.framework.dynamic.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.tencent.ysdk.framework.YSDKFrameworkInfo;
import com.tencent.ysdk.framework.YSDKInitProvider;
import com.tencent.ysdk.libware.file.Logger;

import java.io.File;

/**
 * 统一插件管理类。
 */
public class PluginManager {

	public static final boolean IS_DEBUG = false;

	public static final int UN_LOADED_VERSION = -1;
	public static final int LOCAL_PLUGIN_VERSION = 1;


	public static final String TAG = "YSDK_PLUGIN_PluginManager";
	public static String mPluginBaseDir;
	public static final int PLUGIN_HOST_VERSION = YSDKFrameworkInfo.YSDK_PLUGIN_HOST_VERSION;
	public static PluginManager sInstance;

	/**
	 * Both ends are inclusive. For example, a host version of 5 passes a range of 3..5, while 6
	 * fails.
	 */
	private boolean checkHostVersion(PluginFileInfo pluginFileInfo) {
		int maxHostVersion = pluginFileInfo.getMaxHostVersion();
		int minHostVersion = pluginFileInfo.getMinHostVersion();
		return PLUGIN_HOST_VERSION <= maxHostVersion &&
				PLUGIN_HOST_VERSION >= minHostVersion;

	}

	/**
	 * The single instance is created lazily on the first call.
	 */
	public static PluginManager getInstance() {
		if (sInstance == null) {
			synchronized (PluginManager.class) {
				if (sInstance == null) {
					sInstance = new PluginManager();
				}
			}
		}
		return sInstance;
	}

	/**
	 * The base directory is cached in a static field after the first call, so later calls ignore
	 * the context. Only the ysdkplugins parent is created here; the package subfolder is created
	 * by makePluginDir's mkdirs.
	 */
	public static String getPluginBaseDir(Context context) {
		if (!TextUtils.isEmpty(mPluginBaseDir)) {
			return mPluginBaseDir;
		}
		File dir = context.getDir("ysdkplugins", Context.MODE_PRIVATE);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return mPluginBaseDir =
				dir.getAbsolutePath() + File.separator + "com.tencent.ysdkcore";
	}

	private PluginFileInfo getPreLoadPluginInfo(Context context) {
		if (context == null) {
			return null;
		}
		SharedPreferences sharedPreferences = context
				.getSharedPreferences("sp_preload_plugin", Context.MODE_PRIVATE);
		return new PluginFileInfo().readFromSp(sharedPreferences);
	}

	/**
	 * Uses the provider's application context, which must be available whenever the base directory
	 * is not yet cached.
	 */
	public static String makePluginDir(int versionCode, String dir) {
		Context applicationContext = YSDKInitProvider.getApplicationContext();
		String path = getPluginBaseDir(applicationContext) + File.separator
				+ versionCode + File.separator + dir;
		File file = new File(path);
		if (!file.exists()) {
			file.mkdirs();
		}
		return path;
	}

	private void preload(Context context, PluginFileInfo pluginInfo) {
		PluginDownloadApi.getPluginDownloadApi().pluginOdex(context, pluginInfo);
	}

	public LoadedPluginInfo getLoadedPluginInfo() {
		return mLoadedPluginInfo;
	}

	public LoadedPluginInfo mLoadedPluginInfo = null;

	/**
	 * Returns UN_LOADED_VERSION (-1) until a non-preload load succeeds.
	 */
	public int getLoadedPluginVersion() {
		if (mLoadedPluginInfo != null) {
			return mLoadedPluginInfo.getPluginFileInfo().getVersionCode();
		}
		return UN_LOADED_VERSION;
	}

	//加载sp中记录的预加载插件
	public boolean load(Context context) {
		PluginFileInfo pluginFileInfo = getPreLoadPluginInfo(context);
		if (pluginFileInfo != null) {
			Logger.d("YSDK_PLUGIN", "load pluginFileInfo not null");
			// Passing false means a success here replaces mLoadedPluginInfo.
			return loadPlugin(context, pluginFileInfo, false);
		}
		return false;
	}

	//预加载过程传isPreload = true
	public boolean loadPlugin(Context context, PluginFileInfo pluginFileInfo, boolean isPreload) {
		Logger.d(TAG, "loadPluginAsync enter...");
		if (context == null || pluginFileInfo == null) {
			Logger.e(TAG, "loadPlugin return. context=" + context + ". pluginInfo=" + pluginFileInfo);
			return false;
		}
		//检查宿主版本号
		if (!checkHostVersion(pluginFileInfo)) {
			return false;
		}
		//版本号不高于本地插件版本，不加载
		if (pluginFileInfo.getVersionCode() <= LOCAL_PLUGIN_VERSION) {
			return false;
		}
		//加载插件
		boolean loadResult = false;
		try {
			LoadedPluginInfo loadedPluginInfo = PluginLoader.load(context, pluginFileInfo, isPreload);
			if (loadedPluginInfo != null) {
				// A preload run only confirms the plugin can load; its result is discarded and the
				// kept plugin stays unchanged.
				if (!isPreload) {
					mLoadedPluginInfo = loadedPluginInfo;
					Logger.d(TAG, "loadSuccess plugin=" + loadedPluginInfo.getPluginFileInfo().getVersionCode());
				}
				loadResult = true;
			}
		} catch (Throwable throwable) {
			// Any throwable during loading yields false instead of propagating.
			throwable.printStackTrace();
			return false;
		}
		Logger.d(TAG, "LoadPlugin done. result:" + loadResult);
		return loadResult;
	}
}
