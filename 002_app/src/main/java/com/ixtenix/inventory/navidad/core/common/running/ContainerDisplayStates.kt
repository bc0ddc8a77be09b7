/*
 * Tracks a container's display state: SHOW and RESUME are only inputs, and next returns the state
 * reached from the current one. DISPLAYING needs both inputs in either order, e.g. STOP, SHOW
 * gives PAUSE, then RESUME gives DISPLAYING; STOP, RESUME gives HIDE, then SHOW gives DISPLAYING.
 */
package com.ixtenix.inventory.navidad.core.common.running

import androidx.annotation.Keep

@Keep
enum class ContainerDisplayStates {
    STOP {
        // Unmatched inputs keep the state, so STOP with HIDE stays STOP.
        override fun next(newState: ContainerDisplayStates): ContainerDisplayStates {
            return when (newState) {
                SHOW -> PAUSE
                RESUME -> HIDE
                else -> this
            }
        }
    },

    HIDE {
        override fun next(newState: ContainerDisplayStates): ContainerDisplayStates {
            return when (newState) {
                PAUSE -> STOP
                SHOW -> DISPLAYING
                else -> this
            }
        }
    },

    PAUSE {
        override fun next(newState: ContainerDisplayStates): ContainerDisplayStates {
            return when (newState) {
                HIDE -> STOP
                RESUME -> DISPLAYING
                else -> this
            }
        }
    },

    /**
     * Never a current state, so next throws IllegalStateException.
     */
    SHOW {
        override fun next(newState: ContainerDisplayStates): ContainerDisplayStates {
            throw IllegalStateException()
        }
    },

    RESUME {
        override fun next(newState: ContainerDisplayStates): ContainerDisplayStates {
            throw IllegalStateException()
        }
    },

    /**
     * HIDE or PAUSE leave DISPLAYING directly; other inputs keep it.
     */
    DISPLAYING {
        override fun next(newState: ContainerDisplayStates): ContainerDisplayStates {
            return when (newState) {
                HIDE -> HIDE
                PAUSE -> PAUSE
                else -> this
            }
        }
    };

    abstract fun next(newState: ContainerDisplayStates): ContainerDisplayStates
}
