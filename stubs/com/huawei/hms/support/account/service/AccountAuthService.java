// Stand-in for HMS Account Kit's sign-in service (sign-in is not rebuilt): the silent sign-in answers as this device's guest.
package com.huawei.hms.support.account.service;

import android.content.Context;
import android.content.Intent;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.jos.games.Games;
import com.huawei.hms.support.account.result.AuthAccount;

public class AccountAuthService {
    private final Context context;

    public AccountAuthService(Context context) {
        this.context = context;
    }

    public Task<AuthAccount> silentSignIn() {
        return Task.forResult(new AuthAccount(Games.guestPlayerId(context)));
    }

    /** The interactive sign-in screen: no HMS Core app, so the intent comes back with no result. */
    public Intent getSignInIntent() {
        return new Intent("com.huawei.hms.account.SIGN_IN");
    }
}
