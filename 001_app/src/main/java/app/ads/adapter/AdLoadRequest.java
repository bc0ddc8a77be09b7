package app.ads.adapter;

/**
 * Ad adapter load request interface.
 *
 * @param <T> Adapter type to load.
 */
public interface AdLoadRequest< T extends AdAdapter> {

	/** The adapter's load failed with the given error. */
	void onLoadFailed(T loader, ads.adapter.error.AdLoadError errorInfo);

	/** The adapter loaded. */
	void onLoaded(T loader);
}
