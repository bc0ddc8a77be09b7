/*
 * Connects the AdUnion interstitial SDK to the InterAdapter base. realFetch either reports an init
 * failure and retries the shared init, or creates a new AdUnionInterstitial with this adapter as
 * its listener; load results come back through onInterstitialLoaded and onInterstitialLoadFailed.
 * realShow calls show on the object from the last fetch and reports show success at once. If there
 * is no such object, it creates one and reports a show failure. All reports share one resultMap,
 * which is cleared on each fetch and show.
 */
package com.braletor.channel.ad.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.braletor.ads.Constant;
import com.braletor.ads.BradedexAdType;
import com.braletor.ads.adapter.InterAdapter;
import com.elvatix.adunion.AdUnionInterstitial;
import com.elvatix.adunion.listener.OnAuInterstitialAdListener;

import java.util.HashMap;
import java.util.Map;

public class Ad4399InterstitialAdapter extends InterAdapter implements OnAuInterstitialAdListener {
    private static final String TAG = "LogUtils_" + Ad4399InterstitialAdapter.class.getName();
    /**
     * Assigned by a successful realFetch or a failed realShow, and cleared by recycle.
     */
    private AdUnionInterstitial interstitialAd;
    private Activity activity;
    private Map<Object, Object> resultMap;

    public Ad4399InterstitialAdapter(Context context, String gridName, BradedexAdType adType) {
        super(context, gridName, adType);
    }

    @Override
    public void setUp(Activity activity) {
        this.activity = activity;
        Log.i(TAG, "setUp");
        Ad4399Init.init(activity, Constant.CHANNEL_AD_APP_ID, null);
    }


    @Override
    public void realFetch(String adPositionId) {
        Log.i(TAG, "Start fetch Ad4399Intertital, poId: ");
        if (this.resultMap == null) {
            this.resultMap = new HashMap<>();
        } else {
            this.resultMap.clear();
        }
        this.resultMap.put("adPositionId", adPositionId);
        // This is the same init-retry path as the other adapters: report the failure now, then let
        // Ad4399Init start a new attempt if none is pending.
        if (!Ad4399Init.isInitSucc) {
            Log.e(TAG, "init fail, reinit!");
            this.resultMap.put("ad_errcode", "-1");
            this.resultMap.put("ad_errmsg", "init fail");
            onAdLoadFail(this.resultMap);
            Ad4399Init.init(activity, Constant.CHANNEL_AD_APP_ID, null);
        } else {
            // No separate load call is made here; load results arrive through this adapter's
            // listener methods.
            this.interstitialAd = new AdUnionInterstitial(activity, Constant.CHANNEL_AD_INTER_ID, this);
        }
    }

    @Override
    public void realFetch(String adPositionId, int width, int height) {

    }

    @Override
    public void realShow(String adPositionId) {
        Log.i(TAG, "Let's show Ad4399Intertital");
        if (this.resultMap == null) {
            this.resultMap = new HashMap<>();
        } else {
            this.resultMap.clear();
        }
        this.resultMap.put("adPositionId", adPositionId);
        if (this.interstitialAd != null) {
            Log.i(TAG, "call show() of Ad4399Intertital");
            // Show success is reported right after show() is called, not from an SDK callback,
            // with an empty ad_view_config entry.
            this.interstitialAd.show();
            this.resultMap.put("ad_view_config", "");
            onAdShowSuccess(this.resultMap);
        } else {
            Log.i(TAG, "Ad 4399 onInterstitialShowFailed");
            // A fresh interstitial is created so a later realShow can find one, but this call
            // still reports failure.
            this.interstitialAd = new AdUnionInterstitial(activity, Constant.CHANNEL_AD_INTER_ID, this);
            this.resultMap.put("ad_errcode", "-1");
            this.resultMap.put("ad_errmsg", "4399 ad show fail");
            onAdShowFail(this.resultMap);
        }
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
            this.interstitialAd = null;
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    @Override
    public void onInterstitialLoaded() {
        Log.d(TAG, "Ad 4399 onInterstitialLoaded");
        onAdLoadSuccess(this.resultMap);
    }

    @Override
    public void onInterstitialLoadFailed(String s) {
        Log.d(TAG, "Ad 4399 onInterstitialLoadFailed " + s);
        // The error is added to the map from the latest fetch or show, which also carries that
        // call's adPositionId.
        resultMap.put("ad_errcode", "-1");
        resultMap.put("ad_errmsg", s);
        onAdLoadFail(this.resultMap);
    }

    @Override
    public void onInterstitialClicked() {
        Log.d(TAG, "Ad 4399 onInterstitialClicked");
        onAdClicked(this.resultMap);
    }

    @Override
    public void onInterstitialClosed() {
        Log.d(TAG, "Ad 4399 onInterstitialClosed");
        // An interstitial close always reports is_complete as false.
        this.resultMap.put("is_complete", false);
        onAdClosed(this.resultMap);
    }
}
