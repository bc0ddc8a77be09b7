// Stand-in for the viewability measurement SDK (the partner build the ad renderer links, not served): follows the activities to know whether the app is in the foreground.
package viewability.sdk;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

public final class LifecycleTracker implements Application.ActivityLifecycleCallbacks {
    public static final LifecycleTracker d = new LifecycleTracker();

    /** An activity of the app is started (the app is in the foreground). */
    public boolean a_4;
    /** The foreground state has been reported since the last start. */
    public boolean b_3;
    /** The activity last started. */
    public Activity c;

    @Override
    public void onActivityStarted(Activity activity) {
        c = activity;
        if (!a_4) {
            a_4 = true;
            b_3 = false;
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (activity == c) {
            c = null;
            a_4 = false;
            b_3 = false;
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
