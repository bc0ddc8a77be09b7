/*
 * Gives one shared SLF4J logger named felis, created on first access.
 */
package app.logging

import org.slf4j.Logger
import org.slf4j.LoggerFactory

object LoggerHolder {

    private val loggerLazy = lazy { LoggerFactory.getLogger("felis") }

    val logger: Logger get() = loggerLazy.value
}
