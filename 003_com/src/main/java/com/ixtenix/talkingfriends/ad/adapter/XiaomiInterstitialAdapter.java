/*
 * Adapts the Xiaomi mediation full-screen interstitial SDK to the FullpageAdapter lifecycle by
 * turning SDK callbacks into the base class's load, show, click and close notifications. setup
 * initialises the SDK and, 1500 ms later on the calling thread's looper, creates the
 * MMAdFullScreenInterstitial loader. fetch uses that loader to request an ad sized to the current
 * orientation, and the load listener stores the returned ad in mInterstitialAd for show to
 * display. The loader and the loaded ad are the state shared between calls: a fetch that runs
 * before any loader exists reports a failed load, and a show before a successful load reports a
 * failed show. Both ids come from grid params, with appId used for SDK initialisation and
 * interstitialId naming the ad slot.
 */
package com.ixtenix.talkingfriends.ad.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.util.Log;

import com.ixtenix.ads.adapters.BaseAdapter;
import com.ixtenix.ads.adapters.FullpageAdapter;
import com.ixtenix.ads.interfaces.O7AdType;
import com.ixtenix.ads.interfaces.O7LoadStatus;
import com.ixtenix.funnetworks.util.Logger;
import com.ixtenix.funnetworks.util.NonObfuscatable;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.fullscreeninterstitial.MMAdFullScreenInterstitial;
import com.xiaomi.ad.mediation.fullscreeninterstitial.MMFullScreenInterstitialAd;

public class XiaomiInterstitialAdapter extends FullpageAdapter<XiaomiInterstitialAdapter.GridParams>{
    private final String TAG = "LIBADS_"+XiaomiInterstitialAdapter.class.getName();
    private Context context;

    /**
     * Ad returned by the last successful load; only the load listener sets it, and show reads it.
     */
    private MMFullScreenInterstitialAd mInterstitialAd;

    public XiaomiInterstitialAdapter(Context context, String placementId, O7AdType adType) {
        super(context, placementId, adType);
        this.context = context;
        com.ixtenix.funnetworks.util.Log.i(TAG, "construct Miui interstitial adapter");
    }

    /**
     * SDK loader, created once, either by the delayed task in setup or by a fetch that finds it
     * null; both paths call onCreate right after construction.
     */
    private MMAdFullScreenInterstitial mHroInterstitialAd;

    @Override
    public void setup(Activity activity) {
        super.setup(activity);
        XiaomiInit.initXiaomi(activity, getPlacementId());
        com.ixtenix.funnetworks.util.Log.i(TAG, "Setup Miui Intertsitial AD provider");

        // The Handler is bound to the calling thread's looper, so the loader is created 1500 ms
        // after initXiaomi. The null check keeps an instance that a fetch created first.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mHroInterstitialAd == null) {
                    mHroInterstitialAd = new MMAdFullScreenInterstitial(
                            activity.getApplicationContext(),
                            XiaomiInterstitialAdapter.this.getChannelId());
                    mHroInterstitialAd.onCreate();
                }
            }
        }, 1500);

    }

    @Override
    public void fetch(Activity activity) {
        Log.i(TAG, "Start fetch Miui Intertstitial ");
        // With no loader yet, one is created for the next fetch, and this request is reported as
        // failed at once instead of loading.
        if (mHroInterstitialAd == null) {
            Log.i(TAG, "Miui Intertstitial mAdWorker == null");
            mHroInterstitialAd = new MMAdFullScreenInterstitial(activity.getApplicationContext(), getChannelId());
            mHroInterstitialAd.onCreate();
            adLoadFailed();
            return;
        }

        MMAdConfig adConfig = new MMAdConfig();
        adConfig.supportDeeplink = true;
        adConfig.setInsertActivity(activity);
        // Image size follows orientation: landscape asks for 1920 wide by 1080 high, and portrait
        // swaps these to 1080 by 1920.
        boolean isLandScape = activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        if (isLandScape){
            adConfig.videoOrientation = MMAdConfig.Orientation.ORIENTATION_HORIZONTAL;
            adConfig.imageHeight = 1080;
            adConfig.imageWidth = 1920;
        }else {
            adConfig.videoOrientation = MMAdConfig.Orientation.ORIENTATION_VERTICAL;
            adConfig.imageHeight = 1920;
            adConfig.imageWidth = 1080;
        }
        mHroInterstitialAd.load(adConfig, adInterstitialLoad);

    }

    /**
     * Load callbacks: on success the ad is kept for show and readiness is signalled; any error
     * maps to O7LoadStatus.OTHER.
     */
    private MMAdFullScreenInterstitial.FullScreenInterstitialAdListener adInterstitialLoad = new MMAdFullScreenInterstitial.FullScreenInterstitialAdListener() {

        @Override
        public void onFullScreenInterstitialAdLoaded(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {
            mInterstitialAd = mmFullScreenInterstitialAd;
            adReady();
        }

        @Override
        public void onFullScreenInterstitialAdLoadError(MMAdError mmAdError) {
            Log.d(TAG,"xiaomi Interstitial load fail: " + mmAdError.toString());
            adLoadFailed();
        }
    };

    @Override
    public void show(Activity activity) {
        com.ixtenix.funnetworks.util.Log.i(TAG, "Let's show Miui Interstitial");

        // Without a successful load there is no ad object, so the show is reported as failed
        // without calling the SDK.
        if (mInterstitialAd == null){
            adShowFailed();
            return;
        }
        // The interaction listener is attached on each show just before display, so its callbacks
        // drive show success, click and close.
        mInterstitialAd.setInteractionListener(adInterstitialShow);
        mInterstitialAd.showAd(activity);
    }

    private MMFullScreenInterstitialAd.FullScreenInterstitialAdInteractionListener adInterstitialShow = new MMFullScreenInterstitialAd.FullScreenInterstitialAdInteractionListener() {
        @Override
        public void onAdShown(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {
            adShowSuccess();
        }

        @Override
        public void onAdClicked(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {
            adClicked();
        }

        @Override
        public void onAdClosed(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {
            adClosed();
        }

        // Skip and completion are ignored; the close callback is what reports the end of the ad to
        // the base class.
        @Override
        public void onAdVideoSkipped(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {

        }

        @Override
        public void onAdVideoComplete(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {
        }

        // A render failure goes through the load-failure path with status OTHER, not through
        // adShowFailed.
        @Override
        public void onAdRenderFail(MMFullScreenInterstitialAd mmFullScreenInterstitialAd, int i, String s) {
            Log.d(TAG,"onAdRenderFail: " + i +" , " + s);
            adLoadFailed();
        }

    };

    /**
     * The SDK app id comes from the grid param appId, not from the placementId given to the
     * constructor.
     */
    @Override
    public String getPlacementId() {
        return getGridParams().appId;
    }

    public String getChannelId() {
        return getGridParams().interstitialId;
    }

    /**
     * Supplies the GridParams subclass, so the base class holds a typed instance carrying appId
     * and interstitialId.
     */
    @Override
    protected XiaomiInterstitialAdapter.GridParams newGridParams() {
        return new XiaomiInterstitialAdapter.GridParams();
    }

    private void adLoadFailed() {
        com.ixtenix.funnetworks.util.Log.d(TAG, "Miui interstitial SDK onAdFailed");
        super.onAdLoadFailed(O7LoadStatus.OTHER);
    }

    private void adShowFailed() {
        Logger.debug(TAG, "Miui interstitial onAdShow");
        super.onAdShowFail();
    }

    private void adShowSuccess() {
        com.ixtenix.funnetworks.util.Log.d(TAG, "Miui interstitial onAdShow");
        super.onAdShowSuccess();
    }

    private void adReady() {
        Log.d(TAG, "Miui interstitial SDK onAdReady");
        super.onAdLoadSuccess();
    }

    private void adClicked() {
        com.ixtenix.funnetworks.util.Log.d(TAG, "Miui interstitial SDK onAdClick");
        super.onAdClicked();
    }

    private void adClosed() {
        com.ixtenix.funnetworks.util.Log.d(TAG, "Miui interstitial SDK onAdClose");
        // Passing false means the close carries no reward, because this adapter never grants one.
        super.onAdClosed(false);
    }

    /**
     * Configuration fields; getParams describes them by appId only, as placement=<appId>.
     */
    public static class GridParams extends BaseAdapter.GridParams implements NonObfuscatable {
        public String appId;
        public String interstitialId;

        @Override
        protected String getParams() {
            return "placement=" + appId;
        }
    }

}
