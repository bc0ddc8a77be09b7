/*
 * The sequence number and immediate flag of an event, under the names seqNum and immediate for
 * both Room and JSON; immediate defaults to true.
 */
package analytics.tracker.sender

import androidx.annotation.RestrictTo
import androidx.room.ColumnInfo
import androidx.room.Entity
import com.squareup.moshi.Json

@RestrictTo(RestrictTo.Scope.LIBRARY)
@Entity
data class O7AnalyticsEventUpdate(
    @Json(name = "seqNum")
    @ColumnInfo(name = "seqNum")
    val sequenceNumber: Int,

    @Json(name = "immediate")
    @ColumnInfo(name = "immediate")
    val immediate: Boolean = true
)
