/*
 * Each field holds the R.id value of the same name from the app's generated R class, read when the
 * class initializes, so the update screens' code can look up its views through this package.
 */
package app.update.lib;

import app.R;

/**
 * View ids of the update screens (dialog_update, dialog_no_wifi, layout_download_progressbar).
 */
public final class IdRes {
    /**
     * The private constructor keeps the class a holder of static constants that cannot be
     * instantiated from outside.
     */
    private IdRes() {
    }

    /**
     * Each field copies the id of the same name, so renaming or removing a view id in a layout
     * means changing it here too, or this class stops compiling.
     */
    public static final int tv_update_title = R.id.tv_update_title;
    public static final int tv_update_content = R.id.tv_update_content;
    public static final int iv_update_cancel = R.id.iv_update_cancel;
    public static final int iv_update_update = R.id.iv_update_update;
    public static final int iv_update_ok = R.id.iv_update_ok;
    public static final int layout_cancel_update = R.id.layout_cancel_update;
    public static final int layout_no_link = R.id.layout_no_link;
    public static final int download_progressbar = R.id.download_progressbar;
    public static final int iv_cancel = R.id.iv_cancel;
    public static final int iv_continue = R.id.iv_continue;
    public static final int tv_download_size = R.id.tv_download_size;
    public static final int tv_download_precent = R.id.tv_download_precent;
    public static final int progress_bar = R.id.progress_bar;
    public static final int iv_download_pause = R.id.iv_download_pause;
    public static final int iv_download_continue = R.id.iv_download_continue;
    public static final int iv_download_install = R.id.iv_download_install;
}
