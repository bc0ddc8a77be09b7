/*
 * Builds the Felis screen recorder binding from the activity, the messenger and the JSON
 * serializer.
 */
package app.di

import androidx.fragment.app.FragmentActivity
import app.json.JsonSerializer
import app.recording.PluginLoader
import app.util2.DelayUtil
import com.ixtenix.engine.messaging.EngineMessenger
import com.ixtenix.engine.screenrecorder.FelisScreenRecorderBinding
import com.ixtenix.engine.screenrecorder.ScreenRecorderBinding
import dagger.internal.Factory
import javax.inject.Provider

class ScreenRecorderBindingFactory(
    private val activityProvider: Provider<FragmentActivity>,
    private val messengerProvider: Provider<EngineMessenger>,
    private val jsonParserProvider: Provider<JsonSerializer>,
) : Factory<ScreenRecorderBinding> {

    override fun get(): ScreenRecorderBinding {
        val activity = activityProvider.get()
        val messenger = messengerProvider.get()
        val jsonParser = jsonParserProvider.get()

        // Arguments are evaluated left to right, so PluginLoader.loadImplementation runs on every
        // get(), after the three providers are resolved. The activity goes both to the binding and
        // to the loader. LegacyBindingComponent caches the binding, so loading happens once.
        return FelisScreenRecorderBinding(
            activity,
            PluginLoader.loadImplementation(activity),
            messenger,
            jsonParser
        )
            .also { DelayUtil.requireProvided(it) }
    }
}
