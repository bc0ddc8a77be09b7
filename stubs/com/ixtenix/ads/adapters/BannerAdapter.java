// Stand-in for the O7Ads mediation library (ads are not rebuilt): a banner adapter gives the view the banner shows in.
package com.ixtenix.ads.adapters;

import android.content.Context;
import android.view.View;

import com.ixtenix.ads.interfaces.O7AdType;

public abstract class BannerAdapter<P extends BaseAdapter.GridParams> extends BaseAdapter<P> {

    public BannerAdapter(Context context, String networkName, O7AdType adType) {
        super(context, networkName, adType);
    }

    public abstract View getView();
}
