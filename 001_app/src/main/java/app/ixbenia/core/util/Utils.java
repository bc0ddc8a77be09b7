package app.ixbenia.core.util;

import android.app.Activity;
import android.content.Context;

import app.ui.immersive.ImmersiveModeController;

/**
 * Small helpers of the game wall.
 */
public final class Utils {

    private Utils() {
    }

    /**
     * Hides the system bars over the game again once the wall is gone.
     */
    public static void applyImmersive(Activity activity, boolean immersive) {
        if (immersive && activity != null && activity.getWindow() != null) {
            ImmersiveModeController.hideSystemBars(activity, activity.getWindow().getDecorView());
        }
    }

    /**
     * Remembers that the engine has listed this mini game, in the wall's "o7gw_minigames" store.
     */
    public static void markSeen(String gameId, Context context) {
        if (gameId == null || gameId.isEmpty() || context == null) {
            return;
        }
        context.getSharedPreferences("o7gw_minigames", Context.MODE_PRIVATE).edit()
                .putBoolean("seen_" + gameId, true).apply();
    }
}
