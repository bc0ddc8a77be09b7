// Stand-in for HMS game service's entry (sign-in is not rebuilt): the guest player id is kept on this device.
package com.huawei.hms.jos.games;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class Games {
    private static final BuoyClient buoy = new BuoyClient();

    public static BuoyClient getBuoyClient(Activity activity) {
        return buoy;
    }

    public static PlayersClient getPlayersClient(Activity activity) {
        return new PlayersClient(activity);
    }

    /** This device's guest player id: made once, then the same on each sign-in. */
    public static String guestPlayerId(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("hms_standin", Context.MODE_PRIVATE);
        String id = prefs.getString("guest_player_id", null);
        if (id == null) {
            id = "guest-" + UUID.randomUUID();
            prefs.edit().putString("guest_player_id", id).apply();
        }
        return id;
    }
}
