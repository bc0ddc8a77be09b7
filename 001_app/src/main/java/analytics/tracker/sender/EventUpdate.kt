/*
 * Room entity and JSON shape pairing an event's sequence number with its immediate flag, which
 * defaults to true.
 */
package analytics.tracker.sender

import androidx.annotation.RestrictTo
import androidx.room.ColumnInfo
import androidx.room.Entity
import com.squareup.moshi.Json
import kotlin.jvm.Transient

@Entity
@RestrictTo(RestrictTo.Scope.LIBRARY)
data class EventUpdate(
    @ColumnInfo(name = "seqNum") @Json(name = "seqNum") @JvmField val sequenceNumber: Int,
    @Transient @ColumnInfo(name = "immediate") @Json(name = "immediate") @JvmField val immediate: Boolean = true
) {
    /**
     * Labels itself O7AnalyticsEventUpdate rather than with the class name.
     */
    override fun toString(): String =
        "O7AnalyticsEventUpdate(sequenceNumber=$sequenceNumber, immediate=$immediate)"
}
