package app.navidad.viewmodel

import app.debug.ui.SettingItem
import com.ixtenix.inventory.navidad.o7.config.AdAdapterConfig

/**
 * Replaces the view model's adapter list with the given entries, keeping their given order.
 */
fun ProvidersAndStopConditionsViewModel.updateAdAdapterOrderCoroutine(
    adapters: List<SettingItem<AdAdapterConfig>>
) {
    adAdapters.update(adapters)
}
