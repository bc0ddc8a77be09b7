/*
 * Provides core storage objects through static functions: a private preferences file that runs the
 * registered migrators whenever the stored version differs from the current one, the Room database
 * with its migrations and open callback, and a cache directory under internal storage. The
 * functions keep no state between calls.
 */
package app.di.providers

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit
import androidx.room.Room
import androidx.room.migration.Migration
import analytics.legacy.store.LegacyEventMigrator
import f.l.c.f.analytics.AnalyticsEventsMigration as FelisMigration
import app.platform.info.AppSettings
import felis.util.SharedPrefsMigrator
import com.ixtenix.felis.core.database.FelisDatabase
import java.io.File

object CoreModule {

    @JvmStatic
    fun provideSharedPreferences(
        context: Context,
        environmentInfo: AppSettings,
        migrations: Set<@JvmSuppressWildcards SharedPrefsMigrator>
    ): SharedPreferences {
        val preferences = context.getSharedPreferences("FelisCore", Context.MODE_PRIVATE)

        val newVersion = environmentInfo.getSessionTime()
        // getLong returns -1 when no version has been stored yet, so on a first run each migrator
        // normally receives oldVersion -1.
        val oldVersion = preferences.getLong("versionCode", -1)

        if (newVersion != oldVersion) {
            migrations.forEach { migrator ->
                migrator.migrate(context, preferences, oldVersion, newVersion)
            }

            // The new version is written only after all migrators finish, so a migrator that
            // throws leaves the old value in place and the migrations run again on the next call.
            preferences.edit {
                putLong("versionCode", newVersion)
            }
        }

        return preferences
    }

    @JvmStatic
    fun provideDatabase(
        context: Context,
        o7AnalyticsUpgrade: LegacyEventMigrator,
        legacyDbMigrations: Set<@JvmSuppressWildcards Migration>
    ): FelisDatabase {

        // The callback receives the same legacy migrations set that is registered with the builder
        // below.
        val builder = Room.databaseBuilder(context, FelisDatabase::class.java, "felis.db")
            .addCallback(MigrationCallback(o7AnalyticsUpgrade, legacyDbMigrations))

        for (legacyDbMigration in legacyDbMigrations) {
            builder.addMigrations(legacyDbMigration)
        }

        // This migration is registered after the legacy ones; Room selects migrations by their
        // start and end versions.
        val migrations = setOf(FelisMigration())

        for (migration in migrations) {
            builder.addMigrations(migration)
        }

        return builder.build()
    }

    @JvmStatic
    fun provideStorageDirectory(environmentInfo: AppSettings): File {
        // The result of mkdir is ignored, because it returns false both when the directory already
        // exists and when it cannot be made, and the File is returned either way.
        return File(environmentInfo.getInternalStoragePath(), "storageCache").also {
            it.mkdir()
        }
    }
}
