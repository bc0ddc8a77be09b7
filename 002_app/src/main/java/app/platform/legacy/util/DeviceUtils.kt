package app.platform.legacy.util

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Handler
import android.os.Looper
import java.io.File
import java.util.Locale

/**
 * Device questions the engine activity answers for the engine, and the hop onto the UI thread.
 */
object DeviceUtils {

    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

    /** Runs at once on the UI thread, otherwise posts to it. */
    fun runOnUiThread(action: Runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            action.run()
        } else {
            mainHandler.post(action)
        }
    }

    fun isAppInstalled(context: Context, appId: String): Boolean =
        try {
            context.packageManager.getPackageInfo(appId, 0)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }

    /** Installed under its package name, or, failing that, some app opens links of its scheme. */
    fun isAppInstalled(context: Context, appId: String, scheme: String?): Boolean {
        if (isAppInstalled(context, appId)) {
            return true
        }
        if (scheme.isNullOrEmpty()) {
            return false
        }
        val uri = Uri.parse(if (scheme.contains(":")) scheme else "$scheme://")
        return context.packageManager.queryIntentActivities(Intent(Intent.ACTION_VIEW, uri), 0).isNotEmpty()
    }

    /** A su binary in one of the usual places. */
    fun isRooted(): Boolean =
        listOf("/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/sd/xbin/su", "/data/local/xbin/su", "/data/local/bin/su")
            .any { File(it).exists() }

    @Suppress("DEPRECATION")
    fun setLocale(context: Context, locale: Locale) {
        Locale.setDefault(locale)
        val resources = context.resources
        val configuration = resources.configuration
        configuration.setLocale(locale)
        resources.updateConfiguration(configuration, resources.displayMetrics)
    }

    fun hasCameraHardware(context: Context): Boolean =
        context.packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY)
}
