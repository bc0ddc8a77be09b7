/*
 * Assembles the OkHttpClient. It takes a coroutine dispatcher, app settings, service discovery,
 * common query parameters and a list of extra interceptors from their providers, then builds a
 * client with 30-second read and write timeouts. OkHttp runs its calls on the coroutine
 * dispatcher's executor. The fixed interceptors are added before the custom ones.
 */
package app.di.providers

import j.j.c.f.q.interceptor.CommonQueryParamsInterceptor
import j.j.c.f.q.interceptor.ContextInterceptor
import app.networking.interceptor.EnvironmentInterceptor
import j.j.c.f.q.interceptor.ServiceDiscoveryInterceptor
import j.j.c.f.q.interceptor.TrafficStatsInterceptor
import servicediscovery.ServiceDiscovery
import app.platform.info.AppSettings
import com.ixtenix.felis.core.networking.CommonQueryParamsProvider
import dagger.internal.Preconditions
import java.util.concurrent.ExecutorService
import java.util.concurrent.TimeUnit
import javax.inject.Provider
import dagger.internal.Factory
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.asExecutor
import okhttp3.Dispatcher
import okhttp3.OkHttpClient

class OkHttpClientProvider(
    private val dispatcherProvider: Provider<CoroutineDispatcher>,
    private val environmentInfoProvider: Provider<AppSettings>,
    private val serviceDiscoveryProvider: Provider<ServiceDiscovery>,
    private val commonQueryParamsProviderProvider: Provider<CommonQueryParamsProvider>,
    private val customInterceptorsProvider: Provider<List<ContextInterceptor>>
) : Factory<OkHttpClient> {

    companion object {
        /**
         * The value is in milliseconds: 30000 ms is 30 seconds. It is used for both the read and
         * the write timeout, while the connect timeout keeps OkHttp's default.
         */
        private const val DEFAULT_TIMEOUT = 30000L
    }

    override fun get(): OkHttpClient {

        val dispatcher = dispatcherProvider.get()
        val environmentInfo = environmentInfoProvider.get()
        val serviceDiscovery = serviceDiscoveryProvider.get()
        val commonQueryParamsProvider = commonQueryParamsProviderProvider.get()
        val customInterceptors = customInterceptorsProvider.get()

        // asExecutor returns the dispatcher's own executor only for an executor-backed dispatcher
        // such as a thread pool; for any other dispatcher, the cast to ExecutorService throws
        // ClassCastException.
        val clientBuilder =
            OkHttpClient()
                .newBuilder()
                .writeTimeout(DEFAULT_TIMEOUT, TimeUnit.MILLISECONDS)
                .readTimeout(DEFAULT_TIMEOUT, TimeUnit.MILLISECONDS)
                .dispatcher(Dispatcher(dispatcher.asExecutor() as ExecutorService))

        // OkHttp runs application interceptors in the order they are added. Each request therefore
        // passes through traffic stats, environment, common query params, service discovery and
        // then the custom interceptors, and responses come back through them in reverse order.
        clientBuilder.addInterceptor(TrafficStatsInterceptor())

        clientBuilder.addInterceptor(EnvironmentInterceptor(environmentInfo))
        clientBuilder.addInterceptor(CommonQueryParamsInterceptor(commonQueryParamsProvider))
        clientBuilder.addInterceptor(ServiceDiscoveryInterceptor(serviceDiscovery))

        // If the custom list is empty, the client gets only the four fixed interceptors.
        customInterceptors.forEach {
            clientBuilder.addInterceptor(it)
        }

        return clientBuilder.build().also { Preconditions.checkNotNullFromProvides(it) }
    }
}
