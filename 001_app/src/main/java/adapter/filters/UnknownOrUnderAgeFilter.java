/*
 * Filters adapters only when the app-wide age gate result is PASSED.
 */
package adapter.filters;

import adapter.filters.state.FilterState;

import app.consent.regulation.ConsentResult;
import mobile.ads.inventory.core.AppServices;

import com.ixtenix.inventory.navidad.core.common.AdapterFilters;

public class UnknownOrUnderAgeFilter implements AdapterFilter {
    public final AppServices context;

    public UnknownOrUnderAgeFilter(AppServices context) {
        this.context = context;
    }

    @Override
    public AdapterFilters getFilter() {
        return AdapterFilters.UNKNOWN_OR_UNDER_AGE_FILTER;
    }

    @Override
    public boolean isFiltered(FilterState state) {
        // Any other result, including a null one, lets the adapter through. This check gives the
        // opposite outcome to OverAgeFilter for every gate result. The state argument is not read.
        return ConsentResult.PASSED.equals(context.compliance.getAgeGateResult());
    }

    @Override
    public String getReason() {
        return "unknown-or-under-age-failed";
    }
}
