/*
 * Answers questions about installed packages through PackageManager, switching each call to the
 * injected dispatcher. getInstalledApps lists launcher activities and keeps their ApplicationInfo
 * when the package name contains a filter string (from PackageFilters plus a resource array) or
 * when a rest-id rule matches. getAppLabel reads a build name from a marker activity.
 */
package app.environment

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import app.R
import app.lifecycle.LifecycleWaiter
import felis.logging.LoggerHolder
import app.signing.ConcurrencyUtil
import com.ixtenix.felis.core.info.InstalledAppsProvider
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import org.slf4j.MarkerFactory

class InstalledAppsProviderImpl(
    private val context: Context,
    private val applicationState: LifecycleWaiter,
    private val dispatcher: CoroutineDispatcher
) : InstalledAppsProvider {

    override suspend fun isAppInstalled(applicationId: String): Boolean =
        withContext(dispatcher) {
            // getPackageInfo throws for an unknown package, so any failure maps to false.
            runCatching {
                context.packageManager.getPackageInfo(applicationId, PackageManager.GET_ACTIVITIES)
            }.isSuccess
        }

    @SuppressLint("QueryPermissionsNeeded")
    override suspend fun getInstalledApps(isBradeDexFlavor: Boolean, extendedTrace: Boolean): List<ApplicationInfo> =
        withContext(dispatcher) {
            // Only with extendedTrace does the query first wait for applicationState readiness,
            // timed under an InstalledApps marker; otherwise it runs at once.
            if (extendedTrace) {
                ConcurrencyUtil.logExecutionTime(MarkerFactory.getMarker("InstalledApps"), "main activity") {
                    applicationState.awaitReady()
                }
            }
            val intent = Intent().apply {
                action = Intent.ACTION_MAIN
                addCategory(Intent.CATEGORY_LAUNCHER)
            }

            // The flavor's built-in list comes first, then the resource array; repeated entries do
            // no harm because matching only uses any.
            val appFilters = mutableListOf<String>().apply {
                addAll(if (isBradeDexFlavor) PackageFilters.extendedFilters else PackageFilters.defaultFilters)
                addAll(context.resources.getStringArray(R.array.felis_application_id_filters).toList())
            }

            val packagesQuery = context.packageManager.queryIntentActivities(intent, 0)
            val restId = context.getString(R.string.felis_config_rest_id)

            packagesQuery.mapNotNull { packageInfo ->
                val appInfo = packageInfo.activityInfo
                return@mapNotNull when {
                    // This is a substring match, not a prefix match: with the extended list, a
                    // package like x.bradedex.y is kept.
                    appFilters.any { appInfo.packageName.contains(it) } -> {
                        appInfo.applicationInfo
                    }
                    // This branch tests the Application class name, not the package name, and only
                    // for one configured rest id.
                    restId == "tencent" && appInfo.applicationInfo.name?.startsWith("com.bradedex") == true -> {
                        appInfo.applicationInfo
                    }
                    else -> null
                }
            }
        }

    // The build name is encoded in the name of a marker activity of the installed package.
    override suspend fun getAppLabel(packageName: String): String =
        withContext(dispatcher) {
            // Nothing is caught here, so an unknown package throws out of getAppLabel, unlike
            // isAppInstalled.
            val activities = context.packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES).activities
            if (activities == null) {
                LoggerHolder.logger().warn("Can't retrieve activities for '$packageName'")
            }
            // An activity named the marker prefix plus "beta" yields "beta"; no match, or null
            // activities, yields the fixed default.
            activities?.firstOrNull {
                it.name.startsWith("com.ixtenix.identify.build.")
            }?.name?.replace("com.ixtenix.identify.build.", "") ?: "google"
        }
}
