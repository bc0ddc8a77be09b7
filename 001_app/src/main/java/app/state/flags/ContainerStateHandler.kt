/*
 * Contract for checking whether a container is displaying and advancing its state.
 */
package app.state.flags

import com.ixtenix.inventory.navidad.core.common.running.ContainerDisplayStates

interface ContainerStateHandler {
    fun isDisplaying(): Boolean
    fun updateState(state: ContainerDisplayStates): ContainerDisplayStates
}
