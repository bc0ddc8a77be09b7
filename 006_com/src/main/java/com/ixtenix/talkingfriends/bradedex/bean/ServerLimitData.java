package com.ixtenix.talkingfriends.bradedex.bean;

/** One limit rule: the total (seconds of play or money) allowed over statPeriodDay days. */
public class ServerLimitData {
    private int statPeriodDay;
    private int totalLimit;

    public int getStatPeriodDay() {
        return statPeriodDay;
    }

    public void setStatPeriodDay(int statPeriodDay) {
        this.statPeriodDay = statPeriodDay;
    }

    public int getTotalLimit() {
        return totalLimit;
    }

    public void setTotalLimit(int totalLimit) {
        this.totalLimit = totalLimit;
    }
}
