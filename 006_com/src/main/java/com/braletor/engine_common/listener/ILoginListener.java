/*
 * Login outcomes: success with account and token fields, a logout, or an error code and message.
 */
package com.braletor.engine_common.listener;

/**
 * Login result from the user center.
 */
public interface ILoginListener {
    void onLoginSuccess(String mode, String accountName, int accountType, String openId, String accessToken, String bradedexToken);

    void onLogoutSuccess();

    void onError(int code, String message);
}
