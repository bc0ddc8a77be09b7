/*
 * Loads a banner ad into a caller-supplied container through one shared BannerAd. loadBanner
 * reuses the stored banner view when the activity, container and callback are the same as last
 * time. Otherwise it detaches and destroys the old view and builds a new one. Either way it then
 * hides the soft keyboard and starts a load. When the ad arrives, the listener clears the
 * container and adds the banner at full display width, and closing the ad clears the container
 * again.
 */
package com.game.officialad.activity;

import android.app.Activity;
import android.graphics.Point;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

import com.game.officialad.c.AdConfig;
import com.game.officialad.callback.ADCallback;
import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.comm.util.AdError;

/**
 * Singleton holding one banner view. The view and its listener are built on the first loadBanner
 * call and reused after that until a call passes a different activity, container or callback.
 */
public class BannerAd {
    public static final String TAG = "GDTBannerAd";

    public static BannerAd instance;
    public UnifiedBannerView bannerView;
    public FrameLayout container;
    /**
     * The three arguments the current bannerView was built with; loadBanner compares them by
     * reference to decide whether the view can be reused.
     */
    private Activity boundContext;
    private ViewGroup boundContainer;
    private ADCallback boundCallback;

    public static  BannerAd getInstance(){
        if (instance == null){
            instance = new BannerAd();
        }
        return instance;
    }

    public void loadBanner(final Activity context, final int cnt, final ViewGroup container, final ADCallback callback){
        // These are identity checks: passing the very same activity, container and callback
        // objects keeps the existing view and only reloads it.
        if (bannerView == null || context != boundContext || container != boundContainer || callback != boundCallback) {
            if (bannerView != null) {
                // The view is detached before destroy so the destroyed view is not left inside the
                // container it was shown in.
                if (bannerView.getParent() instanceof ViewGroup) {
                    ((ViewGroup) bannerView.getParent()).removeView(bannerView);
                }
                bannerView.destroy();
            }
            boundContext = context;
            boundContainer = container;
            boundCallback = callback;
            // The listener captures the context, container and callback of the call that built it.
            // A call with different arguments builds a new view and listener.
            bannerView = new UnifiedBannerView(context, AdConfig.platformOneBannerCode, new UnifiedBannerADListener() {
                @Override
                public void onNoAD(AdError adError) {
                    callback.onAdError(adError.getErrorCode(),adError.getErrorMsg());
                }

                @Override
                public void onADReceive() {
                    callback.onAdLoadSuccess();
                    callback.onAdShown();
                    // Clearing the container first also detaches bannerView if it is already a
                    // child from an earlier load, since Android's addView rejects a view that
                    // still has a parent.
                    container.removeAllViews();
                    Point size = new Point();
                    context.getWindowManager().getDefaultDisplay().getSize(size);
                    // Height keeps a 6.4:1 width-to-height ratio; for example, a 1080-pixel-wide
                    // display gives 1080 / 6.4 = 168.75, rounded to 169 pixels.
                    container.addView(bannerView, new FrameLayout.LayoutParams(size.x, Math.round(size.x / (float) 6.4)));
                }

                @Override
                public void onADExposure() {
                }

                @Override
                public void onADClosed() {
                    callback.onAdCompleted();
                    container.removeAllViews();
                }

                @Override
                public void onADClicked() {callback.onAdClicked(); }

                @Override
                public void onADLeftApplication() {

                }

                @Override
                public void onADOpenOverlay() {
                }

                @Override
                public void onADCloseOverlay() {
                }
            });
        }
        hideKeyboard(context);

        bannerView.loadAD();
    }

    /**
     * Does nothing when no view in the activity has focus, because there is then no window token
     * to hide the keyboard from.
     */
    public void hideKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        View view = activity.getCurrentFocus();
        if (view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
