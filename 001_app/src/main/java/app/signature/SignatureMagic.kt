/*
 * Selects the magic string a signature uses. Each legacy object names its string resource.
 * CustomSignatureMagic carries the string itself and passes -1 as magicId, which
 * AndroidSignatureProvider never resolves for it.
 */
package app.signature

import app.analytics.factory.R

sealed class SignatureMagic(val magicId: Int) {
    object EventLegacySignatureMagic : SignatureMagic(R.string.felis_legacy_signature_magic_event)
    object IapLegacySignatureMagic : SignatureMagic(R.string.felis_legacy_signature_magic_iap)
    object HeartbeatLegacySignatureMagic : SignatureMagic(R.string.felis_legacy_signature_magic_heartbeat)
    object RemoteConfigLegacySignatureMagic : SignatureMagic(R.string.felis_legacy_signature_magic_remote_config)
    object UserSupportLegacySignatureMagic : SignatureMagic(R.string.felis_legacy_signature_magic_user_support)
    class CustomSignatureMagic(val signatureMagic: String)
        : SignatureMagic(-1)
}
