/*
 * Filters adapters whenever the app-wide age gate result is anything other than FAILED.
 */
package adapter.filters;

import adapter.filters.state.FilterState;

import app.consent.regulation.ConsentResult;
import mobile.ads.inventory.core.AppServices;

import com.ixtenix.inventory.navidad.core.common.AdapterFilters;

public class UnderAgeFilter implements AdapterFilter {
    public final AppServices context;

    public UnderAgeFilter(AppServices context) {
        this.context = context;
    }

    @Override
    public AdapterFilters getFilter() {
        return AdapterFilters.UNDER_AGE_FILTER;
    }

    @Override
    public boolean isFiltered(FilterState state) {
        // Because equals is called on the constant, a null result also filters. Only a FAILED
        // result lets the adapter through. The state argument is ignored.
        return !ConsentResult.FAILED.equals(context.compliance.getAgeGateResult());
    }

    @Override
    public String getReason() {
        return "under-age-failed";
    }
}
