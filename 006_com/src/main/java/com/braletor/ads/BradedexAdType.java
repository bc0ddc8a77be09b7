/*
 * Four ad kinds AdManager keys its adapter maps by, each labelled.
 */
package com.braletor.ads;

public enum BradedexAdType {
	BANNER("banner"),
	INTER("interstitial"),
	REWARD("reward"),
	NATIVE("native");
	
	private String adType;

	private BradedexAdType(String adType) {
		this.adType = adType;
	}
	
	public String getAdType(){
		return adType;
	}
}
