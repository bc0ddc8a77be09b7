/*
 * Forced orientations, each holding the ActivityInfo screen orientation code it is compared
 * against when a host activity's manifest declaration is checked.
 */
package ad.renderer.mraid.types;

import android.content.pm.ActivityInfo;

public enum Orientation{

    PORTRAIT(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT),
    LANDSCAPE(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE),

    /** No forced orientation; -1 matches ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED */
    NONE(-1);

    public int orientationCode;

    private Orientation(int orientationCode){
        this.orientationCode = orientationCode;
    }
}
