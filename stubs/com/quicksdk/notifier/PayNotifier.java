// Stand-in for the QuickSDK channel SDK's pay callback (channel SDK, not rebuilt).
package com.quicksdk.notifier;

public interface PayNotifier {
    void onSuccess(String sdkOrderID, String cpOrderID, String extrasParams);

    void onCancel(String cpOrderID);

    void onFailed(String cpOrderID, String error, String trace);
}
