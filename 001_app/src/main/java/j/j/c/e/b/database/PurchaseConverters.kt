/*
 * Converts the purchase entity's enum and verification-data fields to and from Room column values.
 * Each enum is stored as its ordinal and read back by index, and an ordinal outside the constant
 * range is rejected. Verification data goes through a JSON serializer taken lazily from the shared
 * billing component. Null passes through unchanged in both directions.
 */
package j.j.c.e.b.database

import androidx.room.TypeConverter
import com.ixtenix.felis.billing.core.domain.PurchaseVerificationDataImpl
import j.j.c.e.b.di.DaggerBillingComponent as AppComponent
import j.j.c.e.b.di.BillingComponent
import app.json.JsonSerializer
import dagger.Lazy
import dagger.internal.DoubleCheck

class PurchaseConverters {
    lateinit var jsonParser: Lazy<JsonSerializer>

    init {
        // BillingComponent.instance must be set, and must be the generated component, before Room
        // creates this converter; otherwise the lateinit read or the cast throws. DoubleCheck
        // creates the serializer once, on the first get.
        jsonParser = DoubleCheck.lazy((BillingComponent.instance as AppComponent).jsonSerializerProvider)
    }

    @TypeConverter
    fun fromVerificationState(verificationState: VerificationState) = verificationState.ordinal

    @TypeConverter
    fun toVerificationState(ordinal: Int): VerificationState {
        val values = VerificationState.values()
        // VerificationState has three constants, so ordinal 3 fails here with
        // IllegalStateException instead of an index error on the next line.
        ordinal.takeIf { values.indices.contains(ordinal) } ?: error("Unknown ordinal value: '$ordinal'")
        return values[ordinal]
    }

    @TypeConverter
    fun fromProcessorState(processorState: ProcessorState) = processorState.ordinal

    @TypeConverter
    fun toProcessorState(ordinal: Int): ProcessorState {
        val values = ProcessorState.values()
        ordinal.takeIf { values.indices.contains(ordinal) } ?: error("Invalid ordinal value: '$ordinal'")
        return values[ordinal]
    }

    @TypeConverter
    fun verificationDataToJson(value: PurchaseVerificationDataImpl?): String? {
        value ?: return null
        return jsonParser.get().toJsonClass(PurchaseVerificationDataImpl::class.java, value)
    }

    @TypeConverter
    fun toVerificationData(value: String?): PurchaseVerificationDataImpl? {
        value ?: return null
        return jsonParser.get().fromJsonClass(PurchaseVerificationDataImpl::class.java, value)
    }
}
