/*
 * Entry point for fetching and showing ads. Each fetch method asks NetManager, bound to the stored
 * Activity, to request one ad type with two empty strings and the caller's listener. Each show
 * method passes the same type and the stored context to ShowAd. All calls share the static
 * context, so the latest getAdManagement caller decides which Activity later fetches and shows
 * use.
 */
package com.jk.inventory;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.jk.inventory.base.AdType;
import com.jk.inventory.interfaces.AdListener;
import com.jk.inventory.interfaces.AdVideoListener;
import com.jk.inventory.manager.AdInitManager;
import com.jk.inventory.network.NetManager;
import com.jk.inventory.requets.ShowAd;

public class AdManagement {
	public static AdManagement mAdManagement;
	public static Context mContext;

	/**
	 * Overwrites the shared context on every call, even when the singleton already exists.
	 */
	public static AdManagement getAdManagement(Activity activity) {
		mContext = activity;
		if (mAdManagement != null)
			return mAdManagement;
		mAdManagement = new AdManagement();

		return mAdManagement;
	}

	/**
	 * 获取开屏广告
	 * 
	 * @param listener 广告拉取异步监听
	 */
	public void fetchSplash(AdListener listener) {
		// The cast needs mContext to hold an Activity; getAdManagement only ever stores an
		// Activity there.
		NetManager.getAdManagement((Activity) mContext).requestAd(AdType.AD_SPLASH, "", "", listener);
	}

	/**
	 * 获取横幅广告
	 * 
	 * @param listener 广告拉取异步监听
	 */
	public void fetchBanner(AdListener listener) {
		NetManager.getAdManagement((Activity) mContext).requestAd(AdType.AD_BANNER, "", "", listener);
	}

	/**
	 * 获取插页广告
	 * 
	 * @param listener 广告拉取异步监听
	 */
	public void fetchInterstitial(AdListener listener) {
		NetManager.getAdManagement((Activity) mContext).requestAd(AdType.AD_INTERSTITIAL, "", "", listener);
	}

	/**
	 * 获取视频广告
	 * 
	 * @param listener 广告拉取异步监听
	 */
	public void fetchVideo(AdVideoListener listener) {
		NetManager.getAdManagement((Activity) mContext).requestAd(AdType.AD_VIDEO, "", "", listener);
	}

	/**
	 * 展示开屏广告
	 * 
	 */
	public void showSplash() {
		ShowAd.showAd(AdType.AD_SPLASH, mContext);
	}

	/**
	 * 展示横幅广告
	 *
	 * @return 返回横幅布局View
	 */
	public View showBanner() {
		// Unlike the other show calls, the banner comes back as a View for the caller to place in
		// its own layout.
		return ShowAd.showBanner(AdType.AD_BANNER, mContext);
	}

	/**
	 * 展示插页广告
	 * 
	 */
	public void showInterstitial() {
		ShowAd.showAd(AdType.AD_INTERSTITIAL, mContext);
	}

	/**
	 * 展示视频广告
	 * 
	 */
	public void showVideo() {
		ShowAd.showAd(AdType.AD_VIDEO, mContext);
	}

	/**
	 * 注销广告相关的广播接收器
	 */
	public void unRegistersRecever() {
		// Without a prior getAdManagement call there is no context, so nothing is unregistered.
		if (mContext == null)
			return;
		AdInitManager.unRegistersRecever(mContext);
	}

}
