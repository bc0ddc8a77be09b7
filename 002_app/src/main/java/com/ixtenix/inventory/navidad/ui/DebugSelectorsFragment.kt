/*
 * Builds a debug screen listing the ad selectors stored for one ad unit type, taken from a
 * navigation argument. A back header comes first, then one underlined text row per selector.
 * Tapping a row opens a testing tools deep link built from that type's providers URL.
 */
package com.ixtenix.inventory.navidad.ui

import android.graphics.Paint
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.navArgs
import app.ads.inventory.DebugOverlayFlags
import app.debug.ui.DebugSelectorsFragmentArgs
import app.core.ads.inventory.debug.createNavigationRow
import app.core.ads.inventory.debug.createPlainText
import app.core.ads.inventory.resources.R
import navigation.NavigationDestination
import app.ui.navigation.fragment.navController
import com.ixtenix.inventory.api.core.AdUnits
import com.ixtenix.inventory.navidad.O7AdsNavidadDebug

class DebugSelectorsFragment : Fragment() {

    private val navArgs: DebugSelectorsFragmentArgs by navArgs()
    lateinit var o7Ads: O7AdsNavidadDebug
    lateinit var type: AdUnits

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        // Both lateinit fields are first set here, so they must not be read before onCreateView
        // runs.
        type = AdUnits.fromValue(navArgs.type)
        // The !! throws if no debug instance exists, and the cast throws if it is another type.
        o7Ads = DebugOverlayFlags.debugConfig.instance!! as O7AdsNavidadDebug
        val root = inflater.inflate(R.layout.o7_navidad_settings, container, false) as LinearLayout
        val contentView: LinearLayout = root.findViewById(R.id.scroll_view_content)

        contentView.addView(createNavigationRow("AD SELECTORS (${type.name})") {
            // Tapping the header pops the back stack to the previous screen.
            navController.apply { popBackStack() }
        })

        // If no config is stored, only the header row is shown.
        val config = o7Ads.persistenceService.loadInventoryConfig()
        if (config != null) {
            // Selectors of the ad unit whose type matches the one passed in the arguments
            val adSelectors = config.adConfig.adUnits
                .firstOrNull { it.type == type }
                ?.adSelectors
                ?.values
                ?.toList()

            // Nothing is added when no unit matches the type or it has no selectors.
            adSelectors?.forEach { adSelector ->
                val selectorType = type
                val selectorText = createPlainText(adSelector.displayName)
                // OR keeps the existing paint flags and adds underlining.
                selectorText.paintFlags = selectorText.paintFlags or Paint.UNDERLINE_TEXT_FLAG
                selectorText.setOnClickListener {
                    // Every "{type}" placeholder is replaced with the type's name.
                    val providersUrl = getString(R.string.navigation_navidad_providers_url)
                        .replace("{type}", selectorType.name)
                    val testingDeeplink =
                        getString(R.string.felis_testing_tools_deeplink, Uri.encode(providersUrl))
                    navController.navigate(NavigationDestination.DeepLinkDestination(testingDeeplink))
                }
                contentView.addView(selectorText)
            }
        }

        return root
    }
}
