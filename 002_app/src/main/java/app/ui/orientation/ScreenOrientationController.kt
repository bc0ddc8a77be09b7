package app.ui.orientation

import android.content.Context
import androidx.lifecycle.LifecycleOwner

interface ScreenOrientationController {
  enum class Orientation {

    /**
     * Standing upright.
     */
    Portrait,

    /**
     * Being on the left side, rotated so that the top edge is towards the left.
     */
    Landscape,

    /**
     * Upside down.
     */
    ReversePortrait,

    /**
     * Being on the right side, rotated so that the top edge is towards the right.
     */
    ReverseLandscape,
  }

  /**
   * The orientation may be null, so listeners must accept it.
   */
  interface Listener {
    fun onOrientationChanged(orientation: Orientation?)
  }

  /**
   * Observation is tied to lifecycleOwner.
   */
  fun observeOrientation(context: Context, lifecycleOwner: LifecycleOwner, listener: Listener)
}
