/*
 * Integer resource identifiers for three attributes, kept as compile-time constants for lookup by
 * name.
 */
package app.resources;

public final class AttrIds {
    public static final int felis_application_id_filters = 2130903058;
    public static final int sab_vendors_permission = 2130903072;
    public static final int sab_vendors_sign_check = 2130903073;
}
