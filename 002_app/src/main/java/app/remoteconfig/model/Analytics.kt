/*
 * Remote analytics settings: batching switch, active event groups, and an optional reporting id.
 */
package app.remoteconfig.model

data class Analytics(
        val isEventsBatchingEnabled: Boolean,
        val activeGroups: List<String>,
        val reportingId: String?)
