/*
 * Priority stop condition that hits when the config's result repository returns getLoader of at
 * least 1. filterStops therefore ranks it ahead of non-priority hits.
 */
package app.ads.loading.stop;

import ad.fill.StopReason;
import app.ads.loading.config.LoadConfig;

public class StorageFullStop implements StopCondition {

    @Override
    public boolean shouldStop(LoadConfig loadConfig) {
        return loadConfig.state.getLoader() >= 1;
    }

    @Override
    public StopReason getName() {
        return StopReason.STORAGE_FULL;
    }

    @Override
    public boolean isPriority() {
        return true;
    }
}
