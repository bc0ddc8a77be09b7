/*
 * Callbacks for a load's outcome, plus a readiness query.
 */
package ad.renderer;

public interface LoadListener {

	boolean isReady();

	void onLoadFailed(String error);

	void onLoadedCallbackOnly();

	void onLoaded();
}
