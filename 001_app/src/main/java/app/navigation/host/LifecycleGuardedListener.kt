package app.navigation.host

import androidx.lifecycle.Lifecycle
import com.ixtenix.felis.navigation.Navigation

/**
 * Passes back presses on only while its owner is at least started.
 */
class LifecycleGuardedListener(
    private val lifecycle: Lifecycle,
    private val listener: Navigation.BackPressHandler,
) : Navigation.BackPressHandler {

    override fun handleBackPress(): Boolean =
        lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED) && listener.handleBackPress()
}
