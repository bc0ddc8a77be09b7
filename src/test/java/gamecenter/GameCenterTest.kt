/*
 * Checks the sign-in gate in front of the game center: AuthGatedGameCenter forwards calls to its
 * inner game center only while the user is signed in, and the app-layer gate forwards for a
 * signed-in user with an account. One test builds the gate through AuthenticationFactory and reads
 * its inner LocalGameCenter by reflection. The other wraps a fake inner AppGameCenter that records
 * each call it receives.
 */
package gamecenter

import analytics.tracker.sender.FakeComponent
import analytics.tracker.sender.fake
import analytics.tracker.sender.value
import android.content.Context
import androidx.fragment.app.FragmentActivity
import androidx.test.core.app.ApplicationProvider
import app.di.AuthenticationFactory
import app.model.NetworkComponent
import app.gamecenter.AuthGatedGameCenter as AppAuthGatedGameCenter
import app.gamecenter.GameCenter as AppGameCenter
import com.ixtenix.felis.authentication.Authentication
import felis.authentication.AuthenticationFacade
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import standin.signin.LocalGameCenter

@RunWith(RobolectricTestRunner::class)
class GameCenterTest {

    private val app: Context = ApplicationProvider.getApplicationContext()


    @Test
    fun gameCenterForwardsOnlyWhileSignedIn() {
        // Installed before the factory runs, so the global component is this fake with a fake
        // AppSettings.
        NetworkComponent.instance = object : FakeComponent(app) {
            override val platformInfo get() = fake<app.platform.info.AppSettings>()
        }
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val gameCenter = AuthenticationFactory { activity }.get()
        // The provider hands out the very instance the factory built, so both paths share one
        // gate.
        assertSame(gameCenter, GameCenterProvider.getGameCenter(activity))
        val inner = (gameCenter as AuthGatedGameCenter).javaClass.getDeclaredField("gameCenter")
            .apply { isAccessible = true }.get(gameCenter) as LocalGameCenter

        // Signed out, the unlock is dropped, yet showAchievements still calls its close callback
        // exactly once.
        AuthenticationFacade.signOut()
        assertFalse(AuthenticationFacade.isAuthenticated)
        gameCenter.unlockAchievement("first")
        var closed = 0
        gameCenter.showAchievements { closed++ }
        assertTrue(inner.unlocked.isEmpty())
        assertEquals(1, closed)

        AuthenticationFacade.signIn(activity)
        // Signing in through the facade gives a guest user, and a guest is enough for the gate to
        // forward.
        assertTrue(AuthenticationFacade.isAuthenticated && AuthenticationFacade.isGuest)
        gameCenter.unlockAchievement("first")
        gameCenter.submitScore("board", 42)
        assertEquals(setOf("first"), inner.unlocked)
        // The score of 42 is stored as a Long best score under its board name.
        assertEquals(42L, inner.bestScores["board"])
    }

    @Test
    fun theAppGameCenterGateForwardsForAUserSignedInWithAnAccount() {
        val user = fake<Authentication>("isAuthenticated" to value(true), "isGuest" to value(false))
        val calls = mutableListOf<String>()
        val inner = fake<AppGameCenter>(
            "submitScore" to { args -> calls += "score ${args[0]} ${args[1]}" },
            "unlockAchievement" to { args -> calls += "unlock ${args[0]}" },
            "fetchLeaderboards" to { _ -> calls += "leaderboards" })
        // The user is authenticated and not a guest, so every call below passes through to the
        // inner fake.
        val gameCenter = AppAuthGatedGameCenter(user, inner)

        gameCenter.submitScore("board", 42)
        gameCenter.unlockAchievement("first")
        // The callback would record gated if the gate answered it itself; the expected list shows
        // fetchLeaderboards reached the inner game center instead.
        gameCenter.fetchLeaderboards(fake<AppGameCenter.Callback>("onResult" to { _ -> calls += "gated" }))
        assertEquals(listOf("score board 42", "unlock first", "leaderboards"), calls)
    }
}
