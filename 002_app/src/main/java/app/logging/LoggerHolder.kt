package app.logging

import s.b.b
import s.b.c

object LoggerHolder {

    /**
     * Created on first access and then reused. Kotlin's default lazy is synchronized across
     * threads.
     */
    private val loggerLazy = lazy { c.b("felis") }

    val logger: b get() = loggerLazy.value
}
