package app.user.guest;

import com.tencent.ysdk.module.user.UserLoginRet;

/**
 * A guest login: the login record plus the guest token the login server issued and, on a failed
 * check, the server's own error code.
 */
public class GuestLoginRet extends UserLoginRet {
    public String guestToken = "";
    public int errorCode;
}
