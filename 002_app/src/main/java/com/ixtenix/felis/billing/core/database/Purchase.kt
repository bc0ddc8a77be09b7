/*
 * Defines one stored purchase row. Each property has a short name, given both as its Room column
 * name and in its @Json annotation. The id defaults to 0 so that Room can generate it on insert.
 * The state property returns processorState under a second name.
 */
package com.ixtenix.felis.billing.core.database

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey
import j.j.c.e.b.database.ProcessorState
import j.j.c.e.b.database.VerificationState
import com.ixtenix.felis.billing.core.domain.PurchaseVerificationDataImpl
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Every index starts with pId, so an index can serve lookups by product id alone, by product id
 * and token, or by product id and processor state.
 */
@Entity(
    tableName = "purchases",
    indices = [
        Index("pId"),
        Index("pId", "t"),
        Index("pId", "prS"),
    ],
)
/**
 * Moshi builds this class through the generated PurchaseJsonAdapter rather than by reflection.
 */
@JsonClass(generateAdapter = true)
data class Purchase(
    @ColumnInfo(name = "id")
    @PrimaryKey(autoGenerate = true)
    @Json(name = "id")
    val id: Long = 0,

    @ColumnInfo(name = "pId")
    @Json(name = "pId")
    val productId: String,

    @ColumnInfo(name = "tId")
    @Json(name = "tId")
    val transactionId: String?,

    @ColumnInfo(name = "t")
    @Json(name = "t")
    val token: String,

    @ColumnInfo(name = "p")
    @Json(name = "p")
    val payload: String?,

    @ColumnInfo(name = "prS")
    @Json(name = "prS")
    val processorState: ProcessorState,

    @ColumnInfo(name = "vS")
    @Json(name = "vS")
    val verificationState: VerificationState,

    @ColumnInfo(name = "vD")
    @Json(name = "vD")
    val verificationData: PurchaseVerificationDataImpl?,

    @ColumnInfo(name = "iP")
    @Json(name = "iP")
    val isPromotional: Boolean,

    @ColumnInfo(name = "c")
    @Json(name = "c")
    val custom: String?,
) {
    /** The processor state under the name the billing queue reads. */
    val state: ProcessorState
        get() = processorState

    companion object
}
