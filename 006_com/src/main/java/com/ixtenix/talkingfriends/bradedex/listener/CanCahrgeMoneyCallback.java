package com.ixtenix.talkingfriends.bradedex.listener;

/** Result of VerifyLimitHelper.canCharge: the code, the money still allowed, and the period figures. */
public interface CanCahrgeMoneyCallback {
    void canCahrgeMoney(int code, int canChargeMoney, int periodDay, int totalMonthChageAmount, int historyMoney);
}
