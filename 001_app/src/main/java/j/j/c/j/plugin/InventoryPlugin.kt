/*
 * Loadable with a context and attachable to an activity with an optional listener.
 */
package j.j.c.j.plugin

import android.app.Activity
import android.content.Context
import felis.plugin.api.Loadable

interface InventoryPlugin : Loadable<Context> {
    fun attach(activity: Activity, listener: PluginListener?)
}
