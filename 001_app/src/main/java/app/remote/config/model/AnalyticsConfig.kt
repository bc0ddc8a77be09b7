/*
 * Immutable holder for analytics settings: a batching flag, active group names and an optional
 * reporting id.
 */
package app.remote.config.model

data class AnalyticsConfig(
    val isEventsBatchingEnabled: Boolean,
    val activeGroups: List<String>,
    val reportingId: String?
) {
    override fun toString(): String =
        "Analytics(isEventsBatchingEnabled=$isEventsBatchingEnabled, activeGroups=$activeGroups, reportingId=$reportingId)"
}
