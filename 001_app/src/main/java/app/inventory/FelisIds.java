/*
 * Holds two fixed int constants, the second assigned in a static initializer.
 */
package app.inventory;

public final class FelisIds {
    public static final int felis_application_id_filters = 2130903058;
    public static final int felis_inventory_offline_banners;

    static {
        felis_inventory_offline_banners = 2130903060;
    }
}
