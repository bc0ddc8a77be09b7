package app.running.state

import androidx.annotation.VisibleForTesting
import app.navidad.logging.LoggerProvider
import com.ixtenix.inventory.navidad.core.common.running.ContainerDisplayStates

/**
 * [ContainerStateController] keeps the display state of a container and advances it
 * with [ContainerDisplayStates.next]. The state starts from HIDE.
 *  */
internal class ContainerStateController : ContainerStateHolder {

    /**
     * Starts hidden; writable so tests can set any starting state.
     */
    @VisibleForTesting
    var state = ContainerDisplayStates.HIDE
    override fun isDisplaying() = state == ContainerDisplayStates.DISPLAYING

    /**
     * Synchronized so the read of the current state and the write of next(newState) happen as one
     * step.
     */
    @Synchronized
    override fun advanceState(newState: ContainerDisplayStates): ContainerDisplayStates {
        state = state.next(newState)

        LoggerProvider.getLogger().trace("newState - {}, nextState - {}", newState.name,state.name)

        return state
    }
}
