/*
 * Loads the remote config, returning early when the cached response is still fresh and no refresh
 * is pending. Otherwise it fetches the root and the config body, parses the body, and on success
 * stores the result in memory, in the storage cache and in the metadata store. A failure at the
 * download, parse or save step posts a Failure to fetchResult and returns false. A true result
 * means the cache was reused, a uid override took over, or the new config was saved. fetchResult
 * is set to Empty before the request and to Loading after a successful save.
 */
package app.remoteconfig

import app.analytics.Analytics
import felis.logging.LoggerHolder
import app.networking.RetryException
import app.remoteconfig.events.ParseErrorDetailsEvent
import app.remoteconfig.events.ParseErrorEvent
import app.remoteconfig.events.RequestOkEvent
import app.remoteconfig.model.ConfigRoot
import app.remoteconfig.model.FetchResult
import app.remoteconfig.model.RefreshReason
import com.ixtenix.felis.core.config.RemoteConfigRepositoryImpl
import okhttp3.ResponseBody
import org.slf4j.MarkerFactory

suspend fun loadConfigCoroutine(t: RemoteConfigRepositoryImpl): Boolean {
    t.upgradeCache()

    // A cached response stays valid for a day unless a refresh is pending
    if (t.lastResponse != null) {
        // 86400000 ms is 24 hours, so a fetch made 25 hours ago is expired and a fetch made 23
        // hours ago is not.
        val isExpired = System.currentTimeMillis() - t.remoteConfigCache.metadata.getFetchTime() >= 86400000
        if (!isExpired && t.remoteConfigCache.metadata.pendingRefreshReasons().isEmpty()) {
            return true
        }
    }

    var refreshReason: RefreshReason? = null
    if (t.metadataStore.pendingRefreshReasons().isNotEmpty()) {
        // The oldest pending reason is sent with the request and removed once the response is saved.
        refreshReason = t.metadataStore.pendingRefreshReasons().first()
    }

    // Clears any earlier result before the download starts.
    t.fetchResult.postValue(FetchResult.Empty)

    val root: ConfigRoot
    var requestId: String
    var body: ResponseBody
    try {
        root = t.fetchRemoteRoot()
        val (requestId1: String, body1: ResponseBody) = t.network.fetch(
            root,
            t.metadataStore.getFetchTime(),
            refreshReason
        )
        requestId = requestId1
        body = body1
    } catch (e: RetryException) {
        LoggerHolder.getLogger().error(MarkerFactory.getMarker("RemoteConfig"), "Error while downloading config response", e)
        val error: FetchResult = FetchResult.Failure(e)
        t.fetchResult.handler.post { t.fetchResult.dispatchValue(error) }
        return false
    }

    // The time is taken before the body is read, and it is stored as the fetch time only after the
    // cache write succeeds.
    val currentTime = System.currentTimeMillis()
    // The body is read once, and the same text is parsed, attached to the detailed error event and
    // written to the cache.
    val string: String = body.string()
    var config: ConfigRoot
    try {
        config = t.parseResponse(string)
    } catch (e: Exception) {
        LoggerHolder.getLogger().error(
            MarkerFactory.getMarker("RemoteConfig"),
            "Error while parsing config response",
            e
        )
        val error: FetchResult = FetchResult.Failure(e)
        t.fetchResult.handler.post { t.fetchResult.dispatchValue(error) }
        val analytics: Analytics = t.analyticsProvider.get()
        val event = ParseErrorEvent(
            t.appInfo.getLibraryVersion(),
            requestId,
            e,
            t.latestConfig?.timeStamp
        )
        analytics.logEvent(event)
        // The detailed event carries the raw response and is sent only when this analytics group
        // is enabled.
        if (analytics.isGroupEnabled("remote-config-error") == true) {
            val event = ParseErrorDetailsEvent(t.appInfo.getLibraryVersion(), requestId, e, string)
            analytics.logEvent(event)
        }
        return false
    }

    // When the override handles the config, the function returns true without storing the config
    // or logging RequestOkEvent.
    if (t.handleUidOverride(config)) {
        return true
    }

    // The in-memory state changes before the cache write, so a failed save leaves it newer than
    // the stored copy.
    t.latestConfig = config
    t.lastResponse = string

    val analytics = t.analyticsProvider.get()
    val event = RequestOkEvent(t.appInfo.getLibraryVersion(), requestId, config.timeStamp)

    analytics.logEvent(event)

    try {
        t.remoteConfigCache.storageCache.put("remoteConfig", string, true)
        t.metadataStore.setFetchTime(currentTime)
        t.metadataStore.setAppVersion(t.appInfo.version())

        if (refreshReason != null) {
            t.metadataStore.editPendingRefreshReasons { list ->
                list.removeFirst()
            }
        }
    } catch (e: Exception) {
        t.logger.error(MarkerFactory.getMarker("RemoteConfig"), "Saving cache failed", e)
        val error: FetchResult = FetchResult.Failure(e)
        t.fetchResult.handler.post { t.fetchResult.dispatchValue(error) }
        return false
    }

    t.fetchResult.postValue(FetchResult.Loading)

    return true
}
