package felis.logging

import org.slf4j.Logger
import org.slf4j.LoggerFactory

object LoggerHolder {

    /**
     * Created on the first logger() call and then shared. Lazy is synchronized by default.
     */
    private val loggerLazy: Lazy<Logger> = lazy { LoggerFactory.getLogger("felis") }

    @JvmStatic
    fun logger(): Logger = loggerLazy.value

    /** The same logger, for callers that read it as a property. */
    val logger: Logger
        @JvmName("loggerValue") get() = loggerLazy.value

    @JvmStatic
    fun getLogger(): Logger = loggerLazy.value
}
