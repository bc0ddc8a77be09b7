package ad.format

object NavidadLogger {
    /**
     * Created on the first getLogger call and reused after that; lazy initialization is
     * synchronized by default.
     */
    private val loggerInstance by lazy { Log(org.slf4j.LoggerFactory.getLogger("navidad")) }
    @JvmStatic
    fun getLogger(): Log = loggerInstance

    /** The same logger, for the callers that read it as a property. */
    @get:JvmName("loggerProperty")
    val logger: org.slf4j.Logger get() = loggerInstance

    /** The navidad logger: slf4j, plus the shorthand forms the ad code logs with. */
    class Log(private val delegate: org.slf4j.Logger) : org.slf4j.Logger by delegate {
        fun logError(message: String) = delegate.error(message)

        fun logException(message: String, e: Throwable) = delegate.error(message, e)

        fun verbose(format: String, vararg args: Any?) = delegate.trace(format, *args)

        fun enter(scope: Any?, method: String) = delegate.trace("{} {}()", scope, method)
    }
}
