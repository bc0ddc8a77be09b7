/*
 * Dagger factory that resolves the context, analytics service, networking service and
 * ComplianceFactory. It then asks the factory to build the Compliance object from the first three.
 */
package app.di.providers

import android.content.Context
import app.compliance.analytics.AnalyticsService
import app.compliance.loader.ComplianceFactory
import app.util2.DelayUtil
import com.ixtenix.compliance.api.Compliance
import com.ixtenix.compliance.api.service.networking.NetworkingService
import dagger.internal.Factory
import javax.inject.Provider

internal class ComplianceProvider(

    private val contextProvider: Provider<Context>,
    private val analyticsServiceProvider: Provider<AnalyticsService>,
    private val networkingServiceProvider: Provider<NetworkingService>,
    private val complianceProviderProvider: Provider<ComplianceFactory>

) : Factory<Compliance> {

    override fun get(): Compliance {

        val context = contextProvider.get()
        val analyticsService = analyticsServiceProvider.get()
        val networkingService = networkingServiceProvider.get()
        val complianceProvider = complianceProviderProvider.get()

        // The arguments are passed in the order context, analytics service, networking service.
        // Every get call invokes create again.
        val compliance = complianceProvider.create(
            context, analyticsService, networkingService
        )

        DelayUtil.ensureNotNull(compliance)
        return compliance!!

    }

}
