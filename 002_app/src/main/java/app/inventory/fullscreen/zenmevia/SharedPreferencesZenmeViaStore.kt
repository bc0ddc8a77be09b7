/*
 * Stores the last show time as a Long in SharedPreferences, which are fetched lazily on first use.
 */
package app.inventory.fullscreen.zenmevia

import android.content.SharedPreferences
import androidx.core.content.edit
import dagger.Lazy

class SharedPreferencesZenmeViaStore(private val prefs: Lazy<SharedPreferences>) : ZenmeViaStore
{
    // Returns 0 when nothing has been stored yet.
    override fun getLastShowTime(): Long =
        prefs.get().getLong(PREF_LAST_SHOW_TIME, 0L)

    override fun setLastShowTime(lastShowTime: Long) {
        // With no commit argument, the edit block applies asynchronously.
        prefs.get().edit {
            putLong(PREF_LAST_SHOW_TIME, lastShowTime)
        }
    }

    private companion object {
        const val PREF_LAST_SHOW_TIME = "ZenmeVia.lastShowTime"
    }
}
