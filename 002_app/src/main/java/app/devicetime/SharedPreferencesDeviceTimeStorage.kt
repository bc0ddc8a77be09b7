/*
 * Backs each device time property with one shared preferences key, defaulting to 0 or false when
 * the key is absent. The preferences are fetched through the lazy handle on every access, so they
 * are not resolved until the first read or write. Setters use apply, which updates memory at once
 * and writes to disk asynchronously, so a read right after a write sees the new value.
 */
package app.devicetime

import android.content.SharedPreferences

class SharedPreferencesDeviceTimeStorage(
    private val prefs: dagger.Lazy<SharedPreferences>
) : DeviceTimeStorage {

    override var localDeltaTimeSync: Long
        get() = prefs.get().getLong("DeviceTime.localDeltaTimeSync", 0L)
        set(value) {
            // Each setter opens and applies its own editor, so setting two properties makes two
            // separate commits and not one atomic one.
            val editor = prefs.get().edit()
            editor.putLong("DeviceTime.localDeltaTimeSync", value)
            editor.apply()
        }

    override var isClockSynced: Boolean
        get() = prefs.get().getBoolean("DeviceTime.clockSynced", false)
        set(value) {
            val editor = prefs.get().edit()
            editor.putBoolean("DeviceTime.clockSynced", value)
            editor.apply()
        }

    override var serverDeltaTime: Long
        get() = prefs.get().getLong("DeviceTime.serverDeltaTime", 0L)
        set(value) {
            val editor = prefs.get().edit()
            editor.putLong("DeviceTime.serverDeltaTime", value)
            editor.apply()
        }

    override var localDeltaTime: Long
        get() = prefs.get().getLong("DeviceTime.localDeltaTime", 0L)
        set(value) {
            val editor = prefs.get().edit()
            editor.putLong("DeviceTime.localDeltaTime", value)
            editor.apply()
        }
}
