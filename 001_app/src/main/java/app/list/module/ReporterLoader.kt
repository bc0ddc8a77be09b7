/*
 * Finds every Reporter provider through ServiceLoader using the Reporter class's loader, calls
 * load(context) on each in discovery order, and returns them all; an empty list means none were
 * found.
 */
package app.list.module

import android.content.Context
import analytics.Reporter
import java.util.ServiceLoader

object ReporterLoader {
    @JvmStatic
    fun loadReporters(context: Context): List<Reporter> {
        val serviceLoader = ServiceLoader.load(
            Reporter::class.java,
            Reporter::class.java.classLoader
        )
        val implementations = mutableListOf<Reporter>()

        with(serviceLoader.iterator()) {
            forEach {
                it.load(context)
                implementations += it
            }
        }

    return implementations
    }
}
