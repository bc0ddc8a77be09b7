// Stand-in for the GDT ad SDK's express rewarded video (outside SDK): a local placeholder in a dialog; watching it to the close counts as complete and rewards.
package com.qq.e.ads.rewardvideo2;

import android.app.Activity;
import android.content.Context;

import standin.ads.StandInAd;

import java.util.HashMap;

public class ExpressRewardVideoAD {
    private final String placementId;
    private final ExpressRewardVideoAdListener listener;
    private boolean loaded;

    public ExpressRewardVideoAD(Context context, String placementId, ExpressRewardVideoAdListener listener) {
        this.placementId = placementId;
        this.listener = listener;
    }

    public void loadAD() {
        StandInAd.post(() -> {
            loaded = true;
            listener.onAdLoaded();
            listener.onVideoCached();
        });
    }

    public void showAD(Activity activity) {
        if (!loaded) {
            return;
        }
        loaded = false;
        StandInAd.showFullScreen(activity, placementId, v -> listener.onClick(), () -> {
            listener.onVideoComplete();
            listener.onReward(new HashMap<>());
            listener.onClose();
        });
        listener.onShow();
        listener.onExpose();
    }
}
