/*
 * Routes ad lifecycle callbacks from the SDK to the Unity side. Each callback reads the ad type
 * (interstitial, rewarded or banner) and sends a UnitySendMessage to the Unity object named by the
 * matching bracketed string, using a method name such as AdShowSuccess or AdClosed. Success
 * callbacks send the literal "EMPTY" as the payload, and failure callbacks send an empty string. A
 * few cases also call into MainActivity: a shown banner is brought forward, and a closed rewarded
 * ad resumes the activity paused by O7SDKHandler.showRewards.
 */
package com.ixtenix.talkingtomcandyrun;

import com.ixtenix.ads.interfaces.O7AdCallbacks;
import com.ixtenix.ads.interfaces.O7AdInfo;
import com.ixtenix.ads.interfaces.O7AdType;
import com.ixtenix.ads.interfaces.O7SoftCallbacks;
import com.ixtenix.funnetworks.util.Logger;
import com.unity3d.player.UnityPlayer;

public class O7SDKAdsManager implements O7AdCallbacks, O7SoftCallbacks {

    /**
     * Names of the Unity GameObjects that UnitySendMessage targets. Unity only delivers the
     * message if a live object in the scene has exactly this name, brackets included.
     */
    private String O7SDKMarshalingRewardsManager = "[O7SDKMarshalingRewardsManager]";
    private String O7SDKMarshalingBannerManager = "[O7SDKMarshalingBannerManager]";
    private String O7SDKMarshalingInsterstitialManager = "[O7SDKMarshalingInsterstitialManager]";


    /**
     * The three ad types each map to one Unity receiver, and any other type falls through the
     * switch without sending anything.
     */
    @Override
    public void onAdShowSuccess(O7AdInfo o7AdInfo) {

        switch (o7AdInfo.getAdType()) {
            case INTERSTITIAL:
                UnityPlayer.UnitySendMessage(O7SDKMarshalingInsterstitialManager, "AdShowSuccess", "EMPTY");

                break;
            case REWARDED:
                UnityPlayer.UnitySendMessage(O7SDKMarshalingRewardsManager, "AdShowSuccess", "EMPTY");
                Logger.debug(MainActivity.TAG, "ON Reward Add Show Success");
                break;
            case BANNER:
                // For banners, MainActivity.bringBannerForward runs before Unity is notified,
                // which is the same call O7SDKHandler.showBanner makes before switching the
                // banner.
                MainActivity.instance.bringBannerForward();
                UnityPlayer.UnitySendMessage(O7SDKMarshalingBannerManager, "AdShowSuccess", "EMPTY");
                Logger.debug(MainActivity.TAG, "ON Banner Show Success");
                break;
        }
    }

    /**
     * This callback gets only an O7AdType, not an O7AdInfo. The interstitial and rewarded cases
     * use literal receiver names that hold the same text as the fields.
     */
    @Override
    public void onAdShowFail(O7AdType o7AdType) {
        switch (o7AdType) {
            case INTERSTITIAL:
                UnityPlayer.UnitySendMessage("[O7SDKMarshalingInsterstitialManager]", "AdShowFail", "");

                Logger.debug(MainActivity.TAG, "ON Interstitial Show Fail");
                break;
            case REWARDED:
                UnityPlayer.UnitySendMessage("[O7SDKMarshalingRewardsManager]", "AdShowFail", "");
                Logger.debug(MainActivity.TAG, "ON Reward Ad Show Fail");
                break;
            case BANNER:
                UnityPlayer.UnitySendMessage(O7SDKMarshalingBannerManager, "AdShowFail", "");
                Logger.debug(MainActivity.TAG, "ON Banner Show Fail");

                break;
        }

    }

    /**
     * Load results for every type are forwarded to Unity, so the Unity side can track readiness
     * before it asks O7SDKHandler to show an ad.
     */
    @Override
    public void onAdLoadSuccess(O7AdInfo o7AdInfo) {
        switch (o7AdInfo.getAdType()) {
            case INTERSTITIAL:
                UnityPlayer.UnitySendMessage(O7SDKMarshalingInsterstitialManager, "AdLoadSuccess", "EMPTY");
                Logger.debug(MainActivity.TAG, "ON Interstitial Load Success");
                break;
            case REWARDED:
                UnityPlayer.UnitySendMessage(O7SDKMarshalingRewardsManager, "AdLoadSuccess", "EMPTY");
                Logger.debug(MainActivity.TAG, "ON Reward Ad load Success");
                break;
            case BANNER:
                UnityPlayer.UnitySendMessage(O7SDKMarshalingBannerManager, "AdLoadSuccess", "EMPTY");
                Logger.debug(MainActivity.TAG, "ON Banner Load Success");
                break;
        }
    }

    @Override
    public void onAdLoadFail(O7AdType o7AdType) {
        switch (o7AdType) {
            case INTERSTITIAL:
                UnityPlayer.UnitySendMessage(O7SDKMarshalingInsterstitialManager, "AdLoadFail", "");
                Logger.debug(MainActivity.TAG, "ON Interstitial Ad Load Fail");
                break;
            case REWARDED:
                UnityPlayer.UnitySendMessage(O7SDKMarshalingRewardsManager, "AdLoadFail", "");
                Logger.debug(MainActivity.TAG, "ON Reward Ad Load Fail");
                break;
            case BANNER:
                UnityPlayer.UnitySendMessage(O7SDKMarshalingBannerManager, "AdLoadFail", "");
                Logger.debug(MainActivity.TAG, "ON Banner Load Fail");
                break;
        }
    }

    /**
     * The boolean from the SDK is passed to Unity as text in the message argument, while the log
     * line prints the raw boolean.
     */
    @Override
    public void onAdClosed(O7AdInfo o7AdInfo, boolean b) {
        String val = b ? "true" : " false";
        Logger.debug(MainActivity.TAG, "ON Ad Closed" + " isReward : " + b);
        switch (o7AdInfo.getAdType()) {
            case INTERSTITIAL:
                UnityPlayer.UnitySendMessage(O7SDKMarshalingInsterstitialManager, "AdClosed", val);
                break;
            case REWARDED:
                // The rewarded close calls MainActivity.onResume. This pairs with the onPause that
                // O7SDKHandler.showRewards makes just before showing the video, so removing either
                // call leaves the activity's pause state unbalanced.
                MainActivity.instance.onResume();
                UnityPlayer.UnitySendMessage(O7SDKMarshalingRewardsManager, "AdClosed", val);
                Logger.debug(MainActivity.TAG, "ON Reward Ad Closed");
                break;
            case BANNER:
                UnityPlayer.UnitySendMessage(O7SDKMarshalingBannerManager, "AdClosed", val);
                break;
        }
    }

    /**
     * Clicks are only logged, and nothing is sent to Unity.
     */
    @Override
    public void onAdClicked(O7AdInfo o7AdInfo) {

        Logger.debug(MainActivity.TAG, "ON Ad Clicked");
    }

    @Override
    public void softPause(O7AdInfo o7AdInfo) {

    }

    @Override
    public void softResume(O7AdInfo o7AdInfo) {

    }
}
