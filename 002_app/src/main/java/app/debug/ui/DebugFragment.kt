/*
 * Builds a draggable, collapsible debug overlay for testing ad units, driven by a view model
 * shared across the activity. onCreateView inflates the layout, wires its controls and starts
 * collectors tied to the view lifecycle. These collectors rebuild the ad-unit buttons and tabs
 * from adUnitConfigs, recolour them from adStatuses and selectedAdUnit, apply collapseState, toast
 * reward messages and prepend each log event into a WebView. Tapping an ad button loads that unit,
 * or shows it once its status is LOADED. A long tap or the settings button navigates by deep link
 * and then hides the overlay.
 */
package app.debug.ui

import android.annotation.SuppressLint
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.SwitchCompat
import androidx.core.content.ContextCompat
import androidx.core.view.children
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import com.ixtenix.inventory.api.core.AdUnits
import com.ixtenix.inventory.api.core.AdUnits.ADJUSTABLE_BANNERS
import com.ixtenix.inventory.api.core.AdUnits.ZENMEVIA
import com.ixtenix.inventory.api.core.AdUnits.BANNERS
import com.ixtenix.inventory.api.core.AdUnits.INTERSTITIAL
import com.ixtenix.inventory.api.core.AdUnits.MREC
import com.ixtenix.inventory.api.core.AdUnits.NATIVE
import com.ixtenix.inventory.api.core.AdUnits.REWARDED
import com.ixtenix.inventory.api.core.AdUnits.SPLASH
import com.ixtenix.inventory.api.core.AdUnits.TTFTV_BANNERS
import com.ixtenix.inventory.api.core.AdUnits.TTFTV_INLINE_BANNERS
import com.ixtenix.inventory.api.core.AdUnits.TTFTV_INTERSTITIAL
import com.ixtenix.inventory.navidad.o7.config.AdUnit
import app.ads.inventory.DebugOverlayFlags
import app.navidad.viewmodel.NavidadDebugViewModel
import app.navidad.viewmodel.NavidadDebugViewModel.AdStatus.DEFAULT
import app.navidad.viewmodel.NavidadDebugViewModel.AdStatus.LOADED
import app.navidad.viewmodel.NavidadDebugViewModel.AdStatus.LOADING
import app.navidad.viewmodel.ToggleTtftvCoroutine
import app.utils.AppUtils
import app.sdk.ads.api.nativead.NativeAdTag
import app.sdk.ads.debug.res.AdsCollapseMode
import app.sdk.ads.debug.res.DebugIds
import app.sdk.ads.debug.res.DebugLayouts
import app.sdk.ads.debug.res.DebugStrings
import navigation.NavigationDestination
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import java.util.Locale

/**
 * Keeps no ad state of its own apart from the overlay's top margin; everything it displays is read
 * from, or written to, the shared view model.
 */
class DebugFragment : Fragment() {
    /**
     * Scoped to the activity, so the selection, statuses and collapse state outlive this
     * fragment's view.
     */
    private val viewModel: NavidadDebugViewModel by activityViewModels()

    /**
     * Top margin of the overlay in pixels, as passed to setMargins; dragging changes it and it can
     * go negative, but a recreated view reuses it while this fragment instance lives.
     */
    private var contentTopMargin: Int = 600

    /**
     * With more than one underscore, only the first becomes a line break and the rest become
     * spaces, e.g. "A_B_C" gives "A\nB C"; with one, "A_B" gives "A\nB"; with none, the name is
     * unchanged.
     */
    private fun AdUnit.displayNameWrapped() =
        if (displayName.count { it == '_' } > 1) displayName.replaceFirst("_", "\n")
            .replace("_", " ")
        else displayName.replace("_", "\n")

    @SuppressLint("SetTextI18n", "ResourceAsColor", "ClickableViewAccessibility", "SetJavaScriptEnabled")
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        // Inflated without attaching, so the FrameLayout params set below decide the overlay's
        // placement and start it at contentTopMargin.
        val debugConfigView =
            inflater.inflate(DebugLayouts.o7_navidad_debug_overlay, container, false)
                .apply {
                    val adPlaceholder: ViewGroup = findViewById(DebugIds.ad_placeholder)
                    val filterPlaceholder: LinearLayout = findViewById(DebugIds.filter_placeholder)
                    val adTypeButtons: LinearLayout = findViewById(DebugIds.ad_type_buttons)
                    val logging: WebView = findViewById(DebugIds.logging)

                    // apply content top margin
                    layoutParams = FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT
                    ).apply { setMargins(0, contentTopMargin, 0, 0) }

                    // Show/hide content
                    val showHideAll = findViewById<ImageButton>(DebugIds.show_hide_all).apply {
                        // Sets the icon right away from the current collapse state so it is
                        // correct before the collapseState collector first runs.
                        setImageDrawable(
                            ContextCompat.getDrawable(
                                requireContext(), viewModel.collapseState.value.second
                            )
                        )
                        // Only flips the state flow; the collapseState collector below updates the
                        // icon and content visibility.
                        setOnClickListener {
                            // first is the expanded flag; the paired drawable is the icon for the
                            // next action, so collapsing stores the expand icon and expanding
                            // stores the collapse icon.
                            viewModel.collapseState.update {
                                if (it.first) Pair(false, AdsCollapseMode.navidad_expand)
                                else Pair(true, AdsCollapseMode.navidad_collapse)
                            }
                        }
                    }

                    // Whole overlay content dragging
                    var lastRawY = 0f
                    // lastRawY is shared by the listener's calls and reset on each ACTION_DOWN, so
                    // a move only ever adds the finger's change since the previous event.
                    findViewById<ImageButton>(DebugIds.drag_content).setOnTouchListener { _, event ->
                        when (event.action) {
                            MotionEvent.ACTION_DOWN -> lastRawY = event.rawY
                            MotionEvent.ACTION_MOVE -> {
                                val y = event.rawY - lastRawY
                                lastRawY = event.rawY
                                // Inside apply, this is the inflated overlay root, not the drag
                                // button, so it is the whole overlay that moves.
                                val top = (this.layoutParams as FrameLayout.LayoutParams)

                                // rawY is relative to the screen, so each move shifts the margin
                                // by the finger's movement since the last event. The stored margin is
                                // not clamped; only the applied margin is kept at 0 or more.
                                contentTopMargin += y.toInt()
                                top.setMargins(0, maxOf(0, contentTopMargin), 0, 0)
                                this.layoutParams = top
                            }
                        }
                        // Consuming every event keeps the drag button from also reacting to the
                        // gesture as a click.
                        true
                    }

                    // Open settings
                    findViewById<ImageButton>(DebugIds.open_debug_settings).setOnClickListener {
                        handleOpenDebugSettingsClicked()
                    }

                    // notifyOnSave is set before the forced update is requested; with no debug
                    // instance both calls are skipped.
                    findViewById<ImageButton>(DebugIds.force_update_config).setOnClickListener {
                        viewModel.debug?.debugPersistenceService?.notifyOnSave = true
                        viewModel.debug?.forceUpdateConfig()
                    }

                    // Toggle for TTFTV ad units
                    findViewById<SwitchCompat>(DebugIds.ttftv_toggle).setOnCheckedChangeListener { _, on ->
                        viewModel.useTtftvAds = on
                        // Launched in the view model's scope rather than the view's, so the toggle
                        // coroutine keeps running if the overlay view is destroyed.
                        viewModel.viewModelScope.launch {
                            ToggleTtftvCoroutine(viewModel)
                        }
                        // Selects the type of the last entry in adUnitConfigs; last() throws
                        // NoSuchElementException if the list is empty.
                        viewModel.selectedAdUnit.update {
                            viewModel.adUnitConfigs.value
                                .last().type }
                        // Passes the value just written above, so setAdUnitType receives the newly
                        // chosen type.
                        viewModel.setAdUnitType(viewModel.selectedAdUnit.value)
                    }

                    // Empty messages are filtered out, so only non-empty reward texts produce a
                    // toast.
                    viewLifecycleOwner.lifecycleScope.launch {
                        viewModel.messages
                            .filter { it.isNotEmpty() }
                            .collectLatest {
                                Toast.makeText(requireContext(), "Video reward: $it", Toast.LENGTH_LONG).show()
                            }
                    }

                    // Tabs are given the hash code of their AdUnits type as view id, so comparing
                    // it with selected.hashCode() finds the selected tab; every other tab gets the
                    // darker background.
                    viewLifecycleOwner.lifecycleScope.launch {
                        viewModel.selectedAdUnit.collectLatest { selected ->
                            filterPlaceholder.children.forEach {
                                it.setBackgroundColor(
                                    Color.parseColor(if (it.id == selected.hashCode()) "#F1F0F0" else "#C6C6C6")
                                )
                            }
                        }
                    }

                    // Each new config list clears and rebuilds both rows, so a button and its tab
                    // always match the current list; weightSum is set to the unit count.
                    viewLifecycleOwner.lifecycleScope.launch {
                        viewModel.adUnitConfigs.collectLatest { newValue ->
                            findViewById<SwitchCompat>(DebugIds.ttftv_toggle).apply {
                                // Shown only when the view model reports TTFTV units among the
                                // configs.
                                visibility = if (viewModel.hasTtftvUnits) View.VISIBLE else View.GONE
                            }
                            adTypeButtons.apply {
                                removeAllViews()
                                weightSum = newValue.size.toFloat()
                            }
                            filterPlaceholder.apply {
                                removeAllViews()
                                weightSum = newValue.size.toFloat()
                            }

                            // Button and tab share the same id, the type's hash code; lookups stay
                            // unambiguous because each search is limited to its own row's
                            // children.
                            newValue.forEach {
                                adTypeButtons.addView(
                                    createButton(
                                        fragment = this@DebugFragment,
                                        id = it.type.hashCode(),
                                        text = it.displayNameWrapped(),
                                        onClickListener = {
                                            handleAdUnitClicked(it.type, adPlaceholder)
                                        },
                                        onLongClickListener = {
                                            handleLongAdUnitClicked(it)
                                        }
                                    ).apply {
                                        // Colours a new button from the current status map at
                                        // once; a type with no entry keeps the default background
                                        // from createButton.
                                        viewModel.adStatuses.value[it.type]
                                            ?.apply { setBackgroundColor(color) }
                                    }
                                )
                                // isSelected is only evaluated when the tab is created; later
                                // selection changes are repainted by the selectedAdUnit collector.
                                filterPlaceholder.addView(
                                    createTabTextView(
                                        fragment = this@DebugFragment,
                                        id = it.type.hashCode(),
                                        text = it.displayNameWrapped().uppercase(Locale.ROOT),
                                        isSelected = viewModel.selectedAdUnit.value == it.type
                                    ) {
                                        // Only the selected type changes here; the ad placeholder
                                        // is left untouched.
                                        viewModel.setAdUnitType(it.type) }
                                )
                            }
                        }
                    }

                    // Recolours buttons whenever the status map changes; map entries whose type
                    // has no button in the row are skipped.
                    viewLifecycleOwner.lifecycleScope.launch {
                        viewModel.adStatuses.collect { adStatusesMap ->
                            adStatusesMap.forEach { (key, value) ->
                                adTypeButtons.children.find { btn -> btn.id == key.hashCode() }
                                    ?.setBackgroundColor(value.color)
                            }
                        }
                    }

                    // disable/enable collapsable content
                    viewLifecycleOwner.lifecycleScope.launch {
                        // The pair is destructured as (isExpanded, drawableId); only
                        // collapsable_content is hidden, so the header controls stay usable.
                        viewModel.collapseState.collect { (isExpanded, drawableId) ->
                            showHideAll.apply {
                                setImageDrawable(
                                    ContextCompat.getDrawable(
                                        requireContext(), drawableId
                                    )
                                )
                            }
                            findViewById<LinearLayout>(DebugIds.collapsable_content).apply {
                                visibility = if (isExpanded) View.VISIBLE else View.GONE
                            }
                        }
                    }

                    // load logs
                    viewLifecycleOwner.lifecycleScope.launch {
                        // JavaScript must be enabled for evaluateJavascript to run, and loading
                        // empty data gives a document whose body the script can write into.
                        logging.apply {
                            settings.apply {
                                javaScriptEnabled = true
                            }
                            setBackgroundColor(android.R.color.transparent)
                            loadData("", null, null)
                        }
                        // Each entry is placed before the existing body content, so the newest log
                        // line is always shown at the top.
                        viewModel.logEvents.collect { logEntry ->
                            // escaped so the entry stays inside the JavaScript string literal
                            val entryHtml =
                                "<span style=\"font-size:9px;font-family:courier;\">$logEntry</span><hr>"
                                    .replace("\\", "\\\\")
                                    .replace("'", "\\'")
                                    .replace("\n", "\\n")
                                    .replace("\r", "\\r")
                            // The result callback is null because the script returns nothing the
                            // overlay needs.
                            logging.evaluateJavascript(
                                "(function() {" +
                                        " document.getElementsByTagName('body')[0].innerHTML = " +
                                        "'$entryHtml' +" +
                                        " document.getElementsByTagName('body')[0].innerHTML;})();",
                                null
                            )
                        }
                    }
                }

        return debugConfigView
    }

    /**
     * The settings URL is percent-encoded with Uri.encode and then formatted into the deep-link
     * string, so its own separators don't break the outer link.
     */
    private fun handleOpenDebugSettingsClicked() {
        val destinationUrl = getString(DebugStrings.navigation_navidad_settings_url)
        val urlEncoded = getString(
            DebugStrings.felis_testing_tools_deeplink, Uri.encode(destinationUrl)
        )

        AppUtils.navController(this).navigate(
            NavigationDestination
                .DeepLinkDestination(urlEncoded)
        )

        // Runs after navigate, hiding the overlay while the settings screen is open.
        DebugOverlayFlags.overlayVisibility.update(false)
    }

    /**
     * Fills the {type} placeholder with the unit's systemName and {toggle_debug_overlay} with "1",
     * then wraps the result in the same encoded deep link as the settings button.
     */
    private fun handleLongAdUnitClicked(adUnit: AdUnit) {
        val providersConfigUrl = getString(DebugStrings.navigation_navidad_providers_url)
            .replace("{type}", adUnit.type.systemName)
            .replace("{toggle_debug_overlay}", "1")

        val urlEncoded = getString(
            DebugStrings.felis_testing_tools_deeplink, Uri.encode(providersConfigUrl)
        )

        AppUtils.navController(this).navigate(
            NavigationDestination.DeepLinkDestination(urlEncoded)
        )

        DebugOverlayFlags.overlayVisibility.update(false)
    }

    /**
     * Two-step flow per unit: a tap on a unit whose status is LOADED shows it and resets it to
     * DEFAULT; any other status, including none, DEFAULT or LOADING, starts a load.
     */
    private fun handleAdUnitClicked(unitIdentifier: AdUnits, adPlaceholder: ViewGroup) {
        val activity = requireActivity()

        // Clears whatever a previous native or MREC ad put in the placeholder before either branch
        // runs.
        adPlaceholder.removeAllViews()
        // A missing map entry compares unequal to LOADED, so a unit never loaded before takes the
        // load branch.
        val isAdReady = viewModel.adStatuses.value[unitIdentifier] == LOADED
        when {
            isAdReady -> {
                // Reset before showing so that the next tap on this unit starts a new load.
                viewModel.setAdStatus(unitIdentifier, DEFAULT)
                adPlaceholder.removeAllViewsInLayout()
                // Banner types have no case here, so a LOADED banner only has its status reset and
                // the placeholder cleared.
                when (unitIdentifier) {
                    INTERSTITIAL -> viewModel.debug?.showInterstitial(activity, viewModel.adsCallback)

                    SPLASH -> viewModel.debug?.showSplash(activity, viewModel.adsCallback)
                    REWARDED ->
                        viewModel.debug?.showRewarded(activity, viewModel.adsCallback)
                    ZENMEVIA -> viewModel.debug?.showZenmeVia(activity, viewModel.adsCallback)
                    TTFTV_INTERSTITIAL ->
                        viewModel.debug?.showTtftvInterstitial(activity, viewModel.adsCallback)
                    NATIVE -> {
                        // The native layout is inflated into the placeholder; its child views are
                        // then looked up by id to hand to the ad SDK.
                        val nativeContainer = activity.layoutInflater.inflate(
                            DebugLayouts.o7_native_ad_view, adPlaceholder
                        ) as LinearLayout

                        val choices: View = nativeContainer.findViewById(DebugIds.native_ad_choices)
                        val flag: View = nativeContainer.findViewById(DebugIds.native_ad_flag)
                        val mediaView: LinearLayout =
                            nativeContainer.findViewById(DebugIds.native_ad_mediaView)
                        val title: TextView = nativeContainer.findViewById(DebugIds.native_ad_title)
                        val subtitle: TextView =
                            nativeContainer.findViewById(DebugIds.native_ad_subtitle)
                        val cta: Button = nativeContainer.findViewById(DebugIds.native_ad_cta)
                        val icon: ImageView = nativeContainer.findViewById(DebugIds.native_ad_icon)

                        // Each view is keyed by its NativeAdTag key so showNative can bind the
                        // title, icon, media, call to action and other parts.
                        viewModel.debug?.showNative(activity,
                        viewModel.adsCallback,
                        mapOf(
                            NativeAdTag.NATIVE_CONTAINER.key to nativeContainer,
                            NativeAdTag.ICON_VIEW.key to icon,
                            NativeAdTag.TITLE_VIEW.key to title,
                            NativeAdTag.DESCRIPTION_VIEW.key to subtitle,
                            NativeAdTag.CTA_BUTTON.key to cta,
                            NativeAdTag.MEDIA_VIEW.key to mediaView,
                            NativeAdTag.AD_CHOICES_VIEW.key to choices,
                            NativeAdTag.AD_FLAG_VIEW.key to flag
                        ))
                    }

                    MREC -> {
                        // Unlike the full-screen formats, MREC is given the placeholder as the
                        // container it renders into.
                        viewModel.debug?.showMrec(
                            activity, adPlaceholder, viewModel.adsCallback)
                    }

                    else -> {}
                }
            }
            else -> {
                // Marked LOADING before the request starts, so the button shows loading even if
                // the load call returns at once.
                viewModel.setAdStatus(unitIdentifier, LOADING)
                // If debug is null, no load starts and the status stays LOADING.
                viewModel.debug?.let {
                    when (unitIdentifier) {
                        SPLASH -> it.loadSplash(activity, viewModel.adsLoadCallback)
                        INTERSTITIAL -> it.loadInterstitial(activity, viewModel.adsLoadCallback)
                        REWARDED -> it.loadRewarded(activity, viewModel.adsLoadCallback)
                        // Banner types are preloaded here; the show branch above has no case for
                        // them.
                        BANNERS -> it.preloadBanners(activity, viewModel.adsLoadCallback)
                        ADJUSTABLE_BANNERS ->
                            it.preloadAdjustableBanners(activity, viewModel.adsLoadCallback)
                        TTFTV_BANNERS ->
                            it.preloadTtftvBanners(activity, viewModel.adsLoadCallback)
                        TTFTV_INLINE_BANNERS ->
                            it.preloadTtftvInlineBanners(activity, viewModel.adsLoadCallback)
                        TTFTV_INTERSTITIAL ->
                            it.loadTtftvInterstitial(activity, viewModel.adsLoadCallback)
                        NATIVE -> {
                            // Closes any previous native ad before requesting a new one.
                            it.closeNative()
                            it.loadNative(activity, viewModel.adsLoadCallback)
                        }
                        ZENMEVIA -> it.loadZenmeVia(activity, viewModel.adsLoadCallback)
                        MREC -> it.loadMrec(activity, viewModel.adsLoadCallback)
                        else -> {}
                    }
                }
            }
        }
    }
}
