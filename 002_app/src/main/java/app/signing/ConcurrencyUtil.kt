/*
 * Logs at debug level before and after a suspending block, including the wall-clock milliseconds
 * the block took.
 */
package app.signing

import felis.logging.LoggerHolder

object ConcurrencyUtil {

    suspend fun logExecutionTime(
        scope: org.slf4j.Marker,
        description: String,
        block: suspend () -> Unit
    ) {
        val logger = LoggerHolder.getLogger()
        logger.debug(scope, "Waiting for $description...")
        val timeMillis = System.currentTimeMillis()
        // If the block throws, the exception propagates and the finishing message is never logged.
        block()
        val jobFinishedTimeMillis = System.currentTimeMillis()
        logger.debug(scope, "Waiting for $description finished, total waiting time: ${jobFinishedTimeMillis - timeMillis} ms")
    }
}
