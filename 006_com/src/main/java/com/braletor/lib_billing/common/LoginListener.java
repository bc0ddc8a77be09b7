package com.braletor.lib_billing.common;

/**
 * Channel login result, as the game activity receives it from BillStartUp.
 */
public interface LoginListener {
    void loginSuccess(String mode, String accountName, int accountType, String openId, String accessToken, String bradedexToken);

    void loginFail(String errorMsg, int code);

    void logoutSuccess();

    void logoutFail(String errorMsg, int code);
}
