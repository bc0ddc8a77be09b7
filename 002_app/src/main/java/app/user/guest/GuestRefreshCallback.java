package app.user.guest;

/**
 * Handed to the account manager with a checked guest login: when the guest is bound to another
 * account, the manager finishes that login (saves, notifies, reports) once the account is
 * refreshed.
 */
public class GuestRefreshCallback {
    public final GuestUserModule.TokenCheckCallback callback;
    public final GuestLoginRet ret;

    public GuestRefreshCallback(GuestUserModule.TokenCheckCallback callback, GuestLoginRet ret) {
        this.callback = callback;
        this.ret = ret;
    }
}
