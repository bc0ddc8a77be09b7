/*
 * Defines the banner contract: set a placement, show into a container with visible-rect and
 * completion callbacks, and hide.
 */
package com.ixtenix.felis.inventory.banner

import android.graphics.Rect
import android.view.ViewGroup

interface Banner {
    fun setAlignment(to: Placement)

    fun show(
        container: ViewGroup,
        onRectChange: (visibleRect: Rect) -> Unit = {},
        onComplete: () -> Unit = {},
    )

    fun hide()

    enum class Placement {
        ALIGN_CHILD_TOP,
        ALIGN_CHILD_BOTTOM
    }
}
