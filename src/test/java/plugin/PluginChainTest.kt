/*
 * Checks, under Robolectric, what the engine activity MainActivity does with the link that opened
 * it and with the plug-ins it finds. Each test starts the activity through startEngine. It then
 * inspects either the activity or what the recorded plug-ins kept. RecordedReviewPlugin appends
 * every call to a list shared by all instances, so a test clears that list between start-up and
 * the action it checks. RecordedRecordingPlugin keeps the activity it was loaded with.
 */
package plugin

import analytics.tracker.sender.ManifestProviders
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import androidx.test.core.app.ApplicationProvider
import app.recording.RecordingPlugin
import com.ixtenix.engine.screenrecorder.FelisScreenRecorderBinding
import com.ixtenix.sabretooth.MainActivity
import j.j.c.j.plugin.InventoryPlugin
import j.j.c.j.plugin.PluginListener
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Registered in the test resources' META-INF/services; only records what the program calls. */
class RecordedReviewPlugin : InventoryPlugin {
    /**
     * Records whether the context passed in is already the application context, so "load true"
     * means the caller handed over the app rather than the activity.
     */
    override fun load(arg: Context) { calls += "load ${arg === arg.applicationContext}" }
    override fun attach(activity: Activity, listener: PluginListener?) { calls += "attach ${activity.javaClass.simpleName} $listener" }
    /**
     * Kept in the companion because the instance is created by the loader, not by the test;
     * entries stay until a test clears them.
     */
    companion object { val calls = mutableListOf<String>() }
}

/** Registered in the test resources' META-INF/services; only records the activity it is loaded with. */
class RecordedRecordingPlugin : RecordingPlugin {
    var activity: FragmentActivity? = null
    override fun load(arg: FragmentActivity) { activity = arg }
    override val isAvailable get() = false
    override fun prepare() {}
    override fun startRecording() {}
    override fun stopRecording() {}
    override fun addListener(listener: RecordingPlugin.Listener) {}
    override fun removeListener(listener: RecordingPlugin.Listener) {}
}

/**
 * Plug-ins per context and activity, and the screen capture's recording plug-in, as the engine
 * activity loads them through ServiceLoader.
 */
@RunWith(RobolectricTestRunner::class)
class PluginChainTest {

    private fun startEngine(intent: Intent? = null): MainActivity {
        // Runs the "coreinitprovider" start-up before the activity is built, since Robolectric
        // does not create manifest providers at start-up by itself.
        ManifestProviders.start("coreinitprovider")
        val activity = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        // Runs what the activity posted to the main looper during setup, so deferred start-up work
        // is done before a test looks at the activity.
        shadowOf(Looper.getMainLooper()).idle()
        return activity
    }

    @Test
    fun theLinkThatOpenedTheEngineActivityReachesTheEngineUntilItClearsIt() {
        val link = "https://link.example/invite?from=friend"
        val activity = startEngine(Intent(Intent.ACTION_VIEW, Uri.parse(link)).setClass(ApplicationProvider.getApplicationContext(), MainActivity::class.java))
        assertEquals(link, activity.getFirebaseDeepLink())
        activity.clearFirebaseDeepLink()
        // Clearing leaves an empty string, not null.
        assertEquals("", activity.getFirebaseDeepLink())
    }

    @Test
    fun anInAppReviewLoadsTheReviewPlugInOnTheAppAndAttachesItToTheEngineActivity() {
        val activity = startEngine()
        // Start-up may already have loaded or attached the plug-in, so the list is cleared to hold
        // only what launchInAppReview causes; "attach MainActivity null" means attached to
        // MainActivity with no listener.
        RecordedReviewPlugin.calls.clear()
        activity.launchInAppReview()
        assertEquals(listOf("load true", "attach MainActivity null"), RecordedReviewPlugin.calls)
    }

    @Test
    fun theEngineActivitysScreenRecorderHoldsTheRecordingPlugInLoadedForIt() {
        val activity = startEngine()
        // Both casts throw, failing the test, if the binding is of another type or if the plug-in
        // it holds is not the recorded one.
        val plugin = (activity.screenRecorerBinding as FelisScreenRecorderBinding).plugin as RecordedRecordingPlugin
        assertSame(activity, plugin.activity)
    }
}
