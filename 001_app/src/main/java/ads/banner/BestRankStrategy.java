/*
 * A timed banner display strategy that names itself BEST_RANK and gives the base strategy a
 * ScoreComparator to hold its results, with the timeout in seconds passed through to
 * TimedDisplayStrategy.
 */
package ads.banner;

import com.ixtenix.inventory.navidad.core.display.AdDisplayStrategies;

import app.ads.result.AdResultRepository;
import app.ranking.ItemComparator;
import app.ranking.ScoreComparator;
import ads.banner.strategy.BannerAdUnitResult;

public class BestRankStrategy<T extends BannerAdUnitResult>
        extends TimedDisplayStrategy<T> {

    public BestRankStrategy(final AdResultRepository<T> adStorage,
                            final int timeoutSeconds) {
        super(adStorage, timeoutSeconds);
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
