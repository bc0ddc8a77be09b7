/*
 * Turns the activity into a GameCenter session through GameCenterProvider.getGameCenter. Nothing
 * is cached, so each get() asks for a session again.
 */
package app.di

import androidx.fragment.app.FragmentActivity
import gamecenter.GameCenter
import gamecenter.GameCenterProvider
import dagger.internal.Factory
import javax.inject.Provider

class AuthenticationFactory(
    private val activityProvider: Provider<FragmentActivity>,
) : Factory<GameCenter> {

    override fun get(): GameCenter {
        return activityProvider
            .get()
            .let(GameCenterProvider::getGameCenter)
    }
}
