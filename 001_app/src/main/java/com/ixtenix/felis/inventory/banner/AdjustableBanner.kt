/*
 * Extends Banner with a preload step that reports back through two callbacks.
 */
package com.ixtenix.felis.inventory.banner

interface AdjustableBanner : Banner {
    fun load(
        onLoad: () -> Unit = {},
        onFail: () -> Unit = {},
    )
}
