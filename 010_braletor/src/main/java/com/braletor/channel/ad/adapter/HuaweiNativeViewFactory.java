/*
 * Builds the views that present an HMS native ad: a big-image card with a close button, and a
 * splash card with a skip button and a countdown. Both inflate a layout, load the ad's first image
 * through Picasso at half size, and fill in the title and source text. The download button is
 * shown only when the NativeView accepts it. Closing, skipping or reaching the end of the
 * countdown are all reported through NativeAdCloseListener. The countdown keeps its state in
 * static fields, so only one splash countdown runs at a time.
 */
package com.braletor.channel.ad.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.hms.ads.AppDownloadButton;
import com.huawei.hms.ads.nativead.NativeAd;
import com.huawei.hms.ads.nativead.NativeView;
import com.braletor.ads.R;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;

public class HuaweiNativeViewFactory {
    /**
     * Set when the user presses skip so that the countdown does not fire a second close when it
     * runs out; reset for each new splash view.
     */
    private static boolean isClick;
    /**
     * Seconds left on the splash countdown; createSplashView sets it to 6 before each run.
     */
    public static int SplashTime = 5;
    private static Handler mHandler;

    static Transformation transformation = new Transformation() {
        @Override
        public Bitmap transform(Bitmap source) {
            Log.d("LogUtils", "transformation--width:" + source.getWidth());
            Log.d("LogUtils", "transformation--height:" + source.getHeight());
            // Halves the width and keeps the aspect ratio: 1080x720 gives 540 wide and (int)(540 *
            // 720/1080) = 360 high. A 1-pixel-wide source gives a width of 0 and is returned
            // unchanged.
            int targetWidth = source.getWidth() / 2;
            int targetHeight = (int) (targetWidth * ((double) source.getHeight() / (double) source.getWidth()));
            if (targetHeight == 0 || targetWidth == 0) {
                return source;
            }
            Bitmap result = Bitmap.createScaledBitmap(source, targetWidth, targetHeight, false);
            // Picasso requires the source to be recycled when a different bitmap is returned; the
            // check avoids recycling the bitmap that is handed back.
            if (result != source) {
                source.recycle();
            }
            return result;
        }

        @Override
        public String key() {
            // Picasso adds this key to its cache key, so images transformed this way are cached
            // apart from untransformed ones.
            return "transformation desiredWidth";
        }
    };

    public static View createBigImgAdView(NativeAd mNativeAd, Context context, final NativeAdCloseListener nativeAdCloseListener) {

        View adView = LayoutInflater.from(context).inflate(R.layout.native_ad_big_image_view, null);
        Log.d("LogUtils", "createBigImgAdView:");
        NativeView nativeAdContainer = adView.findViewById(R.id.native_ad_container);
        TextView adTitle = adView.findViewById(R.id.native_ad_big_image_title_tv);
        ImageView adImg = adView.findViewById(R.id.native_ad_big_image_iv);
        TextView adDesc = adView.findViewById(R.id.native_ad_big_image_desc_tv);
        AppDownloadButton appDownloadBtn = adView.findViewById(R.id.native_ad_big_image_click_bn);
        ImageView closeBtn = adView.findViewById(R.id.native_ad_big_image_close_iv);
        // Uses only the first image, so an ad with no images makes get(0) throw.
        Picasso.get().load(mNativeAd.getImages().get(0).getUri()).transform(transformation).into(adImg);

        adTitle.setText(mNativeAd.getTitle());
        adDesc.setText(mNativeAd.getAdSource());
        // The download button is shown and its status refreshed only when the NativeView registers
        // it; otherwise it is hidden.
        if (nativeAdContainer.register(appDownloadBtn)) {

            appDownloadBtn.setVisibility(View.VISIBLE);

            appDownloadBtn.refreshAppStatus();
        } else {

            appDownloadBtn.setVisibility(View.GONE);

        }
        //关闭按钮
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Removing or dismissing the view is left to the listener.
                nativeAdCloseListener.onNativeClose();
            }
        });
        return adView;
    }


    public static View createSplashView(NativeAd mNativeAd, Context context, final NativeAdCloseListener nativeAdCloseListener) {

        View adView = LayoutInflater.from(context).inflate(R.layout.native_ad_splash_view, null);
        Log.d("LogUtils", "createSplashView:");
        NativeView nativeAdContainer = adView.findViewById(R.id.native_ad_container);
        TextView adTitle = adView.findViewById(R.id.native_ad_big_image_splash_title_tv);
        ImageView adImg = adView.findViewById(R.id.native_ad_big_image_splash_img_iv);
        TextView adDesc = adView.findViewById(R.id.native_ad_big_image_splash_desc_tv);
        AppDownloadButton appDownloadBtn = adView.findViewById(R.id.native_ad_big_image_download_btn);
        Button skipBtn = adView.findViewById(R.id.native_ad_big_image_splash_skip_btn);
        Picasso.get().load(mNativeAd.getImages().get(0).getUri()).transform(transformation).into(adImg);

        adTitle.setText(mNativeAd.getTitle());
        adDesc.setText(mNativeAd.getAdSource());
        if (nativeAdContainer.register(appDownloadBtn)) {

            appDownloadBtn.setVisibility(View.VISIBLE);

            appDownloadBtn.refreshAppStatus();
        } else {

            appDownloadBtn.setVisibility(View.GONE);

        }

        //skip按钮
        skipBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The skip is marked first so that the countdown's last tick does not close again.
                isClick = true;
                nativeAdCloseListener.onNativeClose();
            }
        });
        // Reset before starting so that a skip on an earlier splash does not suppress the
        // automatic close of this one.
        isClick = false;
        SplashTime = 6;
        Time(skipBtn, nativeAdCloseListener);
        return adView;
    }

    /**
     * Each call drops the pending ticks of the previous countdown and replaces mHandler, so only
     * the newest countdown runs.
     */
    private static void Time(final Button skipBtn, final NativeAdCloseListener nativeAdCloseListener) {
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        mHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == -1) {

                    // The check uses the value before the decrement. Starting from 6, the first
                    // tick runs at once and shows 5, then 4, 3, 2 and 1 follow at one-second
                    // steps. The tick about five seconds in sees 1, fails the check, and closes
                    // unless skip was pressed.
                    if (SplashTime-- > 1) {
                        mHandler.sendEmptyMessageDelayed(-1, 1000);
                        skipBtn.setText("跳过   " + SplashTime);
                    } else {
                        if (!isClick) {
                            if (nativeAdCloseListener != null)
                                nativeAdCloseListener.onNativeClose();
                        }

                    }
                }
            }
        };

        mHandler.obtainMessage();
        // The first tick is sent without delay so the label updates as soon as the view is built.
        mHandler.sendEmptyMessage(-1);


    }

    /**
     * Single callback fired when the ad view should go away: from the close button, the skip
     * button, or the end of the splash countdown.
     */
    public interface NativeAdCloseListener {
        void onNativeClose();
    }


}
