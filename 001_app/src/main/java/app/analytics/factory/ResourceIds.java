/*
 * Integer resource identifiers kept as constants; those assigned in the static block are not
 * compile-time constants, so other classes read them at runtime instead of inlining their values.
 */
package app.analytics.factory;

public final class ResourceIds {
    public static final int abc_action_bar_embed_tabs = 2131034112;
    public static final int abc_config_actionMenuItemAllCaps = 2131034113;
    public static final int felis_limit_advertising_id_sharing;
    public static final int felis_skip_legacy_uid_providers;
    public static final int felis_third_party_analytics_logging = 2131034127;

    static {
        felis_limit_advertising_id_sharing = 2131034123;
        felis_skip_legacy_uid_providers = 2131034126;
    }
}
