/*
 * Base for ad slots: the constructor inflates the container layout, hides the slot, finds the ad
 * view and label container, and sizes both from the subclass's dp sizes converted to pixels.
 * Subclasses supply those sizes and the bindAd step that places an ad.
 */
package com.ixtenix.inventory.navidad.ads.util.adcontainer;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.core.util.Pair;

import sdk.ads.inventory.core.R;
import app.ads.adapter.AdAdapter;
public abstract class BaseAdContainer<T> extends RelativeLayout {
    public BaseAdContainer(Context context) {
        super(context);
        RelativeLayout.inflate(context, R.layout.o7navidad_ad_container, this);
        setVisibility(GONE);
        adView = findViewById(R.id.o7navidad_ad);
        labelContainer = findViewById(R.id.o7navidad_ad_label_container);
        // getAdSize and getAdLabelSize run inside this constructor, before any subclass field is
        // set, so overrides must not read subclass fields.
        applySize(adView, getAdSize());
        applySize(labelContainer, getAdLabelSize());
    }

    // Converts dp to pixels; WRAP_CONTENT and MATCH_PARENT are passed through unchanged.
    public final Integer toPixels(Integer value) {
        Integer result = value;
        if (value != ViewGroup.LayoutParams.WRAP_CONTENT && value != ViewGroup.LayoutParams.MATCH_PARENT) {
            float scale = getContext().getResources().getDisplayMetrics().density;
            // Truncates toward zero: 50 dp at density 2.75 gives 137.5, stored as 137 pixels.
            result = (int) (value * scale);
        }
        return result;
    }

    public final void applySize(View view, Pair<Integer, Integer> size) {
        Pair<Integer, Integer> sizeInPx = new Pair<>(toPixels(size.first), toPixels(size.second));
        // The view must already carry RelativeLayout.LayoutParams, or this cast throws
        // ClassCastException.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
        params.width = sizeInPx.first;
        params.height = sizeInPx.second;
        view.setLayoutParams(params);
    }

    public abstract void bindAd(AdAdapter ad, RelativeLayout container);

    public abstract Pair<Integer, Integer> getAdSize();

    public abstract Pair<Integer, Integer> getAdLabelSize();

    public RelativeLayout adView;
    public FrameLayout labelContainer;
    public AdAdapter ad;
}
