/*
 * Tracks one ad container's display state, starting at HIDE. updateState passes the requested
 * state to the current state's next, so the stored result is whatever that transition returns, not
 * necessarily the requested value.
 */
package app.state.flags

import androidx.annotation.VisibleForTesting
import com.ixtenix.inventory.navidad.core.common.running.ContainerDisplayStates
import ad.format.NavidadLogger

/**
 * Holds the display state of an ad container.
 */
class ContainerStateManager : ContainerStateHandler {
    @VisibleForTesting
    var state = ContainerDisplayStates.HIDE

    override fun isDisplaying(): Boolean {
        return state == ContainerDisplayStates.DISPLAYING
    }

    @Synchronized
    override fun updateState(newState: ContainerDisplayStates): ContainerDisplayStates {
        state = state.next(newState)
        NavidadLogger.getLogger().trace("newState - {}, nextState - {}", newState.name, state.name)
        return state
    }
}
