/*
 * Reads a UID from other installed apps by querying each app's content provider on an injected
 * dispatcher. getUid walks apps in the order InstalledAppsProvider returns them and skips any
 * whose package name is contained in this app's own. It returns the first non-empty value that
 * readUid finds. readUid logs each query and reports success or any thrown error to the event
 * sink. An empty or missing value yields null and sends no event.
 */
package app.uid.provider

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import app.analytics.dispatch.EventSink
import app.uid.event.UidFromInstalledApp
import app.uid.event.UidFromInstalledAppFailed
import com.ixtenix.felis.core.info.InstalledAppsProvider
import felis.logging.LoggerHolder
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import org.slf4j.MarkerFactory

class InstalledAppsUidReader(
    private val context: Context,
    private val installedAppsProvider: InstalledAppsProvider,
    private val analytics: EventSink,
    private val dispatcher: CoroutineDispatcher
) : UidProvider {

    private val logger = LoggerHolder.logger()

    /**
     * The query work runs on the injected dispatcher, not the caller's context. The result is null
     * when no app is listed or no app yields a UID.
     */
    override suspend fun getUid(): String? = withContext(dispatcher) {
        val contentResolver = context.contentResolver
        val projection = arrayOf("id", "value")

        val priority = installedAppsProvider.getInstalledApps()
                .map { it.packageName }

        priority.forEach { packageName ->
            // Skip apps whose package name is part of this app's own package name
            if (!context.packageName.contains(packageName)) {
                val uid = readUid(contentResolver, projection, packageName)
                if (uid != null) {
                    // The first hit wins, and later apps are never queried.
                    return@withContext uid
                }
            }
        }
        return@withContext null
    }

    private fun readUid(contentResolver: ContentResolver, projection: Array<String>, packageName: String): String? {
        var uid: String?

        // Row 2 of the installed app's common data provider holds the UID
        val uri = Uri.parse(String.format(
                "content://%s/%s/%s", "$packageName.o7common.contentprovider", "data", 2))

        logger.debug(MarkerFactory.getMarker("UID"), "Querying common UID via ContentProvider: '${uri}'...")
        try {
            // A null cursor leaves uid null, and use closes the cursor on every path.
            uid = contentResolver.query(uri, projection, null, null, null)
                    ?.use { cursor ->
                        val idColumnIndex = cursor.getColumnIndex("id")
                        val valueColumnIndex = cursor.getColumnIndex("value")
                        var result: String? = null

                        // The loop stops at the first row with id 2 and a non-null value. A null
                        // value in that row keeps the scan going.
                        while (cursor.moveToNext() && result == null) {
                            if (cursor.getInt(idColumnIndex) != 2) {
                                continue
                            }
                            result = cursor.getString(valueColumnIndex)
                        }
                        return@use result
                    }
        } catch (t: Throwable) {
            logger.error(MarkerFactory.getMarker("UID"), "Failed getting UID from installed app '$packageName' via ContentProvider", t)
            analytics.trackEvent(UidFromInstalledAppFailed(packageName, "ContentProvider", null, t))
            return null
        }


        // An empty string counts as missing, so it is returned as null without a success event.
        if (uid != null && uid.isNotEmpty()) {
            logger.info(MarkerFactory.getMarker("UID"), "Got UID from installed app '$packageName' via ContentProvider: '$uid'")
            analytics.trackEvent(UidFromInstalledApp(packageName, "ContentProvider"))
        } else {
            logger.debug(MarkerFactory.getMarker("UID"), "Got empty UID from installed app '$packageName' via ContentProvider")
            uid = null
        }

        return uid
    }
}
