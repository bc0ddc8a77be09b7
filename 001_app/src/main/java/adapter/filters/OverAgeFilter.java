/*
 * Filters adapters unless the app-wide age gate result is PASSED.
 */
package adapter.filters;

import adapter.filters.state.FilterState;

import app.consent.regulation.ConsentResult;
import mobile.ads.inventory.core.AppServices;

import com.ixtenix.inventory.navidad.core.common.AdapterFilters;

public class OverAgeFilter implements AdapterFilter {
    public final AppServices context;

    public OverAgeFilter(AppServices context) {
        this.context = context;
    }

    @Override
    public AdapterFilters getFilter() {
        return AdapterFilters.OVER_AGE_FILTER;
    }

    @Override
    public boolean isFiltered(FilterState state) {
        // Calling equals on the constant means a null gate result counts as not passed and
        // filters. The state argument is not read, so the outcome does not depend on the
        // placement.
        return !ConsentResult.PASSED.equals(context.compliance.getAgeGateResult());
    }

    @Override
    public String getReason() {
        return "over-age-failed";
    }
}
