package com.braletor.lib_billing.common;

/**
 * Real-name state from the channel: the age (0 when unknown), or a failure.
 */
public interface VerificationInfoListener {
    void verificationSuccess(int age);

    void verificationFail(String msg, int code);
}
