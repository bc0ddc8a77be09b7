/*
 * Holds integer ids for array resources as compile-time constants; the values have gaps, so they
 * are not a contiguous range.
 */
package app.bridge;

/**
 * Array resource ids.
 */
public final class IntIds {
    public static final int achievements = 2130903042;
    public static final int exo_playback_speeds = 2130903056;
    public static final int exo_speed_multiplied_by_100 = 2130903057;
    public static final int felis_application_id_filters = 2130903058;
    public static final int felis_inventory_offline_banners = 2130903060;
    public static final int felis_native_html_array = 2130903061;
    public static final int leaderboard = 2130903066;
}
