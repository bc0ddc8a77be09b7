/*
 * Exposes public methods that run FragmentActivity's own lifecycle implementations through super.
 * Code outside an override, or a subclass whose override skips them, can still reach the framework
 * behaviour. Each method passes its arguments through unchanged.
 */
package com.ixtenix.felis.activity

import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.os.PersistableBundle
import androidx.fragment.app.FragmentActivity

open class FelisFragmentActivity : FragmentActivity() {
    // Direct calls into FragmentActivity's own lifecycle implementations
    fun fragmentActivityOnConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
    }

    fun fragmentActivityOnCreate(savedInstanceState: Bundle?) {
        // Android throws SuperNotCalledException when an onCreate override returns without
        // reaching the base implementation, so an override that skips super must call this
        // instead.
        super.onCreate(savedInstanceState)
    }

    fun fragmentActivityOnDestroy() {
        super.onDestroy()
    }

    fun fragmentActivityOnLowMemory() {
        super.onLowMemory()
    }

    fun fragmentActivityOnNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
    }

    fun fragmentActivityOnPause() {
        super.onPause()
    }

    fun fragmentActivityOnResume() {
        super.onResume()
    }

    fun fragmentActivityOnStart() {
        super.onStart()
    }

    fun fragmentActivityOnStop() {
        super.onStop()
    }

    fun fragmentActivityOnTrimMemory(level: Int) {
        super.onTrimMemory(level)
    }

    fun fragmentActivityOnCreate(savedInstanceState: Bundle?, persistentState: PersistableBundle?) {
        super.onCreate(savedInstanceState, persistentState)
    }
}
