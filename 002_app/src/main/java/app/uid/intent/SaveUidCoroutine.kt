/*
 * Writes a UID to the same .uid file LocalFileUidProvider reads, holding LocalFileUidProvider.LOCK
 * and wrapped in AppUtils.lockPerProcess.
 */
package app.uid.intent

import app.uid.event.UidSaveEvent
import app.uid.event.UidSaveFailedEvent
import app.utils.AppUtils
import org.slf4j.MarkerFactory
import java.io.File
import java.io.FileOutputStream

class SaveUidCoroutine(private val provider: LocalFileUidProvider, private val uid: String) {
    suspend fun save() {
        try {
            synchronized(LocalFileUidProvider.LOCK) {
                val file = File(provider.context.filesDir, ".uid")
                // FileOutputStream truncates any existing content; on any exception the failure is
                // logged and reported, and the method returns before UidSaveEvent is sent.
                AppUtils.lockPerProcess(FileOutputStream(file)) {
                    use { stream -> stream.write(uid.toByteArray()) }
                }
            }
        } catch (t: Throwable) {
            provider.logger.error(MarkerFactory.getMarker("UID"), "Failed saving UID to local file", t)
            provider.analytics.logEvent(UidSaveFailedEvent(uid, t))

            return
        }

        provider.analytics.logEvent(UidSaveEvent(uid))
    }
}
