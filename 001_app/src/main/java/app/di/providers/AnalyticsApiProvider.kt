/*
 * Builds the O7AnalyticsApi implementation by asking a freshly provided Retrofit instance to
 * create it, then checks that the result is not null.
 */
package app.di.providers

import com.ixtenix.felis.core.analytics.tracker.o7.O7AnalyticsApi
import dagger.internal.Preconditions
import dagger.internal.Factory
import javax.inject.Provider
import retrofit2.Retrofit

class AnalyticsApiProvider(
    private val retrofitProvider: Provider<Retrofit>
) : Factory<O7AnalyticsApi> {

    override fun get(): O7AnalyticsApi {
        // A new interface proxy is created on every get(), because this factory keeps no reference
        // to earlier results.
        return retrofitProvider.get()
            .create(O7AnalyticsApi::class.java).also { Preconditions.checkNotNullFromProvides(it) }
    }
}
