// Stand-in for HMS Account Kit's signed-in account (sign-in is not rebuilt): a guest.
package com.huawei.hms.support.account.result;

public class AuthAccount {
    private final String openId;

    public AuthAccount(String openId) {
        this.openId = openId;
    }

    public String getOpenId() {
        return openId;
    }
}
