package analytics.tracker.sender

import android.app.Application
import android.content.ContentProvider
import androidx.test.core.app.ApplicationProvider
import org.robolectric.Robolectric

/** Creates the manifest's content providers of these authorities (after the package's), in order, as Android does at process start. */
object ManifestProviders {
    @JvmStatic
    fun start(vararg authorities: String) {
        val app: Application = ApplicationProvider.getApplicationContext()
        for (authority in authorities) {
            val info = app.packageManager.resolveContentProvider("com.bradedex.mao.application.$authority", 0)!!
            Robolectric.buildContentProvider(Class.forName(info.name).asSubclass(ContentProvider::class.java)).create(info)
        }
    }
}
