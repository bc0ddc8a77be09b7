/*
 * Forwards breadcrumbs, metadata, throwables and events to every ErrorReporter found among
 * Analytics.reporters. The list is filtered again on each call, so reporters added to Analytics
 * later are reached. While Analytics.reporters is null, every call does nothing.
 */
package app.logging2

import analytics.Analytics
import app.feature.Feature

class ErrorReporting {

    companion object {

        /**
         * Computed on each access, not cached.
         */
        val observers: List<ErrorReporter>? get() = Analytics.reporters?.filterIsInstance<ErrorReporter>()

        var reporter: Feature? = null

        val instance = ErrorReporting()

        fun logBreadcrumb(tag: String, message: String) {
            // For example, tag "Net" and message "timeout" give "[Net] timeout".
            val breadcrumb = "[$tag] $message"
            observers?.forEach { it.leaveBreadcrumb(breadcrumb) }
        }

        /**
         * The engine activity's name for [logBreadcrumb].
         */
        fun reportBreadcrumb(tag: String, message: String) = logBreadcrumb(tag, message)

        fun setMetadataValue(section: String, key: String, metadata: Any) {
            observers?.forEach { it.addMetadataValue(section, key, metadata) }
        }

        fun reportThrowable(throwable: Throwable) {
            observers?.forEach { it.reportThrowable(throwable) }
        }

        fun reportException(throwable: Throwable?, shouldLog: Boolean) {
            observers?.forEach { it.reportException(throwable, shouldLog) }
        }

        fun recordEvent(message: String, metadata: Map<String, Any?>, type: LogType) {
            observers?.forEach { it.recordEvent(message, metadata, type) }
        }

    }

}
