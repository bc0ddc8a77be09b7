package com.ixtenix.talkingfriends.bradedex.listener;

/** Play-time figures of one limit period, from VerifyLimitHelper.verifyGameTime. */
public interface PeriodTimeCallback {
    void periodTime(int periodDay, int totalLimit, int historyTime, int nowLoginTime);
}
