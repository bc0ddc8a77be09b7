/*
 * Builds a debug settings screen in code: it inflates a root layout and fills its scroll container
 * with version text, toggles and a radio group. Most toggles read their starting state from the
 * view model's debug shared preferences, and write back either through the view model or straight
 * to those preferences. The ads group is enabled or disabled to match the debug-mode switch, both
 * when the screen is built and after each press of that switch. Ad units come from the view
 * model's flow, which is seeded from the cached config and redrawn by a collector tied to the view
 * lifecycle. Attaching hides the debug overlay, and detaching restores it from two preference
 * flags.
 */
package com.ixtenix.inventory.navidad.ui

import android.content.Context
import android.graphics.Paint
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.edit
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import com.extensions.preferences.ktx.putBoolean
import com.helpers.navigation.ext.findNavigation
import navigation.DeepLinkDestination
import app.ads.inventory.DebugOverlayFlags
import com.ixtenix.inventory.navidad.R
import navidad.executor.RuntimeFlags
import navidad.debugprefs.ExpiryPreset
import navidad.debugprefs.InventoryVersion
import com.ixtenix.inventory.navidad.debugui.createHeaderText
import com.ixtenix.inventory.navidad.debugui.createNavigationRow
import com.ixtenix.inventory.navidad.debugui.createOrientedLayout
import com.ixtenix.inventory.navidad.debugui.createPlainText
import com.ixtenix.inventory.navidad.debugui.createRadioOptionsWithTitle
import com.ixtenix.inventory.navidad.debugui.createToggleItem
import com.ixtenix.inventory.navidad.debugui.forEachChildView
import com.ixtenix.inventory.navidad.debugui.linearLayout
import com.ixtenix.inventory.navidad.o7.config.AdUnit
import app.navidad.viewmodel.NavidadSettingsViewModel
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class SettingsFragment : Fragment() {
    /**
     * Scoped to this fragment; its o7Debug and adUnitsFlow are shared by the builder code, the
     * click handlers and the attach/detach callbacks.
     */
    val viewModel: NavidadSettingsViewModel by viewModels()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        // attachToRoot is false because the fragment framework attaches the returned view; the
        // cast requires the layout's root to be a LinearLayout.
        val rootLayout: LinearLayout = inflater.inflate(
            R.layout.o7_navidad_settings,
            container,
            false,
        ) as LinearLayout
        // scrollLayout receives every row, while adLayout is a vertical container that only the
        // ad-unit collector below fills.
        val scrollLayout = rootLayout.findViewById<LinearLayout>(R.id.scroll_view_content)
        val adLayout = createOrientedLayout(isHorizontal = false, spaceEvenly = true)

        //inventory configuration
        scrollLayout.addView(
            createNavigationRow(
                "INVENTORY CONFIGURATION"
            ) {
                findNavigation().navigateBack()
            }
        )

        // One text line per InventoryVersion entry, each value resolved with the root layout's
        // context.
        InventoryVersion.values().forEach { version ->
            scrollLayout.addView(
                createPlainText(
                    "${version.displayName}: ${version.resolveVersion(rootLayout.context)}"
                )
            )
        }

        // The ads debug config is stored on the view model and the flow seeded only when that
        // config is present; a null cachedConfig or a null link in the chain yields an empty list.
        val ads = DebugOverlayFlags.debugConfig.ads
        if (ads != null) {
            viewModel.o7Debug = ads

            viewModel.adUnitsFlow.update {
                viewModel.o7Debug.debugPersistenceService.cachedConfig?.navidadConfig?.configAdUnits
                    ?: emptyList()
            }
        }

        //ads configuration
        val adConfigLayout = linearLayout(false)

        // The overlay toggle writes the inverse of the current overlay flag straight to prefs;
        // onDetach publishes it only combined with the debug switch.
        adConfigLayout.addView(
            createToggleItem(
                "SHOW DEBUG OVERLAY",
                isEnabled = true,
                viewModel.o7Debug.debugSharedPreferences.isDebugButtonsOverlayOn(),
                pressAction = {
                    viewModel.o7Debug.debugSharedPreferences.apply {
                        prefs.putBoolean(
                            "inventory_debug_buttons_overlay_key",
                            !isDebugButtonsOverlayOn()
                        )
                    }
                }
            )
        )

        adConfigLayout.addView(
            createHeaderText(
                "ADS CONFIGURATION"
            )
        )

        // adLayout is added right after the header, so the ad-unit rows appear directly beneath
        // it.
        adConfigLayout.addView(adLayout)

        adConfigLayout.addView(
            createToggleItem(
                "SDK FILTER MODE",
                isEnabled = true,
                viewModel.o7Debug.debugSharedPreferences.isFilterMode(),
                {
                    viewModel.toggleFilterMode()
                }
            )
        )

        // The test-mode toggle reads its key directly from prefs and is hidden with GONE, but it
        // is still added to adConfigLayout like the others.
        val testModeToggle = createToggleItem(
            "SDK TEST MODE (WIP)",
            isEnabled = true,
            viewModel.o7Debug.debugSharedPreferences.prefs.getBoolean("navidad_test_ads_mode", false),
            {
                viewModel.toggleSdkTestAdsMode()
            }
        )
        testModeToggle.visibility = View.GONE
        adConfigLayout.addView(testModeToggle)

        adConfigLayout.addView(
            createToggleItem(
                "RTB TEST MODE",
                isEnabled = true,
                viewModel.o7Debug.debugSharedPreferences.isRtbTestMode(),
                pressAction = {
                    viewModel.toggleRtbTestMode()
                }
            )
        )

        adConfigLayout.addView(
            createToggleItem(
                "RTB DEBUG MODE",
                isEnabled = true,
                viewModel.o7Debug.debugSharedPreferences.isRtbDebugMode(),
                pressAction = {
                    viewModel.toggleRtbDebugMode()
                }
            )
        )

        //EXP. OVERRIDE radio buttons
        adConfigLayout.addView(
            createRadioOptionsWithTitle(
                "BID EXP. OVERRIDE",
                ExpiryPreset.values().map {
                    // Each preset becomes (label, seconds, selected), selected when its seconds
                    // equal RuntimeFlags.lastUpdate; onSelect writes the chosen seconds to both
                    // that flag and the override pref key, so the in-memory and stored values
                    // match.
                    Triple(it.label, it.seconds, it.seconds == RuntimeFlags.lastUpdate)
                },
                onSelect = { seconds ->
                    val localData = viewModel.o7Debug.debugSharedPreferences
                    RuntimeFlags.lastUpdate = seconds
                    localData.prefs.edit().putLong("navidad_bid_expiry_override", seconds).apply()
                }
            )
        )

        // Its starting state is fixed to false, and nothing is written to preferences when it is
        // pressed.
        adConfigLayout.addView(
            createToggleItem(
                "FORCE CRASH",
                isEnabled = true,
                false,
                {
                    // Throws NoSuchElementException on purpose
                    emptyList<Any>().first()
                }
            )
        )

        //ads configuration end

        //debug flag
        scrollLayout.addView(
            createToggleItem(
                "DEBUG MODE",
                isEnabled = true,
                viewModel.o7Debug.debugSharedPreferences.isDebugButtonsSwitchOn(),
                pressAction = {
                    viewModel.o7Debug.debugSharedPreferences.apply {
                        // The edit is applied, and SharedPreferences updates its in-memory values
                        // at once, so the isDebugButtonsSwitchOn reads below already see the new
                        // value.
                        prefs.edit {
                            putBoolean(
                                "inventory_debug_buttons_switch_key",
                                !isDebugButtonsSwitchOn()
                            )
                        }
                    }
                    val debugPersistenceService = viewModel.o7Debug.debugPersistenceService
                    debugPersistenceService.debugModeEnabled =
                        viewModel.o7Debug.debugSharedPreferences.isDebugButtonsSwitchOn()

                    viewModel.viewModelScope.launch {
                        // Launched in viewModelScope, so it is not cancelled with this fragment's
                        // view.
                        debugPersistenceService.applyDebugMode()
                    }

                    viewModel.adUnitsFlow.update {
                        viewModel.o7Debug.debugPersistenceService.cachedConfig?.navidadConfig?.configAdUnits
                            ?: emptyList()
                    }

                    if (!viewModel.o7Debug.debugSharedPreferences.isDebugButtonsSwitchOn()) {
                        // Turning debug mode off resets these runtime flags; the lastUpdate of -1
                        // means a preset shows as selected later only if its seconds are -1.
                        RuntimeFlags.lastUpdate = -1L
                        RuntimeFlags.debugMode = false
                        RuntimeFlags.sdkReady = false

                        // The view model methods flip state rather than set it, so each mode is
                        // checked first and turned off only if it is still on.
                        if (viewModel.o7Debug.debugSharedPreferences.isFilterMode()) {
                            viewModel.toggleFilterMode()
                        }
                        if (viewModel.o7Debug.debugSharedPreferences.isRtbTestMode()) {
                            viewModel.toggleRtbTestMode()
                        }
                        if (viewModel.o7Debug.debugSharedPreferences.isRtbDebugMode()) {
                            viewModel.toggleRtbDebugMode()
                        }
                    }
                    adConfigLayout.forEachChildView {
                        // After every press, the ads group's enabled state is made to match the
                        // new switch value.
                        isEnabled = viewModel.o7Debug.debugSharedPreferences.isDebugButtonsSwitchOn()
                    }
                }
            )
        )

        // This first pass sets the group's enabled state from the stored switch value before the
        // group joins scrollLayout.
        adConfigLayout.forEachChildView {
            isEnabled = viewModel.o7Debug.debugSharedPreferences.isDebugButtonsSwitchOn()
        }

        scrollLayout.addView(
            adConfigLayout
        )

        // Collection runs on the view lifecycle's scope, so it stops when the view is destroyed.
        // Each emission clears adLayout and adds one row per unit, so an empty list leaves the
        // container empty.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.adUnitsFlow.collectLatest { adUnits ->
                adLayout.removeAllViews()
                adUnits.forEach { adUnit ->
                    adLayout.addView(adUnitTextView(adUnit))
                }
            }
        }

        return rootLayout
    }

    private fun adUnitTextView(adUnit: AdUnit): TextView =
        createPlainText(
            adUnit.displayName
        ).apply {
            // Combining the flag with or keeps the paint flags already set and adds underlining.
            paintFlags = paintFlags or Paint.UNDERLINE_TEXT_FLAG
            setOnClickListener {
                // On each click, the unit is looked up by type in the cached config as it is at
                // that moment. If the config is null or has no unit of that type, the count is 0.
                val config = viewModel.o7Debug.debugPersistenceService.cachedConfig
                val adUnits = config?.navidadConfig?.configAdUnits ?: emptyList()
                val currentAdUnit = adUnits.find {
                    it.type == adUnit.type
                }

                val countAdSelectorConfigs = currentAdUnit?.adSelectorConfigs?.size ?: 0

                // Two or more selector configs choose the selectors URL; 0 or 1 choose the
                // providers URL with {toggle_debug_overlay} set to "0". For example, 2 configs
                // give the selectors URL with {type} replaced by the type's systemName.
                val remoteUrl = if (countAdSelectorConfigs > 1) {
                    getString(R.string.navigation_navidad_selectors_url)
                        .replace("{type}", adUnit.type.systemName)
                } else {
                    getString(R.string.navigation_navidad_providers_url)
                        .replace("{type}", adUnit.type.systemName)
                        .replace("{toggle_debug_overlay}", "0")
                }

                // The receiver is qualified because inside apply the implicit receiver is the
                // TextView. The remote URL is passed through Uri.encode before it fills the
                // deep-link string resource.
                this@SettingsFragment.findNavigation()
                    .navigate(
                        DeepLinkDestination(
                            getString(
                                R.string.felis_testing_tools_deeplink,
                                Uri.encode(remoteUrl)
                            )
                        )
                    )
            }
        }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // The overlay stays hidden while this screen is attached.
        DebugOverlayFlags.overlayVisibility.update(false)
    }

    override fun onDetach() {
        super.onDetach()
        // After detaching, the overlay is shown only if both the debug switch and the overlay
        // preference are on.
        viewModel.o7Debug.debugSharedPreferences.apply {
            DebugOverlayFlags.overlayVisibility.update(
                isDebugButtonsSwitchOn() && isDebugButtonsOverlayOn()
            )
        }
    }
}
