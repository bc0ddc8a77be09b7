package app.core.lib;

import com.bradedex.mao.application.R;

/**
 * Layout resource ids of the runtime permission dialog.
 */
public final class Layouts {
    public static final int permission_dialog = R.layout.permission_dialog;

    private Layouts() {
    }
}
