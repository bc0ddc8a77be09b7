/*
 * Checks that engine-facing game center calls built by GameCenterFactory reach the game center
 * behind the sign-in gate, and that its screens report back through EngineMessenger. A before-hook
 * installs a fake NetworkComponent. Tests then use either AuthenticationFacade with a real sign-in
 * or a fake Authentication. The inner LocalGameCenter is read out of the AuthGatedGameCenter by
 * reflection to assert stored scores and achievement steps, and the main looper is idled before
 * each assertion so posted work has run.
 */
package gamecenter

import analytics.tracker.sender.FakeComponent
import analytics.tracker.sender.fake
import analytics.tracker.sender.value
import android.content.Context
import android.content.res.Resources
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import androidx.test.core.app.ApplicationProvider
import app.di.AuthenticationFactory
import app.di.GameCenterFactory
import app.model.NetworkComponent
import com.ixtenix.engine.messaging.EngineMessenger
import com.ixtenix.felis.authentication.Authentication
import felis.authentication.AuthenticationFacade
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import sdk.lib.engine.GameCenterResources
import standin.signin.LocalGameCenter

@RunWith(RobolectricTestRunner::class)
class EngineGameCenterTest {

    private val app: Context = ApplicationProvider.getApplicationContext()

    @Before
    fun setUp() {
        // Set before each test builds anything, so the global component is this fake, which
        // overrides only platformInfo with a fake AppSettings.
        NetworkComponent.instance = object : FakeComponent(app) {
            override val platformInfo get() = fake<app.platform.info.AppSettings>()
        }
    }

    @Test
    fun engineCallsReachTheSignedInGameCenterAndItsScreensReportBack() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val messages = mutableListOf<String>()
        // Each sendMessage call is recorded as its arguments joined by a slash, so a message name
        // with an empty second argument reads _NativeDialogCancelled/.
        val messenger = fake<EngineMessenger>("sendMessage" to { args -> messages += args.joinToString("/"); Unit })
        val gameCenter = AuthenticationFactory { activity }.get()
        val engine = GameCenterFactory({ activity }, { messenger }, { AuthenticationFacade as Authentication }, { gameCenter }).get()
        // gameCenter is a private field, so reflection opens it to reach the LocalGameCenter that
        // stores scores and achievement steps.
        val inner = (gameCenter as AuthGatedGameCenter).javaClass.getDeclaredField("gameCenter")
            .apply { isAccessible = true }.get(gameCenter) as LocalGameCenter

        // Signing in first opens the gate; without it the score, achievement and leaderboard calls
        // below would not reach the inner game center.
        AuthenticationFacade.signIn(activity)
        engine.submitGameScore("board", 7L)
        engine.incrementAchievement("collector", 3)
        engine.openLeaderboard("board")
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(7L, inner.bestScores["board"])
        assertEquals(3, inner.achievementSteps["collector"])
        // Only openLeaderboard yields a message: its screen reports back as cancelled, once, with
        // an empty second argument.
        assertEquals(listOf("_NativeDialogCancelled/"), messages)
    }

    @Test
    fun aUserSignedInWithAnAccountOpensTheEnginesGameCenterScreens() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val messages = mutableListOf<String>()
        // Only the first argument is kept here, so each entry is just the message name.
        val messenger = fake<EngineMessenger>("sendMessage" to { args -> messages += args[0] as String; Unit })
        var accountCenterShown = false
        // The fake user is signed in and not a guest; the listener registrations do nothing, and
        // showAccountCenter only sets a flag checked below.
        val user = fake<Authentication>("isAuthenticated" to value(true), "isGuest" to value(false),
            "addOnResultListener" to value(Unit), "addOnStateChangedListener" to value(Unit),
            "showAccountCenter" to { _ -> accountCenterShown = true; Unit })
        val engine = GameCenterFactory({ activity }, { messenger }, { user }, { AuthGatedGameCenter(user, LocalGameCenter()) }).get()

        assertTrue(engine.isSignedIn)
        engine.openAchievements()
        engine.openLeaderboard("board")
        shadowOf(Looper.getMainLooper()).idle()

        // Neither screen call fell back to the account center; each reported back cancelled, one
        // message per call.
        assertFalse(accountCenterShown)
        assertEquals(listOf("_NativeDialogCancelled", "_NativeDialogCancelled"), messages)
    }

    /** The engine's activity of a game whose achievement table maps the engine's id 3 to "collector". */
    class AchievementTableActivity : FragmentActivity() {
        /**
         * Wrapping Resources lets the activity answer the achievement table lookup while every
         * other string array comes from the real resources.
         */
        override fun getResources(): Resources = super.getResources().let { base ->
            object : Resources(base.assets, base.displayMetrics, base.configuration) {
                override fun getStringArray(id: Int): Array<String> =
                    if (id == GameCenterResources.achievements) arrayOf("3 collector") else super.getStringArray(id)
            }
        }
    }

    @Test
    fun engineAchievementStepsAreSetAndIncrementsAdded() {
        val activity = Robolectric.buildActivity(AchievementTableActivity::class.java).setup().get()
        val gameCenter = AuthenticationFactory { activity }.get()
        val engine = GameCenterFactory({ activity }, { fake<EngineMessenger>() }, { AuthenticationFacade as Authentication }, { gameCenter }).get()
        val inner = (gameCenter as AuthGatedGameCenter).javaClass.getDeclaredField("gameCenter")
            .apply { isAccessible = true }.get(gameCenter) as LocalGameCenter

        AuthenticationFacade.signIn(activity)
        // Setting steps replaces the stored count rather than adding: 4 then 5 leaves 5. The float
        // argument is not asserted.
        engine.setAchievementSteps(3, 4, 0.4f)
        engine.setAchievementSteps(3, 5, 0.5f)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(5, inner.achievementSteps["collector"])

        // Increments add to the stored count, and the engine id 3 maps to collector, so 5 + 2 + 1
        // gives 8 with the id and name forms updating one entry.
        engine.incrementAchievement(3, 2, 0.7f)
        engine.incrementAchievement("collector", 1)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(8, inner.achievementSteps["collector"])
    }
}
