/*
 * Combines the provided OkHttpClient and Moshi into a Retrofit instance whose request and response
 * bodies are converted with Moshi. A new Retrofit is built on every get().
 */
package app.di.providers

import com.squareup.moshi.Moshi
import dagger.internal.Preconditions
import dagger.internal.Factory
import javax.inject.Provider
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

class RetrofitProvider(
    private val okHttpClientProvider: Provider<OkHttpClient>,
    private val moshiProvider: Provider<Moshi>
) : Factory<Retrofit> {

    override fun get(): Retrofit {
        val client = okHttpClientProvider.get()
        val moshi = moshiProvider.get()

        // Retrofit will not build without a base URL that ends in a slash. Relative endpoint paths
        // in the API interfaces resolve against this fixed value.
        return Retrofit.Builder()
            .baseUrl("https://localhost/")
            .addConverterFactory(MoshiConverterFactory.create(moshi))
            .client(client)
            .build().also { Preconditions.checkNotNullFromProvides(it) }
    }
}
