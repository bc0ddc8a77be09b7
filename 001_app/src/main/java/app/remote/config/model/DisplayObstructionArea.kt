package app.remote.config.model

import android.graphics.Rect

/**
 * Rect is mutable; changing it later alters this object's equality and hash.
 */
internal data class DisplayObstructionArea(
    val rect: Rect,
    val isTransparent: Boolean,
)
