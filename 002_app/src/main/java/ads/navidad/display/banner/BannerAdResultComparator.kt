/*
 * Orders banner results for storage. Expired results go last. Results that differ in readiness are
 * ordered next, with displayed or ending results kept in front. Any remaining tie goes to the base
 * comparison.
 */
package ads.navidad.display.banner

import ads.service.AppContextService
import navidad.mediation.storage.AdUnitResultComparatorBase
import navidad.mediation.storage.AdUnitState

internal class BannerAdResultComparator(
    private val appContextService: AppContextService
) : AdUnitResultComparatorBase<BannerAdUnitResult>() {

    /**
     * A negative result means the first sorts earlier. Example without reversal: a first result
     * that is not ready and DISPLAYED, against a ready second, gives -1, so the showing banner
     * stays ahead; the same unready first in any non-visible state gives 1.
     */
    override fun compare(
        adUnitResultFirst: BannerAdUnitResult,
        adUnitResultSecond: BannerAdUnitResult
    ): Int {
        var comparisonResult = 0

        val firstState = adUnitResultFirst.state
        val secondState = adUnitResultSecond.state
        // Expired results sort after all others
        if (firstState != secondState) {
            if (firstState == AdUnitState.EXPIRED) {
                return 1
            }
            if (secondState == AdUnitState.EXPIRED) {
                return -1
            }
        }

        val firstAdapter = adUnitResultFirst.adAdapter
        val secondAdapter = adUnitResultSecond.adAdapter
        if (firstAdapter.isReady() != secondAdapter.isReady()) {
            // Reversal flips which side sorts later: here the ready result sorts after, unless it
            // is displayed or ending.
            if (appContextService.isReversed()) {
                if (firstAdapter.isReady()) {
                    return if (isVisibleState(firstState)) -1 else 1
                }
                if (secondAdapter.isReady()) {
                    return if (isVisibleState(secondState)) 1 else -1
                }
            } else {
                if (!firstAdapter.isReady()) {
                    return if (isVisibleState(firstState)) -1 else 1
                }
                if (!secondAdapter.isReady()) {
                    return if (isVisibleState(secondState)) 1 else -1
                }
            }
        }

        // Reached when neither expiry nor readiness decides the order, including when both results
        // are expired.
        comparisonResult = super.compare(adUnitResultFirst, adUnitResultSecond)
        return comparisonResult
    }

    private fun isVisibleState(adUnitState: AdUnitState): Boolean {
        return adUnitState == AdUnitState.DISPLAYED || adUnitState == AdUnitState.ENDING
    }
}
