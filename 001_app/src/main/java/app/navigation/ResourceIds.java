/*
 * Holds integer resource identifiers as public static final fields. The six fields with
 * initializers are compile-time constants, which Java copies into the classes that read them. The
 * two fields set in the static block are read at run time instead.
 */
package app.navigation;

public final class ResourceIds {
    public static final int abc_action_bar_embed_tabs = 2131034112;
    public static final int abc_config_actionMenuItemAllCaps = 2131034113;
    public static final int felis_limit_advertising_id_sharing = 2131034123;
    public static final int mtrl_btn_textappearance_all_caps = 2131034136;
    public static final int felis_navigation_enable_restore;
    public static final int felis_navigation_enable_screen_capture;
    public static final int felis_skip_legacy_uid_providers = 2131034126;
    public static final int felis_third_party_analytics_logging = 2131034127;

    static {
        // Assigning these two here instead of at the declaration keeps them from being inlined
        // into callers; the final modifier requires that each be set exactly once.
        felis_navigation_enable_restore = 2131034124;
        felis_navigation_enable_screen_capture = 2131034125;
    }
}
