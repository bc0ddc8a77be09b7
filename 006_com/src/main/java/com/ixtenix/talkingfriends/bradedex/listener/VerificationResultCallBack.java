package com.ixtenix.talkingfriends.bradedex.listener;

/** Result of a real-name verification step handed on by LimitUtils. */
public interface VerificationResultCallBack {
    void onSuccess(String result);

    void onFail(String msg, int code);
}
