// Stand-in for the QuickSDK channel SDK's account (sign-in is not rebuilt): login answers as this device's guest; role reports are kept.
package com.quicksdk;

import android.app.Activity;
import android.content.SharedPreferences;

import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.UserInfo;

import java.util.UUID;

public class User {
    private static final User instance = new User();
    private GameRoleInfo roleInfo;

    public static User getInstance() {
        return instance;
    }

    public void login(Activity activity) {
        SharedPreferences prefs = activity.getSharedPreferences("quicksdk_standin", Activity.MODE_PRIVATE);
        String uid = prefs.getString("guest_uid", null);
        if (uid == null) {
            uid = "guest-" + UUID.randomUUID();
            prefs.edit().putString("guest_uid", uid).apply();
        }
        final UserInfo user = new UserInfo(uid, "Guest", UUID.randomUUID().toString());
        Sdk.MAIN.post(() -> {
            if (!Sdk.getInstance().isInitialized()) {
                QuickSDK.getInstance().loginNotifier.onFailed("not initialised", "");
            } else {
                QuickSDK.getInstance().loginNotifier.onSuccess(user);
            }
        });
    }

    public void logout(Activity activity) {
        Sdk.MAIN.post(() -> QuickSDK.getInstance().logoutNotifier.onSuccess());
    }

    /**
     * The role is only stored here, whereas QuickSDK passes role reports on to the channel.
     */
    public void setGameRoleInfo(Activity activity, GameRoleInfo info, boolean createRole) {
        roleInfo = info;
    }
}
