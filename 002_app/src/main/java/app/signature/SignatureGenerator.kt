/*
 * Contract for producing a signature string from a type, a uid and a timestamp.
 */
package app.signature

interface SignatureGenerator {
    fun generate(type: SignatureType, uid: String, timestamp: Long): String
}
