/*
 * Pairs an android.graphics.Rect with a flag saying whether it is transparent.
 */
package app.remote.config.model

import android.graphics.Rect

data class DisplayObstructionArea(
    val rect: Rect,
    val isTransparent: Boolean,
)
