/*
 * Keeps an Activity behind a WeakReference, which does not keep it alive on its own; the field is
 * null until something assigns it.
 */
package ad.mediation.adapter;

import android.app.Activity;

import java.lang.ref.WeakReference;

public class ActivityHolder {

    public WeakReference<Activity> activity;

    public WeakReference<Activity> getActivity() {
        return activity;
    }

}
