package com.ixtenix.talkingfriends.bradedex.listener;

/** Told when the real-name data was loaded again. */
public interface LoadRealMsgListener {
    void onLoadSuccess();
}
