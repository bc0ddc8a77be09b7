/*
 * Reads the installed app's version code and stores it in the prefs shared preferences under
 * versioncode.
 */
package app.util2

import android.content.Context
import android.os.Build
import kotlin.jvm.JvmStatic

object AppVersionHelper {
    @JvmStatic
    fun getVersionCode(context: Context): Int {
        // The code stays 1 if the package lookup throws, because the catch swallows every
        // Exception.
        var versionCode = 1
        try {
            val packageInfo = context.packageManager.getPackageInfo(context.packageName, 0)
            versionCode =
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    // toInt keeps only the low 32 bits, so versionCodeMajor is dropped.
                    packageInfo.longVersionCode.toInt()
                } else {
                    @Suppress("DEPRECATION")
                    packageInfo.versionCode
                }
        } catch (e: Exception) {
        }
        return versionCode
    }

    @JvmStatic
    fun saveVersionCode(context: Context) {
        val versionCode = getVersionCode(context)
        context.getSharedPreferences("prefs", Context.MODE_PRIVATE).edit().putInt("versioncode", versionCode).apply()
    }
}
