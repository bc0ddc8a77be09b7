/*
 * Static entry points that drive the SDK's interstitials, rewarded videos, banners, analytics
 * events, news, special offers and the video gallery. Calls that touch views or show ads are
 * posted to MainActivity's UI thread with runOnUiThread, so they run after the call returns, in
 * the order they were posted. Queries return booleans as "true" or "false" strings. The banner
 * methods share the firstCount counter, which skips the first four banner requests on builds whose
 * AppConfig.BUILD_VENDOR, set in PlaysoftApplication, contains one of four listed vendor names.
 * Results of showing ads reach Unity through O7SDKAdsManager, not through return values here.
 */
package com.ixtenix.talkingtomcandyrun;

import android.util.Log;

import com.ixtenix.ads.interfaces.O7AdType;
import com.ixtenix.funnetworks.AppConfig;
import com.ixtenix.funnetworks.ui.videogallery.VideoGalleryCallback;
import com.ixtenix.funnetworks.util.Logger;
import com.ixtenix.o7sdk.O7SDK;
import com.ixtenix.talkingfriends.ad.ChinaAdProvider;
import com.unity3d.player.UnityPlayer;

public class O7SDKHandler {
    /**
     * Shared by both showBanner overloads and hideBanner. It only grows, and only inside the
     * vendor gate, so once it reaches 4 those builds stop skipping banners.
     */
    private static int firstCount = 0;

    // Versioning Methods
    public static String getVersion() {
        return O7SDK.getVersion();
    }

    // Interstitial Methods
    public static void showIntertitials() {
        if (!O7SDK.getInterstitials().isLoaded()) {
            fetchInterstitials();
        }
        MainActivity.instance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                O7SDK.getInterstitials().show(MainActivity.instance);
            }
        });
    }

    public static void fetchInterstitials() {
        MainActivity.instance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                O7SDK.getInterstitials().fetch(MainActivity.instance);
            }
        });
    }

    /**
     * Hands the two screen identifiers to the SDK's own interstitial logic, without the isLoaded
     * check used above.
     */
    public static void showInterstitials(final String screen1, final String screen2) {
        MainActivity.instance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                O7SDK.showInterstitial(screen1, screen2);
            }
        });
    }

    // Rewards Methods
    public static void fetchRewards() {
        Logger.debug(MainActivity.TAG, "Rewards Fetch --->Request");
        MainActivity.instance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                O7SDK.getRewardedVideos().fetch(MainActivity.instance);
            }
        });
    }

    /**
     * Inside the posted runnable the order is: check whether an interstitial will be shown for
     * this provider, pause the activity, then show the video. The matching onResume happens in
     * O7SDKAdsManager.onAdClosed for rewarded ads.
     */
    public static void showRewards() {
        Logger.debug(MainActivity.TAG, "Rewards Show --->Request");
        MainActivity.instance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                MainActivity.instance.checkIfInterstitialWillBeShown(O7SDK.getRewardedVideos().getProviderBEIdentifier(), O7AdType.REWARDED);
                MainActivity.instance.onPause();
                O7SDK.getRewardedVideos().show(MainActivity.instance);
            }
        });
    }

    /**
     * Boolean.toString gives "true" or "false", for example "false" before a fetch has completed.
     */
    public static String isRewardVideoLoaded() {
        String isLoaded = Boolean.toString(O7SDK.getRewardedVideos().isLoaded());
        Logger.debug(MainActivity.TAG, "[O7SDK]isRewardVideoLoaded()" + isLoaded);
        return isLoaded;
    }

    public static String getProviderId() {
        return O7SDK.getRewardedVideos().getProviderBEIdentifier();
    }

    // Banner Methods
    public static void showBanner() {
        // Trace for a gated vendor: calls 1 to 4 see firstCount 0, 1, 2 and 3, increment it and
        // return. On the fifth call firstCount is 4, so the method falls through, and the overload
        // it calls passes its own gate too.
        Log.d(MainActivity.TAG, "firstCount:"+firstCount);
        String vendor = AppConfig.BUILD_VENDOR;
        if (vendor.contains("oppo") || vendor.contains("vivo") || vendor.contains("xiaomi") || vendor.contains("huawei")) {
            if (firstCount <= 3) {
                firstCount++;
                return;
            }
        }
        Log.d(MainActivity.TAG, "Ad Banner Show --->Request");
        // Turns the provider banner on, then switches the SDK banner to the HomeScreen placement.
        ChinaAdProvider.getInstance().ShowBanner(true);
        showBanner("HomeScreen");
    }

    /**
     * Only toggles the provider's banner visibility, with no SDK banner switch and no firstCount
     * gate.
     */
    public static void VisibleOrNoadBanner(boolean visible) {
        Log.d(MainActivity.TAG, "VisibleOrNoadBanner --->Request");
        ChinaAdProvider.getInstance().ShowBanner(visible);

    }

    /**
     * Applies the same four-skip gate as the no-argument overload. A request that arrives directly
     * here also uses up one skip.
     */
    public static void showBanner(final String screenId) {
        Log.d(MainActivity.TAG, "Ad Banner Show " + screenId);
        String vendor = AppConfig.BUILD_VENDOR;
        if (vendor.contains("oppo") || vendor.contains("vivo") || vendor.contains("xiaomi") || vendor.contains("huawei")) {
            if (firstCount <= 3) {
                firstCount++;
                return;
            }
        }
        // On the UI thread the order is: verify the placement, bring the banner layout forward,
        // then let the SDK place the banner for screenId into MainActivity.banner_layout.
        MainActivity.instance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdsUtils.VerifyBanner(screenId);
                MainActivity.instance.bringBannerForward();
                O7SDK.switchBanner(screenId, MainActivity.instance.banner_layout, MainActivity.instance);
            }
        });
    }

    /**
     * Hiding turns the provider banner off and switches the SDK banner to the IngameHUD placement.
     * Because that goes through showBanner(String), it can also use up one of the gated skips.
     */
    public static void hideBanner() {
        Log.d(MainActivity.TAG, "Banner Ads Hide" + "--->Request");
        ChinaAdProvider.getInstance().ShowBanner(false);
        showBanner("IngameHUD");
    }

    /**
     * These event helpers pass their arguments straight to the SDK on the calling thread.
     */
    public static void addInAppPurchaseEvent(String productID, String currencySign, String productSKU, int productPrice, int quantity) {
        O7SDK.addEventInAppPurchase(productID, currencySign, productSKU, productPrice, quantity);
    }

    public static void addAchievementCompleteEvent(String achievementID) {
        O7SDK.addEventAchievementComplete(achievementID);
    }

    public static void addSelectContentEvent(String contentID) {
        O7SDK.addEventSelectContent(contentID);
    }

    public static void addTutorialBeginEvent(String tutorialID) {
        O7SDK.addEventTutorialBegin(tutorialID);
    }

    public static void addTutorialCompleteEvent(String tutorialID) {
        O7SDK.addEventTutorialComplete(tutorialID);
    }

    public static void addLevelUpEvent(String levelID) {
        O7SDK.addEventLevelUp(levelID);
    }

    public static void addLevelCompleteEvent(String levelID) {
        O7SDK.addEventLevelComplete(levelID);
    }

    public static void addEarnCurrencyEvent(String currencyID, String productID, int currencyValue, int currencySum) {
        O7SDK.addEventEarnCurrency(currencyID, productID, currencyValue, currencySum);
    }

    public static void addSpendCurrencyEvent(String currencyID, String productID, int currencyValue, int currencySum) {
        O7SDK.addEventSpendCurrency(currencyID, productID, currencyValue, currencySum);
    }

    /**
     * Numeric fields arrive as strings and are parsed as a double, then truncated to long. For
     * example "3.7" becomes 3 and "-2.9" becomes -2. A null stays null, while text that is not a
     * number throws NumberFormatException. The value argument is converted the same way, and
     * valueString, dimensionString, category and label are passed as they are.
     */
    public static void addEvent(final String name, String category, final String eventAction, String eventLabel, String dimension1, String dimension2, final String dimensionString,
                                final String value, final String valueString, final boolean aggregatable) {
        O7SDK.addEvent(name, category, eventAction, eventLabel, (dimension1 != null) ? ((long) Double.parseDouble(dimension1)) : null,
            (dimension2 != null) ? ((long) Double.parseDouble(dimension2)) : null, dimensionString,
            (value != null) ? ((long) Double.parseDouble(value)) : null, valueString, aggregatable);
    }


    /**
     * Converts the arguments exactly as addEvent does but calls addAndSendEvent.
     */
    public static void addEventAndSend(final String name, String category, final String eventAction, String eventLabel, final String dimension1, String dimension2, final String dimensionString,
                                       final String value, final String valueString, final boolean aggregatable) {
        O7SDK.addAndSendEvent(name, category, eventAction, eventLabel, (dimension1 != null) ? ((long) Double.parseDouble(dimension1)) : null,
            (dimension2 != null) ? ((long) Double.parseDouble(dimension2)) : null, dimensionString,
            (value != null) ? ((long) Double.parseDouble(value)) : null, valueString, aggregatable);
    }

    /**
     * The Unity view is hidden only when the SDK reports that the news was actually shown.
     */
    public static void showManualNews() {
        MainActivity.instance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (O7SDK.showManualNews()) {
                    MainActivity.instance.HideUnityView(true);
                }
            }
        });
    }

    public static void RunOneWay(boolean OneWay) {
    }

    /**
     * Uses the same pattern as showManualNews: the Unity view is hidden only if the SDK shows the
     * offer.
     */
    public static void showZenmeVia() {
        MainActivity.instance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (O7SDK.showZenmeVia()) {
                    MainActivity.instance.HideUnityView(true);
                }

            }
        });
    }

    public static String isZenmeViaReady() {
        return Boolean.toString(O7SDK.isZenmeViaReady());
    }

    public static String isManualNewsReady() {
        return Boolean.toString(O7SDK.isManualNewsReady());
    }

    public static String getManualNewsButtonPath()

    {
        String buttonsArray = O7SDK.getManualNewsButtonPath();
        Logger.debug(MainActivity.TAG, "getManualNewsButtonPath" + buttonsArray);
        return buttonsArray;
    }

    /**
     * Needs MainActivity.instance for its application context and returns "true" or "false".
     */
    public static String isVideoGalleryReady() {
        return Boolean.toString(O7SDK.isVideoGalleryAvailable(MainActivity.instance.getApplicationContext()));
    }

    /**
     * The gallery's start and finish callbacks send messages to
     * Constants.O7SDKVideoGalleryAdManager with the payload "EMPTY", so Unity can react when the
     * gallery opens and closes.
     */
    public static void openVideoGallery() {
        MainActivity.instance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Logger.debug(MainActivity.TAG, "openVideoGallery");
                O7SDK.openVideoGallery(new VideoGalleryCallback() {
                    @Override
                    public void onVideoGalleryStart() {
                        UnityPlayer.UnitySendMessage(Constants.O7SDKVideoGalleryAdManager, "O7SDKVideoGalleryAdManager_VideoGalleryLoaded", "EMPTY");
                    }

                    @Override
                    public void onVideoGalleryFinish() {
                        UnityPlayer.UnitySendMessage(Constants.O7SDKVideoGalleryAdManager, "O7SDKVideoGalleryAdManager_VideoGalleryClosed", "EMPTY");

                    }
                });
            }
        });
    }

}
