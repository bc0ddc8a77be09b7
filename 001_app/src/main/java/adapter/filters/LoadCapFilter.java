/*
 * Filters an adapter once its load count has reached a positive load cap.
 */
package adapter.filters;

import adapter.filters.state.FilterRequest;
import adapter.filters.state.FilterState;

import com.ixtenix.inventory.navidad.core.common.AdapterFilters;

public class LoadCapFilter implements AdapterFilter {

    @Override
    public AdapterFilters getFilter() {
        return AdapterFilters.HAS_CAP;
    }

    @Override
    public boolean isFiltered(FilterState state) {
        FilterRequest request = (FilterRequest) state;
        int loaded = request.loadCount;
        int capped = request.loadCap;
        // A count or cap of zero or less never filters. With a cap of 3, a count of 2 passes and a
        // count of 3 filters.
        return (loaded > 0 && capped > 0 && loaded >= capped);
    }

    @Override
    public String getReason() {
        return "load-cap-reached";
    }

}
