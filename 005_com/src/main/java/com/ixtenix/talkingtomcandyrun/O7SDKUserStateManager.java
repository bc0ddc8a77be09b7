/*
 * Starts a user-state restore request through the SDK's REST helper and relays the reply to Unity.
 * The reply arrives at onResponse of the MainActivity.instance.o7SDKUserStateManager object. It is
 * wrapped into JSON with httpCode and responseJson keys and sent to the restore manager object,
 * under a success or failure method name chosen from the response text.
 */
package com.ixtenix.talkingtomcandyrun;

import com.ixtenix.funnetworks.util.Logger;
import com.ixtenix.o7sdk.O7RestApiCallback;
import com.ixtenix.o7sdk.O7SDK;
import com.unity3d.player.UnityPlayer;

import java.util.HashMap;
import java.util.Map;

public class O7SDKUserStateManager implements O7RestApiCallback {

    /**
     * The field is named after the purchase manager, but it holds the restore manager's Unity
     * object name.
     */
    private static String O7SDKMarshalingPurchaseManager = "[O7SDKMarshalingRestoreManager]";

    public static void restoreStateForApp(String customerId, String token) {
        // The callback passed is the instance held on MainActivity, not the caller, so responses
        // always go to that object's onResponse.
        O7SDK.o7RestApi(MainActivity.instance, MainActivity.instance.o7SDKUserStateManager, "/playsoft/ttcr/v1/users", token, "YOUR_X_API_KEY", customerId);
    }

    @Override
    public void onResponse(int status, String message) {
        Logger.debug(MainActivity.TAG, "Status: " + status + " Message: " + message);
        // For example, status 200 and body {"a":1} become a JSON object with httpCode "200" and
        // responseJson set to the body text.
        Map<String, String> dataDict = new HashMap<>();
        dataDict.put("httpCode", String.valueOf(status));
        dataDict.put("responseJson", message);
        String fromDict = O7SDKHelpers.toJsonFromDictionary(dataDict);
        Logger.debug(MainActivity.TAG, "From Dictionary: " + fromDict);

        String activityEvent = "";
        // The outcome is chosen by whether the body contains "ERROR" and not by the status code. A
        // 200 reply whose text contains "ERROR" is reported as OnRestoreRequestFailed, and a 500
        // reply without that word as OnGotRestoreRequestResponse.
        if (message.contains("ERROR")) {
            activityEvent = "OnRestoreRequestFailed";
        } else {
            activityEvent = "OnGotRestoreRequestResponse";
        }
        UnityPlayer.UnitySendMessage(O7SDKMarshalingPurchaseManager, activityEvent, fromDict);
    }
}
