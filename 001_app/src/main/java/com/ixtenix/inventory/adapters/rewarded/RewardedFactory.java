/*
 * Builds a new rewarded adapter for the ad framework each time one is requested, and reports the
 * SDK id, implementation id and REWARDED ad type it serves; isStaticIntegration returns false.
 */
package com.ixtenix.inventory.adapters.rewarded;

import ads.adapter.AdAdapter;
import ads.adapter.AdAdapterFactory;
import app.ads.type.AdType;

import java.util.Map;

public class RewardedFactory implements AdAdapterFactory {
	public static final String SDK_ID = "Tencent";

	@Override
	public AdAdapter create(Map<String, String> map, Map<String, Object> map2,
							boolean isTest) {
		// isTest is ignored, so test and live requests build the same adapter.
		return new JkRewardAdapter(map, map2);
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
		return AdType.REWARDED;
	}

	@Override
	public boolean isStaticIntegration() {
		return false;
	}
}
