/*
 * Base strategy that builds its comparator once and passes that same instance to the repository on
 * every getResult call.
 */
package app.ads.display;

import app.ads.result.AdResultRepository;
import app.ads.result.AdUnitResult;
import app.ranking.ItemComparator;

public abstract class AbstractDisplayStrategy<T extends AdUnitResult<?>> implements AdDisplayStrategy<T> {

    public AdResultRepository<T> source;

    public ItemComparator<T> cache;


    public AbstractDisplayStrategy(AdResultRepository<T> source) {
        this.source = source;
        this.cache = createResultHolder();
    }

    public T getResult() {
        return source.retrieveResult(cache);
    }

    /**
     * Called from the base constructor, before any subclass field is initialised.
     */
    public abstract ItemComparator<T> createResultHolder();
}
