// Stand-in for the GDT ad SDK's banner view (outside SDK): holds a local placeholder ad once loaded.
package com.qq.e.ads.banner2;

import android.app.Activity;
import android.widget.FrameLayout;

import standin.ads.StandInAd;
import com.qq.e.comm.constants.LoadAdParams;

public class UnifiedBannerView extends FrameLayout {
    private final String placementId;
    private final UnifiedBannerADListener listener;
    private boolean destroyed;
    private int refreshSeconds;

    public UnifiedBannerView(Activity activity, String placementId, UnifiedBannerADListener listener) {
        super(activity);
        this.placementId = placementId;
        this.listener = listener;
    }

    public void loadAD() {
        StandInAd.post(() -> {
            if (destroyed) {
                return;
            }
            removeAllViews();
            addView(StandInAd.placeholder(getContext(), placementId, v -> listener.onADClicked()),
                    new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            listener.onADReceive();
            listener.onADExposure();
        });
    }

    /**
     * The value is only stored; the stub never reloads, unlike the GDT banner, which refreshes on
     * this interval.
     */
    public void setRefresh(int seconds) {
        refreshSeconds = seconds;
    }

    public void setLoadAdParams(LoadAdParams params) {
    }

    public void destroy() {
        destroyed = true;
        removeAllViews();
    }
}
