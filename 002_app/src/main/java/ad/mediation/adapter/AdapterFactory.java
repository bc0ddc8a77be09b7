/*
 * Turns an adapter configuration into the list of AdapterFilter objects to apply. createAdapters
 * resolves each configured name to an AdapterFilters constant and keeps the ones marked
 * configurable. It builds each of those through createAdapter, which maps the constant's position
 * to a concrete filter class. Finally it always appends the SDK state filter last.
 */
package ad.mediation.adapter;

import app.ads.inventory.AppServices;
import app.navidad.logging.LoggerProvider;
import navidad.mediation.debug.AdapterFilter;
import app.ads.inventory.navidad.mediation.filter.debug.DebugFilter0;
import app.ads.inventory.navidad.mediation.filter.debug.DebugFilter1;
import app.ads.inventory.navidad.mediation.filter.debug.DebugFilter10;
import app.ads.inventory.navidad.mediation.filter.debug.DebugFilter11;
import app.ads.inventory.navidad.mediation.filter.debug.DebugFilter2;
import app.ads.inventory.navidad.mediation.filter.debug.DebugFilter3;
import app.ads.inventory.navidad.mediation.filter.debug.DebugFilter4;
import app.ads.inventory.navidad.mediation.filter.debug.DebugFilter5;
import app.ads.inventory.navidad.mediation.filter.debug.DebugFilter6;
import app.ads.inventory.navidad.mediation.filter.debug.DebugFilter7;
import app.ads.inventory.navidad.mediation.filter.debug.DebugFilter8;
import app.ads.inventory.navidad.mediation.filter.debug.DebugFilter9;
import navidad.mediation.debug.TestSdkFilter;
import com.ixtenix.inventory.navidad.core.common.AdapterFilters;
import com.ixtenix.inventory.navidad.o7.config.NavidAdConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;

public class AdapterFactory {

    /**
     * The output follows the configured order and repeats a filter when its name appears twice; an
     * empty name list yields just the SDK state filter. Example: names [A, a, B], where A is
     * configurable and B is not, give two A filters followed by the SDK state filter.
     */
    public List<AdapterFilter> createAdapters(NavidAdConfig.AdapterConfig configAdapter, AppServices appServices) {
        List<AdapterFilter> filterList = new ArrayList<>();
        for (String identifier : configAdapter.adapterFilters) {
            // look up the filter by its name, ignoring case
            AdapterFilters adapterFilters = null;
            for (AdapterFilters candidate : AdapterFilters.values()) {
                if (candidate.name().equalsIgnoreCase(identifier)) {
                    adapterFilters = candidate;
                    break;
                }
            }
            // This throw sits outside the try, so one unknown name aborts the whole call and
            // discards any filters already built.
            if (adapterFilters == null) {
                throw new NoSuchElementException("Array contains no element matching the predicate.");
            }
            // Constants that are not configurable are skipped silently, so naming one in the
            // config has no effect.
            if (adapterFilters.isBeConfigurable()) {
                try {
                    filterList.add(createAdapter(appServices, adapterFilters, configAdapter.adapterFilterParameters));
                } catch (Exception e) {
                    LoggerProvider.getLogger().error(e.getLocalizedMessage(), e);

                }
            }
        }
        // Added regardless of the configured names and outside the try, so a failure while
        // building it propagates to the caller.
        filterList.add(createAdapter(appServices, AdapterFilters.SDK_STATE_FILTER, configAdapter.adapterFilterParameters));
        return filterList;
    }



    /**
     * providersParams reaches only the ordinal 10 filter, and ordinal 11 is built with null. Any
     * ordinal other than 0 to 12 throws UnsupportedOperationException, so a new constant needs a
     * matching case.
     */
    public AdapterFilter createAdapter(AppServices appServices, AdapterFilters adapterFilter, Map<String, Map<String, String>> providersParams) {
        // cases follow the declaration order of AdapterFilters
        switch (adapterFilter.ordinal()) {
            case 0:
                return new DebugFilter0(appServices);
            case 1:
                return new DebugFilter1();
            case 2:
                return new DebugFilter2(appServices);
            case 3:
                return new DebugFilter3();
            case 4:
                return new DebugFilter4(appServices);
            case 5:
                return new DebugFilter5(appServices);
            case 6:
                return new DebugFilter6();
            case 7:
                return new DebugFilter7(appServices);
            case 8:
                return new DebugFilter8(appServices);
            case 9:
                return new DebugFilter9(appServices);
            case 10:
                return new DebugFilter10(appServices, providersParams);
            case 11:
                return new DebugFilter11(null);
            case 12:
                return new TestSdkFilter();
            default:
                throw new UnsupportedOperationException();
        }
    }
}
