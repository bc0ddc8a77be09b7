package app.network2

import app.remote.config.model.ConfigRoot
import app.remote.config.model.FetchState
import app.remoteconfig.events.RequestOkEvent
import app.remoteconfig.events.RequestParseErrorDetailsEvent
import app.remoteconfig.events.RequestParseErrorEvent
import app.json.RetryException
import com.ixtenix.felis.core.config.RemoteConfigRepositoryImpl
import felis.logging.LoggerHolder
import kotlinx.coroutines.CoroutineScope
import okhttp3.ResponseBody
import org.slf4j.MarkerFactory

/**
 * Refreshes the remote config. Returns true when the cache is still fresh or a new response was
 * applied, and false on a download, parse or save failure.
 */
internal class RefreshConfigLambda(
    private val repository: RemoteConfigRepositoryImpl
) {

    suspend operator fun invoke(scope: CoroutineScope): Boolean {
        val repo = repository
        // Cache and preferences are read only after the repository finishes initializing.
        repo.awaitInitialization()

        // A cached config younger than a day with no pending refresh reasons needs no download.
        if (repo.cachedResponse != null) {
            val cache = repo.configCache
            if (System.currentTimeMillis() - cache.preferences.getLastRefreshTime() < 86400000L &&
                cache.preferences.getPendingRefreshReasons().isEmpty()
            ) {
                return true
            }
        }

        // Only the first pending reason is sent. It is removed only after the response is saved,
        // so a failed refresh sends it again next time.
        val pendingReason = repo.preferences.getPendingRefreshReasons().firstOrNull()
        repo.state.postValue(FetchState.Fetching)

        val fetchResult: Pair<String, ResponseBody>
        try {
            val fetcher = repo.configFetcher
            val currentConfig = repo.loadCurrentConfig()
            fetchResult = fetcher.fetch(currentConfig, repo.preferences.getLastRefreshTime(), pendingReason)
        } catch (e: RetryException) {
            LoggerHolder.logger.error(
                MarkerFactory.getMarker("RemoteConfig"),
                "Error while downloading config response",
                e
            )
            val state = repo.state
            val failed = FetchState.Failed(e)
            state.handler.post { state.value = failed }
            return false
        }

        val (requestId, body) = fetchResult
        val startTime = System.currentTimeMillis()
        // Reads the whole body once. The same text is reused for parsing, for caching and for the
        // error details event.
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
            val state = repo.state
            val failed = FetchState.Failed(e)
            state.handler.post { state.value = failed }
            val eventSink = repo.eventSink.get()
            val event = RequestParseErrorEvent(
                repo.environmentInfo.getLibraryVersion(),
                requestId,
                e,
                repo.currentConfig?.timestamp
            )
            eventSink.trackEvent(event)
            // The raw response text is reported only when this flag is set.
            if (eventSink.getFlag("remote-config-error") == true) {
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

        // When this returns true, nothing from the response is stored and the pending reason is
        // kept.
        if (repo.handleUidOverride(parsedConfig)) {
            return true
        }

        repo.currentConfig = parsedConfig
        repo.cachedResponse = responseText
        repo.eventSink.get().trackEvent(
            RequestOkEvent(
                repo.environmentInfo.getLibraryVersion(),
                requestId,
                repo.currentConfig?.timestamp
            )
        )

        try {
            repo.configCache.storageCache.put("remoteConfig", responseText, true)
            repo.preferences.setLastRefreshTime(startTime)
            repo.preferences.setAppVersion(repo.environmentInfo.getAppVersion())
            // Skipped when no reason was sent, because removing from an empty list throws.
            if (pendingReason != null) {
                repo.preferences.editPendingRefreshReasons(RemoveFirstReasonLambda.instance)
            }
        } catch (e: Exception) {
            repo.logger.error(MarkerFactory.getMarker("RemoteConfig"), "Saving cache failed", e)
            return false
        }

        repo.state.postValue(FetchState.Success)
        return true
    }
}
