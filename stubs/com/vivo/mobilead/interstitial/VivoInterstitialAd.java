// Stand-in for the Vivo ad SDK (ads are not rebuilt): an interstitial of the older ad API that loads a local placeholder and shows it as a dialog.
package com.vivo.mobilead.interstitial;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.vivo.mobilead.listener.IAdListener;
import com.vivo.mobilead.model.VivoAdError;

import standin.ads.PlaceholderAd;

public class VivoInterstitialAd {
    private final Activity activity;
    private final InterstitialAdParams params;
    private final IAdListener listener;
    private boolean ready;

    public VivoInterstitialAd(Activity activity, InterstitialAdParams params, IAdListener listener) {
        this.activity = activity;
        this.params = params;
        this.listener = listener;
    }

    public void load() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (params.getPositionId() == null || params.getPositionId().isEmpty()) {
                listener.onAdFailed(new VivoAdError(402114, "position id is empty"));
                return;
            }
            ready = true;
            listener.onAdReady();
        });
    }

    public void showAd() {
        if (!ready) {
            listener.onAdFailed(new VivoAdError(402130, "no ad loaded"));
            return;
        }
        ready = false;
        PlaceholderAd.showFullScreen(activity, "vivo " + params.getPositionId(), listener::onAdClick, listener::onAdClosed);
        listener.onAdShow();
    }
}
