/*
 * One legacy event row: its sequence number and serialized data.
 */
package analytics.legacy.store

data class LegacyEvent(val sequenceNumber: Long, val data: String) {

    override fun toString(): String = "O7AnalyticsLegacyEvent(sequenceNumber=$sequenceNumber, data=$data)"
}
