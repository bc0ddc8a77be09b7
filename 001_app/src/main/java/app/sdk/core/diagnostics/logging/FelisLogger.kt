package app.sdk.core.diagnostics.logging

import felis.logging.LoggerHolder
import org.slf4j.Marker

/** The felis logger (LoggerHolder's), under the name the video gallery tracker logs with. */
fun felisLogger(): FelisLogger = FelisLogger

/** The felis logger with the short log(marker, message) form, which logs at debug level. */
object FelisLogger : org.slf4j.Logger by LoggerHolder.logger() {
    fun log(marker: Marker, message: String) = debug(marker, message)
}
