// Stand-in for the KS ad SDK's ad loader (outside SDK): every request is answered with local placeholder ads; a request without a position id gets an error.
package com.kwad.sdk.api;

import standin.ads.StandInAd;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class KsLoadManager {
    public interface SplashScreenAdListener {
        void onError(int code, String msg);

        void onRequestResult(int adNumber);

        void onSplashScreenAdLoad(KsSplashScreenAd ad);
    }

    public interface RewardVideoAdListener {
        void onError(int code, String msg);

        void onRequestResult(int adNumber);

        void onRewardVideoAdLoad(List<KsRewardVideoAd> ads);
    }

    public interface FullScreenVideoAdListener {
        void onError(int code, String msg);

        void onRequestResult(int adNumber);

        void onFullScreenVideoAdLoad(List<KsFullScreenVideoAd> ads);
    }

    public interface InterstitialAdListener {
        void onError(int code, String msg);

        void onRequestResult(int adNumber);

        void onInterstitialAdLoad(List<KsInterstitialAd> ads);
    }

    public interface NativeAdListener {
        void onError(int code, String msg);

        void onNativeAdLoad(List<KsNativeAd> ads);
    }

    /** Code of the stand-in's answer to a request without a position id. */
    public static final int NO_POS_ID = 40003;
    private final Context context;

    KsLoadManager(Context context) {
        this.context = context;
    }

    public void loadSplashScreenAd(KsScene scene, SplashScreenAdListener listener) {
        StandInAd.post(() -> {
            if (scene.posId <= 0) {
                listener.onError(NO_POS_ID, "position id missing");
                return;
            }
            listener.onRequestResult(1);
            listener.onSplashScreenAdLoad(new KsSplashScreenAd(scene.posId));
        });
    }

    public void loadRewardVideoAd(KsScene scene, RewardVideoAdListener listener) {
        StandInAd.post(() -> {
            if (scene.posId <= 0) {
                listener.onError(NO_POS_ID, "position id missing");
                return;
            }
            List<KsRewardVideoAd> ads = new ArrayList<>();
            ads.add(new KsRewardVideoAd(scene.posId));
            listener.onRequestResult(ads.size());
            listener.onRewardVideoAdLoad(ads);
        });
    }

    public void loadFullScreenVideoAd(KsScene scene, FullScreenVideoAdListener listener) {
        StandInAd.post(() -> {
            if (scene.posId <= 0) {
                listener.onError(NO_POS_ID, "position id missing");
                return;
            }
            List<KsFullScreenVideoAd> ads = new ArrayList<>();
            ads.add(new KsFullScreenVideoAd(scene.posId));
            listener.onRequestResult(ads.size());
            listener.onFullScreenVideoAdLoad(ads);
        });
    }

    public void loadInterstitialAd(KsScene scene, InterstitialAdListener listener) {
        StandInAd.post(() -> {
            if (scene.posId <= 0) {
                listener.onError(NO_POS_ID, "position id missing");
                return;
            }
            List<KsInterstitialAd> ads = new ArrayList<>();
            ads.add(new KsInterstitialAd(scene.posId));
            listener.onRequestResult(ads.size());
            listener.onInterstitialAdLoad(ads);
        });
    }

    /**
     * Here the list always holds exactly adNum placeholders, all with the same posId: adNum 3
     * gives three ads, and adNum 0 or less gives an empty list through onNativeAdLoad rather than
     * onError. The SDK may fill fewer ads than requested or none.
     */
    public void loadNativeAd(KsScene scene, NativeAdListener listener) {
        StandInAd.post(() -> {
            if (scene.posId <= 0) {
                listener.onError(NO_POS_ID, "position id missing");
                return;
            }
            List<KsNativeAd> ads = new ArrayList<>();
            for (int i = 0; i < scene.adNum; i++) {
                ads.add(new KsNativeAd(scene.posId));
            }
            listener.onNativeAdLoad(ads);
        });
    }
}
