/*
 * Creates a LegacyEventDbHelper only when the legacy event database file already exists on the
 * device, and returns null otherwise.
 */
package app.di.providers

import analytics.legacy.store.LegacyEventDbHelper
import android.content.Context
import dagger.internal.Factory
import javax.inject.Provider

class LegacyBqEventStoreProvider(
    private val contextProvider: Provider<Context>
) : Factory<LegacyEventDbHelper?> {

    override fun get(): LegacyEventDbHelper? {
        contextProvider.get().run {
            // getDatabasePath resolves the name inside the app's database directory. The check
            // runs on every get(), so the result becomes null once the file is removed.
            return if (getDatabasePath("bqevent.db").exists()) {
                LegacyEventDbHelper(this)
            }
            else {
                null
            }
        }
    }
}
