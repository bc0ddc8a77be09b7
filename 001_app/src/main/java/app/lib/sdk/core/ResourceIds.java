package app.lib.sdk.core;

import app.R;

/**
 * Resource ids that the common query params read, from the generated R.
 */
public final class ResourceIds {
    public static final int felis_be_screen_scale_factor = R.dimen.felis_be_screen_scale_factor;
}
