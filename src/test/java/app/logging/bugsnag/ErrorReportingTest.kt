package app.logging.bugsnag

import analytics.Analytics
import android.content.ContentProvider
import android.content.Context
import android.net.ConnectivityManager
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.server.StandInServer

/**
 * Error reporting as the program starts it: the manifest's init provider loads the reporters that
 * ServiceLoader names (Bugsnag), and exceptions given to Analytics reach the reporting endpoint that
 * the manifest sets (the stand-in server).
 */
@RunWith(RobolectricTestRunner::class)
class ErrorReportingTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    private val server = StandInServer.start()
    private val path = "/bugsnag/notify"

    @Before
    fun setUp() {
        server.clear()
        val info = context.packageManager.resolveContentProvider("com.bradedex.mao.application.errorreportinginitprovider", 0)!!
        Robolectric.setupContentProvider(Class.forName(info.name).asSubclass(ContentProvider::class.java), info.authority)
        // The device tells the network callbacks that it is online, as Android does on registering.
        val connectivity = context.getSystemService(ConnectivityManager::class.java)!!
        shadowOf(connectivity).networkCallbacks.forEach { it.onAvailable(connectivity.activeNetwork!!) }
    }

    private fun awaitReport(marker: String): String {
        for (i in 0 until 400) {
            server.received(path).map { it.body }.firstOrNull { it.contains(marker) }?.let { return it }
            Thread.sleep(25)
        }
        throw AssertionError("no report with $marker")
    }

    @Test
    fun anExceptionIsReportedToTheErrorHost() {
        assertTrue(Analytics.reporters!!.single() is BugsnagErrorReporting)

        Analytics.logException(IllegalStateException("boom-1"))

        val report = awaitReport("boom-1")
        assertTrue(report, report.contains("IllegalStateException"))
    }

    @Test
    fun errorsWithoutStackTraceAreLeftOutOfTheReport() {
        val bare = RuntimeException("bare-2", IllegalArgumentException("cause-2"))
        bare.stackTrace = emptyArray()

        Analytics.logException(bare)

        val report = awaitReport("cause-2")
        assertEquals(report, false, report.contains("bare-2"))
    }
}
