/*
 * Opens the billing preferences. The first time neither paid-user key exists, it copies the paid
 * flag from the legacy preferences file and deletes it there.
 */
package j.j.c.e.b.di

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit
import app.util2.DelayUtil
import app.billing.queue.BillingMarker
import dagger.internal.Factory
import javax.inject.Provider

class SharedPreferencesProvider(
    private val contextProvider: Provider<Context>,
    private val paidUserMigrationProvider: Provider<BillingMarker>,
) : Factory<SharedPreferences> {
    override fun get(): SharedPreferences {
        val context = contextProvider.get()
        val paidUserMigration = paidUserMigrationProvider.get()
        val instance = PreferencesHolder.Companion
        return context.getSharedPreferences("FelisBillingCore", Context.MODE_PRIVATE)
            .also { preferences ->
                // Moves the paid user flag from the legacy preferences once
                if (!preferences.contains("PaidUser.isPaidUser") && !preferences.contains("PaidUser.ignoreConfigUpdate")) {
                    val oldPreferences = context.getSharedPreferences("prefs", Context.MODE_PRIVATE)
                    // Both edits use apply, so the values are visible in memory at once even
                    // though they are written to disk later.
                    preferences.edit(commit = false) { putBoolean("PaidUser.isPaidUser", oldPreferences.getBoolean("iPU", false)) }
                    oldPreferences.edit(commit = false) { remove("iPU") }
                }
            }
            .also { DelayUtil.checkNotNull(it) }
    }
}
