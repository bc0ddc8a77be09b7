/*
 * Handles the result of a native banner ad request and reports a load error or success to the
 * ADCallback. On success it clears the banner's rendered flag and starts rendering the first
 * returned ad. That ad goes to a BannerNativeRenderListener along with the banner and showClose
 * value held here. Once rendering succeeds, that listener calls back into CsjBannerNativeAd to
 * inflate the view.
 */
package com.game.officialad.activity;

import android.util.Log;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.game.officialad.callback.ADCallback;

import java.util.List;

public class BannerNativeLoadListener implements TTAdNative.NativeAdListener {
    public final CsjBannerNativeAd banner;
    public final ADCallback callback;
    public final int showClose;
    public BannerNativeLoadListener(CsjBannerNativeAd banner, ADCallback callback,int showClose) {
        this.banner = banner;
        this.callback = callback;
        this.showClose = showClose;

    }

    @Override
    public void onError(int code, String message) {
        Log.e("CSJBannerNativeAd", "Callback --> onError: " + code + ", " + message);
        callback.onAdError(code, message);
    }

    @Override
    public void onNativeAdLoad(List<TTNativeAd> ads) {
        Log.e("CSJBannerNativeAd", "Callback --> onNativeAdLoad");

        // A null or empty list, or a null first entry, is reported as error code 1 with "no ad".
        // Otherwise only the first ad is used.
        if (ads == null || ads.isEmpty() || ads.get(0) == null) {
            callback.onAdError(1, "no ad");
            return;
        }
        callback.onAdLoadSuccess();

        final TTNativeAd ad = ads.get(0);

        CsjBannerNativeAd.setRendered(banner,false);
        ad.setExpressRenderListener(new BannerNativeRenderListener(this,ad));
        ad.render();
    }
}
