package app.core.main;

/**
 * Integer resource ids.
 */
public final class IntegerIds {
    public static final int sab_build_type = R.integer.sab_build_type;
}
