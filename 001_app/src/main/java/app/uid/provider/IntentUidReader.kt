/*
 * Reads a UID from a file that another app returned through an Intent. The Intent's data URI is
 * opened through the content resolver, and the text is read under lockPerProcess. Every failure is
 * logged and reported to analytics as UidFromInstalledAppFailed, and then null is returned. The
 * FileProviderProbe supplies the context, the logger and the analytics sink.
 */
package app.uid.provider

import android.content.Intent
import app.uid.event.UidFromInstalledAppFailed
import app.util.lockPerProcess
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.InputStreamReader
import org.slf4j.MarkerFactory

internal class IntentUidReader(
    val intent: Intent,
    val provider: FileProviderProbe
) {

    suspend fun getUid(): String? {
        val uri = intent.data
            ?: return null

        // The sender id is the action with the suffix removed, so "x.y.ACTION_RETURN_FILE" gives
        // "x.y". A null action, or one without that suffix, gives "unknown". The id only labels
        // logs and events.
        val fileProviderAppId = intent.action
            .takeIf { it?.endsWith(".ACTION_RETURN_FILE") == true }
            ?.replace(".ACTION_RETURN_FILE", "")
            ?: "unknown"
        provider.logger.debug(MarkerFactory.getMarker("UID"), "Reading file URI: '${intent.data}', appId: '$fileProviderAppId'...")
        val uid = try {
            // The content is trimmed before the emptiness check. A null descriptor and blank
            // content both end as null and fall through to the empty-UID branch below.
            provider.context.contentResolver.openFileDescriptor(uri, "r")?.use { fd ->
                FileInputStream(fd.fileDescriptor).lockPerProcess {
                    InputStreamReader(this, Charsets.UTF_8).use { it.readText().trim() }
                }
            }?.takeIf { it.isNotEmpty() }
        }
        catch (e: FileNotFoundException) {
            provider.logger.warn(MarkerFactory.getMarker("UID"), "File not found", e)
            provider.analytics.trackEvent(UidFromInstalledAppFailed(fileProviderAppId, "FileProvider", null, e))
            return null
        }
        catch (e: SecurityException) {
            provider.logger.error(MarkerFactory.getMarker("UID"), "Security exception", e)
            provider.analytics.trackEvent(UidFromInstalledAppFailed(fileProviderAppId, "FileProvider", null, e))
            return null
        }
        catch (t: Throwable) {
            provider.logger.error(MarkerFactory.getMarker("UID"), "Failed reading file", t)
            provider.analytics.trackEvent(UidFromInstalledAppFailed(fileProviderAppId, "FileProvider", null, t))
            return null
        }

        return if (uid != null) {
            provider.logger.info(MarkerFactory.getMarker("UID"), "Got UID from '$fileProviderAppId' via Intent: '$uid'")
            uid
        }
        else {
            provider.logger.warn(MarkerFactory.getMarker("UID"), "Got empty UID from '$fileProviderAppId'")
            provider.analytics.trackEvent(UidFromInstalledAppFailed(fileProviderAppId, "FileProvider", "uid is invalid", null))
            null
        }
    }
}
