/*
 * Returns hex SHA-1 digests of an installed package's signing certificates. It reads signingInfo
 * on API 28 and above, and the older signatures field below that. Lookup failures are logged
 * rather than thrown, leaving the list empty or cut short.
 */
package app.signing

import android.content.Context
import android.content.pm.PackageManager
import android.content.pm.Signature
import android.os.Build
import felis.logging.LoggerHolder
import app.util.toHex
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

object SignatureUtils {

    @Suppress("DEPRECATION")
    fun getSignatureHashes(context: Context, packageName: String): List<String> {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val signatures = mutableListOf<String>()
            try {
                val packageManager = context.packageManager
                val packageInfo =
                    packageManager.getPackageInfo(packageName, PackageManager.GET_SIGNING_CERTIFICATES)

                // With several signers all current signers are hashed; with one, its whole
                // certificate history is hashed, so a rotated key still yields several entries. A
                // null signingInfo throws and is caught below.
                for (signature in packageInfo.signingInfo!!.run {
                    if (hasMultipleSigners()) {
                        apkContentsSigners
                    } else {
                        signingCertificateHistory
                    }
                }) {
                    signatures += hashSignature(signature)
                }
            } catch (e: Exception) {
                // Catches any exception, including NameNotFoundException when the package is not
                // installed.
                LoggerHolder.getLogger().error("Error occurred when retrieving signatures", e)
            }
            signatures
        } else {
            try {
                val packageInfo = context.packageManager.getPackageInfo(
                    packageName,
                    PackageManager.GET_SIGNATURES
                )
                // Only the first signature is hashed on older APIs; a null or empty array throws
                // and gives an empty list.
                listOf(hashSignature(packageInfo.signatures!![0]))
            } catch (e: Exception) {
                LoggerHolder.getLogger().error("Error occurred when retrieving signatures", e)
                listOf()
            }
        }
    }

    fun hashSignature(signature: Signature): String {
        val signatureBytes = signature.toByteArray()
        return try {
            val messageDigest = MessageDigest.getInstance("SHA-1")
            // The 20-byte digest is turned into text by toHex.
            toHex(messageDigest.digest(signatureBytes))
        } catch (e: NoSuchAlgorithmException) {
            LoggerHolder.getLogger().error("Error occurred when calculating SHA1 hash", e)
            String(signatureBytes)
        }
    }

}
