/*
 * Filters adapters while the header-bidding request context exists but holds no responses.
 */
package adapter.filters;

import adapter.filters.state.FilterState;

import ads.selection.navidad.AdRequestContext;

import com.ixtenix.inventory.navidad.core.common.AdapterFilters;

public class HbDataFilter implements AdapterFilter {
    // Assigned once from the constructor argument.
    public final AdRequestContext requestContext;

    public HbDataFilter(AdRequestContext requestContext) {
        this.requestContext = requestContext;
    }

    @Override
    public AdapterFilters getFilter() {
        return AdapterFilters.HB_DATA_FILTER;
    }

    @Override
    public boolean isFiltered(FilterState state) {
        // A null context never filters. A context whose responses are null or empty always
        // filters. The state argument is not read.
        return requestContext != null
                && (requestContext.responses == null || requestContext.responses.isEmpty());
    }

    @Override
    public String getReason() {
        return "hb-data-not-loaded";
    }

}
