package felis.logging

import org.slf4j.Logger as b
import org.slf4j.LoggerFactory as c

object LoggerHolder {

    /**
     * Created on the first logger() call and then shared. Lazy is synchronized by default.
     */
    private val loggerLazy: Lazy<b> = lazy { c.getLogger("felis") }

    @JvmStatic
    fun logger(): b = loggerLazy.value
}
