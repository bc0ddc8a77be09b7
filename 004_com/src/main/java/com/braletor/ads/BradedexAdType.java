/*
 * Three ad kinds, each holding a label string that is reachable only through its private getter.
 */
package com.braletor.ads;

public enum BradedexAdType {
    BANNER("banner"),
    INTER("interstitial"),
    REWARD("reward");

    private String adType;


    BradedexAdType(String adType) {
        this.adType = adType;
    }

    private String getAdType() {
        return adType;
    }
}
