/*
 * Integer resource identifiers for boolean resources, held as static final constants so callers
 * can refer to them by name. The values rise in order, with gaps where some identifiers are
 * skipped.
 */
package app.resources;

public final class BoolIds {
    /**
     * As compile-time constants, these values are inlined into each class that reads them, so
     * changing one here means those classes must be rebuilt.
     */
    public static final int abc_action_bar_embed_tabs = 2131034112;
    public static final int abc_config_actionMenuItemAllCaps = 2131034113;
    public static final int china_build = 2131034115;
    public static final int custom_layout_notifications = 2131034117;
    public static final int felis_navigation_enable_restore = 2131034124;
    public static final int felis_navigation_enable_screen_capture = 2131034125;
    public static final int felis_skip_legacy_uid_providers = 2131034126;
    public static final int felis_third_party_analytics_logging = 2131034127;
    public static final int gpid_build = 2131034128;
    public static final int isAutoFinish = 2131034130;
    public static final int isFullScreen = 2131034132;
    public static final int mtrl_btn_textappearance_all_caps = 2131034136;
    public static final int o7_service_provider_app = 2131034137;
    public static final int permission_explanation_on_every_deny = 2131034138;
    public static final int sab_enable_firebase_analytics = 2131034141;
    public static final int splash_setting = 2131034145;
    public static final int version_update_test = 2131034147;
}
