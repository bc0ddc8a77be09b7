package com.ixtenix.talkingfriends.bradedex;

import org.litepal.crud.LitePalSupport;

/** A row of the limitbean table: play time (seconds) or money spent by openId on one day (yyyyMMdd). */
public class LimitBean extends LitePalSupport {
    private String date;
    private String openId;
    private int gameTime;
    private int money;

    public void setDate(String date) {
        this.date = date;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public void setGameTime(int gameTime) {
        this.gameTime = gameTime;
    }

    public void setMoney(int money) {
        this.money = money;
    }
}
