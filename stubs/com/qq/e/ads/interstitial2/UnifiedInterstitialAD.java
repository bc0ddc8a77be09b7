// Stand-in for the GDT ad SDK's interstitial (outside SDK): a local placeholder ad in a dialog.
package com.qq.e.ads.interstitial2;

import android.app.Activity;
import android.app.AlertDialog;

import standin.ads.StandInAd;

public class UnifiedInterstitialAD {
    private final Activity activity;
    private final String placementId;
    private final UnifiedInterstitialADListener listener;
    private boolean valid;
    private AlertDialog dialog;

    public UnifiedInterstitialAD(Activity activity, String placementId, UnifiedInterstitialADListener listener) {
        this.activity = activity;
        this.placementId = placementId;
        this.listener = listener;
    }

    public void setMediaListener(UnifiedInterstitialMediaListener mediaListener) {
    }

    public void setVideoPlayPolicy(int policy) {
    }

    public void loadAD() {
        StandInAd.post(() -> {
            valid = true;
            listener.onADReceive();
            listener.onRenderSuccess();
        });
    }

    public void loadFullScreenAD() {
        loadAD();
    }

    public boolean isValid() {
        return valid;
    }

    public int getECPM() {
        return -1;
    }

    public String getECPMLevel() {
        return "";
    }

    public void show() {
        show(activity);
    }

    public void showFullScreenAD(Activity host) {
        show(host);
    }

    private void show(Activity host) {
        if (!valid) {
            return;
        }
        valid = false;
        dialog = StandInAd.showFullScreen(host, placementId, v -> listener.onADClicked(), listener::onADClosed);
        listener.onADOpened();
        listener.onADExposure();
    }

    public void close() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    public void destroy() {
        valid = false;
        close();
    }
}
