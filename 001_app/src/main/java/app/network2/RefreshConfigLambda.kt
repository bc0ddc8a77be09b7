/*
 * Refreshes the remote config. It waits for repository init, then skips the download when the
 * cache is fresh; otherwise it fetches with the first pending reason, parses, applies and caches
 * the response, and drops that reason. Progress is posted to fetchStateLiveData as Fetching, then
 * Failed or Idle. Download, parse and cache-save failures return false, while a fresh cache, a
 * handled UID override or a full success return true.
 */
package app.network2

import app.remote.config.model.ConfigRoot
import app.remote.config.model.FetchState
import app.remoteconfig.events.RequestOkEvent
import app.remoteconfig.events.ParseErrorDetailsEvent as RequestParseErrorDetailsEvent
import app.remoteconfig.events.ParseErrorEvent as RequestParseErrorEvent
import app.json.RetryException
import com.ixtenix.felis.core.config.RemoteConfigRepositoryImpl
import felis.logging.LoggerHolder
import kotlinx.coroutines.CoroutineScope
import okhttp3.ResponseBody
import org.slf4j.MarkerFactory

internal class RefreshConfigLambda(
    private val repository: RemoteConfigRepositoryImpl
) {

    suspend operator fun invoke(scope: CoroutineScope): Boolean {
        val repo = repository
        // Init must finish first, since the cache check below reads rawResponse and cache
        // metadata.
        repo.waitForInit()

        // A cached config younger than a day with no pending refresh reasons needs no download.
        if (repo.rawResponse != null) {
            val cache = repo.cache
            // 86400000 ms is 24 hours, so a cache updated 23 hours ago with no pending reasons
            // returns true without posting any fetch state.
            if (System.currentTimeMillis() - cache.metadata.lastUpdate < 86400000L &&
                cache.metadata.getPendingRefreshReasons().isEmpty()
            ) {
                return true
            }
        }

        // Only the head reason goes with this request, and it is removed after a successful save,
        // so any others wait for later refreshes.
        val pendingReason = repo.metadata.getPendingRefreshReasons().firstOrNull()
        repo.fetchStateLiveData.postValue(FetchState.Fetching)

        val fetchResult: Pair<String, ResponseBody>
        try {
            val fetcher = repo.network
            val currentConfig = repo.fetchConfig()
            fetchResult = fetcher.fetchRemoteConfig(currentConfig, repo.metadata.lastUpdate, pendingReason)
        } catch (e: RetryException) {
            LoggerHolder.logger.error(
                MarkerFactory.getMarker("RemoteConfig"),
                "Error while downloading config response",
                e
            )
            val state = repo.fetchStateLiveData
            val failed = FetchState.Failed(e)
            state.postValue(failed)
            return false
        }

        val (requestId, body) = fetchResult
        // This is captured before the body is read and parsed, so lastUpdate records when handling
        // began, not when the save finished.
        val startTime = System.currentTimeMillis()
        // The text is kept because it is parsed, then cached and stored as rawResponse on success,
        // and sent in the details event on a parse failure.
        val responseText = body.string()
        val parsedConfig: ConfigRoot
        try {
            parsedConfig = repo.parseResponse(responseText)
        } catch (e: Exception) {
            LoggerHolder.logger.error(
                MarkerFactory.getMarker("RemoteConfig"),
                "Error while parsing config response",
                e
            )
            val state = repo.fetchStateLiveData
            val failed = FetchState.Failed(e)
            state.postValue(failed)
            val eventSink = repo.analytics.get()
            val event = RequestParseErrorEvent(
                repo.environmentInfo.getLibraryVersion(),
                requestId,
                e,
                repo.config?.timeStamp
            )
            eventSink.trackEvent(event)
            // The full response text is sent only when this group is enabled; comparing with true
            // treats a null answer as disabled.
            if (eventSink.isGroupEnabled("remote-config-error") == true) {
                eventSink.trackEvent(
                    RequestParseErrorDetailsEvent(
                        repo.environmentInfo.getLibraryVersion(),
                        requestId,
                        e,
                        responseText
                    )
                )
            }
            return false
        }

        // When the override is handled, the parsed config is neither applied nor cached, yet the
        // call still reports success.
        if (repo.handleUidOverride(parsedConfig)) {
            return true
        }

        // In-memory state changes before the cache write, so if saving fails the new config stays
        // in use even though Failed is posted.
        repo.config = parsedConfig
        repo.rawResponse = responseText
        repo.analytics.get().trackEvent(
            RequestOkEvent(
                repo.environmentInfo.getLibraryVersion(),
                requestId,
                repo.config?.timeStamp
            )
        )

        try {
            repo.cache.storageCache.put("remoteConfig", responseText, true)
            repo.metadata.lastUpdate = startTime
            repo.metadata.versionCode = repo.environmentInfo.getSessionTime()
            // The head is dropped only when a reason was sent, because removeFirst throws on an
            // empty list.
            if (pendingReason != null) {
                repo.metadata.update(RemoveFirstReasonLambda.instance)
            }
        } catch (e: Exception) {
            repo.logger.error(MarkerFactory.getMarker("RemoteConfig"), "Saving cache failed", e)
            repo.fetchStateLiveData.postValue(FetchState.Failed(e))
            return false
        }

        repo.fetchStateLiveData.postValue(FetchState.Idle)
        return true
    }
}
