package app.bridge

import analytics.tracker.sender.ManifestProviders
import analytics.tracker.sender.holdFetchedConfig
import android.os.Looper
import androidx.lifecycle.MutableLiveData
import app.model.NetworkComponent
import app.remote.config.model.FetchState
import com.ixtenix.sabretooth.MainActivity
import com.ixtenix.starliteengine.StarliteEngineInterface
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Config to the engine: the engine activity's helper observes the core graph's config, and
 * a fetched config state hands the config to the engine as "_OnFreshGridDataDownload".
 */
@RunWith(RobolectricTestRunner::class)
class ConfigToEngineTest {

    @Test
    fun aFetchedConfigGoesToTheEngine() {
        ManifestProviders.start("coreinitprovider")
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        activity.readyToReceiveMessages() // as the engine calls it once it has loaded
        StarliteEngineInterface.clearReceivedMessages()

        // What the config repository holds and posts after a fetch (the fetched config itself does
        // not parse in this build: its JSON adapters' names are hidden).
        holdFetchedConfig("{\"gts\":1}")
        (NetworkComponent.instance.config.observeState() as MutableLiveData<FetchState>).value = FetchState.Idle
        shadowOf(Looper.getMainLooper()).idle()

        repeat(200) { if (StarliteEngineInterface.receivedMessages().none { it.methodName == "_OnFreshGridDataDownload" }) Thread.sleep(25) }
        val sent = StarliteEngineInterface.receivedMessages().map { "${it.methodName} ${it.data}" }
        assertTrue(sent.toString(), "_OnFreshGridDataDownload {\"gts\":1}" in sent)
    }
}
