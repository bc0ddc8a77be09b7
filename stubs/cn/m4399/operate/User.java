// Stand-in for the 4399 operate SDK's account (outside channel SDK): the guest account that the stand-in signs in.
package cn.m4399.operate;

public class User {
    private final String uid;
    private final String name;

    User(String uid, String name) {
        this.uid = uid;
        this.name = name;
    }

    public String getUid() {
        return uid;
    }

    public String getName() {
        return name;
    }

    public String getNick() {
        return name;
    }

    /** A guest session token. */
    public String getState() {
        return "guest-state-" + uid;
    }

    public boolean getPhoneBound() {
        return false;
    }

    public int getVipState() {
        return 0;
    }

    /** 0: not verified by real name (a guest never is). */
    public int getIdCardState() {
        return 0;
    }
}
