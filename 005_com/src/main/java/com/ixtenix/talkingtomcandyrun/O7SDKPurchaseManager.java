/*
 * Bridges in-app billing between Unity and the SDK's IAP manager. Every public operation first
 * calls checkIapConfiguration. When the IAP manager is null, that call tells Unity
 * OnConfigurationFail and the operation becomes a no-op or returns a fallback ("false" or ""). The
 * instance methods report billing availability and purchase results to the Unity object named by
 * O7SDKMarshalingPurchaseManager, sending purchase data as JSON built by O7SDKHelpers.
 */
package com.ixtenix.talkingtomcandyrun;

import com.ixtenix.funnetworks.util.Logger;
import com.ixtenix.o7sdk.O7SDK;
import com.ixtenix.talkingfriends.billing.PurchaseManager;
import com.ixtenix.talkingfriends.billing.PurchaseStateChangeData;
import com.unity3d.player.UnityPlayer;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class O7SDKPurchaseManager {

    /**
     * This is the Unity GameObject that receives every purchase message sent from this class.
     */
    private static String O7SDKMarshalingPurchaseManager = "[O7SDKMarshalingPurchaseManager]";

    /**
     * The purchase is started on the UI thread, so its outcome arrives later through
     * purchaseSucceeded or purchaseFailed, not through this method.
     */
    public static void buyIAPProduct(final String iapId) {
        Logger.debug(MainActivity.TAG, "purchaseIAPProduct " + iapId);
        if (checkIapConfiguration()) {
            MainActivity.instance.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    O7SDK.getIapManager().buy(iapId);
                }
            });
        }
    }



    /**
     * Runs on the calling thread and, unlike buy, also requires isBillingAvailable. When either
     * check fails, the consume is skipped with no message to Unity except the configuration
     * failure from checkIapConfiguration.
     */
    public static void consumeIAPProduct(final String consumeId) {
        Logger.debug(MainActivity.TAG, "consumerIAPProduce " + consumeId);
        if (checkIapConfiguration()) {
            if (O7SDK.getIapManager().isBillingAvailable()) {
                O7SDK.getIapManager().consume(consumeId);
            }
        }
    }

    /**
     * Returns "false" both when the manager is missing and when billing is unavailable. In the
     * first case Unity also receives OnConfigurationFail.
     */
    public static String isBillingAvailable() {
        String isAvailable;
        if (checkIapConfiguration()) {
            isAvailable = Boolean.toString(O7SDK.getIapManager().isBillingAvailable());
        } else {
            Logger.debug(MainActivity.TAG, "IAP is Not Available" );
            isAvailable = Boolean.toString(false);
        }
        return isAvailable;
    }

    /**
     * getPrice is called twice, once for the log line and once for the return value. The method
     * returns "" when there is no IAP manager.
     */
    public static String getItemPrice(String productID) {
        if (checkIapConfiguration()) {
            Logger.debug(MainActivity.TAG, "Item Price of "+ productID + O7SDK.getIapManager().getPrice(productID));
            return O7SDK.getIapManager().getPrice(productID) ;
        } else {
            return "";
        }

    }


    public static void checkBillingSupported(String productIdsStrs) {
        // Splits on bare commas with no trimming, so "a,b" gives [a, b] and "a, b" gives [a,  b]
        // with a leading space. A null argument throws NullPointerException here, before any
        // check.
        List<String> productIds = Arrays.asList(productIdsStrs.split(","));
        Logger.debug(MainActivity.TAG, "checkBillingSupported ()" + productIdsStrs);
        if (checkIapConfiguration()) {
            O7SDK.getIapManager().checkBillingSupported(productIds);
        } else {
            Logger.debug(MainActivity.TAG, "IAP is Not Available");
        }
    }

    /**
     * Sends OnConfigurationSuccess with an empty payload, the counterpart of OnConfigurationFail.
     */
    public void iapBillingBecomesAvailable() {
        Logger.debug(MainActivity.TAG, "iapBillingBecomesAvailable");
        UnityPlayer.UnitySendMessage(O7SDKMarshalingPurchaseManager, "OnConfigurationSuccess", "");
    }

    public void purchaseSucceeded(PurchaseStateChangeData purchaseStateChangeData) {

        // Serialises the whole PurchaseStateChangeData to JSON for Unity, while only the purchase
        // state is logged.
        String purchaseData = O7SDKHelpers.toJsonFromArray(purchaseStateChangeData);
        Logger.debug(MainActivity.TAG, "purchaseSucceeded" +  purchaseStateChangeData.getPurchaseState().name());
        UnityPlayer.UnitySendMessage(O7SDKMarshalingPurchaseManager, "OnPurchaseSucceeded", purchaseData);
    }


    public void purchaseFailed(String productId, PurchaseManager.PurchaseState purchaseState) {

        Logger.debug(MainActivity.TAG, "purchase for " + productId + "    " + purchaseState.name());
        // The failure payload is a one-entry map from product id to the state's enum name,
        // serialised to JSON as {productId: stateName}.
        String purchaseData = O7SDKHelpers.toJsonFromArray(getPurchaseFailData(productId, purchaseState.name()));
        UnityPlayer.UnitySendMessage(O7SDKMarshalingPurchaseManager, "OnPurchaseFailed", purchaseData);

    }

    public static void iapConfigurationFailed() {
        Logger.debug(MainActivity.TAG, "iapConfigurationFailed");
        UnityPlayer.UnitySendMessage(O7SDKMarshalingPurchaseManager, "OnConfigurationFail", "");
    }

    /**
     * Besides returning the result, this check sends OnConfigurationFail to Unity on every failing
     * call, so one Unity request can produce that message each time it is repeated.
     */
    public static boolean checkIapConfiguration() {
        if (O7SDK.getIapManager() == null) {
            iapConfigurationFailed();
            return false;
        } else {
            return true;
        }
    }

    /**
     * A new HashMap is built on each call and holds exactly one entry.
     */
    public Map<String, String> getPurchaseFailData(String productId, String state) {

        Map<String, String> map = new HashMap<String, String>();
        map.put(productId, state);
        return map;
    }



}
