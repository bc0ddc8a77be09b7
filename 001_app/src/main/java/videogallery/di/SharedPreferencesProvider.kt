/*
 * Dagger factory that opens the private "FelisVideoGalleryCore" SharedPreferences from the
 * provided context on each get call. It passes the result to checkProvided before returning it.
 */
package videogallery.di

import android.content.Context
import android.content.SharedPreferences
import app.util2.DelayUtil as ProvisionChecks

class SharedPreferencesProvider(
    private val contextProvider: javax.inject.Provider<Context>
) : dagger.internal.Factory<SharedPreferences> {

    /**
     * Each call asks the context again rather than caching, so the returned instance comes from
     * getSharedPreferences itself.
     */
    override fun get(): SharedPreferences = contextProvider.get().let { context: Context ->
        Singletons.Instance.let { _: Singletons.Instance ->
            context.getSharedPreferences(
                "FelisVideoGalleryCore",
                Context.MODE_PRIVATE
            )
        }
    }.also { sharedPreferences: SharedPreferences ->
        ProvisionChecks.checkProvided(sharedPreferences)
    }
}
