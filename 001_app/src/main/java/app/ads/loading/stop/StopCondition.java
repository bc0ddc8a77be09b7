/*
 * Test that ends a load pass. filterStops ranks priority hits ahead of the others.
 */
package app.ads.loading.stop;

import ad.fill.StopReason;
import app.ads.loading.config.LoadConfig;

public interface StopCondition {
    boolean shouldStop(LoadConfig loadConfig);
    boolean isPriority();
    StopReason getName();
}
