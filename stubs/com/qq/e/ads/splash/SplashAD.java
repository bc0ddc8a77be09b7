// Stand-in for the GDT ad SDK's splash ad (outside SDK): a local placeholder shown for three seconds, then dismissed.
package com.qq.e.ads.splash;

import android.content.Context;
import android.os.SystemClock;
import android.view.ViewGroup;

import standin.ads.StandInAd;

import java.util.HashMap;
import java.util.Map;

public class SplashAD {
    static final long SHOW_MILLIS = 3000;
    private final Context context;
    private final String placementId;
    private final SplashADListener listener;
    private boolean loaded;
    private boolean dismissed;

    public SplashAD(Context context, String placementId, SplashADListener listener) {
        this(context, placementId, listener, 0);
    }

    /**
     * The fetchDelay argument is ignored in this stub; in the GDT SDK it is the time limit for
     * fetching the ad before onNoAD is reported.
     */
    public SplashAD(Context context, String placementId, SplashADListener listener, int fetchDelay) {
        this.context = context;
        this.placementId = placementId;
        this.listener = listener;
    }

    public void fetchAdOnly() {
        StandInAd.post(() -> {
            loaded = true;
            listener.onADLoaded(SystemClock.elapsedRealtime() + 30 * 60 * 1000);
        });
    }

    public void fetchAndShowIn(ViewGroup container) {
        StandInAd.post(() -> {
            loaded = true;
            listener.onADLoaded(SystemClock.elapsedRealtime() + 30 * 60 * 1000);
            showAd(container);
        });
    }

    public void showAd(ViewGroup container) {
        if (!loaded) {
            return;
        }
        container.removeAllViews();
        container.addView(StandInAd.placeholder(context, placementId, v -> listener.onADClicked()),
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        StandInAd.post(() -> {
            listener.onADPresent();
            listener.onADExposure();
            listener.onADTick(SHOW_MILLIS);
        });
        StandInAd.postDelayed(() -> {
            if (!dismissed) {
                dismissed = true;
                listener.onADDismissed();
            }
        }, SHOW_MILLIS);
    }

    public Map<String, Object> getExt() {
        Map<String, Object> ext = new HashMap<>();
        ext.put("clickUrl", "");
        return ext;
    }

    public String getECPMLevel() {
        return "";
    }
}
