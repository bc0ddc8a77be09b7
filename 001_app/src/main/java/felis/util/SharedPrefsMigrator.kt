/*
 * Contract for a migration that receives a context, a SharedPreferences instance and two delta
 * time values.
 */
package felis.util

import android.content.Context
import android.content.SharedPreferences

interface SharedPrefsMigrator {
    fun migrate(
        context: Context,
        prefs: SharedPreferences,
        localDeltaTime: Long,
        serverDeltaTime: Long,
    )
}
