/*
 * Asks other installed apps for a UID, one at a time, and returns the first non-empty one or null.
 * For each candidate package it builds an implicit "<package>.UID" intent and skips packages with
 * no matching activity. Once the foreground gate's lifecycle is resumed, it starts that activity
 * for a result. It accepts a returned content URI only if the candidate's own provider serves it,
 * then reads the UID through IntentUidReader on the storage dispatcher. Each outcome (success,
 * user cancel, timeout, other failure) is reported to the analytics sink.
 */
package app.uid.provider

import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import androidx.lifecycle.whenResumed
import app.analytics.dispatch.EventSink
import app.context.ForegroundGate
import app.uid.event.UidFromInstalledApp
import app.uid.event.UidFromInstalledAppFailed
import app.uid.event.UidFromInstalledAppTimeout
import app.uid.intent.UidRequestActivitiesHandler
import com.ixtenix.felis.core.info.InstalledAppsProvider
import felis.logging.LoggerHolder
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import org.slf4j.Logger
import org.slf4j.MarkerFactory

/**
 * The dispatchers are injected: main is used for starting activities, storage for reading the
 * returned content.
 */
internal class FileProviderProbe(
        private val applicationState: ForegroundGate,
        internal val context: Context,
        private val requestActivitiesHandler: UidRequestActivitiesHandler,
        private val installedAppsProvider: InstalledAppsProvider,
        internal val analytics: EventSink,
        private val mainDispatcher: CoroutineDispatcher,
        private val storageDispatcher: CoroutineDispatcher
) : UidProvider {

    internal val logger: Logger = LoggerHolder.logger()

    override suspend fun getUid(): String? {
        return withContext(mainDispatcher) {
            val appPackageName = context.packageName

            val packageManager = context.packageManager
            // Compared against the activity's result code, not used as a request code.
            val installedAppRequestCode = -1

            val installedApps =
                    installedAppsProvider.getInstalledApps().map { it.packageName }

            for (appId in installedApps) {
                // A substring check, not equality. For example, if this app is
                // "com.example.app.lite", an installed "com.example.app" is skipped as well.
                if (appPackageName.contains(appId)) {
                    logger.debug(MarkerFactory.getMarker("UID"), "Skipping application '$appId'...")
                    continue
                }

                val intent = Intent().apply {
                    action = "$appId.UID"
                    type = "text/plain"
                }

                logger.debug(MarkerFactory.getMarker("UID"), "Checking for intent availability: '${intent.action}'...")
                var appReady = false
                try {
                    // MATCH_ALL widens the lookup so that no matching activity is missed by
                    // default filtering. A null result means the candidate offers no UID activity.
                    if (intent.resolveActivityInfo(packageManager, PackageManager.MATCH_ALL) == null) {
                        logger.debug(MarkerFactory.getMarker("UID"), "Intent not available: '${intent.action}'")
                        continue
                    }

                    logger.debug(MarkerFactory.getMarker("UID"), "Polling app with intent action: '${intent.action}'...")
                    // Suspends until the gate's lifecycle is RESUMED, so the transparent activity
                    // is only launched while this app is in the foreground. A null block result
                    // moves on to the next app.
                    applicationState.getLifecycle().whenResumed {
                        val result =
                                withContext(mainDispatcher) { requestActivitiesHandler.startActivityForResult(context, mainDispatcher, intent) }
                        // Only a result carrying result code -1 (RESULT_OK) is accepted. Any other result
                        // counts as no UID.
                        if (result.resultCode != installedAppRequestCode) {
                            return@whenResumed null
                        }

                        // A missing result intent makes the let block skip, so the block yields
                        // null.
                        result.data?.let {
                            val uri = it.data
                            // Rejects URIs that are not content URIs, or that come from a provider
                            // other than the one owned by the app being probed.
                            if (uri == null || !isProvidedBy(uri, appId)) {
                                return@whenResumed null
                            }
                            val uid = withContext(storageDispatcher) { IntentUidReader(it, this@FileProviderProbe).getUid() }
                            if (uid.isNullOrEmpty()) {
                                return@whenResumed null
                            }
                            appReady = true
                            return@whenResumed uid
                        }
                    }?.run {
                        // Returns the UID straight out of the outer withContext, ending the loop.
                        // The finally block still runs first.
                        return@withContext this
                    }

                    logger.debug(MarkerFactory.getMarker("UID"), "Didn't receive UID, trying next app...")
                } catch (ex: UidRequestActivitiesHandler.ActivityCancelledException) {
                    logger.warn(MarkerFactory.getMarker("UID"), "Activity canceled: '${intent.action}'", ex)
                    analytics.trackEvent(UidFromInstalledAppFailed(appId,
                            "FileProvider", "user closed transparent activity", ex))

                } catch (ex: UidRequestActivitiesHandler.ActivityTimeoutException) {
                    logger.warn(MarkerFactory.getMarker("UID"), "Timeout while waiting for: '${intent.action}'", ex)
                    analytics.trackEvent(
                            UidFromInstalledAppTimeout(appId, "FileProvider",
                                    "waited more than 2500ms"))

                } catch (ex: CancellationException) {
                    throw ex
                } catch (ex: Exception) {
                    logger.warn(MarkerFactory.getMarker("UID"), "Unable to start activity for result for action: '${intent.action}'", ex)
                    analytics.trackEvent(
                            UidFromInstalledAppFailed(appId, "FileProvider", "starting activity failed", ex))

                } finally {
                    // Set only after a non-empty UID is read. This means success is tracked
                    // exactly once, just before the early return. The continue paths and failures
                    // leave it false.
                    if (appReady) {
                        analytics.trackEvent(UidFromInstalledApp(appId, "FileProvider"))
                    }
                }
            }
            // Reached when no candidate yields a UID.
            null
        }
    }

    private fun isProvidedBy(uri: Uri, packageName: String): Boolean {
        if (uri.scheme != ContentResolver.SCHEME_CONTENT) return false
        val authority = uri.authority ?: return false
        val provider = context.packageManager.resolveContentProvider(authority, 0) ?: return false
        return provider.packageName == packageName && provider.packageName != context.packageName
    }

    private suspend fun readFile(intent: Intent): String? = withContext(storageDispatcher) {
        val uri = intent.data ?: return@withContext null
        context.contentResolver.openInputStream(uri)?.bufferedReader()?.use { it.readText() }
    }
}
