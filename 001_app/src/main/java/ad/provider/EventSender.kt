/*
 * Queues ad events on an unbounded channel, builds a query map for each event and sends it as a
 * GET request. A coroutine starts on the given scope at construction and collects the channel.
 * That single collector runs sendToBe for one event at a time, in channel order. Delivery first
 * tries serviceUrl, the last URL that succeeded. It then walks the "aTUs" list from
 * appContextService and stops at the first success. A success stores its URL for later events, and
 * a failure is logged and reported as false.
 */
package ad.provider

import ad.format.NavidadLogger.getLogger
import app.ads.type.AdEvent
import ads.service.AppContextService
import app.ads.api.network.HttpMethod
import com.ixtenix.inventory.api.o7.NetworkingService
import java.io.InputStream
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import navidad.event.EventName

class EventSender(
    private val networkingService: NetworkingService,
    private val persistenceService: ConfigLoader,
    private val appContextService: AppContextService,
    private val scope: CoroutineScope,
) {
    /**
     * With unlimited capacity, producers never wait for space; events sit here until the collector
     * reaches them.
     */
    val eventChannel = Channel<AdEvent>(Channel.UNLIMITED)

    /**
     * Stays empty until the first successful sendRequest; sendToUrls treats empty as having no
     * preferred URL.
     */
    private var serviceUrl: String = ""

    private val errorStatusCodes by lazy { (300..599).toSet() }
    private val selectionFailureCodes by lazy { setOf(EventName.AD_SELECTION_START_FAILED.id) }

    // What ConfigEventFilter reads: the config, and the events sent while there is none.
    val configLoader: ConfigLoader get() = persistenceService
    /**
     * Holds only the id of EventName.AD_SELECTION_START_FAILED.
     */
    val defaultEvents: Lazy<Set<String>> = lazy { selectionFailureCodes }

    init {
        scope.launch {
            eventChannel.receiveAsFlow().collect { sendToBe(it) }
        }
    }

    private suspend fun sendToBe(event: AdEvent) {
        val urlParams = mutableMapOf(
            "aId" to appContextService.appId(),
            "aV" to appContextService.getAppVersion(),
            "p" to appContextService.getPlatform(),
            "nALV" to "3.7.1-cn",
            "eId" to event.eventId,
            "aU" to event.adUnit,
        )
        // Optional fields go into the query only when they are non-null, so a missing value is
        // left out rather than sent empty.
        event.adPlacement?.run { urlParams["aP"] = this }
        event.extraParam?.run { urlParams["p5"] = this }
        appContextService.userId()?.run { urlParams["uid"] = this }
        appContextService.requestId()?.run { urlParams["rI"] = this }

        sendToUrls(urlParams)
    }

    suspend fun sendToUrls(urlMap: Map<String, String>) {
        val urls = appContextService.getList("aTUs")

        // Example: with serviceUrl B and list [A, B, C], B is tried first; if it fails, A and then
        // C are tried, and B is not tried again.
        if (serviceUrl.isNotEmpty() && sendRequest(serviceUrl, urlMap)) {
            return
        }

        for (url in urls) {
            if (url == serviceUrl) continue
            if (sendRequest(url, urlMap)) {
                break
            }
        }
    }

    suspend fun sendRequest(url: String, urlMap: Map<String, String>): Boolean {
        // An empty URL returns false without touching the network, so the caller moves on to the
        // next URL.
        if(url.isEmpty()) {
            getLogger().warn("No url given. Will not send ${urlMap["eId"]}")
            return false
        }
        try {
            RetryHelper.retry<InputStream>(
                statusCodes = errorStatusCodes,
                timeoutMillis = 1000L,
                client = appContextService,
                maxAttempts = 2,
            ) {
                networkingService.fetch(
                    method = HttpMethod.GET,
                    url = url,
                    query = urlMap,
                )
            }
        } catch (e: CancellationException) {
            // Rethrown so that cancelling the scope stops the coroutine instead of counting as a
            // failed send.
            throw e
        } catch (e: Throwable) {
            getLogger().warn("Request to send request via $url failed: ${e.message}")
            return false
        }
        getLogger().debug("Set URL for real time event service")
        // Reached only when the retry block returns without throwing, so only a URL that worked
        // becomes the preferred one.
        serviceUrl = url
        return true
    }
}
