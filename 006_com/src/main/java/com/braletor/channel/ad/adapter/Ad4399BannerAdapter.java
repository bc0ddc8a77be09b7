/*
 * Connects the AdUnion banner SDK to the BannerAdapter base. setUp starts the shared SDK init
 * through Ad4399Init. realFetch either reports an init failure and retries init, or builds a new
 * AdUnionBanner that loads into a reusable FrameLayout container. The SDK then reports back
 * through the OnAuBannerAdListener methods; onBannerLoaded keeps the returned view, and realShow
 * and getView place it in the container. Every report to the base uses one resultMap, which each
 * fetch or show clears and fills again with the position id. setUp must run first because the
 * container and the SDK banner are both built from the stored activity.
 */
package com.braletor.channel.ad.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.braletor.ads.Constant;
import com.braletor.ads.BradedexAdType;
import com.braletor.ads.adapter.BannerAdapter;
import com.elvatix.adunion.AdUnionBanner;
import com.elvatix.adunion.listener.OnAuBannerAdListener;

import java.util.HashMap;
import java.util.Map;

public class Ad4399BannerAdapter extends BannerAdapter implements OnAuBannerAdListener {
    private final String TAG = "LogUtils_" + Ad4399BannerAdapter.class.getName();
    /**
     * Static, so one banner request object is shared by every instance of this adapter, and each
     * requestBanner call replaces it.
     */
    private static AdUnionBanner bannerAd;
    /**
     * Created on the first request and reused afterwards; showBanner only toggles its visibility.
     */
    private FrameLayout bannerContainer = null;
    /**
     * Set only by the sized realFetch. When null, getView adds the view with default params and
     * realShow does not attach it.
     */
    private FrameLayout.LayoutParams layoutParams = null;
    /**
     * One map is reused for every report to the base; keys used are adPositionId, ad_errcode,
     * ad_errmsg and is_complete.
     */
    private Map<Object, Object> resultMap;
    private Activity activity;
    /**
     * Set by onBannerLoaded; null before the first successful load and after recycle.
     */
    private View _4399bannerView = null;

    public Ad4399BannerAdapter(Context context, String gridName, BradedexAdType adType) {
        super(context, gridName, adType);
    }

    @Override
    public void setUp(Activity activity) {
        this.activity = activity;
        Log.e(TAG, "Setup 4399 Banner AD provider");
        Ad4399Init.init(activity, Constant.CHANNEL_AD_APP_ID, null);
    }


    @Override
    public void realFetch(String adPositionId) {
        Log.i(TAG, "realFetch");
        // The map is cleared rather than replaced, so error keys from an earlier attempt do not
        // leak into this fetch's reports.
        if (this.resultMap == null) {
            this.resultMap = new HashMap<>();
        } else {
            this.resultMap.clear();
        }
        this.resultMap.put("adPositionId", adPositionId);
        // Ad4399Init.init does nothing while an earlier attempt is pending or has succeeded, so a
        // retry only starts once a failure has been recorded.
        if (!Ad4399Init.isInitSucc) {
            this.resultMap.put("ad_errcode", "-1");
            this.resultMap.put("ad_errmsg", "banner init fail");
            onAdLoadFail(this.resultMap);
            Ad4399Init.init(activity, Constant.CHANNEL_AD_APP_ID, null);
        } else {
            requestBanner();
        }
    }

    @Override
    public void realFetch(String adPositionId, int width, int height) {
        if (this.resultMap == null) {
            this.resultMap = new HashMap<>();
        } else {
            this.resultMap.clear();
        }
        this.resultMap.put("adPositionId", adPositionId);
        // Width and height go straight into LayoutParams, so MATCH_PARENT (-1) and WRAP_CONTENT
        // (-2) are accepted as well as pixel sizes.
        this.layoutParams = new FrameLayout.LayoutParams(width, height);
        if (!Ad4399Init.isInitSucc) {
            this.resultMap.put("ad_errcode", "-1");
            this.resultMap.put("ad_errmsg", "banner init fail");
            onAdLoadFail(this.resultMap);
            Ad4399Init.init(activity, Constant.CHANNEL_AD_APP_ID, null);
        } else {
            requestBanner();
        }
    }

    private void requestBanner() {
        try {
            if (bannerContainer == null) {
                bannerContainer = new FrameLayout(activity);
            }
            // Drops the previous banner view so the container only ever holds the next loaded one.
            bannerContainer.removeAllViews();
            bannerAd = new AdUnionBanner(activity, Constant.CHANNEL_AD_BANNER_ID, this);
            bannerAd.loadAd();
        } catch (Exception e) {
            this.resultMap.put("ad_errcode", "-1");
            this.resultMap.put("ad_errmsg", "4399 banner load fail");
            onAdLoadFail(this.resultMap);
            e.printStackTrace();
        }
    }

    @Override
    public void realShow(String adPositionId) {
        if (this.resultMap == null) {
            this.resultMap = new HashMap<>();
        } else {
            this.resultMap.clear();
        }
        this.resultMap.put("adPositionId", adPositionId);
        if (_4399bannerView == null) {
            Log.d(TAG, "4399 banner view is null");
            this.resultMap.put("ad_errcode", "-1");
            this.resultMap.put("ad_errmsg", "4399 banner view is null");
            onAdLoadFail(this.resultMap);
            return;
        }
        // A view that already has a parent is not added again, because Android throws
        // IllegalStateException when one view is added twice.
        if (this._4399bannerView.getParent() == null && this.layoutParams != null) {
            this.bannerContainer.addView(this._4399bannerView, this.layoutParams);
        }
        getViewConfig(this.getView(), this.resultMap);
    }

    @Override
    public void showBanner(boolean b) {
        Log.i(TAG, "showBanner = " + b);
        if (bannerContainer != null) {
            bannerContainer.setVisibility(b ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public View getView() {
        Log.i(TAG, "getView");
        // Rebuilds the container on every call: it removes what is there and adds the loaded view,
        // with the stored size params if a sized fetch set them.
        if (_4399bannerView != null) {
            this.bannerContainer.removeAllViews();
            if (this.layoutParams != null) {
                this.bannerContainer.addView(this._4399bannerView, this.layoutParams);
            } else {
                this.bannerContainer.addView(_4399bannerView);
            }
            getViewConfig(_4399bannerView, this.resultMap);
            return bannerContainer;
        }
        // With no loaded view, a load failure is reported and null is returned.
        this.resultMap.put("ad_errcode", "-1");
        this.resultMap.put("ad_errmsg", "4399 banner load fail");
        onAdLoadFail(this.resultMap);
        return null;
    }

    @Override
    public void hide() {
        Log.i(TAG, "hide");
    }

    @Override
    public void close() {

    }

    @Override
    public void recycle() {
        try {
            // The container and resultMap are kept; only the SDK references are dropped, so the
            // next fetch creates fresh ones.
            _4399bannerView = null;
            bannerAd = null;
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    @Override
    public void onBannerLoaded(View view) {
        Log.d(TAG, "Ad4399 onBannerLoaded");
        // The view is kept for realShow and getView; the success report carries the map from the
        // latest fetch.
        _4399bannerView = view;
        onAdLoadSuccess(this.resultMap);
    }

    @Override
    public void onBannerFailed(String s) {
        Log.d(TAG, "Ad4399 onBannerFailed: " + s);
        this.resultMap.put("ad_errcode", "-1");
        this.resultMap.put("ad_errmsg", s);
        onAdLoadFail(this.resultMap);
    }

    @Override
    public void onBannerClicked() {
        Log.d(TAG, "Ad4399 onBannerClicked");
        onAdClicked(this.resultMap);
    }

    @Override
    public void onBannerClosed() {
        Log.d(TAG, "Ad4399 onBannerClosed");
        // A banner close always reports is_complete as false.
        this.resultMap.put("is_complete", false);
        onAdClosed(this.resultMap);
    }
}
