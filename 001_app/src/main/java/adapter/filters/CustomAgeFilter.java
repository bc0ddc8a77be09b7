/*
 * Filters adapters by the user's age, read from the compliance subject info for the placement. The
 * age is checked against optional MIN_AGE and MAX_AGE bounds taken from the CUSTOM_AGE_FILTER
 * entry of the limits map, and the outcome is recorded in reason for getReason.
 */
package adapter.filters;

import adapter.filters.state.FilterRequest;
import adapter.filters.state.FilterState;

import app.consent.regulation.ConsentSubjectInfo;
import mobile.ads.inventory.core.AppServices;

import com.ixtenix.inventory.navidad.core.common.AdapterFilters;

import java.util.Map;
import java.util.Objects;

public class CustomAgeFilter implements AdapterFilter {
    public final AppServices context;
    /**
     * Set by isFiltered only when it filters. It is null before the first call and keeps its last
     * value after a passing check.
     */
    public String reason;
    public Map<String, Map<String, String>> ageLimits;

    public CustomAgeFilter(AppServices context, Map<String, Map<String, String>> ageLimits) {
        this.context = context;
        this.ageLimits = ageLimits;
    }

    @Override
    public AdapterFilters getFilter() {
        return AdapterFilters.CUSTOM_AGE_FILTER;
    }

    @Override
    public boolean isFiltered(FilterState state) {
        // Throws ClassCastException if the state is any other FilterState type.
        FilterRequest request = (FilterRequest) state;
        ConsentSubjectInfo info = context.compliance.getSubjectInfo(request.placementId);
        Map<String, String> limits = ageLimits.get("CUSTOM_AGE_FILTER");
        Integer minAge = Integer.MIN_VALUE;
        Integer maxAge = Integer.MAX_VALUE;
        Integer userAge;
        // An unknown age always filters, even when no limits are configured.
        if (info == null || info.age == null) {
            reason = "age-not-known";
            return true;
        } else {
            // Throws NumberFormatException if the stored age is not a decimal integer.
            userAge = Integer.parseInt(info.age);
        }
        // A missing or empty limits entry filters every user with a known age
        // ("no-age-limit-set"). If one key is absent, its bound stays at the Integer extreme and
        // has no effect.
        boolean isLimitsSet = (limits != null && !limits.isEmpty());

        if (isLimitsSet) {
            if (limits.containsKey("MIN_AGE")) {
                minAge = Integer.parseInt(Objects.requireNonNull(limits.get("MIN_AGE")));
            }
            if (limits.containsKey("MAX_AGE")) {
                maxAge = Integer.parseInt(Objects.requireNonNull(limits.get("MAX_AGE")));
            }
            // The minimum is inclusive and the maximum is exclusive. With MIN_AGE "18" and MAX_AGE
            // "65", age 17 is below the minimum, 18 passes and 65 is over the maximum.
            if (userAge < minAge) {
                reason = "below-min-age-limit";
                return true;
            }
            if (userAge >= maxAge) {
                reason = "over-max-age-limit";
                return true;
            }
        } else {
            reason = "no-age-limit-set";
            return true;
        }

        return false;
    }

    @Override
    public String getReason() {
        return reason;
    }
}
