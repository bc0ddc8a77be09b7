/*
 * Dagger factory that wraps the AdResultFactory from its provider in a new BestRankDisplayPolicy.
 * It returns that policy as the AdDisplayStrategyProvider for AbstractDisplayStrategy over
 * NavidadAdResult, after DelayUtil.checkProvided.
 */
package ad.di.factory

import ads.navidad.legacy.standard.AdResultFactory
import ads.navidad.legacy.standard.BestRankDisplayPolicy
import app.util2.DelayUtil

class ExpandedAdStorageFactory(
    val adStorageController: javax.inject.Provider<AdResultFactory>
) : dagger.internal.Factory<app.ads.display.AdDisplayStrategyProvider<app.ads.display.AbstractDisplayStrategy<ads.navidad.legacy.standard.NavidadAdResult>>> {
    override fun get(): app.ads.display.AdDisplayStrategyProvider<app.ads.display.AbstractDisplayStrategy<ads.navidad.legacy.standard.NavidadAdResult>> {
        val displayPolicy = BestRankDisplayPolicy(adStorageController.get())
        DelayUtil.checkProvided(displayPolicy)
        return displayPolicy
    }
}
