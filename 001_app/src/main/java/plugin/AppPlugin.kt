/*
 * Plugin contract that PluginLoader discovers and loads with a Context.
 */
package plugin

import android.content.Context
import android.content.Intent
import felis.plugin.api.Loadable

interface AppPlugin : Loadable<Context> {
    fun handleIntent(intent: Intent)
    fun reset()
    fun getPluginName(): String
}
