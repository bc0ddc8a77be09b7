package felis.logging

import p.b.b
import p.b.c

object LoggerHolder {

    /**
     * Created on the first logger() call and then shared. Lazy is synchronized by default.
     */
    private val loggerLazy: Lazy<b> = lazy { c.b("felis") }

    @JvmStatic
    fun logger(): b = loggerLazy.value
}
