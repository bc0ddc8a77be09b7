/*
 * Robolectric tests of the start paths of MainActivity. Each test first starts the manifest
 * provider named coreinitprovider, then drives the activity through a Robolectric controller. The
 * paths covered are a full setup that resumes the engine and finishes its init, a launch without
 * test extras, a second instance that is not the task root, and a new-document launch that
 * finishes and restarts through another activity.
 */
package com.ixtenix.sabretooth

import analytics.tracker.sender.ManifestProviders
import android.content.Intent
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.ixtenix.starliteengine.StarliteEngineInterface
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The engine activity as the program starts it: its component injects the engine helper, whose
 * lifecycle resumes and pauses the engine, and whose first resume runs the under-splash init chain.
 */
@RunWith(RobolectricTestRunner::class)
class EngineActivityTest {

    /** The core graph, as the manifest's provider publishes it at process start. */
    private fun startCoreGraph() {
        ManifestProviders.start("coreinitprovider")
    }

    @Test
    fun theEngineActivityRunsTheHelperLifecycleAndTheUnderSplashChain() {
        standin.server.StandInServer.start()
        startCoreGraph()
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val activity = controller.get()
        // Idling lets the work posted by the first resume finish, so isInitializing reads false
        // below.
        shadowOf(Looper.getMainLooper()).idle()

        val helper = activity.engineHelper
        // The running activity is the one the engine interface reports as current.
        assertSame(activity, StarliteEngineInterface.current())
        assertFalse(activity.isEnginePaused)
        assertTrue(helper.engineResumed)
        assertNotNull(helper.engineState)
        assertTrue(helper.pushNotificationHandled)
        assertFalse(activity.isInitializing())

        // Pausing the controller pauses the engine through the helper's lifecycle.
        controller.pause()
        assertTrue(activity.isEnginePaused)
        controller.stop().destroy()
    }

    @Test
    fun aLaunchWithoutTestExtrasGivesTheEngineNoTestData() {
        startCoreGraph()
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        shadowOf(Looper.getMainLooper()).idle()

        assertNull(controller.get().getTestData())
        controller.pause().stop().destroy()
    }

    @Test
    fun aSecondInstanceThatIsNotTheTaskRootFinishesWithoutStartingTheEngine() {
        startCoreGraph()
        val controller = Robolectric.buildActivity(MainActivity::class.java)
        // The shadow is flagged before create, so onCreate already sees an activity that is not
        // the task root.
        shadowOf(controller.get()).setIsTaskRoot(false)
        val activity = controller.create().get()

        assertTrue(activity.isFinishing)
        // The instance that finished early never became the engine's current activity.
        assertNotSame(activity, StarliteEngineInterface.current())
        controller.destroy()
    }

    @Test
    fun aDocumentLaunchRestartsThroughTheLaunchIntent() {
        startCoreGraph()
        val intent = Intent(ApplicationProvider.getApplicationContext(), MainActivity::class.java)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT)
        // Only create runs, because the activity finishes inside onCreate and starts its
        // replacement there.
        val activity = Robolectric.buildActivity(MainActivity::class.java, intent).create().get()

        assertTrue(activity.isFinishing)
        val restart = shadowOf(activity).nextStartedActivity
        assertEquals("com.bradedex.demand.FirstActivity", restart.component!!.className)
        // Masking the flags checks that SINGLE_TOP and CLEAR_TOP are both set and ignores any
        // other flags on the restart intent.
        assertEquals(Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TOP, restart.flags and (Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TOP))
    }
}
