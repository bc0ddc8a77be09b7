// Stand-in for the Xiaomi (Mimo) ad mediation SDK (ads are not rebuilt): a loaded banner: a placeholder view put into the config's banner container when shown; a long click dismisses it.
package com.xiaomi.ad.mediation.bannermimo;

import android.view.View;
import android.view.ViewGroup;

import com.xiaomi.ad.mediation.MMAdConfig;

import standin.ads.PlaceholderAd;

public class MMBannerAd {

    public interface AdBannerActionListener {
        void onAdShow();

        void onAdClicked();

        void onAdDismissed();

        void onAdRenderFail(int code, String message);
    }

    private final MMAdConfig config;
    private final String positionId;
    private View view;

    MMBannerAd(MMAdConfig config, String positionId) {
        this.config = config;
        this.positionId = positionId;
    }

    public void show(final AdBannerActionListener listener) {
        ViewGroup container = config.getBannerContainer();
        if (container == null || config.getActivity() == null) {
            listener.onAdRenderFail(-1, "no banner container");
            return;
        }
        view = PlaceholderAd.bannerView(config.getActivity(), "mi " + positionId);
        view.setOnClickListener(v -> listener.onAdClicked());
        view.setOnLongClickListener(v -> {
            destroy();
            listener.onAdDismissed();
            return true;
        });
        container.addView(view);
        listener.onAdShow();
    }

    public void destroy() {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        view = null;
    }
}
