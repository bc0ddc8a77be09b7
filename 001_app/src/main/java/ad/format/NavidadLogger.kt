package ad.format

object NavidadLogger {
    /**
     * Created on the first getLogger call and reused after that; lazy initialization is
     * synchronized by default.
     */
    private val loggerInstance by lazy { p.b.c.b("navidad") }
    fun getLogger(): p.b.b = loggerInstance
}
