/*
 * Shared base for AdLoader implementations. It holds the timeout converted from seconds, the
 * Loader that schedules work, and the repository and services that a subclass assigns. filterStops
 * tests each stop condition against a load config and puts priority hits first. It then reports
 * the first hit as an AdSelectorStoppedEvent and returns the list, or null when nothing hit.
 */
package ads.selection.navidad;

import mobile.ads.inventory.core.AppServices;
import ad.fill.Loader;
import navidad.event.EventJsonBuilder;
import navidad.event.ad.AdSelectorStoppedEvent;
import app.ads.loading.config.LoadConfig;
import app.ads.loading.stop.StopCondition;
import app.ads.result.AdResultRepository;
import app.ads.result.AdUnitResult;
import ad.format.AdFormat;
import ad.format.NavidadLogger;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public abstract class BaseAdLoader<T extends AdUnitResult<?>> implements AdLoader {

    public final long timeoutMillis;
    public AdResultRepository<T> cache;
    public Loader context;
    /**
     * The constructor does not set this, but filterStops uses its eventTracker whenever a
     * condition hits, so it has to be assigned before then.
     */
    public AppServices environment;

    public BaseAdLoader(Loader context, int timeoutSeconds) {
        this.context = context;
        // For example, timeoutSeconds 30 gives 30000 ms.
        this.timeoutMillis = TimeUnit.SECONDS.toMillis(timeoutSeconds);
    }

    /**
     * The loader whose scope the selector preloads its sessions in.
     */
    public Loader getScopeProvider() {
        return context;
    }

    @Override
    public long getTimeoutMillis() {
        return timeoutMillis;
    }

    @Override
    public String getName() {
        return getConfig().mediationId;
    }

    public List<StopCondition> filterStops(LoadConfig config, List<StopCondition> conditions) {
        List<StopCondition> result = new ArrayList<>();
        for (StopCondition condition : conditions) {
            if (condition.shouldStop(config)) {
                NavidadLogger.getLogger().info(AdFormat.fromAdUnits(config.stopCondition.adUnits), "Stop condition: {}", condition.getName().toString());
                // If A (plain) and then B (priority) both hit, the list becomes [B, A] and B's
                // label is reported. Several priority hits end up in reverse input order.
                if (condition.isPriority()) {
                    // priority conditions go to the first place
                    result.add(0, condition);
                } else {
                    result.add(condition);
                }
            }
        }
        if (!result.isEmpty()) {
            StopCondition winningStop = result.get(0);
            String stopReason = winningStop.getName().label;
            environment.eventTracker.track(new AdSelectorStoppedEvent(config.stopCondition.adUnits, config.stopCondition.timestamp, stopReason, getConfig().mediationId, EventJsonBuilder.getInstance()));
            return result;
        } else {
            NavidadLogger.getLogger().debug("No stop condition met");
            // When no condition hit, callers get null rather than an empty list.
            return null;
        }
    }

}
