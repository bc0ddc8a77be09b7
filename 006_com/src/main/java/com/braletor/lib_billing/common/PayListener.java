package com.braletor.lib_billing.common;

/**
 * Channel pay flow towards the game activity: selectPay hands the game's pay data on to the user
 * center (which creates the order); the others carry the result JSON.
 */
public interface PayListener {
    void selectPay(String payDataStr);

    void paySuccess(String payResponse);

    void paying(String payResponse);

    void payFail(String payResponse);

    void payCancel(String payResponse);
}
