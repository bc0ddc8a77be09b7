/*
 * Holds one integer resource identifier, assigned in a static initializer.
 */
package app.analytics.factory;

public final class ApplicationIdFilters {
    public static final int felis_application_id_filters;

    static {
        felis_application_id_filters = 2130903058;
    }
}
