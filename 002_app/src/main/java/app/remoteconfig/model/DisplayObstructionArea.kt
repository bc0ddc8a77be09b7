/*
 * One obstructed screen region, held as an Android Rect and flagged transparent or not.
 */
package app.remoteconfig.model

import android.graphics.Rect

data class DisplayObstructionArea(val rect: Rect, val isTransparent: Boolean)
