/*
 * Runs a suspend function between two debug log lines under the given marker, and the second line
 * reports the elapsed wall-clock milliseconds.
 */
package felis.util

import felis.logging.LoggerHolder

object WaitingLogger {
    suspend fun waitFor(marker: org.slf4j.Marker, entry: String, function: suspend () -> Unit) {
        val logger = LoggerHolder.logger()
        logger.debug(marker, "Waiting for $entry...")
        val startTime = System.currentTimeMillis()
        // If function throws, the finished line is not logged.
        function()
        logger.debug(marker, "Waiting for $entry finished, total waiting time: ${System.currentTimeMillis() - startTime} ms")
    }
}
