package app.user.guest.request;

/**
 * The guest login server's answer: result and flag, the guest's open id and token, its pay
 * fields, registration channel, whether it is new, and a bound account if it has one.
 */
public class TokenCheckRet {
    public int ret = -1;
    public int flag;
    public String msg = "";
    public String openId = "";
    public String guestToken = "";
    public String pf = "";
    public String pfKey = "";
    public String regChannel = "";
    public int userType;
    public String accountId = "";
    public String accountToken = "";
}
