/*
 * Builds and drives an interstitial ad as a view tree. initInterstitial picks a full-screen or a
 * centred layout from the ad's cscreenType. It builds a dimmed container holding the picture and a
 * close button, then starts the image download with this object as the callback. The download
 * result either fills the picture and reports success, or reports failure, to the listener and to
 * the server. Touches on the picture record raw screen coordinates, which are sent with load and
 * click events. Click and close both finish the host Activity. State is held in a singleton and a
 * static container, so one interstitial is kept at a time.
 */
package com.jk.inventory.View;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.jk.inventory.R;
import com.jk.inventory.activity.WebActivity;
import com.jk.inventory.base.AdBase;
import com.jk.inventory.base.AdCoordinatesBase;
import com.jk.inventory.base.AdType;
import com.jk.inventory.interfaces.AdListener;
import com.jk.inventory.interfaces.DownloadImageListener;
import com.jk.inventory.network.NetManager;
import com.jk.inventory.utils.DeviceInfo;
import com.jk.inventory.utils.DownloadUtils;
import com.jk.inventory.utils.LogUtils;
import com.jk.inventory.utils.StringUtils;

public class InterstitialView implements DownloadImageListener {
	public static InterstitialView mInterstitialView;
	/**
	 * Static, so getBigInterstitial and getSmallInterstitial return whatever the last
	 * initInterstitial built; it is null until one is built.
	 */
	public static FrameLayout mContainer;
	public AdListener mAdListener;

	/**
	 * A fresh object is made for each interstitial; onTouchListener fills it, and it is sent with
	 * load and click events.
	 */
	public AdCoordinatesBase coordinatesBase;
	public Activity mContext;
	// 广告描述base
	public AdBase mAdBase;
	// 图片控件
	public ImageView img_picture;

	public static InterstitialView getInstance() {
		if (mInterstitialView != null)
			return mInterstitialView;
		mInterstitialView = new InterstitialView();
		return mInterstitialView;
	}

	/**
	 * Only swaps the Activity used by the callbacks and returns the already built container;
	 * nothing is built here.
	 */
	public View getBigInterstitial(Activity context) {
		mContext = context;
		LogUtils.d("getBigInterstitial:"+(mContainer==null));
		return mContainer;
	}

	public View getSmallInterstitial(Activity context) {
		mContext = context;
		return mContainer;
	}

	/**
	 * 初始化插屏广告
	 * 
	 * @param listener
	 * @param base
	 * @param context
	 */
	public void initInterstitial(AdListener listener, AdBase base, Context context) {
		mAdListener = listener;
		// The cast needs an Activity, because the callbacks later call runOnUiThread,
		// startActivity and finish on it.
		mContext = (Activity) context;
		mAdBase = base;
		coordinatesBase = new AdCoordinatesBase();
		// Any cscreenType other than INTERSTITIAL_BIG, including unknown values, gets the small
		// layout.
		if (base.cscreenType == StringUtils.INTERSTITIAL_BIG) {
			initBigInterstitial(context, base);
		} else
			initSmallInterstitial(context, base);
	}

	/**
	 * 大插屏构建
	 * 
	 * @param context
	 */
	public void initBigInterstitial(Context context, AdBase base) {
		LogUtils.d("initBigInterstitial");
		mContainer = new FrameLayout(context);
		// The leading 80 sets alpha to 128 of 255, so the grey layer half covers whatever lies
		// behind the ad.
		mContainer.setBackgroundColor(Color.parseColor("#80424242"));
		FrameLayout.LayoutParams params_mContainer = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
		mContainer.setLayoutParams(params_mContainer);
		// 中间图片
		img_picture = new ImageView(context);
		FrameLayout.LayoutParams params_img_picture = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
		img_picture.setLayoutParams(params_img_picture);
		img_picture.setOnClickListener(clickListener);
		img_picture.setOnTouchListener(onTouchListener);
		img_picture.setAdjustViewBounds(true);
		// FIT_XY stretches the image over the whole screen and ignores its aspect ratio.
		img_picture.setScaleType(ImageView.ScaleType.FIT_XY);
		// 右上角“X”关闭
		ImageView img_close = new ImageView(context);
		// A 25dp square close button with 10dp top and right margins; dip2px converts dp to pixels
		// for the device density.
		FrameLayout.LayoutParams params_img_close = new FrameLayout.LayoutParams(DeviceInfo.dip2px(context, 25), DeviceInfo.dip2px(context, 25));
		params_img_close.gravity = Gravity.RIGHT | Gravity.TOP;
		params_img_close.setMargins(0, DeviceInfo.dip2px(context, 10), DeviceInfo.dip2px(context, 10), 0);
		img_close.setLayoutParams(params_img_close);
		img_close.setImageResource(R.drawable.close_icon);
		img_close.setOnClickListener(closeListener);

		// The close button is added after the picture, so it draws on top and gets touches first.
		mContainer.addView(img_picture);
		mContainer.addView(img_close);

		// 广告内容（图片）下载
		DownloadUtils.imageDownloadUtils(base.adMaterialUrl, this);
	}

	/**
	 * 小插屏构建
	 * 
	 * @param context
	 */
	public void initSmallInterstitial(Context context, AdBase base) {
		// 最后整体背景
		mContainer = new FrameLayout(context);
		mContainer.setBackgroundColor(Color.parseColor("#80424242"));
		FrameLayout.LayoutParams params_mContainer = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
		mContainer.setLayoutParams(params_mContainer);
		// 中间里布局
		FrameLayout container_mid = new FrameLayout(context);
		FrameLayout.LayoutParams params_mid = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		params_mid.gravity = Gravity.CENTER;
		container_mid.setLayoutParams(params_mid);
		// 中间图片
		img_picture = new ImageView(context);
		FrameLayout.LayoutParams params_img_picture = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		params_img_picture.gravity = Gravity.CENTER;
		img_picture.setLayoutParams(params_img_picture);
		img_picture.setOnClickListener(clickListener);
		img_picture.setOnTouchListener(onTouchListener);
		// 右上角“X”关闭
		ImageView img_close = new ImageView(context);
		img_close.setImageResource(R.drawable.close_icon);
		FrameLayout.LayoutParams params_img_close = new FrameLayout.LayoutParams(DeviceInfo.dip2px(context, 22), DeviceInfo.dip2px(context, 22));
		params_img_close.gravity = Gravity.RIGHT | Gravity.TOP;
		// 按屏幕密度调整关闭按钮边距
		if (DeviceInfo.getDensity(context) <= 2)
			params_img_close.setMargins(0, DeviceInfo.dip2px(context, 45), DeviceInfo.dip2px(context, 10), 0);
		else if (DeviceInfo.getDensity(context) >= 2.75)
			params_img_close.setMargins(0, DeviceInfo.dip2px(context, 10), DeviceInfo.dip2px(context, 10), 0);
		// Margins are set only for density up to 2 (45dp top) or at least 2.75 (10dp top). At a
		// density of 2.5, for example, the button keeps zero margins.
		img_close.setLayoutParams(params_img_close);
		img_close.setOnClickListener(closeListener);

		container_mid.addView(img_picture);
		container_mid.addView(img_close);

		mContainer.addView(container_mid);
		// 广告内容（图片）下载
		DownloadUtils.imageDownloadUtils(base.adMaterialUrl, this);
	}

	/**
	 * The download callback may arrive off the main thread, so the bitmap is set and success is
	 * reported inside runOnUiThread.
	 */
	@Override
	public void onDownloadSuccess(final Bitmap bit) {
		mContext.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				img_picture.setImageBitmap(bit);
				mAdListener.AdLoadSuccess();
				NetManager.getAdManagement(mContext).sendEventToServer(AdType.AD_INTERSTITIAL, mAdBase, coordinatesBase, StringUtils.ADEVEN_AD_LOAD_SUCCESS);
			}
		});

	}

	@Override
	public void onDownloadFail() {
		// Unlike success, failure is reported on the calling thread, and -1001 is the code given
		// to the listener.
		mAdListener.AdLoadFail(-1001, "图片加载失败");
		NetManager.getAdManagement(mContext).sendEventToServer(AdType.AD_INTERSTITIAL, mAdBase, coordinatesBase, StringUtils.ADEVEN_AD_LOAD_ERROR);
	}

	public View.OnClickListener closeListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			mAdListener.AdClose();
			// Close events send null coordinates, since only the picture tracks touches.
			NetManager.getAdManagement(mContext).sendEventToServer(AdType.AD_INTERSTITIAL, mAdBase, null, StringUtils.ADEVEN_AD_CLOSE);
			mContext.finish();
		}
	};

	public View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			mAdListener.AdClick();
			NetManager.getAdManagement(mContext).sendEventToServer(AdType.AD_INTERSTITIAL, mAdBase, coordinatesBase, StringUtils.ADEVEN_AD_CLICK);

			// ADTYPT_DOWNLOAD ads start an APK download. Any other type opens WebActivity with the
			// AdBase passed as the adbase extra, which requires AdBase to be Serializable or
			// Parcelable.
			if (mAdBase.adType == StringUtils.ADTYPT_DOWNLOAD){
				DownloadUtils.apkDownloadUtils(mContext, mAdBase,AdType.AD_INTERSTITIAL);
			}
			else {
				Intent intent = new Intent();
				intent.putExtra("adbase", mAdBase);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				intent.setClass(mContext, WebActivity.class);
				mContext.startActivity(intent);
			}
			// Both branches finish the host Activity after starting the download or the web page.
			mContext.finish();
		}
	};

	public View.OnTouchListener onTouchListener = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// DOWN and UP raw screen positions are stored so the click event can report where the
			// tap started and ended.
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				coordinatesBase.DOWN_X = (int) event.getRawX();
				coordinatesBase.DOWN_Y = (int) event.getRawY();
				LogUtils.d("banner 按下---DOWN_X:" + coordinatesBase.DOWN_X + "DOWN_Y:" + coordinatesBase.DOWN_Y);
				break;

			case MotionEvent.ACTION_UP:
				coordinatesBase.UP_X = (int) event.getRawX();
				coordinatesBase.UP_Y = (int) event.getRawY();
				LogUtils.d("banner 抬起---UP_X:" + coordinatesBase.UP_X + "UP_Y:" + coordinatesBase.UP_Y);
				break;
			}

			// Returning false leaves the event unconsumed, so clickListener still fires after
			// ACTION_UP.
			return false;
		}
	};
}
