/*
 * Encodes a string by inserting random printable characters at fixed positions, taking ISO-8859-1
 * bytes, reversing them, XOR-ing the leading bytes with a key, and Base64-encoding in URL-safe
 * form without padding or wrapping. On any exception it logs the input and returns it unchanged.
 */
package app.json

import android.util.Base64
import felis.logging.LoggerHolder
import java.util.Random
import kotlin.experimental.xor

class PayloadEncoder {

    companion object {

        private val insertPositions = intArrayOf()

        private val xorKey = intArrayOf()

        val logger = LoggerHolder.logger()

        @JvmStatic
        fun encode(value: String): String = try {
            StringBuilder(value).apply {
                // insert random printable characters at the configured positions
                val random = Random()
                // With ascending positions, inserting from the last one back keeps earlier
                // insertions from shifting later targets; positions beyond the current length are
                // skipped.
                insertPositions.reversed().forEach { insertPosition ->
                    if (insertPosition <= length) {
                        // nextInt(94) gives 0..93, so adding 33 yields codes 33..126, printable
                        // ASCII without the space.
                        val element = random.nextInt(94) + 33
                        insert(insertPosition, element.toChar())
                    }
                }
            }.toString().toByteArray(Charsets.ISO_8859_1).apply {
                reverse()
                for (index in indices) {
                    // Only the first xorKey.size bytes are XOR-ed; any later bytes stay as they
                    // are.
                    if (index >= xorKey.size) break
                    this[index] = (this[index] xor xorKey[index].toByte())
                }
            }.let {
                Base64.encodeToString(it, Base64.URL_SAFE or Base64.NO_PADDING or Base64.NO_WRAP)
            }
        } catch (e: Exception) {
            logger.error("Failed to encode value: $value", e)
            value
        }

    }
}
