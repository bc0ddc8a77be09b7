package com.ixtenix.sabretooth

import android.app.Application
import android.content.ContentProvider
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.ixtenix.starliteengine.StarliteEngineInterface
import org.junit.Assert.assertFalse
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

    @Test
    fun theEngineActivityRunsTheHelperLifecycleAndTheUnderSplashChain() {
        standin.server.StandInServer.start()
        // The core graph, as the manifest's provider publishes it at process start.
        val app: Application = ApplicationProvider.getApplicationContext()
        val info = app.packageManager.resolveContentProvider("com.bradedex.mao.application.coreinitprovider", 0)!!
        Robolectric.buildContentProvider(Class.forName(info.name).asSubclass(ContentProvider::class.java)).create(info)
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val activity = controller.get()
        shadowOf(Looper.getMainLooper()).idle()

        val helper = activity.engineHelper
        assertSame(activity, StarliteEngineInterface.current())
        assertFalse(activity.isEnginePaused)
        assertTrue(helper.engineResumed)
        assertNotNull(helper.engineState)
        assertTrue(helper.pushNotificationHandled)
        assertFalse(activity.isInitializing())

        controller.pause()
        assertTrue(activity.isEnginePaused)
        controller.stop().destroy()
    }
}
