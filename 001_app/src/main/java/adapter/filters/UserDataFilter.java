/*
 * Filters adapters when the compliance service reports the user data for the placement as not
 * valid.
 */
package adapter.filters;

import adapter.filters.state.FilterRequest;
import adapter.filters.state.FilterState;

import mobile.ads.inventory.core.AppServices;

import com.ixtenix.inventory.navidad.core.common.AdapterFilters;

public class UserDataFilter implements AdapterFilter {
    public AppServices context;

    public UserDataFilter(AppServices context) {
        this.context = context;
    }

    @Override
    public AdapterFilters getFilter() {
        return AdapterFilters.USERDATA_FILTER;
    }

    @Override
    public boolean isFiltered(FilterState state) {
        FilterRequest request = (FilterRequest) state;
        // The state must be a FilterRequest, otherwise the cast throws. Validity is checked per
        // placement on every call, with nothing cached.
        return !context.compliance.isUserDataValid(request.placementId);
    }

    @Override
    public String getReason() {
        return "user-data-not-valid";
    }

}
