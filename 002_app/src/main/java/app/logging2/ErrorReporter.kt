/*
 * Defines the calls an error-reporting backend must handle, and by default maps every
 * analytics.Reporter callback onto one of them. One implementation can therefore serve both the
 * ErrorReporting fan-out and Analytics. As a Loadable<Context>, an implementation is given a
 * Context through load before use.
 */
package app.logging2

import analytics.EventType
import analytics.Reporter
import android.content.Context
import app.loader.Loadable

interface ErrorReporter : Loadable<Context>, Reporter {

    fun leaveBreadcrumb(message: String)

    fun recordEvent(message: String, metadata: Map<String, Any?>, type: LogType)

    fun addMetadataMap(section: String, metadata: Map<String, Any?>)

    fun addMetadataValue(section: String, key: String, metadata: Any)

    fun reportThrowable(throwable: Throwable)

    fun reportException(throwable: Throwable?, shouldLog: Boolean)

    // The same sink as analytics.Reporter under its other names, so the reporters that the
    // bootstrap loads for Analytics take these calls too.
    override fun onTrack(section: String, key: String, metadata: Any) = addMetadataValue(section, key, metadata)

    override fun onLog(line: String) = leaveBreadcrumb(line)

    /**
     * The event name becomes the metadata section, and each entry of the map becomes a key in it.
     */
    override fun onEvent(name: String, metadata: Map<String, Any>) = addMetadataMap(name, metadata)

    /**
     * The EventType name must equal a LogType constant exactly, case included; otherwise valueOf
     * throws IllegalArgumentException.
     */
    override fun onEventWithType(name: String, metadata: Map<String, Any>, type: EventType) =
        recordEvent(name, metadata, LogType.valueOf(type.name))

    override fun onException(throwable: Throwable) = reportThrowable(throwable)

    override fun onHandledException(throwable: Throwable?, fatal: Boolean) = reportException(throwable, fatal)
}
