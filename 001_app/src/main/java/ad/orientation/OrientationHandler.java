/*
 * Holds the requested ad orientation and a fullscreen flag, and on construction registers a
 * MraidOrientationBroadcastReceiver, built with the given callback, for configuration-change
 * broadcasts on the application context. applyOrientation branches on the stored orientation. When
 * it is NONE and orientation is not enabled, it requires an activity and reads that activity's
 * current configuration orientation, logging when it is neither portrait nor landscape.
 */
package ad.orientation;

import ads.mraid.enums.Orientation;
import ads.mraid.exception.MraidCommandException;
import android.app.Activity;
import android.content.Context;
import android.content.IntentFilter;

import com.ixtenix.inventory.renderer.plugins.impl.mraid.view.orientation.MraidOrientationBroadcastReceiver;

/**
 * Utility responsible for handling orientation.
 * It keeps the requested orientation and listens to configuration changes.
 */
public class OrientationHandler {
    public static final org.slf4j.Logger log = org.slf4j.LoggerFactory.getLogger("O7InvRen");

    public Orientation orientation =  Orientation.NONE;
    public boolean orientationEnabled = true;

    public boolean fullscreen;

    public MraidOrientationBroadcastReceiver receiver;

    public OrientationHandler(Context context, boolean isInter, OrientationCallback listener) {
        this.fullscreen = isInter;
        MraidOrientationBroadcastReceiver receiver = new MraidOrientationBroadcastReceiver(listener);
        this.receiver = receiver;
        // The receiver is given the application context before registration; when
        // getApplicationContext returns null, nothing is registered.
        Context applicationContext = context.getApplicationContext();
        receiver.context = applicationContext;
        if (applicationContext != null) {
            applicationContext.registerReceiver(receiver,
                    new IntentFilter("android.intent.action.CONFIGURATION_CHANGED"));
        }
    }

    public void applyOrientation(Activity activity) {
        if (orientation == Orientation.NONE) {
            if (!orientationEnabled) {
                if (activity == null) {
                    // The null check applies only in the NONE branch with orientation disabled,
                    // where the activity is actually read.
                    throw new MraidCommandException("Activity null while applying orientation.");
                }
                activity.getWindowManager().getDefaultDisplay().getRotation();
                int orientation2 = activity.getResources().getConfiguration().orientation;
                // 1 and 2 are Configuration.ORIENTATION_PORTRAIT and ORIENTATION_LANDSCAPE; any
                // other value, such as 0 for undefined, only produces the debug log.
                if (1 != orientation2 && 2 != orientation2) {
                    log.debug("Unknown screen orientation. Defaulting to portrait.");
                }
            }
        } else {
            int orientation = this.orientation.value;
        }
    }
}
