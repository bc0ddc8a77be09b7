package app.core.common.config;

import app.core.main.R;

/**
 * String resource ids of the config settings.
 */
public final class ConfigStringIds {
    public static final int felis_config_rest_id = R.string.felis_config_rest_id;
}
