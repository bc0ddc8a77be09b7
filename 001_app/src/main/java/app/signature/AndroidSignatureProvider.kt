/*
 * Signs by taking the SHA-1 of uid, timestamp and a magic string concatenated in that order. A
 * non-empty felis_signature_magic resource overrides every type. Without it, the type supplies its
 * custom string or its own resource.
 */
package app.signature

import android.content.Context
import androidx.annotation.StringRes
import app.analytics.factory.R
import app.util.sha1

class AndroidSignatureProvider(private val context: Context) : SignatureProvider {

    /**
     * This is resolved once, on the first sign call, and then cached, including a null result.
     */
    private val signatureMagicLazy = lazy { resolveString(R.string.felis_signature_magic) }
    override fun sign(type: SignatureMagic, uid: String, timestamp: Long): String {
        val signatureMagic = signatureMagicLazy.value ?: when (type) {
            is SignatureMagic.CustomSignatureMagic -> type.signatureMagic
            else -> resolveString(type.magicId)
        } ?: throw IllegalStateException("Signature magic is null")

        val rawSignature = "$uid$timestamp$signatureMagic"
        return rawSignature.sha1()
    }

    /**
     * Empty resource strings become null so the fallback chain moves past them.
     */
    fun resolveString(@StringRes id: Int): String? = context.getString(id).takeIf { it.isNotEmpty() }

}
