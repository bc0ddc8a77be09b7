package app.bridge.message

import app.util2.DelayUtil
import com.ixtenix.engine.EngineBinding
import com.ixtenix.engine.messaging.EngineMessenger
import dagger.internal.Factory
import javax.inject.Provider

/**
 * Builds the engine messenger over the activity's engine binding. The component memoizes it, so
 * every binding and inject() share one ordered outbox.
 */
class MessengerModule(
    private val engineBindingProvider: Provider<EngineBinding>,
) : Factory<EngineMessenger> {

    override fun get(): EngineMessenger =
        EngineMessengerImpl(engineBindingProvider.get()).also { DelayUtil.requireProvided(it) }
}
