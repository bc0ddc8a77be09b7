package app.ui.immersive

import android.graphics.Point
import android.graphics.Rect
import app.remote.config.model.Orientation

/**
 * Fits a display obstruction to the screen: the offset that the area needs on a display of the
 * given size in the given orientation, or a negative number when the area does not fit.
 */
fun interface ObstructionFitter {
    fun fitOffset(size: Point, orientation: Orientation, rect: Rect): Int
}
