/*
 * Reads a UID that another app returned as a content URI inside an Intent. The sender's id is
 * taken from the action, and the URI is opened read-only through the provider's ContentResolver.
 * The text is read and trimmed under AppUtils.lockPerProcess. Every failure, whether an exception
 * or empty content, logs, sends a UidFromAppFailedEvent tagged FileProvider and yields null.
 */
package app.uid.intent

import android.content.Intent
import app.uid.event.UidFromAppFailedEvent
import app.utils.AppUtils
import org.slf4j.MarkerFactory
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.Reader

class IntentFileReader(private val intent: Intent, private val provider: IntentUidProvider) {

    suspend fun read(): String? {
        // No URI means nothing was returned, so null comes back without any failure event.
        val data = intent.data ?: return null
        val action = intent.action
        // The sending app's id is the action with the return-file suffix removed
        val appId =
            if (action?.endsWith(".ACTION_RETURN_FILE") == true)
                // For example, an action a.b.ACTION_RETURN_FILE gives appId a.b, while any other
                // or null action gives unknown.
                action.replace(".ACTION_RETURN_FILE", "")
            else "unknown"

        provider.logger.debug(MarkerFactory.getMarker("UID"), "Reading file URI: '${intent.data}', appId: '$appId'...")

        val uid = try {
            // openFileDescriptor may return null, which leaves uid null and falls through to the
            // empty-content branch below; use closes the descriptor either way.
            provider.context.contentResolver.openFileDescriptor(data, "r")?.use { pfd ->
                AppUtils.lockPerProcess(FileInputStream(pfd.fileDescriptor)) {
                    reader().use(Reader::readText).trim()
                }
            }
        } catch (e: FileNotFoundException) {
            provider.logger.warn(MarkerFactory.getMarker("UID"), "File not found", e)
            provider.analytics.logEvent(
                UidFromAppFailedEvent(
                    appId,
                    "FileProvider",
                    null,
                    e
                )
            )
            return null
        } catch (e: SecurityException) {
            provider.logger.error(MarkerFactory.getMarker("UID"), "Security exception", e)
            provider.analytics.logEvent(
                UidFromAppFailedEvent(
                    appId,
                    "FileProvider",
                    null,
                    e
                )
            )
            return null
        } catch (t: Throwable) {
            provider.logger.error(MarkerFactory.getMarker("UID"), "Failed reading file", t)
            provider.analytics.logEvent(
                UidFromAppFailedEvent(
                    appId,
                    "FileProvider",
                    null,
                    t
                )
            )
            return null
        }

        return if (uid.isNullOrEmpty()) {
            provider.logger.warn(MarkerFactory.getMarker("UID"), "Got empty UID from '$appId'")
            provider.analytics.logEvent(
                UidFromAppFailedEvent(
                    appId,
                    "FileProvider",
                    "uid is invalid",
                    null
                )
            )
            null
        } else {
            provider.logger.info(MarkerFactory.getMarker("UID"), "Got UID from '$appId' via Intent: '$uid'")
            uid
        }
    }
}
