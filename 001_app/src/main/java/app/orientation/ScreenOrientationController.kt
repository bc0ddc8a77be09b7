/*
 * Declares a contract for starting orientation tracking tied to a lifecycle owner, which reports
 * one of four orientations to a listener.
 */
package app.orientation

import android.content.Context
import androidx.lifecycle.LifecycleOwner

interface ScreenOrientationController {

    enum class Orientation { Portrait, Landscape, ReversePortrait, ReverseLandscape }

    fun interface OrientationListener {
        fun onOrientationChanged(orientation: Orientation)
    }

    fun start(context: Context, lifecycleOwner: LifecycleOwner, listener: OrientationListener)

}
