package com.ixtenix.talkingfriends.bradedex.listener;

/** Told when LimitUtils refuses a recharge, with the reason code and message. */
public interface LimitMoneyListener {
    void limitMoney(int code, String msg);
}
