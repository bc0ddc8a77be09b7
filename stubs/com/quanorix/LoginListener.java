// Stand-in for the channel SDK's callback interface (com.quanorix, outside code): the members the program calls.
package com.quanorix;

public interface LoginListener {
    void onLoginSuccess(String mode, String accountName, int accountType, String openId, String accessToken);

    void onLogoutSuccess();

    void onError(int code, String message);
}
