/*
 * Holds the metadata for one plugin package: its host version range, version code, APK path, MD5,
 * download URL, preload flag, and lib and dex directories. It stores that metadata in
 * SharedPreferences as one semicolon-joined string under the PACKAGE_NAME key. The builder
 * constructor derives the lib and dex directories from the version code through
 * PluginManager.makePluginDir, which also creates them on disk. writeToSp and readFromSp use the
 * same nine-field order, so a change to one must be mirrored in the other.
 */
package com.tencent.ysdk.framework.dynamic.manager;

import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.tencent.ysdk.libware.file.Logger;

import java.io.Serializable;

public class PluginFileInfo implements Serializable {

	//插件包信息：最大宿主版本号；最小宿主版本号；版本号；文件路径；文件md5；下载地址；是否已预加载；lib目录；dex目录

	public static final String PACKAGE_NAME = "com.tencent.ysdkcore";
	public static final String PLUGIN_NAME = "ysdkcore-debug";

	/**
	 * Inclusive bounds that PluginManager.checkHostVersion compares against PLUGIN_HOST_VERSION.
	 */
	public int mMaxHostVersion;
	public int mMinHostVersion;

	public int mVersionCode;

	public String mFilePath;
	public String mFileMd5;
	public String mDownloadUrl;
	public boolean mHasPreload = false;

	public String mLibPath;

	public String mDexPath;

	public PluginFileInfo() {

	}

	public PluginFileInfo(PluginFileInfoBuilder builder) {
		mMaxHostVersion = builder.getmMaxHostVersion();
		mMinHostVersion = builder.getmMinHostVersion();
		mVersionCode = builder.getVersionCode();
		mFileMd5 = builder.getFileMd5();
		mFilePath = builder.getFilePath();
		// The lib and dex directories are built from the version code, not taken from the builder.
		// For example, version 3 gives <base>/3/lib and <base>/3/dex, each created if absent.
		mLibPath = PluginManager.makePluginDir(mVersionCode, "lib");
		mDexPath = PluginManager.makePluginDir(mVersionCode, "dex");
		mDownloadUrl = builder.getDownloadUrl();
		mHasPreload = builder.isHasPreload();
	}

	public String getDexPath() {
		return mDexPath;
	}

	public String getFileMd5() {
		return mFileMd5;
	}

	public String getFilePath() {
		return mFilePath;
	}

	public String getLibPath() {
		return mLibPath;
	}

	public int getMaxHostVersion() {
		return mMaxHostVersion;
	}

	public int getMinHostVersion() {
		return mMinHostVersion;
	}

	public int getVersionCode() {
		return mVersionCode;
	}

	public boolean isHasPreload() {
		return mHasPreload;
	}

	/**
	 * 从本地存储读出插件文件信息
	 *
	 * @param sp 存储插件信息的sp对象
	 * @return 如读取失败返回null
	 */
	public PluginFileInfo readFromSp(SharedPreferences sp) {
		if (sp == null) {
			Logger.d("YSDK_PLUGIN", "readFromSp sp null");
			return null;
		}
		// Returns null only when the key is absent or its value is empty; otherwise the value is
		// parsed positionally.
		if (sp.contains(PACKAGE_NAME)) {
			String pluginString = sp.getString(PACKAGE_NAME, "");
			if (!TextUtils.isEmpty(pluginString)) {
				Logger.d("YSDK_PLUGIN", "pluginString not empty");
				// Indexes 0 to 8 follow the append order in writeToSp. A value with fewer parts,
				// or a non-numeric value in the first three, throws here instead of returning
				// null.
				String[] split = pluginString.split(";");
				this.mMaxHostVersion = Integer.parseInt(split[0]);
				this.mMinHostVersion = Integer.parseInt(split[1]);
				this.mVersionCode = Integer.parseInt(split[2]);
				this.mFilePath = split[3];
				this.mFileMd5 = split[4];
				this.mDownloadUrl = split[5];
				mHasPreload = Boolean.parseBoolean(split[6]);
				this.mLibPath = split[7];
				this.mDexPath = split[8];
				// Fills and returns this same instance, which is why callers write new
				// PluginFileInfo().readFromSp(sp).
				return this;
			}
		} else {
			Logger.d("YSDK_PLUGIN", "pkg not found");
		}
		return null;
	}

	/**
	 * Changes only the in-memory flag; writeToSp must be called to persist it.
	 */
	public void setPreload(boolean hasPreload) {
		this.mHasPreload = hasPreload;
	}

	@Override
	@NonNull
	public String toString() {
		// Leaves out the host range and the lib and dex paths.
		return "PluginInfo{" +
				"pluginName='" + PLUGIN_NAME + '\'' +
				", packageName='" + PACKAGE_NAME + '\'' +
				", versionCode=" + mVersionCode +
				", filePath='" + mFilePath + '\'' +
				", fileMd5='" + mFileMd5 + '\'' +
				", downloadUrl='" + mDownloadUrl + '\'' +
				", hasPreload=" + mHasPreload +
				'}';
	}

	/**
	 * 变更后的插件信息需要写入本地存储
	 */
	public void writeToSp(SharedPreferences sp) {
		// No field may contain ';', because readFromSp splits the stored string on that character.
		StringBuilder sb = new StringBuilder();
		sb.append(this.mMaxHostVersion);
		sb.append(";");
		sb.append(this.mMinHostVersion);
		sb.append(";");
		sb.append(this.mVersionCode);
		sb.append(";");
		sb.append(this.mFilePath);
		sb.append(";");
		sb.append(this.mFileMd5);
		sb.append(";");
		sb.append(this.mDownloadUrl);
		sb.append(";");
		sb.append(this.mHasPreload);
		sb.append(";");
		sb.append(this.mLibPath);
		sb.append(";");
		sb.append(this.mDexPath);
		// commit() writes synchronously and replaces any earlier record under the same key.
		sp.edit().putString(PACKAGE_NAME, sb.toString()).commit();
	}
}
