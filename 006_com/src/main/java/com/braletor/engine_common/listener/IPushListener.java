/*
 * Push callbacks: a token or error from registration, and incoming messages.
 */
package com.braletor.engine_common.listener;

/**
 * Push token and messages.
 */
public interface IPushListener {
    void onRegisterSuccess(String token);

    void onRegisterFail(String errorMsg);

    void onMessage(String pushMsg);
}
