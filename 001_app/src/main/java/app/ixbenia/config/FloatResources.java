package app.ixbenia.config;

import app.ixbenia.R;

/**
 * Float (dimen) resource ids of the game wall.
 */
public final class FloatResources {
    public static final int animation_scale = R.dimen.animation_scale;

    private FloatResources() {
    }
}
