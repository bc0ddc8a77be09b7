// Stand-in for the sign-in SDK shell's guest account binding (outside SDK): a guest here is bound to no other account.
package app.account;

public class GuestAccountManager {
    private static final GuestAccountManager instance = new GuestAccountManager();

    public static GuestAccountManager getInstance() {
        return instance;
    }

    public boolean isVisitor() {
        return true;
    }

    /** False: no bound account to refresh, so the caller finishes the login itself. */
    public boolean checkAccount(String accountId, String accountToken, Object refreshCallback, boolean autoLogin) {
        return false;
    }

    public void clearAccount() {
    }
}
