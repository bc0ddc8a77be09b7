/*
 * Contract for turning a magic selection, uid and timestamp into a signature string.
 */
package app.signature

interface SignatureProvider {
    fun sign(type: SignatureMagic, uid: String, timestamp: Long): String
}
