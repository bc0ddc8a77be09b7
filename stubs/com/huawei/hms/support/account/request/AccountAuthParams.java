// Stand-in for HMS Account Kit's sign-in parameters (sign-in is not rebuilt).
package com.huawei.hms.support.account.request;

public class AccountAuthParams {
    public static final AccountAuthParams DEFAULT_AUTH_REQUEST_PARAM_GAME = new AccountAuthParams();
}
