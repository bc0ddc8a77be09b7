/*
 * Replaces the adapter list shown by the view model with the given entries.
 */
package app.navidad.viewmodel

import app.debug.ui.SettingItem
import com.ixtenix.inventory.navidad.o7.config.AdAdapterConfig

fun ProvidersAndStopConditionsViewModel.setupCoroutine(
    adapters: List<SettingItem<AdAdapterConfig>>
) {
    adAdapters.update(adapters)
}
