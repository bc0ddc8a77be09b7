// Stand-in for the store SDK's login token (outside SDK): its type, value and expiry.
package com.tencent.ysdk.module.user;

public class UserToken {
    public int type;
    public String value = "";
    public long expiration;

    public UserToken() {
    }

    public UserToken(UserToken other) {
        type = other.type;
        value = other.value;
        expiration = other.expiration;
    }
}
