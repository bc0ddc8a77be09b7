/*
 * Hard-coded integer resource ids, all in the 0x7f05 range, held as constants rather than read
 * from the generated R class.
 */
package app.resources;

public final class ResourceIds {
    public static final int abc_action_bar_embed_tabs = 0x7f050000;
    public static final int abc_config_actionMenuItemAllCaps = 0x7f050001;
    public static final int version_update_test = 0x7f050027;
    public static final int splash_setting = 0x7f050025;
    public static final int isAutoFinish = 0x7f050015;
    public static final int isFullScreen = 0x7f050017;
}
