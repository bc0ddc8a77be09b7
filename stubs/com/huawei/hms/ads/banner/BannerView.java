// Stand-in for the HMS Ads SDK's banner view (ads are not rebuilt): loading shows the local placeholder ad in the view and reports loaded; a tap is a click.
package com.huawei.hms.ads.banner;

import android.content.Context;
import android.widget.FrameLayout;

import com.huawei.hms.ads.AdListener;
import com.huawei.hms.ads.AdParam;
import com.huawei.hms.ads.BannerAdSize;

import standin.ads.PlaceholderAd;
import standin.ads.StandInAd;

public class BannerView extends FrameLayout {
    private String adId;
    private BannerAdSize size = BannerAdSize.BANNER_SIZE_360_57;
    private AdListener listener = new AdListener();

    public BannerView(Context context) {
        super(context);
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public void setBannerAdSize(BannerAdSize size) {
        this.size = size;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdParam param) {
        removeAllViews();
        float density = getResources().getDisplayMetrics().density;
        android.view.View creative = PlaceholderAd.bannerView(getContext(), "Huawei " + adId);
        creative.setOnClickListener(v -> listener.onAdClicked());
        addView(creative, new LayoutParams((int) (size.width * density), (int) (size.height * density)));
        StandInAd.post(() -> listener.onAdLoaded());
    }

    public void destroy() {
        removeAllViews();
    }
}
