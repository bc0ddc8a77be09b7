// Stand-in for the 4399 ad union SDK's rewarded video (outside ad SDK): loads on creation; show plays a local placeholder that completes when closed.
package com.elvatix.adunion;

import standin.ads.PlaceholderAd;

import android.app.Activity;
import android.text.TextUtils;

import com.elvatix.adunion.listener.OnAuVideoAdListener;

public class AdUnionVideo {
    private final Activity activity;
    private final String positionId;
    private final OnAuVideoAdListener listener;
    private boolean ready;

    public AdUnionVideo(Activity activity, final String positionId, final OnAuVideoAdListener listener) {
        this.activity = activity;
        this.positionId = positionId;
        this.listener = listener;
        AdUnionSDK.MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (AdUnionSDK.appId == null || TextUtils.isEmpty(positionId)) {
                    listener.onVideoAdFailed("not initialised or no position id");
                } else {
                    ready = true;
                    listener.onVideoAdLoaded();
                }
            }
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void show() {
        if (!ready) {
            return;
        }
        ready = false;
        PlaceholderAd.showFullScreen(activity, "4399 video " + positionId, () -> { }, new Runnable() {
            @Override
            public void run() {
                listener.onVideoAdComplete();
                listener.onVideoAdClosed();
            }
        });
        listener.onVideoAdShow();
    }
}
