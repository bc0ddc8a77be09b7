/*
 * Dagger factory that takes an AnalyticsRouter from the injected provider, passes it to
 * DelayUtil.ensureNotNull, and returns that same instance.
 */
package app.di.providers

import app.analytics.dispatch.AnalyticsRouter
import app.util2.DelayUtil
import dagger.internal.Factory
import javax.inject.Provider

internal class AnalyticsInternalProvider(

    private val analyticsInternalProvider: Provider<AnalyticsRouter>

) : Factory<AnalyticsRouter> {

    override fun get(): AnalyticsRouter {

        val analyticsInternal = analyticsInternalProvider.get()

        DelayUtil.ensureNotNull(analyticsInternal)
        return analyticsInternal

    }

}
