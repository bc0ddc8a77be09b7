// Stand-in for the HUAWEI ID sign-in parameters (sign-in is not rebuilt).
package com.huawei.hms.support.hwid.request;

public class HuaweiIdAuthParams {
    public static final HuaweiIdAuthParams DEFAULT_AUTH_REQUEST_PARAM_GAME = new HuaweiIdAuthParams();
}
