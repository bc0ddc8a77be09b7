/*
 * Builds the engine's game center from the activity, the messenger, an Authentication and a
 * GameCenter session, resolving the four providers in that order on each get(). In
 * LegacyBindingComponent the session comes from an uncached AuthenticationFactory. The component's
 * DoubleCheck around this factory means a session is requested only once.
 */
package app.di

import androidx.fragment.app.FragmentActivity
import gamecenter.GameCenter
import app.util2.DelayUtil
import com.ixtenix.engine.EngineGameCenter
import com.ixtenix.engine.messaging.EngineMessenger
import com.ixtenix.felis.authentication.Authentication
import dagger.internal.Factory
import javax.inject.Provider

class GameCenterFactory(
    private val activityProvider: Provider<FragmentActivity>,
    private val messengerProvider: Provider<EngineMessenger>,
    private val authenticationProvider: Provider<Authentication>,
    private val gameCenterSessionProvider: Provider<GameCenter>,
) : Factory<EngineGameCenter> {

    override fun get(): EngineGameCenter {
        val activity = activityProvider.get()
        val messenger = messengerProvider.get()
        val authentication = authenticationProvider.get()
        val gameCenterSession = gameCenterSessionProvider.get()

        return EngineGameCenter(activity, messenger, authentication, gameCenterSession)
            .also { DelayUtil.requireProvided(it) }
    }
}
