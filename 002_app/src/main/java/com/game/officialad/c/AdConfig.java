package com.game.officialad.c;

/**
 * The position code of the ad last picked for each network and ad type; AdDisplayManager sets it
 * before it hands the show to that network's layer. Platform one is GDT, two CSJ, five KS.
 */
public class AdConfig {
    public static String platformOneSplashCode = "";
    public static String platformOneRewardCode = "";
    public static String platformOneFullScreenCode = "";
    public static String platformOneInterstitialCode = "";
    public static String platformOneBannerCode = "";
    public static String platformOneFeedCode = "";

    public static String platformTwoSplashCode = "";
    public static String platformTwoRewardCode = "";
    public static String platformTwoFullScreenCode = "";
    public static String platformTwoInterstitialCode = "";
    public static String platformTwoBannerCode = "";
    public static String platformTwoFeedCode = "";

    public static String platformFiveSplashCode = "";
    public static String platformFiveRewardCode = "";
    public static String platformFiveFullScreenCode = "";
    public static String platformFiveInterstitialCode = "";
    public static String platformFiveBannerCode = "";
    public static String platformFiveFeedCode = "";
}
