package app.ads.adapter;

/**
 * Receives show-side events from an adapter: shown, closed or failed.
 */
public interface AdAdapterShowCallback {

	/**
	 * Called after the adapter's ad has been closed.
	 *
	 * @param adapter Adapter on which event happened.
	 * @param show Flag reported by the adapter.
	 */
	void onAdapterClosed(AdAdapter adapter, boolean show);

	/**
	 * Called after the adapter's ad has been shown.
	 *
	 * @param adapter Adapter on which method was called.
	 */
	void onAdapterShown(AdAdapter adapter);

	/**
	 * Called after an adapter error has happened.
	 *
	 * @param adapter Adapter on which event happened.
	 * @param failure Failure description.
	 */
	void onAdapterError(AdAdapter adapter, String failure);

	/**
	 * The event handler's names for the three reports: a dismissal is the adapter closing, a click
	 * is what the presenters handle in onAdapterShown, and a show failure is an adapter error.
	 */
	default void onAdDismissed(AdAdapter adapter, boolean canceled) {
		onAdapterClosed(adapter, canceled);
	}

	default void onAdClicked(AdAdapter adapter) {
		onAdapterShown(adapter);
	}

	default void onAdShowFailed(AdAdapter adapter, String failure) {
		onAdapterError(adapter, failure);
	}
}
