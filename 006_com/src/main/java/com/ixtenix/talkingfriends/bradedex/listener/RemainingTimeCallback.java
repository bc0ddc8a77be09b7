package com.ixtenix.talkingfriends.bradedex.listener;

/** Play time left, in seconds. */
public interface RemainingTimeCallback {
    void remainingTime(int msgData);
}
