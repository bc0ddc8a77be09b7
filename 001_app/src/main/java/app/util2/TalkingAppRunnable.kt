package app.util2

import android.app.Activity
import android.content.Intent
import android.net.Uri

/**
 * Opens the app that an "o7talkingapp://<package>" link names, or its store page when it is not
 * installed, on the UI thread, for handleSpecialScheme.
 */
class TalkingAppRunnable(private val activity: Activity, private val link: String) : Runnable {
    override fun run() {
        val packageName = Uri.parse(link).host
        val intent = packageName?.let { activity.packageManager.getLaunchIntentForPackage(it) }
            ?: Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName"))
        try {
            activity.startActivity(intent)
        } catch (e: RuntimeException) {
            DebugLog.warn("ActionUtils", "Cannot open %s", link, e)
        }
    }
}
