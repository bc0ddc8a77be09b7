// Stand-in for the 4399 ad union SDK's banner (outside ad SDK): loadAd answers with a local placeholder view.
package com.elvatix.adunion;

import standin.ads.PlaceholderAd;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.elvatix.adunion.listener.OnAuBannerAdListener;

public class AdUnionBanner {
    private final Activity activity;
    private final String positionId;
    private final OnAuBannerAdListener listener;

    public AdUnionBanner(Activity activity, String positionId, OnAuBannerAdListener listener) {
        this.activity = activity;
        this.positionId = positionId;
        this.listener = listener;
    }

    public void loadAd() {
        AdUnionSDK.MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (AdUnionSDK.appId == null || TextUtils.isEmpty(positionId)) {
                    listener.onBannerFailed("not initialised or no position id");
                    return;
                }
                final View view = PlaceholderAd.bannerView(activity, "4399 banner " + positionId);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onBannerClicked();
                    }
                });
                listener.onBannerLoaded(view);
            }
        });
    }
}
