/*
 * One row of the legacy event table: its sequence number and stored text.
 */
package analytics.legacy

data class O7AnalyticsLegacyEvent(
    val sequenceNumber: Long,
    val data: String
)
