package app.logging

import org.slf4j.Logger as b
import org.slf4j.LoggerFactory as c

object LoggerHolder {

    /**
     * Created on first access and then reused. Kotlin's default lazy is synchronized across
     * threads.
     */
    private val loggerLazy = lazy { c.getLogger("felis") }

    val logger: b get() = loggerLazy.value
}
