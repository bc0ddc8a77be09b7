package app.ads.adapter;

import android.app.Activity;

/**
 * A full-screen or banner ad unit that shows itself on an activity and reports through the
 * callback.
 */
public interface AdUnitBase extends AdAdapter {
    void showWithCallback(Activity activity, AdAdapterShowCallback callback);
}
