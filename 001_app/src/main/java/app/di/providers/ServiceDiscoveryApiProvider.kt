/*
 * Creates the RestApi Retrofit interface from a freshly provided Retrofit instance, and throws
 * NullPointerException if the result is null.
 */
package app.di.providers

import app.networking.RestApi
import dagger.internal.Preconditions
import dagger.internal.Factory
import javax.inject.Provider
import retrofit2.Retrofit

class ServiceDiscoveryApiProvider(
    private val retrofitProvider: Provider<Retrofit>
) : Factory<RestApi> {

    override fun get(): RestApi {
        return retrofitProvider.get()
            .create(RestApi::class.java).also { Preconditions.checkNotNullFromProvides(it) }
    }
}
