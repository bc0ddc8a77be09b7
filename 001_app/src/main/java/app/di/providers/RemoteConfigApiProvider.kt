package app.di.providers

import app.network2.RemoteConfigApi
import dagger.internal.Preconditions as Checks
import dagger.internal.Factory
import javax.inject.Provider
import retrofit2.Retrofit

/**
 * Each call creates a new RemoteConfigApi proxy from the Retrofit the provider returns. Nothing is
 * cached here.
 */
class RemoteConfigApiProvider(
    private val retrofitProvider: Provider<Retrofit>
) : Factory<RemoteConfigApi> {

    override fun get(): RemoteConfigApi {
        return retrofitProvider.get()
            .create(RemoteConfigApi::class.java).also { Checks.checkNotNullFromProvides(it) }
    }
}
