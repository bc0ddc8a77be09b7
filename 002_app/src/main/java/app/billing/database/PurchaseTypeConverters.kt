/*
 * Room type converters that store both state enums as their ordinals and verification data as a
 * JSON string, using a parser fetched from the billing component.
 */
package app.billing.database

import androidx.room.TypeConverter
import app.billing.provider.BillingComponent
import app.billing.provider.BillingComponentImpl
import app.networking.JsonConverter
import com.ixtenix.felis.billing.core.domain.PurchaseVerificationDataImpl
import dagger.Lazy
import dagger.internal.DoubleCheck

internal class PurchaseTypeConverters {

    lateinit var jsonParser: Lazy<JsonConverter>

    /**
     * Runs at construction, so BillingComponent.instance must already be assigned and be a
     * BillingComponentImpl, otherwise this throws; DoubleCheck caches the parser after the first
     * get().
     */
    init {
        // Resolves the JSON parser lazily from the billing component
        jsonParser = DoubleCheck.lazy((BillingComponent.instance as BillingComponentImpl).jsonParserProvider)
    }

    @TypeConverter
    fun processorStateToInt(processorState: ProcessorState): Int {
        // The stored value is the declaration position, e.g. BuyCompleted becomes 2, so inserting
        // or reordering constants remaps existing rows.
        return processorState.ordinal
    }

    @TypeConverter
    fun intToProcessorState(value: Int): ProcessorState {
        // An out-of-range value such as 5 gives null from getOrNull, and error() then throws
        // IllegalStateException.
        return ProcessorState.values().getOrNull(value)
            ?: error("Invalid ordinal value: '$value'")
    }

    @TypeConverter
    fun verificationStateToInt(verificationState: VerificationState): Int {
        return verificationState.ordinal
    }

    @TypeConverter
    fun intToVerificationState(value: Int): VerificationState {
        return VerificationState.values().getOrNull(value)
            ?: error("Unknown ordinal value: '$value'")
    }

    @TypeConverter
    fun purchaseVerificationToJson(purchase: PurchaseVerificationDataImpl?): String? {
        return if (purchase != null) {
            jsonParser.get().toJson(PurchaseVerificationDataImpl::class.java, purchase)
        } else {
            null
        }
    }

    @TypeConverter
    fun jsonToPurchaseVerification(json: String?): PurchaseVerificationDataImpl? {
        return if (json != null) {
            jsonParser.get().fromJson(PurchaseVerificationDataImpl::class.java, json)
        } else {
            null
        }
    }
}
