/*
 * Observes remote config fetch results. On each Loading result, it launches a coroutine in the
 * lazily obtained scope and reads the connectivity test settings from config. It then tries each
 * URL in order, timing a download and turning the outcome into a JSON analytics event. Testing
 * stops when the network becomes unavailable, and malformed URLs are logged and skipped without an
 * event.
 */
package f.l.c.f.l.connectivity

import androidx.lifecycle.Observer
import app.common.util.extensions.describeError
import app.common.util.extensions.processIfEligible
import app.remoteconfig.model.FetchResult
import app.network.query.RestApi
import app.networking.JsonConverter
import app.analytics.Analytics
import app.platform.sdk.diagnostics.logging.Logger
import com.ixtenix.felis.core.config.Config
import com.ixtenix.felis.core.config.testing.ConnectivityTestAnalyticsEvent
import com.ixtenix.felis.core.networking.connectivity.ConnectivityObserver
import dagger.Lazy
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import java.net.URL

internal class ConnectivityTesting(
    private val config: Config,
    private val analytics: Analytics,
    private val jsonParser: JsonConverter,
    private val connectivityObserver: ConnectivityObserver,
    private val restApi: Lazy<RestApi>,
    private val scope: Lazy<CoroutineScope>
) : Observer<FetchResult> {

    override fun onChanged(event: FetchResult) {
        if (event is FetchResult.Loading) {
            scope.get().launch {
                // A null status means no test is configured, so the coroutine ends without doing
                // anything.
                val connectivityTest = config.getStatus() ?: return@launch
                val urls = connectivityTest.urls

                for (url in urls) {
                    // Checked before each URL. Once the network is lost, the remaining URLs get no
                    // request and no event.
                    if (!connectivityObserver.isNetworkAvailable) {
                        Logger.get().warn("Lost network connection while connectivity testing was in progress")
                        break
                    }

                    // The URL must parse and convert to a URI. Otherwise a warning is logged and
                    // the loop moves to the next URL.
                    val uri = runCatching { URL(url).toURI() }
                    uri.onFailure { Logger.get().warn("Invalid url in connectivity testing: '$url'") }
                    if (uri.isFailure) continue

                    // Wall-clock time around the download, counted for failures too. For example,
                    // a start of 1000 and an end of 1350 give 350 millis.
                    val startTime = System.currentTimeMillis()
                    val response = runCatching { restApi.get().download(url) }
                    // Status is "OK" on success, or the describeError text of the thrown
                    // exception.
                    val status = response.map { "OK" }.getOrElse { describeError(it) }
                    val millis = System.currentTimeMillis() - startTime

                    // A serialization failure is logged rather than thrown, so later URLs are
                    // still tested.
                    runCatching {
                        val data = ConnectivityTestAnalyticsEvent.Data(url, status, millis)
                        jsonParser.toJson(ConnectivityTestAnalyticsEvent.Data::class.java, data)
                    }.apply {
                        onSuccess {
                            processIfEligible(analytics, config, ConnectivityTestAnalyticsEvent(it))
                        }
                        onFailure {
                            Logger.get().error("Exception while generating connectivity testing event", it)
                        }
                    }
                }
            }
        }
    }
}
