/*
 * Lists the signature kinds, each pointing at the string resource that holds its magic. The custom
 * kind carries its magic string directly, and ContextSignatureGenerator never reads its -1 id.
 */
package app.signature

import app.R

sealed class SignatureType(val magicResId: Int) {

    class CustomSignatureType(val signatureMagic: String) : SignatureType(-1)

    object IapSignatureType : SignatureType(R.string.felis_legacy_signature_magic_iap)

    object EventSignatureType : SignatureType(R.string.felis_legacy_signature_magic_event)

    object UserSupportSignatureType : SignatureType(R.string.felis_legacy_signature_magic_user_support)

    object RemoteConfigSignatureType : SignatureType(R.string.felis_legacy_signature_magic_remote_config)

    object HeartbeatSignatureType : SignatureType(R.string.felis_legacy_signature_magic_heartbeat)

}
