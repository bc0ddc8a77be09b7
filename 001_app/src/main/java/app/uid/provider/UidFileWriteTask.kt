/*
 * Overwrites the ".uid" file with one UID under the same LOCK that LocalFileUidProvider takes when
 * reading. It reports UidSaved on success or UidSaveFailed on any error.
 */
package app.uid.provider

import app.uid.event.UidSaveFailed
import app.uid.event.UidSaved
import app.util.lockPerProcess
import java.io.File
import java.io.FileOutputStream
import org.slf4j.MarkerFactory

internal class UidFileWriteTask(
    val provider: LocalFileUidProvider,
    val uid: String
) {

    suspend fun write() {
        try {
            synchronized(LocalFileUidProvider.LOCK) {
                FileOutputStream(File(provider.context.filesDir, ".uid")).lockPerProcess {
                    use { it.write(uid.toByteArray(Charsets.UTF_8)) }
                }
            }
        }
        catch (t: Throwable) {
            provider.logger.error(MarkerFactory.getMarker("UID"), "Failed saving UID to local file", t)
            provider.analytics.trackEvent(UidSaveFailed(uid, t))
            return
        }

        provider.analytics.trackEvent(UidSaved(uid))
    }
}
