// Stand-in for the O7Ads mediation library (ads are not rebuilt): an interstitial or rewarded adapter.
package com.ixtenix.ads.adapters;

import android.content.Context;

import com.ixtenix.ads.interfaces.O7AdType;

public abstract class FullpageAdapter<P extends BaseAdapter.GridParams> extends BaseAdapter<P> {

    public FullpageAdapter(Context context, String networkName, O7AdType adType) {
        super(context, networkName, adType);
    }
}
