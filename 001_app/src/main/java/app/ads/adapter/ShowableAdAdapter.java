package app.ads.adapter;

import android.app.Activity;

/**
 * Adds a show entry that takes the caller's callback, unlike showAd, which takes a load request.
 */
public interface ShowableAdAdapter extends AdAdapter {

	/**
	 * Shows the ad on the given activity.
	 *
	 * @param activity Activity on which the ad is displayed.
	 * @param callback Show callback.
	 */
	void onShowSuccess(Activity activity, AdAdapterShowCallback callback);
}
