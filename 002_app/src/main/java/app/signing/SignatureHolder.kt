/*
 * Holds one shared SignatureHolder in its companion object; the class itself declares no state or
 * methods.
 */
package app.signing

class SignatureHolder {

    companion object {

        val instance = SignatureHolder()

    }

}
