/*
 * Loads an HMS native ad and shows it as a full-display overlay window built from the big-image
 * layout. realFetch starts a new loader and stores the delivered ad. realShow, for the big-image
 * interstitial subtype only, builds a fresh view from that ad and adds it through the
 * WindowManager, and the view's close button removes it again. setUp must run first, because both
 * the loader and the window manager come from the stored activity.
 */
package com.braletor.channel.ad.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.huawei.hms.ads.AdListener;
import com.huawei.hms.ads.AdParam;
import com.huawei.hms.ads.nativead.NativeAd;
import com.huawei.hms.ads.nativead.NativeAdLoader;
import com.braletor.ads.Constant;
import com.braletor.ads.BradedexAdType;
import com.braletor.ads.adapter.NativeAdapter;

import java.util.HashMap;
import java.util.Map;

public class HuaweiNativeAdapter extends NativeAdapter {
    private final String TAG = "LogUtils_" + HuaweiNativeAdapter.class.getName();
    private Activity activity;
    private NativeAdLoader nativeAdLoader;
    private NativeAd mNativeAd;
    private Map<Object, Object> resultMap;
    /**
     * Holds the most recently built overlay view, so that showNativeView(false) removes exactly
     * the view that was added.
     */
    private View adViewContainer;//广告父控件容器

    public HuaweiNativeAdapter(Context context, String placeId, BradedexAdType type) {
        super(context, placeId, type);
    }

    @Override
    public void setUp(Activity activity) {
        Log.i(TAG, "native setUp");
        this.activity = activity;
        HuaweiInit.init(activity);
    }

    @Override
    public void realFetch(String id, String type) {
        if (resultMap == null) {
            resultMap = new HashMap<>();
        } else {
            resultMap.clear();
        }
        resultMap.put("sub_type", type);
        resultMap.put("adPositionId", id);
        // A new loader is built on every fetch. The loaded ad arrives through the native-ad
        // listener, not through the AdListener's onAdLoaded.
        nativeAdLoader = new NativeAdLoader.Builder(activity, Constant.CHANNEL_AD_NATIVE_ID)
                .setNativeAdLoadedListener(new NativeAd.NativeAdLoadedListener() {
                    @Override
                    public void onNativeAdLoaded(NativeAd nativeAd) {
                        // Stores the ad and reports load success; the AdListener's onAdLoaded is
                        // empty.
                        mNativeAd = nativeAd;
                        onAdLoadSuccess(resultMap);
                    }
                })
                .setAdListener(new AdListener() {
                    @Override
                    public void onAdFailed(int i) {
                        Log.i("LogUtils", "HuaweiNativeAdapter--fetchNativeAd-onAdFailed");
                        // A failed load leaves any earlier mNativeAd in place, so a later show
                        // still uses that older ad.
                        resultMap.put("ad_errcode", i + "");
                        resultMap.put("ad_errmsg", "native ad fetch failed");
                        onAdLoadFail(resultMap);
                    }

                    @Override
                    public void onAdLoaded() {

                    }
                }).build();

        nativeAdLoader.loadAd(new AdParam.Builder().build());
    }

    @Override
    public void realShow(Activity activity, String id, String type, String ext) {
        Log.i(TAG, "realShow = " + type);
        if (resultMap == null) {
            resultMap = new HashMap<>();
        } else {
            resultMap.clear();
        }
        resultMap.put("adPositionId", id);
        resultMap.put("sub_type", type);
        // Any other subtype returns without showing or reporting anything.
        if (type.equals(Constant.AdSubType.NATIVE_BIG_IMAGE_INTER.getTypeId())) {
            // With no loaded ad this only logs; no show-failure callback is sent.
            if (mNativeAd == null) {
                Log.i(TAG, "native ad not loaded");
                return;
            }
            // An overlay still attached from an earlier show is removed before it is replaced, so
            // only one ad window is on screen.
            if (adViewContainer != null && adViewContainer.getParent() != null) {
                showNativeView(false);
            }
            // The close callback removes the overlay window; no close event is reported to the
            // base adapter here.
            adViewContainer = HuaweiNativeViewFactory.createBigImgAdView(mNativeAd, activity, new HuaweiNativeViewFactory.NativeAdCloseListener() {
                @Override
                public void onNativeClose() {
                    showNativeView(false);
                }
            });
            showNativeView(true);
        }
    }

    private void showNativeInter(boolean show) {
        final WindowManager windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        final WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        // Not focusable, so key input stays with the activity's window; no-limits lets the panel
        // extend past the screen decorations.
        layoutParams.flags |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        layoutParams.flags |= WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
        layoutParams.gravity = Gravity.CENTER;
        // A panel window is placed above the activity's own window.
        layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_PANEL;
        layoutParams.format = PixelFormat.TRANSLUCENT;
        final Display display = windowManager.getDefaultDisplay();
        final Point point = new Point();
        display.getSize(point);
        // Sized to the default display, for example 1080 by 2340 on such a screen, so the ad
        // covers the whole screen.
        layoutParams.width = point.x;
        layoutParams.height = point.y;
        if (show) {
            windowManager.addView(adViewContainer, layoutParams);
        } else {
            // Removal needs only the view, so the params built above are unused on this path.
            windowManager.removeView(adViewContainer);
        }
    }

    @Override
    public void showNativeView(boolean show) {
        Log.i(TAG, "showNativeView = " + show);
        // Does nothing until realShow has created a view.
        if (adViewContainer != null)
            showNativeInter(show);
    }

    @Override
    public void recycle() {
    }

    @Override
    public void hide() {

    }

    @Override
    public void close() {

    }
}
