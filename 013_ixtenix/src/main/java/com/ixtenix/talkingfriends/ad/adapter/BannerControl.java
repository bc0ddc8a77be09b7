/*
 * Chooses which of two banner ad kinds to request first and falls back to the other when it fails.
 * Init stores the priority once. Fetch saves the callback and asks it for the preferred kind. The
 * load-failed entry points then either ask for the other kind or report that every kind failed,
 * and the success entry points record the current kind for getAdType. All state is static and
 * shared.
 */
package com.ixtenix.talkingfriends.ad.adapter;

import android.util.Log;
import android.view.View;

/**
 * <pre>
 * describe: 广告智能调配
 * 1、优先原生时，原生加载失败则加载普通
 * 2、优先普通时，普通加载失败则加载原生
 * </pre>
 */

public class BannerControl {

	private static String TAG = "LIB_BranControl";
	private static String priority;
	private static ControlInterface mControlInterface;
	private static String NowAdType;//当前广告类型
	private static BannerControl mBannerControl; //单例模式


	private BannerControl () {

	}

	/**配置优先级
	 * priority：
	 * Native (控制优先加载原生)/Ordinary (控制优先加载普通)
	 *
	 * */
	public static void Init (String sPriority) {

		// Only the first call takes effect; later calls keep the first priority even if they pass
		// a different one.
		if (mBannerControl == null) {

			if (sPriority == null || "".equals(sPriority)
					|| !"Native".equals(sPriority) && !"Ordinary".equals(sPriority)) {

				Log.e(TAG, "初始化失败，传参错误 priority="+ sPriority);
			}

			// A value other than Native or Ordinary is logged but still stored, so Fetch will then
			// log and request nothing.
			priority = sPriority;
			mBannerControl = new BannerControl();
		}

	}

	/**
	 * 按优先级请求广告 --> mControlInterface.FetchNative() / FetchOrdinary()
	 * */
	public static void Fetch (ControlInterface mControl) {

		if (mBannerControl == null) {
			Log.e(TAG, "还未初始化，请先初始化");
			return;
		}

		// Replaced on every call; the failure and success callbacks below use the most recent one.
		mControlInterface = mControl;

		//优先原生
		if (priority != null && priority.equals("Native")) {
			mControlInterface.FetchNative();
		}else if (priority != null && priority.equals("Ordinary")) {//优先普通
			mControlInterface.FetchOrdinary();
		}else{
			Log.e(TAG,"初始化广告优先错误，不按规定传参 priority="+priority);
		}

	}

	/*******************************************************************************
	 * 广告Action
	 *******************************************************************************/
	public static void NativeLoadFailed () {
		if (mBannerControl == null) {
			Log.e(TAG, "还未初始化，请先初始化");
			return;
		}
		// Fallback happens only from the preferred kind. With priority Native, a native failure
		// fetches ordinary. With priority Ordinary, a native failure means ordinary already
		// failed, so AllAdLoadFailed is reported.
		if (priority != null && priority.equals("Native")) {

			Log.e(TAG, "原生加载失败，进行加载普通");
			mControlInterface.FetchOrdinary();
		}else{

			mControlInterface.AllAdLoadFailed();
			Log.e(TAG, "原生加载失败，普通广告加载也失败了~无广告");
		}
	}
	public static void NativeLoadSuccessful (View view) {

		NowAdType = "Native";
		mControlInterface.NativeLoadSuccessful(view);
	}

	public static void OrdinaryLoadFailed () {
		if (mBannerControl == null) {
			Log.e(TAG, "还未初始化，请先初始化");
			return;
		}

		if (priority != null && priority.equals("Ordinary")) {

			Log.e(TAG, "普通广告加载失败，进行加载原生");
			mControlInterface.FetchNative();
		}else{

			mControlInterface.AllAdLoadFailed();
			Log.e(TAG, "普通广告加载失败了，原生加载也失败，~无广告");
		}
	}
	public static void OrdinaryLoadSuccessful () {
		NowAdType = "Ordinary";
		mControlInterface.OrdinaryLoadSuccessful();
	}

	public static String getAdType () {

		return NowAdType;
	}
}
