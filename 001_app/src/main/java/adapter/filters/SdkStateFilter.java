/*
 * Compares the adapter's current IBA status with the IBA value it was initialized with, as carried
 * on the FilterRequest.
 */
package adapter.filters;

import adapter.filters.state.FilterRequest;
import adapter.filters.state.FilterState;

import app.ads.adapter.IbaStatus;

import com.ixtenix.inventory.navidad.core.common.AdapterFilters;

/**
 * Filters an adapter whose current IBA setting differs from the value it was initialized with.
 */
public class SdkStateFilter implements AdapterFilter {
    /**
     * Stays null until the first mismatch and then keeps "iba-adapter-init-mismatch" even after
     * later passing checks.
     */
    public String reason = null;

    @Override
    public AdapterFilters getFilter() {
        return AdapterFilters.SDK_STATE_FILTER;
    }

    @Override
    public boolean isFiltered(FilterState state) {
        FilterRequest request = (FilterRequest) state;
        // An unknown SDK state always passes, whatever the IBA fields hold.
        if (!request.sdkStateKnown) return false;

        // IBA_NOT_SET always passes. For example, IBA_SET_TO_TRUE with an init value of false
        // filters, while IBA_SET_TO_FALSE with false passes.
        if (request.ibaStatus != IbaStatus.IBA_NOT_SET) {
            if (request.ibaStatus == IbaStatus.IBA_SET_TO_TRUE && !request.ibaInitValue) {
                reason = "iba-adapter-init-mismatch";
                return true;
            }
            if (request.ibaStatus == IbaStatus.IBA_SET_TO_FALSE && request.ibaInitValue) {
                reason = "iba-adapter-init-mismatch";
                return true;
            }
        }

        return false;
    }

    @Override
    public String getReason() {
        return reason;
    }

}
