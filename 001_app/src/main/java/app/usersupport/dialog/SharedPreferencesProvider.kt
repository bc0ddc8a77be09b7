/*
 * Builds the private user support preferences file as a Dagger factory and runs the legacy
 * migration on it before handing it out.
 */
package app.usersupport.dialog

import android.content.Context
import android.content.SharedPreferences
import app.util2.DelayUtil as ProvisionChecks
import app.usersupport.storage.UserSupportMigration

class SharedPreferencesProvider(
        private val contextProvider: javax.inject.Provider<Context>,
        private val migrationProvider: javax.inject.Provider<UserSupportMigration>
) : dagger.internal.Factory<SharedPreferences> {

    override fun get(): SharedPreferences {
        val context = contextProvider.get()
        val userSupportMigration = migrationProvider.get()
        // The migration runs inside apply on every get call. It copies nothing once the new key
        // exists, so repeated provisioning leaves the data unchanged.
        val sharedPreferences = context.getSharedPreferences("FelisUserSupport", Context.MODE_PRIVATE).apply {
            userSupportMigration.migrateSharedPreferences(context, this)
        }
        ProvisionChecks.checkProvided(sharedPreferences)
        return sharedPreferences
    }
}
