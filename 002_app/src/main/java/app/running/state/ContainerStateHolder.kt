/*
 * Lets callers check whether a container is displaying and advance its display state.
 */
package app.running.state

import com.ixtenix.inventory.navidad.core.common.running.ContainerDisplayStates

interface ContainerStateHolder {

    fun isDisplaying(): Boolean
    fun advanceState(newState: ContainerDisplayStates): ContainerDisplayStates
}
