// Stand-in for the Vivo ad SDK (ads are not rebuilt): a rewarded video that loads a local placeholder and shows it as a dialog; it is watched through when the dialog is closed, which earns the reward.
package com.vivo.mobilead.unified.reward;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.MediaListener;

import standin.ads.PlaceholderAd;

public class UnifiedVivoRewardVideoAd {
    private final AdParams params;
    private final UnifiedVivoRewardVideoAdListener listener;
    private MediaListener mediaListener;
    private boolean ready;

    public UnifiedVivoRewardVideoAd(Activity activity, AdParams params, UnifiedVivoRewardVideoAdListener listener) {
        this.params = params;
        this.listener = listener;
    }

    public void setMediaListener(MediaListener mediaListener) {
        this.mediaListener = mediaListener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (params.getPositionId() == null || params.getPositionId().isEmpty()) {
                listener.onAdFailed(new VivoAdError(402114, "position id is empty"));
                return;
            }
            ready = true;
            if (mediaListener != null) {
                mediaListener.onVideoCached();
            }
            listener.onAdReady();
        });
    }

    public void showAd(Activity activity) {
        if (!ready) {
            listener.onAdFailed(new VivoAdError(402130, "no ad loaded"));
            return;
        }
        ready = false;
        PlaceholderAd.showFullScreen(activity, "vivo " + params.getPositionId(), listener::onAdClick, () -> {
            if (mediaListener != null) {
                mediaListener.onVideoCompletion();
            }
            listener.onRewardVerify();
            listener.onAdClose();
        });
        listener.onAdShow();
        if (mediaListener != null) {
            mediaListener.onVideoStart();
            mediaListener.onVideoPlay();
        }
    }
}
