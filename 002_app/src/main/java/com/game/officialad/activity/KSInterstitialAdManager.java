/*
 * Loads and shows KS interstitial ads. preload and show share two fields: the ad held ready and
 * the callback from the latest show. show uses a held ad if there is one. Otherwise it loads with
 * keep set to false, so the ad is shown as soon as it arrives. showLoaded takes the held ad and
 * clears the field before showing, so each loaded ad is shown at most once.
 */
package com.game.officialad.activity;

import android.app.Activity;
import android.content.res.Configuration;

import com.game.officialad.c.AdConfig;
import com.game.officialad.callback.ADCallback;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsInterstitialAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsVideoPlayConfig;

import java.util.List;

/**
 * KS (platform five) interstitial: preload keeps one ad ready, show uses it or loads a new one.
 */
public class KSInterstitialAdManager {
    /**
     * Created on the first getInstance call and reused, so preload and show work on the same
     * fields.
     */
    public static KSInterstitialAdManager instance;
    /**
     * The loaded ad waiting to be shown, or null while none is ready.
     */
    public KsInterstitialAd interstitialAd;
    /**
     * The callback from the latest show. It stays null until the first show, and a later preload
     * also reports to it.
     */
    public ADCallback callback;

    public static KSInterstitialAdManager getInstance() {
        if (instance == null) {
            instance = new KSInterstitialAdManager();
        }
        return instance;
    }

    /**
     * @param keep true to hold the ad for a later show, false to show it once loaded
     */
    public void preload(final Activity activity, final boolean keep) {
        // The held ad is cleared at the start. If show is called while this load is still running,
        // it finds null and starts a load of its own.
        interstitialAd = null;
        KsScene scene = new KsScene.Builder(Long.valueOf(AdConfig.platformFiveInterstitialCode)).build();
        KsAdSDK.getLoadManager().loadInterstitialAd(scene, new KsLoadManager.InterstitialAdListener() {
            @Override
            public void onError(int code, String msg) {
                // Each report is null-checked because preload can run before any show has set a
                // callback. In that case load results go unreported.
                if (callback != null) {
                    callback.onAdLoadFail(code, msg);
                }
            }

            @Override
            public void onRequestResult(int adNumber) {
            }

            @Override
            public void onInterstitialAdLoad(List<KsInterstitialAd> ads) {
                if (ads == null || ads.isEmpty()) {
                    if (callback != null) {
                        // An empty result is reported with code -1 here, where the other managers
                        // use 0.
                        callback.onAdLoadFail(-1, "no ad");
                    }
                    return;
                }
                interstitialAd = ads.get(0);
                if (callback != null) {
                    callback.onAdLoadSuccess();
                }
                // With keep set to true the ad waits in interstitialAd until the next show. With
                // false it is shown at once.
                if (!keep) {
                    showLoaded(activity);
                }
            }
        });
    }

    public void show(Activity activity, int positionType, ADCallback callback) {
        // The callback is stored before the ad is shown or loaded, so every event from this show
        // reaches it.
        this.callback = callback;
        if (interstitialAd != null) {
            showLoaded(activity);
        } else {
            preload(activity, false);
        }
    }

    private void showLoaded(Activity activity) {
        KsInterstitialAd ad = interstitialAd;
        // The field is cleared before showing, so a second show cannot reuse this ad and loads a
        // new one instead.
        interstitialAd = null;
        ad.setAdInteractionListener(new KsInterstitialAd.AdInteractionListener() {
            @Override
            public void onAdClicked() {
                if (callback != null) {
                    callback.onAdClicked();
                }
            }

            @Override
            public void onAdShow() {
                if (callback != null) {
                    callback.onAdShown();
                }
            }

            @Override
            public void onAdClosed() {
                if (callback != null) {
                    callback.onAdClose();
                }
            }

            @Override
            public void onVideoPlayEnd() {
                if (callback != null) {
                    callback.onAdCompleted();
                }
            }

            @Override
            public void onVideoPlayError(int code, int extra) {
                if (callback != null) {
                    callback.onAdError(code, "video error");
                }
            }
        });
        // The ad follows the activity's current orientation, so landscape gives
        // showLandscape(true).
        boolean landscape = activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        ad.showInterstitialAd(activity, new KsVideoPlayConfig.Builder().showLandscape(landscape).build());
    }
}
