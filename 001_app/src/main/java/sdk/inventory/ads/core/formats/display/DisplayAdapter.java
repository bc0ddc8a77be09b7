package sdk.inventory.ads.core.formats.display;

import android.app.Activity;

import app.ads.adapter.AdAdapter;
import app.ads.adapter.AdAdapterShowCallback;

/**
 * Adapter that renders itself on an activity and reports through the callback passed in.
 */
public interface DisplayAdapter extends AdAdapter {

	/**
	 * Display the ad on specified activity.
	 *
	 * @param activity Activity on which to displays the ad.
	 * @param callback Callback notifier.
	 */
	void show(Activity activity, AdAdapterShowCallback callback);
}
