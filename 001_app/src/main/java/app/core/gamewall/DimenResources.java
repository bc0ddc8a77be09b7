package app.core.gamewall;

import app.ixbenia.R;

/**
 * Dimension ids of the game wall header.
 */
public final class DimenResources {
    public static final int gw_header_icon_close_margin_end = R.dimen.gw_header_icon_close_margin_end;
    public static final int gw_view_default_margin = R.dimen.gw_view_default_margin;

    private DimenResources() {
    }
}
