package com.quanorix;

/**
 * Channel account events, delivered on the main thread from the plugin's messages 200, 300 and 400.
 */
public interface LoginListener {
    void onLoginSuccess(String mode, String accountName, int accountType, String openId, String accessToken);

    void onLogoutSuccess();

    void onError(int errorCode, String message);
}
