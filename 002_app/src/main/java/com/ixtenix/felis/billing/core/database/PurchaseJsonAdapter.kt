/*
 * Converts Purchase to and from JSON with Moshi. fromJson walks the object's keys, maps each
 * matched key by its index in options to one property, and builds the instance after the object
 * closes. toJson writes all ten properties in declaration order. Delegate adapters come from the
 * Moshi instance at construction, and one String adapter serves several String properties. Only id
 * has a default value, so a bitmask records whether id was read; the mask decides between the
 * primary constructor and Kotlin's default-argument constructor, which is found by reflection once
 * and then cached.
 */
package com.ixtenix.felis.billing.core.database

import j.j.c.e.b.database.ProcessorState
import j.j.c.e.b.database.VerificationState
import com.ixtenix.felis.billing.core.domain.PurchaseVerificationDataImpl
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@Suppress("ClassName", "UNCHECKED_CAST")
internal class PurchaseJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<Purchase>() {
    /**
     * Holds the default-argument constructor, and stays null until the first object without an id
     * is read. It is volatile so a constructor stored by one thread is visible to others; if two
     * threads race on the first lookup, each resolves it and the last write remains.
     */
    @Volatile
    private var constructorRef: Constructor<Purchase>? = null

    /**
     * The ten positions 0 to 9 are the case labels in fromJson and follow Purchase's constructor
     * order, so reordering entries changes which property a key is read into.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
        )

    /**
     * Reads id as a primitive long; a JSON null comes back as null, and fromJson turns that into
     * an error.
     */
    private val idAdapter: JsonAdapter<Long> =
        moshi.adapter(
            Long::class.javaPrimitiveType!!,
            emptySet(),
            "",
        )

    /**
     * Shared by productId and token; both are required, so fromJson rejects any null it returns.
     */
    private val productIdAdapter: JsonAdapter<String> =
        moshi.adapter(
            String::class.java,
            emptySet(),
            "productId",
        )

    /**
     * Shared by the nullable properties transactionId, payload and custom, which keep a null as
     * read.
     */
    private val transactionIdAdapter: JsonAdapter<String?> =
        moshi.adapter(
            String::class.java,
            emptySet(),
            "transactionId",
        )

    private val processorStateAdapter: JsonAdapter<ProcessorState> =
        moshi.adapter(
            ProcessorState::class.java,
            emptySet(),
            "processorState",
        )

    private val verificationStateAdapter: JsonAdapter<VerificationState> =
        moshi.adapter(
            VerificationState::class.java,
            emptySet(),
            "verificationState",
        )

    /**
     * verificationData is nullable, so a null read through this adapter is stored without an
     * error.
     */
    private val verificationDataAdapter: JsonAdapter<PurchaseVerificationDataImpl?> =
        moshi.adapter(
            PurchaseVerificationDataImpl::class.java,
            emptySet(),
            "verificationData",
        )

    private val isPromotionalAdapter: JsonAdapter<Boolean> =
        moshi.adapter(
            Boolean::class.javaPrimitiveType!!,
            emptySet(),
            "isPromotional",
        )

    override fun toString(): String = "GeneratedJsonAdapter(Purchase)"

    /**
     * Reads one JSON object into a Purchase. Required properties start as null so an absent key
     * can be told apart from a value that was read. A key present with a null value fails at once
     * with unexpectedNull, while a key never seen fails after the object ends with
     * missingProperty. Keys may come in any order, and a repeated key keeps its last value.
     */
    override fun fromJson(reader: JsonReader): Purchase {
        var id: Long = 0L
        var productId: String? = null
        var transactionId: String? = null
        var token: String? = null
        var payload: String? = null
        var processorState: ProcessorState? = null
        var verificationState: VerificationState? = null
        var verificationData: PurchaseVerificationDataImpl? = null
        // Boxed rather than primitive so that null can mean the key was never seen.
        var isPromotional: Boolean? = null
        var custom: String? = null
        // Bit 0 is cleared once "id" was read; a set bit lets the default-value constructor fill it in
        var mask0 = -1

        reader.beginObject()

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // A key not in options is skipped along with its value, so extra fields in the
                    // input are ignored.
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    id =
                        idAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "",
                            "",
                            reader
                        )
                    // For example, clearing bit 0 turns -1 (0xFFFFFFFF) into 0xFFFFFFFE, the value
                    // tested after the loop.
                    mask0 = mask0 and 0xfffffffe.toInt()
                }

                1 -> {
                    productId =
                        productIdAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "productId",
                            "",
                            reader
                        )
                }

                2 -> {
                    transactionId = transactionIdAdapter.fromJson(reader)
                }

                3 -> {
                    token =
                        productIdAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "token",
                            "",
                            reader
                        )
                }

                4 -> {
                    payload = transactionIdAdapter.fromJson(reader)
                }

                5 -> {
                    processorState =
                        processorStateAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "processorState",
                            "",
                            reader
                        )
                }

                6 -> {
                    verificationState =
                        verificationStateAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "verificationState",
                            "",
                            reader
                        )
                }

                7 -> {
                    verificationData = verificationDataAdapter.fromJson(reader)
                }

                8 -> {
                    isPromotional =
                        isPromotionalAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "isPromotional",
                            "",
                            reader
                        )
                }

                9 -> {
                    custom = transactionIdAdapter.fromJson(reader)
                }
            }
        }

        // Required properties are checked only after the object closes, so their order in the
        // input does not matter.
        reader.endObject()
        // The two values are equal only when id was read, that is -1 with bit 0 cleared. Then
        // every value is known, and the primary constructor is called directly. If id was absent,
        // mask0 stays -1 and id must come from its default.
        if (mask0 == 0xfffffffe.toInt()) {
            return Purchase(
                id = id,
                productId = productId ?: throw Util.missingProperty(
                    "productId",
                    "",
                    reader
                ),
                transactionId = transactionId,
                token = token ?: throw Util.missingProperty(
                    "token",
                    "",
                    reader
                ),
                payload = payload,
                processorState = processorState ?: throw Util.missingProperty(
                    "processorState",
                    "",
                    reader
                ),
                verificationState = verificationState ?: throw Util.missingProperty(
                    "verificationState",
                    "",
                    reader
                ),
                verificationData = verificationData,
                isPromotional = isPromotional ?: throw Util.missingProperty(
                    "isPromotional",
                    "",
                    reader
                ),
                custom = custom,
            )
        } else {
            // Kotlin's synthetic constructor takes the ten property types in declaration order,
            // then an Int mask and the DefaultConstructorMarker. This list must change whenever
            // Purchase's constructor changes, or the lookup throws NoSuchMethodException.
            val localConstructor: Constructor<Purchase> =
                this.constructorRef ?: Purchase::class.java.getDeclaredConstructor(
                    Long::class.javaPrimitiveType!!,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    ProcessorState::class.java,
                    VerificationState::class.java,
                    PurchaseVerificationDataImpl::class.java,
                    Boolean::class.javaPrimitiveType!!,
                    String::class.java,
                    Int::class.javaPrimitiveType!!,
                    Util.DEFAULT_CONSTRUCTOR_MARKER!!,
                ).also { this.constructorRef = it }
            // Bit 0 set in mask0 makes the constructor replace the 0L placeholder with id's
            // declared default, and the marker argument is passed as null. Required properties are
            // checked here just as in the direct branch.
            return localConstructor.newInstance(
                id,
                productId ?: throw Util.missingProperty(
                    "productId",
                    "",
                    reader
                ),
                transactionId,
                token ?: throw Util.missingProperty(
                    "token",
                    "",
                    reader
                ),
                payload,
                processorState ?: throw Util.missingProperty(
                    "processorState",
                    "",
                    reader
                ),
                verificationState ?: throw Util.missingProperty(
                    "verificationState",
                    "",
                    reader
                ),
                verificationData,
                isPromotional ?: throw Util.missingProperty(
                    "isPromotional",
                    "",
                    reader
                ),
                custom,
                mask0,
                null,
            )
        }
    }

    /**
     * Writes every property, including nulls passed to the nullable adapters, with the same
     * adapters and order that fromJson uses. A null Purchase is rejected unless the adapter is
     * wrapped with nullSafe().
     */
    override fun toJson(
        writer: JsonWriter,
        value_: Purchase?,
    ) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("")
        idAdapter.toJson(writer, value_.id)
        writer.name("")
        productIdAdapter.toJson(writer, value_.productId)
        writer.name("")
        transactionIdAdapter.toJson(writer, value_.transactionId)
        writer.name("")
        productIdAdapter.toJson(writer, value_.token)
        writer.name("")
        transactionIdAdapter.toJson(writer, value_.payload)
        writer.name("")
        processorStateAdapter.toJson(writer, value_.processorState)
        writer.name("")
        verificationStateAdapter.toJson(writer, value_.verificationState)
        writer.name("")
        verificationDataAdapter.toJson(writer, value_.verificationData)
        writer.name("")
        isPromotionalAdapter.toJson(writer, value_.isPromotional)
        writer.name("")
        transactionIdAdapter.toJson(writer, value_.custom)
        writer.endObject()
    }
}
