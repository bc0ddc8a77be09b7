/*
 * Base contract for ad adapters: set up with an activity, load with a callback, then clean.
 */
package ads.adapter;

import android.app.Activity;

public interface AdAdapter {

    void setup(Activity activity);
    void load (Activity activity, AdAdapterCallback adAdapterCallback);
    void clean();
}
