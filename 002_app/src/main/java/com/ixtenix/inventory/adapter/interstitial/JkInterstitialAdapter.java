/*
 * Adapts the com.jk.inventory interstitial SDK to InterstitialAdapter. setup starts the SDK
 * through JkInit. load waits one second, then fetches an interstitial and forwards its SDK events
 * to the callback. show asks the SDK to display the ad and posts two EventBus events, the second
 * one 1.5 seconds after the first. The callback field is the only state that load and show share.
 */
package com.ixtenix.inventory.adapter.interstitial;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.jk.inventory.AdManagement;
import com.jk.inventory.interfaces.AdListener;
import com.ixtenix.inventory.adapter.JkInit;

import app.provider.ProviderRegistry;
import ads.adapter.InterstitialAdapter;
import ads.adapter.AdAdapterCallback;
import ads.adapter.error.AdLoadError;
import ads.adapter.error.AdErrorCode;
import ads.adapter.error.AdShowError;
import ads.adapter.error.AdErrorCategory;
import com.braletor.engine_common.event.EventBus;

import java.util.Map;

/**
 * bradedex
 */
public class JkInterstitialAdapter implements InterstitialAdapter {

    public static final String APP_ID_KEY = "appId";
    public static final String PLACEMENT_ID_KEY = "placement";


    public final String TAG = new StringBuilder("JKMAO_AD_INTERSTITIAL_").append(JkInterstitialAdapter.class.getSimpleName()).toString();
    public Map<String, String> placements;
    public Map<String, Object> payload;
    public AdAdapterCallback adProviderProxyCallback;

    public JkInterstitialAdapter(Map<String, String> placements, Map<String, Object> payload) {
        this.placements = placements;
        this.payload = payload;
        Log.i(TAG, "construct jk interstitial adapter");
    }


    private String getAppId() {
        return placements.get(APP_ID_KEY);
    }

    private String getPlacementId() {
        return placements.get(PLACEMENT_ID_KEY);
    }

    /**
     * Init is delegated to JkInit, so after one successful start, further setup calls only log.
     */
    @Override
    public void setup(Activity activity) {
        Log.i(TAG, new StringBuilder("JkInterstitialAdapter  setup appId:")
                .append(getAppId())
                .append("getPlacmentId:")
                .append(getPlacementId()).toString());

        JkInit.getInstance().init(activity, getAppId(), getPlacementId());
    }

    @Override
    public void clean() {

    }

    @Override
    public void load(final Activity activity, final AdAdapterCallback adProviderProxyCallback) {

        // The callback is stored before the delayed fetch. show() can therefore report onAdShown even
        // if no load result has arrived.
        this.adProviderProxyCallback = adProviderProxyCallback;

        // new Handler() binds to the calling thread's Looper, so load must run on a thread that
        // has one; the fetch then runs on that thread 1000 ms later, using the activity passed
        // here.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                // Events reach the callback passed to this load call, not the field, so each fetch
                // reports to the load that started it.
                AdManagement.getAdManagement(activity).fetchInterstitial(new AdListener() {
                    @Override
                    public void AdLoadSuccess() {
                        Log.d(TAG, "Interstitial  onAdLoadSuccess ");
                        adProviderProxyCallback.onAdLoaded();

                    }

                    @Override
                    public void AdShowSuccess() {
                        Log.d(TAG, "Interstitial  onAdshow ");
                        adProviderProxyCallback.onAdExposed();
                    }

                    @Override
                    public void AdShowFail() {
                        Log.d(TAG, "Interstitial  onAdShowFail ");
                        adProviderProxyCallback.onAdShowFailed(new AdShowError(AdErrorCategory.OTHER, "show error"));
                    }

                    @Override
                    public void AdClose() {
                        Log.d(TAG, "Interstitial  onAdClose ");
                        adProviderProxyCallback.onAdClosed();
                    }

                    @Override
                    public void AdClick() {
                        Log.d(TAG, "Interstitial  onAdClick ");
                        adProviderProxyCallback.onAdClicked();
                    }

                    // The SDK code is only logged; the framework gets AdErrorCode.OTHER with the
                    // SDK message.
                    @Override
                    public void AdLoadFail(int code, String msg) {
                        Log.d(TAG, "Interstitial  onAdFailed -code" + code + " -message" + msg);
                        adProviderProxyCallback.onAdLoadFailed(new AdLoadError(AdErrorCode.OTHER, msg));
                    }
                });

                Log.d(TAG, "load ");
            }
        }, 1000L);

    }

    /**
     * If load has not been called, onAdShown is skipped, but the SDK is still asked to show.
     */
    @Override
    public void show(Activity activity) {
        Log.i(TAG, "show jk Interstitial");
        // onAdShown is reported before the SDK is asked to show. The SDK's own show callback later
        // reports onAdExposed separately.
        if (adProviderProxyCallback != null) {
            adProviderProxyCallback.onAdShown();
        }

        AdManagement.getAdManagement(activity).showInterstitial();

        // Throws NullPointerException when no registry instance exists. By then the SDK has
        // already been asked to show, and no event has been posted yet.
        ProviderRegistry registry = ProviderRegistry.getInstance();
        if (registry == null) {
            throw new NullPointerException();
        }

        // Event 96752 is posted now with no payload, and sendAdEvent is scheduled on the main
        // Looper 1500 ms later, whichever thread calls show.
        EventBus.getInstance()
                .postEvent(96752, null);
        new Handler(Looper.getMainLooper()).postDelayed(JkInterstitialAdapter::sendAdEvent,1500);

    }

    /**
     * Static, so the delayed post needs no adapter instance; it repeats the registry check and
     * then posts event 96753 with no payload.
     */
    public static void sendAdEvent(){
        ProviderRegistry registry = ProviderRegistry.getInstance();
        if (registry == null) {
            throw new NullPointerException();
        }

        EventBus.getInstance()
                .postEvent(96753, null);

    }
}
