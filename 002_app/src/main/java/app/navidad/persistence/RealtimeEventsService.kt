package app.navidad.persistence

import ads.service.AppContextService
import app.ads.api.network.HttpMethod
import app.ads.api.type.AdEvent
import app.navidad.logging.LoggerProvider
import ads.adapter.error.AdErrorCode
import com.ixtenix.inventory.api.o7.NetworkingService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch

/**
 * Service responsible for fire-and-forget sending of real-time events to the events endpoint.
 */
class RealtimeEventsService(
    private val networkingService: NetworkingService,
    private val persistenceService: PersistenceService,
    private val appContextService: AppContextService,
    private val scope: CoroutineScope,
) {
    /**
     * Unlimited channel buffering events until they are sent
     */
    private val eventChannel = Channel<AdEvent>(Channel.UNLIMITED)

    /**
     * Last URL whose request succeeded. Empty until the first success, and it keeps its value when
     * a later request fails.
     */
    private var currentUrl = ""

    /**
     * Every status from 300 to 599 is passed as retryable, so redirects are retried like errors.
     * The set is built once, on first use.
     */
    private val lazyErrorStatusCodes = lazy { (300..599).toSet() }
    private val lazyAdSelectionFailureCodes = lazy { setOf(AdErrorCode.AD_SELECTION_START_FAILED.code) }

    init {
        // One collector handles events one at a time in arrival order, so a slow send delays the
        // events behind it.
        scope.launch {
            eventChannel.receiveAsFlow().collect { event ->
                sendToBe(event)
            }
        }
    }

    private suspend fun sendToBe(event: AdEvent) {
        val queryParams = linkedMapOf(
            "aId" to appContextService.getAId(),
            "aV" to appContextService.getAppVersion(),
            "p" to appContextService.getPlatform(),
            "nALV" to "3.7.1",
            "eId" to event.eventId,
            "aU" to event.url,
        )
        // Optional parameters are added only when non-null. The linked map puts them after the
        // fixed keys.
        event.aP?.let { queryParams["aP"] = it }
        event.p5?.let { queryParams["p5"] = it }
        appContextService.getUid()?.let { queryParams["uid"] = it }
        appContextService.getRequestId()?.let { queryParams["rI"] = it }
        discoverOpenConnection(queryParams)
    }

    /**
     * Attempts to send the request to the last working url first, then to the urls in the list aTUs
     * in the order they appear in the list, ending at the first success
     */
    private suspend fun discoverOpenConnection(queryParams: Map<String, String>) {
        val aTUs: List<String> = appContextService.getStringList("aTUs")
        // An empty currentUrl means nothing has succeeded yet, so the list is the only source.
        if (currentUrl.isNotEmpty()) {
            if (send(currentUrl, queryParams)) return
        }
        for (url in aTUs) {
            // Skips a second attempt at the URL that just failed for this event.
            if (url == currentUrl) continue // we already have done this url
            // If every URL fails, the event is dropped.
            if (send(url, queryParams)) return
        }
    }

    /**
     * Actually perform the http call
     *
     * @return true if request was successful, false otherwise
     */
    private suspend fun send(url: String, queryParams: Map<String, String>): Boolean {
        // Empty entries are logged and skipped without making a request.
        if (url.isEmpty()) {
            LoggerProvider.getLogger().warn("No url given. Will not send ${queryParams.get("eId")}")
            return false
        }
        runCatching {
            NetworkUtils.retry(retryStatusCodes = lazyErrorStatusCodes.value, initialDelayMilliSeconds = 1000, appContextService = appContextService, maxRetries = 2) {
                networkingService.fetch(HttpMethod.GET, url, queryParams = queryParams)
            }
        }.onSuccess {
            LoggerProvider.getLogger().debug("Set URL for real time event service")
            currentUrl = url
            // Returns from send itself, because runCatching and onSuccess are inline.
            return true
        }.onFailure { e ->
            LoggerProvider.getLogger().warn("Request to send request via $url failed: ${e.message}")
        }
        return false
    }

}
