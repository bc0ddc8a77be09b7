/*
 * Reads the UID from a ".uid" file in the app's files directory on the injected dispatcher, and
 * writes it there through UidFileWriteTask. Reads and writes both synchronize on the shared LOCK
 * and wrap their stream in lockPerProcess. Every invalid or failed read is reported as
 * UidLoadFailed.
 */
package app.uid.provider

import android.content.Context
import app.analytics.dispatch.EventSink
import app.uid.event.UidLoadFailed
import app.util.lockPerProcess
import felis.logging.LoggerHolder
import java.io.File
import java.io.FileInputStream
import java.io.InputStreamReader
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import org.slf4j.MarkerFactory

internal class LocalFileUidProvider(
    val context: Context,
    val analytics: EventSink,
    val dispatcher: CoroutineDispatcher
) : UidProvider {

    companion object {

        // Guards the UID file against concurrent reads and writes
        val LOCK = Any()
    }


    val logger = LoggerHolder.logger()


    override suspend fun getUid(): String? = withContext(dispatcher) {
        // A missing file returns null with no event. A read error is kept as the pair's second
        // value, not thrown, so logging and tracking happen after the lock is released.
        val (uid, error) = synchronized(LOCK) {
            val file = File(context.filesDir, ".uid")
            if (!file.exists()) {
                return@withContext null
            }

            try {
                FileInputStream(file).lockPerProcess {
                    InputStreamReader(this, Charsets.UTF_8).use { it.readText().trim() }
                } to null
            }
            catch (t: Throwable) {
                null to t
            }
        }

        // Empty content and the literal text "null" are both invalid. Without a captured error
        // they are reported with a generic "Invalid file content" exception.
        if (!uid.isNullOrEmpty() && uid != "null") {
            logger.info(MarkerFactory.getMarker("UID"), "UID retrieved from local file: '$uid'")
            return@withContext uid
        }

        val failure = error ?: Exception("Invalid file content")
        analytics.trackEvent(UidLoadFailed(failure))
        logger.error(MarkerFactory.getMarker("UID"), "Retrieving UID from local file failed", failure)

        return@withContext null
    }

    /**
     * The UID from the ".uid" file, as getUid reads it.
     */
    suspend fun read(): String? = getUid()

    /**
     * Writes the UID to the ".uid" file through UidFileWriteTask.
     */
    suspend fun write(uid: String) = UidFileWriteTask(this, uid).write()
}
