/*
 * Base display strategy for banners that adds one timeout, given in seconds and kept in
 * milliseconds, which BannerController waits before checking again after an empty storage or a
 * completed result.
 */
package ads.banner;

import app.ads.display.AbstractDisplayStrategy;
import app.ads.result.AdResultRepository;
import ads.banner.strategy.BannerAdUnitResult;

import java.util.concurrent.TimeUnit;

public abstract class TimedDisplayStrategy<T extends BannerAdUnitResult>
        extends AbstractDisplayStrategy<T> {

    public long timeoutMillis;


    public TimedDisplayStrategy(final AdResultRepository<T> adStorage, final int timeoutSeconds) {
        super(adStorage);
        this.timeoutMillis = TimeUnit.SECONDS.toMillis(timeoutSeconds);
    }
}
