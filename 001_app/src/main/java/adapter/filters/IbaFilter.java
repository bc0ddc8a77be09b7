/*
 * Filters adapters when the compliance check reports interest-based advertising as not enabled for
 * the placement.
 */
package adapter.filters;

import adapter.filters.state.FilterRequest;
import adapter.filters.state.FilterState;

import app.consent.regulation.ConsentDetails;
import mobile.ads.inventory.core.AppServices;

import com.ixtenix.inventory.navidad.core.common.AdapterFilters;

public class IbaFilter implements AdapterFilter {
    public final AppServices context;
    /**
     * Overwritten by every isFiltered call, passing or not, so it is null until the first check.
     */
    public String reason;

    public IbaFilter(AppServices context) {
        this.context = context;
    }

    @Override
    public AdapterFilters getFilter() {
        return AdapterFilters.IBA_FILTER;
    }

    @Override
    public boolean isFiltered(FilterState state) {
        FilterRequest request = (FilterRequest) state;
        ConsentDetails details = context.compliance.checkIba(request.placementId);
        // The reason is taken from the compliance details before the enabled flag is checked, so
        // getReason reports the check's own reason.
        reason = details.reason;
        return !details.ibaEnabled;
    }

    @Override
    public String getReason() {
        return this.reason;
    }
}
