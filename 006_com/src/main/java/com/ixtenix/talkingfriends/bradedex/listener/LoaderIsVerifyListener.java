package com.ixtenix.talkingfriends.bradedex.listener;

/** Told whether real-name verification is switched on and whether the user has passed it. */
public interface LoaderIsVerifyListener {
    void onLoaderSuccess(boolean isVerificationOpen, boolean isVerify);
}
