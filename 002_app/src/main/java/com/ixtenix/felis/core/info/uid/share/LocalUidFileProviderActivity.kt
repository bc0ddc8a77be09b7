/*
 * Answers a caller with a content URI for the ".uid" file in internal storage, or with a cancelled
 * result. A missing file or a null URI both lead to returnEmptyResult; in every path the activity
 * finishes in onCreate without showing anything.
 */
package com.ixtenix.felis.core.info.uid.share

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.core.content.FileProvider
import felis.logging.LoggerHolder
import org.slf4j.MarkerFactory
import java.io.File

class LocalUidFileProviderActivity : Activity() {

    private val logger = LoggerHolder.logger

    fun returnEmptyResult(intent: Intent) {
        logger.debug(MarkerFactory.getMarker("UID"), "Cancel, return empty result")
        // Clears the data and sets an empty type, so the cancelled result carries no URI.
        intent.setDataAndType(null, "")
        setResult(RESULT_CANCELED, intent)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val intent = Intent("$packageName.ACTION_RETURN_FILE")

        val file = File(filesDir, ".uid")
        if (!file.exists()) {
            logger.debug(MarkerFactory.getMarker("UID"), "UID file does not exist")
            returnEmptyResult(intent)
            finish()
            return
        }

        // Must match the authority under which LocalUidFileProvider is registered, or
        // getUriForFile throws.
        val authority = LocalUidFileProvider.getAuthority(this)
        val fileUri = FileProvider.getUriForFile(this, authority, file)
        if (fileUri != null) {
            logger.debug(MarkerFactory.getMarker("UID"), "Return fileUri: '${fileUri.path}'")
            intent.setDataAndType(fileUri, contentResolver.getType(fileUri))
            // Lets the receiving activity read the URI without holding its own permission.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            setResult(RESULT_OK, intent)
        } else {
            returnEmptyResult(intent)
        }

        finish()
    }
}
