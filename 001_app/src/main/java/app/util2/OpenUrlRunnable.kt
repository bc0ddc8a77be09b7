package app.util2

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.net.Uri
import app.util.handleSpecialScheme
import app.util.resolveRedirectUri

/**
 * Opens a URI for openUrlWithDialog on the UiHandler thread, off the UI thread because redirects
 * are resolved over the network. An o7 scheme, in a "redirectUrl" parameter or reached by
 * redirects, is handled in place; anything else is viewed, through a chooser when no app takes it
 * directly. The progress dialog is dismissed in every case.
 */
class OpenUrlRunnable(
    private val activity: Activity,
    private val uri: Uri,
    private val intentCallback: ((Intent) -> Unit)?,
    private val requestCode: Int,
    private val dialog: Dialog,
    private val chooserTitle: String?,
) : Runnable {

    override fun run() {
        try {
            uri.takeIf { it.isHierarchical }?.getQueryParameter("redirectUrl")?.let { redirectUrl ->
                if (activity.handleSpecialScheme(Uri.parse(redirectUrl), chooserTitle, requestCode) != ActionResult.NORMAL) {
                    return
                }
            }
            val resolvedUri = resolveRedirectUri(uri, 0, activity)
            if (activity.handleSpecialScheme(resolvedUri, chooserTitle, requestCode) != ActionResult.NORMAL) {
                return
            }
            dismissDialog()
            val intent = Intent(Intent.ACTION_VIEW, resolvedUri).addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT)
            intentCallback?.invoke(intent)
            try {
                activity.startActivityForResult(intent, requestCode)
            } catch (e: Exception) {
                activity.startActivityForResult(Intent.createChooser(intent, chooserTitle), requestCode)
            }
        } catch (e: Exception) {
            DebugLog.warn("ActionUtils", "Cannot open %s", uri, e)
        } finally {
            dismissDialog()
        }
    }

    private fun dismissDialog() {
        // Dismissing twice, or a dialog that never showed, is harmless.
        runCatching { dialog.dismiss() }
    }
}
