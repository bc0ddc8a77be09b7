/*
 * Holds int values; version_update_test alone is assigned in the static block rather than inline.
 */
package app.update;

public final class IntegerRes {
	public static final int abc_action_bar_embed_tabs = 0x7F050000;
	public static final int abc_config_actionMenuItemAllCaps = 0x7F050001;
	public static final int version_update_test;

	static {
		version_update_test = 0x7F050023;
	}
}
