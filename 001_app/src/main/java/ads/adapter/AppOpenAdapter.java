/*
 * App-open ad adapter, which adds a show call into a given activity.
 */
package ads.adapter;

import android.app.Activity;

public interface AppOpenAdapter extends AdAdapter {
    void show(Activity activity);
}
