/*
 * Lists the verification stages of a purchase. They are stored by ordinal, so the order must stay
 * fixed.
 */
package j.j.c.e.b.database

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = false)
enum class VerificationState {
    @Json(name = "u")
    Unverified,
    @Json(name = "v")
    Verified,
    @Json(name = "cN")
    ConsumerNotified,
}
