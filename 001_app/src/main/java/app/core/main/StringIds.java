/*
 * Mirrors four R.string ids as same-named static constants, for code that reads them here instead
 * of from R.
 */
package app.core.main;

/**
 * String resource ids.
 */
public final class StringIds {
    public static final int sab_app_name_compact = R.string.sab_app_name_compact;
    public static final int sab_dev_email = R.string.sab_dev_email;
    public static final int sab_remote_config_id = R.string.sab_remote_config_id;
    public static final int sab_vendor = R.string.sab_vendor;
}
