package com.ixtenix.talkingfriends.bradedex.bean;

/** One payment of this session: when (seconds) and how much. */
public class PayRecordBean {
    public final long payTime;
    public final int amount;

    public PayRecordBean(long payTime, int amount) {
        this.payTime = payTime;
        this.amount = amount;
    }
}
