/*
 * Pairs each orientation with the platform's ActivityInfo screen-orientation constant.
 * CommandExecutor compares value against an activity's declared screenOrientation, and NONE maps
 * to unspecified.
 */
package ads.mraid.enums;

import static android.content.pm.ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
import static android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
import static android.content.pm.ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;

public enum Orientation {
	PORTRAIT(SCREEN_ORIENTATION_PORTRAIT),
	LANDSCAPE(SCREEN_ORIENTATION_LANDSCAPE),
	NONE(SCREEN_ORIENTATION_UNSPECIFIED);

	public int value;

	Orientation(int value) {
		this.value = value;
	}
}
