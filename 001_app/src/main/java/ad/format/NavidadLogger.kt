package ad.format

object NavidadLogger {
    /**
     * Created on the first getLogger call and reused after that; lazy initialization is
     * synchronized by default.
     */
    private val loggerInstance by lazy { org.slf4j.LoggerFactory.getLogger("navidad") }
    fun getLogger(): org.slf4j.Logger = loggerInstance

    /** The same logger, for the callers that read it as a property. */
    @get:JvmName("loggerProperty")
    val logger: org.slf4j.Logger get() = loggerInstance
}
