/*
 * Builds a debug screen for one ad unit type, where ad providers can be filtered, switched on or
 * off and reordered by dragging. The fragment reads the type from its navigation arguments and
 * gives it, with the persistence service, to a view model shared with the activity. It then seeds
 * that view model with the providers stored in the cached config. Each list the view model emits
 * is pushed into the drag adapter and rebuilds a group toggle. Toggles and finished drags flow
 * back into the view model, and a new order is also written into the cached config and persisted.
 * The debug overlay stays hidden while the fragment is attached.
 */
package com.ixtenix.inventory.navidad.ui

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import com.ernestoyaquello.dragdropswiperecyclerview.DragDropSwipeAdapter
import com.ernestoyaquello.dragdropswiperecyclerview.DragDropSwipeRecyclerView
import com.ixtenix.inventory.api.core.AdUnits
import com.ixtenix.inventory.navidad.O7AdsNavidadDebug
import com.ixtenix.inventory.navidad.o7.config.AdAdapterConfig
import app.ads.inventory.DebugOverlayFlags
import app.ads.inventory.debug.resources.DebugIds
import app.ads.inventory.debug.resources.DebugLayouts
import app.debug.ui.AdToggleLambda
import app.debug.ui.DebugProvidersAndStopConditionsFragmentArgs
import app.debug.ui.SettingItem
import app.ads.inventory.debug.ui.createNavigationRow
import app.ads.inventory.debug.ui.createToggleItem
import app.ads.inventory.debug.ui.hideKeyboard
import app.ads.inventory.debug.ui.linearLayout
import app.navidad.viewmodel.ProvidersAndStopConditionsViewModel
import app.navidad.viewmodel.SetupCoroutine
import app.navidad.viewmodel.UpdateAdAdapterOrderCoroutine
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch

class DebugProvidersAndStopConditionsFragment : Fragment() {

    /**
     * Scoped to the activity, so the provider list and filter state outlive this fragment's view
     * and are shared with any other fragment of that activity.
     */
    private val viewModel: ProvidersAndStopConditionsViewModel by activityViewModels()
    private val navArgs: DebugProvidersAndStopConditionsFragmentArgs by navArgs()
    /**
     * Assigned at the start of onCreateView from the navigation argument; reading it before then
     * throws.
     */
    lateinit var type: AdUnits
    /**
     * Stays true unless the restoreOverlay argument is exactly "0", so the overlay comes back on
     * detach by default.
     */
    private var restoreOnDetach = true

    /**
     * Shows one row per provider with a switch and a drag handle; it reports switch changes and
     * finished drags through the two callbacks and never changes the view model itself.
     */
    class ProviderOrderAdapter(
        dataSet: List<SettingItem<AdAdapterConfig>>,
        private val onCheckChange: (AdAdapterConfig) -> Unit = {},
        private val onNewOrder: (List<SettingItem<AdAdapterConfig>>) -> Unit = {},
    ) :
        DragDropSwipeAdapter<SettingItem<AdAdapterConfig>, ProviderOrderAdapter.ProviderViewHolder>(dataSet) {

        class ProviderViewHolder(itemView: View) : DragDropSwipeAdapter.ViewHolder(itemView) {
            val toggle: SwitchCompat = itemView.findViewById(DebugIds.drag_item_toggle)
            val title: TextView = itemView.findViewById(DebugIds.drag_item_title)
            val handle: ImageView = itemView.findViewById(DebugIds.drag_item_handle)
        }

        override fun getViewHolder(itemView: View): ProviderViewHolder {
            return ProviderViewHolder(itemView)
        }

        override fun getViewToTouchToStartDraggingItem(
            item: SettingItem<AdAdapterConfig>,
            viewHolder: ProviderViewHolder,
            position: Int,
        ): View {
            // Dragging starts only from the handle, so touches on the title or switch do not begin
            // a drag.
            return viewHolder.handle
        }

        private fun onToggled(
            setting: SettingItem<AdAdapterConfig>,
            button: CompoundButton?,
            isChecked: Boolean,
        ) {
            onCheckChange(setting.item)
        }

        override fun onBindViewHolder(
            item: SettingItem<AdAdapterConfig>,
            viewHolder: ProviderViewHolder,
            position: Int,
        ) {
            viewHolder.title.text = item.item.adProviderId
            // The old listener is removed before isChecked is set; otherwise a recycled holder
            // would report the programmatic change as a user toggle of the item it showed before.
            viewHolder.toggle.setOnCheckedChangeListener(null)
            viewHolder.toggle.isChecked = item.active

            viewHolder.toggle.setOnCheckedChangeListener { buttonView, isChecked ->
                onToggled(item, buttonView, isChecked)
            }

            // Hidden items stay in the adapter with zero height instead of being removed, so a
            // filter does not change item positions.
            if (item.visible) {
                viewHolder.itemView.layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
            } else {
                viewHolder.itemView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0)
            }
            // Active rows are white and inactive rows light grey.
            viewHolder.itemView.setBackgroundColor(Color.parseColor(if (item.active) "#FFFFFF" else "#EDEBEB"))
        }

        override fun onDragFinished(item: SettingItem<AdAdapterConfig>, viewHolder: ProviderViewHolder) {
            onNewOrder(b)
        }

        override fun canBeSwiped(
            item: SettingItem<AdAdapterConfig>,
            viewHolder: ProviderViewHolder,
            position: Int,
        ): Boolean {
            // Swiping is turned off for every item; rows can only be reordered.
            return false
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Hides the debug overlay for as long as this screen is attached.
        DebugOverlayFlags.overlayVisibility.update(false)
    }

    override fun onDetach() {
        super.onDetach()
        if (restoreOnDetach) {
            DebugOverlayFlags.overlayVisibility.update(true)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        type = AdUnits.fromName(navArgs.type)
        // Any argument value other than "0", including an empty string, keeps the overlay restore
        // on detach.
        restoreOnDetach = navArgs.restoreOverlay != "0"

        val formattedType = type.systemName

        val root = inflater.inflate(
            DebugLayouts.o7_navidad_settings,
            container, false,
        ) as LinearLayout
        val scrollView: LinearLayout = root.findViewById(DebugIds.scroll_view_content)

        // The drag callback launches UpdateAdAdapterOrderCoroutine on viewModelScope, so that work
        // is not cancelled when this view is destroyed. It then stores the new order in the cached
        // config's first selector config for viewModel.type and persists it. If there is no debug
        // config, persistence is skipped, but storage is still refreshed.
        val dragAdapter =
            ProviderOrderAdapter(emptyList(), viewModel::toggleAdAdapter) { newList ->
                viewModel.viewModelScope.launch(block = UpdateAdAdapterOrderCoroutine(viewModel, newList))
                viewModel.debugConfig?.let { debugConfig ->
                    debugConfig.cachedConfig?.getFirstSelectorConfig(viewModel.type)?.adAdapterConfig =
                        newList.map { it.item }
                    // Writes the updated cached config so that the new order is stored and not
                    // only held in memory.
                    debugConfig.writeDebugConfig(null)
                }
                viewModel.refreshAdStorage(viewModel.type)
            }
        val dragable = DragDropSwipeRecyclerView(requireContext()).apply {
            setItemLayoutId(DebugLayouts.o7_navidad_draggable)
            layoutManager = LinearLayoutManager(context)
            adapter = dragAdapter
        }

        // Left empty here; the collector below refills it with the group toggle on every emission.
        val providerToggle = linearLayout(true)

        val providerRow = linearLayout(false).apply {
            addView(dragable)
        }

        // The navigation row shows the unit name and pops this screen off the back stack.
        scrollView.addView(createNavigationRow(this@DebugProvidersAndStopConditionsFragment, type.name) {
            androidx.navigation.fragment.NavHostFragment.findNavController(this@DebugProvidersAndStopConditionsFragment).popBackStack()
        })

        // filter / clear
        val filterRow = linearLayout(true).apply {
            // The edit text and button take 0.8 and 0.2 of this sum, so the field gets four fifths
            // of the row width.
            weightSum = 1.0f
            val filterEditText = EditText(context).apply {
                layoutParams = LinearLayout.LayoutParams(
                    0,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                ).apply {
                    weight = 0.8f
                }
                isSingleLine = true
                imeOptions = EditorInfo.IME_FLAG_NO_FULLSCREEN
                hint = "filter providers"
                addTextChangedListener(object : TextWatcher {
                    override fun afterTextChanged(s: Editable?) {

                    }

                    override fun beforeTextChanged(
                        s: CharSequence?,
                        start: Int,
                        count: Int,
                        after: Int,
                    ) {

                    }

                    override fun onTextChanged(
                        s: CharSequence?,
                        start: Int,
                        before: Int,
                        count: Int,
                    ) {
                        // Filters on every keystroke, with the full current text rather than only
                        // the changed part.
                        viewModel.filterAdAdapters(s.toString())
                    }
                })
                addView(this)
            }
            Button(context).apply {
                layoutParams = LinearLayout.LayoutParams(
                    0,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                ).apply {
                    weight = 0.2f
                }
                text = "X"
                // Clearing the text also fires onTextChanged with an empty string, so the filter
                // is reset as well through the text watcher.
                setOnClickListener {
                    hideKeyboard()
                    viewModel.filterAdAdapters("")
                    filterEditText.text.clear()
                }
                addView(this)
            }
        }

        scrollView.addView(filterRow)
        scrollView.addView(providerToggle)
        scrollView.addView(providerRow)

        // Collects only while the view exists, because viewLifecycleOwner's scope ends in
        // onDestroyView.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.adAdapters.flow.collect { data ->
                dragAdapter.c(dragAdapter.b, data)
                dragAdapter.b = data.toMutableList()
                // The whole list is redrawn, since each emission replaces the adapter data in one
                // step.
                dragAdapter.notifyDataSetChanged()
                providerToggle.apply {
                    removeAllViews()
                    // Checked only when every visible provider is active; with no visible
                    // providers, all() returns true and the toggle shows checked. For example,
                    // three visible providers with one inactive leave it unchecked.
                    val groupChecked =
                        viewModel.adAdapters.items.filter { it.visible }.all { it.active }
                    addView(
                        createToggleItem(
                            this@DebugProvidersAndStopConditionsFragment,
                            "Providers",
                            baseToggle = true,
                            toggleValue = groupChecked,
                            lambda = AdToggleLambda(this@DebugProvidersAndStopConditionsFragment),
                        )
                    )
                }
            }
        }

        // The global debug config must be set and be an O7AdsNavidadDebug; a null value or another
        // type throws here and stops the screen from being built.
        val moduleInstance = DebugOverlayFlags.debugConfig.value!! as O7AdsNavidadDebug
        // Set before the setup coroutine starts. The drag callback reads viewModel.type and
        // debugConfig only when a drag finishes, so they are in place by then.
        viewModel.type = type

        val debugPersistenceService = moduleInstance.debugPersistenceService
        viewModel.debugConfig = debugPersistenceService

        // Each stored adapter config becomes a row whose on/off state comes from its own active
        // flag. A missing service, cached config or selector config gives an empty list.
        val providersOnLocal =
            debugPersistenceService?.cachedConfig?.getFirstSelectorConfig(type)?.adAdapterConfig?.map {
                SettingItem(it, it.active)
            } ?: emptyList()

        // Seeds the view model with the stored providers; the collector launched above then
        // receives the resulting list.
        viewModel.viewModelScope.launch(block = SetupCoroutine(viewModel, providersOnLocal))

        return root
    }

}
