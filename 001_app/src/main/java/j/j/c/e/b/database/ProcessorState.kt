/*
 * Defines the processing stages of a stored purchase. The converter saves them by ordinal, so the
 * order of the constants must not change.
 */
package j.j.c.e.b.database

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = false)
enum class ProcessorState {
    @Json(name = "e")
    Expired,
    @Json(name = "bP")
    BuyPending,
    @Json(name = "bC")
    BuyCompleted,
    @Json(name = "cBC")
    ConfirmedByConsumer,
    @Json(name = "cOS")
    ConfirmedOnStore,
}
