/*
 * Loads and shows Vivo interstitial ads through the ad framework's full-page adapter, using the
 * VivoInterstitialAd API with an IAdListener. setup initialises the Vivo SDK with the appId. Each
 * fetch builds a new ad from the interstitial id and then starts loading it. Its listener forwards
 * show, failure, ready, click and close straight to the base adapter. show displays the ad from
 * the latest fetch and does nothing if no fetch has happened.
 */
package com.ixtenix.talkingfriends.ad.adapter;

import android.app.Activity;
import android.content.Context;

import com.ixtenix.ads.adapters.BaseAdapter;
import com.ixtenix.ads.adapters.FullpageAdapter;
import com.ixtenix.ads.interfaces.O7AdType;
import com.ixtenix.ads.interfaces.O7LoadStatus;
import com.ixtenix.funnetworks.util.Log;
import com.ixtenix.funnetworks.util.NonObfuscatable;
import com.ixtenix.talkingfriends.ad.VivoManager;
import com.vivo.mobilead.interstitial.InterstitialAdParams;
import com.vivo.mobilead.interstitial.VivoInterstitialAd;
import com.vivo.mobilead.listener.IAdListener;
import com.vivo.mobilead.model.VivoAdError;

public class VivoInterstitialAdapter extends FullpageAdapter<VivoInterstitialAdapter.GridParams> {

    private final String TAG = "LIBADS_" + VivoInterstitialAdapter.class.getName();
    private InterstitialAdParams.Builder vivoBuilder;
    private VivoInterstitialAd vivoInterstitialAd;

    public VivoInterstitialAdapter(Context applicationContext, String pid, O7AdType adType) {
        super(applicationContext, pid, adType);
        Log.d(TAG, "construct Vivo interstitial adapter");
    }

    @Override
    public void setup(Activity activity) {
        super.setup(activity);
        Log.d(TAG, "Setup Vivo Intertsitial AD provider ");

        // The SDK is started with the appId from the grid params before any fetch uses it.
        VivoManager.getInstance().initialize(activity,getChannelId());
    }

    @Override
    public void show(Activity activity) {
        Log.d(TAG, "Let's show Vivo Interstitial");
        // Skips silently when no fetch has created an ad yet.
        if (vivoInterstitialAd != null) {
            vivoInterstitialAd.showAd();
        }
    }

    @Override
    public void fetch(Activity activity) {
        Log.d(TAG, "Start fetch Vivo Intertstitial");
        // A new builder and ad are made on each fetch, replacing the previous ad object; only the
        // interstitial id is set.
        vivoBuilder = new InterstitialAdParams.Builder(getPlacementId());
        //通过InterstitialAdParams设置广告参数
        InterstitialAdParams interstitialAdParams = vivoBuilder.build();
        // Uses the activity passed to fetch. Each Vivo callback maps one to one onto a base
        // adapter event, and every failure is reported as OTHER.
        vivoInterstitialAd = new VivoInterstitialAd(activity, interstitialAdParams, new IAdListener() {
            @Override
            public void onAdShow() {
                adShowSuccess();
            }

            @Override
            public void onAdFailed(VivoAdError vivoAdError) {
                adLoadFailed();
            }

            @Override
            public void onAdReady() {
                adLoadSuccess();
            }

            @Override
            public void onAdClick() {
                adClicked();
            }

            @Override
            public void onAdClosed() {
                adClosed();
            }
        });
        vivoInterstitialAd.load();
    }



    private void adClicked() {
        Log.d(TAG, "vivo interstitial SDK onAdClick");
        super.onAdClicked();
    }

    private void adShowSuccess(){
        Log.i(TAG, "v Reward onAdShow");
        super.onAdShowSuccess();
    }

    private void adShowFail() {
        Log.i(TAG, "vivo Reward onAdShowFail");
        super.onAdShowFail();
    }
    private void adLoadFailed() {
        Log.i(TAG, "vivo interstitial SDK onAdFailed");
        super.onAdLoadFailed(O7LoadStatus.OTHER);
    }
    private void adLoadSuccess() {
        Log.i(TAG, "vivo Reward SDK onAdReady");
        super.onAdLoadSuccess();
    }

    /**
     * Called from the listener's onAdClosed; the close is reported to the base adapter with false.
     */
    public void adClosed() {
        Log.d(TAG, "vivo interstitial SDK onAdClose");
        super.onAdClosed(false);
    }


    @Override
    public String getPlacementId() {
        return getGridParams().interstitialId;
    }

    public String getChannelId() {
        return getGridParams().appId;
    }

    @Override
    protected VivoInterstitialAdapter.GridParams newGridParams() {
        return new GridParams();
    }

    /**
     * appId goes to VivoManager in setup and interstitialId is the ad fetched; getParams gives
     * placement=<interstitialId>.
     */
    public static class GridParams extends BaseAdapter.GridParams implements NonObfuscatable {

        public String appId;
        public String interstitialId;

        @Override
        protected String getParams() {
            return "placement=" + interstitialId;
        }
    }
}
