/*
 * Backs DeviceTimeStorage with SharedPreferences, using one DeviceTime.-prefixed key per property,
 * and missing keys read as 0 or false. The preferences are fetched through dagger.Lazy on every
 * access, so they are first obtained when a property is first read or written.
 */
package app.device.time

import android.content.SharedPreferences
import androidx.core.content.edit

internal class DeviceTimePrefs(
    private val prefs: dagger.Lazy<SharedPreferences>
) : DeviceTimeStorage {
    override var localDeltaTimeSync: Long
        get() = prefs.get().getLong("DeviceTime.localDeltaTimeSync", 0)
        set(value) = prefs.get().edit {
            putLong("DeviceTime.localDeltaTimeSync", value)
        }

    override var clockSynced: Boolean
        get() = prefs.get().getBoolean("DeviceTime.clockSynced", false)
        set(value) = prefs.get().edit {
            putBoolean("DeviceTime.clockSynced", value)
        }

    override var localDeltaTime: Long
        get() = prefs.get().getLong("DeviceTime.localDeltaTime", 0)
        set(value) = prefs.get().edit {
            putLong("DeviceTime.localDeltaTime", value)
        }

    override var serverDeltaTime: Long
        get() = prefs.get().getLong("DeviceTime.serverDeltaTime", 0)
        set(value) = prefs.get().edit {
            putLong("DeviceTime.serverDeltaTime", value)
        }
}
