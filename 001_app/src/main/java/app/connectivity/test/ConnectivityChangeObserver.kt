/*
 * Runs a connectivity test each time a FetchState.Idle value is observed; all other FetchState
 * values are ignored. On the injected coroutine scope it reads the config snapshot, times a stream
 * request to each of its URLs, and sends one ConnectivityTestAnalyticsEvent per URL through
 * sendEventIfEnabled. The URLs are handled one after another inside a single coroutine, so
 * a slow request delays the ones after it.
 */
package app.connectivity.test

import androidx.lifecycle.Observer
import app.analytics.dispatch.EventSink
import app.json.JsonSerializer
import app.networking.RestApi
import app.remote.config.model.FetchState
import app.util.describeError
import app.util.sendEventIfEnabled
import com.ixtenix.felis.core.config.Config
import com.ixtenix.felis.core.config.testing.ConnectivityTestAnalyticsEvent
import com.ixtenix.felis.core.networking.connectivity.ConnectivityObserver
import dagger.Lazy
import felis.logging.LoggerHolder
import java.net.URL
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class ConnectivityChangeObserver(
    private val config: Config,
    private val analytics: EventSink,
    private val jsonParser: JsonSerializer,
    private val connectivityObserver: ConnectivityObserver,
    private val restApi: Lazy<RestApi>,
    private val scope: Lazy<CoroutineScope>,
) : Observer<FetchState> {

    /**
     * Each Idle value launches a new coroutine, so two Idle values in a row run two tests at the
     * same time.
     */
    override fun onChanged(event: FetchState) {
        if (event is FetchState.Idle) {
            scope.get().launch {

                // A null snapshot ends the coroutine before any request is made or any event is
                // sent.
                val urls = config.getConnectivityTest() ?: return@launch

                // Network availability is checked before every URL. Losing it returns from the
                // whole launch, so the remaining URLs are neither tested nor reported.
                urls.urls.forEach { url ->

                    if (!connectivityObserver.isNetworkAvailable) {
                        LoggerHolder.logger()
                            .warn("Lost network connection while connectivity testing was in progress")
                        return@launch
                    }

                    // A URL that the URL constructor or toURI rejects is logged and skipped with
                    // return@forEach. No event is sent for it, and the loop continues with the
                    // next URL.
                    runCatching { URL(url).toURI() }.onFailure {
                        LoggerHolder.logger()
                            .warn("Invalid url in connectivity testing: '$url'")
                        return@forEach
                    }

                    // Both the success and the failure branch below assign this, so it is always
                    // set before the event is built.
                    lateinit var response: String
                    val startTime = System.currentTimeMillis()

                    // The stream result is not read; only whether getStream throws matters.
                    // Success records OK, and any exception is turned into text by
                    // describeError.
                    runCatching {
                        restApi.get()
                            .getStream(url)
                        response = "OK"
                    }.onFailure { e ->
                        response = e.describeError()
                    }

                    // Wall-clock milliseconds spent in the request, failed ones included; for
                    // example, a start of 1000 and an end of 1250 give 250.
                    val totalTime = System.currentTimeMillis() - startTime

                    // If jsonParser fails to serialize the Data object, the error is logged and no
                    // event is dispatched for this URL.
                    runCatching {
                        jsonParser.toJsonClass(
                            ConnectivityTestAnalyticsEvent.Data::class.java,
                            ConnectivityTestAnalyticsEvent.Data(
                                url,
                                response,
                                totalTime
                            )
                        )
                    }.onSuccess { data ->
                        sendEventIfEnabled(
                            analytics,
                            config,
                            ConnectivityTestAnalyticsEvent(data)
                        )
                    }.onFailure { exc ->
                        LoggerHolder.logger()
                            .error("Exception while generating connectivity testing event", exc)
                    }

                }

            }
        }
    }

}
