/*
 * Computes SHA-1 hex digests of an installed package's signing certificates. getSigningHashes
 * reads signing info through the platform API that fits the SDK level and hashes each certificate
 * with hashSignature. Any failure is logged rather than thrown; on P and above it returns the
 * hashes gathered before the error, below P an empty list.
 */
package felis.util

import android.content.Context
import android.content.pm.PackageManager
import android.content.pm.Signature
import android.os.Build
import app.util.toHex
import felis.logging.LoggerHolder
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

fun getSigningHashes(context: Context, packageName: String): List<String> {
    // From P on, signingInfo exposes signer rotation history; below P only the deprecated
    // signatures array is available.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
        val certs = mutableListOf<String>()
        try {
            val packageInfo = context.packageManager.getPackageInfo(
                packageName, PackageManager.GET_SIGNING_CERTIFICATES
            )
            val signers = packageInfo.signingInfo
            // With multiple signers the current content signers are hashed; with one signer its
            // rotation history is hashed, so one key lineage can give several hashes.
            val signingCropsList: Array<out Signature> =
                if (signers.hasMultipleSigners()) {
                    // app is signed by multiple signatures
                    signers.apkContentsSigners
                } else {
                    // app is signed by one signature
                    signers.signingCertificateHistory
                }

            for (signature in signingCropsList) {
                val sha = hashSignature(signature)
                certs.add(sha)
            }
        } catch (e: Exception) {
            LoggerHolder.getLogger().error("Error occurred when retrieving signatures", e)
        }

        return certs
    }

    @Suppress("DEPRECATION")
    return try {
        val packageInfo = context.packageManager.getPackageInfo(
            packageName, PackageManager.GET_SIGNATURES
        )
        // Only the first signature is hashed, so a multi-signed package yields a single hash on
        // this path.
        val signature = packageInfo.signatures[0]
        listOf(hashSignature(signature))
    } catch (e: Exception) {
        LoggerHolder.getLogger().error("Error occurred when retrieving signatures", e)
        listOf()
    }
}

fun hashSignature(signature: Signature): String {
    val signaturePlainData = signature.toByteArray()

    // SHA-1 over the encoded certificate bytes, passed to toHex.
    return try {
        val digest = MessageDigest.getInstance("SHA-1")
        val rawCert: ByteArray = digest.digest(signaturePlainData)
        toHex(rawCert)
    } catch (e: NoSuchAlgorithmException) {
        LoggerHolder.getLogger().error("Error occurred when calculating SHA1 hash", e)
        // This fallback returns the raw certificate bytes decoded as a String, not a hex digest.
        String(signaturePlainData)
    }
}
