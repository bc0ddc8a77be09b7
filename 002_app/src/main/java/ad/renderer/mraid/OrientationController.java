/*
 * Holds the creative's orientation settings and turns them into a requested orientation in
 * applyTo. A forced orientation takes precedence over the allow-change flag.
 */
package ad.renderer.mraid;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;

import ad.renderer.mraid.types.Orientation;

/** The orientation an MRAID creative asked for (setOrientationProperties), applied to the activity that shows it. */
public class OrientationController {
    public boolean canForceOrientation = true;
    public boolean allowOrientationChange = true;
    public Orientation forcedOrientation = Orientation.NONE;

    public void applyTo(Activity activity) {
        if (activity == null) {
            return;
        }
        if (forcedOrientation != Orientation.NONE) {
            activity.setRequestedOrientation(forcedOrientation.orientationCode);
        } else if (!allowOrientationChange) {
            int current = activity.getResources().getConfiguration().orientation;
            // When change is not allowed, the orientation current at this call is locked. For
            // example, a landscape configuration requests SCREEN_ORIENTATION_LANDSCAPE, and any
            // other value, including undefined, locks portrait.
            activity.setRequestedOrientation(current == Configuration.ORIENTATION_LANDSCAPE
                    ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            // This lets the system choose the orientation again.
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }
    }
}
