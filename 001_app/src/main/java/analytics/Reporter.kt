/*
 * Receives the calls Analytics forwards and is loaded with a Context by ReporterLoader before use;
 * Analytics never calls onEvent, only onEventWithType.
 */
package analytics

import android.content.Context
import felis.plugin.api.Loadable

interface Reporter : Loadable<Context> {
    fun onTrack(
        section: String,
        key: String,
        metadata: Any
    )

    fun onLog(line: String)
    fun onEvent(name: String, metadata: Map<String, Any>)
    fun onEventWithType(name: String, metadata: Map<String, Any>, type: EventType)
    fun onException(throwable: Throwable)
    fun onHandledException(throwable: Throwable?, fatal: Boolean)
}
