// Stand-in for the deep-link plug-in (outside link SDK) that the engine activity's plug-in provider (plugin.PluginProvider; app.registry.ComponentRegistry in the other half) loads: the link is the data URI of the intent that opened the activity, until the engine clears it.
package standin.deeplink

import android.content.Context
import android.content.Intent
import app.registry.ActivityComponent
import plugin.AppPlugin

class LaunchLinkComponent : ActivityComponent, AppPlugin {

    private var link: String? = null

    override val name: String
        get() = link ?: ""

    override fun getPluginName(): String = name

    override fun load(arg: Context) {}

    override fun handleIntent(intent: Intent) {
        intent.dataString?.let { link = it }
    }

    override fun reset() {
        link = null
    }
}
