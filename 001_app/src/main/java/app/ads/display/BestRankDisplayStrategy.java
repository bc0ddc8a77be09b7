/*
 * Display strategy that gives the repository a ScoreComparator when it fetches its result. It
 * reports BEST_RANK as its name, which reportImpression puts into the AdRetrievedEvent.
 */
package app.ads.display;

import com.ixtenix.inventory.navidad.core.display.AdDisplayStrategies;

import app.ads.result.AdResultRepository;
import app.ads.result.AdUnitResult;
import app.ranking.ItemComparator;
import app.ranking.ScoreComparator;

public abstract class BestRankDisplayStrategy<T extends AdUnitResult<?>> extends AbstractDisplayStrategy<T> {


    public BestRankDisplayStrategy(AdResultRepository<T> source) {
        super(source);
    }

    @Override
    public ItemComparator<T> createResultHolder() {
        return new ScoreComparator<>();
    }

    @Override
    public AdDisplayStrategies getName() {
        return AdDisplayStrategies.BEST_RANK;
    }
}
