/*
 * Stop condition that hits for every load config without reading it. It is reported as NO_CONFIG
 * and never takes priority.
 */
package app.ads.loading.stop;

import ad.fill.StopReason;
import app.ads.loading.config.LoadConfig;

public class NoConfigStop implements StopCondition {
    @Override
    public StopReason getName() {
        return StopReason.NO_CONFIG;
    }

    @Override
    public boolean shouldStop(LoadConfig loadConfig) {
        return true;
    }

    @Override
    public boolean isPriority() {
        return false;
    }
}
