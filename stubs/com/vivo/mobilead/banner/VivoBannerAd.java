// Stand-in for the Vivo ad SDK (ads are not rebuilt): a banner that is a local placeholder view; it is ready at once and shown when the view is attached.
package com.vivo.mobilead.banner;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.vivo.mobilead.listener.IAdListener;
import com.vivo.mobilead.model.VivoAdError;

import standin.ads.PlaceholderAd;

public class VivoBannerAd {
    private View adView;
    private final IAdListener listener;

    public VivoBannerAd(Activity activity, BannerAdParams params, IAdListener listener) {
        this.listener = listener;
        if (params.getPositionId() == null || params.getPositionId().isEmpty()) {
            new Handler(Looper.getMainLooper()).post(() -> listener.onAdFailed(new VivoAdError(402114, "position id is empty")));
            return;
        }
        adView = PlaceholderAd.bannerView(activity, "vivo " + params.getPositionId());
        adView.setOnClickListener(v -> listener.onAdClick());
        adView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                listener.onAdShow();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
        new Handler(Looper.getMainLooper()).post(listener::onAdReady);
    }

    public View getAdView() {
        return adView;
    }

    public void destroy() {
        if (adView != null && adView.getParent() instanceof android.view.ViewGroup) {
            ((android.view.ViewGroup) adView.getParent()).removeView(adView);
        }
        adView = null;
    }
}
