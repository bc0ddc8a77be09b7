/*
 * Hits once a config's iteration reaches minIteration, which the constructor always sets. With
 * minIteration 3, iteration 2 continues and iteration 3 stops. It is not a priority condition.
 */
package app.ads.loading.stop;

import ad.fill.StopReason;
import app.ads.loading.config.LoadConfig;

public class IterationLimitStop implements StopCondition {
    public int minIteration = 1;

    public IterationLimitStop(int minIteration) {
        this.minIteration = minIteration;
    }

    @Override
    public boolean shouldStop(LoadConfig loadConfig) {
        return loadConfig.iteration >= minIteration;
    }

    @Override
    public StopReason getName() {
        return StopReason.FINITE_ITERATION;
    }

    @Override
    public boolean isPriority() {
        return false;
    }
}
