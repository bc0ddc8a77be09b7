package adapter.filter;

import ad.fill.StopReason;
import app.ads.loading.stop.ForceStop;
import app.ads.loading.stop.IterationLimitStop;
import app.ads.loading.stop.NoConfigStop;
import app.ads.loading.stop.StopCondition;
import app.ads.loading.stop.StorageFullStop;
import com.ixtenix.inventory.navidad.o7.config.NavidAdConfig;

/**
 * Builds the stop condition that a stop reason of the ad config names for a selector network.
 */
public class AdLoadScheduler {

    public StopCondition create(StopReason reason, NavidAdConfig.AdNetworkConfig networkConfig) {
        switch (reason) {
            case FORCE:
                return new ForceStop();
            case STORAGE_FULL:
                return new StorageFullStop();
            case FINITE_ITERATION:
                // the network's iteration limit; the config sets at least one round
                return new IterationLimitStop(Math.max(1, networkConfig.maxRetries));
            case NO_CONFIG:
                return new NoConfigStop();
            default:
                throw new IllegalStateException("No stop condition for " + reason.label);
        }
    }
}
