/*
 * Implements ContextLifecycleListener with every callback doing nothing and isAvailable always
 * returning false, so callers always see it as unavailable.
 */
package app.context.lifecycle

import android.content.Context

class NoOpContextHandler : ContextLifecycleListener {
    override fun load(context: Context) = Unit

    override fun onInit(context: Context) = Unit

    override fun onClose(context: Context) = Unit

    override fun isAvailable(context: Context) = false

    override fun onRefresh(context: Context) = Unit
}
