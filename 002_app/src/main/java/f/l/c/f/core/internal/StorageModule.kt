/*
 * Builds the storage pieces: the private "FelisCore" preferences, the Room database "felis.db" and
 * the storageCache directory. Preferences run their migrations whenever the stored marker differs
 * from the environment's start timestamp. The database gets legacy migrations both as a creation
 * callback and as upgrade migrations, plus the 1→2 analytics trim.
 */
package f.l.c.f.core.internal

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit
import androidx.room.Room
import androidx.room.migration.Migration
import f.l.c.f.analytics.AnalyticsEventsMigration
import app.environment.AppInfo
import analytics.legacy.LegacyEventMigration
import app.signing.PrefsMigration
import com.ixtenix.felis.core.database.FelisDatabase
import java.io.File

internal object StorageModule {

    fun getPreferences(context: Context, environmentInfo: AppInfo, migrations: Set<@JvmSuppressWildcards PrefsMigration>): SharedPreferences {
        val prefs = context.getSharedPreferences("FelisCore", Context.MODE_PRIVATE)

        // The value stored under "versionCode" is the start timestamp. When the key is missing it
        // reads as -1, so the first run migrates from -1.
        val desiredVersion = environmentInfo.startTimestamp
        val currentVersion = prefs.getLong("versionCode", -1L)

        // Migrations run only when the stored version differs from the current one
        if (desiredVersion != currentVersion) {
            migrations.forEach { migration ->
                migration.migrate(context, prefs, currentVersion, desiredVersion)
            }

            // The marker is written only after every migration returns. If one throws, the old
            // value stays and all migrations run again on the next call.
            prefs.edit {
                putLong("versionCode", desiredVersion)
            }
        }
        return prefs
    }

    fun createDatabase(
        context: Context,
        o7AnalyticsUpgrade: LegacyEventMigration,
        legacyDbMigrations: Set<@JvmSuppressWildcards Migration>
    ): FelisDatabase {
        // The same legacy migrations go to the callback, for a freshly created file, and to
        // addMigrations, for upgrading an existing file.
        val builder = Room.databaseBuilder(context, FelisDatabase::class.java, "felis.db")
            .addCallback(DatabaseCallback(o7AnalyticsUpgrade, legacyDbMigrations))

        legacyDbMigrations.forEach(builder::addMigrations)
        listOf<Migration>(AnalyticsEventsMigration()).forEach(builder::addMigrations)

        return builder.build()
    }

    fun createStorageCacheDir(environmentInfo: AppInfo): File {
        return File(environmentInfo.internalStoragePath, "storageCache").also {
            // mkdir creates only the last path element, and its false result is ignored. An
            // existing directory is kept, and a missing parent leaves the directory uncreated.
            it.mkdir()
        }
    }
}
