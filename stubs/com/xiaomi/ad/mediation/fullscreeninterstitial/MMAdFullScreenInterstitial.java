// Stand-in for the Xiaomi (Mimo) ad mediation SDK (ads are not rebuilt): a full-screen interstitial request.
package com.xiaomi.ad.mediation.fullscreeninterstitial;

import android.content.Context;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.MMAdSlot;

public class MMAdFullScreenInterstitial extends MMAdSlot {

    public interface FullScreenInterstitialAdListener {
        void onFullScreenInterstitialAdLoaded(MMFullScreenInterstitialAd ad);

        void onFullScreenInterstitialAdLoadError(MMAdError error);
    }

    public MMAdFullScreenInterstitial(Context context, String positionId) {
        super(positionId);
    }

    /**
     * Ignores the config and requests nothing from a server; a successful load always gives a
     * local placeholder ad.
     */
    public void load(MMAdConfig config, FullScreenInterstitialAdListener listener) {
        answer(() -> listener.onFullScreenInterstitialAdLoaded(new MMFullScreenInterstitialAd(positionId)),
                listener::onFullScreenInterstitialAdLoadError);
    }
}
