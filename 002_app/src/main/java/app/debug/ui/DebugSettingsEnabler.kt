package app.debug.ui

import android.view.View
import com.ixtenix.inventory.navidad.ui.SettingsFragment

/**
 * Enables the given view only when the debug shared preferences allow it.
 */
class DebugSettingsEnabler(private val fragment: SettingsFragment) :
    Function1<View, Unit> {

    override fun invoke(view: View) {
        // The preference is read on each call, so the view reflects its current value.
        view.isEnabled = fragment.viewModel.getPreferences().debugSharedPreferences.isEnabled()
    }
}
