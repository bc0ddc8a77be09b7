/*
 * Dagger factory that asks the injected Retrofit instance to create a HeartbeatApi implementation,
 * making a new one on every get call.
 */
package app.di.providers

import heartbeat.HeartbeatApi
import app.util2.DelayUtil
import dagger.internal.Factory
import javax.inject.Provider
import retrofit2.Retrofit

internal class HeartbeatApiProvider(

    private val retrofitProvider: Provider<Retrofit>

) : Factory<HeartbeatApi> {

    override fun get(): HeartbeatApi {

        val retrofit = retrofitProvider.get()

        val heartbeatApi = retrofit.create(HeartbeatApi::class.java)

        DelayUtil.ensureNotNull(heartbeatApi)
        return heartbeatApi

    }

}
