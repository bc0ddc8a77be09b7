/*
 * Stop condition driven by a process-wide volatile flag. While forced is set, it hits for every
 * load config. It is not a priority condition, so filterStops ranks it behind priority hits.
 */
package app.ads.loading.stop;

import ad.fill.StopReason;
import app.ads.loading.config.LoadConfig;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class ForceStop implements StopCondition {
    public static volatile boolean forced = false;
    public static final Lock lock = new ReentrantLock();


    @Override
    public boolean shouldStop(LoadConfig loadConfig) {
        return forced;
    }

    @Override
    public StopReason getName() {
        return StopReason.FORCE;
    }

    @Override
    public boolean isPriority() {
        return false;
    }
}
