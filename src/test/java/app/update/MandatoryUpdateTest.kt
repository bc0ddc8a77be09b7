/*
 * Exercises the update flow in three parts: the config check against the local server, the ranged
 * package download reported to listeners, and the update screen that follows a finished download
 * to the installer. UpdateManager is taken from getInstance, so the serverUrl, view, listeners and
 * downloader set here all stay on that one instance. The first test clears the server log before
 * checking what arrived. UpdateUtils.isUpdateRequired is tested on its own with a fixed version
 * code and time.
 */
package app.update

import android.app.Application
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import app.download.model.StringPair
import app.download.task.DownloadListener
import app.download.task.DownloadThread
import app.download.task.Downloader
import app.core.update.util.UpdateUtils
import app.lifecycle.ExitAdapter
import app.lifecycle.UpdateExitListener
import com.bradedex.mao.application.R
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import android.content.Intent
import android.os.Looper
import android.view.View
import app.download.model.UpdateInfo
import com.bradedex.updateapplib.activity.UpdateActivity
import com.bradedex.updateapplib.view.DownloadProgressBar
import standin.server.StandInServer
import java.io.File
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class MandatoryUpdateTest {

    private val app: Context = ApplicationProvider.getApplicationContext()
    /**
     * received(path) returns the logged requests under the given path. The count on the packages
     * path below shows it covers every file beneath it.
     */
    private val server = StandInServer.start()

    @Test
    fun updateConfigIsQueriedAndThePackageDownloadsInRangesToTheListeners() {
        server.clear()
        val manager = UpdateManager.getInstance()
        manager.serverUrl = app.getString(R.string.update_api_host)
        // needUpdate starts true, so the assertion after checkUpdate proves the check reset it
        // through the ExitAdapter view.
        val exit = UpdateExitListener(null).apply { needUpdate = true }
        manager.view = ExitAdapter(exit)

        // The two values of the StringPair become the last two path segments of the POST, 1001
        // then 1, as the received path shows.
        manager.checkUpdate(StringPair("1001", "1"))
        assertFalse(exit.needUpdate)
        assertEquals("POST", server.received("/update/v2/commonServer/app-config/get-game-mandatory-update-config/1001/1").single().method)

        val done = CountDownLatch(1)
        var downloaded: File? = null
        val starts = mutableListOf<Long>()
        manager.listeners.add(object : DownloadListener {
            override fun onContentLength(contentLength: Long) {}
            // Records the total of each progress call. The single expected entry of 12000 means
            // exactly one progress call, even though the package arrives in several ranges.
            override fun onProgress(currentLength: Long, totalLength: Long) { starts += totalLength }
            override fun onError(error: Throwable) = throw AssertionError(error)
            override fun onComplete(apkFile: File) { downloaded = apkFile; done.countDown() }
        })
        val target = File(app.filesDir, "game-1.0.1.apk")
        // The Downloader is built on the manager, so its callbacks go to the manager, which passes
        // them on to the listener added above.
        manager.downloader = Downloader(manager)
        manager.downloader.start("http://127.0.0.1:${StandInServer.PORT}/update/packages/game-1.0.1.apk", target.path)

        // The download finishes off the test thread. The latch waits up to 20 s for onComplete,
        // and onError throws instead of counting down.
        assertTrue(done.await(20, TimeUnit.SECONDS))
        assertEquals(listOf(12000L), starts)
        assertEquals(target, downloaded)
        // The downloaded file must match the served package byte for byte. After completion the
        // temporary directory must be gone, and five requests must have carried a Range header.
        assertArrayEquals(File("stubs/server/data/update/packages/game-1.0.1.apk").readBytes(), target.readBytes())
        assertFalse(DownloadThread.tempDir.exists())
        assertEquals(5, server.received("/update/packages/").count { it.headers["Range"] != null })
    }

    /** The first launch's check: only an answer that lists the installed version code, within its window, requires the update. */
    @Test
    fun onlyAnAnswerListingTheInstalledVersionInItsWindowRequiresTheUpdate() {
        // With 1 as the installed version code and 100 as the time, version_code [2,"1"] matches
        // through its "1" entry and the window 50 to 150 contains 100, so the update is required.
        // A list of only 2, a start of 101, an end of 99, result false and a body that is not JSON
        // each give false.
        fun required(data: String, result: Boolean = true) =
            UpdateUtils.isUpdateRequired("""{"result":$result,"data":$data}""", 1, 100)
        assertTrue(required("""{"version_code":[2,"1"],"start_time":50,"end_time":150}"""))
        assertFalse(required("""{"version_code":[2]}"""))
        assertFalse(required("""{"version_code":[1],"start_time":101}"""))
        assertFalse(required("""{"version_code":[1],"end_time":99}"""))
        assertFalse(required("""{"version_code":[1]}""", result = false))
        assertFalse(UpdateUtils.isUpdateRequired("<html>502</html>", 1, 100))
    }

    @Test
    fun updateScreenFollowsTheDownloadAndHandsThePackageToTheInstaller() {
        // An empty UpdateInfo has no link, so the screen opens in NO_LINK state with its no-link
        // layout visible.
        val intent = Intent(app, UpdateActivity::class.java).putExtra("updateInfo", UpdateInfo())
        val controller = Robolectric.buildActivity(UpdateActivity::class.java, intent).setup()
        val screen = controller.get()
        assertEquals(UpdateActivity.UpdateState.NO_LINK, screen.state)
        assertEquals(View.VISIBLE, screen.noLinkLayout.visibility)

        val apk = File(app.filesDir, "game-1.0.1.apk").apply { writeBytes(ByteArray(2048) { it.toByte() }) }
        // Completion is announced through the singleton. The screen is one of its listeners, so
        // once the main looper idles, its progress bar shows INSTALL at 100%.
        UpdateManager.getInstance().onComplete(apk)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(DownloadProgressBar.BarState.INSTALL, screen.progressBar.status)
        assertEquals("100%", screen.progressBar.percentText.text.toString())

        // The install button starts an ACTION_VIEW with the package-archive type on a content URI
        // for the file under the files path.
        screen.progressBar.installButton.performClick()
        val install = shadowOf(app as Application).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, install.action)
        assertEquals("application/vnd.android.package-archive", install.type)
        assertEquals("content://com.bradedex.mao.application.utilcode.provider/files_path/game-1.0.1.apk", install.data.toString())

        // Destroying the screen must remove it from the singleton's listeners, or later downloads
        // would still call the destroyed screen.
        controller.destroy()
        assertFalse(UpdateManager.getInstance().listeners.contains(screen))
    }
}
