/*
 * Purchase processing states; Moshi reads and writes each one by its short @Json name, so renaming
 * a name breaks existing JSON.
 */
package app.billing.database

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = false)
internal enum class ProcessorState {

    @Json(name = "e")
    Expired,

    @Json(name = "bP")
    BuyPending,

    @Json(name = "bC")
    BuyCompleted,

    @Json(name = "cBC")
    ConfirmedByConsumer,

    @Json(name = "cOS")
    ConfirmedOnStore
}
