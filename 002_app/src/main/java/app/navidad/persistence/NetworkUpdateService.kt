/*
 * Schedules periodic background refreshes of a remote configuration through WorkManager, and keeps
 * in shared preferences the app version, country code, paid status and time of the last saved
 * config. cacheConfig loads the stored config and takes its refresh and retry intervals from it.
 * saveConfiguration parses a new config stream and updates those preference values.
 * scheduleNextRefresh runs as an endless loop inside the coroutine started by resume: it computes
 * a delay from the last update time, then calls start to enqueue ConfigUpdateWorker. The refresh
 * interval sets that loop's delay, and the retry interval sets the worker's backoff.
 */
package app.navidad.persistence

import android.content.Context
import androidx.annotation.VisibleForTesting
import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import ads.service.AppContextService
import app.navidad.logging.getLogger
import com.ixtenix.inventory.navidad.o7.work.ConfigUpdateWorker
import java.io.InputStream
import java.util.Calendar
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.time.Duration
import kotlin.time.Duration.Companion.hours
import kotlin.time.Duration.Companion.milliseconds
import kotlin.time.Duration.Companion.seconds

class NetworkUpdateService(
    private val ctx: Context,
    private val persistenceService: PersistenceService,
    private val appContextService: AppContextService,
    private val scope: CoroutineScope
) {
    private val prefs =
        ctx.getSharedPreferences("com.ixtenix.inventory.navidad", Context.MODE_PRIVATE)

    private var refreshJob: Job? = null

    /**
     * These defaults stay in force until readConfigIntervals finds values in the loaded config.
     */
    var refreshIntervalMillis: Duration = 1.hours
    var retryBackoffMillis: Duration = 60.seconds

    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    val navidadVersion: String?
        get() = prefs.getString("version", "")

    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    val countryCode: String?
        get() = prefs.getString("country_code", "")

    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    val lastUpdateTime: Long
        get() = prefs.getLong("last_config_update", 0)

    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    val isPaidUser: Boolean
        get() = prefs.getBoolean("paid_user", false)

    fun cacheConfig() {
        scope.launch {
            persistenceService.loadConfig()

            readConfigIntervals()
        }
    }

    suspend fun readConfigIntervals() {
        // An interval is overwritten only when the config, its navidadConfig and the field itself
        // are all non-null; otherwise the previous value stays.
        persistenceService.getConfig()?.navidadConfig?.configRefreshInterval?.let {
            refreshIntervalMillis = it
        }
        persistenceService.getConfig()?.navidadConfig?.configRetryInterval?.let {
            retryBackoffMillis = it
        }
    }

    fun resume() {
        scope.launch {
            scheduleNextRefresh()
        }
    }

    suspend fun saveConfiguration(stream: InputStream) {
        getLogger().debug("Saving NavidadConfig")

        persistenceService.parseConfig(stream)

        readConfigIntervals()

        // Update internal values for settings (e.g., version, country code, etc.)
        if ("3.7.1" != navidadVersion) {
            prefs.edit().putString("version", "3.7.1").apply()
        }

        // Country and paid status are stored so that scheduleNextRefresh can compare them with the
        // live values on later rounds.
        if (appContextService.getCountryCode() != countryCode) {
            prefs.edit().putString("country_code", appContextService.getCountryCode()).apply()
        }

        if (appContextService.isPaidUser != prefs.getBoolean("paid_user", false)) {
            prefs.edit().putBoolean("paid_user", appContextService.isPaidUser).apply()
        }

        val now = Calendar.getInstance().timeInMillis
        // This timestamp restarts the countdown that scheduleNextRefresh measures from.
        prefs.edit().putLong("last_config_update", now).apply()
    }

    suspend fun scheduleNextRefresh() {
        // Every round, including each recursive one, waits this fixed 10 seconds before computing
        // its delay.
        delay(10.seconds)

        val now = Calendar.getInstance().timeInMillis
        // Example: last update at T, interval 1 hour, now T+20 min, which gives 40 min remaining.
        // If nothing remains the delay is 0, but when no config was ever saved (lastUpdateTime 0)
        // the sum is negative and a full interval is waited instead.
        val nextRefreshDelay = ((lastUpdateTime + refreshIntervalMillis.inWholeMilliseconds - now).milliseconds.takeIf { it.isPositive() }
            ?: when {
                lastUpdateTime == 0L -> refreshIntervalMillis
                else -> 0.seconds
            }).let { nextRefresh ->
            when {
                // These overrides apply only after at least one save. An empty stored version or
                // country never triggers them; otherwise any mismatch with the current value
                // forces an immediate refresh.
                lastUpdateTime != 0L && navidadVersion.isNullOrEmpty().not() && "3.7.1" != navidadVersion -> {
                    getLogger().debug("NavidadConfig version is different")
                    0.seconds // Refresh now
                }
                lastUpdateTime != 0L && countryCode.isNullOrEmpty().not() && appContextService.getCountryCode() != countryCode -> {
                    getLogger().debug("NavidadConfig User country has changed")
                    0.seconds // Refresh now
                }
                lastUpdateTime != 0L && appContextService.isPaidUser != prefs.getBoolean("paid_user", false) -> {
                    getLogger().debug("NavidadConfig Paid user status has changed")
                    0.seconds // Refresh now
                }
                else -> nextRefresh
            }
        }

        getLogger().debug("NavidadConfig refresh scheduled. Next refresh in ${nextRefreshDelay}")
        // start returns once the work is enqueued and does not wait for the worker, and then the
        // function recurses.
        delay(nextRefreshDelay)

        // Trigger the config update
        start()

        // Recursive call to schedule next refresh
        scheduleNextRefresh()
    }

    fun start(force: Boolean = false) {
        getLogger().debug("Enqueuing NavidadConfig refresh. ${if (force) "Triggered by force." else ""}")

        val workManager = WorkManager.getInstance(ctx)

        val constraints = Constraints.Builder()
            .setRequiredNetworkType(if (appContextService.bypassNetworkConstraint()) NetworkType.NOT_REQUIRED else NetworkType.CONNECTED)
            .build()

        val workRequest = OneTimeWorkRequestBuilder<ConfigUpdateWorker>()
            .setConstraints(constraints)
            .setBackoffCriteria(BackoffPolicy.LINEAR, retryBackoffMillis.inWholeMilliseconds, TimeUnit.MILLISECONDS)
            .build()

        // Enqueue the work; the unique work name is the worker companion's class name
        workManager.enqueueUniqueWork(
            ConfigUpdateWorker.Companion::class.java.simpleName,
            if (force) ExistingWorkPolicy.REPLACE else ExistingWorkPolicy.KEEP,
            workRequest
        )
    }
}
