package app.ads.display;

import android.app.Activity;

import ads.callback.AdEventListener;

public interface Presentable {

    /**
     * The listener passed here receives every callback for this show.
     */
    void show2(Activity activity, AdEventListener listener);

    /**
     * The same show, under the name the rewarded facade calls.
     */
    default void show(Activity activity, AdEventListener listener) {
        show2(activity, listener);
    }

}
