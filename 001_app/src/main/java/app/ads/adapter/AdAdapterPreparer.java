/*
 * Static hook that attachActivity calls with the adapter and activity.
 */
package app.ads.adapter;

import android.app.Activity;

import androidx.annotation.UiThread;

public final class AdAdapterPreparer {

	@UiThread
	public static void prepareAd(AdAdapter adapter, Activity activity) {
	}
}
