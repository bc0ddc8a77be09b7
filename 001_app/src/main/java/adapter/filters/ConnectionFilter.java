/*
 * Filters every adapter while the device has no network connection.
 */
package adapter.filters;

import adapter.filters.state.FilterState;

import mobile.ads.inventory.core.AppServices;

import com.ixtenix.inventory.navidad.core.common.AdapterFilters;

public class ConnectionFilter implements AdapterFilter {
    public AppServices context;

    public ConnectionFilter(AppServices context) {
        this.context = context;
    }

    @Override
    public AdapterFilters getFilter() {
        return AdapterFilters.CONNECTION_FILTER;
    }

    @Override
    public boolean isFiltered(FilterState state) {
        // The state argument is ignored, so any FilterState works; the result depends only on the
        // connectivity service at call time.
        return !context.connectivity.isConnected();
    }

    @Override
    public String getReason() {
        return "no-connection";
    }
}
