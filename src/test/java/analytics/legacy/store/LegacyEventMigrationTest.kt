package analytics.legacy.store

import analytics.tracker.sender.ManifestProviders
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import androidx.test.core.app.ApplicationProvider
import app.di.providers.AnalyticsEventsDaoProvider
import app.model.NetworkComponent
import com.ixtenix.felis.core.database.FelisDatabase
import javax.inject.Provider
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Legacy bqevent.db events move into felis.db when Room first creates it, as the program's core
 * graph opens its database.
 */
@RunWith(RobolectricTestRunner::class)
class LegacyEventMigrationTest {
    private val context: Context = ApplicationProvider.getApplicationContext()

    private fun legacyDb(vararg rows: Pair<Long, String>) {
        val db = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath("bqevent.db").apply { parentFile?.mkdirs() }, null)
        db.execSQL("CREATE TABLE event (seqnum INTEGER PRIMARY KEY, data TEXT)")
        rows.forEach { (seq, data) -> db.execSQL("INSERT INTO event VALUES (?, ?)", arrayOf(seq, data)) }
        db.close()
    }

    /** Starts the program (the manifest's core graph provider) and opens its analytics database. */
    private fun openDatabase(): FelisDatabase {
        // The graph that the start installed may already have created felis.db on its own threads.
        context.deleteDatabase("felis.db")
        ManifestProviders.start("coreinitprovider")
        val graph = NetworkComponent.instance
        return (graph.javaClass.getDeclaredField("databaseProvider").apply { isAccessible = true }.get(graph) as Provider<*>).get() as FelisDatabase
    }

    @Test
    fun legacyEventsAreCopiedAndTheOldFileDeleted() = runBlocking {
        legacyDb(
            7L to """{"seqNum":1,"gid":"session","eid":"start","rts":1000,"p1":"a","appVersion":"bq","sid":3,"wifi":1,"rtzo":3600000,"oDE":true}""",
            9L to """{"gid":"news","eid":"open","appVersion":"bq","sid":3,"wifi":0,"rtzo":0}"""
        )
        val database = openDatabase()
        val dao = AnalyticsEventsDaoProvider { database }.get()

        // The program's own events (new session) may share the table; the legacy ones carry "bq".
        val events = dao.getEventsBatch(10).filter { it.appVersion == "bq" }
        assertEquals(listOf(7, 9), events.map { it.sequenceNumber })
        assertEquals(listOf("session/start", "news/open"), events.map { it.gid + "/" + it.eid })
        assertEquals("a", events[0].p1)
        assertEquals(3600000, events[0].rtzo)
        assertEquals(true, events[0].oDE)
        assertFalse(context.getDatabasePath("bqevent.db").exists())
    }

    @Test
    fun anUnreadableEventLeavesTheTableEmpty() = runBlocking {
        legacyDb(1L to """{"gid":"session","eid":"start","appVersion":"bq","sid":3,"wifi":1,"rtzo":0}""", 2L to "{not json")
        val database = openDatabase()
        val dao = AnalyticsEventsDaoProvider { database }.get()

        assertEquals(emptyList<Int>(), dao.getEventsBatch(10).filter { it.appVersion == "bq" }.map { it.sequenceNumber })
        assertFalse(context.getDatabasePath("bqevent.db").exists())
    }
}
