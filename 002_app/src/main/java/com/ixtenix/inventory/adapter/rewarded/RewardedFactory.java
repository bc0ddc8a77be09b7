/*
 * Registers the rewarded adapter with the ad framework. It reports a dynamic (non-static)
 * integration, a DEFAULT implementation id and the REWARDED ad type.
 */
package com.ixtenix.inventory.adapter.rewarded;

import ads.adapter.AdAdapter;
import ads.adapter.AdAdapterFactory;
import app.ads.type.AdType;

import java.util.Map;

/**
 * Factory for rewarded adapters under the "Bradedex" SDK id.
 */
public class RewardedFactory implements AdAdapterFactory {

    public static final String SDK_ID = "Bradedex";

    public boolean isStaticIntegration() {
        return false;
    }

    /**
     * isCached is not read; every call returns a new JkRewardAdapter that holds references to the
     * caller's maps.
     */
    public AdAdapter create(final Map<String, String> placements, final Map<String, Object> payload, boolean isCached) {
        return new JkRewardAdapter(placements, payload);
    }

    public String getSdkId() {
        return SDK_ID;
    }

    public String getImplementationId() {
        return "DEFAULT";
    }

    public AdType getAdType() {
        return AdType.REWARDED;
    }
}
