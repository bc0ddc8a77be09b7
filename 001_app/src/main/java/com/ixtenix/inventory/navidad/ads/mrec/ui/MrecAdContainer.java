/*
 * Sizes a medium-rectangle slot at 300 by 250 dp with a 300 by 10 dp label, and on bind casts the
 * adapter and calls the onBind hook.
 */
package com.ixtenix.inventory.navidad.ads.mrec.ui;

import android.content.Context;
import android.widget.RelativeLayout;

import androidx.core.util.Pair;

import app.ads.adapter.AdAdapter;
import ads.banner2.BannerAd;

import com.ixtenix.inventory.navidad.ads.util.adcontainer.BaseAdContainer;

public class MrecAdContainer extends BaseAdContainer<BannerAd> {
    public MrecAdContainer(Context context) {
        super(context);
    }

    @Override
    public void bindAd(AdAdapter adapter, RelativeLayout layout) {
        // The cast throws ClassCastException if the adapter is not a BannerAd.
        BannerAd ad = (BannerAd) adapter;
        onBind();
    }

    @Override
    public Pair<Integer, Integer> getAdSize() {
        return new Pair<>(300, 250);
    }

    @Override
    public Pair<Integer, Integer> getAdLabelSize() {
        return new Pair<>(300, 10);
    }

    public void onBind() {
    }
}
