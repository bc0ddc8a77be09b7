/*
 * Adapts Bugsnag to ErrorReporter. load builds a Bugsnag Configuration from the manifest and app
 * resources, registers an error callback and then starts Bugsnag. The other methods forward
 * straight to the static Bugsnag API. Values from the lazily built components are attached as
 * metadata under the appTag section, either once after start or on every error event.
 */
package app.logging.bugsnag

import android.content.Context
import f.l.c.f.core.FelisComponent
import app.logging2.LogType
import app.logging2.ErrorReporter
import com.bugsnag.android.BreadcrumbType
import com.bugsnag.android.Bugsnag
import com.bugsnag.android.Configuration
import com.getkeepsafe.relinker.ReLinker
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class BugsnagErrorReporting : ErrorReporter {

    private val appTag: String = "O7"

    /**
     * If building the components throws, the lazy value is null and stays null, so every
     * components?. call below does nothing.
     */
    val components: ReportingComponents? by lazy {
        runCatching { ReportingComponentsImpl(FelisComponent.instance) }.getOrNull()
    }

    /**
     * Only the keys in this map are cleared before it is added, so other keys already in the
     * section are kept.
     */
    override fun addMetadataMap(section: String, metadata: Map<String, Any?>) {
        metadata.keys.forEach { Bugsnag.clearMetadata(section, it) }
        Bugsnag.addMetadata(section, metadata)
    }

    override fun addMetadataValue(section: String, key: String, metadata: Any) {
        Bugsnag.clearMetadata(section, key)
        Bugsnag.addMetadata(section, key, metadata)
    }

    override fun load(context: Context) {
        val config = Configuration.load(context)
        runCatching {
            // A failure loading either native library is swallowed and startup goes on; if the
            // first call throws, the second is not tried.
            ReLinker.loadLibrary(context, "bugsnag-ndk")
            ReLinker.loadLibrary(context, "bugsnag-plugin-android-anr")
        }
        config.apply {
            enabledErrorTypes.run {
                anrs = context.resources.getBoolean(R.bool.felis_error_reporting_bugsnag_report_anr)
                ndkCrashes = context.resources.getBoolean(R.bool.felis_error_reporting_bugsnag_report_ndk_crashes)
                unhandledExceptions = context.resources.getBoolean(R.bool.felis_error_reporting_bugsnag_report_unhandled_exceptions)
            }

            maxBreadcrumbs = context.resources.getInteger(R.integer.felis_error_reporting_bugsnag_max_breadcrumbs)
        }.let {
            // This runs after start on the main thread (LiveData is observed there), so this
            // metadata may miss early events.
            GlobalScope.launch(Dispatchers.Main) {
                // Each non-null reportingId replaces the stored value with an array of its
                // dot-separated parts, e.g. "a.b.c" becomes ["a","b","c"]; a null emission leaves
                // the previous value in place.
                components?.config?.runAsLiveData { getAnalyticsConfig()?.reportingId }?.observeForever { reportingId ->
                    if (reportingId != null) {
                        Bugsnag.addMetadata(appTag, "reportingId", reportingId.split(".").toTypedArray())
                    }
                }

                components?.storeInfo?.getInstallationId()?.let { uid -> Bugsnag.addMetadata(appTag, "uid", uid) }

                Bugsnag.addMetadata(appTag, "isH", components?.config?.getUserInfo()?.isH)
            }

            // Runs for every event before delivery and reads the country code and store session id
            // at that moment; returning true keeps the event.
            it.addOnError { event ->
                val countryCode = components?.geoLocation?.getCountryCode()

                val appStoreId = components?.storeInfo?.sessionId

                event.addMetadata(appTag, "countryCode", countryCode)
                event.addMetadata(appTag, "appStoreId", appStoreId)

                // Errors without stack frames are dropped, but the event is still sent even if
                // none remain.
                event.errors.removeAll { error -> error.stacktrace.isEmpty() }

                components?.session?.syncRemoteSettingsWithLocal()

                true
            }

            Bugsnag.start(context, it)
        }
    }

    override fun reportThrowable(throwable: Throwable) = Bugsnag.notify(throwable)

    override fun reportException(throwable: Throwable?, shouldLog: Boolean) = Unit

    override fun leaveBreadcrumb(message: String) {
        Bugsnag.leaveBreadcrumb(message)
    }

    override fun recordEvent(message: String, metadata: Map<String, Any?>, type: LogType) {
        // LogType.Navigation becomes "NAVIGATION" and selects BreadcrumbType.NAVIGATION; a LogType
        // whose uppercased name matches no constant makes valueOf throw IllegalArgumentException.
        Bugsnag.leaveBreadcrumb(message, metadata, BreadcrumbType.valueOf(type.toString().uppercase()))
    }

}
