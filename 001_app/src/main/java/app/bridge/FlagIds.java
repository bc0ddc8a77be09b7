/*
 * Holds integer ids for boolean resources as compile-time constants. Java inlines such constants
 * into any code that reads them, so code compiled against an old value keeps that value until it
 * is recompiled.
 */
package app.bridge;

/**
 * Boolean resource ids.
 */
public final class FlagIds {
    /**
     * Values rise with the alphabetical order of the names but skip numbers in places, so the ids
     * are not a contiguous range and must not be reached by adding offsets to one of them.
     */
    public static final int abc_action_bar_embed_tabs = 2131034112;
    public static final int abc_config_actionMenuItemAllCaps = 2131034113;
    public static final int button_font_padding = 2131034114;
    public static final int china_build = 2131034115;
    public static final int config_materialPreferenceIconSpaceReserved = 2131034116;
    public static final int custom_layout_notifications = 2131034117;
    public static final int enable_sound_effects = 2131034118;
    public static final int felis_inventory_smart_banner_enabled = 2131034122;
    public static final int felis_limit_advertising_id_sharing = 2131034123;
    public static final int felis_navigation_enable_restore = 2131034124;
    public static final int felis_navigation_enable_screen_capture = 2131034125;
    public static final int felis_skip_legacy_uid_providers = 2131034126;
    public static final int felis_third_party_analytics_logging = 2131034127;
    public static final int gpid_build = 2131034128;
    public static final int header_text_center = 2131034129;
    public static final int is_portrait = 2131034133;
    public static final int mtrl_btn_textappearance_all_caps = 2131034136;
    public static final int o7_service_provider_app = 2131034137;
    public static final int permission_explanation_on_every_deny = 2131034138;
    public static final int promoNewsLandscapeMark = 2131034139;
    public static final int rounded_header = 2131034140;
    public static final int sab_enable_firebase_analytics = 2131034141;
    public static final int sab_feature_talkback_enabled = 2131034143;
    public static final int useInterstitials = 2131034146;
}
