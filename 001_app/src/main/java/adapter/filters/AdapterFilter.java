package adapter.filters;

import adapter.filters.state.FilterState;

import com.ixtenix.inventory.navidad.core.common.AdapterFilters;

/**
 * One check deciding whether an adapter is excluded from a request.
 */
public interface AdapterFilter {
    AdapterFilters getFilter();
    /**
     * True means the adapter is excluded.
     */
    boolean isFiltered(FilterState state);
    /**
     * For filters that record a reason, this reflects the latest isFiltered call.
     */
    String getReason();

    /** The filter's reason, the name the ad events report it by. */
    default String getName() {
        return getReason();
    }

    /** The filter's kind, under the name the event handler reads. */
    default AdapterFilters getFilterType() {
        return getFilter();
    }
}
