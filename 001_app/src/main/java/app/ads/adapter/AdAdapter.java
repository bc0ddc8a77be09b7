package app.ads.adapter;

import android.app.Activity;

import androidx.annotation.UiThread;

import adapter.filters.AdapterFilter;
import app.ads.events.AdEventListener;
import app.ads.result.ResultState;
import ads.selection.navidad.AdRequestContext;

import java.util.List;
import java.util.Map;

/**
 * Contract shared by every network adapter: identity, readiness states, setup, showing, filtering
 * and cleanup.
 */
public interface AdAdapter {

	String getName();

	String getAdUnitId();

	/**
	 * Result states in which this adapter's ad counts as ready.
	 */
	List< ResultState> getReadyStates();

	List< ResultState> getExpiredStates();

	boolean isExpired();

	@UiThread
	void setup(Activity activity);

	boolean isSetup();

	/**
	 * Show ad on specified activity.
	 *
	 * @param callback  Load request.
	 * @param activity  Activity on which to show ad.
	 * @param adRequest Ad selection to be displayed.
	 */
	@UiThread
    void showAd(AdLoadRequest callback, Activity activity, AdRequestContext adRequest);

	void setPriority(int priority);

	@UiThread
	void attachActivity(Activity activity);

	void cleanup();

	double getScore();

	/**
	 * AdAdapterSession returns milliseconds, converted from a setting given in seconds.
	 */
	long getTimeout();

	/**
	 * Finds first filtering adapter given by adapter filters.
	 *
	 * @param adSelection       Adapter information to be checked by filters.
	 * @param networkAdapterSet Current network ad adapter set.
	 * @return Filter that has filtered the adapter or null if adapter is not filtered.
	 */
	AdapterFilter findFilteringAdapter(AdRequestContext adSelection, List< AdapterFilter> networkAdapterSet);

	void setAdSelection(AdRequestContext adSelection);

	AdRequestContext getAdSelection();

	AdEventListener getAdapterSettings();

	Map<String, String> getExtraParams();

	/**
	 * The request the adapter last loaded for, which the hybrid selector reads back as the
	 * adapter's output.
	 */
	default AdRequestContext getOutput() {
		return getAdSelection();
	}
}
