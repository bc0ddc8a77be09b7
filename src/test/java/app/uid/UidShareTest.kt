/*
 * Checks the answering side of the UID exchange. The request intent is resolved through the merged
 * manifest, the matching activity is created with it, and its result is read from the shadow
 * activity. answer() also brings up LocalUidFileProvider on its manifest authority, so the
 * returned content URI can be opened through the content resolver. The first test lets the process
 * start write the .uid file before answering; the second answers without starting anything.
 */
package app.uid

import analytics.tracker.sender.ManifestProviders
import android.app.Activity
import android.app.Application
import android.content.Intent
import android.content.pm.ProviderInfo
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import app.analytics.factory.ServiceLocator
import app.di.GameScreen
import com.ixtenix.felis.core.info.uid.share.LocalUidFileProvider
import com.ixtenix.felis.core.info.uid.share.LocalUidFileProviderActivity
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * A sibling app's UID request, as the manifest routes it: "<package>.UID" reaches
 * LocalUidFileProviderActivity, which answers with the ".uid" file through LocalUidFileProvider.
 */
@RunWith(RobolectricTestRunner::class)
class UidShareTest {

    private val app: Application = ApplicationProvider.getApplicationContext()
    /**
     * The request carries the text/plain type as well as the action, and answer() checks that this
     * exact intent resolves to the expected activity.
     */
    private val request = Intent("${app.packageName}.UID").setType("text/plain")

    private fun answer(): Activity {
        val target = app.packageManager.resolveActivity(request, 0)!!.activityInfo
        assertEquals(LocalUidFileProviderActivity::class.java.name, target.name)
        // The provider info is looked up in the manifest by authority. Creating the provider with
        // it is what makes the content URI in the result readable.
        val info = app.packageManager.resolveContentProvider("${app.packageName}.o7uid.fileprovider", 0) as ProviderInfo
        Robolectric.buildContentProvider(LocalUidFileProvider::class.java).create(info)
        return Robolectric.buildActivity(LocalUidFileProviderActivity::class.java, request).create().get()
    }

    @Test
    fun theProgramsUidIsSharedAsAFile() {
        ManifestProviders.start("coreinitprovider")
        Robolectric.buildActivity(GameScreen::class.java).create()
        val file = File(app.filesDir, ".uid")
        // Waits at most 250 × 20 ms for the process start to write .uid. Answering before the file
        // exists takes the cancelled path shown by the second test.
        repeat(250) { if (!file.exists()) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) } }

        val answered = shadowOf(answer())

        assertEquals(Activity.RESULT_OK, answered.resultCode)
        assertEquals("${app.packageName}.ACTION_RETURN_FILE", answered.resultIntent.action)
        // The shared content must equal the stored UID exactly, with nothing appended.
        val shared = app.contentResolver.openInputStream(answered.resultIntent.data!!)!!.bufferedReader().use { it.readText() }
        assertEquals(ServiceLocator.environmentInfo.getUid(), shared)
    }

    @Test
    fun withoutAUidFileTheRequestIsCancelled() {
        // Nothing is started in this test, so no .uid file exists when the request is answered.
        val answered = shadowOf(answer())

        assertEquals(Activity.RESULT_CANCELED, answered.resultCode)
        assertNull(answered.resultIntent.data)
    }
}
