/*
 * Builds a UidManager from real collaborators through SettingsManagerFactory. The tests check the
 * UID it settles on, the preferences and ".uid" file it keeps, and the analytics events it sends.
 * manager() passes every dependency as a lambda, and events reach the test's list through sink.
 * retrieveOnFirstActivity registers the manager on the application, creates a GameActivity and
 * waits for both the UID and the file. installSibling makes a sibling app visible to the package
 * manager, together with a provider that serves its UID.
 */
package uid.retrieval

import analytics.event.AnalyticsEvent
import android.app.Activity
import android.app.Application
import android.content.ComponentName
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ApplicationInfo
import android.content.pm.ProviderInfo
import android.content.pm.ResolveInfo
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import androidx.test.core.app.ApplicationProvider
import app.analytics.dispatch.EventSink
import app.environment.InstalledAppsProviderImpl
import app.lifecycle.ApplicationLifecycleWaiter
import app.lifecycle.ReadyActivity
import app.uid.event.UidChanged
import app.uid.event.UidGenerated
import app.uid.provider.InstalledAppsUidReader
import app.uid.provider.LocalFileUidProvider
import app.uid.provider.PreferencesStoreFactory
import app.uid.provider.PreferencesUidStore
import app.uid.provider.RandomUidProvider
import app.uid.provider.LocalFileUidProviderFactory
import app.uid.provider.UidProvider as UidSource
import com.ixtenix.felis.core.analytics.tracker.external.ExternalTrackerId
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The UID is retrieved as UidManager is joined by its factories: on the first activity it reads the
 * local file, then asks the sources in order (sibling apps' content providers, then a random one),
 * and keeps the result in preferences and the ".uid" file; a backend override replaces it.
 */
@RunWith(RobolectricTestRunner::class)
class UidRetrievalTest {

    private val app: Application = ApplicationProvider.getApplicationContext()
    private val events = mutableListOf<AnalyticsEvent>()
    /**
     * Only trackEvent records; the other calls do nothing, and isGroupEnabled answers true for
     * every group.
     */
    private val sink = object : EventSink {
        override fun trackEvent(event: AnalyticsEvent) { events += event }
        override fun trackExternalEvent(event: analytics.event.types.NamedEvent) {}
        override fun logJsonEvent(eventJson: String) {}
        override fun isGroupEnabled(groupId: String): Boolean? = true
        override fun reset() {}
        override fun getExternalTrackerInfo(externalTrackerId: ExternalTrackerId): String? = null
    }

    private fun manager(): UidManager {
        val installedApps = InstalledAppsProviderImpl(app, ApplicationLifecycleWaiter(app), Dispatchers.IO)
        // The sibling reader comes before the random provider, which is why a sibling's UID wins
        // over a generated one.
        val sources = arrayOf<UidSource>(
            InstalledAppsUidReader(app, installedApps, sink, Dispatchers.IO), RandomUidProvider(sink))
        return SettingsManagerFactory(
            { sources },
            { PreferencesStoreFactory { app.getSharedPreferences("FelisCore", Context.MODE_PRIVATE) }.get() as PreferencesUidStore },
            { LocalFileUidProviderFactory({ app }, { sink }, { Dispatchers.IO }).get() as LocalFileUidProvider },
            { sink },
            { CoroutineScope(SupervisorJob() + Dispatchers.IO) },
            { Dispatchers.Unconfined }
        ).get() as UidManager
    }

    private fun UidManager.retrieveOnFirstActivity(): String {
        register(app)
        // Only create is driven; the activity is not started or resumed.
        Robolectric.buildActivity(GameActivity::class.java).create()
        // Fails with a timeout if no UID arrives within 5000 ms.
        val uid = runBlocking { withTimeout(5000) { awaitUid() } }
        // Preferences are written before the file; wait for the file too.
        val file = File(app.filesDir, ".uid")
        // Polls up to 100 times at 20 ms, about 2 seconds, for the file to hold this UID. If time
        // runs out it still returns the UID, and the caller's file assertions decide.
        repeat(100) { if (file.exists() && file.readText() == uid) return uid; Thread.sleep(20) }
        return uid
    }

    /** A sibling app with a launcher activity shares its UID through its common data provider. */
    private fun installSibling(uid: String) {
        val pkg = "com.ixtenix.sibling"
        val launcher = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
        // Robolectric's package manager answers the launcher query with this sibling, so it shows
        // up as an installed app with a launcher activity.
        shadowOf(app.packageManager).addResolveInfoForIntent(launcher, ResolveInfo().apply {
            activityInfo = ActivityInfo().apply {
                packageName = pkg; name = "$pkg.Main"
                applicationInfo = ApplicationInfo().apply { packageName = pkg }
            }
        })
        SiblingProvider.uid = uid
        Robolectric.buildContentProvider(SiblingProvider::class.java).create(ProviderInfo().apply {
            // Registered under the sibling package name followed by ".o7common.contentprovider".
            authority = "$pkg.o7common.contentprovider"; packageName = pkg
        })
    }

    @Test
    fun uidIsGeneratedOnFirstActivityKeptAndReadBackFromTheFile() {
        val uid = manager().retrieveOnFirstActivity()

        // A generated UID begins with "felis-", unlike the sibling's.
        assertTrue(uid, uid.startsWith("felis-"))
        assertEquals(uid, File(app.filesDir, ".uid").readText())
        assertTrue(events.any { it is UidGenerated })
        // Preferences are lost; the next start reads the file and generates nothing new.
        app.getSharedPreferences("FelisCore", Context.MODE_PRIVATE).edit().clear().commit()
        events.clear()
        assertEquals(uid, manager().retrieveOnFirstActivity())
        assertTrue(events.none { it is UidGenerated })
    }

    @Test
    fun siblingAppsUidWinsOverARandomOne() {
        installSibling("shared-uid")
        assertEquals("shared-uid", manager().retrieveOnFirstActivity())
        assertEquals("shared-uid", File(app.filesDir, ".uid").readText())
    }

    @Test
    fun overrideStoresNewUidTellsListenersOnceAndIgnoresTheSameUid() {
        val manager = manager()
        val old = manager.retrieveOnFirstActivity()
        var calls = 0
        manager.addListener(object : UidProvider.UidListener { override fun onUidChanged() { calls++ } })

        // The second call passes the same UID and must not notify or send another event.
        runBlocking { manager.overrideUid("from-backend"); manager.overrideUid("from-backend") }

        assertEquals(1, calls)
        assertEquals("from-backend", manager.uid)
        assertEquals("from-backend", File(app.filesDir, ".uid").readText())
        val changed = events.filterIsInstance<UidChanged>().single()
        // param1 carries the new UID and param2 the old one.
        assertEquals("from-backend" to old, changed.param1 to changed.param2)
    }
}

/** The sibling app's common data provider: row 2 holds its UID. */
class SiblingProvider : ContentProvider() {
    /**
     * Kept in the companion so that a test can set the UID before Robolectric creates the
     * provider.
     */
    companion object { var uid = "" }
    override fun onCreate() = true
    /**
     * Every query returns the same two rows, whatever the URI or selection. The row with id 2
     * carries the UID and row 1 another value.
     */
    override fun query(u: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?): Cursor =
        MatrixCursor(arrayOf("id", "value")).apply { addRow(arrayOf(1, "other")); addRow(arrayOf(2, uid)) }
    override fun getType(u: Uri): String? = null
    override fun insert(u: Uri, v: ContentValues?): Uri? = null
    override fun delete(u: Uri, s: String?, a: Array<String>?) = 0
    override fun update(u: Uri, v: ContentValues?, s: String?, a: Array<String>?) = 0
}

/** The game's activity: installed apps are read once it is there. */
class GameActivity : Activity(), ReadyActivity
