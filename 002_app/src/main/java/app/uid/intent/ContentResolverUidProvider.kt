/*
 * Looks for a shared UID in other installed apps by querying each app's content provider on the
 * given dispatcher. provideUid walks the installed package list in order and calls readUid for
 * each package. It returns the first non-empty value, or null when no package yields one. readUid
 * builds the provider URI from the package name and scans the cursor for the row whose id is 2. It
 * logs each success or failure to both the logger and the analytics service.
 */
package app.uid.intent

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import app.analytics.Analytics
import felis.logging.LoggerHolder
import app.uid.event.UidFromAppEvent
import app.uid.event.UidFromAppFailedEvent
import com.ixtenix.felis.core.info.InstalledAppsProvider
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import org.slf4j.Logger
import org.slf4j.MarkerFactory

internal class ContentResolverUidProvider(
    private val context: Context,
    private val installedAppsProvider: InstalledAppsProvider,
    private val analytics: Analytics,
    private val dispatcher: CoroutineDispatcher
) : UidProvider {

    private val logger: Logger = LoggerHolder.logger()

    override suspend fun provideUid(): String? = withContext(dispatcher) {
        val contentResolver = context.contentResolver
        val projection = arrayOf("id", "value")
        val packageNames =
            installedAppsProvider.getInstalledApps().map { it.packageName }
        packageNames.forEach { packageName ->
            if (context.packageName.contains(packageName)) {
                // Skip this app's own package
                return@forEach
            }
            val uid = readUid(contentResolver, projection, packageName)
            if (uid != null) {
                return@withContext uid
            }
        }

        return@withContext null
    }

    private fun readUid(
        contentResolver: ContentResolver,
        projection: Array<out String>,
        packageName: String
    ): String? {
        var uid: String? = null
        val uri = Uri.parse(
            String.format(
                "content://%s/%s/%s", packageName + ".o7common.contentprovider", "data", 2
            )
        )
        logger.debug(MarkerFactory.getMarker("UID"), "Querying common UID via ContentProvider: '${uri}'...")
        try {
            contentResolver.query(uri, projection, null, null, null)?.use { cursor ->
                val idColumn = cursor.getColumnIndex("id")
                val uidColumn = cursor.getColumnIndex("value")
                // Scanning stops at the first id-2 row whose value is non-null; a null value in
                // that row lets the loop keep going.
                while (cursor.moveToNext() && uid == null) {
                    val id = cursor.getInt(idColumn)
                    if (id == 2) {
                        uid = cursor.getString(uidColumn)
                    }
                }
            }
        } catch (e: Throwable) {
            // A failure of any kind is caught here and turned into null, so provideUid moves on to
            // the next package instead of aborting.
            logger.error(
                MarkerFactory.getMarker("UID"), "Failed getting UID from installed app '$packageName' via ContentProvider", e
            )
            analytics.logEvent(UidFromAppFailedEvent(packageName, "ContentProvider", null, e))
            return null
        }
        // An empty string counts as no answer, and a null cursor also ends here, returning null.
        if (!uid.isNullOrEmpty()) {
            logger.info(MarkerFactory.getMarker("UID"), "Got UID from installed app '$packageName' via ContentProvider: '$uid'")
            analytics.logEvent(UidFromAppEvent(packageName, "ContentProvider"))
        } else {
            logger.debug(
                MarkerFactory.getMarker("UID"), "Got empty UID from installed app '$packageName' via ContentProvider"
            )
            return null
        }
        return uid
    }

}
