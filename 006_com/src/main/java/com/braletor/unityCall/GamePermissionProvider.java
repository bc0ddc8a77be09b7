package com.braletor.unityCall;

import android.text.TextUtils;

import com.braletor.engine_common.utils.SdkConfig;

import java.util.Arrays;
import java.util.List;

/**
 * The game's own runtime permissions, from SdkConfig.properties: game_permissions (comma list)
 * and game_permissions_required ("1": the game cannot start without them).
 */
public class GamePermissionProvider {
    public static List<String> getNeedPermission() {
        String list = SdkConfig.getInstance().getKey("game_permissions");
        if (TextUtils.isEmpty(list)) {
            return null;
        }
        return Arrays.asList(list.trim().split("\\s*,\\s*"));
    }

    public static boolean isNeedPermission() {
        return "1".equals(SdkConfig.getInstance().getKey("game_permissions_required"));
    }
}
