/*
 * Hashes uid, timestamp and a magic string with SHA-1. A non-empty app-wide magic resource, read
 * once per instance, overrides every type. Otherwise the type supplies the magic, and having none
 * at all throws IllegalStateException.
 */
package app.signature

import android.content.Context
import androidx.annotation.StringRes
import app.R
import app.util.sha1

class ContextSignatureGenerator(
    private val context: Context
) : SignatureGenerator {

    private val signatureMagic by lazy {
        getStringResource(R.string.felis_signature_magic)
    }

    override fun generate(type: SignatureType, uid: String, timestamp: Long): String {
        val magic = signatureMagic ?: run {
            if (type is SignatureType.CustomSignatureType) {
                type.signatureMagic
            } else {
                getStringResource(type.magicResId)
            }
        } ?: error("Signature magic is null")

        // The timestamp joins as decimal text: uid "u1", timestamp 42 and magic "m" hash the
        // string "u142m".
        return (uid + timestamp + magic).sha1()
    }

    private fun getStringResource(@StringRes resId: Int): String? {
        return context.getString(resId).takeIf { it.isNotEmpty() }
    }
}
