/*
 * Finds installed packages through the package manager, with every query run on the injected
 * dispatcher. isAppInstalled checks for one package. queryInstalledApps can first wait until the
 * app is in the foreground, then lists launcher activities and keeps the ones whose package
 * matches the filter list or an extra configured rule. getAppStoreName reads a store label from a
 * marker activity class in a given package.
 */
package app.platform.info

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import app.analytics.factory.ApplicationIdFilters
import app.analytics.factory.StringResources
import app.context.ForegroundGate
import com.ixtenix.felis.core.info.InstalledAppsProvider
import felis.logging.LoggerHolder
import felis.util.WaitingLogger
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import org.slf4j.MarkerFactory

class InstalledAppsFinder(
    private val context: Context,
    private val applicationState: ForegroundGate,
    val dispatcher: CoroutineDispatcher
) : InstalledAppsProvider {

    /**
     * Any failure counts as not installed, including a missing package, because every Throwable is
     * caught.
     */
    override suspend fun isAppInstalled(packageName: String): Boolean {
        return withContext(dispatcher) {
            try {
                context.packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES)
                true
            } catch (throwable: Throwable) {
                false
            }
        }
    }

    @SuppressLint("QueryPermissionsNeeded")
    override suspend fun queryInstalledApps(
        withBradedex: Boolean,
        checkMainActivity: Boolean,
    ): List<ApplicationInfo> {
        return withContext(dispatcher) {
            // The wait happens before the query, so the call can suspend until awaitForeground
            // returns.
            if (checkMainActivity) {
                WaitingLogger.waitFor(MarkerFactory.getMarker("InstalledApps"), "main activity") {
                    applicationState.awaitForeground()
                }
            }
            val main = Intent()
            main.action = "android.intent.action.MAIN"
            main.addCategory(Intent.CATEGORY_LAUNCHER)

            // Only activities in the launcher category are returned, so a package with no launcher
            // entry is never listed.
            val apps = context.packageManager.queryIntentActivities(main, 0)
            // The fixed prefixes are combined with the resource array, and an empty resource array
            // leaves just the prefixes.
            val filters = (
                    if (withBradedex) InstalledAppFilters.appPrefixesWithBradedex
                    else InstalledAppFilters.appPrefixes
                    ) + context.resources.getStringArray(
                ApplicationIdFilters.felis_application_id_filters
            )

            // The extra application-class-name rule applies only when this configured id string
            // matches exactly.
            val isCompanyTencent = context.getString(StringResources.felis_config_rest_id) == "tencent"
            // Matching is by substring anywhere in the package name, not only at the start. The
            // result holds one ApplicationInfo per matching launcher activity, so a package with
            // two launcher activities appears twice.
            apps.mapNotNull { resolveInfo ->
                val info =
                    filters.any { resolveInfo.activityInfo.packageName.contains(it) }.let { containsFilter ->
                        containsFilter || if (isCompanyTencent) {
                            resolveInfo.activityInfo.applicationInfo.name?.startsWith("com.bradedex") == true
                        } else {
                            false
                        }
                    }.let { contains ->
                        if (contains) resolveInfo.activityInfo.applicationInfo else null
                    }
                info
            }
        }
    }

    /**
     * Returns the app store name from the package's build marker activity, or "google" if there is none.
     */
    override suspend fun getAppStoreName(packageName: String): String = withContext(dispatcher) {
        // This lookup is not wrapped in a try, so a package that is not installed throws from this
        // call.
        val packageInfo = context.packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES)
        // When activities are null, the error is logged and the lookup falls through to the
        // default name.
        val activities = packageInfo.activities ?: run {
            LoggerHolder.logger().error("Can't retrieve activities for '$packageName'")
            null
        }
        val activity = activities?.find {
            it.name.startsWith("com.ixtenix.identify.build.")
        }
        // For example, an activity named with the marker prefix followed by "xyz" yields "xyz",
        // and the first match found is the one used.
        activity?.name?.replace("com.ixtenix.identify.build.", "") ?: "google"
    }
}
