package app.ads.display;

import app.ads.result.AdResultRepository;
import app.ads.result.AdUnitResult;

/**
 * Only stores the result repository; subclasses supply getAdDisplayStrategy.
 */
public abstract class AbstractStrategyProvider<T extends AdUnitResult<?>, U extends AdDisplayStrategy<?>> implements AdDisplayStrategyProvider<U> {

    public AdResultRepository<T> source;

    public AbstractStrategyProvider(AdResultRepository<T> source) {
        this.source = source;
    }

    /**
     * The storage the strategies read, under the name the Kotlin providers use.
     */
    public AdResultRepository<T> getAdStorageController() {
        return source;
    }

}
