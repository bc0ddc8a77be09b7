/*
 * Activity that hands itself to AdAdapter once attached to its window, after the superclass attach
 * runs.
 */
package com.ixtenix.sabretooth

import app.context.ForegroundActivity
import app.core.platform.ui.immersive.AdAdapter

open class MainActivity : LegacyBindingActivity(), ForegroundActivity {
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        AdAdapter.attachToWindow(this)
    }
}
