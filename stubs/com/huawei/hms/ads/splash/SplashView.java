// Stand-in for the HMS Ads SDK's splash view (ads are not rebuilt): loading shows the local placeholder ad for three seconds, then dismisses it; a tap is a click.
package com.huawei.hms.ads.splash;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.huawei.hms.ads.AdParam;

import standin.ads.PlaceholderAd;
import standin.ads.StandInAd;

/**
 * load swaps in a tappable placeholder, then schedules loaded and shown events and a later
 * dismissal.
 */
public class SplashView extends FrameLayout {
    private static final long SHOW_MILLIS = 3000;
    private SplashAdDisplayListener displayListener = new SplashAdDisplayListener();

    public static class SplashAdLoadListener {
        public void onAdLoaded() {
        }

        public void onAdFailedToLoad(int errorCode) {
        }

        public void onAdDismissed() {
        }
    }

    public SplashView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * These setters ignore their arguments, unlike HMS, which applies them to the splash screen.
     */
    public void setLogo(View logo) {
    }

    public void setLogoResId(int resId) {
    }

    public void setMediaNameResId(int resId) {
    }

    public void setSloganResId(int resId) {
    }

    public void setAudioFocusType(int type) {
    }

    public void setAdDisplayListener(SplashAdDisplayListener listener) {
        displayListener = listener;
    }

    public void load(String adId, int orientation, AdParam param, final SplashAdLoadListener listener) {
        removeAllViews();
        View creative = PlaceholderAd.bannerView(getContext(), "Huawei splash " + adId);
        creative.setOnClickListener(v -> displayListener.onAdClick());
        addView(creative, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        StandInAd.post(() -> {
            listener.onAdLoaded();
            displayListener.onAdShowed();
        });
        StandInAd.postDelayed(listener::onAdDismissed, SHOW_MILLIS);
    }
}
