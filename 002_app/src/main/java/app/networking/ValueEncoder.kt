/*
 * Encodes a string by inserting random printable characters at set positions, reversing its bytes,
 * XOR-ing the leading bytes with a key array, and Base64-encoding the result URL-safe with no
 * padding or wraps. On any exception it logs the error and returns the input unchanged.
 */
package app.networking

import android.util.Base64
import felis.logging.LoggerHolder
import java.util.Random

object ValueEncoder {
    private val logger = LoggerHolder.getLogger()

    fun encode(value: String): String {
        val sb = StringBuilder(value)
        try {
            val random = Random()
            // Insert random printable characters at the configured positions
            for (i in insertPositions.indices.reversed()) {
                if (insertPositions[i] <= sb.length) {
                    sb.insert(insertPositions[i], (33 + random.nextInt(94)).toChar())
                }
            }
            val data = sb.toString().toByteArray()
            data.reverse()
            for (i in data.indices) {
                // Only as many leading bytes as the key has entries are XOR-ed; the rest stay as
                // reversed.
                if (i >= xorKey.size) {
                    break
                }
                data[i] = (xorKey[i] xor data[i].toInt()).toByte()
            }
            return Base64.encodeToString(data, Base64.NO_PADDING or Base64.NO_WRAP or Base64.URL_SAFE)
        } catch (e: Exception) {
            logger.error("Failed to encode value: $value", e)
            return value
        }
    }

    private val insertPositions: IntArray = intArrayOf()
    private val xorKey: IntArray = intArrayOf()
}
