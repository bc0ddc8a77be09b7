package app.core.lib;

import com.bradedex.mao.application.R;

/**
 * Drawable resource ids of the runtime permission dialog.
 */
public final class Drawables {
    public static final int permission_icon_mic = R.drawable.permission_icon_mic;

    private Drawables() {
    }
}
