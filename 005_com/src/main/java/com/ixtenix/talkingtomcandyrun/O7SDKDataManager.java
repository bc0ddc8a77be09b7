/*
 * Static getters that pull configuration and consent values from the SDK, log them and return them
 * as strings. Boolean answers are turned into the text "true" or "false", and the on-demand event
 * list is serialised to JSON through O7SDKHelpers. No state is kept here, so every call queries
 * the SDK again.
 */
package com.ixtenix.talkingtomcandyrun;

import android.util.Log;

import com.ixtenix.funnetworks.util.Logger;
import com.ixtenix.o7sdk.O7SDK;

public class O7SDKDataManager {

    /**
     * Passes MainActivity.instance as the context, so this must not be called before that static
     * is set.
     */
    public static String getUDIDHash() {
        return O7SDK.getUDIDHash(MainActivity.instance);
    }

    public static String getIapuPacks() {

        String IapuPacks = O7SDK.getIapuPacks();
        Logger.debug(MainActivity.TAG, "getIapuPacks" + IapuPacks);
        return IapuPacks;
    }

    public static String getCDNItemsConfiguration() {
        String cdnItemsConfig = O7SDK.getCDNItemsConfiguration();
        Logger.debug(MainActivity.TAG, "getCDNItemsConfiguration ()" + cdnItemsConfig);

        return cdnItemsConfig;
    }

    /**
     * Logs through android.util.Log rather than Logger, so the output appears regardless of
     * Logger's settings.
     */
    public static String getAdConfiguration() {
        String adConfig = O7SDK.getAdConfig();
        Log.d(MainActivity.TAG, "getAdConfiguration ()" + adConfig);
        return adConfig;
    }

    public static String getUpdateBanner() {
        String updateBanner = O7SDK.getUpdateBanner();
        Logger.debug(MainActivity.TAG, "getUpdateBanner ()" + updateBanner);
        return updateBanner;
    }

    public static String getAppConfiguration() {
        // Returns the SDK's ext config, not the ad config, even though the local variable is named
        // adConfig.
        String adConfig = O7SDK.getExtConfig();
        Log.d(MainActivity.TAG, "getAppConfiguration ()" + adConfig);
        return adConfig;
    }

    public static String getOnDemandEventsList() {
        // The SDK returns a collection, which O7SDKHelpers turns into a JSON string for the
        // caller.
        String o7SDKevents = O7SDKHelpers.toJsonFromArray(O7SDK.getOnDemandEventsList());
        Logger.debug(MainActivity.TAG, "getOnDemandEventsList ()" + o7SDKevents);
        return o7SDKevents;
    }


    // Privacy Consent Methods
    public static String getPrivacyURL(boolean eprivacy) {
        String privacyURL = O7SDK.getPrivacyURL(eprivacy);
        Logger.debug(MainActivity.TAG, "getPrivacyPolicy : " + privacyURL);
        return privacyURL;
    }

    /**
     * String.valueOf on the SDK's boolean, for example true, gives "true".
     */
    public static String mustShowPrivo() {
        String privo = String.valueOf(O7SDK.showPrivo());
        Logger.debug(MainActivity.TAG, "mustShowPrivo : " + privo);
        return privo;
    }

    public static String mustShowEPrivacy() {
        String ePrivacy = String.valueOf(O7SDK.showEprivacy());
        Logger.debug(MainActivity.TAG, "mustShowEPrivacy : " + ePrivacy);
        return ePrivacy;
    }


}
