/*
 * Shared base for network adapters. It holds the adapter's identity, timeout, filters, listener
 * and scheduler, and turns network reports into AdEventListener calls. Loading starts in showAd,
 * which stores the load callback and request before calling the subclass's loadAd. The network
 * then reports through the notify methods, which route to onSuccess, onFailure, onShowFailed or
 * posted listener calls. Filtering in findFilteringAdapter checks the FilterRequest that
 * subclasses build. A failed fresh load or a failed show ends in cleanup, which cleans up the
 * listener and then releases the network ad. A reentrant lock guards load, show and cleanup.
 */
package app.ads.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.UiThread;

import com.ixtenix.inventory.navidad.core.common.AdapterFilters;

import ad.di.factory.NavidadComponent;
import ad.fill.Loader;
import ad.format.NavidadLogger;
import adapter.filters.AdapterFilter;
import adapter.filters.state.FilterRequest;
import app.ads.events.AdEventListener;
import app.ads.result.ResultState;
import ads.selection.navidad.AdRequestContext;
import ads.adapter.error.AdLoadError;
import ads.adapter.error.AdShowError;
import mobile.ads.inventory.core.AppServices;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public abstract class AdAdapterSession implements AdAdapter {

	public String name;
	public String adUnitId;
	public long timeoutMillis;
	public AppServices sdkContext;
	/**
	 * Reentrant because cleanup takes it again while onFailure already holds it; a non-reentrant
	 * lock would deadlock there.
	 */
	public Lock lock;
	public AdEventListener adapterSettings;
	public boolean setupDone;
	public boolean testMode;
	/**
	 * The five check flags start true; checkTestBehaviour demands a passing result only for checks
	 * whose flag is still true.
	 */
	public boolean checkLoadCount;
	public boolean checkLoadCap;
	public boolean checkConsent;
	public boolean checkPlacement;
	public boolean checkIba;
	public double score;
	public List< AdapterFilter> filters;

	public boolean headerBidding;
	public AdRequestContext adSelection;
	public Loader scheduler;
	public int priority;

	// The same values under the names the network adapters read them by.
	public String adNetworkName;
	public AppServices appServices;
	public AppServices services;
	public Loader eventExecutor;
	public Loader uiExecutor;
	public boolean preloadEnabled = true;
	public boolean shown;
	public boolean autoRefreshEnabled = true;

	public AdAdapterSession(String name, String adUnitId, boolean headerBidding, int timeout, List< AdapterFilter> filters, AppServices serviceProvider, Loader scheduler, AdEventListener adapterSettings, double score) {
		this.lock = new ReentrantLock();
		this.checkLoadCount = true;
		this.checkLoadCap = true;
		this.checkConsent = true;
		this.checkPlacement = true;
		this.checkIba = true;
		this.testMode = false;
		this.setupDone = false;
		this.name = name;
		this.adUnitId = adUnitId;
		this.headerBidding = headerBidding;
		// Configured in seconds and kept in milliseconds: a timeout of 30 is stored as 30000,
		// which getTimeout returns.
		this.timeoutMillis = TimeUnit.SECONDS.toMillis(timeout);
		this.filters = filters;
		this.sdkContext = serviceProvider;
		this.scheduler = scheduler;
		this.adapterSettings = adapterSettings;
		priority = 0;
		this.score = score;
		this.adNetworkName = name;
		this.appServices = serviceProvider;
		this.services = serviceProvider;
		this.eventExecutor = scheduler;
		this.uiExecutor = scheduler;
	}

	@Override
	public List< ResultState> getReadyStates() {
		// A new fixed-size list on each call; both READY and DISPLAYED count as ready.
		return Arrays.asList(ResultState.READY, ResultState.DISPLAYED);
	}

	@Override
	public List< ResultState> getExpiredStates() {
		// A new mutable list on each call, holding only EXPIRED.
		List< ResultState> list = new ArrayList<>();
		list.add(ResultState.EXPIRED);
		return list;
	}

	@Override
	public boolean isExpired() {
		return false;
	}

	@Deprecated
	@Override
	public void setup(Activity activity) {

	}

	@Override
	public Map< String, String> getExtraParams() {
		return new HashMap<>();
	}

	@Override
	public AdapterFilter findFilteringAdapter(AdRequestContext adSelection, List< AdapterFilter> filters) {
		// Stored before the request is built, because subclass filter states read it, as
		// VideoAdapterBase does for the placement id.
		this.adSelection = adSelection;
		List< AdapterFilter> intersection = this.filters;

		// With no filter list at all, the adapter is never filtered.
		if (intersection == null) {
			return null;
		}

		List< AdapterFilter> filterList = new ArrayList<>();

		if (intersection != null) {
			filterList.addAll(intersection);
		}

		FilterRequest filterRequest = buildAdInfo();

		AdapterFilter filteringAdapter = null;

		// The first filter that matches wins. testMode turns on only for a TEST_SDK_FILTER reached
		// before that match, and it is never turned off here.
		for (AdapterFilter f : filterList) {
			if (f.getFilter() == AdapterFilters.TEST_SDK_FILTER) {
				testMode = true;
			}

			if (f.isFiltered(filterRequest)) {
				NavidadLogger.getLogger().debug("Adapter {} is being filtered by {} because {}", name, f.getFilter().getFilterId(), f.getReason());
				filteringAdapter = f;
				break;
			}
		}

		return filteringAdapter;
	}

	/**
	 * Subclasses must implement buildFilterContext; one that builds its state by calling
	 * buildAdInfo must also override buildAdInfo, or the two recurse without end.
	 */
	public FilterRequest buildAdInfo() {
		return buildFilterContext();
	}

	/**
	 * The adapter's filter state, which the network adapters build.
	 */
	public abstract FilterRequest buildFilterContext();

	@UiThread
	public void onCleanup() {
		cleanUp();
	}

	/**
	 * Releases the network's ad; the network adapters implement it.
	 */
	public abstract void cleanUp();

	public void onReload() {
		scheduler.postDelayed(() -> adapterSettings.onClicked(this));
	}

	public void refresh(boolean remove) {
		scheduler.postDelayed(() -> showInternal(null, remove));
	}

	public void onFailure(AdLoadError errorAdFlowEvent) {
		lock.lock();

		try {
			boolean fromCache;
			// A missing selection counts as not cached. A cached load failure only reports
			// onLoadError; a fresh one reports onLoadFailedCallback and then cleans up.
			fromCache = adSelection != null ? (adSelection.fromCache) : false;

			if (fromCache) {
				adapterSettings.onLoadError(this, errorAdFlowEvent);
			} else {
				adapterSettings.onLoadFailedCallback(this, errorAdFlowEvent);
				cleanup();
			}
		} finally {
			lock.unlock();
		}
	}

	public void onSuccess() {
		lock.lock();

		try {
			boolean fromCache;
			fromCache = adSelection != null ? (adSelection.fromCache) : false;

			// Success splits the same way but never cleans up.
			if (fromCache) {
				adapterSettings.onLoadSucceeded(this);
			} else {
				adapterSettings.onLoadComplete(this);
			}
		} finally {
			lock.unlock();
		}
	}

	public void onTimeout() {
		scheduler.postDelayed(() -> adapterSettings.onAdShown(this));
	}

	public void onExpired() {
		scheduler.postDelayed(() -> adapterSettings.onShowCallbackInvoked(this));
	}

	/**
	 * complete is null from the base refresh and is the loaded flag from VideoAdapterBase; when
	 * remove is true, the adapter is also torn down after the dismissal report.
	 */
	public void showInternal(Boolean complete, boolean remove) {
		adapterSettings.onDismissed(this, complete);

		if (remove) {
			cleanup();
		}
	}

	/**
	 * The network adapters' names for the reports above: loaded, load failed, show failed,
	 * clicked (posted as onReload posts it) and the view requested for display (the impression,
	 * posted as onTimeout posts it).
	 */
	public void notifyLoaded() {
		onSuccess();
	}

	public void notifyLoadFailed(AdLoadError error) {
		onFailure(error);
	}

	public void notifyShowFailed(AdShowError error) {
		onShowFailed(error);
	}

	public void notifyClicked() {
		onReload();
	}

	public void notifyViewRequested() {
		onTimeout();
	}

	/**
	 * The RTB adapters' names: show started (before rendering, as notifyViewRequested), shown
	 * (the creative rendered) and closed (dismissed, with the flag that refresh passes on).
	 */
	public void notifyShowStarted() {
		onTimeout();
	}

	public void notifyShown() {
		onExpired();
	}

	public void notifyClosed(boolean remove) {
		refresh(remove);
	}

	public void onShowFailed(AdShowError errorAdFlowEvent) {
		// Runs without the lock; cleanup takes it itself.
		adapterSettings.onShowFailed(this, errorAdFlowEvent);

		cleanup();
	}

	@Override
	@UiThread
	public void showAd(AdLoadRequest callback, Activity activity, AdRequestContext adRequest) {
		scheduler.checkUiThread();
		lock.lock();
		try {
			// The callback and request are stored before loadAd runs, so reports raised during the
			// load find them.
			adapterSettings.setLoadCallback(callback);
			adSelection = adRequest;
			displayOnActivity(activity);

		} finally {
			lock.unlock();
		}
	}

	@Override
	public void setPriority(int priority) {
		this.priority = priority;
	}

	@Override
	public String getName() {
		return name;
	}

	@UiThread
    public void displayOnActivity(Activity activity) {
		loadAd(activity);
	}

	/**
	 * Asks the network for an ad; the network adapters implement it.
	 */
	@UiThread
	public abstract void loadAd(Activity activity);

	// Marks the SDK as verified in the debug preferences when the test filter is active and all enabled checks passed
	public void checkTestBehaviour(boolean checkLoadCount, boolean checkLoadCap, boolean checkConsent, boolean checkPlacement, boolean checkIba) {

        if (!testMode) {
            return;
        }

        // Each check stops the method only when its flag is on and its result failed. With all
        // flags on, results (true, true, false, true, true) return at the consent check; with
        // checkConsent off, a false consent result is ignored.
        if (this.checkLoadCount && !checkLoadCount) {
            return;
        }

        if (this.checkLoadCap && !checkLoadCap) {
            return;
        }

        if (this.checkConsent && !checkConsent) {
            return;
        }

        if (this.checkPlacement && !checkPlacement) {
            return;
        }

        if (this.checkIba && !checkIba) {
            return;
        }

        // adSelection must be set by this point, since its placement id names the preference key.
        String placementId = adSelection.adUnits.getId().toLowerCase(Locale.ROOT);

        Context context = NavidadComponent.instance().getContext().getApplicationContext();
        SharedPreferences debugSharedPreferences = context.getSharedPreferences("navidad_debug", Context.MODE_PRIVATE);

        NavidadLogger.getLogger().debug("TEST BEHAVIOUR: SDK verified for {} {}", adUnitId, placementId);

        // For placement id Main and ad unit id Net, the key ends in main_net; both parts are
        // lowercased with the root locale, so the key does not vary with the device language.
        String debugPref = String.format("o7debug_sdk_filter_mode_%s_%s",
                placementId,
                adUnitId.toLowerCase(Locale.ROOT));

        // apply writes the preference in the background and reports no failure.
        debugSharedPreferences.edit()
                .putBoolean(debugPref, true)
                .apply();

	}

	@Override
	public void cleanup() {
		NavidadLogger.getLogger().debug("cleanup() - Entry");

		lock.lock();
		try {
			// The listener is cleaned up at once under the lock, while the network release through
			// onCleanup and cleanUp is handed to the scheduler.
			adapterSettings.cleanup();
			scheduler.postDelayed(this::onCleanup);
		} finally {
			lock.unlock();
		}

		NavidadLogger.getLogger().debug("cleanup() - Exit");
	}

	@UiThread
	@Override
	public void attachActivity(Activity activity) {
		AdAdapterPreparer.prepareAd(this, activity);
	}

	@Override
	public String getAdUnitId() {
		return adUnitId;
	}

	@Override
	public double getScore() {
		return score;
	}

	@Override
	public AdEventListener getAdapterSettings() {
		return adapterSettings;
	}

	@Override
	public void setAdSelection(AdRequestContext adSelection) {
		this.adSelection = adSelection;
	}

	@Override
	public AdRequestContext getAdSelection() {
		return adSelection;
	}

	@Override
	public long getTimeout() {
		return timeoutMillis;
	}

	@Override
	public boolean isSetup() {
		return setupDone;
	}
}
