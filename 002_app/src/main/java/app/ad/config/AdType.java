/*
 * Lists ad formats, each carrying a string key that the constructor stores in the public value
 * field.
 */
package app.ad.config;

public enum AdType {

    /**
     * 开屏广告
     */
    SPLASH("splash"),
    NATIVESPLASH("nativeSplash"),

    BANNER("banner"),
    NATIVEBANNER("nativeBanner"),
    /**
     * 能改变宽高的banner
     */
    ADJUSTABLEBANNER("adjustableBanner"),

    /**
     * This key is all lowercase, unlike the camel-case keys of the other constants.
     */
    ADJUSTABLEORDINARYBANNER("adjustableordinarybanner"),


    /**
     * 插页广告
     */
    INTERSTITIAL("interstitial"),
    NATIVEINTERSTITIAL("nativeInterstitial"),
    /**
     * 插页视屏广告
     */
    INTERSTITIALVIDEO("interstitialVideo"),

    VIDEO("video");


    public String value;

    AdType(String value) {
        this.value = value;
    }
}
