// Stand-in for the QuickSDK channel SDK's callback (channel SDK, not rebuilt).
package com.quicksdk.notifier;

public interface ExitNotifier {
    void onSuccess();

    void onFailed(String error, String trace);
}
