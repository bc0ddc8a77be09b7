/*
 * Verification states of a purchase; Room stores them by ordinal and Moshi by short @Json name.
 */
package app.billing.database

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = false)
internal enum class VerificationState {

    @Json(name = "u")
    Unverified,

    @Json(name = "v")
    Verified,

    @Json(name = "cN")
    ConsumerNotified
}
