// Stand-in for HMS game service's players client (sign-in is not rebuilt): the device's guest player, not verified by real name; play sessions get the transaction id they are given.
package com.huawei.hms.jos.games;

import android.content.Context;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.jos.games.player.Player;
import com.huawei.hms.jos.games.player.PlayerExtraInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class PlayersClient {
    private final Context context;

    PlayersClient(Context context) {
        this.context = context;
    }

    public Task<Player> getCurrentPlayer() {
        return Task.forResult(new Player(Games.guestPlayerId(context)));
    }

    public Task<String> submitPlayerEvent(String playerId, String transactionId, String eventType) {
        try {
            return Task.forResult(new JSONObject().put("transactionId", transactionId).put("eventType", eventType).toString());
        } catch (JSONException e) {
            return Task.forException(e);
        }
    }

    public Task<PlayerExtraInfo> getPlayerExtraInfo(String transactionId) {
        return Task.forResult(new PlayerExtraInfo(false, false));
    }
}
