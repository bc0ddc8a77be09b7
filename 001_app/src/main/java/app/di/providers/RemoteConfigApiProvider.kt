/*
 * Creates the TalkingFriendsApi Retrofit interface from a freshly provided Retrofit instance, and
 * checks that the result is not null.
 */
package app.di.providers

import app.network2.TalkingFriendsApi
import dagger.internal.Preconditions
import dagger.internal.Factory
import javax.inject.Provider
import retrofit2.Retrofit

class RemoteConfigApiProvider(
    private val retrofitProvider: Provider<Retrofit>
) : Factory<TalkingFriendsApi> {

    override fun get(): TalkingFriendsApi {
        return retrofitProvider.get()
            .create(TalkingFriendsApi::class.java).also { Preconditions.checkNotNullFromProvides(it) }
    }
}
