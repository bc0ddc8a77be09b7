/*
 * Backs an ad debugging screen by exposing its state as flows: log lines, the selected ad unit, a
 * load state per unit, rewarded-ad result messages and the ad unit configs for the current mode.
 * The init block starts three coroutines. One collects log lines into logEvents. One listens for
 * config changes, then re-filters the units and resets every status. One does the first filtering.
 * The two inner callback classes write into adStatuses and messages when the ad library reports
 * events.
 */
package app.navidad.viewmodel

import android.graphics.Color
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.ads.api.AdCallback
import app.ads.api.AdLoadCallback
import app.ads.type.AdType
import app.ads.inventory.DebugOverlayFlags
import app.navidad.collapse.AdsCollapseMode
import com.ixtenix.inventory.api.core.AdUnits
import com.ixtenix.inventory.navidad.O7AdsNavidadDebug
import com.ixtenix.inventory.navidad.o7.config.AdUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class NavidadDebugViewModel : ViewModel() {
    val logEvents = MutableSharedFlow<String>()

    private fun appendToLog(logLine: String) {
        viewModelScope.launch {
            logEvents.emit(logLine)
        }
    }

    private fun logCatOutput(): Flow<String> = flow { }

    val collapseState = MutableStateFlow(Pair(true, AdsCollapseMode.navidad_collapse))

    val selectedAdUnit = MutableStateFlow(AdUnits.values().first())

    val messages = MutableSharedFlow<String>()

    /**
     * Starts with every AdUnits value mapped to DEFAULT; setAdStatus replaces the whole map rather
     * than mutating it.
     */
    val adStatuses = MutableStateFlow(AdUnits.values().associateWith { AdLoadState.DEFAULT })

    val adUnitConfigs = MutableStateFlow<List<AdUnit>>(emptyList())

    /**
     * Read only by toggleDefaultOrTTFTVAds, so a change takes effect only at the next config
     * change.
     */
    var useTtftvAds: Boolean = false
    var hasTtftvUnits: Boolean = false

    /**
     * Nullable cast: a null instance yields null, but a non-null instance of another type throws
     * when first read.
     */
    private val debugLazy = lazy {
        DebugOverlayFlags.holder.instance as O7AdsNavidadDebug?
    }

    init {
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                logCatOutput().collectLatest { logLine ->
                    val logEvent = logLine.split("DEBUG", "INFO").firstOrNull()
                    appendToLog(logEvent ?: "")
                }
            }
        }
        viewModelScope.launch {
            // When no debug instance exists, the chain yields null and this coroutine ends without
            // collecting.
            getDebug()?.debugPersistenceService?.configChanges?.collectLatest {
                appendToLog("Main & debug config updated")
                toggleDefaultOrTTFTVAds()
                // Runs after re-filtering, so the new unit list starts with every status at
                // DEFAULT.
                adStatuses.value = AdUnits.values().associateWith { AdLoadState.DEFAULT }
            }
        }
        viewModelScope.launch {
            toggleDefaultOrTTFTVAds()
        }
    }

    fun getDebug(): O7AdsNavidadDebug? = debugLazy.value

    /**
     * Keeps units whose displayName contains "ttftv" only when useTtftvAds is true, and the others
     * only when it is false. For example, with useTtftvAds false, "banner" and "ttftv_banner"
     * leave just "banner". A missing config gives an empty list.
     */
    private suspend fun toggleDefaultOrTTFTVAds() {
        val config = getDebug()?.persistenceService?.getConfig()
        val adUnits = config?.navidadConfig?.configAdUnits ?: emptyList()
        // This check uses the type's systemName, while the filter below uses displayName.
        hasTtftvUnits = adUnits.any { adUnit -> adUnit.type.systemName.contains("ttftv") }
        // Keep only TTFTV units in TTFTV mode, otherwise only the other units
        adUnitConfigs.value = adUnits.filter { adUnit ->
            adUnit.displayName.contains("ttftv") && useTtftvAds || !adUnit.displayName.contains("ttftv") && !useTtftvAds
        }
    }

    fun setAdUnitType(type: AdUnits) {
        selectedAdUnit.value = type
    }

    private fun setAdStatus(units: AdUnits, d: AdLoadState) {
        // Copying gives a new map instance to assign; StateFlow skips emission when the new map
        // equals the old one.
        adStatuses.value = adStatuses.value.toMutableMap().apply {
            set(units, d)
        }
    }

    inner class AdsCallback : AdCallback {
        override fun onAdShown(adUnits: AdUnits?, revenueEcpm: String?) {}

        override fun onAdClicked(adUnits: AdUnits?, revenueEcpm: String?, currencyType: String?) {}

        override fun onAdHidden(adUnits: AdUnits?, revenueEcpm: String?) {}

        override fun onAdDismissed(
            adUnits: AdUnits?,
            revenueEcpm: String?,
            wasFullyViewed: Boolean
        ) {
            // Only rewarded ads emit, e.g. "true (1.23)"; a null revenueEcpm is appended as
            // "null".
            if (adUnits?.type == AdType.REWARDED) {
                viewModelScope.launch {
                    messages.emit(buildString {
                        append("$wasFullyViewed (")
                        append(revenueEcpm)
                        append(')')
                    })
                }
            }
        }

        override fun onAdReset(adUnits: AdUnits?, errorMessage: String?, params: Map<String, String>?) {
            // A null unit is ignored; otherwise the unit goes back to DEFAULT.
            adUnits?.let { setAdStatus(it, AdLoadState.DEFAULT) }
        }

        override fun onAdExpired(adUnits: AdUnits?) {}
    }

    inner class AdsLoadCallback : AdLoadCallback {
        override fun onAdLoadFailed(adUnits: AdUnits) {
            setAdStatus(adUnits, AdLoadState.ERROR)
        }

        override fun onAdLoaded(adUnits: AdUnits) {
            setAdStatus(adUnits, AdLoadState.LOADED)
        }
    }

    val adsLoadedCallback = AdsCallback()
    val adsLoadCallback = AdsLoadCallback()

    /**
     * Each state carries an ARGB colour int parsed once from its hex string.
     */
    enum class AdLoadState(val color: Int) {
        DEFAULT(Color.parseColor("#999999")),
        LOADING(Color.parseColor("#FFFF80")),
        LOADED(Color.parseColor("#01FF02")),
        ERROR(Color.parseColor("#E70000"))
    }
}
