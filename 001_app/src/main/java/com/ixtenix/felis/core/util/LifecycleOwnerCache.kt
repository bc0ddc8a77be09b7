/*
 * Keeps one lazily created value per LifecycleOwner and drops it when that owner is destroyed.
 * Lookups and inserts go through a concurrent map.
 */
package com.ixtenix.felis.core.util

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import java.util.concurrent.ConcurrentHashMap

class LifecycleOwnerCache<T> {
    private val cache = ConcurrentHashMap<LifecycleOwner, Holder<T>>()

    class Holder<T>(val value: T)


    fun getOrCreate(activity: LifecycleOwner, factory: () -> T): T {
        var holder = cache[activity]
        if (holder == null) {
            holder = Holder(factory())
            // The observer removes the entry on destroy, so a destroyed owner's value stops being
            // reachable from the cache.
            activity.lifecycle.addObserver(object : DefaultLifecycleObserver {
                override fun onDestroy(owner: LifecycleOwner) {
                    cache.remove(activity)
                }
            })
            // If another caller stored a value first, that stored value wins. This way every
            // caller for one owner gets the same value.
            cache.putIfAbsent(activity, holder)?.let {
                holder = it
            }
        }

        return holder!!.value
    }

}
