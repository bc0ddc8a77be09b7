/*
 * Fans each analytics call out to every reporter in reporters, in list order; while the list is
 * null every call is a no-op, so events sent before it is assigned are dropped.
 */
package analytics

import app.list.module.Marker

object Analytics {
    var reporters: List<Reporter>? = null
    /**
     * Unread in this object; reading it before assignment throws
     * UninitializedPropertyAccessException.
     */
    lateinit var marker: Marker

    @JvmStatic
    fun track(section: String, key: String, metadata: Any) {
        reporters?.forEach {
            it.onTrack(section, key, metadata)
        }
    }

    @JvmStatic
    fun log(tag: String, message: String) {
        val line = "[$tag] $message"
        reporters?.forEach { it.onLog(line) }
    }

    @JvmStatic
    fun logEvent(message: String, metadata: Map<String, Any>, type: EventType) {
        reporters?.forEach {
            it.onEventWithType(message, metadata, type)
        }
    }

    @JvmStatic
    fun logException(e: Throwable) {
        reporters?.forEach { it.onException(e) }
    }

    @JvmStatic
    fun logHandledException(e: Throwable?, fatal: Boolean) {
        reporters?.forEach { it.onHandledException(e, fatal) }
    }
}
