/*
 * Maps the integer ad type codes 1 to 5 to named constants, and maps a code back to its constant.
 */
package com.jk.inventory.base;

//广告类型枚举
public enum AdType {
    //广告类型--插屏
    AD_INTERSTITIAL(1),
    //广告类型--Banner
    AD_BANNER(2),
    //广告类型--全屏
    AD_FULLSCREEN(3),
    //广告类型--激励视频
    AD_VIDEO(4),
    //广告类型--开屏
    AD_SPLASH(5);

    public int value;

    AdType(int value) {
        this.value = value;
    }

    /**
     * Compares the value against each constant's code in turn. Any other value, such as 0 or 6,
     * falls through and returns null, so callers must handle null.
     */
    public static AdType getAdType(int value) {
        if (value == AD_INTERSTITIAL.getValues()) {
            return AD_INTERSTITIAL;
        } else if (value == AD_BANNER.getValues()) {
            return AD_BANNER;
        } else if (value == AD_FULLSCREEN.getValues()) {
            return AD_FULLSCREEN;
        } else if (value == AD_VIDEO.getValues()) {
            return AD_VIDEO;
        } else if (value == AD_SPLASH.getValues()) {
            return AD_SPLASH;
        }
        return null;
    }

    public int getValues() {
        return value;
    }
}
