/*
 * Holds a phone login result whose platform is 9, with token type 7 read as the access token and
 * token type 8 as the refresh token. isLoginCertificateExpired treats a missing open id or token
 * value as expired and otherwise compares the expirations with the current time in seconds.
 */
package com.tencent.ysdk.shell;

import android.text.TextUtils;

import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.UserToken;

public class PhoneUserLoginRet extends UserLoginRet {
    private String loginMode;

    public PhoneUserLoginRet() {
        super();
        platform = 9;
    }

    public long getAccessTokenExpire() {
        return getTokenByType(7).expiration;
    }

    public long getRefreshTokenExpire() {
        return getTokenByType(8).expiration;
    }

    public void setLoginMode(String loginMode) {
        this.loginMode = loginMode;
    }

    public String getLoginMode() {
        return loginMode;
    }

    /**
     * A valid refresh token outranks access-token expiry. For example, at now=1000: refresh 2000
     * gives false; refresh 900 with access 1100 gives false; refresh 900 with access 900 gives
     * true. When now equals the refresh expiration, the access check decides.
     */
    public boolean isLoginCertificateExpired() {
        UserToken accessToken = getTokenByType(7);
        UserToken refreshToken = getTokenByType(8);
        boolean isCacheInValid = TextUtils.isEmpty(open_id) || TextUtils.isEmpty(accessToken.value)
                || TextUtils.isEmpty(refreshToken.value);
        if (isCacheInValid) {
            YsdkLog.i("YSDK_LOGIN", "isLoginCertificateExpire isCacheInValid true");
            return true;
        }

        boolean isExpired;
        long curTime = System.currentTimeMillis() / 1000;
        YsdkLog.i("YSDK_LOGIN", "isLoginCertificateExpire curTime= "
                + curTime + " , expiration= " + refreshToken.expiration);
        if (curTime < refreshToken.expiration) {
            isExpired = false;
        } else {
            isExpired = curTime > accessToken.expiration;
        }
        return isExpired;
    }

    public String toString() {
        String accessToken = "access_token : " + getAccessToken() + "\n";
        String accessTokenExpire = "access_token_expire : " + getAccessTokenExpire() + "\n";
        String refreshToken = "refresh_token :" + getRefreshToken() + "\n";
        String regChannel = "regChannel" + getRegChannel() + "\n";
        return new StringBuilder().append("PhoneUserLoginRet : \n").append(super.toString())
                .append(accessToken + accessTokenExpire + refreshToken + regChannel).toString();
    }
}
