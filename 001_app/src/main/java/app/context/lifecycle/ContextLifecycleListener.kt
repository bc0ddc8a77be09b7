/*
 * Extends Loadable over a Context with init, close, refresh and availability callbacks, each of
 * which receives the Context.
 */
package app.context.lifecycle

import android.content.Context
import felis.plugin.api.Loadable

interface ContextLifecycleListener : Loadable<Context> {
    fun onInit(context: Context)

    fun onClose(context: Context)

    fun isAvailable(context: Context): Boolean

    fun onRefresh(context: Context)
}
