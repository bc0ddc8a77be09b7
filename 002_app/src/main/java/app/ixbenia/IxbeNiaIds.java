/*
 * Holds resource ids as static final int constants. Java inlines such constants into every class
 * that references them, so changing a value means recompiling those callers as well.
 */
package app.ixbenia;

/**
 * Integer ids of compiled resources. IxbeNiaController reads is_portrait through
 * getResources().getBoolean. Each value must match the app's compiled resource table, or the
 * lookup finds another resource or throws Resources.NotFoundException.
 */
public final class IxbeNiaIds {
    /**
     * The constants are listed alphabetically and looked up by name, so their order carries no
     * meaning.
     */
    public static final int abc_action_bar_embed_tabs = 2131034112;
    public static final int abc_config_actionMenuItemAllCaps = 2131034113;
    public static final int button_font_padding = 2131034114;
    public static final int china_build = 2131034115;
    public static final int custom_layout_notifications = 2131034117;
    public static final int enable_sound_effects = 2131034118;
    public static final int felis_limit_advertising_id_sharing = 2131034126;
    public static final int felis_navigation_enable_restore = 2131034127;
    public static final int felis_navigation_enable_screen_capture = 2131034128;
    public static final int felis_skip_legacy_uid_providers = 2131034129;
    public static final int felis_third_party_analytics_logging = 2131034130;
    public static final int gpid_build = 2131034131;
    public static final int header_text_center = 2131034132;
    /**
     * Only this constant is referenced elsewhere in the shown code, where it seeds the orientation
     * flag of the controller's initial LayoutConfig.
     */
    public static final int is_portrait = 2131034137;
    public static final int mtrl_btn_textappearance_all_caps = 2131034140;
    public static final int o7_service_provider_app = 2131034141;
    public static final int permission_explanation_on_every_deny = 2131034142;
    public static final int rounded_header = 2131034144;
    public static final int sab_enable_firebase_analytics = 2131034145;
}
