package app.sdk.res.ids;

import com.bradedex.mao.application.R;

/**
 * Sizes of the agreement panel in portrait and landscape, read from the generated R.
 */
public final class DimenIds {
    public static final int agreement_width = R.dimen.agreement_width;
    public static final int agreement_height = R.dimen.agreement_height;
    public static final int agreement_scroll_height = R.dimen.agreement_scroll_height;
    public static final int agreement_width_land = R.dimen.agreement_width_land;
    public static final int agreement_height_land = R.dimen.agreement_height_land;
    public static final int agreement_scroll_height_land = R.dimen.agreement_scroll_height_land;
    public static final int agreement_title_height = R.dimen.agreement_title_height;
}
