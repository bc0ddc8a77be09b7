package app.ads.adapter;

import ads.adapter.error.AdErrorCode;
/**
 * Load outcome callbacks, typed to the kind of adapter being loaded.
 */
public interface AdLoadResultListener< T extends AdAdapter> {

	/**
	 * Method called when success ad has been loaded.
	 *
	 * @param adapter Ad adapter which has just been loaded.
	 */
	void onAdapterReady(T adapter);

	/**
	 * Method called when error occurred loading adapter ad fill.
	 *
	 * @param adapter Ad adapter on which failure happened.
	 * @param error   Error which happened while loading ad.
	 */
	void onAdapterEvent(T adapter, AdErrorCode error);

	/** The ready report under the name the event handler calls. */
	default void onAdLoaded(T adapter) {
		onAdapterReady(adapter);
	}

	/** The failure report under the name the event handler calls. */
	default void onAdLoadFailed(T adapter, AdErrorCode error) {
		onAdapterEvent(adapter, error);
	}
}
