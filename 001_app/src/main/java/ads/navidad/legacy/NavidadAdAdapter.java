/*
 * Adapter contract that adds a readiness check, a prepare step, and showAd2, which
 * NavidadAdControllerBase.show calls with a view binder.
 */
package ads.navidad.legacy;

import android.app.Activity;

import ads.adapter.NativeAdViewBinder;
import app.ads.adapter.AdAdapter;
import app.ads.adapter.AdAdapterShowCallback;

public interface NavidadAdAdapter extends AdAdapter {

	boolean isAdReady();

	void showAd2(Activity activity, AdAdapterShowCallback callback, NativeAdViewBinder nativeAdViewBinder);

	void prepare();
}
