/*
 * Bundles the numbers and references that one load pass runs under. Stop conditions read it:
 * IterationLimitStop compares iteration and StorageFullStop queries the repository held in state.
 * BaseAdLoader.filterStops takes the ad units and timestamp from the LoadCallbacks in
 * stopCondition, which AdRequestContext.getConfigTimeout also reads.
 */
package app.ads.loading.config;

import app.ads.result.AdResultRepository;

public class LoadConfig {

    public final int maxAttempts;
    public final int iteration;
    public final boolean cached;
    public final int timeoutMillis;
    public LoadCallbacks stopCondition;
    public String name;
    public AdResultRepository state;
    public boolean active;

    /**
     * The callbacks of the selection, under the name the hybrid selector reads them by.
     */
    public LoadCallbacks getControllerContext() {
        return stopCondition;
    }

    public LoadConfig(int maxAttempts, int iteration, boolean cached, int timeoutMillis, LoadCallbacks stopCondition, String name, AdResultRepository state, boolean active) {
        this.maxAttempts = maxAttempts;
        this.iteration = iteration;
        this.cached = cached;
        this.timeoutMillis = timeoutMillis;
        this.stopCondition = stopCondition;
        this.name = name;
        this.state = state;
        this.active = active;
    }
}
