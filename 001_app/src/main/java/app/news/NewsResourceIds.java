/*
 * Holds integer resource identifiers as constants for the news module.
 */
package app.news;

/**
 * Resource IDs used by the news module.
 */
public final class NewsResourceIds {
    public static final int abc_action_bar_embed_tabs = 0x7f050000;

    public static final int abc_config_actionMenuItemAllCaps = 0x7f050001;

    public static final int china_build = 0x7f050003;
    public static final int custom_layout_notifications = 0x7f050005;
    public static final int felis_limit_advertising_id_sharing = 0x7f05000b;
    public static final int felis_navigation_enable_restore = 0x7f05000c;
    public static final int felis_navigation_enable_screen_capture = 0x7f05000d;
    public static final int felis_skip_legacy_uid_providers = 0x7f05000e;
    public static final int felis_third_party_analytics_logging = 0x7f05000f;
    public static final int gpid_build = 0x7f050010;
    public static final int mtrl_btn_textappearance_all_caps = 0x7f050018;
    public static final int o7_service_provider_app = 0x7f050019;
    public static final int permission_explanation_on_every_deny = 0x7f05001a;
    /**
     * Assigned in the static block instead of inline, so it is not a compile-time constant.
     * Callers read the field at run time rather than having the value copied in, and it cannot
     * serve as a switch case label.
     */
    public static final int promoNewsLandscapeMark;
    public static final int sab_enable_firebase_analytics = 0x7f05001d;

    static {
        promoNewsLandscapeMark = 0x7f05001b;
    }
}
