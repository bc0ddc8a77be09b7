/*
 * Keeps a debug screen's list of ad adapter entries for one ad unit type in step with the
 * persisted debug config. Toggling flips active flags on the shared list items and pushes the list
 * to adAdapters. It then mirrors the change onto matching adapters in the cached config, saves it
 * and refreshes that unit's ad storage. Filtering changes only each entry's visible flag, which
 * bulk activation respects.
 */
package app.navidad.viewmodel

import android.annotation.SuppressLint
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.ads.inventory.DebugOverlayFlags
import app.navidad.core.storage.AdStorageController
import navidad.debugpersistence.NavidadDebugPersistenceService
import app.debug.ui.SettingItem
import app.debug.ui.SharedValue
import com.ixtenix.inventory.api.core.AdUnits
import com.ixtenix.inventory.navidad.o7.config.AdAdapterConfig
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.concurrent.withLock
import kotlinx.coroutines.launch

class ProvidersAndStopConditionsViewModel(

) : ViewModel() {
    /**
     * Must be assigned before toggling with a non-null debugConfig or calling
     * refreshAdStorage(type), since those paths read it.
     */
    lateinit var type: AdUnits
    val adAdapters = SharedValue<List<SettingItem<AdAdapterConfig>>>(emptyList())

    /**
     * When null, toggles only change the on-screen list and neither persist nor refresh storage.
     */
    var debugConfig: NavidadDebugPersistenceService? = null
    
    fun toggleAdAdapter(
        adapter: AdAdapterConfig? = null, // toggles a single adapter
        activateAll: Boolean? = null
    ) {
        
        // Single toggle: list items are flipped in place, so map returns the same objects with
        // changed flags.
        adapter?.let { adapterConfig ->
            val state = adAdapters.value
            val updatedAdAdapters =
                state.map { adAdapter ->
                    if (adAdapter.item == adapterConfig) {
                        adAdapter.active = !adAdapter.active
                    }
                    adAdapter
                }
            viewModelScope.launch {
                adAdapters.update(updatedAdAdapters)
            }
            // Flips the first config adapter with the same provider id in the first selector
            // config for type, separately from the list flip, then writes the config and refreshes
            // storage.
            debugConfig?.let { config ->
                
                config.cachedConfig?.let {
                    it.getFirstSelectorConfig(type)?.adAdapterConfig?.firstOrNull{
                        it.adProviderId == adapter.adProviderId
                    }?.let {
                        it.active = !it.active
                    }
                    
                    debugConfig?.writeDebugConfig(it)
                    refreshAdStorage(type)
                }
            }
        }
        
        // Bulk toggle: only visible entries change, e.g. after filtering by "net",
        // activateAll=false deactivates just the matching entries.
        activateAll?.let { boolean ->
            viewModelScope.launch {
                
                val currentAdapters = adAdapters.value
                currentAdapters.forEach {
                    if (it.visible) it.active = boolean
                }
                adAdapters.update(currentAdapters)
                
                debugConfig?.let { config ->
                    
                    val visible = currentAdapters.filter {
                        it.visible
                    }
                    
                    val selectorConfiguration = config.cachedConfig?.getFirstSelectorConfig(type)
                    // Config adapters are matched to visible entries by provider id, so adapters
                    // of hidden entries keep their state.
                    selectorConfiguration?.adAdapterConfig?.forEach {
                        if (visible.any { displayAdapter ->
                                displayAdapter.item.adProviderId == it.adProviderId
                            })
                            it.active = boolean
                    }
                    config.modifyDebugAdsConfig()
                    refreshAdStorage(type)
                }
                
            }
        }
    }
    
    @SuppressLint("VisibleForTests")
    fun refreshAdStorage(units: AdUnits) {
        val debugConfig = DebugOverlayFlags.debugConfig.navidadDebug
        
        // ad units are grouped by their ordinal
        val storageController: AdStorageController? =
            when (units.ordinal) {
                // Example: ordinal 9 uses the interstitial controller; a null navidadDebug yields
                // null and skips the refresh.
                0, 6, 7, 8, 10 -> debugConfig?.getDefaultBannerAdStorageController()
                1, 9 -> debugConfig?.getDefaultInterstitialAdStorageController()
                2 -> debugConfig?.getDefaultRewardedAdStorageController()
                3 -> debugConfig?.getDefaultNativeAdStorageController()
                4 -> debugConfig?.getDefaultSplashAdStorageController()
                5 -> debugConfig?.getDefaultZenmeViaAdStorageController()
                else -> throw NoWhenBranchMatchedException()
            }
        
        // Copies storageItems while holding the lock and calls update after releasing it; every
        // item must have a non-null adapter or the !! throws.
        storageController?.let { controller ->
            // hands every stored adapter back to its controller
            controller.lock.withLock {
                // CopyOnWriteArrayList is a thread-safe variant of ArrayList in which all mutative operations (add, set, and so on) are implemented by making a fresh copy of the underlying array.
                CopyOnWriteArrayList(controller.storageItems)
            }.forEach { item ->
                val refId = item.adapter!!
                    .getAdProviderConfig()
                    .getId()
                // Reports the adapter's current state under its provider config id.
                controller.update(refId, item.adapter!!.getState())
            }
        }
    }
    
    fun filterAdAdapters(term: String) {
        val state = adAdapters.value
        val updatedAdAdapters =
            state.map { adAdapter ->
                adAdapter.visible = adAdapter.item.adProviderId.contains(term, true) || term.isEmpty()
                adAdapter
            }
        viewModelScope.launch {
            adAdapters.update(updatedAdAdapters)
        }
    }
    
}
