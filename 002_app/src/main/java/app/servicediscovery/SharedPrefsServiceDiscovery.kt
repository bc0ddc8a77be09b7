/*
 * Builds ordered host lists from remote settings followed by locale-chosen defaults. The app
 * cursor's success callback saves the winning host, so currentBaseUrl() returns it until clear().
 * Event hosts go to a rotating executor and are not saved.
 */
package app.servicediscovery

import android.content.SharedPreferences
import app.remoteconfig.model.DiscoveryModel
import java.util.Locale

// Remembers the last working app base URL in shared preferences.
internal class SharedPrefsServiceDiscovery(private val prefs: dagger.Lazy<SharedPreferences>) :
    ServiceDiscovery {

    /**
     * If nothing is stored, for example after clear(), this falls back to the first default for
     * the locale.
     */
    override fun currentBaseUrl(): String = prefs.get().getString(
        KEY_APP_BASE_URL,
        null
    ) ?: if (isChineseLocale()) ServiceUrls.appHostsChina[0] else ServiceUrls.appHosts[0]

    override fun hostNamesFor(remote: DiscoveryModel?): List<String> {
        // Remote hosts come first, and distinct() keeps the first occurrence. For example, remote
        // [B, A] plus defaults [A, B] gives [B, A], so each host is tried only at its earliest
        // position.
        return (remote?.hostNames.orEmpty() + (if (isChineseLocale()) ServiceUrls.appHostsChina else ServiceUrls.appHosts))
            .distinct()
    }

    override fun createCursor(remote: DiscoveryModel?): HostnameCursor {
        return HostnameCursor(
            hostNames = hostNamesFor(remote),
            onSuccess = ::onAppBaseUrlSelected
        )
    }

    override fun createExecutor(remote: DiscoveryModel?): AnalyticsUrlPriorityListExecutor {
        // The executor uses priorityHostNames, a separate field from the hostNames used for the
        // cursor.
        val hostNames =
            ((remote?.priorityHostNames.orEmpty()) + (if (isChineseLocale()) ServiceUrls.eventsHostsChina else ServiceUrls.eventsHosts))
                .distinct()
        return AnalyticsUrlPriorityListExecutor(hostNames)
    }

    override fun clear() {
        // apply() writes asynchronously, but later reads through the same SharedPreferences see
        // the change at once.
        prefs.get().edit().run {
            remove(KEY_APP_BASE_URL)
            apply()
        }
    }

    /**
     * Matches any language code starting with "zh", regardless of region.
     */
    fun isChineseLocale() = Locale.getDefault().language.startsWith(
        "zh"
    )

    private fun onAppBaseUrlSelected(newValue: String) {
        prefs.get().edit().run {
            putString(KEY_APP_BASE_URL, newValue)
            apply()
        }
    }

    private companion object {
        const val KEY_APP_BASE_URL = "ServiceDiscovery.appBaseUrl"
    }
}
