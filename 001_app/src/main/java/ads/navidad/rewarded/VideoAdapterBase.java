/*
 * Rewarded-video base built on AdAdapterSession. Network subclasses implement showAd and report
 * load and reward through onLoaded or notifyCompleted, which set loaded and post onCompleted to
 * the listener. showWithCallback registers the show callback and clears loaded. When the ad
 * closes, refresh passes the flag's value at that moment to showInternal, so the dismissal tells
 * whether a load or reward was reported after the show began.
 */
package ads.navidad.rewarded;

import android.app.Activity;

import androidx.annotation.UiThread;

import ad.fill.Loader;
import adapter.filters.AdapterFilter;
import adapter.filters.state.FilterRequest;
import app.ads.adapter.AdAdapterSession;
import app.ads.adapter.AdAdapterShowCallback;
import app.ads.adapter.IbaStatus;
import app.ads.events.AdEventListener;
import mobile.ads.inventory.core.AppServices;

import java.util.List;

public abstract class VideoAdapterBase extends AdAdapterSession implements RewardedAd {

	/**
	 * Set by the load and reward reports, cleared by showWithCallback and read by refresh.
	 */
	public volatile boolean loaded;

	public VideoAdapterBase(String name, String adUnitId, boolean headerBidding, int timeoutInSeconds, List< AdapterFilter> filters, AppServices sdkContext, Loader scheduler, AdEventListener adapterSettings, double score) {
		super(name, adUnitId, headerBidding, timeoutInSeconds, filters, sdkContext, scheduler, adapterSettings, score);
	}

	@Override
	public FilterRequest buildAdInfo() {
		IbaStatus ibaStatus = IbaStatus.IBA_NOT_SET;
		String brandName = adUnitId;
		String id = adSelection.adUnits.getId();

		FilterRequest filterRequest = new FilterRequest(null);
		filterRequest.loadCount = -1;
		filterRequest.loadCap = -1;
		filterRequest.consentString = brandName;
		filterRequest.ibaStatus = ibaStatus;
		filterRequest.storageCount = 0;
		filterRequest.storageCapacity = 1;
		filterRequest.sdkStateKnown = false;
		filterRequest.ibaInitValue = false;
		// Reads adSelection, so findFilteringAdapter or showAd must have set it first.
		filterRequest.placementId = id;
		return filterRequest;
	}

	@Override
	public FilterRequest buildFilterContext() {
		// Overriding buildAdInfo here ends the cycle in AdAdapterSession, whose buildAdInfo calls
		// buildFilterContext; without that override the two would recurse without end.
		return buildAdInfo();
	}

	@Override
	public void refresh(boolean removeFromCacheMap) {
		// The snapshot is taken now rather than inside the task, so the value at close time is
		// reported even if a later show clears it.
		final Boolean rewarded = loaded;
		scheduler.postDelayed(() -> showInternal(rewarded, removeFromCacheMap));
	}

	public void onLoaded() {
		checkIba = true;
		loaded = true;
		scheduler.postDelayed(() -> adapterSettings.onCompleted(this));
	}

	/**
	 * The reward: the RTB adapters' name for what onLoaded reports here (their onLoaded is the
	 * creative's load).
	 */
	public void notifyCompleted() {
		checkIba = true;
		loaded = true;
		scheduler.postDelayed(() -> adapterSettings.onCompleted(this));
	}

	@Override
	@UiThread
	public void showWithCallback(Activity activity, AdAdapterShowCallback show) {

		scheduler.checkUiThread();
		loaded = false;
		adapterSettings.setShowCallback(show);
		showOnActivity(activity);
	}

	@UiThread
	public void showOnActivity(Activity activity) {
		showAd(activity);
	}

	/**
	 * Shows the network's ad on the activity.
	 */
	@UiThread
	public abstract void showAd(Activity activity);

	@Override
	public void cleanUp() {
		cleanupAdapter();
	}

	/**
	 * Releases the network's ad; an adapter with nothing to release keeps this.
	 */
	public void cleanupAdapter() {
	}
}
