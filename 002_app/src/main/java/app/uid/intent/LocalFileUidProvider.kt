/*
 * Loads a previously saved UID from a .uid file in the app's files directory, on the given
 * dispatcher. Access is serialized in-process through the shared LOCK, which SaveUidCoroutine also
 * takes when writing the same file. A read error, blank content or the literal text null logs an
 * error, sends UidLoadFailedEvent and returns null.
 */
package app.uid.intent

import android.content.Context
import app.analytics.Analytics
import felis.logging.LoggerHolder
import app.uid.event.UidLoadFailedEvent
import app.utils.AppUtils
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import org.slf4j.Logger
import org.slf4j.MarkerFactory
import java.io.File
import java.io.FileInputStream
import java.io.Reader

class LocalFileUidProvider(
    val context: Context,
    val analytics: Analytics,
    val dispatcher: CoroutineDispatcher
) : UidProvider {
    val logger: Logger = LoggerHolder.getLogger()

    override suspend fun provideUid(): String? = withContext(dispatcher) {
        // Captured inside the lock so the failure can be reported after leaving it.
        var error: Throwable? = null
        val uid = synchronized(LOCK) {
            val file = File(context.filesDir, ".uid")
            if (!file.exists()) {
                // A missing file is not reported as a failure
                return@withContext null
            } else {
                try {
                    val uid = AppUtils.lockPerProcess(FileInputStream(file)) {
                        reader().use(Reader::readText).trim()
                    }

                    uid
                } catch (t: Throwable) {
                    error = t
                    null
                }
            }
        }

        // For example, a file holding only spaces trims to empty and is reported as Invalid file
        // content, since no exception was caught.
        if (uid.isNullOrEmpty() || (uid == "null")) {
            if (error == null) {
                error = Exception("Invalid file content")
            }

            analytics.logEvent(UidLoadFailedEvent(error))
            logger.error(MarkerFactory.getMarker("UID"), "Retrieving UID from local file failed", error)

            null
        } else {
            logger.info(MarkerFactory.getMarker("UID"), "UID retrieved from local file: '$uid'")
            uid
        }
    }

    companion object {
        internal val LOCK = Any()
    }
}
