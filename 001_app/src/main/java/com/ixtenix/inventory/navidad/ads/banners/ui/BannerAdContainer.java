/*
 * Shows a standard banner with a content-wrapping width, a fixed 50 dp height and a 320 by 10 dp
 * label, binding through the same shared layout helper as the adjustable container.
 */
package com.ixtenix.inventory.navidad.ads.banners.ui;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.core.util.Pair;

import app.ads.adapter.AdAdapter;
import ads.banner.BannerAdAdapter;
import app.banner.container.BannerLayoutHelper;

import com.ixtenix.inventory.navidad.ads.util.adcontainer.BaseAdContainer;

public class BannerAdContainer extends BaseAdContainer<BannerAdAdapter> {

    public BannerAdContainer(Context context) {
        super(context);
    }

    @Override
    public void bindAd(AdAdapter adapter, RelativeLayout layout) {
        BannerAdAdapter bannerAdAdapter = (BannerAdAdapter) adapter;
        if (BannerLayoutHelper.instance == null) {
            BannerLayoutHelper.instance = new BannerLayoutHelper();
        }
        BannerLayoutHelper.instance.applyLayoutParams(getContext(), layout.getLayoutParams(), bannerAdAdapter.createBannerView(getContext()));
    }

    @Override
    public Pair<Integer, Integer> getAdSize() {
        // Height is in dp; on a screen of density 2.0 the base class turns 50 into 100 pixels.
        return new Pair<>(ViewGroup.LayoutParams.WRAP_CONTENT, 50);
    }

    @Override
    public Pair<Integer, Integer> getAdLabelSize() {
        // The label is 320 by 10 dp, which becomes 640 by 20 pixels at density 2.0.
        return new Pair<>(320, 10);
    }
}
