/*
 * Filters an adapter once its storage count has reached its storage capacity.
 */
package adapter.filters;

import adapter.filters.state.FilterRequest;
import adapter.filters.state.FilterState;

import com.ixtenix.inventory.navidad.core.common.AdapterFilters;

public class StorageFilter implements AdapterFilter {

    @Override
    public AdapterFilters getFilter() {
        return AdapterFilters.STORAGE_FILTER;
    }

    @Override
    public boolean isFiltered(FilterState state) {
        FilterRequest request = (FilterRequest) state;
        // Capacity is inclusive. With a capacity of 2, a count of 2 filters. A capacity of 0 or
        // less filters at any non-negative count.
        return request.storageCount >= request.storageCapacity;
    }

    @Override
    public String getReason() {
        return "already-in-storage";
    }

}
