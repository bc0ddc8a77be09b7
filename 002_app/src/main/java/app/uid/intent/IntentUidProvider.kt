/*
 * Asks each other installed app, one at a time, for a UID. For each app it starts an activity for
 * result, using an action built from that app's package name, and returns the first non-empty
 * value read from the returned data. The loop runs on the main dispatcher and waits for the
 * lifecycle to be resumed before each request. Reading is handed to readFile on the storage
 * dispatcher. Each app's outcome is logged and, for success and failures, sent to analytics.
 * Failures move on to the next app, while coroutine cancellation stops the whole search.
 */
package app.uid.intent

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import androidx.lifecycle.whenResumed
import felis.logging.LoggerHolder
import app.analytics.Analytics
import app.uid.event.UidFromAppEvent
import app.uid.event.UidFromAppFailedEvent
import app.uid.event.UidFromAppTimeoutEvent
import app.lifecycle.LifecycleWaiter
import app.uid.intent.UidProvider
import com.ixtenix.felis.core.info.InstalledAppsProvider
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import org.slf4j.MarkerFactory

internal class IntentUidProvider(
    private val applicationState: LifecycleWaiter,
    internal val context: Context,
    private val requestActivitiesHandler: UidRequestActivitiesHandler,
    private val installedAppsProvider: InstalledAppsProvider,
    internal val analytics: Analytics,
    private val mainDispatcher: CoroutineDispatcher,
    private val storageDispatcher: CoroutineDispatcher
) : UidProvider {

    val logger = LoggerHolder.logger()

    override suspend fun provideUid(): String? = withContext(mainDispatcher) {
        val ourAppId = context.packageName
        val packageManager = context.packageManager
        val installedApplications = installedAppsProvider.getInstalledApps()

        installedApplications.map { it.packageName }.forEach { appId ->

            if (ourAppId.contains(appId)) {
                logger.info(MarkerFactory.getMarker("UID"), "Skipping application '$appId'...")
                return@forEach
            }

            val intent = Intent().apply {
                // The action is the package name plus ".UID", e.g. "com.example.UID", so each app
                // is queried on its own action.
                action = "$appId.UID"
                type = "text/plain"
            }

            logger.info(MarkerFactory.getMarker("UID"), "Checking for intent availability: '${intent.action}'...")

            // Set once a non-empty UID was read from this app
            var isLogEventValid = false

            try {
                // Only apps with an activity resolvable for this action are polled. The others are
                // skipped without any analytics event.
                val intentExists =
                    intent.resolveActivityInfo(packageManager, PackageManager.MATCH_ALL) != null
                if (!intentExists) {
                    logger.info(MarkerFactory.getMarker("UID"), "Intent not available: '${intent.action}'")
                    return@forEach
                }
                logger.info(MarkerFactory.getMarker("UID"), "Polling app with intent action: '${intent.action}'...")

                // whenResumed suspends until the lifecycle is at least RESUMED before starting the
                // request. A non-OK result code, missing data or an empty read all make the block
                // yield null, so the loop tries the next app.
                val uid = applicationState.lifecycle.whenResumed {
                    val activityResult =
                        requestActivitiesHandler.startActivityForResult(context, mainDispatcher, intent)
                    if (activityResult.resultCode != Activity.RESULT_OK) {
                        return@whenResumed null
                    }
                    val uri = activityResult.data ?: return@whenResumed null
                    val uid = readFile(uri)
                    if (uid.isNullOrEmpty()) {
                        return@whenResumed null
                    } else {
                        // This flag is read in finally, so the success event is still logged when
                        // return@withContext leaves the loop from inside the try.
                        isLogEventValid = true
                        return@whenResumed uid
                    }
                }

                uid?.let {
                    // Returns from provideUid as a whole, so the first app that supplies a UID
                    // ends the search.
                    return@withContext uid
                }

                logger.info(MarkerFactory.getMarker("UID"), "Didn't receive UID, trying next app...")
            } catch (e: UidRequestActivitiesHandler.CanceledException) {
                logger.error(MarkerFactory.getMarker("UID"), "Activity canceled: '${intent.action}'", e)
                analytics.logEvent(
                    UidFromAppFailedEvent(
                        appId,
                        "FileProvider",
                        "user closed transparent activity",
                        e
                    )
                )
            } catch (e: UidRequestActivitiesHandler.TimeoutException) {
                logger.error(MarkerFactory.getMarker("UID"), "Timeout while waiting for: '${intent.action}'", e)
                analytics.logEvent(
                    UidFromAppTimeoutEvent(
                        appId,
                        "FileProvider",
                        "waited more than 2500ms"
                    )
                )
            } catch (e: CancellationException) {
                // Rethrowing here keeps the generic Exception catch below from swallowing
                // cancellation, so cancelling the caller stops the search instead of moving on to
                // the next app.
                throw e
            } catch (e: Exception) {
                logger.error(
                    MarkerFactory.getMarker("UID"),
                    "Unable to start activity for result for action: '${intent.action}'",
                    e
                )
                analytics.logEvent(
                    UidFromAppFailedEvent(
                        appId,
                        "FileProvider",
                        "starting activity failed",
                        e
                    )
                )
            } finally {
                // finally runs both on the early return and after caught failures. Only a
                // non-empty UID sets the flag, so failed apps log just their failure event.
                if (isLogEventValid) {
                    analytics.logEvent(UidFromAppEvent(appId, "FileProvider"))
                }
            }
        }

        // Reached when no app supplied a UID, including when the installed list is empty.
        null
    }

    /**
     * Reads on the storage dispatcher. Any exception from IntentFileReader becomes null, which the
     * caller treats the same as receiving no UID.
     */
    private suspend fun readFile(uri: Intent): String? =
        withContext(storageDispatcher) {
            kotlin.runCatching {
                IntentFileReader(uri, this@IntentUidProvider).read()
            }.getOrNull()
        }

}
