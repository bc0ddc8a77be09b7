package analytics.tracker.sender

import androidx.annotation.RestrictTo
import androidx.room.ColumnInfo
import androidx.room.Entity
import com.squareup.moshi.Json as q_2

/**
 * Column seqNum identifies the stored event. immediate defaults to true when omitted.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
@Entity
data class O7AnalyticsEventUpdate(
    @q_2(name = "seqNum")
    @ColumnInfo(name = "seqNum")
    val sequenceNumber: Int,

    @q_2(name = "immediate")
    @ColumnInfo(name = "immediate")
    val immediate: Boolean = true
)
