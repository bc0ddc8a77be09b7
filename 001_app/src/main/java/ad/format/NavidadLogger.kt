package ad.format

/** The navidad logger: slf4j, plus the shorthand forms the ad code logs with. */
object NavidadLogger : org.slf4j.Logger by org.slf4j.LoggerFactory.getLogger("navidad") {
    @JvmStatic
    fun getLogger(): NavidadLogger = this

    /** The same logger, under the short name that the RTB request code calls. */
    @JvmStatic
    fun get(): NavidadLogger = this

    /** The same logger, for the callers that read it as a property. */
    @get:JvmName("loggerProperty")
    val logger: NavidadLogger get() = this

    fun logError(message: String) = error(message)

    fun logException(message: String, e: Throwable) = error(message, e)

    fun verbose(format: String, vararg args: Any?) = trace(format, *args)

    fun enter(scope: Any?, method: String) = trace("{} {}()", scope, method)

    fun log(message: String) = debug(message)

    fun logFormat(format: String, vararg args: Any?) = debug(format, *args)

    fun logMarked(marker: org.slf4j.Marker, format: String, vararg args: Any?) = debug(marker, format, *args)
}
