/*
 * Each read and write resolves the lazy preferences, so storage is not touched before first use;
 * an unset value reads as 0.
 */
package app.zenmevia

import android.content.SharedPreferences
import androidx.core.content.edit

/**
 * Persists the last show timestamp into [SharedPreferences].
 */
internal class SharedPrefsTimestampStore(private val prefs: dagger.Lazy<SharedPreferences>) : TimestampStore {

    override var lastShowTime: Long
        get() = prefs.get().getLong("ZenmeVia.lastShowTime", 0L)
        set(value) = prefs.get().edit { putLong("ZenmeVia.lastShowTime", value) }

    companion object
}
