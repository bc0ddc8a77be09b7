/*
 * Builds the activity's InventoryHost with createInventoryHolderCache on each get().
 * LegacyBindingComponent caches the result, so the plugin, promo news and inventory binding all
 * share one host.
 */
package app.di

import androidx.fragment.app.FragmentActivity
import app.inventory.createInventoryHolderCache
import app.inventory.InventoryHost
import app.util2.DelayUtil
import dagger.internal.Factory
import javax.inject.Provider

class InventoryFactory(
    private val activityProvider: Provider<FragmentActivity>,
) : Factory<InventoryHost> {

    override fun get(): InventoryHost {
        val activity = activityProvider.get()

        return createInventoryHolderCache(activity)
            .also { DelayUtil.requireProvided(it) }
    }
}
