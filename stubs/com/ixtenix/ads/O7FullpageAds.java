// Stand-in for the O7Ads mediation library (ads are not rebuilt): the interstitials or the rewarded videos of the registered adapters, fetched together and shown from the first loaded one in the grid's order.
package com.ixtenix.ads;

import android.app.Activity;

import com.ixtenix.ads.adapters.BaseAdapter;
import com.ixtenix.ads.interfaces.O7AdType;

public class O7FullpageAds {

    private final O7AdType type;

    O7FullpageAds(O7AdType type) {
        this.type = type;
    }

    public void fetch(Activity activity) {
        for (BaseAdapter adapter : O7Ads.adaptersOf(type)) {
            if (!adapter.isSetUp()) {
                adapter.setup(activity);
            }
            if (!adapter.isLoaded()) {
                adapter.fetch(activity);
            }
        }
    }

    public boolean isLoaded() {
        return loadedAdapter() != null;
    }

    public void show(Activity activity) {
        BaseAdapter adapter = loadedAdapter();
        if (adapter != null) {
            adapter.show(activity);
        } else if (O7Ads.getCallbacks() != null) {
            O7Ads.getCallbacks().onAdShowFail(type);
        }
    }

    /** The network that would show the next ad; null when none is loaded. */
    public String getProviderBEIdentifier() {
        BaseAdapter adapter = loadedAdapter();
        return adapter == null ? null : adapter.getNetworkName();
    }

    private BaseAdapter loadedAdapter() {
        for (BaseAdapter adapter : O7Ads.adaptersOf(type)) {
            if (adapter.isLoaded()) {
                return adapter;
            }
        }
        return null;
    }
}
