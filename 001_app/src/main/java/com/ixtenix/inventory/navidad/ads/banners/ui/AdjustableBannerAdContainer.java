/*
 * Shows a banner whose ad view and label both size to their content rather than to a fixed dp
 * size; binding hands a new banner view to the shared layout helper.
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

public class AdjustableBannerAdContainer extends BaseAdContainer<BannerAdAdapter> {

    public AdjustableBannerAdContainer(Context context) {
        super(context);
    }

    @Override
    public void bindAd(AdAdapter adapter, RelativeLayout layout) {
        BannerAdAdapter bannerAdAdapter = (BannerAdAdapter) adapter;
        // The helper is one shared instance, created on the first bind from either banner
        // container.
        if (BannerLayoutHelper.instance == null) {
            BannerLayoutHelper.instance = new BannerLayoutHelper();
        }
        BannerLayoutHelper.instance.applyLayoutParams(getContext(), layout.getLayoutParams(), bannerAdAdapter.createBannerView(getContext()));
    }

    @Override
    public Pair<Integer, Integer> getAdSize() {
        // WRAP_CONTENT passes through the base class's pixel conversion unchanged, so both sides
        // follow the content.
        return new Pair<>(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public Pair<Integer, Integer> getAdLabelSize() {
        return new Pair<>(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
