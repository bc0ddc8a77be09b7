/*
 * Builds a native splash-ad view, fills it, and closes it after a countdown. Init stores the
 * Activity and callback and inflates the layout once. SetSplashView fills the text, icon and
 * download badge. ShowSplash starts a once-per-second countdown on the main thread, shown on the
 * close button, and returns the view for the caller to attach. The close button stops the
 * countdown and reports SplashClose, a tap on the view reports SplashClick and cancels the
 * automatic close, and Recycling clears all static state so Init can run again.
 */
package com.ixtenix.talkingfriends.ad.adapter;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

/**
 * <pre>
 * describe: 原生开屏的Layout布局
 * </pre>
 */

public class NativeSplashLayout {

	private static Activity mActivity;
	private static NativeSplashInterface mSplashInterface;
	private static NativeSplashLayout mNativeSplashLayout; //单例模式
	private static View SplashView;//开屏的View

	private static TextView native_splash_close;//关闭按钮
	private static RelativeLayout native_splash_background,
			native_splash_tv_top, native_splash_tv_top_bottom;//样式背景图

	private static ImageView native_splash_icon;//图片

	private static TextView native_splash_title, native_splash_desc;//标题，内容描述
	private static ImageView native_splash_download;//下载角标


	/**
	 * Countdown length in seconds. It is decremented in place and set to 0 by Recycling, and Init
	 * does not restore it, so a later splash needs it reset first.
	 */
	public static int SplashTime = 6;
	private static Handler handlerCounter;
	/**
	 * Set by a tap on the splash; once it is true, the end of the countdown no longer calls
	 * SplashClose.
	 */
	private static boolean click = false;


	private NativeSplashLayout () {

	}

	//初始化
	public static void Init (Activity Activity, NativeSplashInterface Interface) {

		if (mNativeSplashLayout == null) {

			mActivity = Activity;
			mSplashInterface = Interface;
			mNativeSplashLayout = new NativeSplashLayout();
			InitID();

		}
	}

	//赋值
	public static void SetSplashView (String url, String title, String desc, boolean isDownload) {

		if (mNativeSplashLayout != null) {

			// The whole fill shares one try block, so an exception from the image load skips the
			// download badge update after it.
			try {
				native_splash_title.setText(title);
				native_splash_desc.setText(desc);
				Picasso.get().load(url).transform(new RoundTransform(80)).into(native_splash_icon);
				if (isDownload) {
					native_splash_download.setVisibility(View.VISIBLE);
				} else {
					native_splash_download.setVisibility(View.GONE);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}else {
			Log.e("LCAO_Splash", "请先初始化开屏接口");

		}
	}

	//返回Splashview
	public static View getSplashView () {
		if (mNativeSplashLayout != null) {
			return SplashView;
		}else {
			Log.e("LCAO_Splash", "请先初始化开屏接口");
			return null;
		}
	}

	//显示开屏
	public static View ShowSplash () {
		if (mNativeSplashLayout != null) {

			Time(); //开启Splash显示时间，显示完毕则自动关闭
			return SplashView;

		} else {

			Log.e("LCAO_Splash", "请先初始化开屏接口");
			return null;
		}

	}

	//初始化控件
	private static void InitID () {

		SplashView = LayoutInflater.from(mActivity).inflate(getLayoutId("native_splash_layout"), null);

		SplashView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// A tap only marks the click and reports it; the countdown keeps running, just
				// without the automatic close.
				click = true;
				if (mSplashInterface != null) {
					mSplashInterface.SplashClick(SplashView);
				}
			}
		});
		native_splash_background = (RelativeLayout) SplashView.findViewById(getViewId("native_splash_background"));//背景
		native_splash_background.setBackgroundResource(getDrawableId("native_splash_background"));
		
		native_splash_close = (TextView) SplashView.findViewById(getViewId("native_splash_close"));//关闭按钮
		native_splash_close.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick (View v) {
				if (handlerCounter != null) {
					// Removes pending countdown ticks (what -1) so the timer cannot call
					// SplashClose a second time after this one.
					handlerCounter.removeMessages(-1);
				}
				if (mSplashInterface != null) {
					mSplashInterface.SplashClose();
				}
			}
		});

		native_splash_tv_top = (RelativeLayout) SplashView.findViewById(getViewId("native_splash_tv_top"));
		native_splash_tv_top.setBackgroundResource(getDrawableId("native_splash_tv_top"));

		native_splash_tv_top_bottom = (RelativeLayout) SplashView.findViewById(getViewId("native_splash_tv_top_bottom"));
		native_splash_tv_top_bottom.setBackgroundResource(getDrawableId("native_splash_tv_top_bottom"));

		native_splash_icon = (ImageView)SplashView.findViewById(getViewId("native_splash_icon"));//图片

		native_splash_title = (TextView) SplashView.findViewById(getViewId("native_splash_title"));//标题
		native_splash_desc = (TextView) SplashView.findViewById(getViewId("native_splash_desc"));//描述

		native_splash_download = (ImageView) SplashView.findViewById(getViewId("native_splash_download"));//下载角标
		// Hidden until SetSplashView is told the ad is a download.
		native_splash_download.setVisibility(View.GONE);

	}
	//显示时间 SplashTime 秒
	private static void Time () {
		// Clears ticks from an earlier ShowSplash so two countdowns never run at once.
		if (handlerCounter != null) {
			handlerCounter.removeCallbacksAndMessages(null);
		}

		handlerCounter = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage (Message msg) {
				super.handleMessage(msg);
				if (msg.what == -1) {
					// Post-decrement: starting at 6, the ticks show 5S down to 0S one second
					// apart. The seventh tick finds 0, leaves SplashTime at -1 and closes the
					// splash about six seconds after ShowSplash.
					if (SplashTime-- > 0) {
						//隔一秒发送一条消息  
						handlerCounter.sendEmptyMessageDelayed(-1, (long) 1000);
						native_splash_close.setText(SplashTime+"S | 跳过");

					} else {
						if (!click) {
							if (mSplashInterface != null) {
								mSplashInterface.SplashClose();
							}	
						}

					}
				}
			}
		};
		handlerCounter.obtainMessage();
		// The first tick runs at once with no delay; each later tick is scheduled by the handler
		// itself.
		handlerCounter.sendEmptyMessage(-1);


	}
	/**
	 * Clears the singleton that every public getter checks, so Init must run again before the
	 * splash can be reused.
	 */
	public static void Recycling () {
		mNativeSplashLayout = null;
		mSplashInterface = null;
		mActivity = null;
		SplashView = null;
		native_splash_background = null;
		native_splash_close = null;
		native_splash_tv_top = null;
		native_splash_tv_top_bottom = null;
		native_splash_icon = null;
		native_splash_title = null;
		native_splash_desc = null;
		native_splash_download = null;
		if (handlerCounter != null) {
			handlerCounter.removeCallbacksAndMessages(null);
		}
		handlerCounter = null;
		click = false;
		SplashTime = 0;

	}
	private static int getLayoutId(String XMLname) {
		int resourceId = mActivity.getResources().getIdentifier(XMLname, "layout", mActivity.getPackageName());
		return resourceId;
	}

	private static int getViewId(String ViewName) {
		int resourceId = mActivity.getResources().getIdentifier(ViewName, "id", mActivity.getPackageName());
		return resourceId;
	}

	private static int getDrawableId(String ViewName) {
		int resourceId = mActivity.getResources().getIdentifier(ViewName, "drawable", mActivity.getPackageName());
		return resourceId;
	}
}
