// Stand-in for the Vivo ad SDK (ads are not rebuilt): an interstitial that loads a local placeholder ad and shows it as a dialog; closing the dialog closes the ad.
package com.vivo.mobilead.unified.interstitial;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import standin.ads.PlaceholderAd;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.MediaListener;

public class UnifiedVivoInterstitialAd {
    private final Activity activity;
    private final AdParams params;
    private final UnifiedVivoInterstitialAdListener listener;
    private MediaListener mediaListener;
    private boolean ready;
    private boolean video;

    public UnifiedVivoInterstitialAd(Activity activity, AdParams params, UnifiedVivoInterstitialAdListener listener) {
        this.activity = activity;
        this.params = params;
        this.listener = listener;
    }

    public void setMediaListener(MediaListener mediaListener) {
        this.mediaListener = mediaListener;
    }

    public void loadAd() {
        load(false);
    }

    public void loadVideoAd() {
        load(true);
    }

    private void load(boolean asVideo) {
        video = asVideo;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (params.getPositionId() == null || params.getPositionId().isEmpty()) {
                listener.onAdFailed(new VivoAdError(402114, "position id is empty"));
                return;
            }
            ready = true;
            if (video && mediaListener != null) {
                mediaListener.onVideoCached();
            }
            listener.onAdReady(video);
        });
    }

    public void showAd() {
        show(activity);
    }

    public void showVideoAd(Activity showOn) {
        show(showOn);
    }

    private void show(Activity showOn) {
        if (!ready) {
            listener.onAdFailed(new VivoAdError(402130, "no ad loaded"));
            return;
        }
        ready = false;
        PlaceholderAd.showFullScreen(showOn, "vivo " + params.getPositionId(), listener::onAdClick, () -> {
            if (video && mediaListener != null) {
                mediaListener.onVideoCompletion();
            }
            listener.onAdClose();
        });
        listener.onAdShow();
        if (video && mediaListener != null) {
            mediaListener.onVideoStart();
            mediaListener.onVideoPlay();
        }
    }
}
