package ad.di.factory

import ads.navidad.legacy.standard.AdResultFactory
import ads.navidad.legacy.standard.BestRankDisplayPolicy
import app.util2.DelayUtil

class ExpandedAdStorageFactory(
    val adStorageController: javax.inject.Provider<AdResultFactory>
) : dagger.internal.Factory<Any> {
    /**
     * Each call builds a new BestRankDisplayPolicy around the resolved AdResultFactory.
     */
    override fun get(): Any {
        val displayPolicy = BestRankDisplayPolicy(adStorageController.get())
        DelayUtil.checkProvided(displayPolicy)
        return displayPolicy
    }
}
