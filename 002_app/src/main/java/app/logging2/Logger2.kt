package app.logging2

import android.content.Context
import app.loader.Loadable

/**
 * Sink for logging and reporting calls; loaded with a Context before use.
 */
interface Logger2 : Loadable<Context> {

    fun leaveBreadcrumb(message: String)

    fun recordEvent(message: String, metadata: Map<String, Any?>, type: LogType)

    fun addMetadataMap(section: String, metadata: Map<String, Any?>)

    fun addMetadataValue(section: String, key: String, metadata: Any)

    fun reportThrowable(throwable: Throwable)

    /**
     * Implementations may ignore this call.
     */
    fun reportException(throwable: Throwable?, shouldLog: Boolean)

}
