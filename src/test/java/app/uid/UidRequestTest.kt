/*
 * Drives the UID request end to end. A sibling package and its file provider are registered in the
 * shadowed package manager, and the process start runs until the UID sources launch the
 * trampoline. The test then plays the sibling's part, either returning a result or staying silent.
 * Both tests keep the same order: installSibling, then startUntilUidRequest, then awaitUid only
 * after the trampoline has been answered or has timed out. The stored UID is read back from
 * ServiceLocator.environmentInfo, so each check sees the value the process itself kept.
 */
package app.uid

import analytics.tracker.sender.ManifestProviders
import android.app.Activity
import android.app.Application
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.ProviderInfo
import android.content.pm.ResolveInfo
import android.database.Cursor
import android.net.Uri
import android.os.Looper
import android.os.ParcelFileDescriptor
import androidx.test.core.app.ApplicationProvider
import app.analytics.factory.ServiceLocator
import app.di.GameScreen
import com.ixtenix.felis.core.info.uid.provider.UidRequestActivity
import java.io.File
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/**
 * The UID through a sibling app's file intent, as the process start joins it: the UID sources ask
 * the sibling with "<package>.UID" through UidRequestActivity, which takes its request handler
 * from the library component, and the file the sibling returns is the UID.
 */
@RunWith(RobolectricTestRunner::class)
class UidRequestTest {

    private val app: Application = ApplicationProvider.getApplicationContext()
    /**
     * Package name of the second app. Every action, activity name and provider authority below is
     * built from it, so they stay consistent when it changes.
     */
    private val sibling = "com.ixtenix.sibling"

    /** The sibling: a launcher activity, an activity for "<package>.UID" and a file provider. */
    private fun installSibling(uid: String) {
        val pm = shadowOf(app.packageManager)
        pm.installPackage(PackageInfo().apply { packageName = sibling; applicationInfo = ApplicationInfo().apply { packageName = sibling } })
        fun resolve(name: String) = ResolveInfo().apply {
            activityInfo = ActivityInfo().apply {
                packageName = sibling; this.name = "$sibling.$name"
                applicationInfo = ApplicationInfo().apply { packageName = sibling }
            }
        }
        // Registers the sibling as a launchable app and as a handler of the "<package>.UID"
        // request typed text/plain.
        pm.addResolveInfoForIntent(Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), resolve("Main"))
        pm.addResolveInfoForIntent(Intent("$sibling.UID").setType("text/plain"), resolve("UidShare"))
        val provider = ProviderInfo().apply {
            authority = "$sibling.files"; packageName = sibling; name = SiblingFiles::class.java.name
            applicationInfo = ApplicationInfo().apply { packageName = sibling }
        }
        pm.addOrUpdateProvider(provider)
        // The UID is written with a trailing newline, but the first test expects it without one,
        // so the reading side drops it. The file sits in this app's cache directory, which is
        // where SiblingFiles opens it through its context.
        File(app.cacheDir, "sibling-uid").writeText("$uid\n")
        // Creating the provider with the registered ProviderInfo binds it to the "<sibling>.files"
        // authority, so a content URI on that authority reaches SiblingFiles.openFile.
        Robolectric.buildContentProvider(SiblingFiles::class.java).create(provider)
    }

    /** Starts the process and the game screen; returns the trampoline that the UID sources start. */
    private fun startUntilUidRequest(): ActivityController<UidRequestActivity> {
        // The two named manifest providers start first, as the process start would run them, and
        // only then is GameScreen set up.
        ManifestProviders.start("androidx-startup", "coreinitprovider")
        Robolectric.buildActivity(GameScreen::class.java).setup()
        var started: Intent? = null
        // Polls at most 250 times with 20 ms sleeps, about 5 s of wall time. nextStartedActivity
        // consumes each started intent, so any activity other than UidRequestActivity is discarded
        // here.
        repeat(250) {
            if (started == null) {
                shadowOf(Looper.getMainLooper()).idle()
                started = shadowOf(app).nextStartedActivity?.takeIf { it.component?.className == UidRequestActivity::class.java.name }
                if (started == null) Thread.sleep(20)
            }
        }
        // Only create() runs, leaving the test in control of what the trampoline receives next.
        // The !! fails the test when no trampoline appeared in time.
        return Robolectric.buildActivity(UidRequestActivity::class.java, started!!).create()
    }

    private fun awaitUid(): String {
        val settings = ServiceLocator.environmentInfo
        // Uses the same 250 × 20 ms polling. An empty UID means none is set yet; after about 5 s
        // the value is returned even if still empty, so the assertion reports it.
        repeat(250) { if (settings.getUid().isEmpty()) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) } }
        return settings.getUid()
    }

    @Test
    fun theSiblingsReturnedFileIsTheUid() {
        installSibling("sibling-uid")
        val trampoline = startUntilUidRequest()

        // The trampoline forwards the request for a result, so the forwarded intent is read from
        // its own shadow rather than from the application.
        val forwarded = shadowOf(trampoline.get()).nextStartedActivityForResult
        assertEquals("$sibling.UID", forwarded.intent.action)
        // Answers as the sibling: RESULT_OK with an ACTION_RETURN_FILE intent whose data is a
        // content URI on the sibling's provider, from which the UID is read.
        shadowOf(trampoline.get()).receiveResult(forwarded.intent, Activity.RESULT_OK,
            Intent("$sibling.ACTION_RETURN_FILE", Uri.parse("content://$sibling.files/uid")))

        assertEquals("sibling-uid", awaitUid())
        assertTrue(trampoline.get().isFinishing)
    }

    @Test
    fun aSiblingThatDoesNotAnswerTimesOutAndARandomUidIsMade() {
        // This UID is never read, because the sibling never answers in this test.
        installSibling("never-read")
        val trampoline = startUntilUidRequest()

        // Advances the main looper clock by 2499 ms and then by 1 ms. The trampoline must still be
        // running before that last step and finishing right after, so the timeout is exactly 2500
        // ms after create.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2499))
        assertFalse(trampoline.get().isFinishing)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1))

        assertTrue(trampoline.get().isFinishing)
        val uid = awaitUid()
        // With no answer a UID is generated; the UID itself is the assertion message, and only its
        // prefix is checked.
        assertTrue(uid, uid.startsWith("felis-"))
    }
}

/** The sibling app's file provider: hands out the file that holds its UID. */
class SiblingFiles : ContentProvider() {
    override fun onCreate() = true
    /**
     * Ignores the URI and mode and always opens the one cache file read-only, so any path under
     * the authority yields the UID. The remaining operations return null or 0.
     */
    override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor =
        ParcelFileDescriptor.open(File(context!!.cacheDir, "sibling-uid"), ParcelFileDescriptor.MODE_READ_ONLY)
    override fun query(u: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?): Cursor? = null
    override fun getType(u: Uri): String? = null
    override fun insert(u: Uri, v: ContentValues?): Uri? = null
    override fun delete(u: Uri, s: String?, a: Array<String>?) = 0
    override fun update(u: Uri, v: ContentValues?, s: String?, a: Array<String>?) = 0
}
