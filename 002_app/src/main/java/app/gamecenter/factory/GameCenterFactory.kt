package app.gamecenter.factory

import android.app.Activity
import auth.facade.AuthenticationFacade
import app.gamecenter.AuthGatedGameCenter
import app.gamecenter.GameCenter
import com.ixtenix.felis.authentication.Authentication
import java.util.ArrayList
import java.util.ServiceLoader

/**
 * Service Provider Interface Factory for [GameCenter].
 * Creates an auth protected gameCenter instance [AuthGatedGameCenter]
 */
object GameCenterFactory {

    /**
     * Returns [AuthenticationFacade] as the default [Authentication].
     */
    @JvmStatic
    fun defaultAuthentication(): Authentication = AuthenticationFacade

    /**
     * Returns null when no [GameCenter] is given.
     */
    @JvmStatic
    fun createAuthGate(
        authentication: Authentication,
        gameCenter: GameCenter?
    ): AuthGatedGameCenter? {
        // The inner return exits createAuthGate itself; a null gameCenter skips let and returns
        // null.
        return gameCenter?.let {
            return AuthGatedGameCenter(authentication, it)
        }
    }

    /**
     * Loads the [GameCenter] implementations through [ServiceLoader]; at most one may be present.
     */
    @JvmStatic
    fun loadGameCenter(activity: Activity): GameCenter? {
        val gameCenters: MutableList<GameCenter> = ArrayList()
        for (gameCenter: GameCenter in ServiceLoader.load(GameCenter::class.java, GameCenter::class.java.classLoader)) {
            // Every implementation is loaded before the count check, so load has already run even
            // when check throws.
            gameCenter.load(activity)
            gameCenters.add(gameCenter)
        }
        // Two or more implementations throw IllegalStateException; none yields null.
        check(gameCenters.size <= 1) {
            "Multiple implementations available when expecting only one for: '${GameCenter::class.java}'"
        }
        return gameCenters.firstOrNull()
    }
}
