/*
 * Orders banner results for the store's sorter. Expired results go last. When exactly one adapter
 * is a setup, the tablet flag and visible state decide the order. Every other case falls through
 * to the chained comparators of the base class.
 */
package ads.banner.strategy

import app.ads.result.ResultState
import app.ranking.ChainedComparator
import ads.service.AppContextService
/**
 * Comparator for sorting BannerAdUnitResults.
 */
class BannerAdResultComparator(
    private val appContextService: AppContextService
) : ChainedComparator<BannerAdUnitResult>() {

    override fun compare(adUnitResultFirst: BannerAdUnitResult, adUnitResultSecond: BannerAdUnitResult): Int {
        // If the AdUnitResult is EXPIRED return immediately and tests for visible state and AdAdapter state are skipped.
        if(adUnitResultFirst.state != adUnitResultSecond.state) {
            // Two expired results have equal states, so this block is skipped and they go on to
            // the adapter checks.
            if (adUnitResultFirst.state == ResultState.EXPIRED)
                return 1 // adUnitResultSecond first.
            else if (adUnitResultSecond.state == ResultState.EXPIRED)
                return -1 // adUnitResultFirst first.
        }
        val adapterFirst = adUnitResultFirst.adAdapter
        val adapterSecond = adUnitResultSecond.adAdapter
        // On tablets the setup adapter's result is placed; on phones the non-setup one is. It goes
        // first if visible, otherwise last. Tablet example: first is a setup in DISPLAYED, second
        // is not, giving -1 and putting first ahead. In any non-visible state, 1 would put it
        // behind.
        if (adapterFirst.isSetup != adapterSecond.isSetup) { // If only one is a setup.
            if (appContextService.isTablet()) {
                if (adapterFirst.isSetup) return if(!isVisibleState(adUnitResultFirst.state)) 1 else -1
                else if (adapterSecond.isSetup) return if(isVisibleState(adUnitResultSecond.state)) 1 else -1
            } else {
                if(!adapterFirst.isSetup) return if (!isVisibleState(adUnitResultFirst.state)) 1 else -1
                else if(!adapterSecond.isSetup) return if (isVisibleState(adUnitResultSecond.state)) 1 else -1
            }
        }
        return super.compare(adUnitResultFirst, adUnitResultSecond)
    }

    /**
     * Visible means DISPLAYED or ENDING. A null state counts as not visible.
     */
    fun isVisibleState(state: ResultState?) = state == ResultState.DISPLAYED || state == ResultState.ENDING
}
