/*
 * Function object that forwards each Boolean it is invoked with to the fragment view model's
 * toggleAdAdapter, so it can be passed wherever a (Boolean) -> Unit is expected.
 */
package app.debug.ui

import com.ixtenix.inventory.navidad.ui.DebugProvidersAndStopConditionsFragment

/**
 * Ad adapter toggle handler for [DebugProvidersAndStopConditionsFragment].
 */
class AdToggleLambda(private val fragment: DebugProvidersAndStopConditionsFragment) :
    Function1<Boolean, Unit> {

    override fun invoke(isEnabled: Boolean) {
        fragment.viewModel.toggleAdAdapter(enabled = isEnabled)
    }
}
