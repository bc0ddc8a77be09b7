/*
 * Builds a new interstitial adapter for the ad framework each time one is requested, and tells the
 * framework which SDK id, implementation id and ad type it serves; isStaticIntegration returns
 * false.
 */
package com.ixtenix.inventory.adapters.interstitial;

import ads.adapter.AdAdapter;
import ads.adapter.AdAdapterFactory;
import app.ads.type.AdType;

import java.util.Map;

public class InterstitialFactory implements AdAdapterFactory {
	public static final String SDK_ID = "Tencent";

	@Override
	public AdAdapter create(Map<String, String> map, Map<String, Object> map2,
							boolean isTest) {
		// isTest is ignored, so test and live requests get the same adapter built from the same
		// two maps.
		return new JkInterstitialAdapter(map, map2);
	}

	@Override
	public String getSdkId() {
		return SDK_ID;
	}

	@Override
	public String getImplementationId() {
		return "DEFAULT";
	}

	@Override
	public AdType getAdType() {
		return AdType.INTERSTITIAL;
	}

	@Override
	public boolean isStaticIntegration() {
		return false;
	}
}
