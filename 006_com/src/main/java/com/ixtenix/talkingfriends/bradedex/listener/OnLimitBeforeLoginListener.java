package com.ixtenix.talkingfriends.bradedex.listener;

/**
 * The channel's answer when the play limit is reached before its sign-in has settled the limits
 * (LimitUtils.setIsLimitLoginOpen): sign in again, or show the channel's visitor notice.
 */
public interface OnLimitBeforeLoginListener {
    void onClick();
}
