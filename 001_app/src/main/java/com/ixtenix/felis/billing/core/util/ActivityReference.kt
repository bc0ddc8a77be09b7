package com.ixtenix.felis.billing.core.util

import android.app.Activity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import java.lang.ref.WeakReference

/**
 * Holds the resumed activity weakly and forgets it when the activity's lifecycle is destroyed.
 */
class ActivityReference(activity: Activity, private val lifecycle: Lifecycle) : DefaultLifecycleObserver {

    val activityRef = WeakReference(activity)

    init {
        lifecycle.addObserver(this)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        clear()
    }

    fun clear() {
        lifecycle.removeObserver(this)
        activityRef.clear()
    }
}
