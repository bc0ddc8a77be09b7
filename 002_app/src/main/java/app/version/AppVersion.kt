/*
 * Reads this app's version code from PackageManager and stores it under versioncode in the private
 * prefs file; any lookup exception makes the result fall back to 1.
 */
package app.version

import android.content.Context
import android.os.Build

fun getVersionCode(context: Context): Int {
	try {
		val packageInfo = context.packageManager.getPackageInfo(context.packageName, 0)
		return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
			// toInt keeps only the low 32 bits of longVersionCode.
			packageInfo.longVersionCode.toInt()
		} else {
			@Suppress("DEPRECATION")
			return packageInfo.versionCode
		}
	} catch (e: Exception) { // Can't find the package, returns the default version code
	}
	return 1
}

fun saveVersionCode(context: Context) {
	val versionCode = getVersionCode(context)
	context.getSharedPreferences("prefs", Context.MODE_PRIVATE)
		.edit()
		.putInt("versioncode", versionCode).apply()
}
