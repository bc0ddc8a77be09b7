/*
 * Native ad adapter: shows into the views of a NativeAdViewBinder, and can hide.
 */
package ads.adapter;

import android.app.Activity;

public interface NativeAdapter extends AdAdapter {
    void show(Activity activity, NativeAdViewBinder nativeAdViewBinder);
    void hide();
}
