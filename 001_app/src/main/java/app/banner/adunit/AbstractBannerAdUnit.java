/*
 * Base class for banner ad unit adapters. It supplies a fixed filter request for the filtering
 * step and checks the UI thread before storing the show callback. It then leaves the actual
 * display to the subclass's displayBanner, and routes cleanUp to the overridable cleanupAdapter
 * hook.
 */
package app.banner.adunit;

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

public abstract class AbstractBannerAdUnit extends AdAdapterSession implements BannerAdUnit {

    @SuppressWarnings("ParameterNumber")
    public AbstractBannerAdUnit(String networkName, String rawAdapterConfig, boolean parallelSafe, int priority, List<AdapterFilter> staticFilters, AppServices appServices, Loader adSystem, AdEventListener listener, double defaultCPM) {
        super(networkName, rawAdapterConfig, parallelSafe, priority, staticFilters, appServices, adSystem, listener, defaultCPM);
    }

    @Override
    public FilterRequest buildFilterContext() {
        IbaStatus ibaStatus = IbaStatus.IBA_NOT_SET;
        String adapterId = this.adUnitId;
        String id = adSelection != null ? adSelection.adUnits.getId() : null;
        FilterRequest filterRequest = new FilterRequest(null);
        filterRequest.loadCount = -1;
        filterRequest.loadCap = -1;
        filterRequest.consentString = adapterId;
        filterRequest.ibaStatus = ibaStatus;
        filterRequest.storageCount = 0;
        filterRequest.storageCapacity = 1;
        filterRequest.sdkStateKnown = false;
        filterRequest.ibaInitValue = false;
        filterRequest.placementId = id;
        return filterRequest;
    }

    @Override
    @UiThread
    public void showWithCallback(Activity parent, AdAdapterShowCallback callback) {
        uiExecutor.checkUiThread();
        // The callback is stored before displayBanner so the subclass can report show events
        // through it.
        adapterSettings.setShowCallback(callback);

        displayBanner(parent);
    }

    @UiThread
    public abstract void displayBanner(Activity parent);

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
