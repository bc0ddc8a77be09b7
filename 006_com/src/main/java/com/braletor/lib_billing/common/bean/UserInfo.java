/*
 * The result of a channel login, filled through its setters. The channel account id sits two
 * levels down, under platform_info and then data, so a reader follows
 * getPlatform_info().getData().getAccountId().
 */
package com.braletor.lib_billing.common.bean;

/**
 * The channel account after a channel login: token, open id, account type and the channel's own
 * login data (extraStr, JSON).
 */
public class UserInfo {
    private String token;
    private String openId;
    /**
     * Stays 0 until setAccountType is called.
     */
    private int accountType;
    private String extraStr;
    /**
     * Null until it is set. A caller must check each level (PlatformInfo, then Data) before
     * reading the account id.
     */
    private PlatformInfo platform_info;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public int getAccountType() {
        return accountType;
    }

    public void setAccountType(int accountType) {
        this.accountType = accountType;
    }

    public String getExtraStr() {
        return extraStr;
    }

    public void setExtraStr(String extraStr) {
        this.extraStr = extraStr;
    }

    public PlatformInfo getPlatform_info() {
        return platform_info;
    }

    public void setPlatform_info(PlatformInfo platform_info) {
        this.platform_info = platform_info;
    }

    /**
     * Wraps the Data object only. Its data field may be null.
     */
    public static class PlatformInfo {
        private Data data;

        public Data getData() {
            return data;
        }

        public void setData(Data data) {
            this.data = data;
        }
    }

    /**
     * Holds only the channel account id, which may be null.
     */
    public static class Data {
        private String accountId;

        public String getAccountId() {
            return accountId;
        }

        public void setAccountId(String accountId) {
            this.accountId = accountId;
        }
    }
}
