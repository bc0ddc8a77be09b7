package app.update

import android.app.Application
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import app.download.model.StringPair
import app.download.task.DownloadListener
import app.download.task.DownloadThread
import app.download.task.Downloader
import app.lifecycle.AppExitListener
import app.lifecycle.ExitAdapter
import com.bradedex.mao.application.R
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import standin.server.StandInServer
import java.io.File
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class) // until the start chain is in the build
class MandatoryUpdateTest {

    private val app: Context = ApplicationProvider.getApplicationContext()
    private val server = StandInServer.start()

    @Test
    fun updateConfigIsQueriedAndThePackageDownloadsInRangesToTheListeners() {
        server.clear()
        val manager = UpdateManager.getInstance()
        manager.serverUrl = app.getString(R.string.update_api_host)
        val needUpdate = mutableListOf<Boolean>()
        manager.view = ExitAdapter(object : AppExitListener {
            override fun exitApp() = throw AssertionError("the check does not exit")
            override fun setNeedUpdate(needsUpdate: Boolean) { needUpdate += needsUpdate }
        })

        manager.checkUpdate(StringPair("1001", "1"))
        assertEquals(listOf(false), needUpdate)
        assertEquals("POST", server.received("/update/v2/commonServer/app-config/get-game-mandatory-update-config/1001/1").single().method)

        val done = CountDownLatch(1)
        var downloaded: File? = null
        val starts = mutableListOf<Long>()
        manager.listeners.add(object : DownloadListener {
            override fun onContentLength(contentLength: Long) {}
            override fun onProgress(currentLength: Long, totalLength: Long) { starts += totalLength }
            override fun onError(error: Throwable) = throw AssertionError(error)
            override fun onComplete(apkFile: File) { downloaded = apkFile; done.countDown() }
        })
        val target = File(app.filesDir, "game-1.0.1.apk")
        manager.downloader = Downloader(manager)
        manager.downloader.start("http://127.0.0.1:${StandInServer.PORT}/update/packages/game-1.0.1.apk", target.path)

        assertTrue(done.await(20, TimeUnit.SECONDS))
        assertEquals(listOf(12000L), starts)
        assertEquals(target, downloaded)
        assertArrayEquals(File("stubs/server/data/update/packages/game-1.0.1.apk").readBytes(), target.readBytes())
        assertFalse(DownloadThread.tempDir.exists())
        assertEquals(5, server.received("/update/packages/").count { it.headers["Range"] != null })
    }
}
