/*
 * A full-screen inventory loaded with a Context. Its text and plain callbacks all default to
 * no-ops, so callers pass only what they need.
 */
package com.ixtenix.felis.inventory

import android.content.Context
import felis.plugin.api.Loadable

interface FullScreenInventory: Loadable<Context> {
    fun show(
        textAction: (String) -> Unit = { _ -> },
        textFlagAction: (String, Boolean) -> Unit = { _, _ -> },
        textCallback: (String) -> Unit = {}
    ): Boolean

    fun load(
        action: () -> Unit = {},
        callback: () -> Unit = {}
    )
}
