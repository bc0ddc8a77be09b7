/*
 * Registers banners for SDK id Bradedex under the DEFAULT implementation, not statically
 * integrated, and builds a fresh JkBannerAdapter on each create call.
 */
package com.ixtenix.inventory.adapter.banner;

import app.ads.type.AdType;
import ads.adapter.AdAdapterFactory;
import ads.adapter.AdAdapter;

import java.util.Map;

/**
 * Jk Banner工厂类
 */
public class BannerFactory implements AdAdapterFactory {


    public static final String SDK_ID = "Bradedex";
    public JkBannerAdapter jkBannerAdapter;

    @Override
    public String getSdkId() {
        return SDK_ID;
    }

    @Override
    public AdType getAdType() {
        return AdType.BANNER;
    }

    @Override
    public String getImplementationId() {
        return "DEFAULT";
    }

    @Override
    public boolean isStaticIntegration() {
        return false;
    }

    /**
     * isTablet is ignored; the adapter gets only the placements, read for appId and placement, and
     * the payload.
     */
    @Override
    public AdAdapter create(Map<String, String> placements, Map<String, Object> payload, boolean isTablet) {

        return new JkBannerAdapter(placements, payload);
    }
}
