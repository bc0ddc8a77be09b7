/*
 * Keeps a stored config current by enqueuing one-time WorkManager requests and deciding when the
 * next one is due. scheduleRefresh waits, computes a delay from the stored update time and
 * refreshInterval, and cuts the delay to zero when the version, country or paid status differs
 * from what saveConfig recorded. It then calls start and repeats. start builds a unique
 * ConfigUpdateWorker request whose network constraint comes from appContextService and whose
 * linear backoff comes from retryBackoff. fetchConfig copies both settings from the loader's
 * config, and saveConfig records the state that scheduleRefresh later compares against.
 */
package ad.provider

import android.content.Context
import android.content.SharedPreferences
import androidx.annotation.VisibleForTesting
import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import ads.service.AppContextService
import ad.format.NavidadLogger
import app.util2.DelayUtil
import com.ixtenix.inventory.navidad.o7.work.ConfigUpdateWorker
import java.io.InputStream
import java.util.Calendar
import java.util.concurrent.TimeUnit
import kotlin.time.Duration.Companion.hours
import kotlin.time.Duration.Companion.milliseconds
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

/**
 * Schedules NavidadConfig refreshes and keeps track of the stored config state
 * (version, country code, paid user status and last update time).
 */
class NavidadConfigManager {

    companion object {
        private const val FILE_NAME = "com.ixtenix.inventory.navidad"
        private const val KEY_VERSION = "version"
        private const val KEY_COUNTRY_CODE = "country_code"
        private const val KEY_PAID_USER = "paid_user"
        private const val LAST_CONFIG_UPDATE = "last_config_update"
    }

    private val preferences: SharedPreferences

    private val ctx: Context
    val persistenceService: ConfigLoader
    private val appContextService: AppContextService
    private val scope: CoroutineScope
    var refreshJob: Job? = null

    /**
     * These are defaults until fetchConfig finds values in the loaded config; retryBackoff sets
     * the linear backoff of every work request, and refreshInterval sets the gap between
     * refreshes.
     */
    private var retryBackoff = 60.seconds
    private var refreshInterval = 1.hours

    constructor(
        ctx: Context,
        persistenceService: ConfigLoader,
        appContextService: AppContextService,
        scope: CoroutineScope
    ) {
        this.ctx = ctx
        this.persistenceService = persistenceService
        this.appContextService = appContextService
        this.scope = scope
        // This private preferences file holds the last saved version, country code, paid user flag
        // and update time.
        this.preferences = ctx.getSharedPreferences(
            FILE_NAME,
            Context.MODE_PRIVATE
        )
    }

    fun start(force: Boolean = false) {

        NavidadLogger.getLogger().info("Enqueuing NavidadConfig refresh. ${if (force) "Triggered by force." else "" }")
        val workManager = WorkManager.getInstance(ctx)

        val unmeteredAllowed = appContextService.isUnmeteredAllowed()
        // When unmetered use is allowed the request may run with no network at all; otherwise
        // WorkManager holds it until any connected network is available.
        val networkType = if (unmeteredAllowed) NetworkType.NOT_REQUIRED else NetworkType.CONNECTED

        var constraints = Constraints.Builder()
            .setRequiredNetworkType(networkType)
            .build()

        var work = OneTimeWorkRequest.Builder(ConfigUpdateWorker::class.java)
            .setConstraints(constraints)
            .setBackoffCriteria(BackoffPolicy.LINEAR, retryBackoff.inWholeMilliseconds, TimeUnit.MILLISECONDS)
            .build()

        // Every request shares one unique name, taken from the simple name of the worker's
        // companion class. KEEP leaves an already pending or running request in place and drops
        // this one, while force uses REPLACE to cancel it and enqueue the new one.
        workManager.enqueueUniqueWork(
            ConfigUpdateWorker.Companion::class.java.simpleName,
            if (force) ExistingWorkPolicy.REPLACE else ExistingWorkPolicy.KEEP,
            work
        )
    }

    @VisibleForTesting
    fun getNavidadVersion(): String? = preferences.getString(KEY_VERSION, "")

    @VisibleForTesting
    fun getCountryCode(): String? = preferences.getString(KEY_COUNTRY_CODE, "")

    @VisibleForTesting
    fun getLastUpdateTime(): Long = preferences.getLong(LAST_CONFIG_UPDATE, 0L)

    suspend fun fetchConfig() {
        // Each setting keeps its current value when the loader returns no config or leaves that
        // field null.
        refreshInterval = persistenceService.fetchConfig()?.navidadConfig?.refreshInterval ?: refreshInterval
        retryBackoff = persistenceService.fetchConfig()?.navidadConfig?.retryBackoff ?: retryBackoff
    }

    /**
     * Saves the config from the stream, reloads the refresh settings and records
     * the version, country code, paid user status and update time.
     */
    suspend fun saveConfig(configurationJsonStream: InputStream) {
        NavidadLogger.getLogger().info("Saving NavidadConfig")
        persistenceService.parseConfig(configurationJsonStream)
        fetchConfig()
        // Only changed values are written, but the update time is always written. This means each
        // save restarts the refresh interval and clears the change triggers in scheduleRefresh.
        if ("3.7.1-cn" != getNavidadVersion()) {
            preferences.edit().putString(KEY_VERSION, "3.7.1-cn").apply()
        }
        if (appContextService.countryCode() != getCountryCode()) {
            preferences.edit().putString(KEY_COUNTRY_CODE, appContextService.countryCode()).apply()
        }
        if (appContextService.isPaidUser() != preferences.getBoolean(KEY_PAID_USER, false)) {
            preferences.edit().putBoolean(KEY_PAID_USER, appContextService.isPaidUser()).apply()
        }
        val lastUpdateTime = Calendar.getInstance().timeInMillis
        preferences.edit().putLong(LAST_CONFIG_UPDATE, lastUpdateTime).apply()
    }

    /**
     * Waits until the next refresh is due, enqueues the refresh and schedules the following one.
     */
    suspend fun scheduleRefresh() {
        // short wait before reading the stored update time
        DelayUtil.delay(10.seconds)
        val currentTimeMs = Calendar.getInstance().timeInMillis
        val lastUpdateTime = getLastUpdateTime()

        // If the refresh interval has already elapsed, refresh right away.
        val interval = refreshInterval
        // For example, with a last update at 1,000,000 ms, a one-hour interval (3,600,000 ms) and
        // now at 2,000,000 ms, the target is 4,600,000 and nextUpdateIn is 2,600,000 ms.
        val previousUpdateTime = lastUpdateTime + interval.inWholeMilliseconds
        var nextUpdateIn = (previousUpdateTime - currentTimeMs).milliseconds
        // There are three cases: time still left waits that long; no save yet (stored time 0)
        // waits one full interval; an overdue refresh waits zero.
        nextUpdateIn = if (nextUpdateIn.isPositive()) nextUpdateIn else if (lastUpdateTime == 0L) interval else 0.seconds

        // Change checks run only after a save; an empty stored version or country counts as
        // unchanged, while a missing paid flag reads as false.
        if (lastUpdateTime != 0L) {
            // check if the configuration version has changed
            val oldNavidadVersion = getNavidadVersion()
            val newNavidadVersion = "3.7.1-cn"
            if (!oldNavidadVersion.isNullOrEmpty() && newNavidadVersion != oldNavidadVersion) {
                NavidadLogger.getLogger().info("NavidadConfig version is different")
                nextUpdateIn = 0.seconds
            } else {
                // check if the country or the paid user status has changed
                val oldCountryCode = getCountryCode()
                if (!oldCountryCode.isNullOrEmpty() && appContextService.countryCode() != oldCountryCode) {
                    NavidadLogger.getLogger().info("NavidadConfig User country has changed")
                    nextUpdateIn = 0.seconds
                } else if (appContextService.isPaidUser() != preferences.getBoolean(KEY_PAID_USER, false)) {
                    NavidadLogger.getLogger().info("NavidadConfig Paid user status has changed")
                    nextUpdateIn = 0.seconds
                }
            }
        }

        NavidadLogger.getLogger().info("NavidadConfig refresh scheduled. Next refresh in $nextUpdateIn")
        // After the wait, start runs without force, so KEEP applies. The method then calls itself
        // to compute the next delay, looping for as long as the coroutine runs.
        DelayUtil.delay(nextUpdateIn)

        // refresh the data
        start()

        // schedule the next update
        scheduleRefresh()
    }

    // the names O7AdsNavidad uses for the scope, the config reload and the refresh loop
    val coroutineScope: CoroutineScope get() = scope

    /**
     * These two methods are plain aliases that delegate to fetchConfig and scheduleRefresh without
     * adding any behaviour of their own.
     */
    suspend fun getNavidadConfig() = fetchConfig()

    suspend fun scheduleNavidadConfigRefresh() = scheduleRefresh()
}
