/*
 * Filters adapters when interest-based advertising is enabled for the placement, the opposite
 * condition to IbaFilter, under the fixed reason "iba-enabled".
 */
package adapter.filters;

import adapter.filters.state.FilterRequest;
import adapter.filters.state.FilterState;

import mobile.ads.inventory.core.AppServices;

import com.ixtenix.inventory.navidad.core.common.AdapterFilters;

public class OptOutFilter implements AdapterFilter {
    public AppServices context;

    public OptOutFilter(AppServices context) {
        this.context = context;
    }

    @Override
    public AdapterFilters getFilter() {
        return AdapterFilters.OPTOUT_FILTER;
    }

    @Override
    public boolean isFiltered(FilterState state) {
        FilterRequest request = (FilterRequest) state;
        // Calls the compliance IBA check again on each evaluation instead of caching its result.
        return context.compliance.checkIba(request.placementId).ibaEnabled;
    }

    @Override
    public String getReason() {
        return "iba-enabled";
    }

}
