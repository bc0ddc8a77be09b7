/*
 * Builds app and event host lists from config or first-run hosts, then appends a built-in list
 * picked by locale and drops duplicates. The app host that last succeeded is saved in preferences
 * and returned as the base URL until cleared.
 */
package servicediscovery

import android.content.SharedPreferences
import androidx.core.content.edit
import app.remote.config.model.ConfigBaseUrls
import dagger.Lazy
import java.util.Locale

internal class PrefsServiceDiscovery(
    private val prefs: Lazy<SharedPreferences>,
    private val firstRunUrls: ConfigBaseUrls? = null, // res/values/config.xml, until a config names hosts
) : DiscoveryStore {

    override fun createCursor(configUrls: ConfigBaseUrls?): HostCursor {
        // The cursor's success callback stores the winning host, which getBaseUrl then returns.
        return HostCursor(getHostNames(configUrls ?: firstRunUrls), ::onAppBaseUrlSelected)
    }

    /**
     * Without a stored host, the first built-in entry for the locale is used.
     */
    override fun getBaseUrl(): String =
        prefs.get().getString(PREFS_KEY_APP_BASE_URL, null)
            ?: if (isChineseLocale()) ServiceUrls.APP_HOSTS_CHINA[0] else ServiceUrls.APP_HOSTS[0]


    override fun createDiscovery(configUrls: ConfigBaseUrls?): HostDiscovery {
        return HostDiscovery(
            ((configUrls ?: firstRunUrls)?.eventHosts ?: emptyList()).plus(
                if (isChineseLocale()) ServiceUrls.EVENT_HOSTS_CHINA
                else ServiceUrls.EVENT_HOSTS
            ).distinct()
        )
    }

    override fun clear() {
        prefs.get().edit {
            remove(PREFS_KEY_APP_BASE_URL)
        }
    }

    private fun onAppBaseUrlSelected(selected: String) {
        prefs.get().edit {
            putString(PREFS_KEY_APP_BASE_URL, selected)
        }
    }

    /**
     * Config hosts come first, and distinct keeps the first occurrence, so a config host that is
     * also built in keeps its earlier place.
     */
    override fun getHostNames(configUrls: ConfigBaseUrls?) = (
            (configUrls?.appHosts ?: emptyList()).plus(
        if (isChineseLocale()) ServiceUrls.APP_HOSTS_CHINA
        else ServiceUrls.APP_HOSTS
    ).distinct()
            )


    fun isChineseLocale(): Boolean = Locale.getDefault().language.startsWith("zh")

    private companion object {
        const val PREFS_KEY_APP_BASE_URL = "ServiceDiscovery.appBaseUrl"
    }
}
