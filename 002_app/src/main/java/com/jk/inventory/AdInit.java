/*
 * Sets up the ad SDK in two steps: getInstance stores the Activity in static fields and runs the
 * JLibrary and DeviceInfo setup. init then saves the app and channel ids, reads the ad host from
 * resources into StringUtils.HOST, and hands off to AdInitManager with the caller's listener.
 * getInstance must run before init, because init reads the static context that getInstance sets.
 */
package com.jk.inventory;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.Toast;

import com.bun.miitmdid.core.JLibrary;
import com.jk.inventory.interfaces.AdInitListener;
import com.jk.inventory.manager.AdInitManager;
import com.jk.inventory.utils.DeviceInfo;
import com.jk.inventory.utils.LogUtils;
import com.jk.inventory.utils.StringUtils;
import com.jk.inventory.utils.Utils;

public class AdInit {
	public static AdInit mInit;
	public static Activity mContext;

	/**
	 * Runs the JLibrary and DeviceInfo setup and replaces the stored Activity on every call, not
	 * just the first; only the AdInit object itself is created once.
	 */
	public static AdInit getInstance(Activity mContext) {
		// 获取oaid
		try {
			JLibrary.InitEntry(mContext);
		} catch (Exception e) {
			e.printStackTrace();
		}
		DeviceInfo.getOaid(mContext);
		DeviceInfo.setUA(mContext);
		// 获取上下文
		AdInit.mContext = mContext;
		Utils.setmActivity(mContext);
		if (mInit != null)
			return mInit;
		mInit = new AdInit();

		return mInit;
	}

	public static void setDebug(boolean isDebug) {
		LogUtils.setIsDebug(isDebug);
	}

	/**
	 * 广告SDK初始化
	 * 
	 * 
	 * @param appId     广告Id
	 * @param channelId 渠道Id
	 * @param listener  初始化结果监听
	 */
	public void init(String appId, String channelId, AdInitListener listener) {
		// If either id is empty, init stops before any state is stored, and the listener is never
		// passed on to AdInitManager.
		if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(channelId)) {
			Toast.makeText(mContext, "appid or channelId is empty", Toast.LENGTH_SHORT).show();
			LogUtils.d("appid or channelId is empty");
			return;
		}
		if (mContext == null) {
			LogUtils.d("context is null");
			return;
		}
		DeviceInfo.setmAppId(appId);
		DeviceInfo.setmChannelId(channelId);
		StringUtils.HOST = mContext.getString(R.string.jk_ad_host);
		AdInitManager.init(mContext, listener);
	}

	

}
