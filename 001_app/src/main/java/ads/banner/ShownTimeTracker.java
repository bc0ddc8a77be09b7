/*
 * Result sink that records how long a banner result has been shown, classifies it and pushes it
 * back into the storage source.
 */
package ads.banner;

import app.ads.display.ResultSinkAdapter;
import app.ads.result.AdResultRepository;
import app.ads.result.ResultState;
import ads.banner.strategy.BannerAdUnitResult;
import ad.format.NavidadLogger;

public class ShownTimeTracker<T extends BannerAdUnitResult>
        extends ResultSinkAdapter<T> {

    public ShownTimeTracker(final AdResultRepository<T> adStorage) {
        super(adStorage);
    }


    public void updateShownTime(final T adResult, final long timeToShown) {
        // The score holds the shown time in milliseconds.
        adResult.score = timeToShown;
        // The thresholds are strict and checked in order: with an expire time of 30000 and a load
        // time of 60000, 29999 gives DISPLAYED, 30000 gives ENDING and 60000 gives COMPLETED.
        adResult.state = timeToShown < adResult.getExpireTime() ?
                ResultState.DISPLAYED :
                timeToShown < adResult.getLoadTime() ?
                        ResultState.ENDING :
                        ResultState.COMPLETED;
        this.source.onUpdateResult(adResult);
        NavidadLogger.getLogger().debug(
                "Update shown time of {} with shownTime {} and new state {}.",
                adResult.adUnit.getName(), timeToShown, adResult.state);
    }
}
