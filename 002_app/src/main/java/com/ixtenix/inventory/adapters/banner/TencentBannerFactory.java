package com.ixtenix.inventory.adapters.banner;

import base.sdk.inventory.api.adapter.AdAdapter;
import base.sdk.inventory.api.adapter.AdAdapterFactory;
import base.sdk.inventory.api.ads.AdType;

import java.util.Map;

/**
 * Shares the "Tencent" SDK id with the interstitial factory; getAdType tells them apart.
 */
public class TencentBannerFactory implements AdAdapterFactory {

    public static final String SDK_ID = "Tencent";

    public boolean isStaticIntegration() {
        return false;
    }

    /**
     * isCached is ignored; every call returns a new adapter.
     */
    public AdAdapter create(final Map<String, String> placements, final Map<String, Object> payload, boolean isCached) {
        return new TencentBannerAdapter(placements, payload);
    }

    public String getSdkId() {
        return SDK_ID;
    }

    public String getImplementationId() {
        return "DEFAULT";
    }

    public AdType getAdType() {
        return AdType.BANNER;
    }
}
