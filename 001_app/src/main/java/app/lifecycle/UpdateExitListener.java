package app.lifecycle;

import android.app.Activity;

import app.track.util.ApiHelper;

/**
 * Exit listener that the update flow hands to the update screen: ends the app the way refusing the
 * agreement does, by finishing the first activity and ending the process.
 */
public final class UpdateExitListener implements AppExitListener {
    public final Activity activity;
    public boolean needUpdate;

    /**
     * UpdateExitListener constructor
     * @param activity the first activity, finished when the app exits.
     */
    public UpdateExitListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void exitApp() {
        if (activity != null) {
            activity.finish();
        }
        ApiHelper.killAppProcesses();
    }

    @Override
    public void setNeedUpdate(boolean needsUpdate) {
        this.needUpdate = needsUpdate;
    }
}
