/*
 * Returns the shared authentication object, finds the one game-center implementation registered
 * through ServiceLoader, and wraps it so its use is gated by authentication. createSession only
 * wraps what it is given, so pass it the result of findImplementation; it returns null when that
 * result is null.
 */
package app.auth.module

import android.app.Activity
import gamecenter.AuthGatedGameCenter
import gamecenter.GameCenter
import felis.authentication.AuthenticationFacade
import felis.plugin.api.Loadable
import com.ixtenix.felis.authentication.Authentication
import java.util.ServiceLoader

object AuthenticationFactory {
    @JvmStatic
    fun getAuthentication(): Authentication {
        return AuthenticationFacade
    }

    @JvmStatic
    fun findImplementation(activity: Activity): GameCenter? {
        val iterator = ServiceLoader.load(GameCenter::class.java, GameCenter::class.java.classLoader).iterator()
        val implementations = ArrayList<Loadable<Activity>>()
        while (iterator.hasNext()) {
            @Suppress("UNCHECKED_CAST")
            val implementation = iterator.next() as Loadable<Activity>
            // Each implementation is loaded with the activity before the count check. With two
            // registrations, both are loaded and then the exception is thrown.
            implementation.load(activity)
            implementations.add(implementation)
        }
        // Only a single registered implementation is allowed
        if (implementations.size > 1) {
            throw IllegalStateException(
                "Multiple implementations available when expecting only one for: '${GameCenter::class.java.name}'"
            )
        }
        return implementations.firstOrNull() as GameCenter?
    }

    @JvmStatic
    fun createSession(authentication: Authentication, gameCenter: GameCenter?) = gameCenter?.let {
        AuthGatedGameCenter(authentication, it)
    }
}
