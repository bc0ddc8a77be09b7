// Stand-in for the GDT ad SDK's rewarded video (outside SDK): a local placeholder in a dialog; watching it to the close counts as complete and rewards.
package com.qq.e.ads.rewardvideo;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;

import standin.ads.StandInAd;

import java.util.HashMap;

public class RewardVideoAD {
    private final Context context;
    private final String placementId;
    private final RewardVideoADListener listener;
    private boolean shown;
    private long expireTimestamp;

    public RewardVideoAD(Context context, String placementId, RewardVideoADListener listener) {
        this.context = context;
        this.placementId = placementId;
        this.listener = listener;
    }

    /**
     * Every load succeeds here, unlike the GDT SDK, which can report a failed load.
     */
    public void loadAD() {
        StandInAd.post(() -> {
            shown = false;
            expireTimestamp = SystemClock.elapsedRealtime() + 30 * 60 * 1000;
            listener.onADLoad();
            listener.onVideoCached();
        });
    }

    public boolean hasShown() {
        return shown;
    }

    public long getExpireTimestamp() {
        return expireTimestamp;
    }

    public void showAD() {
        if (shown || !(context instanceof Activity)) {
            return;
        }
        shown = true;
        StandInAd.showFullScreen((Activity) context, placementId, v -> listener.onADClick(), () -> {
            listener.onVideoComplete();
            listener.onReward(new HashMap<>());
            listener.onADClose();
        });
        listener.onADShow();
        listener.onADExpose();
    }
}
