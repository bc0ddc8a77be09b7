/*
 * Waits for a native banner ad to finish rendering. It then has CsjBannerNativeAd inflate and bind
 * the ad, using the banner instance and showClose value kept by the load listener that created it.
 */
package com.game.officialad.activity;

import android.view.View;

import com.bytedance.sdk.openadsdk.TTNativeAd;

public class BannerNativeRenderListener implements TTNativeAd.ExpressRenderListener {
    public final BannerNativeLoadListener loadListener;
    public final TTNativeAd ad;

    public BannerNativeRenderListener(BannerNativeLoadListener banner,TTNativeAd ad) {
        this.loadListener = banner;
        this.ad = ad;
    }

    @Override
    public void onRenderSuccess(View view, float width, float height, boolean isExpress) {
        CsjBannerNativeAd.renderAd(loadListener.banner,ad,loadListener.showClose);
    }

}
