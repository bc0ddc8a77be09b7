package app.navidad.logging

import org.slf4j.Logger
import org.slf4j.LoggerFactory

/**
 * Provides access to the shared Navidad logger instance.
 *
 * The logger is created lazily on first use.
 */
object LoggerProvider {
    /**
     * lazy synchronizes by default, so concurrent first calls share one logger.
     */
    private val loggerLazy by lazy { LoggerFactory.getLogger("navidad") }

    fun getLogger(): Logger = loggerLazy
}
