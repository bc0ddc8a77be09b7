/*
 * Re-exposes the three update-screen layout ids of the app's generated R class under the same
 * names.
 */
package app.update.lib;

import app.R;

/**
 * Layouts of the update screens.
 */
public final class LayoutRes {
    private LayoutRes() {
    }

    public static final int dialog_update = R.layout.dialog_update;
    public static final int dialog_no_wifi = R.layout.dialog_no_wifi;
    public static final int layout_download_progressbar = R.layout.layout_download_progressbar;
}
