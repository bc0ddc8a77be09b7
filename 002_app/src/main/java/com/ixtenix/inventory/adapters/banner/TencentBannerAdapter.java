/*
 * Wraps a Tencent UnifiedBannerView in the app's banner adapter interface. setup keeps the
 * Activity, creates a FrameLayout container once and reads the notch height. load builds a fresh
 * banner view inside that container and starts its request. show returns the container, so the
 * host places it once while banner views are swapped inside it. The adapter is also the banner's
 * listener, passing receive, exposure, click, close and failure events to the callback stored by
 * load. setup must run before load, because getBanner uses mActivity and mContainer.
 */
package com.ixtenix.inventory.adapters.banner;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.quanorix.Initialization;
import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.comm.constants.LoadAdParams;
import com.qq.e.comm.util.AdError;

import ads.adapter.AdAdapterCallback;
import ads.adapter.BannerAdapter;
import ads.adapter.error.AdLoadError;
import ads.adapter.error.AdErrorCode;
import app.ads.type.BannerMode;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TencentBannerAdapter implements BannerAdapter, UnifiedBannerADListener {

    public final String TAG = "JKMAO_AD_BANNER_" + TencentBannerAdapter.class.getSimpleName();

    public static final String APP_ID_KEY = "appId";
    public static final String BANNER_ID_KEY = "placement";

    public Map<String, String> placements;
    public Map<String, Object> payload;
    /**
     * Set by getBannerSize and only logged in load; it stays 0 if getBannerSize has not run.
     */
    public int orientation;
    public FrameLayout contentLayout;
    public AdAdapterCallback adProviderProxyCallback;
    public FrameLayout mContainer;
    public UnifiedBannerView unifiedBannerView;
    public Activity mActivity;
    /**
     * Notch height read from Initialization's JSON and only logged; it stays null when parsing
     * fails or the key is absent, since getString throws then.
     */
    public String notch_Y = null;

    public TencentBannerAdapter(Map<String, String> placements, Map<String, Object> payload) {
        this.placements = placements;
        this.payload = payload;
        Log.d(TAG, "construct TencentAd Banner adapter:" + this.getPlacementId());
    }


    private String getAppId() {
        return placements.get(APP_ID_KEY);
    }

    private String getPlacementId() {
        return placements.get(BANNER_ID_KEY);
    }


    private FrameLayout.LayoutParams getUnifiedBannerLayoutParams() {
        final Point screenSize = new Point();
        mActivity.getWindowManager().getDefaultDisplay().getSize(screenSize);
        // Full screen width, and a height of that width divided by 6.4 and rounded; for example, a
        // 1080 px wide screen gives 1080 by 169, since 1080 / 6.4 = 168.75.
        return new FrameLayout.LayoutParams(screenSize.x, Math.round(screenSize.x / 6.4F));
    }


    @Override
    public void setup(Activity activity) {
        Log.d(TAG, "TencentBanner  setup ");
        mActivity = activity;


        // The container is reused across setup calls, so the view that show hands out stays the
        // same object.
        if (null == mContainer) {
            mContainer = new FrameLayout(activity);
        }


        // A notch parse failure is only printed, and setup still completes with notch_Y unchanged.
        try {
            JSONObject notchObj = new JSONObject(Initialization.getPhoneNotchInfo());
            notch_Y = notchObj.getString("notch_height");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    @Override
    public BannerMode getBannerSize(Context context) {
        orientation = context.getResources().getConfiguration().orientation;
        // Landscape gets NORMAL; portrait or any other orientation value gets FIT_PARENT.
        return orientation == Configuration.ORIENTATION_LANDSCAPE ? BannerMode.NORMAL : BannerMode.FIT_PARENT;
    }

    @Override
    public void load(Activity activity, AdAdapterCallback proxyCallback) {
        adProviderProxyCallback = proxyCallback;
        // Each load destroys the previous banner view and builds a new one before calling loadAD.
        this.getBanner().loadAD();
        Log.d(TAG, "TencentBanner load Action: " + notch_Y + "  " + orientation);
    }

    @Override
    public View show() {
        Log.d(TAG, "TencentBanner  show ");
        if (adProviderProxyCallback != null) {
            // onADExposure reports exposure again when the SDK signals it.
            adProviderProxyCallback.onAdExposed();        //曝光事件
        }
        return mContainer;
    }


    @Override
    public void clean() {
        Log.d(TAG, "TencentBanner clean  ");
        // Destroying and nulling the view, then emptying the container, leaves the adapter ready
        // for another load.
        if (unifiedBannerView != null) {
            unifiedBannerView.destroy();
            unifiedBannerView = null;
        }
        this.removeView();
    }


    @Override
    public void onADReceive() {
        Log.d(TAG, "TencentBanner onADReceive Successful");
        // The listener methods call the stored callback without a null check, so they rely on load
        // having run first.
        adProviderProxyCallback.onAdLoaded();
    }

    @Override
    public void onADExposure() {
        Log.d(TAG, "TencentBanner  onAdshow ");
        adProviderProxyCallback.onAdExposed();

    }

    @Override
    public void onADClosed() {
        Log.d(TAG, "TencentBanner  onAdClose ");
        adProviderProxyCallback.onAdClosed();
        // The view is destroyed but the field still holds it until the next getBanner or clean.
        if (unifiedBannerView != null) {
            unifiedBannerView.destroy();
        }
        this.removeView();
    }

    @Override
    public void onADClicked() {
        Log.d(TAG, "TencentBanner  onAdClick ");
        adProviderProxyCallback.onAdClicked();

    }

    @Override
    public void onADLeftApplication() {
        // Only logged; no callback is passed on for leaving the app or for the overlay events
        // below.
        Log.d(TAG, "TencentBanner   onADLeftApplication 由于广告点击离开 APP 时调用 ");
    }

    @Override
    public void onADOpenOverlay() {
        Log.d(TAG, "TencentBanner   onADOpenOverlay 废弃方法");
    }

    @Override
    public void onADCloseOverlay() {
        Log.d(TAG, "TencentBanner   onADCloseOverlay 废弃方法");
    }

    @Override
    public void onNoAD(AdError adError) {
        Log.d(TAG, "TencentBanner onAdFailed -code:" + adError.getErrorCode() + " -messag:" + adError.getErrorMsg());

        adProviderProxyCallback.onAdLoadFailed(new AdLoadError(AdErrorCode.OTHER, adError.getErrorMsg()));

        // A failed fill also empties the container, so show then returns an empty layout.
        this.removeView();
    }


    /**
     * Each call destroys any previous view, clears the container, builds a new view with this
     * adapter as listener, refresh value 60 and a dev-extra tag, then adds it at the size from
     * getUnifiedBannerLayoutParams.
     */
    public UnifiedBannerView getBanner() {
        if (unifiedBannerView != null) {
            unifiedBannerView.destroy();
        }
        this.removeView();

        Map<String, String> extraInfo = new HashMap<>();
        extraInfo.put("custom_key", "banner");
        LoadAdParams loadAdParams = new LoadAdParams();

        loadAdParams.setDevExtra(extraInfo);
        unifiedBannerView = new UnifiedBannerView(mActivity, getPlacementId(), this);

        unifiedBannerView.setRefresh(60);
        unifiedBannerView.setLoadAdParams(loadAdParams);
        mContainer.addView(unifiedBannerView, getUnifiedBannerLayoutParams());

        return unifiedBannerView;
    }


    private void removeView() {
        if (null != mContainer) {
            mContainer.removeAllViews();
        }
    }
}
