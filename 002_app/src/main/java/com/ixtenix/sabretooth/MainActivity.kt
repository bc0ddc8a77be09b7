/*
 * Main activity that applies immersive display settings to itself once its window is attached.
 */
package com.ixtenix.sabretooth

import app.context.ForegroundActivity
import app.lifecycle.ReadyActivity
import app.sdk.core.display.immersive.ImmersiveUtil

open class MainActivity : LegacyBindingActivity(), ReadyActivity, ForegroundActivity {

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        ImmersiveUtil.applyToActivity(this)
    }

}
