/*
 * Produces the rewarded display strategy provider. Each get() call wraps one
 * RewardedAdResultFactory in a new RewardedDisplayPolicy, registers that policy with DelayUtil and
 * returns it as an AdDisplayStrategyProvider over RewardedAdResult.
 */
package ad.di.factory

import ads.navidad.rewarded.standard.RewardedAdResultFactory
import ads.navidad.rewarded.standard.RewardedDisplayPolicy
import app.util2.DelayUtil

class RewardedStorageBridgeFactory(
    val adStorageController: javax.inject.Provider<RewardedAdResultFactory>
) : dagger.internal.Factory<app.ads.display.AdDisplayStrategyProvider<app.ads.display.AbstractDisplayStrategy<ads.navidad.rewarded.standard.RewardedAdResult>>> {
    override fun get(): app.ads.display.AdDisplayStrategyProvider<app.ads.display.AbstractDisplayStrategy<ads.navidad.rewarded.standard.RewardedAdResult>> {
        val adStorageController = adStorageController.get()
        val instances: ObserverModule.ObserverModuleInstances = ObserverModule.instance
        val bridge: RewardedDisplayPolicy = RewardedDisplayPolicy(adStorageController)
        // The local is named bridge, but it is handled exactly like the controllers built by the
        // other storage factories.
        DelayUtil.register(bridge)
        return bridge
    }
}
